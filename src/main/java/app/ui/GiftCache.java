/*
 * Keeps the known gifts in one map keyed by lowercased name, plus the bitmaps loaded for them. The
 * constructor fills the map from the saved list in the app's files directory, then adds bundled
 * asset entries only for names not yet present. collectGifts walks any JSON tree and feeds each
 * gift-shaped object to addGift, whose merge rules decide what replaces what; snapshot, save,
 * findByName and clearAll read or reset that state. Map access runs under synchronized(gifts),
 * except in the constructor's first load and inside addGift, which relies on its caller for the
 * lock. GiftTask reads context, giftsDir, imageCache and mainHandler to load and show images.
 */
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

public final class GiftCache {
    /**
     * The saved list's file name; the bundled asset read at the end of the constructor has the
     * same name.
     */
    static private final String CACHE_FILE = "gifts.json";
    public final Context context;
    public final File cacheFile;
    public final File giftsDir;
    /**
     * Keys are names lowercased with Locale.ROOT, so "Rose" and "ROSE" share one entry; the values
     * keep the name as it was given.
     */
    public final LinkedHashMap<String, GiftInfo> gifts;
    public final Handler mainHandler;
    /**
     * Bitmaps keyed the same way as the map; sizeOf is not overridden, so each bitmap counts as
     * one and at most 80 are held.
     */
    public final LruCache<String, Bitmap> imageCache;
    public final ExecutorService executor;

