/*
 * Carries out the follow-up to a finished job: it closes the dialog and reacts to a result that is
 * either a String or a Failure holding the thrown exception. BackgroundTask posts kind 0 after an
 * advice request, and on success it refreshes the screen. Any other kind treats the String as an
 * imported voice model id, stores it, switches the engine setting, reloads the voice, and
 * refreshes whether or not the import worked. Failures in both kinds end in a toast with the
 * exception message.
 */
package app.ui;

import android.app.AlertDialog;

import app.util.Failure;

import com.callevik.app.MainActivity;

import java.io.Serializable;
import kotlin.jvm.internal.Intrinsics;

public final class ImportResultRunnable implements Runnable {
    public final int kind;
    public final AlertDialog dialog;
    public final Object result;
    public final MainActivity activity;

    public ImportResultRunnable(AlertDialog dialog, Serializable result, MainActivity activity, int kind) {
        this.kind = kind;
        this.dialog = dialog;
        this.result = result;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // error stays null for a successful result, and that alone decides whether a failure toast
        // is shown.
        Throwable error = null;
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                dialog.dismiss();
                if (!(result instanceof Failure)) {
                    // Any result that is not a Failure is expected to be a String; another type
                    // would fail this cast.
                    String advice = (String) result;
                    activity.refreshContent(true);
                }
                if (result instanceof Failure) {
                    error = ((Failure) result).exception;
                }
                if (error != null) {
                    // An exception without a message still gets a toast, using the fixed fallback
                    // text.
                    String message = error.getMessage();
                    if (message == null) {
                        message = "No se pudo analizar";
                    }
                    activity.showToast(message);
                    return;
                }
                return;
            default:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                dialog.dismiss();
                if (!(result instanceof Failure)) {
                    String modelId = (String) result;
                    activity.getRepository().setVoiceName(modelId);
                    activity.getRepository().setEngine("piper");
                    activity.getApp().getVoice().loadVoice(new MenuAction(activity, 20));
                    activity.showToast("Voz " + modelId + " importada");
                }
                if (result instanceof Failure) {
                    error = ((Failure) result).exception;
                }
                if (error != null) {
                    String message = error.getMessage();
                    if (message == null) {
                        message = "No se pudo importar";
                    }
                    activity.showToast(message);
                }
                // Unlike kind 0, the screen is refreshed after a failed import too.
                activity.refreshContent(true);
                return;
        }
    }
}
