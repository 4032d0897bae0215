/*
 * Stand-in for the live platform's live page and its push server (neither can be had here). It encodes
 * frames from given events in the protobuf wire layout the app's MessageParser reads (frame field 8 =
 * payload, plain or gzip; payload field 1 = messages; message field 1 = type name, field 2 = body) and
 * plays the page on the WebView the app made: the page load reaches the app's WebViewClient, then the
 * page's script calls the bridge the app registered as "TKV" (socket() first, then frame(...), gifts(...))
 * on a bridge thread of its own, as a WebView does. It also serves, on Hosts, each image URL that a gift
 * list it hands over names (a PNG of one colour taken from the URL); any other image is a 404.
 */
package servers;

import static org.robolectric.Shadows.shadowOf;

import android.util.Base64;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sun.net.httpserver.HttpExchange;

import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

public final class LivePage {
    /** The gift images served: host and path of each URL. */
    private static final Set<String> images = ConcurrentHashMap.newKeySet();
    public final WebView view;
    private final Object bridge;

    private LivePage(WebView view, Object bridge) {
        this.view = view;
        this.bridge = bridge;
    }

    /**
     * Serves the live page the WebView asked for: its load reaches the app's client (which injects
     * its script), then the page opens its chat socket, which the injected script reports.
     */
    public static LivePage open(WebView view) {
        ShadowWebView shadow = shadowOf(view);
        String url = shadow.getLastLoadedUrl();
        if (url == null || !url.matches("https://www\\.tiktok\\.com/@[^/]+/live")) {
            throw new IllegalStateException("the WebView has not asked for a live page: " + url);
        }
        WebViewClient client = shadow.getWebViewClient();
        client.onPageStarted(view, url, null);
        client.onPageFinished(view, url);
        String script = shadow.getLastEvaluatedJavascript();
        Object bridge = shadow.getJavascriptInterface("TKV");
        if (bridge == null || script == null || !script.contains("TKV.frame")) {
            throw new IllegalStateException("the page has no script calling a \"TKV\" bridge");
        }
        LivePage page = new LivePage(view, bridge);
        page.call("socket");
        return page;
    }

    /** Pushes one frame holding the given messages. */
    public void frame(boolean gzip, byte[]... messages) {
        call("frame", Base64.encodeToString(encodeFrame(gzip, messages), Base64.NO_WRAP));
    }

    /** Hands the page's gift list (the JSON its gift/list request answered) to the bridge, and serves its images. */
    public void gifts(String json) throws Exception {
        serveImages(json);
        call("gifts", json);
    }

    /** Serves on Hosts each image URL that the gift list names. */
    public static void serveImages(String json) throws Exception {
        Matcher url = Pattern.compile("\"(https://[^\"]+)\"").matcher(json);
        while (url.find()) {
            URI uri = URI.create(url.group(1));
            images.add(uri.getHost() + uri.getPath());
            Hosts.serve(uri.getHost(), LivePage::image);
        }
    }

    private static void image(HttpExchange exchange) throws IOException {
        String image = Hosts.host(exchange) + exchange.getRequestURI().getPath();
        if (images.contains(image)) {
            Hosts.send(exchange, 200, "image/png", ProfilePages.image(image));
        } else {
            Hosts.send(exchange, 404, "text/plain", "no image");
        }
    }

    /** Calls a bridge method the way a page script can: only methods marked @JavascriptInterface. */
    private void call(String name, Object... args) {
        for (Method method : bridge.getClass().getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length
                    && method.isAnnotationPresent(JavascriptInterface.class)) {
                Throwable[] thrown = new Throwable[1];
                Thread thread = new Thread(() -> {
                    try {
                        method.invoke(bridge, args);
                    } catch (InvocationTargetException e) {
                        thrown[0] = e.getCause();
                    } catch (IllegalAccessException e) {
                        thrown[0] = e;
                    }
                }, "JavaBridge");
                thread.start();
                try {
                    thread.join();
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
                if (thrown[0] != null) {
                    throw new IllegalStateException("TKV." + name + " failed", thrown[0]);
                }
                return;
            }
        }
        throw new IllegalStateException("the bridge has no TKV." + name);
    }

