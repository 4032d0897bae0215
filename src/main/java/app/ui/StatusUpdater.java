package app.ui;

import android.view.View;
import android.widget.TextView;

import com.callevik.app.MainActivity;

import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

/**
 * One callback serving two views chosen by variant. 0 restyles a connection badge from the
 * streaming flag. Any other value rewrites a summary of counted message types.
 */
public final class StatusUpdater extends Lambda implements Function0 {
    public final int variant;
    public final TextView view;
    public final MainActivity activity;

    public StatusUpdater(TextView textView, MainActivity mainActivity, int i) {
        super(0);
        this.variant = i;
        this.view = textView;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke() {
        String string;
        switch(variant) {
            case 0:
                TextView textView = this.view;
                MainActivity mainActivity = this.activity;
                int background = MainActivity.colorBackground;
                textView.setText(mainActivity.getApp().streaming ? "En vivo" : "Desconectado");
                this.view.setTextColor(this.activity.getApp().streaming ? MainActivity.colorAccent : MainActivity.colorTextMuted);
                View view = this.view;
                MainActivity mainActivity2 = this.activity;
                view.setBackground(mainActivity2.buildRoundedBackground(mainActivity2.getApp().streaming ? MainActivity.colorAccentBg : MainActivity.colorSurfaceAlt, 8));
                return Unit.INSTANCE;
            default:
                Set entries = MessageParser.typeCounts.entrySet();
                Intrinsics.checkNotNullExpressionValue(entries, "<get-entries>(...)");
                List entries2 = CollectionsKt.sortedWith(entries, new EntryComparator(1));
                // This placeholder is shown only while no message type has been counted yet.
                String str = "Sin mensajes de TikTok todavía. Conéctate a un live y vuelve aquí.";
                if (!entries2.isEmpty()) {
                    background = MainActivity.colorBackground;
                    GiftCache catalog = this.activity.getApp().getGifts();
                    int size;
                    // The catalog size is read while holding the monitor of catalog.gifts.
                    synchronized (catalog.gifts) {
                        size = catalog.gifts.size();
                    }
                    String string2 = String.join("\n", CollectionsKt.map(entries2, FieldSelector.webcastLabel));
                    // The result is a "Regalos en catálogo: N" line followed by one line per
                    // sorted entry, separated by newlines.
                    StringBuilder stringBuilder = new StringBuilder(128);
                    stringBuilder.append("Regalos en catálogo: ");
                    stringBuilder.append(size);
                    stringBuilder.append("\n");
                    stringBuilder.append(string2);
                    string = stringBuilder.toString();
                } else {
                    string = str;
                }
                this.view.setText(string);
                return Unit.INSTANCE;
        }
    }
}
