package text;

import java.util.regex.Pattern;

import kotlin.text.Regex;
import kotlin.text.RegexOption;

/** Kotlin's Regex under the name App uses; pattern is its compiled java.util.regex.Pattern. */
public final class PatternHolder {
    public final Regex regex;
    public final Pattern pattern;

    public PatternHolder(String pattern, RegexOption option) {
        this.regex = new Regex(pattern, option);
        this.pattern = this.regex.toPattern();
    }
}
