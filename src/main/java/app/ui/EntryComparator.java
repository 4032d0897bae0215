/*
 * Each mode compares second against first, which reverses natural order so a sort puts larger
 * values first. Modes 0 to 2 read Map.Entry values as int arrays (element 1), Integers or Longs.
 * Any other mode compares SeenUser.lastSeen.
 */
package app.ui;

import java.util.Comparator;
import java.util.Map;
import kotlin.comparisons.ComparisonsKt;

/** Descending comparators for map entries and seen users. */
public final class EntryComparator implements Comparator {
    public final int mode;

    public EntryComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(Object first, Object second) {
        switch (mode) {
            case 0:
                // Example: values {x,3} and {y,7} give compareValues(7, 3) > 0, so the entry
                // holding 7 sorts ahead.
                return ComparisonsKt.compareValues(((int[]) ((Map.Entry) second).getValue())[1], ((int[]) ((Map.Entry) first).getValue())[1]);
            case 1:
                return ComparisonsKt.compareValues((Integer) ((Map.Entry) second).getValue(), (Integer) ((Map.Entry) first).getValue());
            case 2:
                return ComparisonsKt.compareValues((Long) ((Map.Entry) second).getValue(), (Long) ((Map.Entry) first).getValue());
            default:
                return ComparisonsKt.compareValues(((SeenUser) second).lastSeen, ((SeenUser) first).lastSeen);
        }
    }
}
