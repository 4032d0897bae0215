package app.ui;

import android.view.View;

import com.callevik.app.MainActivity;

/**
 * All six branches call the same action and discard its result. index never changes behaviour.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int index;
    public final v.a_2 action;

    public ActionClickListener(v.a_2 action, int i) {
        this.index = i;
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        switch(this.index) {
            case 0:
                int background = MainActivity.colorBackground;
                w.g.e(this.action, "$onClick");
                this.action.b();
                break;
            case 1:
                background = MainActivity.colorBackground;
                w.g.e(this.action, "$onClick");
                this.action.b();
                break;
            case 2:
                background = MainActivity.colorBackground;
                w.g.e(this.action, "$onClick");
                this.action.b();
                break;
            case 3:
                background = MainActivity.colorBackground;
                w.g.e(this.action, "$onClick");
                this.action.b();
                break;
            case 4:
                w.g.e(this.action, "$onClick");
                this.action.b();
                break;
            default:
                w.g.e(this.action, "$onClick");
                this.action.b();
        }

    }
}
