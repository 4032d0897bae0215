package app.ui;

import java.util.Comparator;
import java.util.Locale;
import java.util.Set;

import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.internal.Intrinsics;

/** Ordena poniendo primero a los usuarios cuyo nombre está en el conjunto. */
public final class IgnoredLastComparator implements Comparator {
	public final Set ignoredSet;

	public IgnoredLastComparator(final Set ignoredSet) {
		this.ignoredSet = ignoredSet;
	}

	@Override
	public int compare(final Object o, final Object o2) {
		final SeenUser u2 = (SeenUser) o2;
		final String s = u2.name.toLowerCase(Locale.ROOT);
		Intrinsics.checkNotNullExpressionValue((Object) s, "toLowerCase(...)");
		final Boolean contains = ignoredSet.contains(s);
		final SeenUser u3 = (SeenUser) o;
		final String s2 = u3.name.toLowerCase(Locale.ROOT);
		Intrinsics.checkNotNullExpressionValue((Object) s2, "toLowerCase(...)");
		// o2's flag comes first, so a user in the set sorts before one who is not. Equal flags
		// give 0. The set must hold lowercase names.
		return ComparisonsKt.compareValues(contains, ignoredSet.contains(s2));
	}
}
