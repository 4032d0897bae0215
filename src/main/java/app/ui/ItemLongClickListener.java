package app.ui;

import android.view.View;

import com.callevik.app.MainActivity;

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
        w.g.e(mainActivity, "this$0");
        LogItem logItem = this.item;
        w.g.e(logItem, "$it");
        MenuAction menuAction = new MenuAction(mainActivity, 1);
        MainActivity.showContactMenu(mainActivity, logItem.user, menuAction);
        return true;
    }
}
