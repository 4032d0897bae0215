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

/**
 * Word lists and regexes used to judge whether a chat word is offensive. Every list is built once
 * when the class loads, and only customWords is replaced later.
 */
public abstract class ProfanityFilter {
    public static final LinkedHashMap leetMap;
    /**
     * Tokens are runs of letters and digits. '@' and '$' count as word characters so that
     * spellings like "$h1t" stay in one token for normalizeWord to map.
     */
    public static final Regex wordRegex = new Regex("[\\p{L}\\p{N}@$]+");
    public static final Regex phraseRegex;
    public static final List badWords;
    public static final List obfuscatedBadWords;
    public static final List spanishBadWords;
    public static final List exceptions;
    /**
     * Volatile, and replaced as a whole set rather than edited, so readers see either the previous
     * set or the new one.
     */
    public static volatile Set customWords;
    public static final Lazy exactWords;
    public static final Lazy substringWords;
    public static final Lazy wordPatterns;
    public static final Lazy allowedPatterns;

    static {
        // Leetspeak characters and the letters they stand for
        Pair[] pairArr = {new Pair('4', 'a'), new Pair('@', 'a'), new Pair('3', 'e'), new Pair('1', 'i'), new Pair('0', 'o'), new Pair('5', 's'), new Pair('$', 's'), new Pair('7', 't'), new Pair('8', 'b'), new Pair('9', 'g'), new Pair('v', 'u')};
        // Insertion-ordered map from a leetspeak character to the letter it stands for. It is
        // sized for the eleven pairs below.
        LinkedHashMap linkedHashMap = new LinkedHashMap(MapsKt.mapCapacity(11));
        MapsKt.putAll(linkedHashMap, pairArr);
        leetMap = linkedHashMap;
        // Matches three or more single letters or digits, each separated by spaces, dots, dashes,
        // underscores, asterisks or commas, such as "p u t a" or "f.u.c.k". The lookarounds keep
        // it from starting or ending inside a longer word.
        phraseRegex = new Regex("(?<![\\p{L}\\p{N}])(?:[\\p{L}\\p{N}][\\s.\\-_*,]+){2,}[\\p{L}\\p{N}](?![\\p{L}\\p{N}])");
        Pattern compile = Pattern.compile("\\s+");
        Intrinsics.checkNotNullExpressionValue(compile, "compile(...)");
        StringsKt.requireNonNegativeLimit(0);
        // Splits the space- and newline-separated text on runs of whitespace. With no whitespace,
        // the whole text becomes a single entry.
        Matcher matcher = compile.matcher("puta puto putas putos mierda verga vergas pendejo pendeja pendejos culo culos culero culera\n        joto jotos zorra perra perras pinche pinches cabron cabrona cabrones marica maricon maricona gilipollas gilipolla\n        malparido malparida gonorrea hijueputa hijoputa idiota imbecil estupido estupida retrasado retrasada mongolo\n        mongolica mamon mamona mamaguevo mamahuevo huevudo culiao culiado culiada ctm csm ptm ptmr hdp vrg mrd alv nmms\n        nmm qlo kbron pene vagina tetas teta porno nopor sexo follar follo chupala chupamela mamala mamamela violar\n        violacion nazi hitler suicidate matate muerete fuck fucker fucking shit bitch bitches cunt dick pussy whore slut\n        bastard asshole nigga nigger faggot fag retard porn sex motherfucker dumbass jackass");
        if (!matcher.find()) {
            badWords = CollectionsKt.listOf("puta puto putas putos mierda verga vergas pendejo pendeja pendejos culo culos culero culera\n        joto jotos zorra perra perras pinche pinches cabron cabrona cabrones marica maricon maricona gilipollas gilipolla\n        malparido malparida gonorrea hijueputa hijoputa idiota imbecil estupido estupida retrasado retrasada mongolo\n        mongolica mamon mamona mamaguevo mamahuevo huevudo culiao culiado culiada ctm csm ptm ptmr hdp vrg mrd alv nmms\n        nmm qlo kbron pene vagina tetas teta porno nopor sexo follar follo chupala chupamela mamala mamamela violar\n        violacion nazi hitler suicidate matate muerete fuck fucker fucking shit bitch bitches cunt dick pussy whore slut\n        bastard asshole nigga nigger faggot fag retard porn sex motherfucker dumbass jackass".toString());
        } else {
            ArrayList arrayList = new ArrayList(10);
            int i2 = 0;
            do {
                arrayList.add("puta puto putas putos mierda verga vergas pendejo pendeja pendejos culo culos culero culera\n        joto jotos zorra perra perras pinche pinches cabron cabrona cabrones marica maricon maricona gilipollas gilipolla\n        malparido malparida gonorrea hijueputa hijoputa idiota imbecil estupido estupida retrasado retrasada mongolo\n        mongolica mamon mamona mamaguevo mamahuevo huevudo culiao culiado culiada ctm csm ptm ptmr hdp vrg mrd alv nmms\n        nmm qlo kbron pene vagina tetas teta porno nopor sexo follar follo chupala chupamela mamala mamamela violar\n        violacion nazi hitler suicidate matate muerete fuck fucker fucking shit bitch bitches cunt dick pussy whore slut\n        bastard asshole nigga nigger faggot fag retard porn sex motherfucker dumbass jackass".subSequence(i2, matcher.start()).toString());
                i2 = matcher.end();
            } while (matcher.find());
            // The text after the last whitespace run becomes the final word.
            arrayList.add("puta puto putas putos mierda verga vergas pendejo pendeja pendejos culo culos culero culera\n        joto jotos zorra perra perras pinche pinches cabron cabrona cabrones marica maricon maricona gilipollas gilipolla\n        malparido malparida gonorrea hijueputa hijoputa idiota imbecil estupido estupida retrasado retrasada mongolo\n        mongolica mamon mamona mamaguevo mamahuevo huevudo culiao culiado culiada ctm csm ptm ptmr hdp vrg mrd alv nmms\n        nmm qlo kbron pene vagina tetas teta porno nopor sexo follar follo chupala chupamela mamala mamamela violar\n        violacion nazi hitler suicidate matate muerete fuck fucker fucking shit bitch bitches cunt dick pussy whore slut\n        bastard asshole nigga nigger faggot fag retard porn sex motherfucker dumbass jackass".subSequence(i2, 780).toString());
            badWords = arrayList;
        }
        Pattern compile2 = Pattern.compile("\\s+");
        Intrinsics.checkNotNullExpressionValue(compile2, "compile(...)");
        StringsKt.requireNonNegativeLimit(0);
        // Word stems for disguised spellings, split the same way as badWords.
        Matcher matcher2 = compile2.matcher("puta puto putit putill pute verg pendej mierd ching culer cabron maric malparid gonorre hijueput\n        hijoput mamaguev mamahuev conchetu conchatu conchesu conchasu culia fuck fuk fck shit bitch cunt whor slut fagot\n        porn pajer pajin polluda chupapij");
        if (!matcher2.find()) {
            obfuscatedBadWords = CollectionsKt.listOf("puta puto putit putill pute verg pendej mierd ching culer cabron maric malparid gonorre hijueput\n        hijoput mamaguev mamahuev conchetu conchatu conchesu conchasu culia fuck fuk fck shit bitch cunt whor slut fagot\n        porn pajer pajin polluda chupapij".toString());
        } else {
            ArrayList arrayList2 = new ArrayList(10);
            int i3 = 0;
            do {
                arrayList2.add("puta puto putit putill pute verg pendej mierd ching culer cabron maric malparid gonorre hijueput\n        hijoput mamaguev mamahuev conchetu conchatu conchesu conchasu culia fuck fuk fck shit bitch cunt whor slut fagot\n        porn pajer pajin polluda chupapij".subSequence(i3, matcher2.start()).toString());
                i3 = matcher2.end();
            } while (matcher2.find());
            arrayList2.add("puta puto putit putill pute verg pendej mierd ching culer cabron maric malparid gonorre hijueput\n        hijoput mamaguev mamahuev conchetu conchatu conchesu conchasu culia fuck fuk fck shit bitch cunt whor slut fagot\n        porn pajer pajin polluda chupapij".subSequence(i3, 259).toString());
            obfuscatedBadWords = arrayList2;
        }
        Pattern compile3 = Pattern.compile("\\s+");
        Intrinsics.checkNotNullExpressionValue(compile3, "compile(...)");
        StringsKt.requireNonNegativeLimit(0);
        // Short stem list, split the same way as badWords.
        Matcher matcher3 = compile3.matcher("hijodeputa hijueputa pendej chingad mierda verga fuck shit bitch malparid mamaguev\n        conchetumare conchatumadre culiao");
        if (!matcher3.find()) {
            spanishBadWords = CollectionsKt.listOf("hijodeputa hijueputa pendej chingad mierda verga fuck shit bitch malparid mamaguev\n        conchetumare conchatumadre culiao".toString());
        } else {
            ArrayList arrayList3 = new ArrayList(10);
            int i4 = 0;
            do {
                arrayList3.add("hijodeputa hijueputa pendej chingad mierda verga fuck shit bitch malparid mamaguev\n        conchetumare conchatumadre culiao".subSequence(i4, matcher3.start()).toString());
                i4 = matcher3.end();
            } while (matcher3.find());
            arrayList3.add("hijodeputa hijueputa pendej chingad mierda verga fuck shit bitch malparid mamaguev\n        conchetumare conchatumadre culiao".subSequence(i4, 124).toString());
            spanishBadWords = arrayList3;
        }
        String[] delimiters = {" "};
        if (delimiters[0].length() == 0) {
            List<String> parts = StringsKt.split("verguenza verguenzas putin maricela marichu chingon chingona computad diputad disputa reputa imputa", delimiters, false, 0);
            Iterable iterable = parts;
            List exceptionList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
            Iterator it = parts.iterator();
            while (it.hasNext()) {
                exceptionList.add(it.next());
            }
            exceptions = exceptionList;
        } else {
            // Exceptions are split on single spaces only.
            exceptions = StringsKt.split("verguenza verguenzas putin maricela marichu chingon chingona computad diputad disputa reputa imputa", new String[]{" "}, false, 0);
        }
        // There are no custom words until setCustomWords is called.
        customWords = SetsKt.emptySet();
        exactWords = LazyKt.lazy(VoiceListTask.customVoices);
        substringWords = LazyKt.lazy(VoiceListTask.localVoices);
        wordPatterns = LazyKt.lazy(VoiceListTask.favoriteVoices);
        allowedPatterns = LazyKt.lazy(VoiceListTask.allVoices);
    }

