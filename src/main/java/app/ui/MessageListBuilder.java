package app.ui;

import android.view.View;
import android.widget.LinearLayout;

import com.callevik.app.MainActivity;

import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.ArrayDeque;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Mode 0 rebuilds the message log. Mode 1 raises the gift-list limit and rebuilds that list. Any
 * other mode rebuilds the name filter page.
 */
public final class MessageListBuilder extends Lambda implements Function0 {
    public final int mode;
    public final LinearLayout container;
    public final MainActivity activity;

    public MessageListBuilder(LinearLayout linearLayout, MainActivity mainActivity, int mode) {
        super(0);
        this.mode = mode;
        this.container = linearLayout;
        this.activity = mainActivity;
    }

    public MessageListBuilder(LinearLayout linearLayout, MainActivity mainActivity) {
        super(0);
        this.mode = 1;
        this.activity = mainActivity;
        this.container = linearLayout;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0:
                // The container is cleared first so each refresh replaces the cards instead of
                // appending copies.
                this.container.removeAllViews();
                MainActivity mainActivity = this.activity;
                int background = MainActivity.colorBackground;
                ArrayDeque log = mainActivity.getApp().recentMessages;
                MainActivity owner = this.activity;
                List list;
                // The log's monitor is held while the first 80 are taken from it. Writers that lock
                // the same log cannot change it mid-copy.
                synchronized (log) {
                    list = CollectionsKt.take(owner.getApp().recentMessages, 80);
                }
                // With an empty list only this hint is shown, and the loop adds nothing.
                if (list.isEmpty()) {
                    this.container.addView(MainActivity.buildText(this.activity, "Aquí aparecerán los mensajes cuando te conectes o uses Pruebas.", 13.0f, false, MainActivity.colorTextMuted, 4));
                }
                for (LogItem item : (List<LogItem>) list) {
                    int ordinal = item.kind.ordinal();
                    // background and text colour by message kind
                    Pair colors;
                    // Colours are chosen by ordinal, so reordering LogKind's constants changes
                    // which kind gets which colour.
                    if (ordinal == 1) {
                        colors = new Pair(MainActivity.colorAccentBg, MainActivity.colorAccent);
                    } else if (ordinal == 2) {
                        colors = new Pair(MainActivity.colorSurface, MainActivity.colorWarning);
                    } else if (ordinal == 3) {
                        colors = new Pair(MainActivity.colorSurface, MainActivity.colorError);
                    } else {
                        colors = new Pair(MainActivity.colorSurface, MainActivity.colorTextMuted);
                    }
                    int backgroundColor = ((Number) colors.getFirst()).intValue();
                    int textColor = ((Number) colors.getSecond()).intValue();
                    MainActivity mainActivity2 = this.activity;
                    // Only FILTERED items get a warning outline; every other kind passes 0.
                    int strokeColor = item.kind == LogKind.FILTERED ? MainActivity.colorWarning : 0;
                    MessageRowBuilder content = new MessageRowBuilder(mainActivity2, item, textColor, 2);
                    View view = mainActivity2.buildVerticalLayout(new StyledColumnLambda(mainActivity2, backgroundColor, content, strokeColor));
                    view.setLayoutParams(mainActivity2.spacedParams(8));
                    // Long press is attached only to items that have a user.
                    if (item.user.length() > 0) {
                        view.setOnLongClickListener(new ItemLongClickListener(this.activity, item));
                    }
                    this.container.addView(view);
                }
                break;
            case 1:
                MainActivity mainActivity3 = this.activity;
                // Each call raises the limit by 60 before rebuilding, e.g. 60 becomes 120.
                mainActivity3.visibleGiftCount += 60;
                SettingsPage.fillGiftList(this.container, mainActivity3);
                break;
            default:
                SettingsLambda.buildViewers(this.container, this.activity);
                break;
        }
        return Unit.INSTANCE;
    }
}
