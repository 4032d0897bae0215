/*
 * Adapts a Kotlin no-argument function into an Android click listener, so each click on the view
 * runs the stored action once. The index field picks a switch branch, but every branch, the
 * default included, does the same null check and invocation, so the index never changes behaviour.
 */
package app.ui;

import android.view.View;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ActionClickListener implements View.OnClickListener {
    public final int index;
    public final Function0 action;

    public ActionClickListener(Function0 action, int index) {
        this.index = index;
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        // Any index value, including negative or out-of-range ones, ends in the same action call.
        switch(this.index) {
            case 0:
                Intrinsics.checkNotNullParameter(this.action, "$onClick");
                this.action.invoke();
                break;
            case 1:
                Intrinsics.checkNotNullParameter(this.action, "$onClick");
                this.action.invoke();
                break;
            case 2:
                Intrinsics.checkNotNullParameter(this.action, "$onClick");
                this.action.invoke();
                break;
            case 3:
                Intrinsics.checkNotNullParameter(this.action, "$onClick");
                this.action.invoke();
                break;
            case 4:
                Intrinsics.checkNotNullParameter(this.action, "$onClick");
                this.action.invoke();
                break;
            default:
                Intrinsics.checkNotNullParameter(this.action, "$onClick");
                this.action.invoke();
        }

    }
}
