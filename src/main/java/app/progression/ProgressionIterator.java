package app.progression;

import java.util.Iterator;

import kotlin.collections.IntIterator;

/** Iterator over a Progression; the field hasNext tells whether nextInt has a value left. */
public final class ProgressionIterator implements Iterator<Integer> {
    public final IntIterator iterator;
    public boolean hasNext;

    public ProgressionIterator(IntIterator iterator) {
        this.iterator = iterator;
        this.hasNext = iterator.hasNext();
    }

    public int nextInt() {
        int value = this.iterator.nextInt();
        this.hasNext = this.iterator.hasNext();
        return value;
    }

    @Override
    public boolean hasNext() {
        return this.hasNext;
    }

    @Override
    public Integer next() {
        return nextInt();
    }
}
