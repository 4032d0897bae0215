package app.collections;

import java.util.List;

import kotlin.collections.ArraysKt;

/** Array helpers, handed on to kotlin.collections. */
public final class ArrayUtils {
    private ArrayUtils() {
    }

    public static <T> List<T> asList(T[] array) {
        return ArraysKt.asList(array);
    }
}
