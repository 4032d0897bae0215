package text;

import kotlin.text.RegexOption;

/** Kotlin's regex options under the name App uses. */
public final class RegexFlags {
    public static final RegexOption IGNORE_CASE = RegexOption.IGNORE_CASE;

    private RegexFlags() {
    }
}
