/*
 * Opens the contact menu for one log item's user when that item's view is long-pressed, passing
 * along a MenuAction built from the same activity.
 */
package app.ui;

import android.view.View;

import com.callevik.app.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ItemLongClickListener implements View.OnLongClickListener {
    public final MainActivity activity;
    public final LogItem item;

    public ItemLongClickListener(MainActivity activity, LogItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final boolean onLongClick(View view) {
        MainActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        LogItem item = this.item;
        Intrinsics.checkNotNullParameter(item, "$it");
        MenuAction menuAction = new MenuAction(activity, 1);
        MainActivity.showContactMenu(activity, item.user, menuAction);
        // Returning true tells Android that this listener consumed the long press.
        return true;
    }
}
