package app.ui;

import android.app.AlertDialog;
import android.app.Dialog;

import app.util.Failure;

import com.callevik.app.MainActivity;

import java.io.Serializable;
import kotlin.jvm.internal.Intrinsics;

/**
 * Handles a background result when run by the handler it is posted to. The result must be a String
 * or a Failure; any other type fails the String cast.
 */
public final class ImportResultRunnable implements Runnable {
    public final int kind;
    public final AlertDialog dialog;
    public final Object result;
    public final MainActivity activity;

    public ImportResultRunnable(AlertDialog dialog, Serializable serializable, MainActivity activity, int id) {
        this.kind = id;
        this.dialog = dialog;
        this.result = serializable;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Stays null on success, so only a Failure reaches the error branch.
        Throwable error = null;
        Object result = this.result;
        Dialog dialog = this.dialog;
        MainActivity mainActivity = this.activity;
        switch (this.kind) {
            // Kind 0 closes the dialog and refreshes content only on success. On failure it shows
            // the exception message or "No se pudo analizar".
            case 0:
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                dialog.dismiss();
                if (!(result instanceof Failure)) {
                    String modelId = (String) result;
                    int background = MainActivity.colorBackground;
                    mainActivity.refreshContent(true);
                }
                Serializable serializable = (Serializable) result;
                if (serializable instanceof Failure) {
                    error = ((Failure) serializable).exception;
                }
                if (error != null) {
                    String message = error.getMessage();
                    if (message == null) {
                        message = "No se pudo analizar";
                    }
                    int background = MainActivity.colorBackground;
                    mainActivity.showToast(message);
                    return;
                }
                return;
            // Any other kind treats the string as an imported voice id. It stores the voice name
            // and sets the engine to "piper" before preparing the engine.
            default:
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                dialog.dismiss();
                if (!(result instanceof Failure)) {
                    String modelId = (String) result;
                    int background = MainActivity.colorBackground;
                    mainActivity.getRepository().setVoiceName(modelId);
                    mainActivity.getRepository().setEngine("piper");
                    mainActivity.getApp().getVoice().loadVoice(new MenuAction(mainActivity, 20));
                    mainActivity.showToast("Voz " + modelId + " importada");
                }
                Serializable serializable2 = (Serializable) result;
                if (serializable2 instanceof Failure) {
                    error = ((Failure) serializable2).exception;
                }
                if (error != null) {
                    String message2 = error.getMessage();
                    if (message2 == null) {
                        message2 = "No se pudo importar";
                    }
                    int background = MainActivity.colorBackground;
                    mainActivity.showToast(message2);
                }
                // Unlike kind 0, content is refreshed after both success and failure.
                int background = MainActivity.colorBackground;
                mainActivity.refreshContent(true);
                return;
        }
    }
}
