package app.ui;

import java.util.HashMap;
import java.util.HashSet;
import java.util.TreeMap;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Counters for one session. An endTime of 0 or less means the session is still running.
 */
public final class SessionStats {
    public final String label;
    public final long startTime;
    public long endTime;

    public int messageCount;
    public final HashSet users;
    public int uniqueUsers;
    public int followerCount;
    public long totalCoins;
    public long totalLikes;
    public long peakViewers;
    public long peakAt;
    public long viewCount;
    public int shareCount;
    public final TreeMap viewersByMinute;
    public final HashMap giftCounts;
    public final HashMap coinsByUser;
    public final HashMap messagesByUser;

    public SessionStats(long startTime, String label) {
        this.label = label;
        this.startTime = startTime;
        this.users = new HashSet();
        Pair[] pairs = new Pair[0];
        TreeMap map = new TreeMap();
        // The viewersByMinute map starts from an empty pair array, so it begins with no entries.
        MapsKt.putAll(map, pairs);
        this.viewersByMinute = map;
        this.giftCounts = new HashMap();
        this.coinsByUser = new HashMap();
        this.messagesByUser = new HashMap();
    }

    public SessionStats(String label) {
        this(System.currentTimeMillis(), label);
    }

    // elapsed time, up to now while the session has not ended
    public final long duration() {
        long end = this.endTime;
        // Example: start 1000, endTime 0 and now 5000 give 4000. Once endTime is 9000, the result
        // stays 8000.
        return (end <= 0 ? System.currentTimeMillis() : end) - this.startTime;
    }

    public final void addUser(String user) {
        Intrinsics.checkNotNullParameter(user, "user");
        // distinct users are tracked up to a fixed cap
        if (users.size() >= 50000 || !users.add(user)) {
            return;
        }
        this.uniqueUsers = users.size();
    }
}
