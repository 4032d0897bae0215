package app.ui;

import com.callevik.app.MainActivity;

public final class TabFactory extends w.f_2 implements v.a_2 {
    public final int mode;

    public TabFactory(int arity, Object receiver, Class owner, String name, String signature, int mode) {
        super(arity, receiver, owner, name, signature);
        this.mode = mode;
    }

    /**
     * Builds one top-level page per mode: 0 home, 1 live chat, 2 metrics, any other value
     * settings; the receiver must be a MainActivity.
     */
    @Override
    public final Object b() {
        Object receiver = this.b;
        switch (mode) {
            case 0:
                {
                    MainActivity activity = (MainActivity) receiver;
                    // Only the home page passes true here, and its trailing argument is 4 where
                    // the others pass 6.
                    return MainActivity.buildScrollPage(activity, "CalleVik", true, false, new SettingsLambda(activity, 3), 4);
                }
            case 1:
                {
                    MainActivity activity = (MainActivity) receiver;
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
