/*
 * Fills a settings-style row for MainActivity. It puts the title on the left with weight 1 and the
 * current value followed by an arrow on the right. A click anywhere on the row runs the given
 * Function0 through ActionClickListener mode 4. The builder is applied once to the row's
 * LinearLayout and returns Unit.
 */
package app.ui;

import android.widget.LinearLayout;

import com.callevik.app.MainActivity;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RowBuilder extends Lambda implements Function1 {
    public final MainActivity activity;
    public final String title;
    public final int color;
    public final String value;
    public final Function0 action;

    public RowBuilder(MainActivity activity, String title, int color, String value, Function0 action) {
        super(1);
        this.activity = activity;
        this.title = title;
        this.color = color;
        this.value = value;
        this.action = action;
    }

    @Override
    public final Object invoke(Object o) {
        LinearLayout layout = (LinearLayout) o;
        Intrinsics.checkNotNullParameter(layout, "$this$row");
        // Sets 14 dp of vertical padding and 0 horizontal padding, replacing any padding the row
        // already had.
        layout.setPadding(0, activity.dp(14), 0, activity.dp(14));
        layout.addView(MainActivity.buildText(this.activity, title, 15.0F, false, color, 4), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));
        // Two spaces and the single right-pointing angle quote separate the value from its arrow.
        String text = value + "  \u203a";
        layout.addView(MainActivity.buildText(this.activity, text, 13.0F, false, MainActivity.colorTextMuted, 4));
        // The listener covers the whole layout, not just the text, so any tap on the row triggers
        // action.
        layout.setOnClickListener(new ActionClickListener(action, 4));
        return Unit.INSTANCE;
    }
}
