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
                MainActivity mainActivity = this.activity;
                String handle = MainActivity.sanitizeHandle(mainActivity, this.input.getText().toString());
                if (handle.length() == 0) {
                    mainActivity.showToast("Escribe el @usuario");
                } else {
                    if (!handle.equalsIgnoreCase(mainActivity.getRepository().getLastUser())) {
                        App app = mainActivity.getApp();
                        Profile profile = mainActivity.getApp().session;
                        app.session = (profile == null || !StringsKt.equals(profile.user, handle, true)) ? null : profile;
                    }
                    mainActivity.getRepository().prefs.edit().putString("lastUser", handle).apply();
                    mainActivity.isLoading = false;
                    mainActivity.refreshContent(false);
                }
                return Unit.INSTANCE;
            case 1:
                MainActivity mainActivity2 = this.activity;
                SettingsLambda.seedDefaultUser(mainActivity2);
                mainActivity2.getApp().handleEvent(new Chat(SettingsLambda.userOrTester(this.input), "eres un p.u.t.o pendejo jaja"));
                return Unit.INSTANCE;
            case 2:
                MainActivity mainActivity3 = this.activity;
                SettingsLambda.seedDefaultUser(mainActivity3);
                mainActivity3.getApp().handleEvent(new Chat(SettingsLambda.userOrTester(this.input), "sígueme en www.spam.com"));
                return Unit.INSTANCE;
            case 3:
                MainActivity mainActivity4 = this.activity;
                SettingsLambda.seedDefaultUser(mainActivity4);
                mainActivity4.getApp().handleEvent(new Gift(SettingsLambda.userOrTester(this.input), "Dona", 1, 30, 0L, ""));
                return Unit.INSTANCE;
            case 4:
                MainActivity mainActivity5 = this.activity;
                SettingsLambda.seedDefaultUser(mainActivity5);
                mainActivity5.getApp().handleEvent(new Follow(SettingsLambda.userOrTester(this.input)));
                return Unit.INSTANCE;
            case 5:
                MainActivity mainActivity6 = this.activity;
                SettingsLambda.seedDefaultUser(mainActivity6);
                mainActivity6.getApp().handleEvent(new Share(SettingsLambda.userOrTester(this.input)));
                return Unit.INSTANCE;
            default:
                MainActivity mainActivity7 = this.activity;
                SettingsLambda.seedDefaultUser(mainActivity7);
                mainActivity7.getApp().handleEvent(new Like(SettingsLambda.userOrTester(this.input), 50, 0L));
                return Unit.INSTANCE;
        }
    }
}
