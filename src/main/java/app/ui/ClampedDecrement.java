/*
 * Lowers an int by one but never below zero, so 3 gives 2 and 0 stays 0; every kind value takes
 * the same path, so kind never changes the result.
 */
package app.ui;

import java.util.function.IntUnaryOperator;

public final class ClampedDecrement implements IntUnaryOperator {
    public final int kind;

    public ClampedDecrement(int kind) {
        this.kind = kind;
    }

    @Override // java.util.function.IntUnaryOperator
    public final int applyAsInt(int current) {
        switch (this.kind) {
            case 0:
                return Math.max(0, current - 1);
            case 1:
                return Math.max(0, current - 1);
            default:
                return Math.max(0, current - 1);
        }
    }
}
