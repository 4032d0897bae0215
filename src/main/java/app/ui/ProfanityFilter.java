/*
 * Decides whether a single word is offensive by first reducing it to plain lowercase letters. The
 * static block splits three whitespace-separated word lists and one space-separated list into
 * static lists. It also sets up four lazy collections, whose initializers are held in
 * VoiceListTask fields. isOffensive reads those lazy values together with the replaceable
 * customWords set. Words given to setCustomWords pass through normalizeWord just like the tested
 * word, so both sides are compared in the same reduced form.
 */
package app.ui;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

public abstract class ProfanityFilter {
    /**
     * Keys are lowercase because normalizeWord lowercases before it looks them up. 'v' is a key
     * too, so every v becomes u: "vivo" turns into "uiuo".
     */
    public static final LinkedHashMap leetMap;
    /**
     * Matches a run of letters, digits, '@' or '$', so leetspeak such as "p@$$" stays one word
     * instead of breaking at the symbols.
     */
    public static final Regex wordRegex = new Regex("[\\p{L}\\p{N}@$]+");
    /**
     * Matches at least three single letters or digits, each parted from the next by whitespace,
     * '.', '-', '_', '*' or ','. Examples are "a.b.c" and "x - y - z". The lookarounds stop a
     * match from starting or ending inside a longer word, so "ab c d" gives no match.
     */
    public static final Regex phraseRegex;
    public static final List badWords;
    public static final List obfuscatedBadWords;
    public static final List spanishBadWords;
    public static final List exceptions;
    /**
     * Volatile, so a set installed by setCustomWords on one thread is seen by isOffensive on
     * another. setCustomWords replaces the whole set rather than editing it.
     */
    public static volatile Set customWords;
    /**
     * Each lazy value is computed on its first getValue() by the initializer in the matching
     * VoiceListTask field, then reused. Kotlin's default lazy mode synchronizes that first
     * computation. isOffensive reads exactWords as a Set and the other three as Lists of strings.
     */
    public static final Lazy exactWords;
    public static final Lazy prefixStems;
    public static final Lazy embeddedStems;
    public static final Lazy allowedPrefixes;

