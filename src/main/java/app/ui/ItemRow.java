/*
 * Builds a title and subtitle pair into a LinearLayout receiver in one of three visual variants.
 * Variant 0 places them side by side in a padded row, with the title stretched to fill. Variant 1
 * stacks a bold title over a single-line, end-ellipsized muted subtitle. Any other value stacks a
 * regular title over a smaller muted subtitle; DownloadRow uses this form, with variant 2, for
 * voice entries.
 */
package app.ui;

import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callevik.app.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ItemRow extends Lambda implements Function1 {
    public final int variant;
    public final MainActivity activity;

    public final String title;
    public final String subtitle;

    public ItemRow(MainActivity activity, String title, String subtitle, int variant) {
        super(1);
        this.variant = variant;
        this.activity = activity;
        this.title = title;
        this.subtitle = subtitle;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (variant) {
            case 0: {
                LinearLayout row = (LinearLayout) arg;
                Intrinsics.checkNotNullParameter(row, "$this$row");
                row.setPadding(0, activity.dp(8), 0, activity.dp(8));
                // Zero width with weight 1 gives the title all the remaining width, so the
                // subtitle sits flush at the row's end.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.weight = 1.0f;
                row.addView(MainActivity.buildText(this.activity, this.title, 14.0f, false, 0, 12), layoutParams);
                int colorTextMuted = MainActivity.colorTextMuted;
                row.addView(MainActivity.buildText(this.activity, this.subtitle, 13.0f, false, colorTextMuted, 4));
                return Unit.INSTANCE;
            }

            case 1: {
                LinearLayout column = (LinearLayout) arg;
                Intrinsics.checkNotNullParameter(column, "$this$col");
                column.addView(MainActivity.buildText(this.activity, this.title, 15.0f, true, 0, 8));
                int colorTextMuted = MainActivity.colorTextMuted;
                TextView subtitleView = MainActivity.buildText(this.activity, this.subtitle, 12.0f, false, colorTextMuted, 4);
                // Limiting the subtitle to one line with a trailing ellipsis keeps long text from
                // growing the column's height.
                subtitleView.setMaxLines(1);
                subtitleView.setEllipsize(TextUtils.TruncateAt.END);
                column.addView(subtitleView);
                return Unit.INSTANCE;
            }

            // Handles variant 2 and any other value not matched above.
            default: {
                LinearLayout column = (LinearLayout) arg;
                Intrinsics.checkNotNullParameter(column, "$this$col");
                column.addView(MainActivity.buildText(this.activity, this.title, 14.0f, false, 0, 12));
                int colorTextMuted = MainActivity.colorTextMuted;
                column.addView(MainActivity.buildText(this.activity, this.subtitle, 12.0f, false, colorTextMuted, 4));
                return Unit.INSTANCE;
            }
        }
    }
}
