package app.collections;

import java.util.Set;

import kotlin.collections.SetsKt;

/** The shared empty set (kotlin's EmptySet), under the name the settings code uses. */
public final class EmptySetHolder {
    public static final Set VALUE = SetsKt.emptySet();

    private EmptySetHolder() {
    }
}
