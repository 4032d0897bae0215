package app.ui;

import android.content.DialogInterface;


import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/** Ejecuta la acción al confirmar. */
public final class ConfirmListener implements DialogInterface.OnClickListener {
	public final Function0 onYes;

	public ConfirmListener(final Function0 onYes) {
		this.onYes = onYes;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		Intrinsics.checkNotNullParameter(onYes, "$yes");
		// The button index (which) is ignored, so this must be attached only to the confirming button.
		onYes.invoke();
	}
}
