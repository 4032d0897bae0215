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
                JSONObject o = data.getJSONObject(i);
                SessionStats s = new SessionStats(o.optLong("start"), o.optString("user"));
                s.endTime = o.optLong("end");
                s.peakViewers = o.optLong("peakViewers");
                s.totalViewers = o.optLong("peakAt");
                s.totalCoins = o.optLong("coins");
                s.totalLikes = o.optLong("likes");
                s.messageCount = o.optInt("messages");
                s.followerCount = o.optInt("follows");
                s.minutesOnline = o.optInt("shares");
                s.sharedCount = o.optLong("views");
                s.uniqueUsers = o.optInt("uniqueJoins");
                // viewers per minute since the start
                JSONObject viewers = o.optJSONObject("viewers");
                if (viewers != null) {
                    for (Iterator<String> keys = viewers.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        s.history.put(Integer.parseInt(key), viewers.getLong(key));
                    }
                }
                // gift name -> [count, coins]
                JSONObject gifts = o.optJSONObject("gifts");
                if (gifts != null) {
                    for (Iterator<String> keys = gifts.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        JSONArray tally = gifts.getJSONArray(key);
                        s.viewersByMinute.put(key, new int[]{tally.optInt(0), tally.optInt(1)});
                    }
                }
                // user -> coins given
                JSONObject donors = o.optJSONObject("donors");
                if (donors != null) {
                    for (Iterator<String> keys = donors.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        s.coinsByMinute.put(key, donors.getLong(key));
                    }
                }
                // user -> messages sent
                JSONObject chatters = o.optJSONObject("chatters");
                if (chatters != null) {
                    for (Iterator<String> keys = chatters.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        s.likesByMinute.put(key, chatters.getInt(key));
                    }
                }
                lives.add(s);
            }
        } catch (Exception ignored) {
            // Corrupted JSON: keep what was read.
        }
        return lives;
    }
}
