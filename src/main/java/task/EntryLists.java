package task;

import java.util.List;
import java.util.Map;

import kotlin.collections.MapsKt;

/** Map-to-list helper of the Kotlin standard library, under the name App uses. */
public final class EntryLists {
    private EntryLists() {
    }

    // the map's entries as kotlin.Pair items
    public static List ofMap(Map map) {
        return MapsKt.toList(map);
    }
}
