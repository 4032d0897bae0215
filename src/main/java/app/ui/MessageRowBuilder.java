/*
 * Builds a log entry in three nested layers chosen by mode. The card (any mode but 0 and 1) adds a
 * row built by mode 1. That row adds an optional gift avatar and a column built by mode 0. The
 * column adds the message text and an optional note. Each nested builder is a new instance that
 * shares the same activity, item and colour.
 */
package app.ui;

import android.text.Html;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callevik.app.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class MessageRowBuilder extends Lambda implements Function1 {
    public final int mode;
    public final MainActivity activity;
    public final LogItem item;
    public final int color;

    public MessageRowBuilder(MainActivity activity, LogItem item, int color, int mode) {
        super(1);
        this.mode = mode;
        this.activity = activity;
        this.item = item;
        this.color = color;
    }

    /**
     * This constructor always selects mode 1, the avatar row.
     */
    public MessageRowBuilder(LogItem item, MainActivity activity, int color) {
        super(1);
        this.mode = 1;
        this.item = item;
        this.activity = activity;
        this.color = color;
    }

    @Override
    public final Object invoke(Object obj) {
        int color = this.color;
        MainActivity activity = this.activity;
        LogItem item = this.item;
        // mode 0 builds the text column, mode 1 the row with avatar, other modes the card
        switch (mode) {
            case 0:
                LinearLayout col = (LinearLayout) obj;
                Intrinsics.checkNotNullParameter(col, "$this$col");
                TextView textView = new TextView(activity);
                textView.setTextSize(14.0f);
                textView.setTextColor(MainActivity.colorText);
                int length = item.user.length();
                String text = item.text;
                CharSequence shownText = text;
                if (length != 0) {
                    activity.getClass();
                    // Both user and text are HTML-escaped before the bold tag is added, so markup
                    // typed into a message shows literally. With an empty user, the plain text is
                    // shown without formatting.
                    shownText = Html.fromHtml("<b>" + TextUtils.htmlEncode(item.user) + "</b> " + TextUtils.htmlEncode(text), 0);
                }
                textView.setText(shownText);
                col.addView(textView);
                // The note uses the kind colour passed in and appears only when it is non-empty.
                if (item.note.length() > 0) {
                    col.addView(MainActivity.buildText(this.activity, item.note, 11.0f, false, this.color, 4));
                    break;
                }
                break;
            case 1:
                LinearLayout row = (LinearLayout) obj;
                Intrinsics.checkNotNullParameter(row, "$this$row");
                // The avatar appears only when the entry names a gift, as a 32dp square with an
                // 8dp gap before the text.
                if (item.gift.length() > 0) {
                    ImageView avatar = MainActivity.buildAvatar(activity, item.gift);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(activity.dp(32), activity.dp(32));
                    params.rightMargin = activity.dp(8);
                    row.addView(avatar, params);
                }
                MessageRowBuilder columnBuilder = new MessageRowBuilder(activity, item, color, 0);
                // Width 0 with weight 1 makes the column take all the space left beside the
                // avatar.
                row.addView(activity.buildVerticalLayout(columnBuilder), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
                break;
            default:
                LinearLayout card = (LinearLayout) obj;
                Intrinsics.checkNotNullParameter(card, "$this$card");
                MessageRowBuilder rowBuilder = new MessageRowBuilder(item, activity, color);
                card.addView(activity.buildRowLayout(rowBuilder));
                break;
        }
        return Unit.INSTANCE;
    }
}
