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

/**
 * Builds one log message in three nested layers chosen by mode. The three-argument constructor
 * takes its arguments in a different order and always selects mode 1.
 */
public final class MessageRowBuilder extends Lambda implements Function1 {
    public final int mode;
    public final MainActivity activity;
    public final LogItem item;
    public final int color;

    public MessageRowBuilder(MainActivity mainActivity, LogItem logItem, int color, int mode) {
        super(1);
        this.mode = mode;
        this.activity = mainActivity;
        this.item = logItem;
        this.color = color;
    }

    public MessageRowBuilder(LogItem logItem, MainActivity mainActivity, int color) {
        super(1);
        this.mode = 1;
        this.item = logItem;
        this.activity = mainActivity;
        this.color = color;
    }

    @Override
    public final Object invoke(Object obj) {
        int textColor = this.color;
        MainActivity mainActivity = this.activity;
        LogItem logItem = this.item;
        // mode 0 builds the text column, mode 1 the row with avatar, other modes the card
        switch (mode) {
            case 0:
                LinearLayout linearLayout = (LinearLayout) obj;
                Intrinsics.checkNotNullParameter(linearLayout, "$this$col");
                TextView textView = new TextView(mainActivity);
                textView.setTextSize(14.0f);
                textView.setTextColor(MainActivity.colorText);
                int length = logItem.user.length();
                String text = logItem.text;
                CharSequence charSequenceFromHtml = text;
                // An empty user shows the text as plain, unparsed characters. Otherwise both parts
                // are HTML-escaped before parsing, so markup typed in a name or message shows
                // literally and only the name is bold.
                if (length != 0) {
                    mainActivity.getClass();
                    // Flag 0 is Html.FROM_HTML_MODE_LEGACY.
                    charSequenceFromHtml = Html.fromHtml("<b>" + TextUtils.htmlEncode(logItem.user) + "</b> " + TextUtils.htmlEncode(text), 0);
                }
                textView.setText(charSequenceFromHtml);
                linearLayout.addView(textView);
                // The note line is added only when the note is non-empty.
                if (logItem.note.length() > 0) {
                    linearLayout.addView(MainActivity.buildText(this.activity, logItem.note, 11.0f, false, this.color, 4));
                    break;
                }
                break;
            case 1:
                LinearLayout linearLayout2 = (LinearLayout) obj;
                Intrinsics.checkNotNullParameter(linearLayout2, "$this$row");
                // The avatar appears only when gift is non-empty. It is a 32dp square with an 8dp
                // gap before the text.
                if (logItem.gift.length() > 0) {
                    ImageView avatar = MainActivity.buildAvatar(mainActivity, logItem.gift);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mainActivity.dp(32), mainActivity.dp(32));
                    params.rightMargin = mainActivity.dp(8);
                    linearLayout2.addView(avatar, params);
                }
                // Width 0 with weight 1 lets the text column fill whatever row width the avatar
                // leaves.
                MessageRowBuilder messageRowBuilder = new MessageRowBuilder(mainActivity, logItem, textColor, 0);
                int background = MainActivity.colorBackground;
                linearLayout2.addView(mainActivity.buildVerticalLayout(messageRowBuilder), new LinearLayout.LayoutParams(0, -2, 1.0f));
                break;
            default:
                LinearLayout linearLayout3 = (LinearLayout) obj;
                Intrinsics.checkNotNullParameter(linearLayout3, "$this$card");
                // The card holds a single mode 1 row, which in turn holds the mode 0 column.
                MessageRowBuilder rowBuilder = new MessageRowBuilder(logItem, mainActivity, textColor);
                int cardBackground = MainActivity.colorBackground;
                linearLayout3.addView(mainActivity.buildRowLayout(rowBuilder));
                break;
        }
        return Unit.INSTANCE;
    }
}
