/*
 * Produces one of four MainActivity pages on demand, with mode choosing which: 0 is the "CalleVik"
 * home page, 1 "Chat en vivo", 2 "Métricas" and any other value "Ajustes". Each page comes from
 * buildScrollPage with a content lambda, and only the home page passes true as the first boolean.
 * The receiver is cast to MainActivity, so a reference bound to another type fails with
 * ClassCastException when invoked.
 */
package app.ui;

import com.callevik.app.MainActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class TabFactory extends FunctionReferenceImpl implements Function0 {
    public final int mode;

    public TabFactory(int arity, Object receiver, Class owner, String name, String signature, int mode) {
        super(arity, receiver, owner, name, signature, 0);
        this.mode = mode;
    }

    @Override
    public final Object invoke() {
        Object receiver = this.receiver;
        switch (mode) {
            case 0:
                {
                    MainActivity activity = (MainActivity) receiver;
                    return MainActivity.buildScrollPage(activity, "CalleVik", true, false, new SettingsLambda(activity, 3), 4);
                }
            case 1:
                {
                    MainActivity activity = (MainActivity) receiver;
                    // Unlike the other pages, the chat page uses SettingsPage mode 11 as its
                    // content builder.
                    return MainActivity.buildScrollPage(activity, "Chat en vivo", false, false, new SettingsPage(activity, 11), 6);
                }
            case 2:
                {
                    MainActivity activity = (MainActivity) receiver;
                    return MainActivity.buildScrollPage(activity, "M\u00e9tricas", false, false, new SettingsLambda(activity, 8), 6);
                }
            default:
                {
                    MainActivity activity = (MainActivity) receiver;
                    return MainActivity.buildScrollPage(activity, "Ajustes", false, false, new SettingsLambda(activity, 11), 6);
                }
        }
    }
}
