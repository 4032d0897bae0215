package app.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.voice.ActionTask;
import com.callevik.app.MainActivity;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

// contenido de filas, tarjetas y secciones de la interfaz según el modo
public final class ViewBuilder extends Lambda implements Function1 {
    public final Object controller;

    public final MainActivity activity;

    public final Object action;

    public final int mode;

    /**
     * This constructor and the next differ only in argument order.
     */
    public ViewBuilder(MainActivity activity, Object action, Object controller, int mode) {
        super(1);
        this.mode = mode;
        this.activity = activity;
        this.action = action;
        this.controller = controller;
    }

    public ViewBuilder(Object action, Object controller, MainActivity activity, int mode) {
        super(1);
        this.mode = mode;
        this.action = action;
        this.controller = controller;
        this.activity = activity;
    }

    /**
     * This constructor always uses mode 0: action is a list of Provider and controller is an
     * AiAdvisor.
     */
    public ViewBuilder(List action, MainActivity activity, AiAdvisor controller) {
        super(1);
        this.mode = 0;
        this.action = action;
        this.activity = activity;
        this.controller = controller;
    }

    public final Object invoke(Object obj) {
        final MainActivity activity = this.activity;
        Object str = this.action;
        final Object controller = this.controller;
        // The mode fixes what action and controller hold. 1: name and GiftInfo or null. 2:
        // GiftRule and String. 3: gift names and a Map keyed by lowercase name. 4: two Views. 5:
        // TextView and EditText. 6: SimpleDateFormat and SessionStats. 7: name and int[]. 8: label
        // and TextView. Any other mode: voice name and SpeechEngine.
        switch (mode) {
            case 0: {
                final AiAdvisor aiAdvisor = (AiAdvisor) controller;
                LinearLayout linearLayout = (LinearLayout) obj;
                Intrinsics.checkNotNullParameter(linearLayout, "$this$row");
                Iterator it = ((List) str).iterator();
                int i = 0;
                while (it.hasNext()) {
                    Object next = it.next();
                    int nextIndex = i + 1;
                    if (i < 0) {
                        CollectionsKt.throwIndexOverflow();
                    }
                    final Provider n = (Provider) next;
                    // The chip is marked when its provider id equals the advisor's current
                    // providerId().
                    TextView butChip = MainActivity.butChip(activity, n.name, aiAdvisor.providerId().equals(n.id),
                            new ActionTask(aiAdvisor, n, activity, 2));
                    // Width 0 with weight 1 splits the row equally; -2 is WRAP_CONTENT.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0,
                                    -2, 1.0f);
                    // The 8 dp gap goes only between chips, never before the first.
                    if (i > 0) {
                        layoutParams.leftMargin = activity.dp(8);
                    }
                    linearLayout.addView(butChip, layoutParams);
                    i = nextIndex;
                }
                return Unit.INSTANCE;
            }

            case 1: {
                LinearLayout linearLayout2 = (LinearLayout) obj;
                Intrinsics.checkNotNullParameter(linearLayout2, "$this$card");
                // Gravity 1 is CENTER_HORIZONTAL, and 17 below is CENTER.
                linearLayout2.setGravity(1);
                linearLayout2.addView(MainActivity.buildAvatar(activity, (String) str), new LinearLayout.LayoutParams(activity.dp(72),
                                        activity.dp(72)));
                TextView nameText = MainActivity.txt(activity, (String) str, 17.0f, true, 0, 8);
                nameText.setGravity(17);
                linearLayout2.addView(nameText);
                GiftInfo giftInfo = (GiftInfo) controller;
                // The coins line is shown only when gift info exists.
                if (giftInfo != null) {
                    String NULL_TRACK = giftInfo.coins + " monedas";
                    int textMuted = MainActivity.colorTextMuted;
                    TextView coinsText = MainActivity.txt(activity, NULL_TRACK, 12.0f, false, textMuted, 4);
                    coinsText.setGravity(17);
                    linearLayout2.addView(coinsText);
                }
                return Unit.INSTANCE;
            }

            case 2: {
                LinearLayout linearLayout3 = (LinearLayout) obj;
                Intrinsics.checkNotNullParameter(linearLayout3, "$this$section");
                final GiftRule giftRule = (GiftRule) str;
                MainActivity.addSwitchRow(activity, linearLayout3, "Agradecer y sonar", giftRule.enabled, new GiftOptionBuilder(giftRule,
                                activity, 2));
                MainActivity.addFieldRow(activity, linearLayout3, "Frase propia", giftRule.text, false, "Vacío = la de todos los regalos", new GiftOptionBuilder(giftRule,
                                activity, 3), 4);
                String soundLabel;
                // An empty sound means the shared sound for all gifts.
                if (giftRule.sound.length() == 0) {
                    soundLabel = "el de todos";
                } else {
                    soundLabel = MainActivity.soundLabel(activity, giftRule.sound);
                }
                MainActivity.addTextRow(activity, linearLayout3, "Sonido propio", soundLabel, new ActionRunner(activity,
                                (String) controller, 0));
                MainActivity.addFieldRow(activity, linearLayout3, "Cantidad mínima", String.valueOf(giftRule.minCount), true,
                                null, new GiftOptionBuilder(giftRule, activity, 4), 8);
                return Unit.INSTANCE;
            }

            case 3: {
                LinearLayout linearLayout4 = (LinearLayout) obj;
                Intrinsics.checkNotNullParameter(linearLayout4, "$this$row");
                Iterator it2 = ((List) str).iterator();
                int i2 = 0;
                while (it2.hasNext()) {
                    Object next2 = it2.next();
                    int nextIndex2 = i2 + 1;
                    if (i2 < 0) {
                        CollectionsKt.throwIndexOverflow();
                    }
                    final String str2 = (String) next2;
                    // Lowercasing with Locale.ROOT keeps the map lookup independent of the device
                    // locale.
                    String lowerCase = str2.toLowerCase(Locale.ROOT);
                    Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
                    // The result is null when no rule is stored for this name.
                    GiftRule giftRule2 = (GiftRule) ((Map) controller).get(lowerCase);
                    LinearLayout row3 = activity.col(new ProviderRowBuilder(activity, giftRule2, str2,
                                    activity.getApp().getGifts().findByName(str2)));
                    LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(0,
                                    -2, 1.0f);
                    if (i2 > 0) {
                        layoutParams2.leftMargin = activity.dp(8);
                    }
                    linearLayout4.addView(row3, layoutParams2);
                    i2 = nextIndex2;
                }
                // huecos vacíos para completar tres columnas
                int size = 3 - ((List) str).size();
                for (int i3 = 0; i3 < size; i3++) {
                    View view = new View(activity);
                    // Spacers get the same weight and 8 dp margin as real cells, so the columns
                    // line up across rows.
                    LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(0,
                            1, 1.0f);
                    layoutParams3.leftMargin = activity.dp(8);
                    linearLayout4.addView(view, layoutParams3);
                }
                return Unit.INSTANCE;
            }

            case 4: {
                LinearLayout linearLayout5 = (LinearLayout) obj;
                Intrinsics.checkNotNullParameter(linearLayout5, "$this$row");
                // The two views split the row equally, with 8 dp between them.
                linearLayout5.addView((View) str, new LinearLayout.LayoutParams(0, -2, 1.0f));
                LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(0,
                        -2, 1.0f);
                layoutParams4.leftMargin = activity.dp(8);
                linearLayout5.addView((View) controller, layoutParams4);
                return Unit.INSTANCE;
            }

            case 5: {
                LinearLayout linearLayout6 = (LinearLayout) obj;
                Intrinsics.checkNotNullParameter(linearLayout6, "$this$card");
                EditText editText = (EditText) controller;
                // The row built around the EditText goes above the TextView.
                linearLayout6.addView(activity.row(new SettingsSectionBuilder(activity,
                                                editText, 3)));
                linearLayout6.addView((TextView) str);
                return Unit.INSTANCE;
            }

            case 6: {
                LinearLayout linearLayout7 = (LinearLayout) obj;
                Intrinsics.checkNotNullParameter(linearLayout7, "$this$col");
                final SessionStats sessionStats = (SessionStats) controller;
                String format = ((SimpleDateFormat) str).format(
                                                new Date(sessionStats.startTime));
                Intrinsics.checkNotNullExpressionValue(format, "format(...)");
                linearLayout7.addView(MainActivity.txt(activity, format, 14.0f, false, 0, 12));
                long elapsedMillis = sessionStats.duration();
                // The summary reads: duration · peak viewers · total coins · +message count.
                TextView txt = MainActivity.txt(activity, MainActivity.formatDuration(activity, elapsedMillis) + " · pico " + MainActivity.formatCount(activity,
                                                sessionStats.peakViewers) + " · " + MainActivity.formatCount(activity, sessionStats.totalCoins)
                                        + " monedas · +" + sessionStats.messageCount, 12.0f, false, MainActivity.colorTextMuted,
                                    4);
                linearLayout7.addView(txt);
                return Unit.INSTANCE;
            }

            case 7: {
                LinearLayout linearLayout8 = (LinearLayout) obj;
                Intrinsics.checkNotNullParameter(linearLayout8, "$this$row");
                int i4 = MainActivity.colorBackground;
                linearLayout8.setPadding(0, activity.dp(6), 0, activity.dp(6));
                String it3 = (String) str;
                Intrinsics.checkNotNullExpressionValue(it3, "$n");
                LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(activity.dp(28),
                        activity.dp(28));
                layoutParams5.rightMargin = activity.dp(10);
                linearLayout8.addView(MainActivity.buildAvatar(activity, it3), layoutParams5);
                // Element 0 of the int[] is shown as the count "xN", and element 1 as coins.
                linearLayout8.addView(MainActivity.txt(activity, it3 + "  x" + ((int[]) controller)[0], 14.0f, false, 0, 12),
                        new LinearLayout.LayoutParams(0, -2, 1.0f));
                linearLayout8.addView(MainActivity.txt(activity, MainActivity.formatCount(activity, ((int[]) controller)[1]) + " monedas",
                        13.0f, false, MainActivity.colorTextMuted, 4));
                return Unit.INSTANCE;
            }

            case 8: {
                LinearLayout linearLayout9 = (LinearLayout) obj;
                Intrinsics.checkNotNullParameter(linearLayout9, "$this$row");
                linearLayout9.addView(MainActivity.txt(activity, (String) str, 15.0f, false, 0, 12),
                        new LinearLayout.LayoutParams(0, -2, 1.0f));
                linearLayout9.addView((TextView) controller);
                return Unit.INSTANCE;
            }

            default: {
                LinearLayout linearLayout10 = (LinearLayout) obj;
                Intrinsics.checkNotNullParameter(linearLayout10, "$this$row");
                int i5 = MainActivity.colorBackground;
                linearLayout10.setPadding(0, activity.dp(12), 0, activity.dp(12));
                // The voice matching the repository's providerId() gets a filled dot and the
                // accent color.
                boolean equal = Intrinsics.areEqual(str, activity.getRepository().getVoiceName());
                TextView txt2 = MainActivity.txt(activity, (equal ? "● " : "○ ") + str, 14.0f, false,
                                        equal ? MainActivity.colorAccent : MainActivity.colorText, 4);
                linearLayout10.addView(txt2, new LinearLayout.LayoutParams(0, -2, 1.0f));
                TextView txt3 = MainActivity.txt(activity, "Borrar", 12.0f, false, MainActivity.colorError, 4);
                // Delete is told whether this voice is the current one.
                txt3.setOnClickListener(new VoiceDeleteListener(activity, (String) str, equal, (SpeechEngine) controller));
                linearLayout10.addView(txt3);
                linearLayout10.setOnClickListener(new VoiceClickListener(activity, (String) str, (SpeechEngine) controller,
                        1));
                return Unit.INSTANCE;
            }

        }
    }
}
