/*
 * Zero-argument callback whose behaviour depends on mode. Mode 1 asks for confirmation and hands
 * the dialog a new instance in mode 0. Mode 0 wipes the stored history preferences, clears the
 * selected session and rebuilds the metrics view into the same layout. Any other mode only clears
 * the selection and rebuilds. The layout and both date formats are carried unchanged into every
 * rebuild.
 */
package app.ui;

import android.content.SharedPreferences;
import android.widget.LinearLayout;

import com.callevik.app.MainActivity;

import java.text.SimpleDateFormat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ClearHistoryAction extends Lambda implements Function0 {
    public final int mode;
    public final SimpleDateFormat timeFormat;
    public final LinearLayout layout;

    public final SimpleDateFormat dateFormat;
    public final MainActivity activity;

    public ClearHistoryAction(MainActivity activity, LinearLayout layout, SimpleDateFormat timeFormat, SimpleDateFormat dateFormat, int mode) {
        super(0);
        this.mode = mode;
        this.activity = activity;
        this.layout = layout;
        this.timeFormat = timeFormat;
        this.dateFormat = dateFormat;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0: {
                ((SharedPreferences) this.activity.getApp().getHistory().preferences).edit().clear().apply();
                this.activity.selectedSession = null;
                SettingsLambda.buildMetrics(this.layout, this.activity, this.timeFormat, this.dateFormat);
                return Unit.INSTANCE;
            }

            case 1: {
                // Nothing is deleted here; deletion happens only if the dialog invokes the mode-0
                // callback it receives.
                MainActivity.showConfirmDialog(activity, "¿Borrar todas las métricas guardadas?", new ClearHistoryAction(activity, this.layout, this.timeFormat, this.dateFormat, 0));
                return Unit.INSTANCE;
            }

            default: {
                this.activity.selectedSession = null;
                SettingsLambda.buildMetrics(this.layout, this.activity, this.timeFormat, this.dateFormat);
                return Unit.INSTANCE;
            }
        }
    }
}
