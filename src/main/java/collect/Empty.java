package collect;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** The Kotlin standard library's empty list, under the name App uses. */
public final class Empty {
    public static final List LIST = CollectionsKt.emptyList();

    private Empty() {
    }
}
