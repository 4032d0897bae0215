/*
 * Drives MainActivity's metrics screen under Robolectric the way a user would. Static helpers walk
 * the visible view tree to read texts, click the nearest clickable ancestor of a matching label,
 * or fill the field that follows a label, and each helper drains the main looper so posted UI work
 * has run before any assertion. live() feeds chat, one gift and an Idle event into App so that a
 * finished session lands in history. The tests then check the saved lives list, opening a saved
 * live and going back, the CSV put on the clipboard, the current live's rankings, the chart's bar
 * heights, and the confirmation asked before history is cleared.
 */
package com.callevik.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.ui.ActivityChart;
import app.ui.Chat;
import app.ui.Gift;
import app.ui.Idle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/** Issue 7, Métricas: the current live, saved lives and their details, CSV copy, clearing. */
@RunWith(RobolectricTestRunner.class)
public class MetricsTest {
    // ---- small helpers shared with AiAssistantTest: read and use the screen as a person would
    static List<String> texts(View root) {
        // Passing null for the view list selects text mode, so the result holds visible
        // non-editable texts in depth-first tree order.
        List<String> out = new ArrayList<>();
        collect(root, out, null);
        return out;
    }

    /**
     * Has two modes. With a non-null views list, every visible view, groups included, is appended
     * and out is left untouched. Otherwise only TextView texts are collected, and EditTexts are
     * excluded.
     */
    private static void collect(View v, List<String> out, List<View> views) {
        // INVISIBLE and GONE both stop the descent, so every child of a hidden container is
        // skipped even when the child itself is VISIBLE.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (views != null) {
            views.add(v);
        } else if (v instanceof TextView && !(v instanceof EditText)) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out, views);
            }
        }
    }

    static View root(MainActivity activity) {
        // A dialog counts only while it is showing. Once it is dismissed, the helpers read and
        // click the activity's window again.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
    }

    /** Clicks the nearest clickable view holding a text that starts with {@code text}. */
    static void tap(MainActivity activity, String text) {
        // Matching uses a trimmed startsWith, so a label that merely begins with text also
        // matches, and the first match in tree order is tried first.
        List<View> all = new ArrayList<>();
        collect(root(activity), null, all);
        for (View v : all) {
            if (v instanceof TextView && ((TextView) v).getText().toString().trim().startsWith(text)) {
                // Climbs from the matched text to the first ancestor with a click listener. If
                // none is found, the outer loop goes on to the next matching text.
                for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
                    if (c.hasOnClickListeners()) {
                        c.performClick();
                        // Runs whatever the click posted, so the caller sees the resulting screen.
                        settle();
                        return;
                    }
                }
            }
        }
        throw new AssertionError("nothing to tap: " + text + " in " + texts(root(activity)));
    }

    /** Types into the field under the label {@code label}. */
    static void type(MainActivity activity, String label, String text) {
        // The label must equal the text exactly, with no trimming. Only views after it in tree
        // order are candidates for the field.
        List<View> all = new ArrayList<>();
        collect(root(activity), null, all);
        boolean after = false;
        for (View v : all) {
            if (v instanceof EditText && after) {
                ((EditText) v).setText(text);
                settle();
                return;
            }
            // Once set, the flag stays true, so the first EditText anywhere later in tree order
            // receives the text, even one outside the label's row.
            after |= v instanceof TextView && ((TextView) v).getText().toString().equals(label);
        }
        throw new AssertionError("no field " + label);
    }

    static void settle() {
        // Runs the tasks already due on the main looper without moving its clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String clipboard(MainActivity activity) {
        ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Expects something to have been copied. With an empty clipboard, getPrimaryClip gives
        // null and this line throws.
        return clip.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** A live as the platform reports it: chat and gifts, then its end, which saves it. */
    static void live(App app, String user, int messages, int coins) {
        app.resetSession(user);
        for (int i = 0; i < messages; i++) {
            // Senders alternate between fan0 and fan1, so messages = 3 gives fan0 two messages and
            // fan1 one.
            app.handleEvent(new Chat("fan" + (i % 2), "hola " + i));
        }
        app.handleEvent(new Gift("donor", "Rose", 1, coins, 1L, ""));
        app.handleEvent(Idle.INSTANCE);
        settle();
    }

    @Test
    public void savedLivesAreListedOpenedAndCopiedAsCsv() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        App app = (App) RuntimeEnvironment.getApplication();
        tap(activity, "Métricas");
        // With no saved live, the screen shows only the hint to connect.
        assertTrue(texts(root(activity)).toString(), texts(root(activity)).contains("Conéctate a un live (o usa Ajustes › Pruebas) para ver tus métricas."));

        // Two saved lives: the first with 3 messages and 5 coins, the second with 4 messages and 7
        // coins.
        live(app, "ana", 3, 5);
        live(app, "ana", 4, 7);
        tap(activity, "Métricas");
        List<String> shown = texts(root(activity));
        // Exactly one list entry must end in +3 and one in +4, which tells the two saved lives
        // apart.
        assertEquals(shown.toString(), 2, shown.stream().filter(t -> t.endsWith(" monedas · +4") || t.endsWith(" monedas · +3")).count());
        // Idle ended both lives, so no current-live section is shown.
        assertFalse(shown.contains("En el live ahora"));

        // the older live (listed second) opens with its own numbers, and back returns
        List<View> all = new ArrayList<>();
        collect(root(activity), null, all);
        // The row ending in +3 is the first live. Its grandparent is clicked directly, without
        // settle(), and the screen is read immediately afterwards.
        TextView older = (TextView) all.stream().filter(v -> v instanceof TextView && ((TextView) v).getText().toString().endsWith("· +3")).findFirst().get();
        ((View) older.getParent().getParent()).performClick();
        shown = texts(root(activity));
        // The detail view shows that live's own 3 messages and 5 coins.
        assertTrue(shown.toString(), shown.contains("Volver al live actual") && shown.contains("3") && shown.contains("5"));
        tap(activity, "Volver al live actual");
        assertFalse(texts(root(activity)).contains("Volver al live actual"));

        tap(activity, "Copiar CSV");
        String[] lines = clipboard(activity).split("\n");
        // One header line plus one row per saved live.
        assertEquals(3, lines.length);
        List<String> header = List.of(lines[0].split(","));
        assertEquals(List.of("usuario", "inicio", "fin", "minutos", "pico_espectadores", "vistas", "monedas", "likes", "mensajes", "seguidores", "compartidos"), header);
        for (int i = 1; i < 3; i++) {
            // A limit of -1 keeps trailing empty columns, so a row whose last fields are empty
            // still has as many cells as the header.
            String[] row = lines[i].split(",", -1);
            assertEquals(lines[i], header.size(), row.length);
            assertEquals("ana", row[0]);
            // Row 1 holds 7 coins and 4 messages, the later live, so the CSV lists the newest live
            // first.
            assertEquals(i == 1 ? "7" : "5", row[header.indexOf("monedas")]);
            assertEquals(i == 1 ? "4" : "3", row[header.indexOf("mensajes")]);
            // Both lives have three distinct users (fan0, fan1 and donor), and both rows must show
            // 3 views.
            assertEquals("3", row[header.indexOf("vistas")]);
            assertFalse(row[header.indexOf("fin")].isEmpty());
        }
    }

    @Test
    public void theRunningLiveShowsItsViewersNowAndRankings() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        App app = (App) RuntimeEnvironment.getApplication();
        app.resetSession("ana");
        // poca gives 2 coins twice and mucha gives 30 once, so the expected totals are mucha 30
        // and poca 4.
        app.handleEvent(new Gift("poca", "Rose", 1, 2, 1L, ""));
        app.handleEvent(new Gift("mucha", "Rose", 1, 30, 2L, ""));
        app.handleEvent(new Gift("poca", "Rose", 1, 2, 3L, ""));
        // i = 0 gives callada one message and i = 1, 2 give habladora two.
        for (int i = 0; i < 3; i++) {
            app.handleEvent(new Chat(i == 0 ? "callada" : "habladora", "mensaje " + i));
        }
        tap(activity, "Métricas");
        List<String> shown = texts(root(activity));
        assertTrue(shown.toString(), shown.contains("En el live ahora"));
        // donors by coins, most first; chatters by messages, most first
        int donors = shown.indexOf("Top donadores");
        // Each ranking entry is two texts, the numbered name and then its amount, so four texts
        // after the heading cover the top two.
        assertEquals(List.of("1. mucha", "30 monedas", "2. poca", "4 monedas"), shown.subList(donors + 1, donors + 5));
        int chat = shown.indexOf("Más activos en el chat");
        assertEquals(List.of("1. habladora", "2 mensajes", "2. callada", "1 mensajes"), shown.subList(chat + 1, chat + 5));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void theChartKeepsTheHighestViewersOfEachBlockOfMinutes() {
        // The activity only serves as the chart's Context.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 120 minutes give bars of two minutes: 60 bars, each the higher value of its two minutes
        TreeMap<Integer, Long> viewers = new TreeMap<>();
        // Even minutes get 10 and odd minutes 40, so every two-minute block has a maximum of 40.
        for (int m = 0; m < 120; m++) {
            viewers.put(m, m % 2 == 0 ? 10L : 40L);
        }
        // The last block, minutes 118 and 119, is max(0, 40) = 40, so a zero inside a block does
        // not lower its bar.
        viewers.put(118, 0L);
        viewers.put(119, 40L);
        // Minute 5 falls in block 2 (minutes 4 and 5), which makes that bar 41, the only value
        // above 40.
        viewers.put(5, 41L);
        ActivityChart chart = new ActivityChart(activity, viewers, 0L);
        // The chart needs a size before draw(), or there is no area to scale the bars into.
        chart.layout(0, 0, 700, 200);
        Canvas canvas = new Canvas(Bitmap.createBitmap(700, 200, Bitmap.Config.ARGB_8888));
        chart.draw(canvas);
        // LEGACY graphics mode records canvas calls instead of rasterising them, which is why the
        // test sets it.
        ShadowLegacyCanvas drawn = Shadow.extract(canvas);
        // 120 minutes in two-minute blocks give 60 rounded bars.
        assertEquals(60, drawn.getRoundRectPaintHistoryCount());
        // The first text drawn is the peak value, 41.
        assertEquals("41", drawn.getDrawnTextEvent(0).text);
        float tallest = drawn.getDrawnRoundRect(2).rect.height();
        for (int i = 0; i < 60; i++) {
            float h = drawn.getDrawnRoundRect(i).rect.height();
            // Every bar except bar 2 has the value 40, so its height is 40/41 of the tallest bar,
            // within 0.01 px.
            assertEquals("bar " + i, i == 2 ? tallest : tallest * 40 / 41, h, 0.01f);
        }
    }

    @Test
    public void clearingAsksFirstThenEmptiesHistoryAndSelection() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        App app = (App) RuntimeEnvironment.getApplication();
        live(app, "ana", 2, 1);
        tap(activity, "Métricas");
        tap(activity, "Borrar historial");
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("¿Borrar todas las métricas guardadas?", shadowOf(ask).getMessage().toString());
        // Cancelling must leave the one saved live in place.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();
        assertEquals(1, app.getHistory().load().size());

        // Sets the selection directly, so the test can check that clearing also drops a selected
        // saved live.
        activity.selectedSession = app.getHistory().load().get(0);
        tap(activity, "Borrar historial");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(app.getHistory().load().isEmpty());
        assertEquals(null, activity.selectedSession);
        assertTrue(texts(root(activity)).contains("Cada live se guarda aquí al terminar."));
    }
}
