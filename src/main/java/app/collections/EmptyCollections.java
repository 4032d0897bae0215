package app.collections;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** The shared empty list (kotlin's EmptyList), under the name the parser code uses. */
public final class EmptyCollections {
    public static final List LIST = CollectionsKt.emptyList();

    private EmptyCollections() {
    }
}