    static {
        // Leetspeak characters and the letters they stand for
        Pair[] leetPairs = {new Pair('4', 'a'), new Pair('@', 'a'), new Pair('3', 'e'), new Pair('1', 'i'), new Pair('0', 'o'), new Pair('5', 's'), new Pair('$', 's'), new Pair('7', 't'), new Pair('8', 'b'), new Pair('9', 'g'), new Pair('v', 'u')};
        // Sized for the eleven pairs above; insertion order follows the array.
        LinkedHashMap leetLetters = new LinkedHashMap(MapsKt.mapCapacity(11));
        MapsKt.putAll(leetLetters, leetPairs);
        leetMap = leetLetters;
        phraseRegex = new Regex("(?<![\\p{L}\\p{N}])(?:[\\p{L}\\p{N}][\\s.\\-_*,]+){2,}[\\p{L}\\p{N}](?![\\p{L}\\p{N}])");
        // Splits on any run of whitespace, so the line breaks and indentation inside the literal
        // count as separators. For example, "culera\n        joto" yields "culera" and "joto".
        Pattern badWordSeparator = Pattern.compile("\\s+");
        Intrinsics.checkNotNullExpressionValue(badWordSeparator, "compile(...)");
        // A limit of 0 puts no cap on the number of pieces.
        StringsKt.requireNonNegativeLimit(0);
        Matcher badWordMatcher = badWordSeparator.matcher("puta puto putas putos mierda verga vergas pendejo pendeja pendejos culo culos culero culera\n        joto jotos zorra perra perras pinche pinches cabron cabrona cabrones marica maricon maricona gilipollas gilipolla\n        malparido malparida gonorrea hijueputa hijoputa idiota imbecil estupido estupida retrasado retrasada mongolo\n        mongolica mamon mamona mamaguevo mamahuevo huevudo culiao culiado culiada ctm csm ptm ptmr hdp vrg mrd alv nmms\n        nmm qlo kbron pene vagina tetas teta porno nopor sexo follar follo chupala chupamela mamala mamamela violar\n        violacion nazi hitler suicidate matate muerete fuck fucker fucking shit bitch bitches cunt dick pussy whore slut\n        bastard asshole nigga nigger faggot fag retard porn sex motherfucker dumbass jackass");
        // With no separator at all, the whole text becomes a one-item list.
        if (!badWordMatcher.find()) {
            badWords = CollectionsKt.listOf("puta puto putas putos mierda verga vergas pendejo pendeja pendejos culo culos culero culera\n        joto jotos zorra perra perras pinche pinches cabron cabrona cabrones marica maricon maricona gilipollas gilipolla\n        malparido malparida gonorrea hijueputa hijoputa idiota imbecil estupido estupida retrasado retrasada mongolo\n        mongolica mamon mamona mamaguevo mamahuevo huevudo culiao culiado culiada ctm csm ptm ptmr hdp vrg mrd alv nmms\n        nmm qlo kbron pene vagina tetas teta porno nopor sexo follar follo chupala chupamela mamala mamamela violar\n        violacion nazi hitler suicidate matate muerete fuck fucker fucking shit bitch bitches cunt dick pussy whore slut\n        bastard asshole nigga nigger faggot fag retard porn sex motherfucker dumbass jackass".toString());
        } else {
            ArrayList badWordList = new ArrayList(10);
            int badWordStart = 0;
            do {
                // Each pass adds the text from the previous separator's end to this separator's
                // start, then moves the start past the separator.
                badWordList.add("puta puto putas putos mierda verga vergas pendejo pendeja pendejos culo culos culero culera\n        joto jotos zorra perra perras pinche pinches cabron cabrona cabrones marica maricon maricona gilipollas gilipolla\n        malparido malparida gonorrea hijueputa hijoputa idiota imbecil estupido estupida retrasado retrasada mongolo\n        mongolica mamon mamona mamaguevo mamahuevo huevudo culiao culiado culiada ctm csm ptm ptmr hdp vrg mrd alv nmms\n        nmm qlo kbron pene vagina tetas teta porno nopor sexo follar follo chupala chupamela mamala mamamela violar\n        violacion nazi hitler suicidate matate muerete fuck fucker fucking shit bitch bitches cunt dick pussy whore slut\n        bastard asshole nigga nigger faggot fag retard porn sex motherfucker dumbass jackass".subSequence(badWordStart, badWordMatcher.start()).toString());
                badWordStart = badWordMatcher.end();
            } while (badWordMatcher.find());
            // The loop ends after the last separator, so the final word, from that separator's end
            // to the fixed end index 780, is added here.
            badWordList.add("puta puto putas putos mierda verga vergas pendejo pendeja pendejos culo culos culero culera\n        joto jotos zorra perra perras pinche pinches cabron cabrona cabrones marica maricon maricona gilipollas gilipolla\n        malparido malparida gonorrea hijueputa hijoputa idiota imbecil estupido estupida retrasado retrasada mongolo\n        mongolica mamon mamona mamaguevo mamahuevo huevudo culiao culiado culiada ctm csm ptm ptmr hdp vrg mrd alv nmms\n        nmm qlo kbron pene vagina tetas teta porno nopor sexo follar follo chupala chupamela mamala mamamela violar\n        violacion nazi hitler suicidate matate muerete fuck fucker fucking shit bitch bitches cunt dick pussy whore slut\n        bastard asshole nigga nigger faggot fag retard porn sex motherfucker dumbass jackass".subSequence(badWordStart, 780).toString());
            badWords = badWordList;
        }
        // Same splitting as for the word list above, applied to the stem list.
        Pattern stemSeparator = Pattern.compile("\\s+");
        Intrinsics.checkNotNullExpressionValue(stemSeparator, "compile(...)");
        StringsKt.requireNonNegativeLimit(0);
        Matcher stemMatcher = stemSeparator.matcher("puta puto putit putill pute verg pendej mierd ching culer cabron maric malparid gonorre hijueput\n        hijoput mamaguev mamahuev conchetu conchatu conchesu conchasu culia fuck fuk fck shit bitch cunt whor slut fagot\n        porn pajer pajin polluda chupapij");
        if (!stemMatcher.find()) {
            obfuscatedBadWords = CollectionsKt.listOf("puta puto putit putill pute verg pendej mierd ching culer cabron maric malparid gonorre hijueput\n        hijoput mamaguev mamahuev conchetu conchatu conchesu conchasu culia fuck fuk fck shit bitch cunt whor slut fagot\n        porn pajer pajin polluda chupapij".toString());
        } else {
            ArrayList stemList = new ArrayList(10);
            int stemStart = 0;
            do {
                stemList.add("puta puto putit putill pute verg pendej mierd ching culer cabron maric malparid gonorre hijueput\n        hijoput mamaguev mamahuev conchetu conchatu conchesu conchasu culia fuck fuk fck shit bitch cunt whor slut fagot\n        porn pajer pajin polluda chupapij".subSequence(stemStart, stemMatcher.start()).toString());
                stemStart = stemMatcher.end();
            } while (stemMatcher.find());
            // Adds the last stem, ending at the fixed index 259.
            stemList.add("puta puto putit putill pute verg pendej mierd ching culer cabron maric malparid gonorre hijueput\n        hijoput mamaguev mamahuev conchetu conchatu conchesu conchasu culia fuck fuk fck shit bitch cunt whor slut fagot\n        porn pajer pajin polluda chupapij".subSequence(stemStart, 259).toString());
            obfuscatedBadWords = stemList;
        }
        Pattern shortStemSeparator = Pattern.compile("\\s+");
        Intrinsics.checkNotNullExpressionValue(shortStemSeparator, "compile(...)");
        StringsKt.requireNonNegativeLimit(0);
        Matcher shortStemMatcher = shortStemSeparator.matcher("hijodeputa hijueputa pendej chingad mierda verga fuck shit bitch malparid mamaguev\n        conchetumare conchatumadre culiao");
        if (!shortStemMatcher.find()) {
            spanishBadWords = CollectionsKt.listOf("hijodeputa hijueputa pendej chingad mierda verga fuck shit bitch malparid mamaguev\n        conchetumare conchatumadre culiao".toString());
        } else {
            ArrayList shortStemList = new ArrayList(10);
            int shortStemStart = 0;
            do {
                shortStemList.add("hijodeputa hijueputa pendej chingad mierda verga fuck shit bitch malparid mamaguev\n        conchetumare conchatumadre culiao".subSequence(shortStemStart, shortStemMatcher.start()).toString());
                shortStemStart = shortStemMatcher.end();
            } while (shortStemMatcher.find());
            // Adds the last entry, ending at the fixed index 124.
            shortStemList.add("hijodeputa hijueputa pendej chingad mierda verga fuck shit bitch malparid mamaguev\n        conchetumare conchatumadre culiao".subSequence(shortStemStart, 124).toString());
            spanishBadWords = shortStemList;
        }
        String[] delimiters = {" "};
        // The delimiter is a single space, not empty, so the else branch splits the exception list
        // on each space. This list has no line breaks, so single spaces are enough.
        if (delimiters[0].length() == 0) {
            List<String> parts = StringsKt.split("verguenza verguenzas putin maricela marichu chingon chingona computad diputad disputa reputa imputa", delimiters, false, 0);
            List exceptionList = new ArrayList(CollectionsKt.collectionSizeOrDefault(parts, 10));
            Iterator it = parts.iterator();
            while (it.hasNext()) {
                exceptionList.add(it.next());
            }
            exceptions = exceptionList;
        } else {
            exceptions = StringsKt.split("verguenza verguenzas putin maricela marichu chingon chingona computad diputad disputa reputa imputa", new String[]{" "}, false, 0);
        }
        // Empty until setCustomWords runs, so by default custom words flag nothing.
        customWords = SetsKt.emptySet();
        exactWords = LazyKt.lazy(VoiceListTask.badWords);
        prefixStems = LazyKt.lazy(VoiceListTask.obfuscatedBadWords);
        embeddedStems = LazyKt.lazy(VoiceListTask.spanishBadWords);
        allowedPrefixes = LazyKt.lazy(VoiceListTask.exceptions);
    }

