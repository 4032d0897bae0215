/*
 * Refreshes a TextView from app state, chosen by variant. Variant 0 shows the streaming status
 * with a matching text colour and rounded background. Any other variant lists the entries of
 * MessageParser.typeCounts, sorted with EntryComparator(1) and labelled through
 * FieldSelector.webcastLabel, after a line giving the gift catalog size. If there are no counts,
 * it shows a placeholder instead.
 */
package app.ui;

import android.widget.TextView;

import com.callevik.app.MainActivity;

import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class StatusUpdater extends Lambda implements Function0 {
    public final int variant;
    public final TextView view;
    public final MainActivity activity;

    public StatusUpdater(TextView view, MainActivity activity, int variant) {
        super(0);
        this.variant = variant;
        this.view = view;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        String text;
        switch(variant) {
            case 0:
                // Live uses the accent colour on the accent background; offline uses muted text on
                // the alternate surface, with a corner radius argument of 8.
                view.setText(activity.getApp().streaming ? "En vivo" : "Desconectado");
                this.view.setTextColor(this.activity.getApp().streaming ? MainActivity.colorAccent : MainActivity.colorTextMuted);
                view.setBackground(activity.buildRoundedBackground(activity.getApp().streaming ? MainActivity.colorAccentBg : MainActivity.colorSurfaceAlt, 8));
                return Unit.INSTANCE;
            default:
                Set entries = MessageParser.typeCounts.entrySet();
                Intrinsics.checkNotNullExpressionValue(entries, "<get-entries>(...)");
                // sortedWith returns a new list and leaves the typeCounts entry set untouched.
                List sorted = CollectionsKt.sortedWith(entries, new EntryComparator(1));
                String placeholder = "Sin mensajes de TikTok todavía. Conéctate a un live y vuelve aquí.";
                if (!sorted.isEmpty()) {
                    GiftCache catalog = this.activity.getApp().getGifts();
                    int size;
                    // The catalog size is read while holding the monitor of catalog.gifts.
                    synchronized (catalog.gifts) {
                        size = catalog.gifts.size();
                    }
                    // Each sorted entry becomes one line, and joining with a newline leaves no
                    // trailing break.
                    String lines = String.join("\n", CollectionsKt.map(sorted, FieldSelector.webcastLabel));
                    // 128 is only the builder's initial capacity; longer text makes it grow.
                    StringBuilder builder = new StringBuilder(128);
                    builder.append("Regalos en catálogo: ");
                    builder.append(size);
                    builder.append("\n");
                    builder.append(lines);
                    text = builder.toString();
                } else {
                    text = placeholder;
                }
                this.view.setText(text);
                return Unit.INSTANCE;
        }
    }
}
