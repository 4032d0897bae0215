package app.collections;

import kotlin.collections.CollectionsKt;

/** Capacity hint for a list built from an iterable: its size when it is a collection, else 10. */
public final class SizeHints {
    private SizeHints() {
    }

    public static int collectionSize(Iterable iterable) {
        return CollectionsKt.collectionSizeOrDefault(iterable, 10);
    }
}
