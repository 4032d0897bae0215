/*
 * Runnable that redraws MainActivity's content. All four of its mode branches make the same call,
 * refreshContent(true), so the mode value does not change what runs. Each branch first null-checks
 * the captured activity, so a null activity throws before any refresh.
 */
package app.ui;

import com.callevik.app.MainActivity;
import kotlin.jvm.internal.Intrinsics;

public final class RefreshTask implements Runnable {
    public final int mode;
    public final MainActivity activity;

    public RefreshTask(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        switch (mode) {
            case 0:
                {
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    activity.refreshContent(true);
                    return;
                }
            case 1:
                {
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    activity.refreshContent(true);
                    return;
                }
            case 2:
                {
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    activity.refreshContent(true);
                    return;
                }
            default:
                {
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    activity.refreshContent(true);
                    return;
                }
        }
    }
}
