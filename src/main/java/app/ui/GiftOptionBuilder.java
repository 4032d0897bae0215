package app.ui;

import android.widget.LinearLayout;

import com.callevik.app.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

/**
 * Mode 0 sets custom, 1 builds the section, 2 sets enabled, 3 sets the text, and any other mode
 * sets minCount. Every change is saved to the repository at once.
 */
public final class GiftOptionBuilder extends Lambda implements Function1 {
    public final int mode;
    public final MainActivity activity;
    public final GiftRule rule;

    public GiftOptionBuilder(GiftRule giftRule, MainActivity mainActivity, int mode) {
        super(1);
        this.mode = mode;
        this.rule = giftRule;
        this.activity = mainActivity;
    }

    public GiftOptionBuilder(MainActivity mainActivity, GiftRule giftRule) {
        super(1);
        this.mode = 1;
        this.activity = mainActivity;
        this.rule = giftRule;
    }

    @Override
    public final Object invoke(Object obj) {
        MainActivity mainActivity = this.activity;
        GiftRule giftRule = this.rule;
        switch (mode) {
            case 0:
                giftRule.custom = ((Boolean) obj).booleanValue();
                if (giftRule.custom && giftRule.text.length() == 0) {
                    giftRule.text = "";
                }
                int background = MainActivity.colorBackground;
                mainActivity.getRepository().saveGift(giftRule);
                // Only the custom toggle refreshes the screen. The other modes save without
                // rebuilding.
                mainActivity.refreshContent(true);
                break;
            case 1:
                LinearLayout linearLayout = (LinearLayout) obj;
                Intrinsics.checkNotNullParameter(linearLayout, "$this$section");
                // The toggle's callback is a mode 0 builder for the same rule.
                MainActivity.addToggle(mainActivity, linearLayout, "Personalizar este regalo", giftRule.custom, new GiftOptionBuilder(giftRule, mainActivity, 0));
                break;
            case 2:
                giftRule.enabled = ((Boolean) obj).booleanValue();
                int background2 = MainActivity.colorBackground;
                mainActivity.getRepository().saveGift(giftRule);
                break;
            case 3:
                String str = (String) obj;
                Intrinsics.checkNotNullParameter(str, "it");
                giftRule.text = str;
                int background3 = MainActivity.colorBackground;
                mainActivity.getRepository().saveGift(giftRule);
                break;
            default:
                String value = (String) obj;
                Intrinsics.checkNotNullParameter(value, "v");
                // Input that toIntOrNull turns into null is ignored, and the previous minCount stays.
                Number number = StringsKt.toIntOrNull(value);
                if (number != null) {
                    int count = number.intValue();
                    // Counts below 1 are clamped, so "0" or "-5" store 1.
                    if (count < 1) {
                        count = 1;
                    }
                    giftRule.minCount = count;
                    int background4 = MainActivity.colorBackground;
                    mainActivity.getRepository().saveGift(giftRule);
                    break;
                }
                break;
        }
        return Unit.INSTANCE;
    }
}
