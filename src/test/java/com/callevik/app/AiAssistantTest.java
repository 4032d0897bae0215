/*
 * Drives the Asistente IA page of MainActivity under Robolectric against the endpoints started by
 * AiProviders.serve, which records each request as host and path, auth header and body. The tests
 * cover the missing-key notice and a successful analysis that is stored, copied and shown on
 * Métricas. They also cover the URL, header and JSON body each provider receives, a rejected key
 * that keeps the earlier report, and the CSV columns built from one SessionStats. Each test starts
 * with an empty request log, and the hosts stop once after the whole class.
 */
package com.callevik.app;

import static com.callevik.app.MetricsTest.live;
import static com.callevik.app.MetricsTest.root;
import static com.callevik.app.MetricsTest.settle;
import static com.callevik.app.MetricsTest.tap;
import static com.callevik.app.MetricsTest.texts;
import static com.callevik.app.MetricsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import app.ui.AiAdvisor;
import app.ui.Chat;
import app.ui.SessionStats;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import servers.AiProviders;
import servers.Hosts;

/** Issue 8, Asistente IA: providers, key and model, "Analizar mis lives" against the providers' stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AiAssistantTest {
    /**
     * The nanoTime suffix gives each run its own key, so a header that matches it must carry the
     * value typed during this run.
     */
    static final String KEY = "clave-de-prueba-" + System.nanoTime();

    @Before
    public void serve() throws Exception {
        AiProviders.serve(KEY);
        // Cleared so that the last recorded entry read by a test is a request that test made.
        AiProviders.requests.clear();
    }

    @AfterClass
    public static void stop() {
        Hosts.stop();
    }

    /** Waits for the background request to post its outcome and for the dialog it leaves. */
    static AlertDialog waitForDialogAfter(AlertDialog busy) throws InterruptedException {
        // Polls at most 1200 times at 25 ms, about 30 s, and stops as soon as a newer dialog
        // replaces the busy one; on timeout the busy dialog itself is returned.
        for (int i = 0; i < 1200 && ShadowDialog.getLatestDialog() == busy; i++) {
            Thread.sleep(25);
            settle();
        }
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void analyzesSavedLivesWithTheKeySetOnThePage() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        App app = (App) RuntimeEnvironment.getApplication();
        live(app, "ana", 2, 9);
        // Two saved lives for ana; the busy message below counts them as 2.
        live(app, "ana", 5, 3);

        tap(activity, "Ajustes");
        tap(activity, "Asistente IA");
        tap(activity, "Analizar mis lives");
        // no key yet: a notice, and the key field stays in front
        assertEquals("Primero pon tu clave de IA", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(root(activity)).contains("Clave (API key)"));

        // The key is typed with a space on each side, and the successful report that follows shows
        // the padded entry is accepted.
        type(activity, "Clave (API key)", " " + KEY + " ");
        tap(activity, "Analizar mis lives");
        AlertDialog busy = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Analizando 2 lives con Gemini (Google)…", shadowOf(busy).getMessage().toString());
        AlertDialog report = waitForDialogAfter(busy);
        String text = shadowOf(report).getMessage().toString();
        assertTrue(text, text.startsWith("(gemini-2.5-flash) Recibí 2 lives con las columnas fecha_inicio, fin, minutos,"));
        assertTrue(text, text.contains("con 9 monedas"));
        // A successful report is also kept under "last" in the advisor's preferences.
        assertEquals(text, app.getAi().prefs.getString("last", ""));

        // The positive button copies the report, and the Métricas page then shows the same text
        // with its "**" markers removed.
        report.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(text, MetricsTest.clipboard(activity));
        tap(activity, "Métricas");
        List<String> shown = texts(root(activity));
        assertTrue(shown.toString(), shown.contains(text.replace("**", "")));
    }

    @Test
    public void eachProviderGetsItsOwnUrlHeaderAndBody() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        App app = (App) RuntimeEnvironment.getApplication();
        live(app, "ana", 1, 1);
        AiAdvisor ai = app.getAi();
        tap(activity, "Ajustes");
        tap(activity, "Asistente IA");
        // Each row holds the chip label, the host and path as recorded (joined by a space), and
        // the expected auth header. The first provider gets the bare key and the others get
        // "Bearer " plus the key.
        String[][] expected = {
                {"Gemini", "generativelanguage.googleapis.com /v1beta/models/gemini-2.5-flash:generateContent", KEY},
                {"Groq", "api.groq.com /openai/v1/chat/completions", "Bearer " + KEY},
                {"OpenRouter", "openrouter.ai /api/v1/chat/completions", "Bearer " + KEY},
                {"Grok", "api.x.ai /v1/chat/completions", "Bearer " + KEY},
        };
        for (String[] provider : expected) {
            tap(activity, provider[0]);
            // the chosen chip is the one stored; its key field is empty until set (keys are per provider)
            assertTrue(ai.currentProvider().name.startsWith(provider[0]));
            assertEquals("", ai.currentApiKey());
            type(activity, "Clave (API key)", KEY);
            // Only this provider gets a typed model, which checks that the Modelo field overrides
            // the provider's default model in the body.
            if (provider[0].equals("Grok")) {
                type(activity, "Modelo", "grok-propio");
            }
            tap(activity, "Conseguir clave de");
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(ai.currentProvider().keyUrl, opened.getDataString());

            // Called directly, so the report comes back synchronously without the busy dialog; the
            // last recorded request is then the one this call made.
            String report = ai.requestAdvice(app.getHistory().load());
            String[] seen = AiProviders.requests.get(AiProviders.requests.size() - 1);
            assertEquals(provider[1], seen[0]);
            assertEquals(provider[2], seen[1]);
            JSONObject body = new JSONObject(seen[2]);
            String prompt;
            // The first provider nests the prompt in contents[0].parts[0].text. The others send a
            // model field and put the prompt in the first message, with role user.
            if (provider[0].equals("Gemini")) {
                prompt = body.getJSONArray("contents").getJSONObject(0).getJSONArray("parts").getJSONObject(0).getString("text");
            } else {
                assertEquals(provider[0].equals("Grok") ? "grok-propio" : ai.currentProvider().model, body.getString("model"));
                assertEquals("user", body.getJSONArray("messages").getJSONObject(0).getString("role"));
                prompt = body.getJSONArray("messages").getJSONObject(0).getString("content");
            }
            // Whatever the body shape, the prompt must embed the CSV built from the same saved
            // lives.
            assertTrue(prompt, prompt.contains(AiAdvisor.buildCsv(app.getHistory().load())));
            assertTrue(report, report.contains("Recibí 1 lives"));
        }
    }

    @Test
    public void aWrongKeyShowsTheProvidersError() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        App app = (App) RuntimeEnvironment.getApplication();
        live(app, "ana", 1, 1);
        // Preloads an earlier report, selects a different provider and stores a key that the
        // endpoint answers with 401.
        app.getAi().prefs.edit().putString("last", "análisis anterior").putString("provider", "groq").putString("key_groq", "otra").apply();
        tap(activity, "Ajustes");
        tap(activity, "Asistente IA");
        // a running live is sent first, and "Ver qué se envía" shows the same lives
        app.resetSession("ana");
        app.handleEvent(new Chat("fan", "hola"));
        tap(activity, "Ver qué se envía");
        String shown = shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
        assertEquals(AiAdvisor.buildCsv(activity.livesToAnalyze()), shown);
        // 3 lines = the header plus one row each for the running live and the saved live.
        assertEquals(3, shown.split("\n").length);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        tap(activity, "Analizar mis lives");
        AlertDialog busy = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Analizando 2 lives con Groq…", shadowOf(busy).getMessage().toString());
        waitForDialogAfter(busy);
        // On failure the busy dialog is dismissed, the provider's error is shown as a toast, and
        // the stored report is not replaced.
        assertTrue(!busy.isShowing());
        assertEquals("No se pudo analizar: Error 401: Invalid API Key", ShadowToast.getTextOfLatestToast());
        assertEquals("análisis anterior", app.getAi().prefs.getString("last", ""));
    }

    @Test
    public void theCsvFollowsItsHeader() {
        // The end is 125,000 ms after the start, so minutos is 125 / 60 = 2 whole minutes. The
        // vistas column comes from uniqueUsers (45), not viewCount (30).
        SessionStats live = new SessionStats(1_700_000_000_000L, "ana");
        live.endTime = live.startTime + 125_000L;
        live.peakViewers = 12;
        live.viewCount = 30;
        live.uniqueUsers = 45;
        live.totalCoins = 7;
        live.totalLikes = 8;
        live.followerCount = 2;
        live.shareCount = 3;
        live.messageCount = 11;
        live.viewersByMinute.put(0, 4L);
        live.viewersByMinute.put(3, 9L);
        live.viewersByMinute.put(5, 6L);
        ArrayList<SessionStats> lives = new ArrayList<>(List.of(live));
        String[] lines = AiAdvisor.buildCsv(lives).split("\n");
        List<String> header = List.of(lines[0].split(","));
        // The -1 limit keeps trailing empty fields, so the row has as many fields as the header.
        String[] row = lines[1].split(",", -1);
        assertEquals(header.size(), row.length);
        assertEquals("2", row[header.indexOf("minutos")]);
        assertEquals("12", row[header.indexOf("pico_espectadores")]);
        assertEquals("45", row[header.indexOf("vistas")]);
        assertEquals("7", row[header.indexOf("monedas")]);
        assertEquals("8", row[header.indexOf("likes")]);
        assertEquals("2", row[header.indexOf("seguidores_nuevos")]);
        assertEquals("3", row[header.indexOf("compartidos")]);
        assertEquals("11", row[header.indexOf("mensajes")]);
        // peakAt is never set here, and hora_pico comes out empty.
        assertEquals("", row[header.indexOf("hora_pico")]);
        // Only minutes that are multiples of five are listed: minutes 0 and 5 give "0m:4 5m:6",
        // minute 3 is dropped, and the field is quoted.
        assertEquals("\"0m:4 5m:6\"", row[header.indexOf("espectadores_cada_5_min")]);
    }
}
