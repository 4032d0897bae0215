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

    public InputDialogClickListener(EditText editText, MainActivity mainActivity) {
        this.input = editText;
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        EditText e = this.input;
        Intrinsics.checkNotNullParameter(e, "$e");
        MainActivity owner = this.activity;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        // A name that trimming leaves empty adds no tab. Otherwise a tab with that name is built
        // by SettingsSectionBuilder in mode 1.
        String name = StringsKt.trim(e.getText().toString()).toString();
        if (!(name.length() > 0)) {
            name = null;
        }
        if (name != null) {
            int background = MainActivity.colorBackground;
            owner.addTab(name, new SettingsSectionBuilder(owner, name, 1));
        }
    }
}
