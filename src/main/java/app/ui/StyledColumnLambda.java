/*
 * Turns a LinearLayout into a rounded card, with an optional border and fixed padding taken from
 * the activity helpers. It then runs the caller's block on the column to fill it.
 */
package app.ui;

import android.graphics.drawable.GradientDrawable;
import android.widget.LinearLayout;

import com.callevik.app.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class StyledColumnLambda extends Lambda implements Function1 {
    public final MainActivity activity;
    public final int backgroundColor;
    public final Function1 block;
    public final int strokeColor;

    public StyledColumnLambda(MainActivity activity, int backgroundColor, Function1 block, int strokeColor) {
        super(1);
        this.activity = activity;
        this.backgroundColor = backgroundColor;
        this.block = block;
        this.strokeColor = strokeColor;
    }

    @Override
    public final Object invoke(Object obj) {
        LinearLayout col = (LinearLayout) obj;
        Intrinsics.checkNotNullParameter(col, "$this$col");
        GradientDrawable background = this.activity.buildRoundedBackground(this.backgroundColor, 14);
        // A stroke color of 0 means no border, so a fully transparent stroke cannot be requested.
        if (strokeColor != 0) {
            background.setStroke(this.activity.dp(1), strokeColor);
        }
        col.setBackground(background);
        col.setPadding(this.activity.dp(14), this.activity.dp(12), this.activity.dp(14), this.activity.dp(12));
        // block runs after the background and padding are set, so it can still override either.
        // invoke always returns Unit.
        this.block.invoke(col);
        return Unit.INSTANCE;
    }
}
