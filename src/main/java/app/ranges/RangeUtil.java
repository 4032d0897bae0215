package app.ranges;

import app.progression.Progression;

import kotlin.ranges.RangesKt;

/** Range helpers, handed on to kotlin.ranges. */
public final class RangeUtil {
    private RangeUtil() {
    }

    /** from until to: the ints from "from" up to, but not including, "to". */
    public static Progression until(int from, int to) {
        return new Progression(RangesKt.until(from, to));
    }
}
