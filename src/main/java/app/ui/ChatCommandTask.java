/*
 * Runs one of several chat-panel actions as a no-argument Kotlin function, chosen by the action
 * code fixed at construction. Code 0 saves the handle typed into input as the last user and
 * refreshes the screen. Codes 1 to 5, and any other value, build a sample Chat, Gift, Follow,
 * Share or Like event for the typed user and pass it to the App's handleEvent. Each call to invoke
 * reads input afresh, so one instance can be run again.
 */
package app.ui;

import android.widget.EditText;

import com.callevik.app.App;
import com.callevik.app.MainActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

public final class ChatCommandTask extends Lambda implements Function0 {
    public final int action;
    public final MainActivity activity;
    public final EditText input;

    public ChatCommandTask(MainActivity activity, EditText input, int action) {
        super(0);
        this.action = action;
        this.activity = activity;
        this.input = input;
    }

    @Override
    public final Object invoke() {
        switch (this.action) {
            case 0:
                // sanitizeHandle decides the accepted form of the handle; input that sanitizes to
                // an empty string takes the toast branch, and nothing is saved.
                String handle = MainActivity.sanitizeHandle(activity, this.input.getText().toString());
                if (handle.length() == 0) {
                    activity.showToast("Escribe el @usuario");
                } else {
                    // The cached profile is looked at only when the handle changes, ignoring case:
                    // switching from "ana" to "Bob" clears a profile held for "ana", while a
                    // profile already held for "bob" is kept.
                    if (!handle.equalsIgnoreCase(activity.getRepository().getLastUser())) {
                        App app = activity.getApp();
                        Profile profile = activity.getApp().profile;
                        app.profile = (profile == null || !StringsKt.equals(profile.user, handle, true)) ? null : profile;
                    }
                    // apply() updates the in-memory preference at once and writes it to disk
                    // asynchronously.
                    activity.getRepository().prefs.edit().putString("lastUser", handle).apply();
                    activity.editingUser = false;
                    activity.refreshContent(false);
                }
                return Unit.INSTANCE;
            case 1:
                // Every event branch first calls seedDefaultUser, then takes the user name from
                // userOrTester(input).
                SettingsLambda.seedDefaultUser(activity);
                activity.getApp().handleEvent(new Chat(SettingsLambda.userOrTester(this.input), "eres un p.u.t.o pendejo jaja"));
                return Unit.INSTANCE;
            case 2:
                SettingsLambda.seedDefaultUser(activity);
                activity.getApp().handleEvent(new Chat(SettingsLambda.userOrTester(this.input), "sígueme en www.spam.com"));
                return Unit.INSTANCE;
            case 3:
                SettingsLambda.seedDefaultUser(activity);
                activity.getApp().handleEvent(new Gift(SettingsLambda.userOrTester(this.input), "Dona", 1, 30, 0L, ""));
                return Unit.INSTANCE;
            case 4:
                SettingsLambda.seedDefaultUser(activity);
                activity.getApp().handleEvent(new Follow(SettingsLambda.userOrTester(this.input)));
                return Unit.INSTANCE;
            case 5:
                SettingsLambda.seedDefaultUser(activity);
                activity.getApp().handleEvent(new Share(SettingsLambda.userOrTester(this.input)));
                return Unit.INSTANCE;
            // Any action code outside 0 to 5 lands here and sends a Like with the values 50 and 0.
            default:
                SettingsLambda.seedDefaultUser(activity);
                activity.getApp().handleEvent(new Like(SettingsLambda.userOrTester(this.input), 50, 0L));
                return Unit.INSTANCE;
        }
    }
}
