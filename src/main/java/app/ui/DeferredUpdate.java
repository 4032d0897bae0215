/*
 * Runnable that applies a deferred UI change chosen by mode. Modes 0 and 1 scroll the view
 * vertically to value, and any other mode shows value as install progress on a TextView.
 */
package app.ui;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;


import kotlin.jvm.internal.Intrinsics;

/** Ajusta el desplazamiento o muestra el progreso de instalación. */
public final class DeferredUpdate implements Runnable {
	public final View view;
	public final int value;
	public final int mode;

	public DeferredUpdate(final View view, final int value, final int mode) {
		this.mode = mode;
		this.view = view;
		this.value = value;
	}

	@Override
	public void run() {
		switch (this.mode) {
			case 0:
				Intrinsics.checkNotNullParameter(view, "$v");
				view.scrollTo(0, value);
				return;
			case 1:
				final ScrollView scrollView = (ScrollView)view;
				scrollView.scrollTo(0, value);
				return;
			default:
			final TextView textView = (TextView)view;
			Intrinsics.checkNotNullParameter(textView, "$st");
			String text;
			// For example, 42 shows "42%", while 100 or more shows the installing text.
			if (value < 100) {
				text = value + "%";
			}
			else {
				text = "Instalando…";
			}
			textView.setText(text);
		}
	}
}
