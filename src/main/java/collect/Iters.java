package collect;

import kotlin.collections.CollectionsKt;

/** Size hint of the Kotlin standard library, under the name App uses. */
public final class Iters {
    private Iters() {
    }

    // the collection's size, or 10 when the iterable has no size
    public static int sizeHint(Iterable iterable) {
        return CollectionsKt.collectionSizeOrDefault(iterable, 10);
    }
}
