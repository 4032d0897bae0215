package app.ui;

import java.util.Comparator;
import java.util.Map;

/** Descending comparators for map entries and seen users. */
public final class EntryComparator implements Comparator {
    public final int mode;

    public EntryComparator(int mode) {
        this.mode = mode;
    }

    /**
     * Passing second before first makes every mode order from largest to smallest.
     */
    @Override
    public final int compare(Object first, Object second) {
        switch (mode) {
            case 0:
                // Mode 0 ranks int[] values by their element [1]; mode 1 Integer values; mode 2
                // Long values; any other mode SeenUser by lastSeen.
                return L.m_2.l(((int[]) ((Map.Entry) second).getValue())[1], ((int[]) ((Map.Entry) first).getValue())[1]);
            case 1:
                return L.m_2.l((Integer) ((Map.Entry) second).getValue(), (Integer) ((Map.Entry) first).getValue());
            case 2:
                return L.m_2.l((Long) ((Map.Entry) second).getValue(), (Long) ((Map.Entry) first).getValue());
            default:
                return L.m_2.l(((SeenUser) second).lastSeen, ((SeenUser) first).lastSeen);
        }
    }
}
