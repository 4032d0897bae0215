package app.ui;

import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callevik.app.MainActivity;

import java.util.List;
import java.util.Locale;
import java.util.Set;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Field meanings depend on mode. 0: gift tile (target rule or null, label name, extra GiftInfo).
 * 1: menu row (label icon, target title, extra subtitle). 2: value card (label caption, target
 * TextView, extra note). 3: seen users (target list, label set of lowercase names, extra
 * container).
 */
public final class ProviderRowBuilder extends Lambda implements Function1 {
    public final int mode;
    public final MainActivity activity;
    public final Object target;
    public final Object label;
    public final Object extra;

    /**
     * Mode 0. A null rule or info is allowed and shows as an unconfigured gift.
     */
    public ProviderRowBuilder(MainActivity mainActivity, GiftRule giftRule, String name, GiftInfo giftInfo) {
        super(1);
        this.mode = 0;
        this.activity = mainActivity;
        this.target = giftRule;
        this.label = name;
        this.extra = giftInfo;
    }

    public ProviderRowBuilder(MainActivity mainActivity, String label, Object target, String extra, int mode) {
        super(1);
        this.mode = mode;
        this.activity = mainActivity;
        this.label = label;
        this.target = target;
        this.extra = extra;
    }

    /**
     * Mode 3.
     */
    public ProviderRowBuilder(List list, Set set, MainActivity mainActivity, LinearLayout linearLayout) {
        super(1);
        this.mode = 3;
        this.target = list;
        this.label = set;
        this.activity = mainActivity;
        this.extra = linearLayout;
    }

