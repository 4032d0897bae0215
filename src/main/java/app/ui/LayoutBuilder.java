/*
 * Lays out views two per row, as a Function1 that receives the layout to fill. Mode 0 fills one
 * row from a list of one or two views with equal weights. Any other mode splits the list into
 * pairs and, for each pair, asks the activity to build a row with a new mode-0 builder, then adds
 * that row to the column.
 */
package app.ui;

import android.view.Gravity;
import android.view.View;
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

	public LayoutBuilder(final List views, final MainActivity activity, final int mode) {
		super(1);
		this.mode = mode;
		this.items = views;
		this.activity = activity;
	}

	@Override
	public Object invoke(final Object obj) {
		switch (this.mode) {
			case 0:
				final LinearLayout row = (LinearLayout)obj;
				final List items = this.items;
				final MainActivity activity = this.activity;
				Intrinsics.checkNotNullParameter(row, "$this$row");
				row.setGravity(Gravity.TOP);
				// Width 0 with weight 1 gives each child an equal share of the row's width.
				row.addView((View)items.get(0), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
				// Only the first two views are used, and an empty list fails at items.get(0).
				if (items.size() > 1) {
					final LinearLayout.LayoutParams secondParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
					secondParams.leftMargin = activity.dp(8);
					row.addView((View)items.get(1), secondParams);
				}
				else {
					// Relleno para que un elemento solo ocupe la mitad de la fila.
					final View filler = new View(activity);
					final LinearLayout.LayoutParams fillerParams = new LinearLayout.LayoutParams(0, 1, 1.0f);
					fillerParams.leftMargin = activity.dp(8);
					row.addView(filler, fillerParams);
				}
				return Unit.INSTANCE;
			default:
			final LinearLayout col = (LinearLayout)obj;
			Intrinsics.checkNotNullParameter(col, "$this$col");
			// chunked(2) yields pairs, and an odd count leaves a final one-view list; for example,
			// five views give rows of 2, 2 and 1.
			final Iterator iterator = CollectionsKt.chunked(this.items, 2).iterator();
			int n = 0;
			while (iterator.hasNext()) {
				final List pair = (List)iterator.next();
				final int index = n + 1;
				// Guards the counter against int overflow by throwing rather than going negative.
				if (n < 0) {
					CollectionsKt.throwIndexOverflow();
					throw null;
				}
				final LinearLayout rowLayout = this.activity.buildRowLayout(new LayoutBuilder(pair, this.activity, 0));
				final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// Only rows after the first get the 8dp top gap, so the column starts with no
				// leading margin.
				if (n > 0) {
					params.topMargin = this.activity.dp(8);
				}
				col.addView(rowLayout, params);
				n = index;
			}
			return Unit.INSTANCE;
		}
	}
}
