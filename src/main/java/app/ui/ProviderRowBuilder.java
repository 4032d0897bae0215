/*
 * Fills a receiver LinearLayout with one of four settings widgets chosen by mode. Mode 0 builds a
 * gift tile, mode 1 a navigation row with icon, title, subtitle and chevron, mode 2 a stat card
 * around a prebuilt TextView, and any other mode rows for up to 100 seen users. The constructors
 * decide which objects land in target, label and extra, and each branch casts them to the types
 * its constructor supplied. Nested pieces are handed to ItemRow, SessionRow and MainClickHandler.
 */
package app.ui;

import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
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

public final class ProviderRowBuilder extends Lambda implements Function1 {
    public final int mode;
    public final MainActivity activity;
    /**
     * Holds a GiftRule or null in mode 0, a title string in mode 1, a TextView in mode 2 and a
     * list of SeenUser in mode 3.
     */
    public final Object target;
    /**
     * Holds the gift name in mode 0, the icon text in mode 1, the card caption in mode 2 and the
     * set of ignored names, matched in lowercase, in mode 3.
     */
    public final Object label;
    /**
     * Holds a GiftInfo or null in mode 0, a subtitle or footnote string in modes 1 and 2, and the
     * container passed on to each SessionRow in mode 3.
     */
    public final Object extra;

    public ProviderRowBuilder(MainActivity activity, GiftRule giftRule, String name, GiftInfo giftInfo) {
        super(1);
        this.mode = 0;
        this.activity = activity;
        this.target = giftRule;
        this.label = name;
        this.extra = giftInfo;
    }

    public ProviderRowBuilder(MainActivity activity, String label, Object target, String extra, int mode) {
        super(1);
        this.mode = mode;
        this.activity = activity;
        this.label = label;
        this.target = target;
        this.extra = extra;
    }

    /**
     * This constructor always selects mode 3 and stores users in target, ignoredNames in label and
     * container in extra.
     */
    public ProviderRowBuilder(List users, Set ignoredNames, MainActivity activity, LinearLayout container) {
        super(1);
        this.mode = 3;
        this.target = users;
        this.label = ignoredNames;
        this.activity = activity;
        this.extra = container;
    }

