/*
 * Builds a captioned input field into a column and reports every edit to onChange. The field
 * starts with the given text and hint. Each text change runs ActionRunner in mode 1, which reads
 * the field's current text and passes it to onChange.
 */
package app.ui;

import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.callevik.app.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SearchFieldBuilder extends Lambda implements Function1 {

    public final MainActivity activity;

    public final String title;

    public final String text;

    public final String hint;
    /**
     * When true, the field opens a numeric keyboard, but the value still reaches onChange as a
     * string.
     */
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
    public Object invoke(Object arg) {
        LinearLayout col = (LinearLayout) arg;
        Intrinsics.checkNotNullParameter(col, "$this$col");
        col.setPadding(0, this.activity.dp(10), 0, this.activity.dp(6));
        col.addView(MainActivity.buildText(this.activity, this.title, 12.0f, false, MainActivity.colorTextMuted, 4));
        EditText field = new EditText(this.activity);
        field.setText(this.text);
        field.setHint(this.hint);
        field.setTextColor(MainActivity.colorText);
        field.setHintTextColor(MainActivity.colorTextMuted);
        field.setTextSize(15.0f);
        field.setBackground(this.activity.buildRoundedBackground(MainActivity.colorSurfaceAlt, 8));
        field.setPadding(this.activity.dp(10), this.activity.dp(8), this.activity.dp(10), this.activity.dp(8));
        // TYPE_CLASS_NUMBER without the signed or decimal flags offers digits only.
        field.setInputType(this.numericOnly ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT);
        // The field spans the full width at content height, 4dp below the caption.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = this.activity.dp(4);
        field.setLayoutParams(params);
        // The watcher is attached after setText, so filling in the starting value does not call
        // onChange.
        field.addTextChangedListener(new ChangeWatcher(new ActionRunner(this.onChange, field, 1)));
        col.addView(field);
        return Unit.INSTANCE;
    }
}
