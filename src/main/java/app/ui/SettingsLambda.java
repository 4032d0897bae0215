/*
 * Builds the settings, home, metrics, test and voice screens, and saves single preferences,
 * through one Function1 whose invoke branches on mode. Preference modes cast p1 to a Boolean,
 * Number or String and write it to the repository, while builder modes cast p1 to a LinearLayout
 * and fill it. Builder modes create more SettingsLambda instances for nested parts: mode 2 wires
 * modes 0 and 1 to switches, mode 5 adds the mode 4 header, and mode 11 adds the mode 10 card.
 * Modes 3, 8 and 12 store a refresh callback in activity.pendingOnResume, and modes 3 and 12 also
 * run it once right away. The static buildMetrics and buildViewers first clear their container and
 * then rebuild it from current app state, so the same call can be repeated to refresh a view.
 */
package app.ui;

import android.speech.tts.TextToSpeech;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.text.CaptureFunction;
import kotlin.jvm.internal.Ref;
import app.voice.ActionTask;
import com.callevik.app.MainActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

// One lambda class for the settings, metrics and test screens; mode picks the body.
public final class SettingsLambda extends Lambda implements Function1 {
    /**
     * Selects the case run by invoke. Every value from 0 to 18 has its own case, and any other
     * value falls to the default branch, which builds the voice panel.
     */
    public final int mode;
    /**
     * Gives every branch access to the repository, the app state and the shared view-building
     * helpers.
     */
    public final MainActivity activity;

