/*
 * Defers one of four no-argument actions, chosen by mode, and casts target and argument to a
 * different type in each branch. Mode 0 opens the audio menu for a string. Mode 1 passes an
 * EditText's current text to a callback. Mode 2 copies a history list to the clipboard as CSV. Any
 * other mode runs target as a Function0 and then argument, when argument is not null.
 */
package app.ui;

import android.widget.EditText;

import app.text.CaptureFunction;

import com.callevik.app.MainActivity;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ActionRunner extends Lambda implements Function0 {
    public final int mode;
    public final Object target;
    public final Object argument;

    public ActionRunner(Object target, Object argument, int mode) {
        super(0);
        this.mode = mode;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0:
                MainActivity.showAudioMenu((MainActivity) target, (String) argument);
                return Unit.INSTANCE;
            // The EditText's text is read when the action runs, so the callback sees the field's
            // latest contents rather than those present at construction.
            case 1:
                ((Function1) target).invoke(((EditText) argument).getText().toString());
                return Unit.INSTANCE;
            case 2:
                MainActivity activity = (MainActivity) target;
                activity.getClass();
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
                Function1 rowFormatter = new CaptureFunction(3, dateFormat);
                // joinToString with limit -1 writes every row and never cuts the output short with
                // the "..." marker. The header names eleven columns.
                MainActivity.copyToClipboard(activity, "usuario,inicio,fin,minutos,pico_espectadores,vistas,monedas,likes,mensajes,seguidores,compartidos\n" + CollectionsKt.joinToString((List) argument, "\n", "", "", -1, "...", rowFormatter));
                activity.showToast("Historial copiado como CSV");
                return Unit.INSTANCE;
            default:
                ((Function0) target).invoke();
                Function0 next = (Function0) argument;
                if (next != null) {
                    next.invoke();
                }
                return Unit.INSTANCE;
        }
    }
}
