package app.ui;

import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayInputStream;

public final class TkvWebViewClient extends WebViewClient {
    @Override
    public final void onPageFinished(WebView view, String url) {
        w.g.e(view, "view");
        view.evaluateJavascript(LiveSession.INJECTED_SCRIPT, null);
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        w.g.e(view, "view");
        view.evaluateJavascript(LiveSession.INJECTED_SCRIPT, null);
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest req) {
        w.g.e(view, "view");
        w.g.e(req, "req");
        String url = req.getUrl().toString();
        w.g.d(url, "toString(...)");
        // media and images are answered with an empty body so they are never downloaded
        for (Object extension : LiveSession.MEDIA_EXTENSIONS) {
            if (C.h_2.P(url, (String) extension)) {
                return new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream(new byte[0]));
            }
        }
        return null;
    }
}