    public static boolean isOffensive(String word) {
        String normalized = normalizeWord(word);
        // A word with no letters left, such as "!?" or "26", is never offensive. Digits that
        // leetMap maps do survive, so "1" becomes "i" and is still checked.
        if (normalized.length() == 0) {
            return false;
        }
        // A word starting with an allowed prefix is never offensive
        List allowed = (List) allowedPrefixes.getValue();
        Iterator it = allowed.iterator();
        while (it.hasNext()) {
            // Prefixes are compared case-sensitively against normalized text, so a prefix with a
            // capital or a doubled letter can never match.
            if (StringsKt.startsWith(normalized, (String) it.next(), false)) {
                return false;
            }
        }
        // The tests run in order and stop at the first hit: the exact-word set, the custom set,
        // any stem the word starts with, then any stem found anywhere inside it.
        return ((Set) exactWords.getValue()).contains(normalized) || customWords.contains(normalized) || ((List<String>) prefixStems.getValue()).stream().anyMatch(prefix -> StringsKt.startsWith(normalized, prefix, false)) || ((List<String>) embeddedStems.getValue()).stream().anyMatch(stem -> StringsKt.contains(normalized, stem, false));
    }

    // Lowercases, strips accents, maps leetspeak, keeps only a-z and collapses repeated letters
    public static String normalizeWord(String word) {
        Intrinsics.checkNotNullParameter(word, "word");
        // Locale.ROOT keeps lowercasing independent of the device language. Lowercasing comes
        // first so that the lowercase leetMap keys and the a-z filter also cover capital letters.
        String lowerCase = word.toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
        // NFKD splits an accented letter into its base letter plus a combining mark, so removing
        // \p{M} turns "á" into "a" and "ñ" into "n". Doing this before the [^a-z] filter keeps
        // those base letters instead of dropping the whole character.
        String decomposed = Normalizer.normalize(lowerCase, Normalizer.Form.NFKD);
        Intrinsics.checkNotNullExpressionValue(decomposed, "normalize(...)");
        Pattern combiningMark = Pattern.compile("\\p{M}");
        Intrinsics.checkNotNullExpressionValue(combiningMark, "compile(...)");
        String unaccented = combiningMark.matcher(decomposed).replaceAll("");
        Intrinsics.checkNotNullExpressionValue(unaccented, "replaceAll(...)");
        ArrayList mapped = new ArrayList(unaccented.length());
        for (int i = 0; i < unaccented.length(); i++) {
            char c = unaccented.charAt(i);
            // Characters with no leetMap entry pass through unchanged. Mapping runs before the a-z
            // filter so that '4' or '$' become letters instead of being removed.
            Character letter = (Character) leetMap.get(Character.valueOf(c));
            if (letter != null) {
                c = letter.charValue();
            }
            mapped.add(Character.valueOf(c));
        }
        // A limit of -1 means no truncation, so every character is joined with no separator.
        String joined = CollectionsKt.joinToString(mapped, "", "", "", -1, "...", null);
        Pattern nonLetter = Pattern.compile("[^a-z]");
        Intrinsics.checkNotNullExpressionValue(nonLetter, "compile(...)");
        String lettersOnly = nonLetter.matcher(joined).replaceAll("");
        Intrinsics.checkNotNullExpressionValue(lettersOnly, "replaceAll(...)");
        Pattern repeatedChar = Pattern.compile("(.)\\1+");
        Intrinsics.checkNotNullExpressionValue(repeatedChar, "compile(...)");
        // Collapsing last also merges letters made equal by mapping: "P@$$!" becomes "p@$$!", then
        // "pass!", then "pass", then "pas".
        String collapsed = repeatedChar.matcher(lettersOnly).replaceAll("$1");
        Intrinsics.checkNotNullExpressionValue(collapsed, "replaceAll(...)");
        return collapsed;
    }

    public static void setCustomWords(String csv) {
        Intrinsics.checkNotNullParameter(csv, "csv");
        // Commas, newlines and spaces all separate words. Consecutive separators give empty
        // pieces, so "Foo, BAR\n" splits into "Foo", "", "BAR", "".
        Iterable parts = StringsKt.split(csv, new char[]{',', '\n', ' '}, false, 0);
        List normalized = new ArrayList(CollectionsKt.collectionSizeOrDefault(parts, 10));
        for (String part : (Iterable<String>) parts) {
            normalized.add(normalizeWord(part));
        }
        List nonEmpty = new ArrayList();
        Iterator it = normalized.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            // Pieces that normalize to nothing, such as "" or "!!", are dropped, so "Foo, BAR\n"
            // ends as {"fo", "bar"}.
            if (((String) next).length() > 0) {
                nonEmpty.add(next);
            }
        }
        // toSet merges duplicates after normalizing: "Perro" and "perro!" both become "pero" and
        // are stored once.
        customWords = CollectionsKt.toSet(nonEmpty);
    }
}