    public GiftCache(Context ctx) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        this.context = ctx;
        this.cacheFile = new File(ctx.getFilesDir(), CACHE_FILE);
        File imagesDir = new File(ctx.getFilesDir(), "gifts");
        // Created up front so downloaded image files can be written into it; the mkdirs result is
        // ignored, and an existing directory is fine.
        imagesDir.mkdirs();
        this.giftsDir = imagesDir;
        this.gifts = new LinkedHashMap<>();
        this.imageCache = new LruCache<>(80);
        this.executor = Executors.newFixedThreadPool(2);
        this.mainHandler = new Handler(Looper.getMainLooper());
        // Any failure here, such as no file on first run or invalid JSON, is swallowed, and
        // entries added before the failure stay in the map.
        try {
            Charset charset = Charsets.UTF_8;
            Intrinsics.checkNotNullParameter(charset, "charset");
            InputStreamReader reader = new InputStreamReader(new FileInputStream(cacheFile), charset);
            String text;
            try {
                text = TextStreamsKt.readText(reader);
            } catch (Throwable th) {
                CloseableKt.closeFinally(reader, th);
                throw th;
            }
            // Closes the reader after a good read; on failure the catch above closes it with the
            // error attached and rethrows.
            CloseableKt.closeFinally(reader, null);
            JSONArray savedGifts = new JSONArray(text);
            int length = savedGifts.length();
            for (int i = 0; i < length; i++) {
                JSONObject entry = savedGifts.getJSONObject(i);
                long id = entry.optLong("id");
                String name = entry.optString("name");
                Intrinsics.checkNotNullExpressionValue(name, "optString(...)");
                int coins = entry.optInt("coins");
                String image = entry.optString("image");
                Intrinsics.checkNotNullExpressionValue(image, "optString(...)");
                // Goes through addGift's merge rules, so a repeated name in the file replaces the
                // earlier entry only when its coins differ or the earlier one had no image.
                addGift(new GiftInfo(id, name, coins, image));
            }
        } catch (Exception unused) {
        }
        // The bundled asset only fills gaps: a name already loaded from the saved file keeps its
        // saved coins and image, and a later asset entry with a name already seen is ignored.
        try {
            InputStream assetStream = this.context.getAssets().open("gifts.json");
            Intrinsics.checkNotNullExpressionValue(assetStream, "open(...)");
            InputStreamReader assetReader = new InputStreamReader(assetStream, Charsets.UTF_8);

            BufferedReader bufferedReader = new BufferedReader(assetReader, 8192);
            String bundledText;
            try {
                bundledText = TextStreamsKt.readText(bufferedReader);
            } catch (Throwable th) {
                CloseableKt.closeFinally(bufferedReader, th);
                throw th;
            }
            CloseableKt.closeFinally(bufferedReader, null);
            JSONArray bundledGifts = new JSONArray(bundledText);
            // The whole merge runs under the map's lock, so other threads never see it half done.
            synchronized (this.gifts) {
                int bundledCount = bundledGifts.length();
                for (int i = 0; i < bundledCount; i++) {
                    JSONObject entry = bundledGifts.getJSONObject(i);
                    long id = entry.optLong("id");
                    String name = entry.optString("name");
                    Intrinsics.checkNotNullExpressionValue(name, "optString(...)");
                    int coins = entry.optInt("coins");
                    String image = entry.optString("image");
                    Intrinsics.checkNotNullExpressionValue(image, "optString(...)");
                    GiftInfo giftInfo = new GiftInfo(id, name, coins, image);
                    String key = name.toLowerCase(Locale.ROOT);
                    Intrinsics.checkNotNullExpressionValue(key, "toLowerCase(...)");
                    if (!gifts.containsKey(key)) {
                        String lowerCaseKey = name.toLowerCase(Locale.ROOT);
                        Intrinsics.checkNotNullExpressionValue(lowerCaseKey, "toLowerCase(...)");
                        gifts.put(lowerCaseKey, giftInfo);
                    }
                }
            }
        } catch (Exception unused2) {
        }
    }

    /**
     * Walks a JSON tree and stores every object that carries both "diamond_count"
     * and "name" as a gift, counting the stored ones in addedCount.
     */
    public static final void collectGifts(GiftCache cache, Ref.IntRef addedCount, Object node) {
        String imageUrl;
        if (node instanceof JSONObject) {
            JSONObject object = (JSONObject) node;
            // An object with both keys counts as one gift and its children are not searched; any
            // other object is searched through all of its values.
            if (object.has("diamond_count") && object.has("name")) {
                JSONObject imageObject = object.optJSONObject("image");
                JSONArray urls;
                // The URL is the first entry of image.url_list; org.json's optString returns ""
                // for a missing index, so an empty list gives "", and icon.url_list is tried only
                // when image or its url_list is absent. Example: no image and icon.url_list ["x"]
                // gives "x"; neither gives "".
                if (imageObject == null || (urls = imageObject.optJSONArray("url_list")) == null || (imageUrl = urls.optString(0)) == null) {
                    JSONObject iconObject = object.optJSONObject("icon");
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
                long id = object.optLong("id");
                String name = object.optString("name");
                Intrinsics.checkNotNullExpressionValue(name, "optString(...)");
                // Coins come from diamond_count; optInt gives 0 when it is missing or not a
                // number.
                GiftInfo giftInfo = new GiftInfo(id, name, object.optInt("diamond_count"), imageUrl);
                boolean added;
                // addGift takes no lock itself, so the lock is taken here around each call.
                synchronized (cache.gifts) {
                    added = cache.addGift(giftInfo);
                }
                if (added) {
                    // Counts only calls that changed the map, so repeating a stored gift that has
                    // an image and the same coins adds nothing.
                    addedCount.element++;
                }
                return;
            }
            Iterator<String> keys = object.keys();
            Intrinsics.checkNotNullExpressionValue(keys, "keys(...)");
            while (keys.hasNext()) {
                collectGifts(cache, addedCount, object.opt(keys.next()));
            }
            return;
        }
        // Arrays are searched element by element; strings, numbers and null end the walk.
        if (node instanceof JSONArray) {
            JSONArray array = (JSONArray) node;
            int length = array.length();
            for (int i = 0; i < length; i++) {
                collectGifts(cache, addedCount, array.opt(i));
            }
        }
    }

    /**
     * Snapshot of all known gifts, sorted by the two selector keys.
     */
    public final List<GiftInfo> snapshot() {
        List<GiftInfo> sorted;
        synchronized (this.gifts) {
            Collection<GiftInfo> values = this.gifts.values();
            Intrinsics.checkNotNullExpressionValue(values, "<get-values>(...)");
            // The copy is sorted under the lock and returned as a new list, so callers iterate it
            // without holding the lock; compareBy applies the selectors in order, the second only
            // breaking ties of the first.
            sorted = CollectionsKt.sortedWith(values, ComparisonsKt.compareBy(new Function1[]{FieldSelector.giftCoins, FieldSelector.giftName}));
        }
        return sorted;
    }

    public final void clearAll() {
        synchronized (this.gifts) {
            this.gifts.clear();
        }
        // The bitmap cache, the saved file and each file directly inside giftsDir are removed
        // after the lock is released; delete results are ignored, and listFiles gives null when
        // the directory cannot be listed.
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
            // Uses the same lowercasing as addGift, so "ROSE" finds a gift stored as "Rose"; an
            // unknown name gives null.
            String key = giftName.toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(key, "toLowerCase(...)");
            giftInfo = gifts.get(key);
        }
        return giftInfo;
    }

    /**
     * Stores a gift. Never overwrites an entry that already has an image and
     * the same coin value; a new gift without image keeps the stored image.
     * Returns true when it changes the map.
     */
    public final boolean addGift(GiftInfo gift) {
        String name = gift.name;
        // Empty or whitespace-only names are never stored.
        if (StringsKt.isBlank(name)) {
            return false;
        }
        String key = name.toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(key, "toLowerCase(...)");
        // No lock is taken here; collectGifts wraps each call in synchronized(gifts).
        GiftInfo existing = this.gifts.get(key);
        // Example: stored coins 5 with image "a"; a new gift with coins 5 returns false whatever
        // its image, while coins 7 goes on to replace the entry.
        if (existing != null && existing.image.length() > 0 && existing.coins == gift.coins) {
            return false;
        }
        // Example: stored image "a" and a new gift with coins 7 and image "" is stored as coins 7
        // with image "a"; the new id and name are kept.
        if (existing != null && gift.image.length() == 0) {
            String image = existing.image;
            Intrinsics.checkNotNullParameter(image, "image");
            gift = new GiftInfo(gift.id, name, gift.coins, image);
        }
        // Replaces any earlier entry under the key.
        this.gifts.put(key, gift);
        return true;
    }

    public final void save() {
        try {
            // Entries are written in snapshot order with the same four keys the constructor reads
            // back.
            JSONArray array = new JSONArray();
            for (GiftInfo giftInfo : snapshot()) {
                array.put(new JSONObject().put("id", giftInfo.id).put("name", giftInfo.name).put("coins", giftInfo.coins).put("image", giftInfo.image));
            }
            try {
                File file = this.cacheFile;
                String json = array.toString();
                Intrinsics.checkNotNullExpressionValue(json, "toString(...)");
                Charset charset = Charsets.UTF_8;
                Intrinsics.checkNotNullParameter(file, "<this>");
                Intrinsics.checkNotNullParameter(charset, "charset");
                byte[] bytes = json.getBytes(charset);
                Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
                // Replaces the whole file; a failed write is swallowed here, while JSONException
                // from building the entries reaches the outer catch and is rethrown unchanged.
                FilesKt.writeBytes(file, bytes);
            } catch (Exception unused) {
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions from the JSON building without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable propagates as it is; the
        // RuntimeException return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
