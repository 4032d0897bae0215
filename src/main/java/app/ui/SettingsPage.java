package app.ui;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callevik.app.MainActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

/**
 * One Function1 whose behaviour is chosen by classId. Each case either builds a page or section
 * into the LinearLayout it receives, or stores the value a switch or field hands back. The builder
 * cases create setters with `new SettingsPage(activity, n)`, so every n must match its case label.
 * Any id with no case of its own, including a mistyped one, falls to the default branch and writes
 * "readChat".
 */
public final class SettingsPage extends Lambda implements Function1 {
    public final int classId;
    public final MainActivity activity;

    /**
     * Arity 1, matching Function1: invoke always takes exactly one argument, a LinearLayout,
     * Boolean or String depending on classId.
     */
    public SettingsPage(MainActivity mainActivity, int i) {
        super(1);
        this.classId = i;
        this.activity = mainActivity;
    }

    // Rebuilds the per-gift list: catalog gifts plus custom rules, without duplicates, filtered by the search text.
    public static final void fillGiftList(LinearLayout layout, MainActivity activity) {
        // Cleared first because the same container is filled again on later calls. Without it,
        // each rebuild would stack a new set of rows under the old ones.
        layout.removeAllViews();
        int i = MainActivity.colorBackground;
        ArrayList gifts = activity.getRepository().getGifts();
        int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(gifts, 10));
        // The initial capacity is never below 16, even for an empty or small rule list.
        int initialCapacity = capacity < 16 ? 16 : capacity;
        // Keyed by the gift name lowercased with Locale.ROOT. If two rules differ only in letter
        // case, the later put replaces the earlier value but keeps the first one's position in
        // iteration order.
        LinkedHashMap linkedHashMap = new LinkedHashMap(initialCapacity);
        for (Object obj : gifts) {
            String lowerCase = ((GiftRule) obj).name.toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
            linkedHashMap.put(lowerCase, obj);
        }
        // Locale.ROOT keeps lowercasing independent of the device language. The names below are
        // lowered the same way, so both sides of the containment test use the same rules.
        String query = StringsKt.trim(activity.draftText).toString().toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(query, "toLowerCase(...)");
        Iterable catalogGifts = activity.getApp().getGifts().snapshot();
        ArrayList catalogNames = new ArrayList(CollectionsKt.collectionSizeOrDefault(catalogGifts, 10));
        for (GiftInfo giftInfo : (Iterable<GiftInfo>) catalogGifts) {
            catalogNames.add(giftInfo.name);
        }
        Iterable values = linkedHashMap.values();
        ArrayList customRules = new ArrayList();
        // Only custom rules add names beyond the catalog. Non-custom rules stay in linkedHashMap
        // and are still passed to every row by lowercase name.
        for (Object obj : values) {
            if (((GiftRule) obj).custom) {
                customRules.add(obj);
            }
        }
        ArrayList customNames = new ArrayList(CollectionsKt.collectionSizeOrDefault(customRules, 10));
        for (GiftRule giftRule : (ArrayList<GiftRule>) customRules) {
            customNames.add(giftRule.name);
        }
        ArrayList allNames = (ArrayList) CollectionsKt.plus(catalogNames, customNames);
        // HashSet.add returns false for a lowercase name already seen. Only the first spelling of
        // each name, ignoring case, survives, and the original order is kept. Catalog names are
        // put in the list before custom names, so a catalog spelling wins over a custom rule that
        // differs only in case.
        HashSet hashSet = new HashSet();
        ArrayList uniqueNames = new ArrayList();
        for (Object obj : allNames) {
            String lowerCase = ((String) obj).toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
            if (hashSet.add(lowerCase)) {
                uniqueNames.add(obj);
            }
        }
        ArrayList matches = new ArrayList();
        for (Object obj : uniqueNames) {
            String name = (String) obj;
            // An empty query keeps every name, so with no search text all unique names reach the
            // paging step.
            if (query.length() != 0) {
                String lowerName = name.toLowerCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(lowerName, "toLowerCase(...)");
                if (!StringsKt.contains(lowerName, query, false)) {
                    continue;
                }
            }
            matches.add(obj);
        }
        for (List row : (List<List>) CollectionsKt.chunked(CollectionsKt.take(matches, activity.visibleGiftCount), 3)) {
            // The map of rules by lowercase name goes to each row along with its names, so a row
            // can find the rule behind a catalog or custom name.
            layout.addView(activity.buildRowLayout(new ViewBuilder(row, linkedHashMap, activity, 3)), activity.spacedParams(8));
        }
        // The button appears only when some matches are hidden. Its count is the number hidden: 20
        // matches with visibleGiftCount 12 gives "Ver más (8)".
        if (matches.size() > activity.visibleGiftCount) {
            layout.addView(MainActivity.buildButton(activity, "Ver más (" + (matches.size() - activity.visibleGiftCount) + ")",
                    new MessageListBuilder(layout, activity)), activity.spacedParams(8));
        }
    }

    /**
     * The cast on obj must match what the caller passes for this classId. A Boolean given to a
     * layout case, or the reverse, throws ClassCastException.
     */
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        MainActivity mainActivity = this.activity;
        switch (this.classId) {
            case 0: {
                LinearLayout linearLayout = (LinearLayout) obj;
                Intrinsics.checkNotNullParameter(linearLayout, "$this$open");
                int i = MainActivity.colorBackground;
                final AiAdvisor advisor = mainActivity.getApp().getAi();
                mainActivity.addWithSpacing(linearLayout, MainActivity.buildText(mainActivity, "Usa tu propia clave (gratis en la mayoría). Se guarda solo en este celular y no se exporta. Solo se envían números de tus lives.", 12.0f, false, MainActivity.colorTextMuted, 4));
                mainActivity.addWithSpacing(linearLayout, mainActivity.createTextView("Proveedor", 13.0f, true, MainActivity.colorTextMuted));
                // Providers are laid out two per row.
                for (List list : (List<List>) CollectionsKt.chunked(AiAdvisor.providers, 2)) {
                    mainActivity.addWithSpacing(linearLayout, mainActivity.buildRowLayout(new ViewBuilder(list, mainActivity, advisor)));
                }
                mainActivity.addWithSpacing(linearLayout, MainActivity.buildCardColumn(mainActivity, new SettingsSectionBuilder(mainActivity, advisor, 0)));
                mainActivity.addWithSpacing(linearLayout, MainActivity.buildChip(mainActivity, "Conseguir clave de " + advisor.currentProvider().name, new DataActionTask(mainActivity, advisor, 0)));
                mainActivity.addWithSpacing(linearLayout, MainActivity.buildButton(mainActivity, "Ver qué se envía", new DataActionTask(mainActivity, advisor, 1)));
                mainActivity.addWithSpacing(linearLayout, MainActivity.buildPrimaryButton(mainActivity, "Analizar mis lives", new MenuAction(mainActivity, 0)));
                return Unit.INSTANCE;
            }
            case 1: {
                boolean booleanValue = ((Boolean) obj).booleanValue();
                int i = MainActivity.colorBackground;
                mainActivity.getRepository().setBoolean("greetFollows", booleanValue);
                return Unit.INSTANCE;
            }
            case 2: {
                String str = (String) obj;
                Intrinsics.checkNotNullParameter(str, "it");
                int i = MainActivity.colorBackground;
                // Written straight through SharedPreferences.Editor.apply(), not through
                // setBoolean. apply() updates the in-memory value at once and writes to disk in
                // the background.
                mainActivity.getRepository().prefs.edit().putString("followText", str).apply();
                return Unit.INSTANCE;
            }
            case 3: {
                LinearLayout linearLayout = (LinearLayout) obj;
                Intrinsics.checkNotNullParameter(linearLayout, "$this$section");
                int i = MainActivity.colorBackground;
                // When "greetFollows" has never been written, the switch shows the default passed
                // here, false. The gift, filter and sound switches in this file default to true
                // instead.
                MainActivity.addSwitchRow(mainActivity, linearLayout, "Saludar nuevos seguidores", mainActivity.getRepository().prefs.getBoolean("greetFollows", false), new SettingsPage(mainActivity, 1));
                String string = mainActivity.getRepository().prefs.getString("followText", "Gracias por seguirme {usuario}");
                // getString can still return null if null was stored under the key. The field gets
                // "" in that case instead of null.
                MainActivity.addFieldRow(mainActivity, linearLayout, "Frase", string == null ? "" : string, false, null, new SettingsPage(mainActivity, 2), 12);
                return Unit.INSTANCE;
            }
            case 4: {
                boolean booleanValue = ((Boolean) obj).booleanValue();
                int i = MainActivity.colorBackground;
                mainActivity.getRepository().setBoolean("thankShares", booleanValue);
                return Unit.INSTANCE;
            }
            case 5: {
                String str = (String) obj;
                Intrinsics.checkNotNullParameter(str, "it");
                int i = MainActivity.colorBackground;
                mainActivity.getRepository().prefs.edit().putString("shareText", str).apply();
                return Unit.INSTANCE;
            }
            case 6: {
                LinearLayout linearLayout = (LinearLayout) obj;
                Intrinsics.checkNotNullParameter(linearLayout, "$this$section");
                int i = MainActivity.colorBackground;
                MainActivity.addSwitchRow(mainActivity, linearLayout, "Agradecer compartidos", mainActivity.getRepository().prefs.getBoolean("thankShares", false), new SettingsPage(mainActivity, 4));
                String string = mainActivity.getRepository().prefs.getString("shareText", "Gracias por compartir {usuario}");
                MainActivity.addFieldRow(mainActivity, linearLayout, "Frase", string == null ? "" : string, false, null, new SettingsPage(mainActivity, 5), 12);
                return Unit.INSTANCE;
            }
            case 7: {
                boolean booleanValue = ((Boolean) obj).booleanValue();
                int i = MainActivity.colorBackground;
                mainActivity.getRepository().setBoolean("welcomeNew", booleanValue);
                return Unit.INSTANCE;
            }
            case 8: {
                String str = (String) obj;
                Intrinsics.checkNotNullParameter(str, "it");
                int i = MainActivity.colorBackground;
                mainActivity.getRepository().prefs.edit().putString("welcomeText", str).apply();
                return Unit.INSTANCE;
            }
            case 9: {
                LinearLayout linearLayout = (LinearLayout) obj;
                Intrinsics.checkNotNullParameter(linearLayout, "$this$section");
                int i = MainActivity.colorBackground;
                MainActivity.addSwitchRow(mainActivity, linearLayout, "Bienvenida al primer mensaje", mainActivity.getRepository().prefs.getBoolean("welcomeNew", false), new SettingsPage(mainActivity, 7));
                String string = mainActivity.getRepository().prefs.getString("welcomeText", "Bienvenido {usuario}");
                MainActivity.addFieldRow(mainActivity, linearLayout, "Frase", string == null ? "" : string, false, null, new SettingsPage(mainActivity, 8), 12);
                return Unit.INSTANCE;
            }
            case 10: {
                LinearLayout linearLayout = (LinearLayout) obj;
                Intrinsics.checkNotNullParameter(linearLayout, "$this$open");
                mainActivity.addWithSpacing(linearLayout, MainActivity.buildCardColumn(mainActivity, new SettingsPage(mainActivity, 3)));
                mainActivity.addWithSpacing(linearLayout, MainActivity.buildCardColumn(mainActivity, new SettingsPage(mainActivity, 6)));
                mainActivity.addWithSpacing(linearLayout, MainActivity.buildCardColumn(mainActivity, new SettingsPage(mainActivity, 9)));
                mainActivity.addWithSpacing(linearLayout, MainActivity.buildText(mainActivity, "Usa {usuario} en las frases. Las bienvenidas especiales por persona se ponen en Usuarios.", 12.0f, false, MainActivity.colorTextMuted, 4));
                return Unit.INSTANCE;
            }
            case 11: {
                LinearLayout linearLayout = (LinearLayout) obj;
                Intrinsics.checkNotNullParameter(linearLayout, "$this$page");
                mainActivity.addWithSpacing(linearLayout, MainActivity.buildText(mainActivity, "Mantén presionado un mensaje para bloquear o dar bienvenida especial.", 12.0f, false, MainActivity.colorTextMuted, 4));
                LinearLayout messageList = new LinearLayout(mainActivity);
                messageList.setOrientation(1);
                mainActivity.addWithSpacing(linearLayout, messageList);
                MessageListBuilder messageListBuilder = new MessageListBuilder(messageList, mainActivity, 0);
                // The refresher is run once right away so the message list is filled on first
                // show. The same instance is also kept in pendingOnResume.
                mainActivity.pendingOnResume = messageListBuilder;
                messageListBuilder.invoke();
                return Unit.INSTANCE;
            }
            case 12: {
                LinearLayout linearLayout = (LinearLayout) obj;
                Intrinsics.checkNotNullParameter(linearLayout, "$this$section");
                MainActivity.addTextRow(mainActivity, linearLayout, "Exportar configuración", "copiar", new MenuAction(mainActivity, 2));
                MainActivity.addTextRow(mainActivity, linearLayout, "Importar configuración", "pegar", new MenuAction(mainActivity, 3));
                return Unit.INSTANCE;
            }
            case 13: {
                LinearLayout linearLayout = (LinearLayout) obj;
                Intrinsics.checkNotNullParameter(linearLayout, "$this$section");
                MainActivity.addTextRow(mainActivity, linearLayout, "Borrar métricas", "", new MenuAction(mainActivity, 5));
                MainActivity.addTextRow(mainActivity, linearLayout, "Borrar usuarios vistos", "", new MenuAction(mainActivity, 7));
                MainActivity.addTextRow(mainActivity, linearLayout, "Borrar clave de IA", "", new MenuAction(mainActivity, 9));
                MainActivity.addTextRow(mainActivity, linearLayout, "Borrar catálogo de regalos", "", new MenuAction(mainActivity, 11));
                // Added directly with colorError, not through addTextRow like the other delete
                // entries above.
                linearLayout.addView(mainActivity.buildRowLayout(new RowBuilder(mainActivity, "Borrar todo", MainActivity.colorError, "", new MenuAction(mainActivity, 13))));
                return Unit.INSTANCE;
            }
            case 14: {
                LinearLayout linearLayout = (LinearLayout) obj;
                Intrinsics.checkNotNullParameter(linearLayout, "$this$open");
                mainActivity.addWithSpacing(linearLayout, MainActivity.buildText(mainActivity, "Tus datos solo viven en este celular. Sin cuentas, sin anuncios, sin estadísticas de uso. La app solo se conecta a TikTok (para leer el live público), a la IA que tú elijas y para buscar actualizaciones.", 12.0f, false, MainActivity.colorTextMuted, 4));
                mainActivity.addWithSpacing(linearLayout, MainActivity.buildCardColumn(mainActivity, new SettingsPage(mainActivity, 12)));
                mainActivity.addWithSpacing(linearLayout, MainActivity.buildCardColumn(mainActivity, new SettingsPage(mainActivity, 13)));
                return Unit.INSTANCE;
            }
            case 15: {
                boolean booleanValue = ((Boolean) obj).booleanValue();
                int i = MainActivity.colorBackground;
                mainActivity.getRepository().setBoolean("profanity", booleanValue);
                return Unit.INSTANCE;
            }
            case 16: {
                boolean booleanValue = ((Boolean) obj).booleanValue();
                int i = MainActivity.colorBackground;
                mainActivity.getRepository().setBoolean("antiSpam", booleanValue);
                return Unit.INSTANCE;
            }
            case 17: {
                boolean booleanValue = ((Boolean) obj).booleanValue();
                int i = MainActivity.colorBackground;
                mainActivity.getRepository().setBoolean("antiLinks", booleanValue);
                return Unit.INSTANCE;
            }
            case 18: {
                String str = (String) obj;
                Intrinsics.checkNotNullParameter(str, "it");
                int i = MainActivity.colorBackground;
                mainActivity.getRepository().prefs.edit().putString("extraBadWords", str).apply();
                // The raw text, which the field hint says is comma-separated, is saved first and
                // then handed to ProfanityFilter.setCustom, so the filter gets the new words right
                // after each edit.
                ProfanityFilter.setCustomWords(str);
                return Unit.INSTANCE;
            }
            case 19: {
                LinearLayout linearLayout = (LinearLayout) obj;
                Intrinsics.checkNotNullParameter(linearLayout, "$this$section");
                int i = MainActivity.colorBackground;
                MainActivity.addSwitchRow(mainActivity, linearLayout, "Filtro de groserías", mainActivity.getRepository().prefs.getBoolean("profanity", true), new SettingsPage(mainActivity, 15));
                MainActivity.addSwitchRow(mainActivity, linearLayout, "Anti-spam (mensajes repetidos)", mainActivity.getRepository().prefs.getBoolean("antiSpam", true), new SettingsPage(mainActivity, 16));
                MainActivity.addSwitchRow(mainActivity, linearLayout, "Bloquear links", mainActivity.getRepository().prefs.getBoolean("antiLinks", true), new SettingsPage(mainActivity, 17));
                String string = mainActivity.getRepository().prefs.getString("extraBadWords", "");
                MainActivity.addFieldRow(mainActivity, linearLayout, "Palabras extra bloqueadas", string == null ? "" : string, false, "separadas por coma", new SettingsPage(mainActivity, 18), 4);
                return Unit.INSTANCE;
            }
            case 20: {
                LinearLayout linearLayout = (LinearLayout) obj;
                Intrinsics.checkNotNullParameter(linearLayout, "$this$open");
                mainActivity.addWithSpacing(linearLayout, MainActivity.buildCardColumn(mainActivity, new SettingsPage(mainActivity, 19)));
                mainActivity.addWithSpacing(linearLayout, MainActivity.buildText(mainActivity, "Para bloquear personas ve a Ajustes › Usuarios o mantén presionado su mensaje en Chat.", 12.0f, false, MainActivity.colorTextMuted, 4));
                return Unit.INSTANCE;
            }
            case 21: {
                boolean booleanValue = ((Boolean) obj).booleanValue();
                int i = MainActivity.colorBackground;
                mainActivity.getRepository().setBoolean("thankGifts", booleanValue);
                return Unit.INSTANCE;
            }
            case 22: {
                String str = (String) obj;
                Intrinsics.checkNotNullParameter(str, "it");
                int i = MainActivity.colorBackground;
                mainActivity.getRepository().prefs.edit().putString("defaultGiftText", str).apply();
                return Unit.INSTANCE;
            }
            case 23: {
                String str = (String) obj;
                Intrinsics.checkNotNullParameter(str, "v");
                // Text that does not parse leaves the stored "minCoins" untouched. A parsed
                // negative is stored as 0, so "-5" saves 0.
                Number intOrNull = StringsKt.toIntOrNull(str);
                if (intOrNull != null) {
                    int intValue = intOrNull.intValue();
                    int i = MainActivity.colorBackground;
                    mainActivity.getRepository().prefs.edit().putInt("minCoins", intValue < 0 ? 0 : intValue).apply();
                }
                return Unit.INSTANCE;
            }
            case 24: {
                boolean booleanValue = ((Boolean) obj).booleanValue();
                int i = MainActivity.colorBackground;
                mainActivity.getRepository().setBoolean("giftSounds", booleanValue);
                return Unit.INSTANCE;
            }
            case 25: {
                boolean booleanValue = ((Boolean) obj).booleanValue();
                int i = MainActivity.colorBackground;
                mainActivity.getRepository().setBoolean("groupCombos", booleanValue);
                return Unit.INSTANCE;
            }
            case 26: {
                String str = (String) obj;
                Intrinsics.checkNotNullParameter(str, "v");
                // Text that does not parse leaves "soundRepeatCap" untouched. Only a parsed number
                // is passed on, with 1 and 50, before being stored.
                Number intOrNull = StringsKt.toIntOrNull(str);
                if (intOrNull != null) {
                    int intValue = intOrNull.intValue();
                    int i = MainActivity.colorBackground;
                    mainActivity.getRepository().prefs.edit().putInt("soundRepeatCap", RangesKt.coerceIn(intValue, 1, 50)).apply();
                }
                return Unit.INSTANCE;
            }
            case 27: {
                LinearLayout linearLayout = (LinearLayout) obj;
                Intrinsics.checkNotNullParameter(linearLayout, "$this$section");
                int i = MainActivity.colorBackground;
                MainActivity.addSwitchRow(mainActivity, linearLayout, "Agradecer regalos", mainActivity.getRepository().prefs.getBoolean("thankGifts", true), new SettingsPage(mainActivity, 21));
                String string = mainActivity.getRepository().prefs.getString("defaultGiftText", "Gracias {usuario} por {regalo}");
                MainActivity.addFieldRow(mainActivity, linearLayout, "Frase", string == null ? "" : string, false, "Usa {usuario}, {regalo}, {cantidad}", new SettingsPage(mainActivity, 22), 4);
                MainActivity.addFieldRow(mainActivity, linearLayout, "Monedas mínimas para agradecer", String.valueOf(mainActivity.getRepository().prefs.getInt("minCoins", 1)), true, null, new SettingsPage(mainActivity, 23), 8);
                MainActivity.addSwitchRow(mainActivity, linearLayout, "Sonidos de regalos", mainActivity.getRepository().prefs.getBoolean("giftSounds", true), new SettingsPage(mainActivity, 24));
                MainActivity.addTextRow(mainActivity, linearLayout, "Sonido", MainActivity.soundLabel(mainActivity, mainActivity.getRepository().getGiftSound()), new MenuAction(mainActivity, 14));
                MainActivity.addSwitchRow(mainActivity, linearLayout, "Un solo sonido por combo", mainActivity.getRepository().prefs.getBoolean("groupCombos", true), new SettingsPage(mainActivity, 25));
                // Read once while the section is built. Case 25 itself only writes the preference,
                // so this field's presence reflects groupCombos as it was at build time.
                if (!mainActivity.getRepository().prefs.getBoolean("groupCombos", true)) {
                    MainActivity.addFieldRow(mainActivity, linearLayout, "Repetir sonido máximo", String.valueOf(mainActivity.getRepository().prefs.getInt("soundRepeatCap", 5)), true, null, new SettingsPage(mainActivity, 26), 8);
                }
                return Unit.INSTANCE;
            }
            case 28: {
                LinearLayout linearLayout = (LinearLayout) obj;
                Intrinsics.checkNotNullParameter(linearLayout, "$this$open");
                int i = MainActivity.colorTextMuted;
                // Both section headers use colorTextMuted, read once into i.
                mainActivity.addWithSpacing(linearLayout, mainActivity.createTextView("Todos los regalos", 13.0f, true, i));
                mainActivity.addWithSpacing(linearLayout, MainActivity.buildCardColumn(mainActivity, new SettingsPage(mainActivity, 27)));
                TextView createTextView = mainActivity.createTextView("Por regalo", 13.0f, true, i);
                // Extra top padding on the second header only, to separate "Por regalo" from the
                // card above it.
                createTextView.setPadding(0, mainActivity.dp(12), 0, 0);
                mainActivity.addWithSpacing(linearLayout, createTextView);
                mainActivity.addWithSpacing(linearLayout, MainActivity.buildText(mainActivity, "Cada regalo usa lo de arriba. Tócalo para darle frase o sonido propio, o silenciarlo.", 12.0f, false, i, 4));
                // fillGiftList filters by activity.draftText, not by this field's text. The field
                // is seeded from draftText so the two start out equal and the filter shown on
                // entry matches what the field displays.
                EditText buildEditText = MainActivity.buildEditText(mainActivity, "Buscar regalo", mainActivity.draftText);
                mainActivity.addWithSpacing(linearLayout, buildEditText);
                LinearLayout giftList = new LinearLayout(mainActivity);
                giftList.setOrientation(1);
                mainActivity.addWithSpacing(linearLayout, giftList);
                SaveActionRunner searchAction = new SaveActionRunner(mainActivity, buildEditText, giftList, 0);
                // Each edit in the search field runs searchAction, which is given this field and
                // giftList.
                buildEditText.addTextChangedListener(new ChangeWatcher(searchAction));
                // Fills the list once when the page opens, before any text change reaches the
                // watcher.
                fillGiftList(giftList, mainActivity);
                mainActivity.addWithSpacing(linearLayout, MainActivity.buildButton(mainActivity, "Agregar regalo por nombre", new MenuAction(mainActivity, 15)));
                return Unit.INSTANCE;
            }
            // Reached by id 0 through 28 never; it covers every other id, always as a Boolean
            // setter.
            default: {
                boolean booleanValue = ((Boolean) obj).booleanValue();
                int i = MainActivity.colorBackground;
                mainActivity.getRepository().setBoolean("readChat", booleanValue);
                return Unit.INSTANCE;
            }
        }
    }
}
