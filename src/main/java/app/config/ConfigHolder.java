package app.config;

import java.util.HashMap;

/**
 * A parcel's cache of looked-up read methods, write methods or parcelizer classes, keyed by class
 * name. The caches are handed on from a parcel to its sub-parcels.
 */
public final class ConfigHolder<K, V> extends HashMap<K, V> {
}
