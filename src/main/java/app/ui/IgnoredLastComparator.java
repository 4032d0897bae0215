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
	public int compare(final Object first, final Object second) {
		final SeenUser secondUser = (SeenUser) second;
		final String secondName = secondUser.name.toLowerCase(Locale.ROOT);
		Intrinsics.checkNotNullExpressionValue(secondName, "toLowerCase(...)");
		final Boolean secondInSet = ignoredSet.contains(secondName);
		final SeenUser firstUser = (SeenUser) first;
		final String firstName = firstUser.name.toLowerCase(Locale.ROOT);
		Intrinsics.checkNotNullExpressionValue(firstName, "toLowerCase(...)");
		// second's flag comes first, so a user in the set sorts before one who is not. Equal flags
		// give 0. The set must hold lowercase names.
		return ComparisonsKt.compareValues(secondInSet, ignoredSet.contains(firstName));
	}
}
