/*
 * Mutable per-user tally under a fixed name: message count, coin total, last-seen time and a
 * welcome string, with equality and hashing over every field.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

public final class SeenUser {
    public final String name;
    public int messages;
    public long coins;
    public long lastSeen;
    public String welcome;

    public SeenUser(String name) {
        // A new user starts with zero counts, a zero lastSeen and an empty welcome string.
        this(name, 0, 0L, 0L, "");
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SeenUser)) {
            return false;
        }
        SeenUser other = (SeenUser) obj;
        return Intrinsics.areEqual(this.name, other.name) && this.messages == other.messages && this.coins == other.coins && this.lastSeen == other.lastSeen && Intrinsics.areEqual(this.welcome, other.welcome);
    }

    @Override
    public final int hashCode() {
        int hash = (this.name.hashCode() * 31 + Integer.hashCode(this.messages)) * 31;
        long coins = this.coins;
        // (coins ^ (coins >>> 32)) folds the 64-bit value into 32 bits, the same result
        // Long.hashCode gives.
        int hashWithCoins = (hash + ((int) (coins ^ (coins >>> 32)))) * 31;
        long lastSeen = this.lastSeen;
        // messages, coins, lastSeen and welcome all feed the hash and can change. An instance kept
        // in a HashSet or used as a HashMap key is therefore not found again after any of them is
        // updated.
        return this.welcome.hashCode() + ((hashWithCoins + ((int) (lastSeen ^ (lastSeen >>> 32)))) * 31);
    }

    @Override
    public final String toString() {
        return "SeenUser(name=" + name + ", messages=" + messages + ", coins=" + coins + ", last=" + lastSeen + ", welcome=" + welcome + ")";
    }

    public SeenUser(String name, int messages, long coins, long lastSeen, String welcome) {
        // Rejecting null name and welcome here is what lets hashCode call their hashCode without a
        // check.
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(welcome, "welcome");
        this.name = name;
        this.messages = messages;
        this.coins = coins;
        this.lastSeen = lastSeen;
        this.welcome = welcome;
    }
}
