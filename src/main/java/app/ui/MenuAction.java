/*
 * Maps each id to one action on the MainActivity it holds: clearing stored data, opening subpages,
 * dialogs or the audio menu, toggling the live service, or moving settings through the clipboard.
 * A confirmation id deletes nothing itself; it hands showConfirmDialog a new MenuAction built with
 * the id one lower, and that instance runs when the user accepts. Each deletion ends with
 * refreshContent(true) so the screen drops what was removed, and ids with no case, 21 among them,
 * only redraw.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.callevik.app.App;
import com.callevik.app.LiveService;
import com.callevik.app.MainActivity;

import org.json.JSONException;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Acciones de botones y filas de menú, elegidas por id. Los ids pares 4 a 12 son los borrados que
 * los ids impares 5 a 13 hacen tras la confirmación.
 */
public final class MenuAction extends Lambda implements Function0 {
    public final MainActivity activity;
    /**
     * Picks the branch of invoke; it is final, so an instance repeats the same action each time it
     * runs.
     */
    public final int id;

    public MenuAction(MainActivity activity, int id) {
        super(0);
        this.activity = activity;
        this.id = id;
    }

    @Override
    public final Object invoke() {
        // Fetched once per call and used by cases 10, 12, 18 and 19.
        App app = activity.getApp();
        switch (id) {
            case 0:
                MainActivity.startAnalysis(activity);
                break;
            case 2:
                exportSettings();
                break;
            case 3:
                importSettings();
                break;
            case 4:
                clearHistory();
                activity.refreshContent(true);
                break;
            case 5:
                // The id 4 action is only created here and passed as the accept callback, so
                // nothing is deleted until the user confirms; cases 7, 9, 11 and 13 follow the
                // same pattern.
                MainActivity.showConfirmDialog(activity, "¿Borrar todas las métricas guardadas?", new MenuAction(activity, 4));
                break;
            case 6:
                activity.getApp().getUsers().clear();
                activity.refreshContent(true);
                break;
            case 7:
                MainActivity.showConfirmDialog(activity, "¿Borrar la lista de usuarios vistos?", new MenuAction(activity, 6));
                break;
            case 8:
                // Only the stored provider keys go; other AI preferences, such as the last
                // analysis that case 19 copies, stay, unlike case 12, which clears them all.
                clearAiKeys();
                activity.refreshContent(true);
                break;
            case 9:
                MainActivity.showConfirmDialog(activity, "¿Borrar las claves de IA guardadas?", new MenuAction(activity, 8));
                break;
            case 10:
                app.getGifts().clearAll();
                activity.refreshContent(true);
                break;
            case 11:
                MainActivity.showConfirmDialog(activity, "¿Borrar el catálogo de regalos?", new MenuAction(activity, 10));
                break;
            case 12:
                // Todo: métricas, usuarios, la configuración de la IA, el catálogo y los ajustes.
                clearHistory();
                activity.getApp().getUsers().clear();
                app.getAi().prefs.edit().clear().apply();
                app.getGifts().clearAll();
                // Clearing these preferences also drops extraBadWords, the key importSettings
                // reads for the filter; the next line then sets the filter's custom words to empty
                // the same way import sets them.
                activity.getRepository().prefs.edit().clear().apply();
                ProfanityFilter.setCustomWords("");
                activity.refreshContent(true);
                break;
            case 13:
                MainActivity.showConfirmDialog(activity, "¿Borrar todos los datos de la app?", new MenuAction(activity, 12));
                break;
            case 14:
                // La clave vacía es el sonido general de los regalos.
                MainActivity.showAudioMenu(activity, "");
                break;
            case 15: {
                EditText input = MainActivity.buildEditText(activity, "Nombre del regalo", "");
                // A null negative listener lets that button just dismiss the dialog;
                // InputDialogClickListener gets the EditText itself, not its text, so it can read
                // what was typed once Agregar is tapped.
                new AlertDialog.Builder(activity)
                        .setTitle("Agregar regalo por nombre")
                        .setView(input)
                        .setPositiveButton("Agregar", new InputDialogClickListener(input, activity))
                        .setNegativeButton("Cancelar", null)
                        .show();
                break;
            }
            case 16:
                // Cambiar: vuelve al formulario del usuario.
                activity.editingUser = true;
                activity.refreshContent(false);
                break;
            case 17:
                activity.editingUser = false;
                activity.refreshContent(false);
                break;
            case 18: {
                // El servicio abre y cierra la conexión; también lleva streaming y guarda el live.
                Intent intent = new Intent(activity, LiveService.class);
                // The choice follows streaming at the moment of the tap: while live the service is
                // stopped, otherwise it is started as a foreground service.
                if (app.streaming) {
                    activity.stopService(intent);
                } else {
                    activity.startForegroundService(intent);
                }
                break;
            }
            case 19:
                // With no analysis saved under "last" an empty string is copied, and the toast
                // still shows.
                MainActivity.copyToClipboard(activity, app.getAi().prefs.getString("last", ""));
                activity.showToast("Análisis copiado");
                break;
            case 20:
                // Llega desde el hilo que carga la voz: se redibuja en el hilo principal.
                activity.mainHandler.post(new RefreshTask(activity, 0));
                break;
            case 22:
                activity.openSubpage("Alertas", new SettingsPage(activity, 10));
                break;
            case 23:
                activity.openSubpage("Asistente IA", new SettingsPage(activity, 0));
                break;
            case 24:
                activity.openSubpage("Pruebas", new SettingsLambda(activity, 12));
                break;
            case 25:
                activity.openSubpage("Privacidad y datos", new SettingsPage(activity, 14));
                break;
            case 26:
                // Actualizaciones: el mismo aviso que la tarjeta del café.
                new ClickHandler(activity, 2).onClick(null);
                break;
            case 27:
                activity.openSubpage("Regalos", new SettingsPage(activity, 28));
                break;
            case 28:
                activity.openSubpage("Voz", new SettingsLambda(activity, 19));
                break;
            case 29:
                activity.openSubpage("Filtros", new SettingsPage(activity, 20));
                break;
            // 1 (menú de contacto del chat) y los demás: redibujar.
            default:
                activity.refreshContent(true);
                break;
        }
        return Unit.INSTANCE;
    }

