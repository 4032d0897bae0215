/*
 * Applies a search box's current text to the activity's filter state and redraws the matching list
 * in place; the Javadoc gives the two modes.
 */
package app.ui;

import android.widget.EditText;
import android.widget.LinearLayout;

import com.callevik.app.MainActivity;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

/**
 * Mode 0 stores the search text in giftQuery and rebuilds the gift list. Other modes store
 * userQuery and rebuild the name filter page.
 */
public final class SaveActionRunner extends Lambda implements Function0 {
    public final int mode;
    public final MainActivity activity;
    public final EditText input;
    public final LinearLayout container;

    public SaveActionRunner(MainActivity activity, EditText input, LinearLayout container, int mode) {
        super(0);
        this.mode = mode;
        this.activity = activity;
        this.input = input;
        this.container = container;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0:
                // The text is read when the action runs, not when it was created.
                String searchText = this.input.getText().toString();
                activity.giftQuery = searchText;
                // Resetting the count to 60 starts each new search from the first page and undoes
                // any expansion made by MessageListBuilder mode 1.
                activity.visibleGiftCount = 60;
                SettingsPage.fillGiftList(this.container, activity);
                break;
            default:
                String nameFilter = this.input.getText().toString();
                // Unlike the gift branch, this branch resets no count.
                activity.userQuery = nameFilter;
                SettingsLambda.buildViewers(this.container, activity);
                break;
        }
        return Unit.INSTANCE;
    }
}
