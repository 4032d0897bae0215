package voice;

import android.content.Context;
import android.content.SharedPreferences;

import app.ui.SessionStats;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Saved lives, stored by App.saveSession as a JSON array under "list" in the
 * {@code callevik_history} preferences, newest first (at most 60).
 */
public final class History {
    public final SharedPreferences preferences;

    public History(Context ctx) {
        this.preferences = ctx.getSharedPreferences("callevik_history", Context.MODE_PRIVATE);
    }

    /**
     * Reads the saved lives in stored order, newest first, with the keys App.saveSession writes.
     * Any parse error stops loading; the lives read before it are returned.
     */
    public final ArrayList<SessionStats> load() {
        ArrayList<SessionStats> lives = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(this.preferences.getString("list", "[]"));
            for (int i = 0; i < data.length(); i++) {
                JSONObject json = data.getJSONObject(i);
                SessionStats stats = new SessionStats(json.optLong("start"), json.optString("user"));
                stats.endTime = json.optLong("end");
                stats.peakViewers = json.optLong("peakViewers");
                stats.peakAt = json.optLong("peakAt");
                stats.totalCoins = json.optLong("coins");
                stats.totalLikes = json.optLong("likes");
                stats.messageCount = json.optInt("messages");
                stats.followerCount = json.optInt("follows");
                stats.shareCount = json.optInt("shares");
                stats.viewCount = json.optLong("views");
                stats.uniqueUsers = json.optInt("uniqueJoins");
                // viewers per minute since the start
                JSONObject viewers = json.optJSONObject("viewers");
                if (viewers != null) {
                    for (Iterator<String> keys = viewers.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        stats.viewersByMinute.put(Integer.parseInt(key), viewers.getLong(key));
                    }
                }
                // gift name -> [count, coins]
                JSONObject gifts = json.optJSONObject("gifts");
                if (gifts != null) {
                    for (Iterator<String> keys = gifts.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        JSONArray tally = gifts.getJSONArray(key);
                        stats.giftCounts.put(key, new int[]{tally.optInt(0), tally.optInt(1)});
                    }
                }
                // user -> coins given
                JSONObject donors = json.optJSONObject("donors");
                if (donors != null) {
                    for (Iterator<String> keys = donors.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        stats.coinsByUser.put(key, donors.getLong(key));
                    }
                }
                // user -> messages sent
                JSONObject chatters = json.optJSONObject("chatters");
                if (chatters != null) {
                    for (Iterator<String> keys = chatters.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        stats.messagesByUser.put(key, chatters.getInt(key));
                    }
                }
                lives.add(stats);
            }
        } catch (Exception ignored) {
            // Corrupted JSON: keep what was read.
        }
        return lives;
    }
}