    @Override
    public final Object invoke(Object p1) {
        // The type of p1 depends on mode: Boolean for 0, 1 and 16, Number for 14 and 15, String
        // for 17 and 18, and LinearLayout for the rest. A mismatched argument throws
        // ClassCastException at the cast. A null Boolean throws NullPointerException when it is
        // unboxed.
        switch (mode) {
            case 0:
                boolean enabled = (Boolean) p1;
                activity.getRepository().setBoolean("thankGifts", enabled);
                return Unit.INSTANCE;
            case 1:
                boolean muted = (Boolean) p1;
                // The muteAll flag is saved before the playback is stopped. Unmuting only writes
                // the flag, and nothing is replayed or restarted.
                activity.getRepository().setBoolean("muteAll", muted);
                if (muted) {
                    SpeechEngine ttsEngine = activity.getApp().getVoice();
                    // The system TextToSpeech is stopped first, then the active worker if there is
                    // one, and queued is set to 0 only after both have stopped.
                    TextToSpeech tts = ttsEngine.tts;
                    tts.stop();
                    PiperSpeechPlayer worker = ttsEngine.activeWorker;
                    if (worker != null) {
                        worker.stop();
                    }
                    ttsEngine.queued.set(0);
                }
                return Unit.INSTANCE;
            case 2:
                LinearLayout section = (LinearLayout) p1;
                // The getBoolean defaults set each switch's starting state while its key has never
                // been written: readChat and thankGifts start on, and muteAll starts off. readChat
                // is handled by SettingsPage mode 29, and the other two by modes 0 and 1 of this
                // class.
                MainActivity.addSwitchRow(activity, section, "Leer chat", activity.getRepository().prefs.getBoolean("readChat", true), new SettingsPage(activity, 29));
                MainActivity.addSwitchRow(activity, section, "Agradecer regalos", activity.getRepository().prefs.getBoolean("thankGifts", true), new SettingsLambda(activity, 0));
                MainActivity.addSwitchRow(activity, section, "Silenciar todo", activity.getRepository().prefs.getBoolean("muteAll", false), new SettingsLambda(activity, 1));
                return Unit.INSTANCE;
            case 3:
                LinearLayout page = (LinearLayout) p1;
                // A non-empty savedUser while activity.editingUser is false shows the profile
                // page. Otherwise the username form is shown.
                String savedUser = activity.getRepository().getLastUser();
                if (savedUser.length() > 0 && !activity.editingUser) {
                    ImageView avatar = new ImageView(activity);
                    avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    avatar.setBackground(activity.buildRoundedBackground(MainActivity.colorSurfaceAlt, 100));
                    avatar.setClipToOutline(true);
                    TextView name = MainActivity.buildText(activity, "@".concat(savedUser), 17.0f, true, 0, 8);
                    TextView subtitle = MainActivity.buildText(activity, "", 12.0f, false, MainActivity.colorTextMuted, 4);
                    // The avatar, name and subtitle views are created before the header so that
                    // the same instances can be handed to bindProfile and LoadTask, which fill
                    // them in later.
                    activity.addWithSpacing(page, MainActivity.buildColumn(activity, 0, new ProfileHeaderBuilder(activity, avatar, name, subtitle), 3));
                    Profile cached = activity.getApp().profile;
                    // The cached profile is passed only when it exists and the equals check
                    // against savedUser holds. Otherwise null is passed, and the subtitle shows
                    // the placeholder until LoadTask runs.
                    bindProfile(avatar, subtitle, name, activity, cached == null || !StringsKt.equals(cached.user, savedUser, true) ? null : cached);
                    Profile profile = activity.getApp().profile;
                    String profileUser;
                    if (profile == null || (profileUser = profile.user) == null || !profileUser.equalsIgnoreCase(savedUser)) {
                        // LoadTask starts at once on a new non-daemon thread with default
                        // priority. It runs only when no cached profile matches savedUser
                        // case-insensitively, so a matching cache never starts a fetch.
                        ThreadsKt.thread(true, false, null, null, -1, new LoadTask(savedUser, activity, subtitle, avatar, name));
                    }
                    // The button and the status text are kept in locals because StatsViewUpdater
                    // receives both of them.
                    TextView connectButton = MainActivity.buildPrimaryButton(activity, "Conectar", new MenuAction(activity, 18));
                    activity.addWithSpacing(page, connectButton);
                    TextView status = MainActivity.buildText(activity, activity.getApp().status, 12.0f, false, MainActivity.colorTextMuted, 4);
                    status.setGravity(Gravity.CENTER);
                    activity.addWithSpacing(page, status);
                    // The cell order sets the display order. The same four value views are passed
                    // to StatsViewUpdater in that order.
                    LinearLayout[] statCells = new LinearLayout[4];
                    TextView viewersValue = activity.buildTitle("0");
                    TextView likesValue = activity.buildTitle("0");
                    TextView coinsValue = activity.buildTitle("0");
                    TextView sharesValue = activity.buildTitle("0");
                    statCells[0] = MainActivity.buildRow(activity, "En el live", viewersValue);
                    statCells[1] = MainActivity.buildRow(activity, "Likes", likesValue);
                    statCells[2] = MainActivity.buildRow(activity, "Monedas", coinsValue);
                    statCells[3] = MainActivity.buildRow(activity, "Compartidos", sharesValue);
                    // listOf over the array keeps the index order, so the cells appear as viewers,
                    // likes, coins, shares.
                    List statList = CollectionsKt.listOf(statCells);
                    activity.addWithSpacing(page, activity.buildVerticalLayout(new LayoutBuilder(statList, activity, 1)));
                    // The switch card comes from mode 2: read chat, thank gifts and mute all.
                    activity.addWithSpacing(page, MainActivity.buildCardColumn(activity, new SettingsLambda(activity, 2)));
                    TextView hint = MainActivity.buildText(activity, "Todo lo demás está en Ajustes.", 12.0f, false, MainActivity.colorTextMuted, 4);
                    hint.setGravity(Gravity.CENTER);
                    activity.addWithSpacing(page, hint);
                    StatsViewUpdater statsUpdater = new StatsViewUpdater(status, activity, connectButton, viewersValue, likesValue, coinsValue, sharesValue);
                    // Assigning pendingOnResume replaces any callback that an earlier page left
                    // there. The invoke below applies the updater once immediately.
                    activity.pendingOnResume = statsUpdater;
                    statsUpdater.invoke();
                } else {
                    // This branch runs when no user is saved or when editingUser is true.
                    activity.addWithSpacing(page, MainActivity.buildText(activity, "Escribe tu usuario de TikTok. Se guarda y no lo vuelves a poner.", 13.0f, false, MainActivity.colorTextMuted, 4));
                    EditText field = MainActivity.buildEditText(activity, "usuario_tiktok", savedUser);
                    field.setBackground(null);
                    field.setPadding(activity.dp(4), activity.dp(10), 0, activity.dp(10));
                    TextView error = MainActivity.buildText(activity, "", 12.0f, false, MainActivity.colorTextMuted, 4);
                    activity.addWithSpacing(page, MainActivity.buildColumn(activity, 0, new ViewBuilder(activity, error, field, 5), 3));
                    // The Ref.ObjectRef starts with a null element and is held by the single
                    // BackgroundTask, so its value persists from one text change to the next.
                    field.addTextChangedListener(new ChangeWatcher(new BackgroundTask(new Ref.ObjectRef(), activity, field, error, 2)));
                    activity.addWithSpacing(page, MainActivity.buildPrimaryButton(activity, "Guardar", new ChatCommandTask(activity, field, 0)));
                    // Cancelar appears only when savedUser is non-empty. Because of the branch
                    // condition, that happens only while editingUser is true.
                    if (savedUser.length() > 0) {
                        activity.addWithSpacing(page, MainActivity.buildButton(activity, "Cancelar", new MenuAction(activity, 17)));
                    }
                }
                return Unit.INSTANCE;
            case 4:
                LinearLayout row = (LinearLayout) p1;
                // Width 0 with weight 1 makes the title take the remaining space, which pushes the
                // Copiar chip to the right edge.
                row.addView(MainActivity.buildText(activity, "Último análisis", 13.0f, true, 0, 8), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
                // MenuAction mode 19 is bound to the Copiar chip.
                row.addView(MainActivity.buildChip(activity, "Copiar", new MenuAction(activity, 19)));
                return Unit.INSTANCE;
            case 5:
                LinearLayout card = (LinearLayout) p1;
                // The first child is the header row from mode 4, with the title and the Copiar
                // chip, placed above the analysis text.
                card.addView(activity.buildRowLayout(new SettingsLambda(activity, 4)));
                String last = activity.getApp().getAi().prefs.getString("last", "");
                // A null stored value becomes empty text, and every "**" marker is removed. For
                // example, "**Mejor hora**: noche" becomes "Mejor hora: noche".
                TextView analysis = MainActivity.buildText(activity, StringsKt.replace(last == null ? "" : last, "**", "", false), 13.0f, false, 0, 12);
                // Selectable text lets the user copy part of the analysis, while the chip copies
                // the whole of it.
                analysis.setTextIsSelectable(true);
                card.addView(analysis);
                return Unit.INSTANCE;
            case 6:
                LinearLayout emptyCard = (LinearLayout) p1;
                // buildMetrics shows this placeholder card when the session label is empty.
                emptyCard.addView(MainActivity.buildText(activity, "Conéctate a un live (o usa Ajustes › Pruebas) para ver tus métricas.", 13.0f, false, MainActivity.colorTextMuted, 4));
                return Unit.INSTANCE;
            case 7:
                LinearLayout aiCard = (LinearLayout) p1;
                aiCard.addView(activity.createTextView("✨  Analizar con IA", 15.0f, true, MainActivity.colorAccent));
                aiCard.addView(MainActivity.buildText(activity, "Mejor día y hora para transmitir, duración ideal y consejos. Solo se envían números, nunca nombres ni mensajes.", 12.0f, false, MainActivity.colorText, 4));
                // The click listener is set on the whole card, so a tap anywhere on it runs
                // ClickHandler mode 0.
                aiCard.setOnClickListener(new ClickHandler(activity, 0));
                return Unit.INSTANCE;
            case 8:
                LinearLayout metricsPage = (LinearLayout) p1;
                LinearLayout content = new LinearLayout(activity);
                content.setOrientation(LinearLayout.VERTICAL);
                // buildMetrics clears the inner content container and leaves metricsPage itself
                // alone, so a refresh cannot remove anything else added to the page.
                activity.addWithSpacing(metricsPage, content);
                // timeFmt follows the device locale. dateFmt is fixed to Spanish, so weekday and
                // month names come out in Spanish whatever the device language.
                SimpleDateFormat timeFmt = new SimpleDateFormat("HH:mm", Locale.getDefault());
                SimpleDateFormat dateFmt = new SimpleDateFormat("EEE d MMM, HH:mm", new Locale("es"));
                buildMetrics(content, activity, timeFmt, dateFmt);
                // The LongRef starts at 0 and belongs to the single LoadTask, so its value carries
                // over between that task's runs.
                Ref.LongRef refreshState = new Ref.LongRef();
                // The task is stored but not invoked, because buildMetrics has just filled
                // content.
                activity.pendingOnResume = new LoadTask(activity, refreshState, content, timeFmt, dateFmt);
                return Unit.INSTANCE;
            case 9:
                View column = (LinearLayout) p1;
                // Mode 9 only sets padding: 16dp on the left, top and right, and 24dp at the
                // bottom.
                column.setPadding(activity.dp(16), activity.dp(16), activity.dp(16), activity.dp(24));
                return Unit.INSTANCE;
            case 10:
                LinearLayout coffeeCard = (LinearLayout) p1;
                coffeeCard.addView(activity.createTextView("☕  Invítame un café", 15.0f, true, MainActivity.colorWarning));
                coffeeCard.addView(MainActivity.buildText(activity, "Opcional. Todo es gratis.", 12.0f, false, MainActivity.colorWarning, 4));
                // ClickHandler mode 2 handles taps anywhere on the card.
                coffeeCard.setOnClickListener(new ClickHandler(activity, 2));
                return Unit.INSTANCE;
            case 11:
                LinearLayout settingsPage = (LinearLayout) p1;
                // thankGifts defaults to true here, the same default used for the switch in mode
                // 2.
                String thanks = activity.getRepository().prefs.getBoolean("thankGifts", true) ? "Agradece" : "No agradece";
                ArrayList<GiftRule> gifts = activity.getRepository().getGifts();
                int count = 0;
                // count holds only the rules whose enabled flag is true. Disabled rules are
                // skipped, and an empty list leaves count at 0.
                if (!gifts.isEmpty()) {
                    for (GiftRule rule : gifts) {
                        if (rule.enabled) {
                            count++;
                            if (count < 0) {
                                throw new ArithmeticException("Count overflow has happened.");
                            }
                        }
                    }
                }
                GiftCache giftCache = activity.getApp().getGifts();
                int catalogSize;
                // The size is read while holding the lock of the gifts collection itself, so the
                // read happens under the same monitor as any other code that synchronizes on it.
                synchronized (giftCache.gifts) {
                    catalogSize = giftCache.gifts.size();
                }
                // With thankGifts on, 2 enabled rules and 150 catalog gifts, the subtitle reads
                // "Agradece · 2 personalizados · 150 en catálogo".
                MainActivity.addMenuRow(activity, settingsPage, "🎁", "Regalos", thanks + " · " + count + " personalizados · " + catalogSize + " en catálogo", new MenuAction(activity, 27));
                String voiceEngine = activity.getRepository().prefs.getString("engine", "android");
                // The file name is shown only when the engine is exactly "piper" and a voice name
                // is saved. Otherwise the text is "Voz del celular". A null engine is treated as
                // "android".
                String voiceSummary = ((voiceEngine != null ? voiceEngine : "android").equals("piper") && activity.getRepository().getVoiceName().length() > 0
                        ? "Archivo: ".concat(activity.getRepository().getVoiceName()) : "Voz del celular")
                        + String.format(" · vel. %.1f", Arrays.copyOf(new Object[]{Float.valueOf(activity.getRepository().prefs.getFloat("speed", 1.1f))}, 1));
                MainActivity.addMenuRow(activity, settingsPage, "🎙", "Voz", voiceSummary, new MenuAction(activity, 28));
                // listOfNotNull drops each filter that is off. For example, profanity and links on
                // with spam off gives "groserías, links". All three off gives an empty string,
                // shown as "Apagados".
                String filters = String.join(", ", CollectionsKt.listOfNotNull(new String[]{activity.getRepository().prefs.getBoolean("profanity", true) ? "groserías" : null, activity.getRepository().prefs.getBoolean("antiSpam", true) ? "spam" : null, activity.getRepository().prefs.getBoolean("antiLinks", true) ? "links" : null}));
                MainActivity.addMenuRow(activity, settingsPage, "🛡", "Filtros", filters.length() == 0 ? "Apagados" : filters, new MenuAction(activity, 29));
                // The counts come from the seen-user list and the ignored set, each read when the
                // page is built.
                MainActivity.addMenuRow(activity, settingsPage, "👥", "Usuarios", activity.getApp().getUsers().listUsers().size() + " vistos · " + activity.getRepository().getIgnored().size() + " bloqueados", new DebugActions(activity, 0));
                // The three alert flags default to false, so with none of them set the row reads
                // "Apagadas".
                String alerts = String.join(", ", CollectionsKt.listOfNotNull(new String[]{activity.getRepository().prefs.getBoolean("greetFollows", false) ? "follows" : null, activity.getRepository().prefs.getBoolean("thankShares", false) ? "compartidos" : null, activity.getRepository().prefs.getBoolean("welcomeNew", false) ? "bienvenida" : null}));
                MainActivity.addMenuRow(activity, settingsPage, "🔔", "Alertas", alerts.length() == 0 ? "Apagadas" : alerts, new MenuAction(activity, 22));
                // The provider name appears only when the current API key is not blank. An empty
                // or whitespace-only key shows "Sin configurar".
                MainActivity.addMenuRow(activity, settingsPage, "✨", "Asistente IA", !StringsKt.isBlank(activity.getApp().getAi().currentApiKey()) ? activity.getApp().getAi().currentProvider().name : "Sin configurar", new MenuAction(activity, 23));
                MainActivity.addMenuRow(activity, settingsPage, "🧪", "Pruebas", "Simula regalos y mensajes sin estar en vivo", new MenuAction(activity, 24));
                MainActivity.addMenuRow(activity, settingsPage, "🔒", "Privacidad y datos", "Exportar, importar y borrar", new MenuAction(activity, 25));
                MainActivity.addMenuRow(activity, settingsPage, "⬆", "Actualizaciones", "Versión 0.3.1", new MenuAction(activity, 26));
                // The coffee card from mode 10 comes last, on the warning background color.
                activity.addWithSpacing(settingsPage, MainActivity.buildColumn(activity, MainActivity.colorWarningBg, new SettingsLambda(activity, 10), 2));
                return Unit.INSTANCE;
            case 12:
                LinearLayout testPanel = (LinearLayout) p1;
                activity.addWithSpacing(testPanel, MainActivity.buildText(activity, "Simula eventos sin estar en vivo. Nada se envía a TikTok. Mira el resultado en Chat y Métricas.", 12.0f, false, MainActivity.colorTextMuted, 4));
                // The fields start filled in, so the test buttons work without any typing.
                // userOrTester covers the case where the Usuario field is cleared.
                EditText user = MainActivity.buildEditText(activity, "Usuario", "tester");
                EditText msg = MainActivity.buildEditText(activity, "Mensaje", "hola, esto es una prueba");
                activity.addWithSpacing(testPanel, user);
                activity.addWithSpacing(testPanel, msg);
                // The gift buttons use the first gift in the catalog snapshot. An empty snapshot
                // gives "Rosa" with 1 coin. A first gift with a null name gives "Rosa" but keeps
                // that gift's coin value.
                GiftInfo firstGift = (GiftInfo) CollectionsKt.firstOrNull(activity.getApp().getGifts().snapshot());
                String giftName;
                if (firstGift == null || (giftName = firstGift.name) == null) {
                    giftName = "Rosa";
                }
                int coins = firstGift != null ? firstGift.coins : 1;
                activity.addWithSpacing(testPanel, MainActivity.buildPrimaryButton(activity, "Simular mensaje", new ActionTask(activity, msg, user, 4)));
                // Both gift buttons share the same name and coins, and MainActionTask mode 0 or 1
                // decides between one gift and the " x5" variant.
                activity.addWithSpacing(testPanel, MainActivity.buildPairRow(activity, MainActivity.buildButton(activity, giftName, new MainActionTask(activity, giftName, coins, user, 0)), MainActivity.buildButton(activity, giftName.concat(" x5"), new MainActionTask(activity, giftName, coins, user, 1))));
                activity.addWithSpacing(testPanel, MainActivity.buildPairRow(activity, MainActivity.buildButton(activity, "Dona", new ChatCommandTask(activity, user, 3)), MainActivity.buildButton(activity, "Follow", new ChatCommandTask(activity, user, 4))));
                activity.addWithSpacing(testPanel, MainActivity.buildPairRow(activity, MainActivity.buildButton(activity, "Compartir", new ChatCommandTask(activity, user, 5)), MainActivity.buildButton(activity, "Like x50", new ChatCommandTask(activity, user, 6))));
                activity.addWithSpacing(testPanel, MainActivity.buildPairRow(activity, MainActivity.buildButton(activity, "Gente entra", new DebugActions(activity, 2)), MainActivity.buildButton(activity, "10 mensajes", new DebugActions(activity, 3))));
                activity.addWithSpacing(testPanel, MainActivity.buildPairRow(activity, MainActivity.buildButton(activity, "Groserías", new ChatCommandTask(activity, user, 1)), MainActivity.buildButton(activity, "Link", new ChatCommandTask(activity, user, 2))));
                activity.addWithSpacing(testPanel, MainActivity.buildButton(activity, "Probar voz", new DebugActions(activity, 1)));
                TextView diagnosticsTitle = activity.createTextView("Diagnóstico de conexión", 13.0f, true, MainActivity.colorTextMuted);
                diagnosticsTitle.setPadding(0, activity.dp(16), 0, 0);
                activity.addWithSpacing(testPanel, diagnosticsTitle);
                TextView diag = MainActivity.buildText(activity, "", 12.0f, false, MainActivity.colorTextMuted, 4);
                // CaptureFunction mode 5 places the diag text view inside the column, and
                // StatusUpdater writes the diagnostics into that view.
                activity.addWithSpacing(testPanel, MainActivity.buildColumn(activity, 0, new CaptureFunction(5, diag), 3));
                StatusUpdater statusUpdater = new StatusUpdater(diag, activity, 1);
                // As on the home page, this replaces the stored resume callback, and the invoke
                // below shows the diagnostics right away.
                activity.pendingOnResume = statusUpdater;
                statusUpdater.invoke();
                return Unit.INSTANCE;
            case 13:
                LinearLayout usersPanel = (LinearLayout) p1;
                activity.addWithSpacing(usersPanel, MainActivity.buildText(activity, "Todos los que han aparecido en tus lives. Toca uno para bloquearlo o darle una bienvenida especial.", 12.0f, false, MainActivity.colorTextMuted, 4));
                // The field starts from activity.userQuery because buildViewers filters by
                // userQuery, not by the field's text.
                EditText query = MainActivity.buildEditText(activity, "Buscar usuario", activity.userQuery);
                activity.addWithSpacing(usersPanel, query);
                LinearLayout viewers = new LinearLayout(activity);
                viewers.setOrientation(LinearLayout.VERTICAL);
                activity.addWithSpacing(usersPanel, viewers);
                // SaveActionRunner mode 1 receives both the field and the viewers container, so
                // text changes can rebuild the list.
                query.addTextChangedListener(new ChangeWatcher(new SaveActionRunner(activity, query, viewers, 1)));
                // The first fill uses the current userQuery, which the field was set from above.
                buildViewers(viewers, activity);
                return Unit.INSTANCE;
            case 14:
                // Casting to Number accepts any boxed numeric type, whether Float, Double or
                // Integer.
                float speed = ((Number) p1).floatValue();
                // apply() updates the in-memory preferences immediately and writes to disk in the
                // background.
                activity.getRepository().prefs.edit().putFloat("speed", speed).apply();
                return Unit.INSTANCE;
            case 15:
                float pitch = ((Number) p1).floatValue();
                activity.getRepository().prefs.edit().putFloat("pitch", pitch).apply();
                return Unit.INSTANCE;
            case 16:
                boolean readName = (Boolean) p1;
                activity.getRepository().setBoolean("readName", readName);
                return Unit.INSTANCE;
            case 17:
                String maxChars = (String) p1;
                // toIntOrNull returns null for text such as "", "abc" or a number beyond the Int
                // range.
                Number parsedChars = StringsKt.toIntOrNull(maxChars);
                if (parsedChars != null) {
                    GiftSettings repository = activity.getRepository();
                    // The bounds 20 and 500 are passed together with the value. The result is
                    // stored as maxChars. When toIntOrNull returns null, nothing is written and the
                    // previous value stays.
                    int clamped = RangesKt.coerceIn(parsedChars.intValue(), 20, 500);
                    repository.prefs.edit().putInt("maxChars", clamped).apply();
                }
                return Unit.INSTANCE;
            case 18:
                String maxQueue = (String) p1;
                // The same pattern with bounds 1 to 30: "0" becomes 1, "45" becomes 30, and
                // non-numeric text leaves maxQueue unchanged.
                Number parsedQueue = StringsKt.toIntOrNull(maxQueue);
                if (parsedQueue != null) {
                    GiftSettings repository = activity.getRepository();
                    int clamped = RangesKt.coerceIn(parsedQueue.intValue(), 1, 30);
                    repository.prefs.edit().putInt("maxQueue", clamped).apply();
                }
                return Unit.INSTANCE;
            default:
                LinearLayout voicePanel = (LinearLayout) p1;
                SpeechEngine speech = activity.getApp().getVoice();
                String engine = activity.getRepository().prefs.getString("engine", "android");
                // Only the exact, case-sensitive value "piper" selects the file-based voice path,
                // and any other value uses the phone voice.
                boolean isPiper = (engine != null ? engine : "android").equals("piper");
                activity.addWithSpacing(voicePanel, activity.createTextView("Motor de voz", 13.0f, true, MainActivity.colorTextMuted));
                activity.addWithSpacing(voicePanel, activity.buildRowLayout(new ItemBuilder(activity, isPiper, speech)));
                if (!isPiper) {
                    // In phone-voice mode the only extra control is a button, DebugActions mode 5,
                    // that opens Android's own voice settings.
                    activity.addWithSpacing(voicePanel, MainActivity.buildButton(activity, "Cambiar voz del celular (ajustes de Android)", new DebugActions(activity, 5)));
                } else {
                    // Only subdirectories of the voices folder count as installed voices, and
                    // plain files there are ignored.
                    File[] files = VoiceModels.voicesDir(activity).listFiles();
                    List installed = null;
                    if (files != null) {
                        ArrayList<File> dirs = new ArrayList<>();
                        for (File file : files) {
                            if (file.isDirectory()) {
                                dirs.add(file);
                            }
                        }
                        ArrayList<String> names = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(dirs, 10));
                        for (File dir : dirs) {
                            names.add(dir.getName());
                        }
                        // Zero or one name is copied without sorting. Otherwise the names are put
                        // in natural String order, which is case-sensitive, so ["es_MX", "en_US"]
                        // becomes ["en_US", "es_MX"].
                        if (names.size() <= 1) {
                            installed = CollectionsKt.toList(names);
                        } else {
                            Comparable[] sorted = names.toArray(new Comparable[0]);
                            if (sorted.length > 1) {
                                Arrays.sort(sorted);
                            }
                            installed = ArraysKt.asList(sorted);
                        }
                    }
                    // listFiles() returns null when the folder is missing or cannot be read. That
                    // case falls back to an empty list instead of leaving installed null.
                    if (installed == null) {
                        installed = CollectionsKt.emptyList();
                    }
                    // The same installed list goes to SectionBuilder mode 0 here and mode 1 below.
                    activity.addWithSpacing(voicePanel, MainActivity.buildCardColumn(activity, new SectionBuilder(installed, activity, speech, 0)));
                    // A load error takes precedence over the status line. Otherwise, with a saved
                    // voice name, the line reads "Usando" when activeWorker is set and "Cargando…"
                    // while it is null. With neither an error nor a name, no line is added.
                    if (speech.loadError.length() > 0) {
                        activity.addWithSpacing(voicePanel, MainActivity.buildText(activity, "No se pudo cargar: " + speech.loadError + ". Se usa la voz del celular.", 12.0f, false, MainActivity.colorError, 4));
                    } else if (activity.getRepository().getVoiceName().length() > 0) {
                        activity.addWithSpacing(voicePanel, MainActivity.buildText(activity, speech.activeWorker != null ? "Usando ".concat(activity.getRepository().getVoiceName()) : "Cargando " + activity.getRepository().getVoiceName() + "…", 12.0f, false, MainActivity.colorAccent, 4));
                    }
                    TextView downloadTitle = activity.createTextView("Descargar voz gratis", 13.0f, true, MainActivity.colorTextMuted);
                    downloadTitle.setPadding(0, activity.dp(12), 0, 0);
                    activity.addWithSpacing(voicePanel, downloadTitle);
                    activity.addWithSpacing(voicePanel, MainActivity.buildCardColumn(activity, new SectionBuilder(installed, activity, speech, 1)));
                    TextView importFile = MainActivity.buildButton(activity, "Importar archivo", new DebugActions(activity, 8));
                    activity.addWithSpacing(voicePanel, MainActivity.buildPairRow(activity, importFile, MainActivity.buildButton(activity, "Importar carpeta", new DebugActions(activity, 9))));
                    activity.addWithSpacing(voicePanel, MainActivity.buildText(activity, "Importar acepta .zip o .tar.bz2 de voces vits-piper (sherpa-onnx).", 12.0f, false, MainActivity.colorTextMuted, 4));
                }
                // The SettingsSection card is added for both engines, and isPiper is passed so it
                // can tell them apart.
                activity.addWithSpacing(voicePanel, MainActivity.buildCardColumn(activity, new SettingsSection(activity, isPiper)));
                // GreetingAction mode 0 receives the same speech engine shown on this panel.
                activity.addWithSpacing(voicePanel, MainActivity.buildPrimaryButton(activity, "Probar voz", new GreetingAction(speech, 0)));
                return Unit.INSTANCE;
        }
    }

