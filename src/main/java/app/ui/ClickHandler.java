/*
 * Click listener for MainActivity whose mode picks the action: 0 starts the analysis, 1 acts as a
 * back press, and any other value shows a "Pronto" toast. ItemBuilder uses mode 1 for the back
 * arrow in its header.
 */
package app.ui;

import android.view.View;

import com.callevik.app.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ClickHandler implements View.OnClickListener {
    public final int mode;
    public final MainActivity activity;

    public ClickHandler(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MainActivity activity = this.activity;
        switch (mode) {
            case 0:
                // Each branch null-checks the captured activity under the label "this$0", so a
                // null activity throws here before any action runs.
                Intrinsics.checkNotNullParameter(activity, "this$0");
                MainActivity.startAnalysis(activity);
                return;
            case 1:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.onBackPressed();
                return;
            default:
                {
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    activity.showToast("Pronto");
                    return;
                }
        }
    }
}
