package app.progression;

import kotlin.ranges.IntProgression;

/** The progression first..last by step. */
public final class IntSpan extends Progression {
    public IntSpan(int first, int last, int step) {
        super(IntProgression.Companion.fromClosedRange(first, last, step));
    }
}
