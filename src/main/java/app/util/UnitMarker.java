package app.util;

/**
 * A sentinel compared by identity: SafeLazy's "not computed yet".
 */
public final class UnitMarker {
    public static final UnitMarker UNINITIALIZED = new UnitMarker();
}
