package app.ui;

import android.graphics.drawable.GradientDrawable;
import android.widget.LinearLayout;

import com.callevik.app.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Styles a column as a rounded card with padding and an optional border, then runs the caller's
 * block to fill it.
 */
public final class StyledColumnLambda extends Lambda implements Function1 {
    public final MainActivity activity;
    public final int cornerRadius;
    public final Function1 block;
    public final int strokeColor;

    public StyledColumnLambda(MainActivity mainActivity, int i2, Function1 function1, int i3) {
        super(1);
        this.activity = mainActivity;
        this.cornerRadius = i2;
        this.block = function1;
        this.strokeColor = i3;
    }

    @Override
    public final Object invoke(Object obj) {
        LinearLayout linearLayout = (LinearLayout) obj;
        Intrinsics.checkNotNullParameter(linearLayout, "$this$col");
        int background = MainActivity.colorBackground;
        GradientDrawable buildRoundedBackground = this.activity.buildRoundedBackground(this.cornerRadius, 14);
        int i2 = this.strokeColor;
        // A strokeColor of 0 means no border is drawn.
        if (i2 != 0) {
            buildRoundedBackground.setStroke(this.activity.dp(1), i2);
        }
        linearLayout.setBackground(buildRoundedBackground);
        // Padding is 14dp horizontally and 12dp vertically. It is set before the block runs, so
        // the block can override it.
        linearLayout.setPadding(this.activity.dp(14), this.activity.dp(12), this.activity.dp(14), this.activity.dp(12));
        this.block.invoke(linearLayout);
        return Unit.INSTANCE;
    }
}
