package app.ui;

import android.content.Context;


import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Registry of seen users, stored as a JSON array in the {@code callevik_users}
 * preferences. The whole map is read on construction and written back by
 * {@link #save()} only after a change.
 */
public final class UserStore {

    public final android.content.SharedPreferences prefs;
    public volatile boolean dirty;
    public final java.util.HashMap<String, SeenUser> users;

    /**
     * Any parse error stops loading. Entries read before it stay, and later ones are lost. If two
     * names differ only in case, the later one wins.
     */
    public UserStore(Context ctx) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        this.prefs = ctx.getSharedPreferences("callevik_users", Context.MODE_PRIVATE);
        this.users = new java.util.HashMap<>();
        try {
            org.json.JSONArray data = new org.json.JSONArray(
                    this.prefs.getString("list", "[]"));
            int size = data.length();
            for (int i = 0; i < size; i++) {
                org.json.JSONObject json = data.getJSONObject(i);
                String name = json.optString("n");
                Intrinsics.checkNotNullExpressionValue(name, "optString(...)");
                int messages = json.optInt("m");
                long coins = json.optLong("c");
                long lastSeen = json.optLong("l");
                String welcome = json.optString("w");
                Intrinsics.checkNotNullExpressionValue(welcome, "optString(...)");
                SeenUser user = new SeenUser(name, messages, coins, lastSeen, welcome);
                // Keys use Locale.ROOT so lookups do not depend on the device language.
                String key = name.toLowerCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(key, "toLowerCase(...)");
                this.users.put(key, user);
            }
        } catch (Exception ignored) {
            // Corrupted / missing JSON: start with an empty store.
        }
    }

    /**
     * Upsert the named user (keyed case-insensitively), optionally counting a
     * message and adding coins, and mark the store dirty. Bit 2 of {@code mask}
     * resets {@code countMessage} to false, bit 4 resets {@code addCoins} to 0.
     */
    public static SeenUser touchUser(UserStore store, String name, boolean countMessage,
                                     long addCoins, int mask) {
        if ((mask & 2) != 0) {
            countMessage = false;
        }
        if ((mask & 4) != 0) {
            addCoins = 0L;
        }
        Intrinsics.checkNotNullParameter(name, "name");
        SeenUser user;
        synchronized (store.users) {
            java.util.HashMap<String, SeenUser> map = store.users;
            String key = name.toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(key, "toLowerCase(...)");
            SeenUser found = map.get(key);
            if (found == null) {
                found = new SeenUser(name);
                map.put(key, found);
            }
            user = found;
            if (countMessage) {
                user.messages++;
            }
            user.coins += addCoins;
            user.lastSeen = System.currentTimeMillis();
            // Set inside the lock so that save() cannot miss a change made while it builds its
            // snapshot.
            store.dirty = true;
        }
        return user;
    }

    /**
     * Snapshot of every tracked user, ordered by {@link EntryComparator}.
     * Locks on the users map.
     */
    public final List listUsers() {
        // Callers get a new sorted list and can iterate it without holding the lock.
        synchronized (this.users) {
            Collection values = this.users.values();
            Intrinsics.checkNotNullExpressionValue(values, "<get-values>(...)");
            List sorted = CollectionsKt.sortedWith(values, new EntryComparator(3));
            return sorted;
        }
    }

    /**
     * Persist the users snapshot if anything changed since the last save. Every
     * user with a welcome message is kept, plus at most 500 of the others.
     */
    public final void save() {
        try {
            if (!this.dirty) {
                return;
            }
            // Cleared before the snapshot is taken. A touchUser call during save marks the store
            // dirty again, so the next save picks it up.
            this.dirty = false;
            List<SeenUser> snapshot = listUsers();
            Collection withWelcome = new ArrayList<>();
            for (Object user : snapshot) {
                if (((SeenUser) user).welcome.length() > 0) {
                    withWelcome.add(user);
                }
            }
            List welcomed = (List) withWelcome;
            Collection withoutWelcome = new ArrayList<>();
            for (Object user : snapshot) {
                if (((SeenUser) user).welcome.length() == 0) {
                    withoutWelcome.add(user);
                }
            }
            // Welcomed users come first, then others in listUsers order. For example, 20 welcomed
            // and 800 others saves 520 entries.
            List<SeenUser> kept = CollectionsKt.plus(welcomed, CollectionsKt.take((List) withoutWelcome, 500));
            org.json.JSONArray data = new org.json.JSONArray();
            for (SeenUser user : kept) {
                // These keys must match the ones the constructor reads.
                data.put(new org.json.JSONObject()
                        .put("n", user.name)
                        .put("m", user.messages)
                        .put("c", user.coins)
                        .put("l", user.lastSeen)
                        .put("w", user.welcome));
            }
            // apply() writes in the background, so save() returns before the data reaches storage.
            this.prefs.edit()
                    .putString("list", data.toString())
                    .apply();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Forget every seen user, welcome messages included, and write the empty list at once.
     */
    public final void clear() {
        synchronized (this.users) {
            this.users.clear();
            this.dirty = true;
        }
        save();
    }

    /** Rethrows {@code thrown} without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
