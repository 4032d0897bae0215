/*
 * Holds the state of one connection to a live page's chat: the hidden WebView, timestamps, a retry
 * count and a stop flag, plus three callbacks for events, status text and gift lists. WebViewTask
 * creates or destroys the WebView through the main-thread handler and runs retryTask, which calls
 * connect again. connect reports a status and loads the user's live page. JsBridge, called from
 * the injected script on the WebView's JavaScript thread, reads and updates lastFrameTime, retries
 * and stopped, which is why those fields are volatile. TkvWebViewClient uses BLOCKED_URL_PARTS to
 * filter requests.
 */
package app.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import java.util.List;

import app.text.CaptureFunction;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/** Follows a live stream's chat through a hidden WebView. */
public final class LiveSession {
    /** URL parts of requests that are blocked. */
    public static final List BLOCKED_URL_PARTS = CollectionsKt.listOf(new String[]{".flv", ".m3u8", ".mp4", "pull-", "/video/", ".mp3", ".webp",
            ".jpeg", ".jpg", ".png", ".gif"});
    /** Script that forwards websocket frames and gift lists to the "TKV" bridge and mutes playback. */
    public static final String INJECTED_SCRIPT;
    public WebView webView;
    /**
     * Set to the time of each received frame; 0 means no frame has arrived yet, which JsBridge
     * uses to announce the first connection.
     */
    public volatile long lastFrameTime;
    public long startTime;
    /**
     * JsBridge resets this to 0 on each frame, and each reload by retryTask adds one.
     */
    public volatile int retries;
    /**
     * Once true, the bridge ignores frames, gift lists and socket notices, and retryTask no longer
     * reconnects.
     */
    public volatile boolean stopped;
    public final Context context;
    public final String username;
    public final Function1 onEvent;
    public final Function1 onStatus;
    public final Function1 onGifts;
    /**
     * Bound to the main looper, so WebView work posted here runs on the UI thread, as WebView
     * requires.
     */
    public final Handler handler;
    /**
     * A mode-2 task that reloads the page; WebViewTask mode 1 posts it 30 s after creating the
     * view.
     */
    public final WebViewTask retryTask;

    static {
        // The script returns at once if window.__tkv is set, so repeated injection does nothing.
        // It reports the page as always visible. It wraps WebSocket so that any socket whose URL
        // contains "webcast" calls TKV.socket and passes each binary message, base64 encoded, to
        // TKV.frame. It forwards gift-list responses from fetch and XMLHttpRequest to TKV.gifts.
        // Every 3 seconds it mutes and pauses all video and audio. Base64 input is built in
        // 0x8000-byte slices to keep fromCharCode.apply's argument count bounded.
        INJECTED_SCRIPT = "(function(){\n  if (window.__tkv) return; window.__tkv = 1;\n  try {\n    Object.defineProperty(document, 'hidden', {get: function(){ return false; }});\n    Object.defineProperty(document, 'visibilityState', {get: function(){ return 'visible'; }});\n  } catch (e) {}\n  function b64(buf){ var a = new Uint8Array(buf), s = '';\n    for (var i = 0; i < a.length; i += 0x8000) s += String.fromCharCode.apply(null, a.subarray(i, i + 0x8000));\n    return btoa(s); }\n  var O = window.WebSocket;\n  function W(u, p){ var ws = p ? new O(u, p) : new O(u);\n    if (String(u).indexOf('webcast') >= 0) {\n      TKV.socket();\n      ws.addEventListener('message', function(e){\n        try {\n          if (e.data instanceof ArrayBuffer) TKV.frame(b64(e.data));\n          else if (e.data && e.data.arrayBuffer) e.data.arrayBuffer().then(function(b){ TKV.frame(b64(b)); });\n        } catch (x) {}\n      });\n    }\n    return ws; }\n  function isGifts(u){ return String(u).indexOf('gift/list') >= 0; }\n  var F = window.fetch;\n  if (F) window.fetch = function(i, o){ var u = (i && i.url) || i;\n    return F.apply(this, arguments).then(function(r){\n      if (isGifts(u)) { try { r.clone().text().then(function(t){ TKV.gifts(t); }); } catch (x) {} }\n      return r; }); };\n  var XO = XMLHttpRequest.prototype.open;\n  XMLHttpRequest.prototype.open = function(m, u){\n    if (isGifts(u)) this.addEventListener('load', function(){ try { TKV.gifts(this.responseText); } catch (x) {} });\n    return XO.apply(this, arguments); };\n  W.prototype = O.prototype; W.CONNECTING = 0; W.OPEN = 1; W.CLOSING = 2; W.CLOSED = 3;\n  window.WebSocket = W;\n  setInterval(function(){ document.querySelectorAll('video,audio').forEach(function(v){\n    try { v.muted = true; v.pause(); } catch (e) {} }); }, 3000);\n})();";
    }

    public LiveSession(Context ctx, String username, AppCallback onEvent, CaptureFunction onStatus, AppCallback onGifts) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        context = ctx;
        this.username = username;
        this.onEvent = onEvent;
        this.onStatus = onStatus;
        this.onGifts = onGifts;
        handler = new Handler(Looper.getMainLooper());
        retryTask = new WebViewTask(this, 2);
    }

    public final void connect() {
        startTime = System.currentTimeMillis();
        String status = "Conectando a @" + username + "\u2026";
        onStatus.invoke(status);
        WebView webView = this.webView;
        if (webView != null) {
            // If webView is still null, the status is reported but nothing loads, which is why
            // WebViewTask mode 1 assigns the view before calling connect.
            webView.loadUrl("https://www.tiktok.com/@" + username + "/live");
        }
    }
}
