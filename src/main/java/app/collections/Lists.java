package app.collections;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** List helpers, handed on to kotlin.collections. */
public final class Lists {
    private Lists() {
    }

    public static int lastIndex(List list) {
        return CollectionsKt.getLastIndex(list);
    }

    @SafeVarargs
    public static <T> List<T> listOf(T... elements) {
        return CollectionsKt.listOf(elements);
    }
}