    @Override
    public final Object invoke(Object receiver) {
        switch (mode) {
            case 0:
                LinearLayout tile = (LinearLayout) receiver;
                Intrinsics.checkNotNullParameter(tile, "$this$col");
                tile.setGravity(Gravity.CENTER_HORIZONTAL);
                GiftRule giftRule = (GiftRule) target;
                // Only a saved rule marked custom gets the accent background; a null rule is
                // treated as not customised.
                GradientDrawable drawable = activity.buildRoundedBackground(giftRule != null && giftRule.custom ? MainActivity.colorAccentBg : MainActivity.colorSurface, 12);
                // a customised but muted gift gets a red outline
                if (giftRule != null && giftRule.custom && !giftRule.enabled) {
                    drawable.setStroke(activity.dp(1), MainActivity.colorError);
                }
                tile.setBackground(drawable);
                tile.setPadding(activity.dp(6), activity.dp(10), activity.dp(6), activity.dp(8));
                String name = (String) label;
                ImageView avatar = MainActivity.buildAvatar(activity, name);
                int width = activity.dp(44);
                int height = activity.dp(44);
                tile.addView(avatar, new LinearLayout.LayoutParams(width, height));
                TextView titleView = MainActivity.buildText(this.activity, (String) label, 12.0f, false, 0, 12);
                titleView.setGravity(Gravity.CENTER);
                titleView.setMaxLines(1);
                titleView.setEllipsize(TextUtils.TruncateAt.END);
                tile.addView(titleView);
                String status;
                // A rule that is custom and disabled reads "silenciado", and one that is only
                // custom reads "personalizado". Otherwise the tile shows the coin price, so coins
                // 5 gives "5 🪙", or an empty line when there is no GiftInfo.
                if (giftRule != null && giftRule.custom && !giftRule.enabled) {
                    status = "silenciado";
                } else if (giftRule != null && giftRule.custom) {
                    status = "personalizado";
                } else {
                    GiftInfo giftInfo = (GiftInfo) extra;
                    status = giftInfo != null ? giftInfo.coins + " 🪙" : "";
                }
                int statusColor = giftRule != null && giftRule.custom ? MainActivity.colorAccent : MainActivity.colorTextMuted;
                TextView statusView = MainActivity.buildText(this.activity, status, 10.0f, false, statusColor, 4);
                statusView.setGravity(Gravity.CENTER);
                tile.addView(statusView);
                // Tapping the tile passes the gift name to MainClickHandler in mode 1.
                tile.setOnClickListener(new MainClickHandler(activity, name, 1));
                break;
            case 1:
                LinearLayout row = (LinearLayout) receiver;
                Intrinsics.checkNotNullParameter(row, "$this$row");
                TextView iconView = new TextView(activity);
                iconView.setText((String) label);
                iconView.setTextSize(18.0f);
                iconView.setGravity(Gravity.CENTER);
                iconView.setBackground(activity.buildRoundedBackground(MainActivity.colorSurfaceAlt, 12));
                int iconWidth = activity.dp(42);
                int iconHeight = activity.dp(42);
                row.addView(iconView, new LinearLayout.LayoutParams(iconWidth, iconHeight));
                String title = (String) target;
                String subtitle = (String) extra;
                // ItemRow in mode 1 lays out the title and subtitle. Width 0 with weight 1 lets
                // the column fill the space between the icon and the chevron, 12dp from the icon.
                LinearLayout column = activity.buildVerticalLayout(new ItemRow(activity, title, subtitle, 1));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                layoutParams.leftMargin = activity.dp(12);
                row.addView(column, layoutParams);
                int muted = MainActivity.colorTextMuted;
                row.addView(MainActivity.buildText(this.activity, "›", 20.0f, false, muted, 4));
                break;
            case 2:
                LinearLayout card = (LinearLayout) receiver;
                Intrinsics.checkNotNullParameter(card, "$this$col");
                card.setBackground(activity.buildRoundedBackground(MainActivity.colorSurface, 14));
                card.setPadding(activity.dp(14), activity.dp(12), activity.dp(14), activity.dp(12));
                int mutedColor = MainActivity.colorTextMuted;
                card.addView(MainActivity.buildText(this.activity, (String) label, 11.0f, false, mutedColor, 4));
                // The TextView is attached directly, so it must not already have a parent; Android
                // throws IllegalStateException if it does.
                card.addView((TextView) target);
                // The footnote is added only when extra is non-empty, and extra must not be null
                // here.
                if (((String) extra).length() > 0) {
                    card.addView(MainActivity.buildText(this.activity, (String) extra, 11.0f, false, mutedColor, 4));
                }
                break;
            default:
                LinearLayout section = (LinearLayout) receiver;
                Intrinsics.checkNotNullParameter(section, "$this$section");
                // Rows come from CollectionsKt.take applied to the list with 100.
                for (SeenUser seenUser : (List<SeenUser>) CollectionsKt.take((List) target, 100)) {
                    // Lowercasing with Locale.ROOT keeps matching independent of the device
                    // language, so "Ana" is looked up as "ana" in the ignored set.
                    String lowerCase = seenUser.name.toLowerCase(Locale.ROOT);
                    Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
                    boolean ignored = ((Set) label).contains(lowerCase);
                    LinearLayout listLayout = (LinearLayout) extra;
                    // Each row gets its ignored flag and the shared container through SessionRow
                    // in mode 2.
                    SessionRow sessionRow = new SessionRow(activity, seenUser, ignored, listLayout, 2);
                    section.addView(activity.buildRowLayout(sessionRow));
                }
                break;
        }
        return Unit.INSTANCE;
    }
}
