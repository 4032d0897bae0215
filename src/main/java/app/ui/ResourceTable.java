/*
 * Read-only view over a map from field numbers to lists of values. Each getter looks only at the
 * first value in a field's list and checks its type before returning it. getSubTable passes a
 * field's bytes to Wire.read to produce a nested table.
 */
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

    public final Map entries;

    public ResourceTable(Map map) {
        this.entries = map;
    }

    public final byte[] getBytes(int field) {
        // Returns null when the field is absent, its list is empty, or its first value is not a
        // byte array.
        List list = (List) entries.get(Integer.valueOf(field));
        Object first = list == null ? null : CollectionsKt.firstOrNull(list);
        return first instanceof byte[] ? (byte[]) first : null;
    }

    public final long getLong(int field) {
        // A missing field or a first value that is not a Long yields 0, so an absent field and a
        // stored zero look the same.
        List list = (List) entries.get(Integer.valueOf(field));
        Object first = list == null ? null : CollectionsKt.firstOrNull(list);
        Long value = first instanceof Long ? (Long) first : null;
        return value == null ? 0L : value.longValue();
    }

    public final ResourceTable getSubTable(int field) {
        return Wire.read(getBytes(field));
    }

    /**
     * Returns "" when there are no bytes; otherwise it decodes them as UTF-8.
     */
    public final String getString(int field) {
        byte[] bytes = getBytes(field);
        return bytes == null ? "" : new String(bytes, Charsets.UTF_8);
    }
}
