package app.ui;

import app.common.Wire;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.text.Charsets;

// valores por número de campo; de cada lista se usa el primero
public final class ResourceTable {
    public static final ResourceTable EMPTY = new ResourceTable(MapsKt.emptyMap());

    /**
     * Maps a field number to a list of values; only the first value of each list is read.
     */
    public final Map entries;

    public ResourceTable(Map map) {
        this.entries = map;
    }

    /**
     * Returns null when the field is absent or its first value is not a byte[].
     */
    public final byte[] getBytes(int i) {
        List list = (List) entries.get(Integer.valueOf(i));
        Object first = list == null ? null : CollectionsKt.firstOrNull(list);
        return first instanceof byte[] ? (byte[]) first : null;
    }

    /**
     * Returns 0 when the field is absent or its first value is not a Long.
     */
    public final long getLong(int i) {
        List list = (List) entries.get(Integer.valueOf(i));
        Object first = list == null ? null : CollectionsKt.firstOrNull(list);
        Long l = first instanceof Long ? (Long) first : null;
        return l == null ? 0L : l.longValue();
    }

    public final ResourceTable getSubTable(int i) {
        return Wire.read(getBytes(i));
    }

    /**
     * Returns "" when there are no bytes; otherwise it decodes them as UTF-8.
     */
    public final String getString(int i) {
        byte[] bytes = getBytes(i);
        return bytes == null ? "" : new String(bytes, Charsets.UTF_8);
    }
}
