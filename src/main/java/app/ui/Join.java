/*
 * Join event for one user, whose name is null-checked on construction. Equality and hash depend on
 * the name alone, so two joins by the same user compare equal.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

public final class Join extends LiveEvent {
    public final String user;

    public Join(String user) {
        Intrinsics.checkNotNullParameter(user, "user");
        this.user = user;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Join)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.user, ((Join) obj).user)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return this.user.hashCode();
    }

    public final String toString() {
        return "Join(user=" + this.user + ")";
    }
}