    // Los ajustes como JSON, en los tipos que GiftSettings.importSettings vuelve a leer.
    private void exportSettings() {
        try {
            MainActivity.copyToClipboard(activity, activity.getRepository().exportSettings());
        } catch (JSONException e) {
            // Wrapped as an unchecked exception, a JSON failure leaves invoke and the copy toast
            // below is skipped.
            throw new IllegalStateException(e);
        }
        activity.showToast("Configuración copiada");
    }

    /**
     * Only the first clipboard item is read, coerced to text so a non-text item still gives a
     * string. A missing or empty clip, or a JSONException while parsing, falls through to the
     * failure toast at the end.
     */
    private void importSettings() {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        try {
            if (clip != null && clip.getItemCount() > 0) {
                GiftSettings settings = activity.getRepository();
                settings.importSettings(String.valueOf(clip.getItemAt(0).coerceToText(activity)));
                // Las groserías extra importadas pasan al filtro, como al abrir la app.
                String extra = settings.prefs.getString("extraBadWords", "");
                ProfanityFilter.setCustomWords(extra != null ? extra : "");
                activity.showToast("Configuración importada");
                activity.refreshContent(true);
                // Returning here keeps a successful import from also showing the failure toast.
                return;
            }
        } catch (JSONException e) {
            // Se avisa abajo.
        }
        activity.showToast("No se pudo importar");
    }

    /**
     * Empties the whole history preferences file in one apply and forgets the selected session;
     * both callers, cases 4 and 12, redraw afterwards.
     */
    private void clearHistory() {
        activity.getApp().getHistory().preferences.edit().clear().apply();
        activity.selectedSession = null;
    }


    // Quita la clave guardada de cada proveedor ("key_" más su id).
    private void clearAiKeys() {
        SharedPreferences prefs = activity.getApp().getAi().prefs;
        SharedPreferences.Editor editor = prefs.edit();
        // Loops over a copy of the key set and queues removals on one editor that is applied once.
        // Example: "key_a" is removed, while "last" is kept.
        for (String key : new ArrayList<>(prefs.getAll().keySet())) {
            if (key.startsWith("key_")) editor.remove(key);
        }
        editor.apply();
    }
}
