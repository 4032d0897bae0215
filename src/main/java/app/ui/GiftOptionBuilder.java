/*
 * Callbacks that edit one GiftRule from the settings screen and save it through the activity's
 * repository after each change. Mode 1 adds the customise switch to a section and wires it to a
 * mode-0 instance of this class. Mode 0 stores the switch state and refreshes the content. Mode 2
 * stores enabled, mode 3 stores the text, and any other mode stores the minimum count.
 */
package app.ui;

import android.widget.LinearLayout;

import com.callevik.app.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

public final class GiftOptionBuilder extends Lambda implements Function1 {
    public final int mode;
    public final MainActivity activity;
    public final GiftRule rule;

    public GiftOptionBuilder(GiftRule rule, MainActivity activity, int mode) {
        super(1);
        this.mode = mode;
        this.rule = rule;
        this.activity = activity;
    }

    /**
     * This constructor always selects mode 1, the switch-row builder.
     */
    public GiftOptionBuilder(MainActivity activity, GiftRule rule) {
        super(1);
        this.mode = 1;
        this.activity = activity;
        this.rule = rule;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (mode) {
            case 0:
                rule.custom = ((Boolean) arg).booleanValue();
                if (rule.custom && rule.text.length() == 0) {
                    rule.text = "";
                }
                activity.getRepository().saveGift(rule);
                // Only this branch redraws the screen; modes 2 and 3 and the count branch save
                // without refreshing.
                activity.refreshContent(true);
                break;
            case 1:
                LinearLayout section = (LinearLayout) arg;
                Intrinsics.checkNotNullParameter(section, "$this$section");
                // The switch starts at the rule's current custom flag and reports each change to a
                // new mode-0 builder that shares this rule.
                MainActivity.addSwitchRow(activity, section, "Personalizar este regalo", rule.custom, new GiftOptionBuilder(rule, activity, 0));
                break;
            case 2:
                rule.enabled = ((Boolean) arg).booleanValue();
                activity.getRepository().saveGift(rule);
                break;
            case 3:
                String text = (String) arg;
                Intrinsics.checkNotNullParameter(text, "it");
                rule.text = text;
                activity.getRepository().saveGift(rule);
                break;
            default:
                String value = (String) arg;
                Intrinsics.checkNotNullParameter(value, "v");
                // Input that toIntOrNull turns into null is ignored, and the previous minCount stays.
                Number parsed = StringsKt.toIntOrNull(value);
                if (parsed != null) {
                    int count = parsed.intValue();
                    // Counts below 1 are raised to 1, so "0" and "-4" both store 1, while "5"
                    // stores 5.
                    if (count < 1) {
                        count = 1;
                    }
                    rule.minCount = count;
                    activity.getRepository().saveGift(rule);
                    break;
                }
                break;
        }
        return Unit.INSTANCE;
    }
}
