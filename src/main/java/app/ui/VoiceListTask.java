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

    public static final VoiceListTask allVoices = new VoiceListTask(0, 0);
    public static final VoiceListTask favoriteVoices = new VoiceListTask(0, 1);
    public static final VoiceListTask localVoices = new VoiceListTask(0, 2);
    public static final VoiceListTask customVoices = new VoiceListTask(0, 3);
    public static final VoiceListTask fallbackVoices = new VoiceListTask(0, 4);

    public final int kind;

    public VoiceListTask(int size, int id) {
        super(size);
        this.kind = id;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                Iterable<String> iterable = ProfanityFilter.exceptions;
                ArrayList<String> arrayList = new ArrayList<String>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
                for (String t : iterable) {
                    arrayList.add(ProfanityFilter.normalizeWord(t));
                }
                return arrayList;
            case 1:
                Iterable<String> iterable2 = ProfanityFilter.spanishBadWords;
                ArrayList<String> arrayList2 = new ArrayList<String>(CollectionsKt.collectionSizeOrDefault(iterable2, 10));
                for (String t2 : iterable2) {
                    arrayList2.add(ProfanityFilter.normalizeWord(t2));
                }
                return arrayList2;
            case 2:
                Iterable<String> iterable3 = ProfanityFilter.obfuscatedBadWords;
                ArrayList<String> arrayList3 = new ArrayList<String>(CollectionsKt.collectionSizeOrDefault(iterable3, 10));
                for (String t3 : iterable3) {
                    arrayList3.add(ProfanityFilter.normalizeWord(t3));
                }
                return arrayList3;
            // Only this branch returns a set, so badWords entries that normalize to the same
            // string are kept once.
            case 3:
                Iterable<String> iterable4 = ProfanityFilter.badWords;
                ArrayList<String> arrayList4 = new ArrayList<String>(CollectionsKt.collectionSizeOrDefault(iterable4, 10));
                for (String t4 : iterable4) {
                    arrayList4.add(ProfanityFilter.normalizeWord(t4));
                }
                return CollectionsKt.toSet(arrayList4);
            default:
                return Unit.INSTANCE;
        }
    }
}
