/*
 * Runs one of three jobs chosen by kind, with its inputs in four untyped slots that each branch
 * casts. Kind 0 finds a bitmap for a gift: first the bundled webp for its id, then a file in
 * giftsDir, downloaded with OkHttp from the gift's URL when absent; it caches the bitmap under the
 * key and posts a ViewUpdate to the cache's main handler. Kind 1 shows a searching message and
 * starts a thread running BackgroundTask. Any other kind re-enables a row, sets its label and
 * toasts the error; ProfileTask posts that kind after a failed voice download.
 */
package app.ui;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.util.LruCache;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callevik.app.MainActivity;

import java.io.File;
import java.io.InputStream;

import kotlin.concurrent.ThreadsKt;
import kotlin.io.CloseableKt;
import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class GiftTask implements Runnable {
    public final int kind;
    /**
     * Each slot's meaning depends on kind; arguments in the wrong order fail only at run time,
     * with a ClassCastException.
     */
    public final Object secondary;
    public final Object key;
    public final Object owner;
    public final Object primary;

    /**
     * kind selects the branch in run(): 0 loads a gift image, and any value other than 0 or 1 reports
     * a failed voice download. Arguments must come in the order that branch casts them.
     */
    public GiftTask(Object primary, Object owner, Object key, Object secondary, int kind) {
        this.kind = kind;
        this.primary = primary;
        this.owner = owner;
        this.key = key;
        this.secondary = secondary;
    }

    /**
     * Fixes kind 1 and stores the arguments in the slots that branch reads.
     */
    public GiftTask(TextView preview, String handle, MainActivity activity, EditText input) {
        this.kind = 1;
        this.primary = preview;
        this.key = handle;
        this.owner = activity;
        this.secondary = input;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                GiftInfo giftInfo = (GiftInfo) primary;
                GiftCache giftCache = (GiftCache) owner;
                String giftName = (String) key;
                ImageView imageView = (ImageView) secondary;
                Intrinsics.checkNotNullParameter(giftInfo, "$g");
                Intrinsics.checkNotNullParameter(giftCache, "this$0");
                Intrinsics.checkNotNullParameter(giftName, "$key");
                Intrinsics.checkNotNullParameter(imageView, "$view");
                long giftId = giftInfo.id;
                Handler handler = giftCache.mainHandler;
                LruCache<String, Bitmap> imageCache = giftCache.imageCache;
                // Only ids above zero look for a bundled asset; for id 42 the path is
                // gifts/42.webp.
                if (giftId > 0) {
                    try {
                        AssetManager assets = giftCache.context.getAssets();
                        StringBuilder assetPath = new StringBuilder("gifts/");
                        assetPath.append(giftId);
                        assetPath.append(".webp");
                        InputStream assetStream = assets.open(assetPath.toString());
                        Bitmap assetBitmap;
                        try {
                            assetBitmap = BitmapFactory.decodeStream(assetStream);
                        } catch (Throwable th) {
                            CloseableKt.closeFinally(assetStream, th);
                            throw th;
                        }
                        CloseableKt.closeFinally(assetStream, null);
                        // A null decode or any exception, including a missing asset, falls through
                        // to the URL path.
                        if (assetBitmap != null) {
                            // Cached before posting, so the bitmap is available by key even if the
                            // view has moved on.
                            imageCache.put(giftName, assetBitmap);
                            // ViewUpdate kind 0 sets the bitmap only if the view's tag still
                            // equals the key.
                            handler.post(new ViewUpdate(imageView, giftName, assetBitmap, 0));
                            return;
                        }
                    } catch (Exception ignored) {
                    }
                }
                String imageUrl = giftInfo.image;
                // With no URL nothing is posted and the view keeps its current image.
                if (!(imageUrl.length() != 0)) {
                    return;
                }
                // The key is percent-encoded into the file name, so each key has its own file. For
                // example, "rose" gives "rose.img" and "a b" gives "a%20b.img".
                File imageFile = new File(giftCache.giftsDir, Uri.encode(giftName) + ".img");
                try {
                    // The file doubles as a disk cache: it is downloaded only when absent.
                    if (!imageFile.exists()) {
                        OkHttpClient httpClient = TikTokProfileFetcher.httpClient;
                        Request.Builder requestBuilder = new Request.Builder();
                        requestBuilder.url(imageUrl);
                        requestBuilder.header("User-Agent",
                                "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/124.0.0.0 Safari/537.36");
                        Response response = httpClient.newCall(requestBuilder.build()).execute();
                        try {
                            int code = response.code();
                            // A non-2xx status or a null body writes nothing, so decodeFile below
                            // returns null and nothing is posted.
                            if (200 <= code && code < 300) {
                                ResponseBody body = response.body();
                                if (body != null) {
                                    // body.bytes() reads the whole response into memory before
                                    // writing.
                                    FilesKt.writeBytes(imageFile, body.bytes());
                                }
                            }
                        } catch (Throwable th) {
                            CloseableKt.closeFinally(response, th);
                            throw th;
                        }
                        CloseableKt.closeFinally(response, null);
                    }
                    String path = imageFile.getPath();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Downloaded images are decoded at half width and height, a quarter of the
                    // pixels; bundled assets are decoded at full size.
                    options.inSampleSize = 2;
                    Bitmap fileBitmap = BitmapFactory.decodeFile(path, options);
                    if (fileBitmap != null) {
                        imageCache.put(giftName, fileBitmap);
                        handler.post(new ViewUpdate(imageView, giftName, fileBitmap, 1));
                    }
                } catch (Exception ignored) {
                }
                return;
            case 1:
                TextView preview = (TextView) primary;
                String handle = (String) key;
                MainActivity activity = (MainActivity) owner;
                EditText input = (EditText) secondary;
                Intrinsics.checkNotNullParameter(preview, "$preview");
                Intrinsics.checkNotNullParameter(handle, "$u");
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(input, "$input");
                // Set on the calling thread before the worker starts.
                preview.setText("Buscando…");
                // With these arguments, kotlin.concurrent.thread starts a non-daemon thread at
                // once, with no name and the default priority.
                ThreadsKt.thread(true, false, null, null, -1, new BackgroundTask(handle, activity, input, preview, 1));
                return;
            default:
                LinearLayout row = (LinearLayout) primary;
                TextView statusLabel = (TextView) owner;
                MainActivity mainActivity = (MainActivity) key;
                Throwable error = (Throwable) secondary;
                Intrinsics.checkNotNullParameter(row, "$this_row");
                Intrinsics.checkNotNullParameter(statusLabel, "$st");
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                Intrinsics.checkNotNullParameter(error, "$e");
                // Re-enables the row so the download can be started again; a null message falls
                // back to a fixed text.
                row.setEnabled(true);
                statusLabel.setText("Reintentar");
                String message = error.getMessage();
                if (message == null) {
                    message = "Error al descargar";
                }
                mainActivity.showToast(message);
                return;
        }
    }
}
