/*
 * Decides the text that takes the place of one regex match. When ProfanityFilter.isOffensive
 * accepts the whole matched text, the fixed replacement string is returned. Otherwise the match
 * itself is returned, so that text passes through unchanged. Both kinds run the same test and
 * differ only in whether the match is handled as a word or a phrase.
 */
package app.ui;


import java.util.regex.Matcher;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.text.MatchResult;
import kotlin.jvm.internal.Intrinsics;

public final class RegexReplacer extends Lambda implements Function1 {
    public final int kind;
    public final String replacement;

    /**
     * replacement is returned as given for every flagged match, so with "***" each flagged match
     * becomes "***" whatever its length.
     */
    public RegexReplacer(String replacement, int kind) {
        super(1);
        this.kind = kind;
        this.replacement = replacement;
    }

    @Override
    public final Object invoke(Object arg) {
        String result;
        switch (this.kind) {
            case 0:
                MatchResult wordMatch = (MatchResult) arg;
                Intrinsics.checkNotNullParameter(wordMatch, "it");
                String word = wordMatch.getValue();
                Intrinsics.checkNotNullExpressionValue(word, "group(...)");
                if (ProfanityFilter.isOffensive(word)) {
                    result = replacement;
                } else {
                    result = wordMatch.getValue();
                    Intrinsics.checkNotNullExpressionValue(result, "group(...)");
                }
                return result;
            default:
                MatchResult phraseMatch = (MatchResult) arg;
                Intrinsics.checkNotNullParameter(phraseMatch, "it");
                String phrase = phraseMatch.getValue();
                Intrinsics.checkNotNullExpressionValue(phrase, "group(...)");
                if (ProfanityFilter.isOffensive(phrase)) {
                    result = replacement;
                } else {
                    result = phraseMatch.getValue();
                    Intrinsics.checkNotNullExpressionValue(result, "group(...)");
                }
                return result;
        }
    }
}
