/*
 * One-argument callback that stores a trimmed string in the advisor's SharedPreferences under a
 * key tied to the current provider. Mode 0 writes to "key_" plus the provider id, and any other
 * mode writes to "model_" plus the provider id. The provider id is read on every call, so the
 * value lands under whichever provider is selected when the callback runs.
 */
package app.ui;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

// guarda la clave (0) o el modelo del proveedor de ia elegido
public final class PrefWriter extends Lambda implements Function1 {
    public final AiAdvisor owner;

    public final int mode;

    public PrefWriter(AiAdvisor owner, int mode) {
        super(1);
        this.mode = mode;
        this.owner = owner;
    }

    public final Object invoke(Object arg) {
        String value = (String) arg;
        switch (mode) {
            case 0: {
                Intrinsics.checkNotNullParameter(value, "it");
                android.content.SharedPreferences.Editor editor = owner.prefs.edit();
                String providerId = owner.providerId();
                // Leading and trailing whitespace is removed, so blank input is stored as an empty
                // string. apply() commits the edit asynchronously.
                editor.putString("key_" + providerId, StringsKt.trim(value).toString()).apply();
                return Unit.INSTANCE;
            }

            default: {
                Intrinsics.checkNotNullParameter(value, "it");
                android.content.SharedPreferences.Editor editor = owner.prefs.edit();
                String trimmed = StringsKt.trim(value).toString();
                String providerId = owner.providerId();
                editor.putString("model_" + providerId, trimmed).apply();
                return Unit.INSTANCE;
            }

        }
    }
}
