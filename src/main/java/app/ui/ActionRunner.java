package app.ui;

import android.widget.EditText;

import com.callevik.app.MainActivity;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * What target and argument hold depends on mode. 0: activity and audio name. 1: Function1 and
 * EditText. 2: activity and row list. Other modes: two actions.
 */
public final class ActionRunner extends Lambda implements v.a_2 {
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
    public final Object b() {
        Object obj = this.argument;
        Object obj2 = this.target;
        switch (mode) {
            case 0:
                MainActivity.showAudioMenu((MainActivity) obj2, (String) obj);
                return Unit.INSTANCE;
            case 1:
                ((Function1) obj2).invoke(((EditText) obj).getText().toString());
                return Unit.INSTANCE;
            case 2:
                MainActivity mainActivity = (MainActivity) obj2;
                int background = MainActivity.colorBackground;
                mainActivity.getClass();
                // Locale.US keeps digits and dates in the same form whatever the device locale.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
                C.r_2 rowFormatter = new C.r_2(3, simpleDateFormat);
                // The header has 11 columns, so rowFormatter must emit the same number of fields
                // in this order. Rows are joined with "\n".
                MainActivity.copyToClipboard(mainActivity, "usuario,inicio,fin,minutos,pico_espectadores,vistas,monedas,likes,mensajes,seguidores,compartidos\n" + k.h_2.Q((List) obj, "\n", null, null, rowFormatter, 30));
                mainActivity.showToast("Historial copiado como CSV");
                return Unit.INSTANCE;
            // The target always runs first. The argument runs afterwards and may be null.
            default:
                ((v.a_2) obj2).b();
                v.a_2 next = (v.a_2) obj;
                if (next != null) {
                    next.b();
                }
                return Unit.INSTANCE;
        }
    }
}