    public static byte[] encodeFrame(boolean gzip, byte[]... messages) {
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        for (byte[] message : messages) {
            bytes(payload, 1, message);
        }
        byte[] body = payload.toByteArray();
        if (gzip) {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (GZIPOutputStream out = new GZIPOutputStream(zipped)) {
                out.write(body);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            body = zipped.toByteArray();
        }
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        bytes(frame, 8, body);
        return frame.toByteArray();
    }

    /** One message of the frame: its type name and its encoded body. */
    public static byte[] message(String type, byte[] body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bytes(out, 1, type.getBytes(StandardCharsets.UTF_8));
        bytes(out, 2, body);
        return out.toByteArray();
    }

    public static byte[] chat(String user, String text) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        bytes(body, 2, user(user));
        bytes(body, 3, text.getBytes(StandardCharsets.UTF_8));
        return message("WebcastChatMessage", body.toByteArray());
    }

    /**
     * A gift of a streakable kind (gift type 1): while the streak runs (inStreak) the platform
     * repeats the message with repeat_end 0, and the last one carries repeat_end 1.
     */
    public static byte[] gift(String user, String name, int count, int coins, long id, boolean inStreak) {
        ByteArrayOutputStream gift = new ByteArrayOutputStream();
        varint(gift, 5, id);
        varint(gift, 11, 1);
        varint(gift, 12, coins);
        bytes(gift, 16, name.getBytes(StandardCharsets.UTF_8));
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        varint(body, 2, id);
        varint(body, 5, count);
        bytes(body, 7, user(user));
        varint(body, 9, inStreak ? 0 : 1);
        bytes(body, 15, gift.toByteArray());
        return message("WebcastGiftMessage", body.toByteArray());
    }

    public static byte[] like(String user, int count, long total) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        varint(body, 2, count);
        varint(body, 3, total);
        bytes(body, 5, user(user));
        return message("WebcastLikeMessage", body.toByteArray());
    }

    public static byte[] join(String user) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        bytes(body, 2, user(user));
        return message("WebcastMemberMessage", body.toByteArray());
    }

    /** A social message: action 1 is a follow, 3 a share; displayKey is the text key the page shows. */
    public static byte[] social(String user, int action, String displayKey) {
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        bytes(text, 1, displayKey.getBytes(StandardCharsets.UTF_8));
        ByteArrayOutputStream common = new ByteArrayOutputStream();
        bytes(common, 8, text.toByteArray());
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        bytes(body, 1, common.toByteArray());
        bytes(body, 2, user(user));
        varint(body, 4, action);
        return message("WebcastSocialMessage", body.toByteArray());
    }

    public static byte[] follow(String user) {
        return social(user, 1, "pm_main_follow_message_viewer_2");
    }

    public static byte[] share(String user) {
        return social(user, 3, "pm_mt_guidance_share");
    }

    public static byte[] viewers(long count, long total) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        varint(body, 3, count);
        varint(body, 7, total);
        return message("WebcastRoomUserSeqMessage", body.toByteArray());
    }

    /** The control message the platform sends when the live ends (action 3). */
    public static byte[] end() {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        varint(body, 2, 3);
        return message("WebcastControlMessage", body.toByteArray());
    }

    private static byte[] user(String name) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bytes(out, 3, name.getBytes(StandardCharsets.UTF_8));
        bytes(out, 38, name.getBytes(StandardCharsets.UTF_8));
        return out.toByteArray();
    }

    private static void varint(ByteArrayOutputStream out, int field, long value) {
        writeVarint(out, (long) field << 3);
        writeVarint(out, value);
    }

    private static void bytes(ByteArrayOutputStream out, int field, byte[] value) {
        writeVarint(out, ((long) field << 3) | 2);
        writeVarint(out, value.length);
        out.write(value, 0, value.length);
    }

    private static void writeVarint(ByteArrayOutputStream out, long value) {
        while ((value & ~0x7fL) != 0) {
            out.write((int) ((value & 0x7f) | 0x80));
            value >>>= 7;
        }
        out.write((int) value);
    }
}
