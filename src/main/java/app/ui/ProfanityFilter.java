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
    public static final C.f_2 wordRegex = new C.f_2("[\\p{L}\\p{N}@$]+");
    public static final C.f_2 phraseRegex;
    public static final List badWords;
    public static final List obfuscatedBadWords;
    public static final List spanishBadWords;
    public static final List exceptions;
    /**
     * Volatile, and replaced as a whole set rather than edited, so readers see either the previous
     * set or the new one.
     */
    public static volatile Set customWords;
    public static final j.d_2 exactWords;
    public static final j.d_2 substringWords;
    public static final j.d_2 wordPatterns;
    public static final j.d_2 allowedPatterns;

    static {
        // Leetspeak characters and the letters they stand for
        j.b_2[] pairArr = {new j.b_2('4', 'a'), new j.b_2('@', 'a'), new j.b_2('3', 'e'), new j.b_2('1', 'i'), new j.b_2('0', 'o'), new j.b_2('5', 's'), new j.b_2('$', 's'), new j.b_2('7', 't'), new j.b_2('8', 'b'), new j.b_2('9', 'g'), new j.b_2('v', 'u')};
        // Insertion-ordered map from a leetspeak character to the letter it stands for. It is
        // sized for the eleven pairs below.
        LinkedHashMap linkedHashMap = new LinkedHashMap(k.s_2.u(11));
        k.s_2.v(linkedHashMap, pairArr);
        leetMap = linkedHashMap;
        // Matches three or more single letters or digits, each separated by spaces, dots, dashes,
        // underscores, asterisks or commas, such as "p u t a" or "f.u.c.k". The lookarounds keep
        // it from starting or ending inside a longer word.
        phraseRegex = new C.f_2("(?<![\\p{L}\\p{N}])(?:[\\p{L}\\p{N}][\\s.\\-_*,]+){2,}[\\p{L}\\p{N}](?![\\p{L}\\p{N}])");
        Pattern compile = Pattern.compile("\\s+");
        w.g.d(compile, "compile(...)");
        C.h_2.a0(0);
        // Splits the space- and newline-separated text on runs of whitespace. With no whitespace,
        // the whole text becomes a single entry.
        Matcher matcher = compile.matcher("puta puto putas putos mierda verga vergas pendejo pendeja pendejos culo culos culero culera\n        joto jotos zorra perra perras pinche pinches cabron cabrona cabrones marica maricon maricona gilipollas gilipolla\n        malparido malparida gonorrea hijueputa hijoputa idiota imbecil estupido estupida retrasado retrasada mongolo\n        mongolica mamon mamona mamaguevo mamahuevo huevudo culiao culiado culiada ctm csm ptm ptmr hdp vrg mrd alv nmms\n        nmm qlo kbron pene vagina tetas teta porno nopor sexo follar follo chupala chupamela mamala mamamela violar\n        violacion nazi hitler suicidate matate muerete fuck fucker fucking shit bitch bitches cunt dick pussy whore slut\n        bastard asshole nigga nigger faggot fag retard porn sex motherfucker dumbass jackass");
        if (!matcher.find()) {
            badWords = L.m_2.s("puta puto putas putos mierda verga vergas pendejo pendeja pendejos culo culos culero culera\n        joto jotos zorra perra perras pinche pinches cabron cabrona cabrones marica maricon maricona gilipollas gilipolla\n        malparido malparida gonorrea hijueputa hijoputa idiota imbecil estupido estupida retrasado retrasada mongolo\n        mongolica mamon mamona mamaguevo mamahuevo huevudo culiao culiado culiada ctm csm ptm ptmr hdp vrg mrd alv nmms\n        nmm qlo kbron pene vagina tetas teta porno nopor sexo follar follo chupala chupamela mamala mamamela violar\n        violacion nazi hitler suicidate matate muerete fuck fucker fucking shit bitch bitches cunt dick pussy whore slut\n        bastard asshole nigga nigger faggot fag retard porn sex motherfucker dumbass jackass".toString());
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
        w.g.d(compile2, "compile(...)");
        C.h_2.a0(0);
        // Word stems for disguised spellings, split the same way as badWords.
        Matcher matcher2 = compile2.matcher("puta puto putit putill pute verg pendej mierd ching culer cabron maric malparid gonorre hijueput\n        hijoput mamaguev mamahuev conchetu conchatu conchesu conchasu culia fuck fuk fck shit bitch cunt whor slut fagot\n        porn pajer pajin polluda chupapij");
        if (!matcher2.find()) {
            obfuscatedBadWords = L.m_2.s("puta puto putit putill pute verg pendej mierd ching culer cabron maric malparid gonorre hijueput\n        hijoput mamaguev mamahuev conchetu conchatu conchesu conchasu culia fuck fuk fck shit bitch cunt whor slut fagot\n        porn pajer pajin polluda chupapij".toString());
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
        w.g.d(compile3, "compile(...)");
        C.h_2.a0(0);
        // Short stem list, split the same way as badWords.
        Matcher matcher3 = compile3.matcher("hijodeputa hijueputa pendej chingad mierda verga fuck shit bitch malparid mamaguev\n        conchetumare conchatumadre culiao");
        if (!matcher3.find()) {
            spanishBadWords = L.m_2.s("hijodeputa hijueputa pendej chingad mierda verga fuck shit bitch malparid mamaguev\n        conchetumare conchatumadre culiao".toString());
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
            C.c_2 parts = C.h_2.W("verguenza verguenzas putin maricela marichu chingon chingona computad diputad disputa reputa imputa", delimiters, false, 0);
            B.e_2 iterable = new B.e_2(parts);
            List exceptionList = new ArrayList(k.j_2.K(iterable));
            Iterator it = parts.iterator();
            while (it.hasNext()) {
                exceptionList.add(C.h_2.d0("verguenza verguenzas putin maricela marichu chingon chingona computad diputad disputa reputa imputa", (z.c_2) it.next()));
            }
            exceptions = exceptionList;
        } else {
            // Exceptions are split on single spaces only.
            exceptions = C.h_2.b0(0, "verguenza verguenzas putin maricela marichu chingon chingona computad diputad disputa reputa imputa", " ", false);
        }
        // There are no custom words until setCustomWords is called.
        customWords = k.r_2.a;
        exactWords = new j.d_2(VoiceListTask.customVoices);
        substringWords = new j.d_2(VoiceListTask.localVoices);
        wordPatterns = new j.d_2(VoiceListTask.favoriteVoices);
        allowedPatterns = new j.d_2(VoiceListTask.allVoices);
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
        List list = (List) allowedPatterns.a();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            if (C.p_2.N(normalizeWord, (String) it.next(), false)) {
                return false;
            }
        }
        // Checks run from cheapest to costliest: set lookups first, then prefix scans, then
        // pattern matches. The first hit returns true.
        return ((Set) exactWords.a()).contains(normalizeWord) || customWords.contains(normalizeWord) || ((List<String>) substringWords.a()).stream().anyMatch(prefix -> C.p_2.N(normalizeWord, prefix, false)) || ((List<String>) wordPatterns.a()).stream().anyMatch(pattern -> C.h_2.P(normalizeWord, pattern));
    }

    // Lowercases, strips accents, maps leetspeak, keeps only a-z and collapses repeated letters
    public static String normalizeWord(String word) {
        w.g.e(word, "word");
        // Locale.ROOT keeps lowercasing the same on every device locale.
        String lowerCase = word.toLowerCase(Locale.ROOT);
        w.g.d(lowerCase, "toLowerCase(...)");
        // NFKD splits an accented letter into its base letter plus a combining mark, and the next
        // step removes the mark.
        String normalize = Normalizer.normalize(lowerCase, Normalizer.Form.NFKD);
        w.g.d(normalize, "normalize(...)");
        Pattern compile = Pattern.compile("\\p{M}");
        w.g.d(compile, "compile(...)");
        String replaceAll = compile.matcher(normalize).replaceAll("");
        w.g.d(replaceAll, "replaceAll(...)");
        ArrayList arrayList = new ArrayList(replaceAll.length());
        for (int i2 = 0; i2 < replaceAll.length(); i2++) {
            char charAt = replaceAll.charAt(i2);
            Character ch = (Character) leetMap.get(Character.valueOf(charAt));
            if (ch != null) {
                charAt = ch.charValue();
            }
            arrayList.add(Character.valueOf(charAt));
        }
        String joined = k.h_2.Q(arrayList, "", null, null, null, 62);
        // This runs after leet mapping, so digits, '@' and '$' are turned into letters before
        // non-letters are dropped.
        Pattern compile2 = Pattern.compile("[^a-z]");
        w.g.d(compile2, "compile(...)");
        String replaceAll2 = compile2.matcher(joined).replaceAll("");
        w.g.d(replaceAll2, "replaceAll(...)");
        // Any run of one repeated character shrinks to a single character, so stretched spellings
        // like "fuuuuck" match.
        Pattern compile3 = Pattern.compile("(.)\\1+");
        w.g.d(compile3, "compile(...)");
        String replaceAll3 = compile3.matcher(replaceAll2).replaceAll("$1");
        w.g.d(replaceAll3, "replaceAll(...)");
        return replaceAll3;
    }

    /**
     * Accepts words separated by commas, newlines or spaces. Each word is normalized the same way
     * as checked input, so the two compare in the same form.
     */
    public static void setCustomWords(String csv) {
        w.g.e(csv, "csv");
        Iterable parts = C.h_2.c0(csv, new char[]{',', '\n', ' '});
        List arrayList = new ArrayList(k.j_2.K(parts));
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
        customWords = k.h_2.W(arrayList2);
    }
}
