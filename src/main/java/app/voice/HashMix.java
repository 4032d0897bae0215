package app.voice;

/**
 * Steps of a generated hashCode: add one field's hash to the running value, then multiply.
 */
public final class HashMix {
    private HashMix() {
    }

    public static int mixInt(int value, int hash, int multiplier) {
        return (hash + Integer.hashCode(value)) * multiplier;
    }

    public static int mixString(int hash, int multiplier, String value) {
        return (hash + value.hashCode()) * multiplier;
    }
}
