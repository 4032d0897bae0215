package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.io.CloseableKt;
import kotlin.io.FilesKt;
import kotlin.io.TextStreamsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Gift catalogue keyed by name lowercased with Locale.ROOT, in insertion order. It also holds an
 * 80-entry bitmap LruCache and a two-thread executor. Code outside the constructor reads and
 * writes gifts under the map's own lock.
 */
public final class GiftCache {
    static private final String CACHE_FILE = "gifts.json";
    public final Context context;
    public final File cacheFile;
    public final File giftsDir;
    public final LinkedHashMap<String, GiftInfo> gifts;
    public final Handler mainHandler;
    public final LruCache<String, Bitmap> imageCache;
    public final ExecutorService executor;

    public GiftCache(Context ctx) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        this.context = ctx;
        this.cacheFile = new File(ctx.getFilesDir(), CACHE_FILE);
        File dir$this_apply = new File(ctx.getFilesDir(), "gifts");
        // The image directory is created up front so downloads can be written straight into it.
        dir$this_apply.mkdirs();
        this.giftsDir = dir$this_apply;
        this.gifts = new LinkedHashMap<>();
        // LruCache with the default sizeOf counts entries, so at most 80 bitmaps are kept.
        this.imageCache = new LruCache<>(80);
        this.executor = Executors.newFixedThreadPool(2);
        this.mainHandler = new Handler(Looper.getMainLooper());
        // The saved cache is read first. A missing or malformed file is ignored, and the entries
        // added before the error stay in the map.
        try {
            Charset charset = Charsets.UTF_8;
            Intrinsics.checkNotNullParameter(charset, "charset");
            InputStreamReader inputStreamReader = new InputStreamReader(new FileInputStream(cacheFile), charset);
            String text;
            try {
                text = TextStreamsKt.readText(inputStreamReader);
            } catch (Throwable th) {
                CloseableKt.closeFinally(inputStreamReader, th);
                throw th;
            }
            CloseableKt.closeFinally(inputStreamReader, null);
            JSONArray jSONArray = new JSONArray(text);
            int length = jSONArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject jSONObject = jSONArray.getJSONObject(i);
                long optLong = jSONObject.optLong("id");
                String optString = jSONObject.optString("name");
                Intrinsics.checkNotNullExpressionValue(optString, "optString(...)");
                int optInt = jSONObject.optInt("coins");
                String optString2 = jSONObject.optString("image");
                Intrinsics.checkNotNullExpressionValue(optString2, "optString(...)");
                addGift(new GiftInfo(optLong, optString, optInt, optString2));
            }
        } catch (Exception unused) {
        }
        // The bundled list is merged second and fills only names not yet present, so saved entries
        // win. Unlike addGift, this loop checks neither blank names nor coin changes.
        try {
            InputStream open = this.context.getAssets().open("gifts.json");
            Intrinsics.checkNotNullExpressionValue(open, "open(...)");
            InputStreamReader inputStreamReader2 = new InputStreamReader(open, Charsets.UTF_8);

            BufferedReader bufferedReader = new BufferedReader(inputStreamReader2, 8192);
            String text2;
            try {
                text2 = TextStreamsKt.readText(bufferedReader);
            } catch (Throwable th) {
                CloseableKt.closeFinally(bufferedReader, th);
                throw th;
            }
            CloseableKt.closeFinally(bufferedReader, null);
            JSONArray jSONArray2 = new JSONArray(text2);
            synchronized (this.gifts) {
                int length2 = jSONArray2.length();
                for (int i2 = 0; i2 < length2; i2++) {
                    JSONObject jSONObject2 = jSONArray2.getJSONObject(i2);
                    long optLong2 = jSONObject2.optLong("id");
                    String optString3 = jSONObject2.optString("name");
                    Intrinsics.checkNotNullExpressionValue(optString3, "optString(...)");
                    int optInt2 = jSONObject2.optInt("coins");
                    String optString4 = jSONObject2.optString("image");
                    Intrinsics.checkNotNullExpressionValue(optString4, "optString(...)");
                    GiftInfo giftInfo = new GiftInfo(optLong2, optString3, optInt2, optString4);
                    LinkedHashMap<String, GiftInfo> linkedHashMap = this.gifts;
                    Locale locale = Locale.ROOT;
                    String lowerCase = optString3.toLowerCase(locale);
                    Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
                    if (!linkedHashMap.containsKey(lowerCase)) {
                        LinkedHashMap<String, GiftInfo> linkedHashMap2 = this.gifts;
                        String lowerCase2 = optString3.toLowerCase(locale);
                        Intrinsics.checkNotNullExpressionValue(lowerCase2, "toLowerCase(...)");
                        linkedHashMap2.put(lowerCase2, giftInfo);
                    }
                }
            }
        } catch (Exception unused2) {
        }
    }

    /**
     * Walks a JSON tree and stores every object that carries both "diamond_count"
     * and "name" as a gift, counting the stored ones in intRef.
     */
    public static final void collectGifts(GiftCache giftCache, Ref.IntRef intRef, Object obj) {
        String imageUrl;
        if (obj instanceof JSONObject) {
            JSONObject jSONObject = (JSONObject) obj;
            if (jSONObject.has("diamond_count") && jSONObject.has("name")) {
                JSONObject imageObject = jSONObject.optJSONObject("image");
                JSONArray urls;
                // org.json's optString(0) returns "" rather than null for a missing index. So an
                // empty image url_list yields "" without trying the icon; only a missing image
                // object or url_list falls back to the icon.
                if (imageObject == null || (urls = imageObject.optJSONArray("url_list")) == null || (imageUrl = urls.optString(0)) == null) {
                    JSONObject iconObject = jSONObject.optJSONObject("icon");
                    JSONArray iconUrls;
                    if (iconObject != null && (iconUrls = iconObject.optJSONArray("url_list")) != null) {
                        imageUrl = iconUrls.optString(0);
                    } else {
                        imageUrl = null;
                    }
                    if (imageUrl == null) {
                        imageUrl = "";
                    }
                }
                long id = jSONObject.optLong("id");
                String name = jSONObject.optString("name");
                Intrinsics.checkNotNullExpressionValue(name, "optString(...)");
                // diamond_count is stored as coins.
                GiftInfo giftInfo = new GiftInfo(id, name, jSONObject.optInt("diamond_count"), imageUrl);
                boolean added;
                // addGift takes no lock itself, so the caller must hold the gifts lock.
                synchronized (giftCache.gifts) {
                    added = giftCache.addGift(giftInfo);
                }
                if (added) {
                    intRef.element++;
                }
                // A matched object is not searched further, so gifts nested inside it are skipped.
                return;
            }
            Iterator<String> keys = jSONObject.keys();
            Intrinsics.checkNotNullExpressionValue(keys, "keys(...)");
            while (keys.hasNext()) {
                collectGifts(giftCache, intRef, jSONObject.opt(keys.next()));
            }
            return;
        }
        if (obj instanceof JSONArray) {
            JSONArray jSONArray = (JSONArray) obj;
            int length = jSONArray.length();
            for (int i = 0; i < length; i++) {
                collectGifts(giftCache, intRef, jSONArray.opt(i));
            }
        }
    }

    /**
     * Snapshot of all known gifts, sorted by the two selector keys.
     */
    public final List<GiftInfo> snapshot() {
        List<GiftInfo> sortedWith;
        // The sort builds a new list inside the lock, so callers can iterate it without holding
        // the lock.
        synchronized (this.gifts) {
            Collection<GiftInfo> values = this.gifts.values();
            Intrinsics.checkNotNullExpressionValue(values, "<get-values>(...)");
            sortedWith = CollectionsKt.sortedWith(values, ComparisonsKt.compareBy(new Function1[]{FieldSelector.firstValue, FieldSelector.secondValue}));
        }
        return sortedWith;
    }

    /**
     * Clears the map, the bitmap cache, the saved JSON and every entry listed in the image
     * directory. The directory itself is kept.
     */
    public final void clearAll() {
        synchronized (this.gifts) {
            this.gifts.clear();
        }
        this.imageCache.evictAll();
        this.cacheFile.delete();
        File[] files = this.giftsDir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /** Exact-name lookup (case-insensitive). */
    public final GiftInfo findByName(String giftName) {
        Intrinsics.checkNotNullParameter(giftName, "name");
        GiftInfo giftInfo;
        synchronized (this.gifts) {
            LinkedHashMap<String, GiftInfo> linkedHashMap = this.gifts;
            // The key normalization must match addGift, or lookups miss.
            String lowerCase = giftName.toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
            giftInfo = linkedHashMap.get(lowerCase);
        }
        return giftInfo;
    }

    /**
     * Stores a gift. Never overwrites an entry that already has an image and
     * the same coin value; a new gift without image keeps the stored image.
     * Returns true when it changes the map.
     */
    public final boolean addGift(GiftInfo g) {
        // Takes no lock; callers outside the constructor must hold the gifts lock. Blank names are
        // rejected.
        String name = g.name;
        if (StringsKt.isBlank(name)) {
            return false;
        }
        String lowerCase = name.toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
        GiftInfo existing = this.gifts.get(lowerCase);
        // Example: stored "Rose", 1 coin, with an image. A new "rose" at 1 coin is rejected. A new
        // one at 5 coins replaces it and keeps the stored image if it brings none. An entry stored
        // without an image is always replaced. The key stays lowercase, but the stored name takes
        // the new casing.
        if (existing != null && existing.image.length() > 0 && existing.coins == g.coins) {
            return false;
        }
        if (existing != null && g.image.length() == 0) {
            String image = existing.image;
            Intrinsics.checkNotNullParameter(image, "image");
            g = new GiftInfo(g.id, name, g.coins, image);
        }
        this.gifts.put(lowerCase, g);
        return true;
    }

    /**
     * Writes the sorted snapshot using the four field names the constructor reads back. A failed
     * write is ignored; errors while building the JSON are rethrown.
     */
    public final void save() {
        try {
            JSONArray jSONArray = new JSONArray();
            for (GiftInfo giftInfo : snapshot()) {
                jSONArray.put(new JSONObject().put("id", giftInfo.id).put("name", giftInfo.name).put("coins", giftInfo.coins).put("image", giftInfo.image));
            }
            try {
                File file = this.cacheFile;
                String json = jSONArray.toString();
                Intrinsics.checkNotNullExpressionValue(json, "toString(...)");
                Charset charset = Charsets.UTF_8;
                Intrinsics.checkNotNullParameter(file, "<this>");
                Intrinsics.checkNotNullParameter(charset, "charset");
                byte[] bytes = json.getBytes(charset);
                Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
                FilesKt.writeBytes(file, bytes);
            } catch (Exception unused) {
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions from the JSON building without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
