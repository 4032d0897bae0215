package app.text;

import kotlin.text.StringsKt;

/**
 * String tests and replacements of the Kotlin standard library, under the names the decompiled
 * classes call.
 */
public final class StringMatcher {
    private StringMatcher() {
    }

    public static boolean isBlank(CharSequence text) {
        return StringsKt.isBlank(text);
    }

    // names match regardless of letter case
    public static boolean matches(String first, String second) {
        return StringsKt.equals(first, second, true);
    }

    public static boolean sameIgnoreCase(String first, String second) {
        return StringsKt.equals(first, second, true);
    }

    public static String replaceAll(String text, String oldValue, String newValue) {
        return StringsKt.replace(text, oldValue, newValue, false);
    }

    public static String replaceChar(String text, char oldChar, char newChar) {
        return StringsKt.replace(text, oldChar, newChar, false);
    }
}
