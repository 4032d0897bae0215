package app.ui;

import app.runtime.ArityFunction;
import app.runtime.Checks;
import app.text.RegexMatch;

import java.util.LinkedHashMap;
import java.util.regex.Matcher;

import kotlin.jvm.functions.Function1;

/**
 * Callback for a regex replace that maps each match either to the replacement text or to itself.
 */
public final class RegexReplacer extends ArityFunction implements Function1 {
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
                RegexMatch it = (RegexMatch) arg;
                Checks.checkParameter(it, "it");
                LinkedHashMap linkedHashMap = ProfanityFilter.leetMap;
                Matcher matcher = it.matcher;
                String group = matcher.group();
                Checks.checkValue(group, "group(...)");
                if (ProfanityFilter.isOffensive(group)) {
                    result = replacement;
                } else {
                    result = matcher.group();
                    Checks.checkValue(result, "group(...)");
                }
                return result;
            default:
                RegexMatch it2 = (RegexMatch) arg;
                Checks.checkParameter(it2, "it");
                LinkedHashMap linkedHashMap2 = ProfanityFilter.leetMap;
                Matcher matcher2 = it2.matcher;
                String group2 = matcher2.group();
                Checks.checkValue(group2, "group(...)");
                if (ProfanityFilter.isOffensive(group2)) {
                    result = replacement;
                } else {
                    result = matcher2.group();
                    Checks.checkValue(result, "group(...)");
                }
                return result;
        }
    }
}
