package app.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import com.callevik.app.MainActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Handles the dialog's button. which is ignored, so every button that has this listener adds the
 * tab.
 */
public final class InputDialogClickListener implements DialogInterface.OnClickListener {

    public final EditText input;

    public final MainActivity activity;

    public InputDialogClickListener(EditText input, MainActivity activity) {
        this.input = input;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intrinsics.checkNotNullParameter(input, "$e");
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // A name that trimming leaves empty adds no tab. Otherwise a tab with that name is built
        // by SettingsSectionBuilder in mode 1.
        String name = StringsKt.trim(input.getText().toString()).toString();
        if (!(name.length() > 0)) {
            name = null;
        }
        if (name != null) {
            activity.openSubpage(name, new SettingsSectionBuilder(activity, name, 1));
        }
    }
}
