package hashing;

/**
 * A step of a generated hashCode: add one field's hash to the running value, then multiply.
 */
public final class HashCombiner {
    private HashCombiner() {
    }

    public static int combine(int hash, int multiplier, String value) {
        return (hash + value.hashCode()) * multiplier;
    }
}
