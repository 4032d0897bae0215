/*
 * Maps one map entry or gift object to a value for Kotlin join helpers, with a single class
 * covering four projections chosen at construction. invoke casts its argument to the type its
 * selector expects, so a mismatched element raises ClassCastException.
 */
package app.ui;


import java.util.Map;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * One-argument function used as the transform when joining collections into text;
 * {@link #selector} picks which projection {@link #invoke(Object)} applies.
 */
public final class FieldSelector extends Lambda implements Function1 {

    /**
     * All four share arity 1 and differ only in selector: 0 entry text, 1 coins, 2 name, any
     * other value the Webcast label.
     */
    public static final FieldSelector entryText = new FieldSelector(1, 0);
    public static final FieldSelector giftCoins = new FieldSelector(1, 1);
    public static final FieldSelector giftName = new FieldSelector(1, 2);
    public static final FieldSelector webcastLabel = new FieldSelector(1, 3);

    /**
     * Fixed per instance; any value other than 0, 1 or 2 falls to the Webcast label case.
     */
    public final int selector;

    /**
     * arity goes to Lambda, and every shared instance passes 1 to match Function1.
     */
    public FieldSelector(int arity, int selector) {
        super(arity);
        this.selector = selector;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (this.selector) {
            case 0: {
                Map.Entry entry = ((Map.Entry) arg);
                Intrinsics.checkNotNullParameter(entry, "it");
                Object entryKey = entry.getKey();
                Object entryValue = entry.getValue();
                // Key 5 with value 30 gives "5m:30", the sample format used in the session CSV.
                return entryKey + "m:" + entryValue;
            }
            case 1: {
                GiftInfo gift = (GiftInfo) arg;
                Intrinsics.checkNotNullParameter(gift, "it");
                return gift.coins;
            }
            case 2: {
                GiftInfo gift = (GiftInfo) arg;
                Intrinsics.checkNotNullParameter(gift, "it");
                return gift.name;
            }
            default: {
                Map.Entry entry = ((Map.Entry) arg);
                Intrinsics.checkNotNullParameter(entry, "it");
                Object entryKey = entry.getKey();
                Intrinsics.checkNotNullExpressionValue(entryKey, "<get-key>(...)");
                // Key WebcastGiftMessage with value 7 gives "GiftMessage: 7", and keys without the
                // prefix stay whole. The key must be a String or the cast fails.
                return StringsKt.removePrefix((String) entryKey, "Webcast") + ": " + entry.getValue();
            }
        }
    }
}
