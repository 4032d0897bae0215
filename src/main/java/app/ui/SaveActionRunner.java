package app.ui;

import android.widget.EditText;
import android.widget.LinearLayout;

import com.callevik.app.MainActivity;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

/**
 * Mode 0 stores the search text in draftText and rebuilds the gift list. Other modes store
 * draftName and rebuild the name filter page.
 */
public final class SaveActionRunner extends Lambda implements Function0 {
    public final int mode;
    public final MainActivity activity;
    public final EditText input;
    public final LinearLayout container;

    public SaveActionRunner(MainActivity mainActivity, EditText editText, LinearLayout linearLayout, int mode) {
        super(0);
        this.mode = mode;
        this.activity = mainActivity;
        this.input = editText;
        this.container = linearLayout;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0:
                String string = this.input.getText().toString();
                MainActivity mainActivity = this.activity;
                mainActivity.draftText = string;
                // A new search resets the limit to 60, the same step MessageListBuilder adds on
                // each "more".
                mainActivity.visibleGiftCount = 60;
                SettingsPage.fillGiftList(this.container, mainActivity);
                break;
            default:
                String string2 = this.input.getText().toString();
                MainActivity mainActivity2 = this.activity;
                mainActivity2.draftName = string2;
                SettingsLambda.buildViewers(this.container, mainActivity2);
                break;
        }
        return Unit.INSTANCE;
    }
}
