package app.util;

/**
 * Two sentinels compared by identity. tag affects only toString.
 */
public final class UnitMarker {
    public static final UnitMarker UNINITIALIZED = new UnitMarker(0);
    public static final UnitMarker UNIT = new UnitMarker(1);

    public final int tag;

    public UnitMarker(int tag) {
        this.tag = tag;
    }

    @Override
    public String toString() {
        switch (tag) {
            case 1:
                return "kotlin.Unit";
            default:
                return super.toString();
        }
    }
}
