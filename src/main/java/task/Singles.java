package task;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** Single-item list of the Kotlin standard library, under the name App uses. */
public final class Singles {
    private Singles() {
    }

    public static List of(Object item) {
        return CollectionsKt.listOf(item);
    }
}