    public SettingsLambda(MainActivity activity, int mode) {
        // Passing 1 to the Lambda constructor sets the arity to one argument, matching Function1.
        super(1);
        this.mode = mode;
        this.activity = activity;
    }

    /**
     * Calls resetSession with "prueba" only when the current session label is empty, so an
     * existing session is left alone.
     */
    public static final void seedDefaultUser(MainActivity activity) {
        if (activity.getApp().currentSession.label.length() == 0) {
            activity.getApp().resetSession("prueba");
        }
    }

    /**
     * Returns "tester" when the text is blank, the same name the test panel's Usuario
     * field starts with.
     */
    public static final String userOrTester(EditText field) {
        // isBlank also treats whitespace-only text as blank, so "   " returns "tester". Non-blank
        // text is returned untrimmed, and " ana " stays " ana ".
        String value = field.getText().toString();
        return StringsKt.isBlank(value) ? "tester" : value;
    }

    /**
     * Clears layout and rebuilds it in this order: either the empty-session placeholder or the
     * session summary rows and cards, then the AI card, the last analysis if one is stored, and
     * the history. Clearing first lets the back button and the resume task call this again on the
     * same container without duplicating views.
     */
    public static final void buildMetrics(LinearLayout layout, MainActivity activity, SimpleDateFormat timeFmt, SimpleDateFormat dateFmt) {
        layout.removeAllViews();
        SessionStats current = activity.selectedSession;
        // selectedSession, when set, is shown instead of the app's own stats. In that case the
        // "Volver al live actual" button is added at the end.
        SessionStats session = current == null ? activity.getApp().currentSession : current;
        // An empty label means there is no session yet, and only the mode 6 placeholder is added
        // in its place.
        if (session.label.length() == 0) {
            layout.addView(MainActivity.buildColumn(activity, 0, new SettingsLambda(activity, 6), 3));
        } else {
            // The session counts as live only when no selectedSession is shown and endTime is 0 or less.
            // Only then is the "En el live ahora" row added, using the app's current viewer count.
            boolean isLive = activity.selectedSession == null && session.endTime <= 0L;
            layout.addView(MainActivity.buildColumn(activity, 0, new DownloadRow(activity, timeFmt, session, isLive, dateFmt), 3));
            TextView peakValue = activity.buildTitle(MainActivity.formatCount(activity, session.peakViewers));
            String peakTime;
            // A peakAt of 0 or less shows "sin datos" instead of a time.
            if (session.peakAt > 0L) {
                peakTime = "a las " + timeFmt.format(new Date(session.peakAt));
            } else {
                peakTime = "sin datos";
            }
            // The peak row is always first, and the remaining rows are appended below it in
            // display order.
            ArrayList rows = CollectionsKt.arrayListOf(new LinearLayout[]{activity.buildVerticalLayout(new ProviderRowBuilder(activity, "Pico en el live", peakValue, peakTime, 2))});
            // Vistas shows the larger of viewCount and uniqueUsers. For example, 12 and 40 show
            // 40. When neither is above 0, the row is left out.
            if (Math.max(session.viewCount, session.uniqueUsers) > 0L) {
                TextView visits = activity.buildTitle(MainActivity.formatCount(activity, Math.max(session.viewCount, session.uniqueUsers)));
                rows.add(activity.buildVerticalLayout(new ProviderRowBuilder(activity, "Vistas", visits, "personas que entraron", 2)));
            }
            if (isLive) {
                // This row reads the app's current viewers count, not a value stored on the
                // session.
                rows.add(MainActivity.buildRow(activity, "En el live ahora", activity.buildTitle(MainActivity.formatCount(activity, activity.getApp().viewers))));
            }
            rows.add(MainActivity.buildRow(activity, "Monedas", activity.buildTitle(MainActivity.formatCount(activity, session.totalCoins))));
            rows.add(MainActivity.buildRow(activity, "Likes", activity.buildTitle(MainActivity.formatCount(activity, session.totalLikes))));
            // New followers are shown as "+" and the raw number, without formatCount, so 25 shows
            // as "+25".
            rows.add(MainActivity.buildRow(activity, "Seguidores nuevos", activity.buildTitle("+" + session.followerCount)));
            rows.add(MainActivity.buildRow(activity, "Compartidos", activity.buildTitle(MainActivity.formatCount(activity, session.shareCount))));
            rows.add(MainActivity.buildRow(activity, "Mensajes", activity.buildTitle(MainActivity.formatCount(activity, session.messageCount))));
            layout.addView(activity.buildVerticalLayout(new LayoutBuilder(rows, activity, 1)));
            layout.addView(MainActivity.buildColumn(activity, 0, new StatsCardBuilder(activity, session, 0), 3));
            layout.addView(MainActivity.buildCardColumn(activity, new StatsCardBuilder(activity, session, 1)));
            layout.addView(MainActivity.buildCardColumn(activity, new StatsCardBuilder(activity, session, 2)));
            layout.addView(MainActivity.buildCardColumn(activity, new StatsCardBuilder(activity, session, 3)));
            if (activity.selectedSession != null) {
                // ClearHistoryAction mode 2 gets the same layout and formats, so it can rebuild
                // this container in place.
                View back = MainActivity.buildButton(activity, "Volver al live actual", new ClearHistoryAction(activity, layout, timeFmt, dateFmt, 2));
                back.setLayoutParams(activity.spacedParams(10));
                layout.addView(back);
            }
        }
        // The AI card is added in every case, including when there is no session.
        layout.addView(MainActivity.buildColumn(activity, MainActivity.colorAccentBg, new SettingsLambda(activity, 7), 2));
        String last = activity.getApp().getAi().prefs.getString("last", "");
        // A null stored analysis counts as empty, and then the analysis card is left out.
        if ((last != null ? last : "").length() > 0) {
            layout.addView(MainActivity.buildColumn(activity, 0, new SettingsLambda(activity, 5), 3));
        }
        TextView historyTitle = MainActivity.buildText(activity, "Historial", 16.0f, true, 0, 8);
        historyTitle.setPadding(0, activity.dp(20), 0, 0);
        layout.addView(historyTitle);
        ArrayList history = activity.getApp().getHistory().load();
        // The checks below do not overlap: an empty history adds only the hint, and a non-empty
        // one adds the card column and then the row, each built by HistorySectionBuilder with
        // different arguments.
        if (history.isEmpty()) {
            layout.addView(MainActivity.buildText(activity, "Cada live se guarda aquí al terminar.", 12.0f, false, MainActivity.colorTextMuted, 4));
        }
        if (!history.isEmpty()) {
            layout.addView(MainActivity.buildCardColumn(activity, new HistorySectionBuilder(history, activity, dateFmt, layout, timeFmt)));
        }
        if (!history.isEmpty()) {
            layout.addView(activity.buildRowLayout(new HistorySectionBuilder(activity, history, layout, timeFmt, dateFmt)));
        }
    }

