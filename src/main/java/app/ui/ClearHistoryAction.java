package app.ui;

import android.content.SharedPreferences;
import android.widget.LinearLayout;

import com.callevik.app.MainActivity;

import java.text.SimpleDateFormat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Mode 0 deletes the stored metrics, mode 1 asks first, and any other mode only clears the
 * selection. Mode 0 and the default end by rebuilding the metrics layout.
 */
public final class ClearHistoryAction extends Lambda implements Function0 {
    public final int mode;
    public final SimpleDateFormat startFormat;
    public final LinearLayout layout;

    public final SimpleDateFormat endFormat;
    public final MainActivity activity;

    public ClearHistoryAction(MainActivity mainActivity, LinearLayout linearLayout, SimpleDateFormat startFormat, SimpleDateFormat endFormat, int mode) {
        super(0);
        this.mode = mode;
        this.activity = mainActivity;
        this.layout = linearLayout;
        this.startFormat = startFormat;
        this.endFormat = endFormat;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0: {
                int colorBackground = MainActivity.colorBackground;
                ((SharedPreferences) this.activity.getApp().getHistory().preferences).edit().clear().apply();
                // The selection is dropped before the rebuild, so no deleted session stays
                // selected.
                this.activity.currentState = null;
                SettingsLambda.buildMetrics(this.layout, this.activity, this.startFormat, this.endFormat);
                return Unit.INSTANCE;
            }

            case 1: {
                MainActivity mainActivity = this.activity;
                // The dialog receives a mode 0 copy, with the same layout and formats, as its
                // action. This instance deletes nothing itself.
                MainActivity.showConfirmDialog(mainActivity, "¿Borrar todas las métricas guardadas?", new ClearHistoryAction(mainActivity, this.layout, this.startFormat, this.endFormat, 0));
                return Unit.INSTANCE;
            }

            default: {
                this.activity.currentState = null;
                SettingsLambda.buildMetrics(this.layout, this.activity, this.startFormat, this.endFormat);
                return Unit.INSTANCE;
            }
        }
    }
}
