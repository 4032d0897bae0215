/*
 * Maps SeekBar progress 0..100 linearly onto speeds 0.5x..2.0x, updates a label on every change,
 * and reports the speed to onChange only for user-made changes.
 */
package app.ui;

import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Arrays;

import kotlin.jvm.functions.Function1;

public final class SpeedSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final float minSpeed;
    public final float maxSpeed;
    public final Function1 onChange;
    public final TextView label;

    public SpeedSeekListener(Function1 onChange, TextView label) {
        this.minSpeed = 0.5f;
        this.maxSpeed = 2.0f;
        this.onChange = onChange;
        this.label = label;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // For example, progress 50 gives 50 * 1.5 / 100 + 0.5 = 1.25.
        float speed = (progress * (this.maxSpeed - this.minSpeed)) / 100.0f + this.minSpeed;
        String text = String.format("%.1fx", Arrays.copyOf(new Object[]{Float.valueOf(speed)}, 1));
        label.setText(text);
        // Programmatic setProgress calls update the label without firing onChange.
        if(fromUser) {
            Float boxedSpeed = Float.valueOf(speed);
            onChange.invoke(boxedSpeed);
        }

    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
