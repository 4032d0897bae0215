package app.ui;


import java.util.LinkedHashMap;
import java.util.regex.Matcher;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.text.MatchResult;
import kotlin.jvm.internal.Intrinsics;

/**
 * Callback for a regex replace that maps each match either to the replacement text or to itself.
 */
public final class RegexReplacer extends Lambda implements Function1 {
    public final int kind;
    public final String text;

    public RegexReplacer(String str, int id) {
        super(1);
        this.kind = id;
        this.text = str;
    }

    @Override
    public final Object invoke(Object arg) {
        String result;
        String replacement = this.text;
        // Both kinds act alike: an offensive match becomes the replacement, and anything else is
        // returned unchanged. For example, with replacement "***", a match judged offensive
        // becomes "***".
        switch (this.kind) {
            case 0:
                MatchResult it = (MatchResult) arg;
                Intrinsics.checkNotNullParameter(it, "it");
                LinkedHashMap linkedHashMap = ProfanityFilter.leetMap;
                String group = it.getValue();
                Intrinsics.checkNotNullExpressionValue(group, "group(...)");
                if (ProfanityFilter.isOffensive(group)) {
                    result = replacement;
                } else {
                    result = it.getValue();
                    Intrinsics.checkNotNullExpressionValue(result, "group(...)");
                }
                return result;
            default:
                MatchResult it2 = (MatchResult) arg;
                Intrinsics.checkNotNullParameter(it2, "it");
                LinkedHashMap linkedHashMap2 = ProfanityFilter.leetMap;
                String group2 = it2.getValue();
                Intrinsics.checkNotNullExpressionValue(group2, "group(...)");
                if (ProfanityFilter.isOffensive(group2)) {
                    result = replacement;
                } else {
                    result = it2.getValue();
                    Intrinsics.checkNotNullExpressionValue(result, "group(...)");
                }
                return result;
        }
    }
}