    public static final void bindProfile(ImageView avatar, TextView subtitle, TextView name, MainActivity activity, Profile profile) {
        if (profile == null) {
            subtitle.setText("Tu cuenta de TikTok");
            return;
        }
        avatar.setImageBitmap(profile.avatar);
        name.setText(profile.nickname);
        subtitle.setText("@" + profile.user + " · " + MainActivity.formatCount(activity, profile.followers) + " seguidores" + (profile.live ? " · En vivo" : ""));
    }

    /**
     * Clears layout and refills it with the seen users that match userQuery, sorted with
     * IgnoredLastComparator over the ignored names. An empty result adds a message instead of the
     * card.
     */
    public static final void buildViewers(LinearLayout layout, MainActivity activity) {
        layout.removeAllViews();
        // Trimming and lowercasing with Locale.ROOT means " Ana " matches any name starting with
        // "ana", such as "Anabel".
        String query = StringsKt.trim(activity.userQuery).toString().toLowerCase(Locale.ROOT);
        Set ignoredNames = activity.getRepository().getIgnored();
        ArrayList<String> lowered = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(ignoredNames, 10));
        for (String ignoredName : (Iterable<String>) ignoredNames) {
            lowered.add(ignoredName.toLowerCase(Locale.ROOT));
        }
        // The ignored names are lowercased before the set is built, so entries that differ only in
        // case become one.
        Set ignored = CollectionsKt.toSet(lowered);
        ArrayList matches = new ArrayList<>();
        for (Object element : activity.getApp().getUsers().listUsers()) {
            SeenUser seen = (SeenUser) element;
            // An empty query keeps every user. Otherwise only names whose lowercase form starts
            // with the query are kept, not names that contain it elsewhere.
            if (query.length() != 0 && !StringsKt.startsWith(seen.name.toLowerCase(Locale.ROOT), query, false)) {
                continue;
            }
            matches.add(element);
        }
        // sortedWith returns a new list and keeps the relative order of elements the comparator
        // treats as equal.
        List sorted = CollectionsKt.sortedWith(matches, new IgnoredLastComparator(ignored));
        if (sorted.isEmpty()) {
            // The empty message depends on the query: with no query it says nobody has appeared
            // yet, and with one it says no name matched.
            layout.addView(MainActivity.buildText(activity, query.length() == 0 ? "Aún no ha aparecido nadie. Conéctate a un live." : "Nadie con ese nombre.", 13.0f, false, MainActivity.colorTextMuted, 4));
        }
        if (!sorted.isEmpty()) {
            layout.addView(MainActivity.buildCardColumn(activity, new ProviderRowBuilder(sorted, ignored, activity, layout)), activity.spacedParams(8));
        }
    }
}
