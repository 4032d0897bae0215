package app.ui;

import android.widget.CompoundButton;

import com.callevik.app.MainActivity;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/** Pasa el nuevo estado del interruptor a onToggle. */
public final class ToggleListener implements CompoundButton.OnCheckedChangeListener {
	public final Function1 onToggle;

	public ToggleListener(final Function1 onToggle) {
		this.onToggle = onToggle;
	}

	@Override
	public void onCheckedChanged(final CompoundButton compoundButton, final boolean checked) {
		final int colorBackground = MainActivity.colorBackground;
		final Function1 onToggle = this.onToggle;
		Intrinsics.checkNotNullParameter((Object) onToggle, "$onToggle");
		// Receives the new state, boxed to Boolean. It also fires when setChecked changes the
		// state from code.
		onToggle.invoke(checked);
	}
}
