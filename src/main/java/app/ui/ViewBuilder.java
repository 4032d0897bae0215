/*
 * One-argument callback that fills a LinearLayout passed in by MainActivity's row, card, section
 * or column builders. The mode chooses what it adds, and the untyped action and controller slots
 * are cast according to that mode. Mode 0 builds provider chips, 1 an avatar card, 2 gift-rule
 * settings, 3 a row of up to three gift cells, 4 two equal views, 5 an edit card, 6 a session
 * summary, 7 a user row and 8 a label with a trailing view. Any other mode builds a voice file
 * row. Pairing a mode with the wrong argument types fails with ClassCastException when invoked.
 */
package app.ui;

import android.view.Gravity;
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

    public ViewBuilder(MainActivity activity, Object action, Object controller, int mode) {
        super(1);
        this.mode = mode;
        this.activity = activity;
        this.action = action;
        this.controller = controller;
    }

    /**
     * Same fields as the first constructor, with the parameters in a different order.
     */
    public ViewBuilder(Object action, Object controller, MainActivity activity, int mode) {
        super(1);
        this.mode = mode;
        this.action = action;
        this.controller = controller;
        this.activity = activity;
    }

    /**
     * Fixes mode 0. Action is the provider list and controller is the AiAdvisor.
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
        Object action = this.action;
        final Object controller = this.controller;
        switch (mode) {
            // Mode 0 adds one toggle chip per provider. A chip is on when its id equals the
            // advisor's current provider id. Every chip has weight 1, so the chips split the row
            // width evenly.
            case 0: {
                final AiAdvisor aiAdvisor = (AiAdvisor) controller;
                LinearLayout row = (LinearLayout) obj;
                Intrinsics.checkNotNullParameter(row, "$this$row");
                Iterator it = ((List) action).iterator();
                int i = 0;
                while (it.hasNext()) {
                    Object next = it.next();
                    int nextIndex = i + 1;
                    // Index guard from an indexed loop. It only trips if the counter wraps past
                    // Integer.MAX_VALUE.
                    if (i < 0) {
                        CollectionsKt.throwIndexOverflow();
                    }
                    final Provider provider = (Provider) next;
                    TextView chip = MainActivity.buildToggleChip(activity, provider.name, aiAdvisor.providerId().equals(provider.id),
                            new ActionTask(aiAdvisor, provider, activity, 2));
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0,
                                    LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                    // Only chips after the first get an 8 dp left margin, so gaps fall between
                    // chips and not before the first one.
                    if (i > 0) {
                        layoutParams.leftMargin = activity.dp(8);
                    }
                    row.addView(chip, layoutParams);
                    i = nextIndex;
                }
                return Unit.INSTANCE;
            }

            // Mode 1: action is a name shown as a 72 dp avatar with centered text below it.
            // Controller is an optional GiftInfo, and a muted coins line is added only when it is
            // non-null.
            case 1: {
                LinearLayout card = (LinearLayout) obj;
                Intrinsics.checkNotNullParameter(card, "$this$card");
                card.setGravity(Gravity.CENTER_HORIZONTAL);
                card.addView(MainActivity.buildAvatar(activity, (String) action), new LinearLayout.LayoutParams(activity.dp(72),
                                        activity.dp(72)));
                TextView nameText = MainActivity.buildText(activity, (String) action, 17.0f, true, 0, 8);
                nameText.setGravity(Gravity.CENTER);
                card.addView(nameText);
                GiftInfo giftInfo = (GiftInfo) controller;
                if (giftInfo != null) {
                    String coinsLabel = giftInfo.coins + " monedas";
                    int textMuted = MainActivity.colorTextMuted;
                    TextView coinsText = MainActivity.buildText(activity, coinsLabel, 12.0f, false, textMuted, 4);
                    coinsText.setGravity(Gravity.CENTER);
                    card.addView(coinsText);
                }
                return Unit.INSTANCE;
            }

            // Mode 2 edits the GiftRule held in action. The switch, phrase and minimum-count rows
            // each get a GiftOptionBuilder with its own mode, which receives that row's changes.
            case 2: {
                LinearLayout section = (LinearLayout) obj;
                Intrinsics.checkNotNullParameter(section, "$this$section");
                final GiftRule giftRule = (GiftRule) action;
                MainActivity.addSwitchRow(activity, section, "Agradecer y sonar", giftRule.enabled, new GiftOptionBuilder(giftRule,
                                activity, 2));
                MainActivity.addFieldRow(activity, section, "Frase propia", giftRule.text, false, "Vacío = la de todos los regalos", new GiftOptionBuilder(giftRule,
                                activity, 3), 4);
                String soundLabel;
                if (giftRule.sound.length() == 0) {
                    soundLabel = "el de todos";
                } else {
                    soundLabel = MainActivity.soundLabel(activity, giftRule.sound);
                }
                // The sound row's tap is handled by ActionRunner, which receives controller rather
                // than the rule.
                MainActivity.addTextRow(activity, section, "Sonido propio", soundLabel, new ActionRunner(activity,
                                controller, 0));
                MainActivity.addFieldRow(activity, section, "Cantidad mínima", String.valueOf(giftRule.minCount), true,
                                null, new GiftOptionBuilder(giftRule, activity, 4), 8);
                return Unit.INSTANCE;
            }

            // Mode 3: action is a list of gift names and controller is a map of GiftRule keyed by
            // lower-cased name. Each name becomes a weight-1 cell built from its rule, which is
            // null when absent, and from the gift found by that name.
            case 3: {
                LinearLayout row = (LinearLayout) obj;
                Intrinsics.checkNotNullParameter(row, "$this$row");
                Iterator it = ((List) action).iterator();
                int i = 0;
                while (it.hasNext()) {
                    Object next = it.next();
                    int nextIndex = i + 1;
                    if (i < 0) {
                        CollectionsKt.throwIndexOverflow();
                    }
                    final String name = (String) next;
                    // The map is queried with the lower-cased name. Locale.ROOT avoids
                    // locale-specific case mappings such as the Turkish dotless i.
                    String key = name.toLowerCase(Locale.ROOT);
                    Intrinsics.checkNotNullExpressionValue(key, "toLowerCase(...)");
                    GiftRule giftRule = (GiftRule) ((Map) controller).get(key);
                    LinearLayout cell = activity.buildVerticalLayout(new ProviderRowBuilder(activity, giftRule, name,
                                    activity.getApp().getGifts().findByName(name)));
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0,
                                    LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                    if (i > 0) {
                        layoutParams.leftMargin = activity.dp(8);
                    }
                    row.addView(cell, layoutParams);
                    i = nextIndex;
                }
                // huecos vacíos para completar tres columnas
                int emptySlots = 3 - ((List) action).size();
                for (int slot = 0; slot < emptySlots; slot++) {
                    View view = new View(activity);
                    LinearLayout.LayoutParams spacerParams = new LinearLayout.LayoutParams(0,
                            1, 1.0f);
                    spacerParams.leftMargin = activity.dp(8);
                    row.addView(view, spacerParams);
                }
                return Unit.INSTANCE;
            }

            // Mode 4: the views in action and controller split the row equally, with 8 dp between
            // them.
            case 4: {
                LinearLayout row = (LinearLayout) obj;
                Intrinsics.checkNotNullParameter(row, "$this$row");
                row.addView((View) action, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
                LinearLayout.LayoutParams secondParams = new LinearLayout.LayoutParams(0,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                secondParams.leftMargin = activity.dp(8);
                row.addView((View) controller, secondParams);
                return Unit.INSTANCE;
            }

            // Mode 5 adds a row built around the EditText in controller through
            // SettingsSectionBuilder mode 3. The TextView in action is placed under that row in
            // the card.
            case 5: {
                LinearLayout card = (LinearLayout) obj;
                Intrinsics.checkNotNullParameter(card, "$this$card");
                EditText editText = (EditText) controller;
                card.addView(activity.buildRowLayout(new SettingsSectionBuilder(activity,
                                                editText, 3)));
                card.addView((TextView) action);
                return Unit.INSTANCE;
            }

            // Mode 6: action is the formatter for the session start time. Controller supplies the
            // duration, viewer peak, total coins and message count joined into one muted summary
            // line.
            case 6: {
                LinearLayout col = (LinearLayout) obj;
                Intrinsics.checkNotNullParameter(col, "$this$col");
                final SessionStats sessionStats = (SessionStats) controller;
                String startText = ((SimpleDateFormat) action).format(
                                                new Date(sessionStats.startTime));
                Intrinsics.checkNotNullExpressionValue(startText, "format(...)");
                col.addView(MainActivity.buildText(activity, startText, 14.0f, false, 0, 12));
                long elapsedMillis = sessionStats.duration();
                TextView summary = MainActivity.buildText(activity, MainActivity.formatDuration(activity, elapsedMillis) + " · pico " + MainActivity.formatCount(activity,
                                                sessionStats.peakViewers) + " · " + MainActivity.formatCount(activity, sessionStats.totalCoins)
                                        + " monedas · +" + sessionStats.messageCount, 12.0f, false, MainActivity.colorTextMuted,
                                    4);
                col.addView(summary);
                return Unit.INSTANCE;
            }

            // Mode 7: action is a user name and controller is an int array. Element [0] is shown
            // as "xN" after the name, and element [1] is shown as coins at the row's end.
            case 7: {
                LinearLayout row = (LinearLayout) obj;
                Intrinsics.checkNotNullParameter(row, "$this$row");
                row.setPadding(0, activity.dp(6), 0, activity.dp(6));
                String name = (String) action;
                Intrinsics.checkNotNullExpressionValue(name, "$n");
                LinearLayout.LayoutParams avatarParams = new LinearLayout.LayoutParams(activity.dp(28),
                        activity.dp(28));
                avatarParams.rightMargin = activity.dp(10);
                row.addView(MainActivity.buildAvatar(activity, name), avatarParams);
                row.addView(MainActivity.buildText(activity, name + "  x" + ((int[]) controller)[0], 14.0f, false, 0, 12),
                        new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
                row.addView(MainActivity.buildText(activity, MainActivity.formatCount(activity, ((int[]) controller)[1]) + " monedas",
                        13.0f, false, MainActivity.colorTextMuted, 4));
                return Unit.INSTANCE;
            }

            // Mode 8: a weight-1 label from action pushes the TextView in controller to the row's
            // right edge.
            case 8: {
                LinearLayout row = (LinearLayout) obj;
                Intrinsics.checkNotNullParameter(row, "$this$row");
                row.addView(MainActivity.buildText(activity, (String) action, 15.0f, false, 0, 12),
                        new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
                row.addView((TextView) controller);
                return Unit.INSTANCE;
            }

            // Any other mode, which SectionBuilder reaches with 9: action is a voice file name.
            // The row shows a filled dot in the accent colour when that name equals the
            // repository's current voice name, and a hollow dot otherwise.
            default: {
                LinearLayout row = (LinearLayout) obj;
                Intrinsics.checkNotNullParameter(row, "$this$row");
                row.setPadding(0, activity.dp(12), 0, activity.dp(12));
                boolean current = Intrinsics.areEqual(action, activity.getRepository().getVoiceName());
                TextView nameText = MainActivity.buildText(activity, (current ? "● " : "○ ") + action, 14.0f, false,
                                        current ? MainActivity.colorAccent : MainActivity.colorText, 4);
                row.addView(nameText, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
                TextView deleteText = MainActivity.buildText(activity, "Borrar", 12.0f, false, MainActivity.colorError, 4);
                // The delete text has its own listener, which gets the name, the current-voice
                // flag and the engine. Android delivers a tap on this text to that listener
                // instead of to the row's listener.
                deleteText.setOnClickListener(new VoiceDeleteListener(activity, (String) action, current, (SpeechEngine) controller));
                row.addView(deleteText);
                // Tapping anywhere else in the row goes to VoiceClickListener mode 1.
                row.setOnClickListener(new VoiceClickListener(activity, action, controller,
                        1));
                return Unit.INSTANCE;
            }

        }
    }
}
