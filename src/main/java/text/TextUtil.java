package text;

import kotlin.text.StringsKt;

/** Text helpers of the Kotlin standard library, under the names App uses. */
public final class TextUtil {
    private TextUtil() {
    }

    public static CharSequence trim(CharSequence text) {
        return StringsKt.trim(text);
    }

    // at most the first count characters
    public static String truncate(String text, int count) {
        return StringsKt.take(text, count);
    }
}
