package app.ui;

import android.widget.EditText;
import android.widget.LinearLayout;

import com.callevik.app.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Builds a titled text field. onChange receives the full current text after every edit.
 */
public final class SearchFieldBuilder extends Lambda implements Function1 {

    public final MainActivity activity;

    public final String title;

    public final String text;

    public final String hint;
    public final boolean numericOnly;

    public final Function1 onChange;

    public SearchFieldBuilder(MainActivity activity, String title, String value,
                               String hint, boolean numericOnly, Function1 onChange) {
        super(1);
        this.activity = activity;
        this.title = title;
        this.text = value;
        this.hint = hint;
        this.numericOnly = numericOnly;
        this.onChange = onChange;
    }

    @Override
    public Object invoke(Object param) {
        LinearLayout col = (LinearLayout) param;
        Intrinsics.checkNotNullParameter(col, "$this$col");
        int background = MainActivity.colorBackground;
        // 10dp of padding above the title and 6dp below the field.
        col.setPadding(0, this.activity.dp(10), 0, this.activity.dp(6));
        col.addView(MainActivity.buildText(this.activity, this.title, 12.0f, false, MainActivity.colorTextMuted, 4));
        EditText e = new EditText(this.activity);
        e.setText(this.text);
        e.setHint(this.hint);
        e.setTextColor(MainActivity.colorText);
        e.setHintTextColor(MainActivity.colorTextMuted);
        e.setTextSize(15.0f);
        e.setBackground(this.activity.buildRoundedBackground(MainActivity.colorSurfaceAlt, 8));
        e.setPadding(this.activity.dp(10), this.activity.dp(8), this.activity.dp(10), this.activity.dp(8));
        // 2 is InputType.TYPE_CLASS_NUMBER and 1 is TYPE_CLASS_TEXT, so numericOnly brings up a
        // digit keyboard.
        e.setInputType(this.numericOnly ? 2 : 1);
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        params.topMargin = this.activity.dp(4);
        e.setLayoutParams(params);
        // The watcher is added after setText, so filling in the initial value does not call
        // onChange.
        e.addTextChangedListener(new ChangeWatcher(new ActionRunner(this.onChange, e, 1)));
        col.addView(e);
        return Unit.INSTANCE;
    }
}
