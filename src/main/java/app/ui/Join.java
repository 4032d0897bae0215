package app.ui;

/**
 * Join event; two joins by the same user compare equal, and hashCode depends on user alone.
 */
public final class Join extends LiveEvent {
    public final String user;

    public Join(String user) {
        w.g.e(user, "user");
        this.user = user;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Join)) {
            return false;
        }
        if (!w.g.a(this.user, ((Join) obj).user)) {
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
