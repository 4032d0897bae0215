/*
 * Live event carrying two viewer numbers, count and total, with value equality: two instances are
 * equal exactly when both fields match.
 */
package app.ui;

public final class Viewers extends LiveEvent {
    public final long count;
    public final long total;

    public Viewers(long count, long total) {
        this.count = count;
        this.total = total;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Viewers)) {
            return false;
        }
        Viewers other = (Viewers) o;
        if (this.count != other.count) {
            return false;
        }
        return total == other.total;
    }

    @Override
    public final int hashCode() {
        // The hash is 31 times the hash of count plus the hash of total, using the same two fields
        // as equals.
        int result = Long.hashCode(count) * 31;
        return Long.hashCode(total) + result;
    }

    @Override
    public final String toString() {
        return "Viewers(count=" + count + ", total=" + total + ")";
    }
}
