/*
 * A main-thread step chosen by kind. Kinds 0 and 1 put a loaded bitmap into an ImageView only if
 * the view's tag still equals the key; any other kind finishes a voice install on the activity.
 * The target is typed as KeyEvent.Callback, which both View and Activity implement, so one field
 * holds either.
 */
package app.ui;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.callevik.app.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ViewUpdate implements Runnable {
    public final int kind;
    public final Object payload;
    public final String key;
    public final KeyEvent.Callback target;

    public ViewUpdate(KeyEvent.Callback target, String key, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.key = key;
        this.payload = payload;
    }

    @Override
    public final void run() {
        Object payload = this.payload;
        String key = this.key;
        KeyEvent.Callback target = this.target;
        switch (this.kind) {
            case 0:
                ImageView view = (ImageView) target;
                Intrinsics.checkNotNullParameter(view, "$view");
                Intrinsics.checkNotNullParameter(key, "$key");
                // Guards against views rebound while loading: a view tagged "lion" ignores a
                // bitmap posted for "rose". areEqual also handles a null tag without failing.
                if (Intrinsics.areEqual(view.getTag(), key)) {
                    view.setImageBitmap((Bitmap) payload);
                    return;
                }
                return;
            case 1:
                ImageView imageView = (ImageView) target;
                Intrinsics.checkNotNullParameter(imageView, "$view");
                Intrinsics.checkNotNullParameter(key, "$key");
                Bitmap bmp = (Bitmap) payload;
                // Kind 1 also requires a non-null bitmap; kind 0 passes whatever it received to
                // setImageBitmap.
                Intrinsics.checkNotNullParameter(bmp, "$bmp");
                if (Intrinsics.areEqual(imageView.getTag(), key)) {
                    imageView.setImageBitmap(bmp);
                    return;
                }
                return;
            default:
                MainActivity activity = (MainActivity) target;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(key, "$n");
                SpeechEngine engine = (SpeechEngine) payload;
                Intrinsics.checkNotNullParameter(engine, "$v");
                // The voice is selected before it loads; then come the toast and the content
                // refresh.
                activity.getRepository().setVoiceName(key);
                engine.loadVoice(new DebugActions(activity, 7));
                activity.showToast("Voz instalada");
                activity.refreshContent(true);
                return;
        }
    }
}
