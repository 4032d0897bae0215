/*
 * Runnable that carries out one LiveSession lifecycle step, chosen by mode, meant to run through
 * the session's main-thread handler. Mode 0 tears down: it cancels pending posts, blanks and
 * destroys the WebView and clears the field. Mode 1 creates and configures a WebView, attaches the
 * TKV bridge and TkvWebViewClient, connects and schedules the retry. Any other mode, used by
 * retryTask, reconnects unless the session is stopped.
 */
package app.ui;

import android.webkit.WebSettings;
import android.webkit.WebView;

import kotlin.jvm.internal.Intrinsics;

public final class WebViewTask implements Runnable {
    public final int mode;
    public final LiveSession session;

    public WebViewTask(LiveSession session, int mode) {
        this.mode = mode;
        this.session = session;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                {
                    Intrinsics.checkNotNullParameter(session, "this$0");
                    // Removing all callbacks first cancels a scheduled retryTask, so it cannot
                    // later call connect on a destroyed view.
                    session.handler.removeCallbacksAndMessages(null);
                    WebView webView = session.webView;
                    if (webView != null) {
                        webView.stopLoading();
                        webView.loadUrl("about:blank");
                        webView.destroy();
                    }
                    session.webView = null;
                    return;
                }
            case 1:
                {
                    Intrinsics.checkNotNullParameter(session, "this$0");
                    // The application context is used so the WebView does not hold a reference to
                    // an Activity.
                    WebView view = new WebView(session.context.getApplicationContext());
                    WebSettings settings = view.getSettings();
                    settings.setJavaScriptEnabled(true);
                    settings.setDomStorageEnabled(true);
                    settings.setUserAgentString("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/124.0.0.0 Safari/537.36");
                    settings.setBlockNetworkImage(true);
                    settings.setLoadsImagesAutomatically(false);
                    settings.setMediaPlaybackRequiresUserGesture(true);
                    // The name "TKV" must match the object the injected script calls.
                    view.addJavascriptInterface(new JsBridge(session), "TKV");
                    view.setWebViewClient(new TkvWebViewClient());
                    session.webView = view;
                    session.connect();
                    // Only one retry is scheduled: the default branch does not repost, so the page
                    // reloads once after 30000 ms unless mode 0 cancels it first.
                    session.handler.postDelayed(session.retryTask, 30000L);
                    return;
                }
            default:
                {
                    Intrinsics.checkNotNullParameter(session, "this$0");
                    if (!session.stopped) {
                        // Counted, so the first frame after the reload announces "Conectado" again.
                        session.retries++;
                        session.connect();
                    }
                    return;
                }
        }
    }
}
