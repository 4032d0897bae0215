package app.collections;

import java.util.Set;

import kotlin.collections.CollectionsKt;

/** Iterable to set, handed on to kotlin.collections (keeps the iteration order). */
public final class SetConversions {
    private SetConversions() {
    }

    public static <T> Set<T> toSet(Iterable<? extends T> iterable) {
        return CollectionsKt.toSet(iterable);
    }
}
