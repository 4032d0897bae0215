package app.ui;

import android.view.View;

import com.callevik.app.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ItemLongClickListener implements View.OnLongClickListener {
    public final MainActivity activity;
    public final LogItem item;

    public ItemLongClickListener(MainActivity mainActivity, LogItem logItem) {
        this.activity = mainActivity;
        this.item = logItem;
    }

    @Override
    public final boolean onLongClick(View view) {
        MainActivity mainActivity = this.activity;
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        LogItem logItem = this.item;
        Intrinsics.checkNotNullParameter(logItem, "$it");
        MenuAction menuAction = new MenuAction(mainActivity, 1);
        MainActivity.showContactMenu(mainActivity, logItem.user, menuAction);
        return true;
    }
}
