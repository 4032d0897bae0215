package app.ui;

import kotlin.jvm.functions.Function1;

// guarda la clave (0) o el modelo del proveedor de ia elegido
public final class PrefWriter extends w.h_2 implements Function1 {
    public final AiAdvisor owner;

    public final int mode;

    public PrefWriter(AiAdvisor owner, int mode) {
        super(1);
        this.mode = mode;
        this.owner = owner;
    }

    public final Object invoke(Object obj) {
        String str = (String) obj;
        switch (mode) {
            // Mode 0 stores the key and any other mode stores the model, each under a name
            // suffixed with the provider id.
            case 0: {
                w.g.e(str, "it");
                AiAdvisor aiAdvisor = owner;
                android.content.SharedPreferences.Editor editor = aiAdvisor.prefs.edit();
                // The provider id is read when the value is written, so the value goes to
                // whichever provider is selected at that moment.
                String providerId = aiAdvisor.providerId();
                // apply() writes asynchronously; the in-memory prefs update at once.
                editor.putString("key_" + providerId, C.h_2.h0(str).toString()).apply();
                return j.e_2.c;
            }

            default: {
                w.g.e(str, "it");
                AiAdvisor aiAdvisor2 = owner;
                android.content.SharedPreferences.Editor editor2 = aiAdvisor2.prefs.edit();
                String strTrim = C.h_2.h0(str).toString();
                String providerId2 = aiAdvisor2.providerId();
                editor2.putString("model_" + providerId2, strTrim).apply();
                return j.e_2.c;
            }

        }
    }
}
