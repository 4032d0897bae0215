/*
 * Adapts a no-argument callback to Android's TextWatcher. The callback runs once after each
 * completed edit, without receiving the text, and the before and during hooks do nothing.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;
import kotlin.jvm.functions.Function0;

// ejecuta la acción tras cada cambio del texto
public final class ChangeWatcher implements TextWatcher {
    public final Function0 listener;

    public ChangeWatcher(Function0 listener) {
        this.listener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        listener.invoke();
    }
}
