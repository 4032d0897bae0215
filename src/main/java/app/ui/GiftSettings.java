/*
 * Stores the app's settings in one private SharedPreferences file and keeps the gift rules there
 * as a JSON array string under "gifts". getGifts decodes that array, or copies defaultGifts while
 * nothing is stored. findGift and saveGift both start from a fresh getGifts list, and saveGift
 * rewrites the whole array. importSettings and exportSettings move every preference to and from a
 * flat JSON object, with string sets as arrays and floats as plain numbers. JSON errors inside
 * getGifts and saveGift escape unchecked through sneakyThrow.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;

import app.text.CaptureFunction;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.collections.IntIterator;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

// ── Preferencias de regalos ─────────────────────────────────────────────────

public final class GiftSettings {
    /**
     * Rules used while no "gifts" key exists; getGifts copies them, so edits to a returned list do
     * not reach these instances.
     */
    public static final List defaultGifts;
    /**
     * Every read and write below goes through this object; apply updates the in-memory values at
     * once and writes to disk in the background.
     */
    public final SharedPreferences prefs;

    /**
     * All settings live in the "callevik" preferences file, opened with mode 0 (private to the app).
     */
    public GiftSettings(Context ctx) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        SharedPreferences preferences = ctx.getSharedPreferences("callevik", Context.MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(preferences, "getSharedPreferences(...)");
        this.prefs = preferences;
    }

    /**
     * Unlike setVoiceName, engine is not null-checked; putString with a null value removes the
     * key.
     */
    public final void setEngine(String engine) {
        this.prefs.edit().putString("engine", engine).apply();
    }

    public final void setVoiceName(String voiceName) {
        Intrinsics.checkNotNullParameter(voiceName, "v");
        this.prefs.edit().putString("voiceName", voiceName).apply();
    }

    public final void setBoolean(String key, boolean value) {
        this.prefs.edit().putBoolean(key, value).apply();
    }

    /**
     * Like the two getters after it, this returns the empty string when the key is missing, so
     * callers never receive null.
     */
    public final String getVoiceName() {
        String voiceName = this.prefs.getString("voiceName", "");
        return voiceName == null ? "" : voiceName;
    }

    public final String getGiftSound() {
        String giftSound = this.prefs.getString("giftSound", "");
        return giftSound == null ? "" : giftSound;
    }

    public final String getLastUser() {
        String lastUser = this.prefs.getString("lastUser", "");
        return lastUser == null ? "" : lastUser;
    }

    /**
     * Returns the set held by SharedPreferences itself, which Android documents must not be
     * modified; copy it before changing it.
     */
    public final Set<String> getIgnored() {
        Set<String> ignored = this.prefs.getStringSet("ignored", SetsKt.emptySet());
        return ignored == null ? SetsKt.emptySet() : ignored;
    }

    /**
     * Merges the object into the preferences key by key, choosing the typed setter from each
     * value's runtime class; keys missing from json keep their stored values. A JSONException from
     * parsing is thrown before the editor opens, and nothing is stored unless the loop finishes,
     * because apply comes last.
     */
    public final void importSettings(String json) throws JSONException {
        JSONObject settings = new JSONObject(json);
        android.content.SharedPreferences.Editor editor = this.prefs.edit();
        Iterator<String> keys = settings.keys();
        Intrinsics.checkNotNullExpressionValue(keys, "keys(...)");
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = settings.get(key);
            if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                // speed and pitch are stored as floats even when written as whole numbers, so
                // "speed": 2 becomes 2.0f and reads back with getFloat; other integers are stored
                // as ints.
                if (Intrinsics.areEqual(key, "speed") || Intrinsics.areEqual(key, "pitch")) {
                    editor.putFloat(key, ((Number) value).intValue());
                } else {
                    editor.putInt(key, ((Number) value).intValue());
                }
            } else if (value instanceof Double) {
                // JSON decimals arrive as Double and are narrowed to float, so 1.1 is stored as
                // 1.1f.
                editor.putFloat(key, (float) ((Number) value).doubleValue());
            } else if (value instanceof JSONArray) {
                JSONArray array = (JSONArray) value;
                // Array elements are copied in order with getString and then turned into a set, so
                // ["a","b","a"] stores {a, b}.
                IntRange range = RangesKt.until(0, array.length());
                java.util.ArrayList<String> values = new java.util.ArrayList<String>(CollectionsKt.collectionSizeOrDefault(range, 10));
                IntIterator indices = range.iterator();
                while (indices.hasNext()) {
                    values.add(array.getString(indices.nextInt()));
                }
                editor.putStringSet(key, CollectionsKt.toSet(values));
            } else {
                // Strings and every other value class land here and are stored as their toString
                // text.
                editor.putString(key, value.toString());
            }
        }
        editor.apply();
    }

    /**
     * All preferences as one JSON object in the form importSettings reads back: booleans, numbers
     * and strings as they are, string sets as arrays. Floats are written by their shortest
     * decimal form, so 1.1f gives 1.1 and 2.0f gives 2 (read back as a float for speed and pitch).
     */
    public final String exportSettings() throws JSONException {
        JSONObject settings = new JSONObject();
        for (java.util.Map.Entry<String, ?> entry : this.prefs.getAll().entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Set) {
                settings.put(entry.getKey(), new JSONArray((Set<?>) value));
            } else if (value instanceof Float) {
                // Going through the float's text avoids widening error: 1.1f widened directly to
                // double is 1.100000023841858, while parsing "1.1" gives 1.1.
                settings.put(entry.getKey(), Double.parseDouble(value.toString()));
            } else {
                settings.put(entry.getKey(), value);
            }
        }
        return settings.toString();
    }

    /**
     * Names are matched ignoring case, so "rose" finds the stored "Rose" rule; the first match in
     * list order wins.
     */
    public final GiftRule findGift(String name) {
        Intrinsics.checkNotNullParameter(name, "gift");
        for (GiftRule rule : getGifts()) {
            if (StringsKt.equals(rule.name, name, true)) {
                // Return an existing rule found in the list of all gifts.
                return rule;
            }
        }
        // With no match, a new rule for the name is built through a different GiftRule
        // constructor; it is not saved here.
        return new GiftRule(name, 62, false, null);
    }

    /**
     * Replaces the stored rule for gift with gift itself: every rule the CaptureFunction predicate
     * accepts is dropped, gift is appended only when gift.custom is true, and the whole list is
     * written back as JSON. Saving a rule whose custom flag is false therefore leaves it out of
     * the stored list, and once "gifts" exists defaultGifts is no longer consulted.
     */
    public final void saveGift(GiftRule gift) {
        try {
            java.util.ArrayList<GiftRule> gifts = getGifts();
            CaptureFunction matchesGift = new CaptureFunction(6, gift);
            // Remove every stored rule matched by the predicate, compacting the list in place.
            IntRange indices = new IntRange(0, CollectionsKt.getLastIndex(gifts));
            // For [A, B, C] where only B matches: A stays at slot 0 (kept 1), B is skipped, C
            // moves to slot 1 (kept 2), and the tail loop removes index 2, leaving [A, C]. An
            // empty list gives last = -1, so hasNext starts false and nothing runs.
            int last = indices.getLast();
            int step = indices.getStep();
            boolean hasNext = step > 0 ? last >= 0 : last <= 0;
            int index = hasNext ? 0 : last;
            int kept = 0;
            while (hasNext) {
                int next;
                // Reaching the last index clears hasNext, so the element at last is processed once
                // and the loop ends.
                if (index == last) {
                    if (!hasNext) {
                        throw new NoSuchElementException();
                    }
                    hasNext = false;
                    next = index;
                } else {
                    next = index + step;
                }
                GiftRule item = gifts.get(index);
                if (!(Boolean) matchesGift.invoke(item)) {
                    if (kept != index) {
                        gifts.set(kept, item);
                    }
                    kept++;
                }
                index = next;
            }
            // Surplus slots are removed from the end backwards, so no remove has to shift later
            // elements.
            if (kept < gifts.size()) {
                int position = CollectionsKt.getLastIndex(gifts);
                if (kept <= position) {
                    while (true) {
                        gifts.remove(position);
                        if (position == kept) {
                            break;
                        }
                        position--;
                    }
                }
            }
            // A saved custom rule goes to the end of the list, after the rules that survived.
            if (gift.custom) {
                gifts.add(gift);
            }
            android.content.SharedPreferences.Editor editor = this.prefs.edit();
            JSONArray jsonArray = new JSONArray();
            for (GiftRule rule : gifts) {
                // Writes all six fields that getGifts reads back, so a rule keeps its flags and
                // counts across a save and load.
                jsonArray.put(new JSONObject().put("name", rule.name).put("enabled", rule.enabled).put("text", rule.text).put("sound", rule.sound).put("minCount", rule.minCount).put("custom", rule.custom));
            }
            editor.putString("gifts", jsonArray.toString()).apply();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns a new list on every call, so callers may change it freely; saveGift relies on that
     * when it compacts the list in place.
     */
    public final java.util.ArrayList<GiftRule> getGifts() {
        try {
            String raw = this.prefs.getString("gifts", null);
            if (raw == null) {
                // No stored array yet: each default rule is rebuilt field by field through the
                // six-argument constructor.
                java.util.ArrayList<GiftRule> copy = new java.util.ArrayList<GiftRule>(CollectionsKt.collectionSizeOrDefault(GiftSettings.defaultGifts, 10));
                for (Object item : GiftSettings.defaultGifts) {
                    GiftRule rule = (GiftRule) item;
                    String name = rule.name;
                    boolean enabled = rule.enabled;
                    String text = rule.text;
                    String sound = rule.sound;
                    int minCount = rule.minCount;
                    boolean custom = rule.custom;
                    Intrinsics.checkNotNullParameter(name, "name");
                    Intrinsics.checkNotNullParameter(text, "text");
                    Intrinsics.checkNotNullParameter(sound, "sound");
                    copy.add(new GiftRule(name, enabled, text, sound, minCount, custom));
                }
                return new java.util.ArrayList<GiftRule>(copy);
            }
            // Missing fields take opt defaults: enabled true, minCount 1, and empty strings for
            // name, text and sound.
            JSONArray array = new JSONArray(raw);
            java.util.ArrayList<GiftRule> list = new java.util.ArrayList<GiftRule>(array.length());
            for (int i = 0; i < array.length(); ++i) {
                JSONObject entry = array.getJSONObject(i);
                Intrinsics.checkNotNullExpressionValue(entry, "getJSONObject(...)");
                String name = entry.optString("name");
                Intrinsics.checkNotNullExpressionValue(name, "optString(...)");
                boolean enabled = entry.optBoolean("enabled", true);
                String text = entry.optString("text");
                Intrinsics.checkNotNullExpressionValue(text, "optString(...)");
                String sound = entry.optString("sound");
                Intrinsics.checkNotNullExpressionValue(sound, "optString(...)");
                // Entries without their own text or sound that are enabled default to non-custom.
                boolean customDefault = true;
                int minCount = entry.optInt("minCount", 1);
                String textForCustom = entry.optString("text");
                Intrinsics.checkNotNullExpressionValue(textForCustom, "optString(...)");
                // For {"name":"GG"} with no text, sound or enabled, custom becomes false. Adding
                // "text":"hi" makes it true, and an explicit "custom" key overrides both.
                if (StringsKt.isBlank(textForCustom)) {
                    String soundForCustom = entry.optString("sound");
                    Intrinsics.checkNotNullExpressionValue(soundForCustom, "optString(...)");
                    if (StringsKt.isBlank(soundForCustom) && entry.optBoolean("enabled", true)) {
                        customDefault = false;
                    }
                }
                list.add(new GiftRule(name, enabled, text, sound, minCount,
                        entry.optBoolean("custom", customDefault)));
            }
            return list;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        // Built once when the class loads, with every entry made through the four-argument
        // GiftRule constructor and the same {usuario} token in its text.
        defaultGifts = CollectionsKt.listOf(new GiftRule("Rose", 26, true, "Gracias {usuario} por la rosa"), new GiftRule("Rosa", 26, true, "Gracias {usuario} por la rosa"), new GiftRule("Donut", 26, true, "Uff {usuario}, qué rica dona"), new GiftRule("Dona", 26, true, "Uff {usuario}, qué rica dona"), new GiftRule("TikTok", 26, true, "Gracias {usuario} por el TikTok"), new GiftRule("GG", 26, true, "GG {usuario}, gracias"), new GiftRule("Lion", 26, true, "Wow {usuario}, gracias por el león"), new GiftRule("León", 26, true, "Wow {usuario}, gracias por el león"));
    }
}
