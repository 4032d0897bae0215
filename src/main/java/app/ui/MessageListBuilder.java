/*
 * Zero-argument callbacks that redraw a list into the given container from activity state; the
 * Javadoc lists what each mode redraws. The message-log branch builds one styled card per entry
 * and hands the card content to MessageRowBuilder. It attaches a long-press handler only to cards
 * that name a user.
 */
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

    public MessageListBuilder(LinearLayout container, MainActivity activity, int mode) {
        super(0);
        this.mode = mode;
        this.container = container;
        this.activity = activity;
    }

    public MessageListBuilder(LinearLayout container, MainActivity activity) {
        super(0);
        // This constructor always selects mode 1, the gift-list expansion.
        this.mode = 1;
        this.activity = activity;
        this.container = container;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0:
                // Clearing first makes repeated calls replace the list instead of appending to it.
                this.container.removeAllViews();
                ArrayDeque log = activity.getApp().recentMessages;
                List messages;
                // The log's monitor is held while the first 80 are taken from it. Writers that lock
                // the same log cannot change it mid-copy.
                synchronized (log) {
                    // take returns a separate list of at most 80 entries, so the loop below runs
                    // outside the lock; a log of 200 entries shows only its first 80.
                    messages = CollectionsKt.take(activity.getApp().recentMessages, 80);
                }
                // An empty log shows a single hint line instead of cards.
                if (messages.isEmpty()) {
                    this.container.addView(MainActivity.buildText(this.activity, "Aquí aparecerán los mensajes cuando te conectes o uses Pruebas.", 13.0f, false, MainActivity.colorTextMuted, 4));
                }
                for (LogItem item : (List<LogItem>) messages) {
                    int ordinal = item.kind.ordinal();
                    // background and text colour by message kind
                    Pair colors;
                    // Ordinals 1, 2 and 3 get the accent, warning and error text colours. Every
                    // other kind, including ordinal 0, falls back to muted text on the surface
                    // colour.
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
                    // Only FILTERED entries get an outline in the warning colour; 0 is passed for
                    // all other kinds.
                    int strokeColor = item.kind == LogKind.FILTERED ? MainActivity.colorWarning : 0;
                    // Mode 2 of MessageRowBuilder fills the card, and it in turn builds the avatar
                    // row and the text column.
                    MessageRowBuilder content = new MessageRowBuilder(activity, item, textColor, 2);
                    View card = activity.buildVerticalLayout(new StyledColumnLambda(activity, backgroundColor, content, strokeColor));
                    card.setLayoutParams(activity.spacedParams(8));
                    // A long press is offered only for entries whose user is non-empty.
                    if (item.user.length() > 0) {
                        card.setOnLongClickListener(new ItemLongClickListener(this.activity, item));
                    }
                    this.container.addView(card);
                }
                break;
            case 1:
                // Each call shows 60 more gifts, for example raising the count from 60 to 120,
                // before the list is rebuilt.
                activity.visibleGiftCount += 60;
                SettingsPage.fillGiftList(this.container, activity);
                break;
            default:
                SettingsLambda.buildViewers(this.container, this.activity);
                break;
        }
        return Unit.INSTANCE;
    }
}
