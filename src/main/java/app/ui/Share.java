/*
 * Share event for one user name. Equality and hashing depend only on that name, so two shares by
 * the same user compare equal and hash alike.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

public final class Share extends LiveEvent {
    public final String user;

    public Share(String user) {
        this.user = user;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Share)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.user, ((Share) obj).user)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return this.user.hashCode();
    }

    public final String toString() {
        return "Share(user=" + this.user + ")";
    }
}
