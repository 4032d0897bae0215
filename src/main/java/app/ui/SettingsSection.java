/*
 * Fills the reader's voice settings section. Each row's initial value comes from the repository's
 * SharedPreferences, and each row's change handler is a SettingsLambda with its own mode from 14
 * to 18. The rows are a speed slider, an optional pitch slider, a read-name switch, and two
 * numeric fields for the maximum characters per message and the number of waiting messages.
 */
package app.ui;

import android.widget.LinearLayout;

import com.callevik.app.MainActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

// ajustes de la voz que usa el lector
public final class SettingsSection extends Lambda implements Function1 {
    public final boolean skipPitch;

    public final MainActivity activity;

    public SettingsSection(MainActivity activity, boolean skipPitch) {
        super(1);
        this.activity = activity;
        this.skipPitch = skipPitch;
    }

    public final Object invoke(Object arg) {
        LinearLayout section = (LinearLayout) arg;
        Intrinsics.checkNotNullParameter(section, "$this$section");
        // Defaults apply when a key has never been written: speed 1.1, pitch 1.0, readName true,
        // maxChars 120 and maxQueue 5.
        float speed = activity.getRepository().prefs.getFloat("speed", 1.1f);
        section.addView(activity.buildVerticalLayout(new SpeedRowBuilder(activity, speed, "Velocidad",
                new SettingsLambda(activity, 14))));
        // When skipPitch is true, the pitch row is left out and the stored pitch is not read.
        if (!skipPitch) {
            float pitch = activity.getRepository().prefs.getFloat("pitch", 1.0f);
            section.addView(activity.buildVerticalLayout(new SpeedRowBuilder(activity, pitch, "Tono",
                new SettingsLambda(activity, 15))));
        }
        MainActivity.addSwitchRow(activity, section, "Decir el nombre (\"X dice…\")",
                activity.getRepository().prefs.getBoolean("readName", true), new SettingsLambda(activity,
                16));
        MainActivity.addFieldRow(activity, section, "Máximo de letras por mensaje",
                String.valueOf(activity.getRepository().prefs.getInt("maxChars", 120)), true,
                null, new SettingsLambda(activity, 17), 8);
        MainActivity.addFieldRow(activity, section, "Mensajes en espera",
                String.valueOf(activity.getRepository().prefs.getInt("maxQueue", 5)), true,
                null, new SettingsLambda(activity, 18), 8);
        return Unit.INSTANCE;
    }
}
