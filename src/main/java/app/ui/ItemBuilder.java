/*
 * Fills a LinearLayout for MainActivity, with the constructor used deciding the mode. Mode 0
 * builds a header row with an optional back arrow and a title that takes the remaining width. Mode
 * 1 builds a column with a seen user's name and a joined detail line. Mode 2 builds a row of two
 * equal-width chips that switch between the phone voice and a voice file. The data and flag fields
 * are shared by all modes, so their meaning depends on mode.
 */
package app.ui;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callevik.app.MainActivity;


import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ItemBuilder extends Lambda implements Function1 {
    public final int mode;
    public final MainActivity activity;
    public final Object data;
    public final boolean flag;

    /**
     * Mode 1: data holds the SeenUser and flag says whether that user is blocked, which switches
     * the name to colorError and adds a status word.
     */
    public ItemBuilder(MainActivity activity, SeenUser user, boolean blocked) {
        super(1);
        mode = 1;
        this.activity = activity;
        data = user;
        flag = blocked;
    }

    /**
     * Mode 2: flag says a voice file is in use, and data holds the SpeechEngine passed to both
     * chip actions.
     */
    public ItemBuilder(MainActivity activity, boolean useFile, SpeechEngine engine) {
        super(1);
        mode = 2;
        this.activity = activity;
        flag = useFile;
        data = engine;
    }

    /**
     * Mode 0: flag shows the back arrow, and data is the title text.
     */
    public ItemBuilder(boolean showBack, MainActivity activity, String title) {
        super(1);
        mode = 0;
        flag = showBack;
        this.activity = activity;
        data = title;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (this.mode) {
            case 0:
                {
                    ViewGroup group = (LinearLayout) arg;
                    Intrinsics.checkNotNullParameter(group, "$this$row");
                    if (this.flag) {
                        TextView back = MainActivity.buildText(this.activity, "\u2039", 30.0F, false, MainActivity.colorText, 4);
                        back.setPadding(0, 0, activity.dp(14), activity.dp(4));
                        // ClickHandler mode 1 makes the arrow behave as the activity's back
                        // button.
                        back.setOnClickListener(new ClickHandler(activity, 1));
                        group.addView(back);
                    }
                    group.addView(MainActivity.buildText(this.activity, (String) this.data, 22.0F, true, 0, 8),
                            new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    ViewGroup group = (LinearLayout) arg;
                    Intrinsics.checkNotNullParameter(group, "$this$col");
                    SeenUser user = (SeenUser) this.data;
                    String name = user.name;
                    boolean blocked = this.flag;
                    int color = blocked ? MainActivity.colorError : MainActivity.colorText;
                    group.addView(activity.createTextView(name, 14.0F, true, color));
                    // listOfNotNull drops each null part, so no status, zero coins or an empty
                    // welcome each leave out their segment. Example: an unblocked user with 5
                    // messages, 0 coins and no welcome shows just "5 mensajes".
                    String status = blocked ? "bloqueado" : null;
                    String messages = user.messages + " mensajes";
                    String coins = MainActivity.formatCount(activity, user.coins).concat(" monedas");
                    // A limit of -1 means no truncation, so the "..." marker is never added.
                    String details = CollectionsKt.joinToString(CollectionsKt.listOfNotNull(new String[]{status, messages, user.coins <= 0L ? null : coins,
                            user.welcome.length() > 0 ? "bienvenida especial" : null}), " \u00b7 ", "", "", -1, "...", null);
                    group.addView(MainActivity.buildText(this.activity, details, 12.0F, false, MainActivity.colorTextMuted, 4));
                    return Unit.INSTANCE;
                }
            default:
                {
                    ViewGroup group = (LinearLayout) arg;
                    Intrinsics.checkNotNullParameter(group, "$this$row");
                    boolean useFile = this.flag;
                    SpeechEngine engine = (SpeechEngine) this.data;
                    // The two chips get opposite selected states from useFile, and
                    // VoiceEngineAction modes 0 and 1 tell their actions apart.
                    group.addView(MainActivity.buildToggleChip(activity, "Voz del celular", !useFile, new VoiceEngineAction(activity, engine, 0)),
                            new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));
                    TextView fileChip = MainActivity.buildToggleChip(activity, "Archivo de voz", useFile, new VoiceEngineAction(activity, engine, 1));
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F);
                    // Only the second chip gets a left margin, which leaves an 8 dp gap between
                    // the two equally weighted chips.
                    params.leftMargin = activity.dp(8);
                    group.addView(fileChip, params);
                    return Unit.INSTANCE;
                }
        }
    }
}
