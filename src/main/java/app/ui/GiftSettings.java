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
     * Fallback rules returned, as fresh copies, by getGifts while no "gifts" entry is stored.
     */
    public static final List defaultGifts;
    public final SharedPreferences prefs;

    /**
     * All settings live in the "callevik" preferences file, opened with mode 0 (private to the app).
     */
    public GiftSettings(Context ctx) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        SharedPreferences sharedPreferences = ctx.getSharedPreferences("callevik", 0);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
        this.prefs = sharedPreferences;
    }

    public final void setEngine(String str) {
        this.prefs.edit().putString("engine", str).apply();
    }

    public final void setVoiceName(String str) {
        Intrinsics.checkNotNullParameter(str, "v");
        this.prefs.edit().putString("voiceName", str).apply();
    }

    public final void setBoolean(String key, boolean value) {
        this.prefs.edit().putBoolean(key, value).apply();
    }

    public final String getVoiceName() {
        String string = this.prefs.getString("voiceName", "");
        return string == null ? "" : string;
    }

    public final String getGiftSound() {
        String string = this.prefs.getString("giftSound", "");
        return string == null ? "" : string;
    }

    public final String getLastUser() {
        String string = this.prefs.getString("lastUser", "");
        return string == null ? "" : string;
    }

    public final Set<String> getIgnored() {
        Set<String> stringSet = this.prefs.getStringSet("ignored", SetsKt.emptySet());
        return stringSet == null ? SetsKt.emptySet() : stringSet;
    }

    /**
     * Merges the keys of a JSON object into the preferences; keys absent from the JSON keep their
     * stored values. Nothing is written until the final apply, so a parse error part-way leaves
     * the preferences untouched.
     */
    public final void importSettings(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        android.content.SharedPreferences.Editor ed = this.prefs.edit();
        Iterator<String> keys = obj.keys();
        Intrinsics.checkNotNullExpressionValue(keys, "keys(...)");
        while (keys.hasNext()) {
            String key = keys.next();
            Object val = obj.get(key);
            if (val instanceof Boolean) {
                ed.putBoolean(key, (Boolean) val);
            } else if (val instanceof Integer) {
                // Speed and pitch are stored as floats even when the JSON holds a whole number, so
                // readers see one type; for example 2 becomes 2.0f.
                if (Intrinsics.areEqual(key, "speed") || Intrinsics.areEqual(key, "pitch")) {
                    ed.putFloat(key, ((Number) val).intValue());
                } else {
                    ed.putInt(key, ((Number) val).intValue());
                }
            } else if (val instanceof Double) {
                // Decimals are narrowed to float and can lose precision.
                ed.putFloat(key, (float) ((Number) val).doubleValue());
            } else if (val instanceof JSONArray) {
                // Arrays become string sets, so their order is dropped and duplicate entries
                // collapse into one.
                JSONArray arr = (JSONArray) val;
                IntRange range = RangesKt.until(0, arr.length());
                java.util.ArrayList<String> arrayList = new java.util.ArrayList<String>(CollectionsKt.collectionSizeOrDefault(range, 10));
                IntIterator iterator = range.iterator();
                while (iterator.hasNext()) {
                    arrayList.add(arr.getString(iterator.nextInt()));
                }
                ed.putStringSet(key, CollectionsKt.toSet(arrayList));
            } else {
                ed.putString(key, val.toString());
            }
        }
        ed.apply();
    }

    /**
     * All preferences as one JSON object in the form importSettings reads back: booleans, numbers
     * and strings as they are, string sets as arrays. Floats are written by their shortest
     * decimal form, so 1.1f gives 1.1 and 2.0f gives 2 (read back as a float for speed and pitch).
     */
    public final String exportSettings() throws JSONException {
        JSONObject obj = new JSONObject();
        for (java.util.Map.Entry<String, ?> entry : this.prefs.getAll().entrySet()) {
            Object val = entry.getValue();
            if (val instanceof Set) {
                obj.put(entry.getKey(), new JSONArray((Set<?>) val));
            } else if (val instanceof Float) {
                obj.put(entry.getKey(), Double.parseDouble(val.toString()));
            } else {
                obj.put(entry.getKey(), val);
            }
        }
        return obj.toString();
    }

    /**
     * Returns the first stored or default rule whose name matches. Otherwise it returns a new rule
     * for that name, which is not stored until passed to saveGift.
     */
    public final GiftRule findGift(String name) {
        Intrinsics.checkNotNullParameter(name, "gift");
        for (GiftRule rule : getGifts()) {
            if (StringsKt.equals(rule.name, name, true)) {
                // Return an existing rule found in the list of all gifts.
                return rule;
            }
        }
        return new GiftRule(name, 62, false, null);
    }

    /**
     * A non-custom gift is only removed, never added back. Because getGifts falls back to the
     * defaults, the first save writes the whole default list, minus the removed entries, into the
     * preferences.
     */
    public final void saveGift(GiftRule gift) {
        try {
            java.util.ArrayList<GiftRule> gifts = getGifts();
            CaptureFunction matchesGift = new CaptureFunction(6, gift);
            // Remove every stored rule matched by the predicate, compacting the list in place.
            IntRange indices = new IntRange(0, CollectionsKt.getLastIndex(gifts));
            int last = indices.getLast();
            int step = indices.getStep();
            // For an empty list lastIndex is -1, so the loop never runs.
            boolean hasNext = step > 0 ? last >= 0 : last <= 0;
            int index = hasNext ? 0 : last;
            int kept = 0;
            while (hasNext) {
                int next;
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
            // Drops the tail left after compaction, removing from the end so the remaining indices
            // stay valid.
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
            if (gift.custom) {
                gifts.add(gift);
            }
            android.content.SharedPreferences.Editor edit = this.prefs.edit();
            // Keys here must match those read in getGifts. org.json drops a key whose value is
            // null, so a null text or sound reads back as "".
            JSONArray jsonArray = new JSONArray();
            for (GiftRule gift2 : gifts) {
                jsonArray.put(new JSONObject().put("name", gift2.name).put("enabled", gift2.enabled).put("text", gift2.text).put("sound", gift2.sound).put("minCount", gift2.minCount).put("custom", gift2.custom));
            }
            edit.putString("gifts", jsonArray.toString()).apply();
        } catch (Throwable thrown) {
            // Checked exceptions such as JSONException leave this method unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns a new mutable list on every call; changes to it persist only through saveGift.
     */
    public final java.util.ArrayList<GiftRule> getGifts() {
        try {
            String raw = this.prefs.getString("gifts", null);
            if (raw == null) {
                // Defaults are copied rule by rule so callers cannot alter the shared static list
                // or its rules.
                java.util.ArrayList<GiftRule> copy = new java.util.ArrayList<GiftRule>(CollectionsKt.collectionSizeOrDefault(GiftSettings.defaultGifts, 10));
                for (Object obj : GiftSettings.defaultGifts) {
                    GiftRule giftRule = (GiftRule) obj;
                    String name = giftRule.name;
                    boolean enabled = giftRule.enabled;
                    String text = giftRule.text;
                    String sound = giftRule.sound;
                    int minCount = giftRule.minCount;
                    boolean custom = giftRule.custom;
                    Intrinsics.checkNotNullParameter(name, "name");
                    Intrinsics.checkNotNullParameter(text, "text");
                    Intrinsics.checkNotNullParameter(sound, "sound");
                    copy.add(new GiftRule(name, enabled, text, sound, minCount, custom));
                }
                return new java.util.ArrayList<GiftRule>(copy);
            }
            // A non-object element makes getJSONObject throw, so the whole read fails rather than
            // skipping that entry.
            JSONArray array = new JSONArray(raw);
            java.util.ArrayList<GiftRule> list = new java.util.ArrayList<GiftRule>(array.length());
            for (int i = 0; i < array.length(); ++i) {
                JSONObject jSONObject = array.getJSONObject(i);
                Intrinsics.checkNotNullExpressionValue(jSONObject, "getJSONObject(...)");
                String optString = jSONObject.optString("name");
                Intrinsics.checkNotNullExpressionValue(optString, "optString(...)");
                // Missing fields default to enabled true, minCount 1, and "" for name, text and
                // sound.
                boolean optBoolean = jSONObject.optBoolean("enabled", true);
                String optString2 = jSONObject.optString("text");
                Intrinsics.checkNotNullExpressionValue(optString2, "optString(...)");
                String optString3 = jSONObject.optString("sound");
                Intrinsics.checkNotNullExpressionValue(optString3, "optString(...)");
                // Entries without their own text or sound that are enabled default to non-custom.
                boolean customDefault = true;
                int optInt = jSONObject.optInt("minCount", 1);
                String text2 = jSONObject.optString("text");
                Intrinsics.checkNotNullExpressionValue(text2, "optString(...)");
                if (StringsKt.isBlank(text2)) {
                    String sound2 = jSONObject.optString("sound");
                    Intrinsics.checkNotNullExpressionValue(sound2, "optString(...)");
                    if (StringsKt.isBlank(sound2) && jSONObject.optBoolean("enabled", true)) {
                        customDefault = false;
                    }
                }
                // Example: {"name":"Rose"} yields custom false, while {"name":"X","text":"hi"}
                // yields custom true unless "custom" is given.
                list.add(new GiftRule(optString, optBoolean, optString2, optString3, optInt,
                        jSONObject.optBoolean("custom", customDefault)));
            }
            return list;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original throwable is rethrown as is.
        throw (T) thrown;
    }

    static {
        // English and Spanish names are separate rules with the same message, since lookup is by
        // name.
        defaultGifts = CollectionsKt.listOf(new GiftRule("Rose", 26, true, "Gracias {usuario} por la rosa"), new GiftRule("Rosa", 26, true, "Gracias {usuario} por la rosa"), new GiftRule("Donut", 26, true, "Uff {usuario}, qué rica dona"), new GiftRule("Dona", 26, true, "Uff {usuario}, qué rica dona"), new GiftRule("TikTok", 26, true, "Gracias {usuario} por el TikTok"), new GiftRule("GG", 26, true, "GG {usuario}, gracias"), new GiftRule("Lion", 26, true, "Wow {usuario}, gracias por el león"), new GiftRule("León", 26, true, "Wow {usuario}, gracias por el león"));
    }
}
