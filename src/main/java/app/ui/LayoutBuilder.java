package app.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;


import com.callevik.app.MainActivity;

import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

/** Constructor de filas. */
public final class LayoutBuilder extends Lambda implements Function1 {
	public final MainActivity activity;
	public final List items;
	public final int mode;

	/**
	 * Mode 0 builds one row from the first one or two views. Any other mode splits the list into
	 * rows of two.
	 */
	public LayoutBuilder(final List views, final MainActivity mainActivity, final int mode) {
		super(1);
		this.mode = mode;
		this.items = views;
		this.activity = mainActivity;
	}

	@Override
	public Object invoke(final Object o) {
		switch (this.mode) {
			case 0:
				final LinearLayout linearLayout = (LinearLayout)o;
				final List items = this.items;
				final MainActivity activity = this.activity;
				Intrinsics.checkNotNullParameter((Object)linearLayout, "$this$row");
				// 48 is Gravity.TOP.
				linearLayout.setGravity(48);
				// Width 0 with weight 1 and height MATCH_PARENT (-1) splits the row width equally.
				// The list must not be empty.
				linearLayout.addView((View)items.get(0), (ViewGroup.LayoutParams)new LinearLayout.LayoutParams(0, -1, 1.0f));
				if (items.size() > 1) {
					final LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(0, -1, 1.0f);
					final int colorBackground = MainActivity.colorBackground;
					linearLayoutParams.leftMargin = activity.dp(8);
					linearLayout.addView((View)items.get(1), (ViewGroup.LayoutParams)linearLayoutParams);
				}
				else {
					// Relleno para que un elemento solo ocupe la mitad de la fila.
					final View view = new View((Context)activity);
					// The filler is 1 pixel tall, so it takes width without showing.
					final LinearLayout.LayoutParams linearLayoutParams2 = new LinearLayout.LayoutParams(0, 1, 1.0f);
					final int colorBackground = MainActivity.colorBackground;
					linearLayoutParams2.leftMargin = activity.dp(8);
					linearLayout.addView(view, (ViewGroup.LayoutParams)linearLayoutParams2);
				}
				return Unit.INSTANCE;
			default:
			final LinearLayout linearLayout2 = (LinearLayout)o;
			Intrinsics.checkNotNullParameter((Object)linearLayout2, "$this$col");
			// Five views give rows of 2, 2 and 1, and the last row gets the filler.
			final Iterator iterator = CollectionsKt.chunked(this.items, 2).iterator();
			int n = 0;
			while (iterator.hasNext()) {
				final List list = (List)iterator.next();
				final int index = n + 1;
				// n goes negative only after int overflow.
				if (n < 0) {
					CollectionsKt.throwIndexOverflow();
					throw null;
				}
				final int colorBackground = MainActivity.colorBackground;
				final LinearLayout linearLayout3 = this.activity.buildRowLayout(new LayoutBuilder((List)list, this.activity, 0));
				// MATCH_PARENT width, WRAP_CONTENT (-2) height.
				final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
				// An 8 dp gap goes above every row except the first.
				if (n > 0) {
					params.topMargin = this.activity.dp(8);
				}
				linearLayout2.addView(linearLayout3, params);
				n = index;
			}
			return Unit.INSTANCE;
		}
	}
}
