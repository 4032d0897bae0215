/*
 * Click listener for MainActivity whose behaviour depends on kind. Kind 0 treats payload as a
 * TabItem, clears the navigation stack and selects that tab. Any other kind treats payload as a
 * section name and opens it as a subpage.
 */
package app.ui;

import android.view.View;

import com.callevik.app.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class MainClickHandler implements View.OnClickListener {
    public final int kind;
    public final MainActivity activity;
    public final Object payload;

    public MainClickHandler(MainActivity activity, Object payload, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.payload = payload;
    }

    @Override
    public final void onClick(View v) {
        String name;
        switch(this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                TabItem tab = (TabItem) payload;
                Intrinsics.checkNotNullParameter(tab, "$t");
                // Clearing navStack first drops any subpages that were open before the tab switch.
                activity.navStack.clear();
                activity.selectTab(tab.name);
                break;
            default:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                name = (String) payload;
                Intrinsics.checkNotNullParameter(name, "$n");
                activity.openSubpage(name, new SettingsSectionBuilder(activity, name, 1));
        }

    }
}
