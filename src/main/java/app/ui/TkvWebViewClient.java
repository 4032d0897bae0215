/*
 * WebViewClient for the hidden live page. It injects LiveSession.INJECTED_SCRIPT when a page
 * starts and again when it finishes. It answers any request whose URL contains a blocked part with
 * an empty response, so media and images are never fetched. Other requests return null and are
 * left to the WebView.
 */
package app.ui;

import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayInputStream;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class TkvWebViewClient extends WebViewClient {
    @Override
    public final void onPageFinished(WebView view, String url) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Injecting again here is harmless, because the script returns immediately once
        // window.__tkv is set.
        view.evaluateJavascript(LiveSession.INJECTED_SCRIPT, null);
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        Intrinsics.checkNotNullParameter(view, "view");
        view.evaluateJavascript(LiveSession.INJECTED_SCRIPT, null);
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest req) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(req, "req");
        String url = req.getUrl().toString();
        Intrinsics.checkNotNullExpressionValue(url, "toString(...)");
        // media and images are answered with an empty body so they are never downloaded
        for (Object urlPart : LiveSession.BLOCKED_URL_PARTS) {
            // The match is case-sensitive because ignoreCase is false, and the first listed part
            // found in the URL ends the loop.
            if (StringsKt.contains(url, (String) urlPart, false)) {
                return new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream(new byte[0]));
            }
        }
        return null;
    }
}
