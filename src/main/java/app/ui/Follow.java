/*
 * Event recording a follow by one user. Two Follow values are equal exactly when their user names
 * are equal, and the hash is the user name's own hash.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

public final class Follow extends LiveEvent {
    public final String user;

    public Follow(String user) {
        this.user = user;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Follow)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.user, ((Follow) obj).user)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return this.user.hashCode();
    }

    public final String toString() {
        return "Follow(user=" + this.user + ")";
    }
}