    @Override
    public final Object invoke(Object obj) {
        MainActivity mainActivity = this.activity;
        Object obj5 = this.target;
        Object obj3 = this.extra;
        Object obj4 = this.label;
        switch (mode) {
            case 0:
                LinearLayout linearLayout = (LinearLayout) obj;
                Intrinsics.checkNotNullParameter(linearLayout, "$this$col");
                // Gravity 1 is CENTER_HORIZONTAL.
                linearLayout.setGravity(1);
                GiftRule giftRule = (GiftRule) obj5;
                // Custom rules get the accent background; all others get the surface colour.
                GradientDrawable drawable = mainActivity.buildRoundedBackground(giftRule != null && giftRule.custom ? MainActivity.colorAccentBg : MainActivity.colorSurface, 12);
                // a customised but muted gift gets a red outline
                if (giftRule != null && giftRule.custom && !giftRule.enabled) {
                    drawable.setStroke(mainActivity.dp(1), MainActivity.colorError);
                }
                linearLayout.setBackground(drawable);
                linearLayout.setPadding(mainActivity.dp(6), mainActivity.dp(10), mainActivity.dp(6), mainActivity.dp(8));
                String str2 = (String) obj4;
                ImageView avatar = MainActivity.buildAvatar(mainActivity, str2);
                int width = mainActivity.dp(44);
                int height = mainActivity.dp(44);
                linearLayout.addView(avatar, new LinearLayout.LayoutParams(width, height));
                // Single line with an end ellipsis, so long gift names do not change the tile
                // height.
                TextView titleView = MainActivity.buildText(this.activity, (String) obj4, 12.0f, false, 0, 12);
                // Gravity 17 is CENTER.
                titleView.setGravity(17);
                titleView.setMaxLines(1);
                titleView.setEllipsize(TextUtils.TruncateAt.END);
                linearLayout.addView(titleView);
                String string;
                // Precedence runs muted, then custom, then coin price. With no rule and no info
                // the status is an empty string.
                if (giftRule != null && giftRule.custom && !giftRule.enabled) {
                    string = "silenciado";
                } else if (giftRule != null && giftRule.custom) {
                    string = "personalizado";
                } else {
                    GiftInfo giftInfo = (GiftInfo) obj3;
                    string = giftInfo != null ? giftInfo.coins + " 🪙" : "";
                }
                // The colour depends only on custom, so a muted gift also uses the accent colour.
                int statusColor = giftRule != null && giftRule.custom ? MainActivity.colorAccent : MainActivity.colorTextMuted;
                TextView textView = MainActivity.buildText(this.activity, string, 10.0f, false, statusColor, 4);
                textView.setGravity(17);
                linearLayout.addView(textView);
                // The tap handler gets the gift name, mode 1.
                linearLayout.setOnClickListener(new MainClickHandler(mainActivity, str2, 1));
                break;
            case 1:
                LinearLayout linearLayout2 = (LinearLayout) obj;
                Intrinsics.checkNotNullParameter(linearLayout2, "$this$row");
                TextView textView2 = new TextView(mainActivity);
                textView2.setText((String) obj4);
                textView2.setTextSize(18.0f);
                textView2.setGravity(17);
                textView2.setBackground(mainActivity.buildRoundedBackground(MainActivity.colorSurfaceAlt, 12));
                int iconWidth = mainActivity.dp(42);
                int iconHeight = mainActivity.dp(42);
                linearLayout2.addView(textView2, new LinearLayout.LayoutParams(iconWidth, iconHeight));
                String title = (String) obj5;
                String subtitle = (String) obj3;
                LinearLayout column = mainActivity.buildVerticalLayout(new ItemRow(mainActivity, title, subtitle, 1));
                // Weight 1 fills the width left between the icon and the chevron.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, -2, 1.0f);
                layoutParams.leftMargin = mainActivity.dp(12);
                linearLayout2.addView(column, layoutParams);
                int muted = MainActivity.colorTextMuted;
                linearLayout2.addView(MainActivity.buildText(this.activity, "›", 20.0f, false, muted, 4));
                break;
            case 2:
                LinearLayout linearLayout3 = (LinearLayout) obj;
                Intrinsics.checkNotNullParameter(linearLayout3, "$this$col");
                linearLayout3.setBackground(mainActivity.buildRoundedBackground(MainActivity.colorSurface, 14));
                linearLayout3.setPadding(mainActivity.dp(14), mainActivity.dp(12), mainActivity.dp(14), mainActivity.dp(12));
                int mutedColor = MainActivity.colorTextMuted;
                linearLayout3.addView(MainActivity.buildText(this.activity, (String) obj4, 11.0f, false, mutedColor, 4));
                // The TextView must not already have a parent; addView throws
                // IllegalStateException otherwise.
                linearLayout3.addView((TextView) obj5);
                // extra must be a non-null String here. The note line appears only when it is
                // non-empty.
                if (((String) obj3).length() > 0) {
                    linearLayout3.addView(MainActivity.buildText(this.activity, (String) obj3, 11.0f, false, mutedColor, 4));
                }
                break;
            default:
                LinearLayout linearLayout4 = (LinearLayout) obj;
                Intrinsics.checkNotNullParameter(linearLayout4, "$this$section");
                // Rows come from k.h_2.T applied to the list with 100.
                for (SeenUser seenUser : (List<SeenUser>) CollectionsKt.take((List) obj5, 100)) {
                    // Lowercasing with Locale.ROOT keeps the lookup independent of the device
                    // locale. The set must hold names lowercased the same way.
                    String lowerCase = seenUser.name.toLowerCase(Locale.ROOT);
                    Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
                    boolean contains = ((Set) obj4).contains(lowerCase);
                    LinearLayout listLayout = (LinearLayout) obj3;
                    MainActivity mainActivity2 = this.activity;
                    // Each row receives whether the user is in the set, plus the outer list
                    // container.
                    SessionRow sessionRow = new SessionRow(mainActivity2, seenUser, contains, listLayout, 2);
                    int background = MainActivity.colorBackground;
                    linearLayout4.addView(mainActivity2.buildRowLayout(sessionRow));
                }
                break;
        }
        return Unit.INSTANCE;
    }
}
