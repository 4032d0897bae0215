package collect;

import java.util.Map;

import kotlin.collections.MapsKt;

/** Map helpers of the Kotlin standard library, under the names App uses. */
public final class Maps {
    private Maps() {
    }

    // initial capacity of a hash map meant to hold size entries
    public static int capacity(int size) {
        return MapsKt.mapCapacity(size);
    }

    // map of kotlin.Pair items, in their order
    public static Map toMap(Iterable pairs) {
        return MapsKt.toMap(pairs);
    }
}
