package text;

/** String concatenation that the compiler moved out of DebugActions. */
public final class Joiner {
    private Joiner() {
    }

    public static String join(String prefix, int number) {
        return prefix + number;
    }
}
