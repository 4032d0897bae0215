package app.ui;

import android.view.View;

import com.callevik.app.MainActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * For kind 0 the payload must be a TabItem. For any other kind it must be a String section name,
 * or the cast fails.
 */
public final class MainClickHandler implements View.OnClickListener {
    public final int kind;
    public final MainActivity activity;
    public final Object payload;

    public MainClickHandler(MainActivity mainActivity, Object obj, int i) {
        this.kind = i;
        this.activity = mainActivity;
        this.payload = obj;
    }

    @Override
    public final void onClick(View v) {
        String name;
        MainActivity mainActivity = this.activity;
        Object obj = this.payload;
        switch(this.kind) {
            case 0:
                int background = MainActivity.colorBackground;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                TabItem tab = (TabItem) obj;
                Intrinsics.checkNotNullParameter(tab, "$t");
                // The navigation stack is emptied before the switch, so the chosen tab is not
                // stacked on earlier screens.
                mainActivity.navStack.clear();
                mainActivity.selectTab(tab.name);
                break;
            default:
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                name = (String) obj;
                Intrinsics.checkNotNullParameter(name, "$n");
                background = MainActivity.colorBackground;
                // Opens the named settings section as its own tab.
                mainActivity.addTab(name, new SettingsSectionBuilder(mainActivity, name, 1));
        }

    }
}
