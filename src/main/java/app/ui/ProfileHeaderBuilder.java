/*
 * Adds a header row to a LinearLayout that MainActivity builds. Variant 0 places the icon, a
 * weighted text column and a "Cambiar" chip into a row. Variant 1 wraps a variant 0 builder in a
 * row of its own and adds that row to a card. The constructor used fixes the variant, since both
 * take the same four types in a different order.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.jvm.internal.Lambda;

import com.callevik.app.MainActivity;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

/**
 * Layout closure for {@link MainActivity}'s container builders. Variant 0 fills a row
 * with an icon, two text lines and a "Cambiar" button; variant 1 adds such a row to a
 * card.
 */
public final class ProfileHeaderBuilder extends Lambda implements Function1 {

    public final ImageView iconView;
    public final MainActivity activity;
    public final TextView titleView;
    public final TextView subtitleView;

    /**
     * 0 for the icon-first constructor, 1 for the activity-first one; any value other than 0 runs
     * the card case.
     */
    public final int variant;

    /**
     * Icon first selects the row variant, so swapping the first two arguments changes behaviour
     * without a compile error.
     */
    public ProfileHeaderBuilder(ImageView icon, MainActivity activity, TextView title,
                          TextView subtitle) {
        super(1);
        this.variant = 0;
        this.iconView = icon;
        this.activity = activity;
        this.titleView = title;
        this.subtitleView = subtitle;
    }

    public ProfileHeaderBuilder(MainActivity activity, ImageView icon, TextView title,
                          TextView subtitle) {
        super(1);
        this.variant = 1;
        this.activity = activity;
        this.iconView = icon;
        this.titleView = title;
        this.subtitleView = subtitle;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0: {
                LinearLayout row = (LinearLayout) obj;
                Intrinsics.checkNotNullParameter(row, "$this$row");
                // The icon is a fixed 56 dp square, converted through the activity's dp helper.
                row.addView(this.iconView, new LinearLayout.LayoutParams(
                        this.activity.dp(56), this.activity.dp(56)));
                ViewGroup info = this.activity.buildVerticalLayout(
                        new SettingsSectionBuilder(this.titleView, this.subtitleView, 2));
                // Zero width with weight 1 lets the text column take all space left by the icon
                // and chip, which keeps the chip at the row's end; 12 dp separates the text from
                // the icon.
                LinearLayout.LayoutParams infoLp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F);
                infoLp.leftMargin = this.activity.dp(12);
                row.addView(info, infoLp);
                View changeButton = MainActivity.buildChip(this.activity, "Cambiar",
                        new MenuAction(this.activity, 16));
                row.addView(changeButton);
                return Unit.INSTANCE;
            }
            default: {
                LinearLayout card = (LinearLayout) obj;
                Intrinsics.checkNotNullParameter(card, "$this$card");
                // Passes the same four views on, so one card invocation places the icon and text
                // views inside the single row built here.
                ProfileHeaderBuilder inner = new ProfileHeaderBuilder(this.iconView, this.activity, this.titleView,
                        this.subtitleView);
                View rowView = this.activity.buildRowLayout(inner);
                card.addView(rowView);
                return Unit.INSTANCE;
            }
        }
    }
}