    /**
     * Returns false when nothing survives normalizeWord, such as "!!!" or an empty string.
     */
    public static boolean isOffensive(String str) {
        String normalizeWord = normalizeWord(str);
        if (normalizeWord.length() == 0) {
            return false;
        }
        // A word starting with an allowed prefix is never offensive
        List list = (List) allowedPatterns.getValue();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            if (StringsKt.startsWith(normalizeWord, (String) it.next(), false)) {
                return false;
            }
        }
        // Checks run from cheapest to costliest: set lookups first, then prefix scans, then
        // pattern matches. The first hit returns true.
        return ((Set) exactWords.getValue()).contains(normalizeWord) || customWords.contains(normalizeWord) || ((List<String>) substringWords.getValue()).stream().anyMatch(prefix -> StringsKt.startsWith(normalizeWord, prefix, false)) || ((List<String>) wordPatterns.getValue()).stream().anyMatch(pattern -> StringsKt.contains(normalizeWord, pattern, false));
    }

    // Lowercases, strips accents, maps leetspeak, keeps only a-z and collapses repeated letters
    public static String normalizeWord(String word) {
        Intrinsics.checkNotNullParameter(word, "word");
        // Locale.ROOT keeps lowercasing the same on every device locale.
        String lowerCase = word.toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
        // NFKD splits an accented letter into its base letter plus a combining mark, and the next
        // step removes the mark.
        String normalize = Normalizer.normalize(lowerCase, Normalizer.Form.NFKD);
        Intrinsics.checkNotNullExpressionValue(normalize, "normalize(...)");
        Pattern compile = Pattern.compile("\\p{M}");
        Intrinsics.checkNotNullExpressionValue(compile, "compile(...)");
        String replaceAll = compile.matcher(normalize).replaceAll("");
        Intrinsics.checkNotNullExpressionValue(replaceAll, "replaceAll(...)");
        ArrayList arrayList = new ArrayList(replaceAll.length());
        for (int i2 = 0; i2 < replaceAll.length(); i2++) {
            char charAt = replaceAll.charAt(i2);
            Character ch = (Character) leetMap.get(Character.valueOf(charAt));
            if (ch != null) {
                charAt = ch.charValue();
            }
            arrayList.add(Character.valueOf(charAt));
        }
        String joined = CollectionsKt.joinToString(arrayList, "", "", "", -1, "...", null);
        // This runs after leet mapping, so digits, '@' and '$' are turned into letters before
        // non-letters are dropped.
        Pattern compile2 = Pattern.compile("[^a-z]");
        Intrinsics.checkNotNullExpressionValue(compile2, "compile(...)");
        String replaceAll2 = compile2.matcher(joined).replaceAll("");
        Intrinsics.checkNotNullExpressionValue(replaceAll2, "replaceAll(...)");
        // Any run of one repeated character shrinks to a single character, so stretched spellings
        // like "fuuuuck" match.
        Pattern compile3 = Pattern.compile("(.)\\1+");
        Intrinsics.checkNotNullExpressionValue(compile3, "compile(...)");
        String replaceAll3 = compile3.matcher(replaceAll2).replaceAll("$1");
        Intrinsics.checkNotNullExpressionValue(replaceAll3, "replaceAll(...)");
        return replaceAll3;
    }

    /**
     * Accepts words separated by commas, newlines or spaces. Each word is normalized the same way
     * as checked input, so the two compare in the same form.
     */
    public static void setCustomWords(String csv) {
        Intrinsics.checkNotNullParameter(csv, "csv");
        Iterable parts = StringsKt.split(csv, new char[]{',', '\n', ' '}, false, 0);
        List arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(parts, 10));
        for (String part : (Iterable<String>) parts) {
            arrayList.add(normalizeWord(part));
        }
        List arrayList2 = new ArrayList();
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            // Drops empty entries left by repeated separators or by words with no letters.
            if (((String) next).length() > 0) {
                arrayList2.add(next);
            }
        }
        customWords = CollectionsKt.toSet(arrayList2);
    }
}
