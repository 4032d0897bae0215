/*
 * Supplies normalized copies of the word lists held in ProfanityFilter through shared singleton
 * instances, one per list.
 */
package app.ui;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;

/**
 * Each instance yields one word list from ProfanityFilter, chosen by kind, with every word passed
 * through normalizeWord. An unknown kind yields Unit.INSTANCE.
 */
public final class VoiceListTask extends Lambda implements Function0 {

    /**
     * Shared instances with arity 0, matching Function0. Each invoke rebuilds its list, so a
     * caller that keeps the result avoids repeating the work.
     */
    public static final VoiceListTask exceptions = new VoiceListTask(0, 0);
    public static final VoiceListTask spanishBadWords = new VoiceListTask(0, 1);
    public static final VoiceListTask obfuscatedBadWords = new VoiceListTask(0, 2);
    public static final VoiceListTask badWords = new VoiceListTask(0, 3);
    /**
     * noOp is the only shared instance whose kind reaches the default branch.
     */
    public static final VoiceListTask noOp = new VoiceListTask(0, 4);

    public final int kind;

    /**
     * arity is passed to Lambda unchanged, and the constant instances all pass 0.
     */
    public VoiceListTask(int arity, int kind) {
        super(arity);
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                Iterable<String> exceptions = ProfanityFilter.exceptions;
                // The capacity comes from the source size, or 10 when the source is not a
                // Collection.
                ArrayList<String> normalizedExceptions = new ArrayList<String>(CollectionsKt.collectionSizeOrDefault(exceptions, 10));
                for (String word : exceptions) {
                    normalizedExceptions.add(ProfanityFilter.normalizeWord(word));
                }
                // The result keeps source order and any duplicates that normalization creates.
                return normalizedExceptions;
            case 1:
                Iterable<String> spanishBadWords = ProfanityFilter.spanishBadWords;
                ArrayList<String> normalizedSpanishBadWords = new ArrayList<String>(CollectionsKt.collectionSizeOrDefault(spanishBadWords, 10));
                for (String word : spanishBadWords) {
                    normalizedSpanishBadWords.add(ProfanityFilter.normalizeWord(word));
                }
                return normalizedSpanishBadWords;
            case 2:
                Iterable<String> obfuscatedBadWords = ProfanityFilter.obfuscatedBadWords;
                ArrayList<String> normalizedObfuscatedBadWords = new ArrayList<String>(CollectionsKt.collectionSizeOrDefault(obfuscatedBadWords, 10));
                for (String word : obfuscatedBadWords) {
                    normalizedObfuscatedBadWords.add(ProfanityFilter.normalizeWord(word));
                }
                return normalizedObfuscatedBadWords;
            case 3:
                Iterable<String> badWords = ProfanityFilter.badWords;
                ArrayList<String> normalizedBadWords = new ArrayList<String>(CollectionsKt.collectionSizeOrDefault(badWords, 10));
                for (String word : badWords) {
                    normalizedBadWords.add(ProfanityFilter.normalizeWord(word));
                }
                // Only the bad-word list is returned as a Set, so two entries that normalize to
                // the same word collapse into one; the other kinds return lists.
                return CollectionsKt.toSet(normalizedBadWords);
            default:
                return Unit.INSTANCE;
        }
    }
}
