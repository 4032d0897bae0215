package app.ui;

import kotlin.jvm.internal.Intrinsics;

/**
 * Per-user activity counters. They are mutable, yet equals and hashCode use them, so an instance
 * must not be changed while it is held in a hash set or used as a map key.
 */
public final class SeenUser {
    public final String name;
    public int messages;
    public long coins;
    public long lastSeen;
    public String welcome;

    public SeenUser(String str) {
        // A newly seen user starts with zero messages, zero coins, lastSeen 0 and an empty
        // welcome.
        this(str, 0, 0L, 0L, "");
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SeenUser)) {
            return false;
        }
        SeenUser seenUser = (SeenUser) obj;
        return Intrinsics.areEqual(this.name, seenUser.name) && this.messages == seenUser.messages && this.coins == seenUser.coins && this.lastSeen == seenUser.lastSeen && Intrinsics.areEqual(this.welcome, seenUser.welcome);
    }

    @Override
    public final int hashCode() {
        int hashCode = (this.name.hashCode() * 31 + Integer.hashCode(this.messages)) * 31;
        long j = this.coins;
        // Folds the 64-bit value into an int the same way Long.hashCode does.
        int i2 = (hashCode + ((int) (j ^ (j >>> 32)))) * 31;
        long j2 = this.lastSeen;
        return this.welcome.hashCode() + ((i2 + ((int) (j2 ^ (j2 >>> 32)))) * 31);
    }

    @Override
    public final String toString() {
        String str = this.name;
        int i2 = this.messages;
        long j = this.coins;
        long j2 = this.lastSeen;
        String str2 = this.welcome;
        return "SeenUser(name=" + str + ", messages=" + i2 + ", coins=" + j + ", last=" + j2 + ", welcome=" + str2 + ")";
    }

    public SeenUser(String str, int i2, long j, long j2, String str2) {
        // name and welcome must be non-null.
        Intrinsics.checkNotNullParameter(str, "name");
        Intrinsics.checkNotNullParameter(str2, "welcome");
        this.name = str;
        this.messages = i2;
        this.coins = j;
        this.lastSeen = j2;
        this.welcome = str2;
    }
}
