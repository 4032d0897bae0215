/*
 * Like event holding the user, a count and a total. All three take part in equality and in the
 * hash, so likes from the same user with different counts are distinct.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;


public final class Like extends LiveEvent {
    public final String user;

    public final int count;
    public final long total;

    public Like(String user, int count, long total) {
        this.user = user;
        this.count = count;
        this.total = total;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Like)) {
            return false;
        }
        Like like = (Like) obj;
        if (!Intrinsics.areEqual(this.user, like.user)) {
            return false;
        }
        if (this.count != like.count) {
            return false;
        }
        if (this.total != like.total) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // The hash is (user hash * 31 + count) * 31 + total hash. With user hash 1, count 2 and
        // total hash 3 this gives 33 * 31 + 3 = 1026.
        int userCountHash = (this.user.hashCode() * 31 + Integer.hashCode(this.count)) * 31;
        return Long.hashCode(this.total) + userCountHash;
    }

    public final String toString() {
        return "Like(user=" + this.user + ", count=" + this.count + ", total=" + this.total + ")";
    }
}
