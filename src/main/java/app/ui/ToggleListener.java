/*
 * Forwards each checked-state change of a compound button to the stored callback, passing only the
 * new state and ignoring which button changed.
 */
package app.ui;

import android.widget.CompoundButton;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/** Pasa el nuevo estado del interruptor a onToggle. */
public final class ToggleListener implements CompoundButton.OnCheckedChangeListener {
	public final Function1 onToggle;

	public ToggleListener(final Function1 onToggle) {
		this.onToggle = onToggle;
	}

	@Override
	public void onCheckedChanged(final CompoundButton button, final boolean checked) {
		Intrinsics.checkNotNullParameter(onToggle, "$onToggle");
		onToggle.invoke(checked);
	}
}
