package app.ui;

import android.util.Base64;
import android.webkit.JavascriptInterface;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/** Receives callbacks from the script injected into the live page. */
public final class JsBridge {
    public final LiveSession session;

    public JsBridge(LiveSession session) {
        this.session = session;
    }

    /**
     * Bridge methods run on a WebView background thread, which is why the session fields they
     * touch are volatile.
     */
    @JavascriptInterface
    public final void frame(String b64) {
        Intrinsics.checkNotNullParameter(b64, "b64");
        if (this.session.stopped) {
            return;
        }
        // Status is sent on the first frame and on the first frame after a retry, not on every
        // frame.
        if (this.session.lastFrameTime == 0L || this.session.retries > 0) {
            session.onStatus.invoke("Conectado a @" + session.username);
        }
        this.session.lastFrameTime = System.currentTimeMillis();
        this.session.retries = 0;
        try {
            byte[] bytes = Base64.decode(b64, Base64.DEFAULT);
            Intrinsics.checkNotNullExpressionValue(bytes, "decode(...)");
            Iterable events = MessageParser.parse(bytes);
            Function1 onEvent = this.session.onEvent;
            // An exception thrown by onEvent also ends the try, so the rest of that frame's events
            // are dropped.
            for (Object event : events) {
                onEvent.invoke(event);
            }
        } catch (Exception e) {
            // frames that cannot be decoded are skipped
        }
    }

    @JavascriptInterface
    public final void gifts(String json) {
        Intrinsics.checkNotNullParameter(json, "json");
        // A stopped session ignores late callbacks from a page still closing.
        if (!session.stopped) {
            try {
                session.onGifts.invoke(json);
            } catch (Exception e) {
                // errors while handling the gift list are ignored
            }
        }
    }

    @JavascriptInterface
    public final void socket() {
        if (!this.session.stopped) {
            session.onStatus.invoke("Escuchando el chat de @" + session.username);
        }
    }
}
