package app.progression;

import kotlin.ranges.IntProgression;

/** An int progression (kotlin.ranges.IntProgression) with its bounds readable as fields. */
public class Progression implements Iterable<Integer> {
    public final IntProgression range;
    public final int first;
    public final int last;
    public final int step;

    public Progression(IntProgression range) {
        this.range = range;
        this.first = range.getFirst();
        this.last = range.getLast();
        this.step = range.getStep();
    }

    @Override
    public ProgressionIterator iterator() {
        return new ProgressionIterator(this.range.iterator());
    }
}
