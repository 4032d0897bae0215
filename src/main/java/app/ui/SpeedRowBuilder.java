/*
 * Fills a LinearLayout with a speed control: a row showing the label and current value, then a
 * SeekBar that maps 0..100 onto 0.5x..2.0x. A SpeedSeekListener shares the same valueLabel
 * TextView, keeping its text in step with the slider and passing user-made speeds to onChange.
 */
package app.ui;

import android.content.res.ColorStateList;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.callevik.app.MainActivity;

import java.util.Arrays;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class SpeedRowBuilder extends Lambda implements Function1 {
    public final MainActivity activity;
    public final float value;
    public final String label;
    public final float minSpeed;
    public final float maxSpeed;
    public final Function1 onChange;

    public SpeedRowBuilder(MainActivity activity, float value, String label, Function1 onChange) {
        super(1);
        this.activity = activity;
        this.value = value;
        this.label = label;
        this.minSpeed = 0.5f;
        this.maxSpeed = 2.0f;
        this.onChange = onChange;
    }

    @Override
    public final Object invoke(Object arg) {
        LinearLayout column = (LinearLayout) arg;
        Intrinsics.checkNotNullParameter(column, "$this$col");
        // Padding is 10 dp on top and 6 dp below, converted by the activity's dp helper, with none
        // at the sides.
        column.setPadding(0, this.activity.dp(10), 0, this.activity.dp(6));
        TextView valueLabel = MainActivity.buildText(this.activity, "", 13.0f, false, MainActivity.colorTextMuted, 4);
        // Shown with one decimal, so 1.25f appears as 1.3x because the formatter rounds half-up.
        valueLabel.setText(String.format("%.1fx", Arrays.copyOf(new Object[]{Float.valueOf(this.value)}, 1)));
        column.addView(this.activity.buildRowLayout(new ViewBuilder(this.activity, this.label, valueLabel, 8)));
        SeekBar slider = new SeekBar(this.activity);
        slider.setMax(100);
        float min = this.minSpeed;
        float range = this.maxSpeed - min;
        // This is the inverse of SpeedSeekListener's mapping: a value of 1.0 gives (1.0 - 0.5) /
        // 1.5 * 100 = 33 after truncation. A value outside 0.5..2.0 gives progress outside 0..100,
        // which SeekBar clamps.
        int progress = (int) (((this.value - min) / range) * 100.0f);
        slider.setProgress(progress);
        ColorStateList tintColor = ColorStateList.valueOf(MainActivity.colorAccent);
        slider.setProgressTintList(tintColor);
        ColorStateList thumbColor = ColorStateList.valueOf(MainActivity.colorAccent);
        slider.setThumbTintList(thumbColor);
        SpeedSeekListener seekListener = new SpeedSeekListener(this.onChange, valueLabel);
        slider.setOnSeekBarChangeListener(seekListener);
        column.addView(slider);
        return Unit.INSTANCE;
    }
}
