/*
 * Builds the settings pages of the activity and saves what the user changes on them. Each instance
 * is a one-argument function, and its classId picks one case of invoke. Page cases take a
 * LinearLayout and fill it with text, cards and buttons. Section cases add switch, field or text
 * rows to a card. Value cases take the Boolean or String a row reports and write it to the
 * repository's preferences. A section case reads a preference for the row's starting value and
 * passes a new SettingsPage whose case writes that same key, as case 3 reads greetFollows and
 * hands changes to case 1.
 */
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
 * Lambda with arity 1 plus Function1 lets one class serve as every callback here. Instances differ
 * only in classId and share the activity they were built with.
 */
public final class SettingsPage extends Lambda implements Function1 {
    /**
     * Chooses the branch of invoke. Any value without its own case, including negatives or numbers
     * above 28, falls to the default branch, which expects a Boolean and writes readChat.
     */
    public final int classId;
    /**
     * Supplies the repository, the app, the current gift query and visible count, and the view
     * helpers that every case uses.
     */
    public final MainActivity activity;

    public SettingsPage(MainActivity activity, int classId) {
        // The 1 passed to Lambda is the arity and matches the single argument invoke takes.
        super(1);
        this.classId = classId;
        this.activity = activity;
    }

    // Rebuilds the per-gift list: catalog gifts plus custom rules, without duplicates, filtered by the search text.
    public static final void fillGiftList(LinearLayout layout, MainActivity activity) {
        layout.removeAllViews();
        // Each element is cast to GiftRule below, so the repository list must hold only GiftRule
        // objects or the loop throws ClassCastException.
        ArrayList gifts = activity.getRepository().getGifts();
        // The size hint falls back to 10 when gifts is not a Collection, and the capacity is never
        // below 16, so a repository with 3 rules still gets a 16-slot map.
        int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(gifts, 10));
        int initialCapacity = capacity < 16 ? 16 : capacity;
        // Keys are lowercase names in Locale.ROOT, so rules named "Rose" and "rose" share one key.
        // put replaces the value, so the later rule wins, while the map keeps the order in which
        // the key first appeared.
        LinkedHashMap rulesByName = new LinkedHashMap(initialCapacity);
        for (Object rule : gifts) {
            String key = ((GiftRule) rule).name.toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(key, "toLowerCase(...)");
            rulesByName.put(key, rule);
        }
        // The query is trimmed and lowercased once, before the loop. If only spaces were typed it
        // becomes empty, and the check below then skips filtering and keeps every name.
        String query = StringsKt.trim(activity.giftQuery).toString().toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(query, "toLowerCase(...)");
        // Catalog names come first in catalog order, and custom rule names are appended after
        // them.
        Iterable catalogGifts = activity.getApp().getGifts().snapshot();
        ArrayList catalogNames = new ArrayList(CollectionsKt.collectionSizeOrDefault(catalogGifts, 10));
        for (GiftInfo giftInfo : (Iterable<GiftInfo>) catalogGifts) {
            catalogNames.add(giftInfo.name);
        }
        Iterable rules = rulesByName.values();
        ArrayList customRules = new ArrayList();
        // Only custom rules add names beyond the catalog. Non-custom rules stay in rulesByName
        // and are still passed to every row by lowercase name.
        for (Object rule : rules) {
            if (((GiftRule) rule).custom) {
                customRules.add(rule);
            }
        }
        ArrayList customNames = new ArrayList(CollectionsKt.collectionSizeOrDefault(customRules, 10));
        for (GiftRule giftRule : (ArrayList<GiftRule>) customRules) {
            customNames.add(giftRule.name);
        }
        // Because catalog names come before custom names, a case-insensitive clash keeps the
        // catalog's spelling. A catalog "Rose" and a custom "rose" show as one entry spelled
        // "Rose".
        ArrayList allNames = (ArrayList) CollectionsKt.plus(catalogNames, customNames);
        HashSet seenNames = new HashSet();
        ArrayList uniqueNames = new ArrayList();
        for (Object name : allNames) {
            String lowered = ((String) name).toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(lowered, "toLowerCase(...)");
            // HashSet.add returns true only for the first lowercase form, so later duplicates are
            // dropped and the first spelling's position in the list is kept.
            if (seenNames.add(lowered)) {
                uniqueNames.add(name);
            }
        }
        ArrayList matches = new ArrayList();
        for (Object entry : uniqueNames) {
            String name = (String) entry;
            // Matching is a case-insensitive substring test, since both sides are lowercased. A
            // query of " ro " matches both "Rose" and "Carro".
            if (query.length() != 0) {
                String lowerName = name.toLowerCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(lowerName, "toLowerCase(...)");
                if (!StringsKt.contains(lowerName, query, false)) {
                    continue;
                }
            }
            matches.add(entry);
        }
        // At most visibleGiftCount matches are shown, in rows of three. With 7 allowed, the rows
        // hold 3, 3 and 1. take rejects a negative count with IllegalArgumentException, so
        // visibleGiftCount must be zero or more.
        for (List row : (List<List>) CollectionsKt.chunked(CollectionsKt.take(matches, activity.visibleGiftCount), 3)) {
            layout.addView(activity.buildRowLayout(new ViewBuilder(row, rulesByName, activity, 3)), activity.spacedParams(8));
        }
        // The button shows only when matches were cut off, and its label counts the hidden ones.
        // With 10 matches and 6 visible it reads "Ver más (4)".
        if (matches.size() > activity.visibleGiftCount) {
            layout.addView(MainActivity.buildButton(activity, "Ver más (" + (matches.size() - activity.visibleGiftCount) + ")",
                    new MessageListBuilder(layout, activity)), activity.spacedParams(8));
        }
    }

    /**
     * The cast on arg must match what the caller passes for this classId. A Boolean given to a
     * layout case, or the reverse, throws ClassCastException.
     */
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object arg) {
        // Cases 0, 10, 11, 14, 20 and 28 build pages. Cases 3, 6, 9, 12, 13, 19 and 27 fill card
        // sections. All other cases store a single value.
        switch (this.classId) {
            case 0: {
                // A null argument passes the cast and is then rejected by checkNotNullParameter
                // before any view is added.
                LinearLayout page = (LinearLayout) arg;
                Intrinsics.checkNotNullParameter(page, "$this$open");
                // One AiAdvisor is read once and shared by the provider rows, the key card and
                // both DataActionTask handlers, so all of them use the same instance.
                final AiAdvisor advisor = activity.getApp().getAi();
                activity.addWithSpacing(page, MainActivity.buildText(activity, "Usa tu propia clave (gratis en la mayoría). Se guarda solo en este celular y no se exporta. Solo se envían números de tus lives.", 12.0f, false, MainActivity.colorTextMuted, 4));
                activity.addWithSpacing(page, activity.createTextView("Proveedor", 13.0f, true, MainActivity.colorTextMuted));
                // Providers are laid out two per row. An odd count leaves one provider alone in
                // the last row.
                for (List providerRow : (List<List>) CollectionsKt.chunked(AiAdvisor.providers, 2)) {
                    activity.addWithSpacing(page, activity.buildRowLayout(new ViewBuilder(providerRow, activity, advisor)));
                }
                activity.addWithSpacing(page, MainActivity.buildCardColumn(activity, new SettingsSectionBuilder(activity, advisor, 0)));
                // The chip label is a fixed string built from the provider that is current at
                // build time. It keeps that name until the page is built again.
                activity.addWithSpacing(page, MainActivity.buildChip(activity, "Conseguir clave de " + advisor.currentProvider().name, new DataActionTask(activity, advisor, 0)));
                activity.addWithSpacing(page, MainActivity.buildButton(activity, "Ver qué se envía", new DataActionTask(activity, advisor, 1)));
                activity.addWithSpacing(page, MainActivity.buildPrimaryButton(activity, "Analizar mis lives", new MenuAction(activity, 0)));
                return Unit.INSTANCE;
            }
            case 1: {
                // Unboxing fails with NullPointerException if the switch callback passes null.
                boolean enabled = ((Boolean) arg).booleanValue();
                activity.getRepository().setBoolean("greetFollows", enabled);
                return Unit.INSTANCE;
            }
            case 2: {
                String text = (String) arg;
                Intrinsics.checkNotNullParameter(text, "it");
                // String settings go straight to prefs, while Boolean settings go through
                // setBoolean. apply updates the in-memory preferences at once and writes them to
                // disk in the background.
                activity.getRepository().prefs.edit().putString("followText", text).apply();
                return Unit.INSTANCE;
            }
            case 3: {
                LinearLayout section = (LinearLayout) arg;
                Intrinsics.checkNotNullParameter(section, "$this$section");
                // The switch starts from the stored greetFollows value, false if it was never set,
                // and case 1 writes its changes back under the same key.
                MainActivity.addSwitchRow(activity, section, "Saludar nuevos seguidores", activity.getRepository().prefs.getBoolean("greetFollows", false), new SettingsPage(activity, 1));
                String stored = activity.getRepository().prefs.getString("followText", "Gracias por seguirme {usuario}");
                // getString can return null, so null is turned into an empty field instead of
                // being passed on.
                MainActivity.addFieldRow(activity, section, "Frase", stored == null ? "" : stored, false, null, new SettingsPage(activity, 2), 12);
                return Unit.INSTANCE;
            }
            case 4: {
                boolean enabled = ((Boolean) arg).booleanValue();
                activity.getRepository().setBoolean("thankShares", enabled);
                return Unit.INSTANCE;
            }
            case 5: {
                String text = (String) arg;
                Intrinsics.checkNotNullParameter(text, "it");
                activity.getRepository().prefs.edit().putString("shareText", text).apply();
                return Unit.INSTANCE;
            }
            case 6: {
                LinearLayout section = (LinearLayout) arg;
                Intrinsics.checkNotNullParameter(section, "$this$section");
                MainActivity.addSwitchRow(activity, section, "Agradecer compartidos", activity.getRepository().prefs.getBoolean("thankShares", false), new SettingsPage(activity, 4));
                String stored = activity.getRepository().prefs.getString("shareText", "Gracias por compartir {usuario}");
                MainActivity.addFieldRow(activity, section, "Frase", stored == null ? "" : stored, false, null, new SettingsPage(activity, 5), 12);
                return Unit.INSTANCE;
            }
            case 7: {
                boolean enabled = ((Boolean) arg).booleanValue();
                activity.getRepository().setBoolean("welcomeNew", enabled);
                return Unit.INSTANCE;
            }
            case 8: {
                String text = (String) arg;
                Intrinsics.checkNotNullParameter(text, "it");
                activity.getRepository().prefs.edit().putString("welcomeText", text).apply();
                return Unit.INSTANCE;
            }
            case 9: {
                LinearLayout section = (LinearLayout) arg;
                Intrinsics.checkNotNullParameter(section, "$this$section");
                MainActivity.addSwitchRow(activity, section, "Bienvenida al primer mensaje", activity.getRepository().prefs.getBoolean("welcomeNew", false), new SettingsPage(activity, 7));
                String stored = activity.getRepository().prefs.getString("welcomeText", "Bienvenido {usuario}");
                MainActivity.addFieldRow(activity, section, "Frase", stored == null ? "" : stored, false, null, new SettingsPage(activity, 8), 12);
                return Unit.INSTANCE;
            }
            case 10: {
                LinearLayout page = (LinearLayout) arg;
                Intrinsics.checkNotNullParameter(page, "$this$open");
                // The three cards appear in the order new followers, shares, first-message
                // welcome, and each one is filled by its own section case.
                activity.addWithSpacing(page, MainActivity.buildCardColumn(activity, new SettingsPage(activity, 3)));
                activity.addWithSpacing(page, MainActivity.buildCardColumn(activity, new SettingsPage(activity, 6)));
                activity.addWithSpacing(page, MainActivity.buildCardColumn(activity, new SettingsPage(activity, 9)));
                activity.addWithSpacing(page, MainActivity.buildText(activity, "Usa {usuario} en las frases. Las bienvenidas especiales por persona se ponen en Usuarios.", 12.0f, false, MainActivity.colorTextMuted, 4));
                return Unit.INSTANCE;
            }
            case 11: {
                LinearLayout page = (LinearLayout) arg;
                Intrinsics.checkNotNullParameter(page, "$this$page");
                activity.addWithSpacing(page, MainActivity.buildText(activity, "Mantén presionado un mensaje para bloquear o dar bienvenida especial.", 12.0f, false, MainActivity.colorTextMuted, 4));
                LinearLayout messageList = new LinearLayout(activity);
                messageList.setOrientation(LinearLayout.VERTICAL);
                activity.addWithSpacing(page, messageList);
                // The builder is stored as pendingOnResume before it runs once here, so the list
                // fills right away and the activity keeps a reference to the same builder.
                MessageListBuilder messageListBuilder = new MessageListBuilder(messageList, activity, 0);
                activity.pendingOnResume = messageListBuilder;
                messageListBuilder.invoke();
                return Unit.INSTANCE;
            }
            case 12: {
                LinearLayout section = (LinearLayout) arg;
                Intrinsics.checkNotNullParameter(section, "$this$section");
                MainActivity.addTextRow(activity, section, "Exportar configuración", "copiar", new MenuAction(activity, 2));
                MainActivity.addTextRow(activity, section, "Importar configuración", "pegar", new MenuAction(activity, 3));
                return Unit.INSTANCE;
            }
            case 13: {
                LinearLayout section = (LinearLayout) arg;
                Intrinsics.checkNotNullParameter(section, "$this$section");
                MainActivity.addTextRow(activity, section, "Borrar métricas", "", new MenuAction(activity, 5));
                MainActivity.addTextRow(activity, section, "Borrar usuarios vistos", "", new MenuAction(activity, 7));
                MainActivity.addTextRow(activity, section, "Borrar clave de IA", "", new MenuAction(activity, 9));
                MainActivity.addTextRow(activity, section, "Borrar catálogo de regalos", "", new MenuAction(activity, 11));
                section.addView(activity.buildRowLayout(new RowBuilder(activity, "Borrar todo", MainActivity.colorError, "", new MenuAction(activity, 13))));
                return Unit.INSTANCE;
            }
            case 14: {
                LinearLayout page = (LinearLayout) arg;
                Intrinsics.checkNotNullParameter(page, "$this$open");
                activity.addWithSpacing(page, MainActivity.buildText(activity, "Tus datos solo viven en este celular. Sin cuentas, sin anuncios, sin estadísticas de uso. La app solo se conecta a TikTok (para leer el live público), a la IA que tú elijas y para buscar actualizaciones.", 12.0f, false, MainActivity.colorTextMuted, 4));
                activity.addWithSpacing(page, MainActivity.buildCardColumn(activity, new SettingsPage(activity, 12)));
                activity.addWithSpacing(page, MainActivity.buildCardColumn(activity, new SettingsPage(activity, 13)));
                return Unit.INSTANCE;
            }
            case 15: {
                boolean enabled = ((Boolean) arg).booleanValue();
                activity.getRepository().setBoolean("profanity", enabled);
                return Unit.INSTANCE;
            }
            case 16: {
                boolean enabled = ((Boolean) arg).booleanValue();
                activity.getRepository().setBoolean("antiSpam", enabled);
                return Unit.INSTANCE;
            }
            case 17: {
                boolean enabled = ((Boolean) arg).booleanValue();
                activity.getRepository().setBoolean("antiLinks", enabled);
                return Unit.INSTANCE;
            }
            case 18: {
                String text = (String) arg;
                Intrinsics.checkNotNullParameter(text, "it");
                activity.getRepository().prefs.edit().putString("extraBadWords", text).apply();
                // The filter is given exactly the text that was just stored, so the saved list and
                // the one in use stay the same without a reload.
                ProfanityFilter.setCustomWords(text);
                return Unit.INSTANCE;
            }
            case 19: {
                LinearLayout section = (LinearLayout) arg;
                Intrinsics.checkNotNullParameter(section, "$this$section");
                // These three protections default to true, so on a fresh install they show as on
                // before anything is written.
                MainActivity.addSwitchRow(activity, section, "Filtro de groserías", activity.getRepository().prefs.getBoolean("profanity", true), new SettingsPage(activity, 15));
                MainActivity.addSwitchRow(activity, section, "Anti-spam (mensajes repetidos)", activity.getRepository().prefs.getBoolean("antiSpam", true), new SettingsPage(activity, 16));
                MainActivity.addSwitchRow(activity, section, "Bloquear links", activity.getRepository().prefs.getBoolean("antiLinks", true), new SettingsPage(activity, 17));
                String stored = activity.getRepository().prefs.getString("extraBadWords", "");
                MainActivity.addFieldRow(activity, section, "Palabras extra bloqueadas", stored == null ? "" : stored, false, "separadas por coma", new SettingsPage(activity, 18), 4);
                return Unit.INSTANCE;
            }
            case 20: {
                LinearLayout page = (LinearLayout) arg;
                Intrinsics.checkNotNullParameter(page, "$this$open");
                activity.addWithSpacing(page, MainActivity.buildCardColumn(activity, new SettingsPage(activity, 19)));
                activity.addWithSpacing(page, MainActivity.buildText(activity, "Para bloquear personas ve a Ajustes › Usuarios o mantén presionado su mensaje en Chat.", 12.0f, false, MainActivity.colorTextMuted, 4));
                return Unit.INSTANCE;
            }
            case 21: {
                boolean enabled = ((Boolean) arg).booleanValue();
                activity.getRepository().setBoolean("thankGifts", enabled);
                return Unit.INSTANCE;
            }
            case 22: {
                String text = (String) arg;
                Intrinsics.checkNotNullParameter(text, "it");
                activity.getRepository().prefs.edit().putString("defaultGiftText", text).apply();
                return Unit.INSTANCE;
            }
            case 23: {
                String text = (String) arg;
                Intrinsics.checkNotNullParameter(text, "v");
                // toIntOrNull returns null for empty, non-numeric or out-of-range input, and then
                // nothing is written and the old minCoins stays.
                Number parsed = StringsKt.toIntOrNull(text);
                if (parsed != null) {
                    int number = parsed.intValue();
                    // Negative numbers are stored as zero, so "-5" saves 0.
                    activity.getRepository().prefs.edit().putInt("minCoins", number < 0 ? 0 : number).apply();
                }
                return Unit.INSTANCE;
            }
            case 24: {
                boolean enabled = ((Boolean) arg).booleanValue();
                activity.getRepository().setBoolean("giftSounds", enabled);
                return Unit.INSTANCE;
            }
            case 25: {
                boolean enabled = ((Boolean) arg).booleanValue();
                activity.getRepository().setBoolean("groupCombos", enabled);
                return Unit.INSTANCE;
            }
            case 26: {
                String text = (String) arg;
                Intrinsics.checkNotNullParameter(text, "v");
                Number parsed = StringsKt.toIntOrNull(text);
                if (parsed != null) {
                    int number = parsed.intValue();
                    // The repeat cap is clamped to the range 1 to 50: "0" saves 1 and "80" saves
                    // 50. Input that does not parse leaves the old value.
                    activity.getRepository().prefs.edit().putInt("soundRepeatCap", RangesKt.coerceIn(number, 1, 50)).apply();
                }
                return Unit.INSTANCE;
            }
            case 27: {
                LinearLayout section = (LinearLayout) arg;
                Intrinsics.checkNotNullParameter(section, "$this$section");
                MainActivity.addSwitchRow(activity, section, "Agradecer regalos", activity.getRepository().prefs.getBoolean("thankGifts", true), new SettingsPage(activity, 21));
                String stored = activity.getRepository().prefs.getString("defaultGiftText", "Gracias {usuario} por {regalo}");
                MainActivity.addFieldRow(activity, section, "Frase", stored == null ? "" : stored, false, "Usa {usuario}, {regalo}, {cantidad}", new SettingsPage(activity, 22), 4);
                // The stored integer is shown as text, defaulting to 1. Edits come back through
                // case 23, which parses them again.
                MainActivity.addFieldRow(activity, section, "Monedas mínimas para agradecer", String.valueOf(activity.getRepository().prefs.getInt("minCoins", 1)), true, null, new SettingsPage(activity, 23), 8);
                MainActivity.addSwitchRow(activity, section, "Sonidos de regalos", activity.getRepository().prefs.getBoolean("giftSounds", true), new SettingsPage(activity, 24));
                MainActivity.addTextRow(activity, section, "Sonido", MainActivity.soundLabel(activity, activity.getRepository().getGiftSound()), new MenuAction(activity, 14));
                MainActivity.addSwitchRow(activity, section, "Un solo sonido por combo", activity.getRepository().prefs.getBoolean("groupCombos", true), new SettingsPage(activity, 25));
                // The section reads groupCombos when it is built. Turning the switch off through
                // case 25 only writes the preference, so the repeat-cap field appears or
                // disappears only when this section is built again.
                if (!activity.getRepository().prefs.getBoolean("groupCombos", true)) {
                    MainActivity.addFieldRow(activity, section, "Repetir sonido máximo", String.valueOf(activity.getRepository().prefs.getInt("soundRepeatCap", 5)), true, null, new SettingsPage(activity, 26), 8);
                }
                return Unit.INSTANCE;
            }
            case 28: {
                LinearLayout page = (LinearLayout) arg;
                Intrinsics.checkNotNullParameter(page, "$this$open");
                int mutedColor = MainActivity.colorTextMuted;
                // Both section headers use colorTextMuted, read once into mutedColor.
                activity.addWithSpacing(page, activity.createTextView("Todos los regalos", 13.0f, true, mutedColor));
                activity.addWithSpacing(page, MainActivity.buildCardColumn(activity, new SettingsPage(activity, 27)));
                TextView perGiftTitle = activity.createTextView("Por regalo", 13.0f, true, mutedColor);
                perGiftTitle.setPadding(0, activity.dp(12), 0, 0);
                activity.addWithSpacing(page, perGiftTitle);
                activity.addWithSpacing(page, MainActivity.buildText(activity, "Cada regalo usa lo de arriba. Tócalo para darle frase o sonido propio, o silenciarlo.", 12.0f, false, mutedColor, 4));
                // fillGiftList filters by activity.giftQuery, not by this field's text. The field
                // is seeded from giftQuery so the two start out equal and the filter shown on
                // entry matches what the field displays.
                EditText searchField = MainActivity.buildEditText(activity, "Buscar regalo", activity.giftQuery);
                activity.addWithSpacing(page, searchField);
                LinearLayout giftList = new LinearLayout(activity);
                giftList.setOrientation(LinearLayout.VERTICAL);
                activity.addWithSpacing(page, giftList);
                // searchAction gets both the field and the gift list, so any text change can reach
                // the list built by fillGiftList.
                SaveActionRunner searchAction = new SaveActionRunner(activity, searchField, giftList, 0);
                searchField.addTextChangedListener(new ChangeWatcher(searchAction));
                // The list is filled once here, with the current giftQuery, so it shows before
                // anything is typed. Later fills come only through the text watcher attached
                // above.
                fillGiftList(giftList, activity);
                activity.addWithSpacing(page, MainActivity.buildButton(activity, "Agregar regalo por nombre", new MenuAction(activity, 15)));
                return Unit.INSTANCE;
            }
            // This is the only branch not tied to a number. Every unmatched classId lands here,
            // and arg must be a Boolean.
            default: {
                boolean enabled = ((Boolean) arg).booleanValue();
                activity.getRepository().setBoolean("readChat", enabled);
                return Unit.INSTANCE;
            }
        }
    }
}
