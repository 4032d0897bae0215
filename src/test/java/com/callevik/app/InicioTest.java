/*
 * Robolectric tests for MainActivity's start screen, with profile pages for two handles served
 * locally before each test and the local servers stopped through Hosts once the whole class has
 * run. Typing a handle starts a look-up after a pause, and "Guardar" saves it and swaps the form
 * for a dashboard card. Events fed to App move that card's counters, and its switches write prefs.
 * The helpers walk the decor view depth-first: by hint for the handle field, and by exact text for
 * a label and the value cell beside it. Shared helpers such as tap, texts and settle come from
 * MetricsTest.
 */
package com.callevik.app;

import static com.callevik.app.MetricsTest.root;
import static com.callevik.app.MetricsTest.settle;
import static com.callevik.app.MetricsTest.tap;
import static com.callevik.app.MetricsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import app.ui.Gift;
import app.ui.Like;
import app.ui.Profile;
import app.ui.Share;
import app.ui.TikTokProfileFetcher;
import app.ui.Viewers;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import servers.Hosts;
import servers.ProfilePages;

/** Issue 12, Inicio: username form with live look-up, dashboard card, counters, quick switches. */
@RunWith(RobolectricTestRunner.class)
public class InicioTest {
    @Before
    public void serve() throws Exception {
        // Registers the pages each test looks up; the quoted nickname checks that quotes in the
        // page data come back intact, and the last argument is the live flag that later shows as
        // "En vivo".
        ProfilePages.profile("calle.vik", "Calle Vik", 12345, true);
        ProfilePages.profile("ana_quiet", "Ana \"Q\"", 987, false);
    }

    @AfterClass
    public static void stop() {
        Hosts.stop();
    }

    static EditText handleField(MainActivity activity) {
        // Returns null when the form is not on screen, which the change-user test relies on after
        // "Cancelar".
        return find(activity.getWindow().getDecorView());
    }

    private static EditText find(View v) {
        // Matches only an EditText whose hint is exactly "usuario_tiktok", and returns the first
        // one in depth-first order.
        if (v instanceof EditText && "usuario_tiktok".contentEquals(((EditText) v).getHint())) {
            return (EditText) v;
        }
        // The type test sits in the loop condition, so a leaf view ends the loop without a single
        // pass.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText found = find(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Types into the handle field and waits past the pause for the look-up's answer. */
    static List<String> typeHandle(MainActivity activity, String text) throws InterruptedException {
        handleField(activity).setText(text);
        // Advancing the main looper's clock by 700 ms gets past the typing pause, so the delayed
        // look-up is started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        // Polls with real sleeps while "Buscando…" is shown, capped at 1200 × 25 ms ≈ 30 s; settle
        // lets the answer reach the views. If the cap is hit, the texts are returned as they are
        // and the caller's assertion fails.
        for (int i = 0; i < 1200 && texts(root(activity)).contains("Buscando…"); i++) {
            Thread.sleep(25);
            settle();
        }
        return texts(root(activity));
    }

    static TextView valueUnder(MainActivity activity, String label) {
        // The label's parent is taken as the cell, and its second child as the value; this throws
        // if the label is not shown.
        ViewGroup cell = (ViewGroup) findText(activity.getWindow().getDecorView(), label).getParent();
        return (TextView) cell.getChildAt(1);
    }

    private static TextView findText(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return (TextView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void typedHandleIsLookedUpSavedAndShownOnTheDashboard() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        App app = (App) RuntimeEnvironment.getApplication();
        List<String> shown = typeHandle(activity, "calle.vik");
        // 12345 followers are shown rounded to one decimal as "12.3k".
        assertTrue(shown.toString(), shown.contains("Calle Vik · 12.3k seguidores · En vivo"));

        tap(activity, "Guardar");
        assertEquals("calle.vik", activity.getRepository().getLastUser());
        shown = texts(root(activity));
        // the profile looked up is reused: the card shows it at once, with no second fetch
        assertTrue(shown.toString(), shown.containsAll(List.of("Calle Vik", "@calle.vik · 12.3k seguidores · En vivo", "Cambiar",
                "Conectar a @calle.vik", "Desconectado", "En el live", "Likes", "Monedas", "Compartidos",
                "Leer chat", "Agradecer regalos", "Silenciar todo")));
        assertEquals("0", valueUnder(activity, "Monedas").getText().toString());
        // The avatar is the first child of the nickname's grandparent; a width of 100 matches the
        // image the fetcher reads from the served page.
        ImageView avatar = (ImageView) ((ViewGroup) findText(activity.getWindow().getDecorView(), "Calle Vik").getParent().getParent()).getChildAt(0);
        assertEquals(100, avatar.getDrawable().getIntrinsicWidth());
        assertEquals("calle.vik", app.profile.user);
    }

    @Test
    public void unknownAndShortHandlesAndTheCleaningOfWhatIsTyped() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The leading "@" is stripped from the name shown in the not-found message.
        assertTrue(typeHandle(activity, "@nadie.aqui").contains("No encontré a @nadie.aqui"));
        // one character after cleaning: no look-up, the last answer stays
        assertTrue(typeHandle(activity, " @a!").contains("No encontré a @nadie.aqui"));
        // Spaces, the "@" and the "!" are stripped and the case is lowered, so this finds
        // ana_quiet.
        assertTrue(typeHandle(activity, " @Ana_Quiet! ").contains("Ana \"Q\" · 987 seguidores"));

        // Nothing is left after cleaning, so saving is refused with a toast and the stored user
        // stays empty.
        handleField(activity).setText("@ ¡!");
        tap(activity, "Guardar");
        assertEquals("Escribe el @usuario", ShadowToast.getTextOfLatestToast());
        assertEquals("", activity.getRepository().getLastUser());
        handleField(activity).setText(" @calle.vik!! ");
        tap(activity, "Guardar");
        assertEquals("calle.vik", activity.getRepository().getLastUser());
        // another user was looked up last: its profile is dropped and the dashboard fetches this one
        for (int i = 0; i < 1200 && !texts(root(activity)).contains("Calle Vik"); i++) {
            Thread.sleep(25);
            settle();
        }
        assertTrue(texts(root(activity)).contains("@calle.vik · 12.3k seguidores · En vivo"));
        assertEquals("calle.vik", activity.getApp().profile.user);
    }

    @Test
    public void profileIsReadFromThePageData() {
        // Calls the fetcher directly and synchronously against the served pages, without any
        // activity.
        Profile live = TikTokProfileFetcher.fetchProfile("calle.vik");
        assertEquals("calle.vik", live.user);
        assertEquals("Calle Vik", live.nickname);
        assertEquals(12345, live.followers);
        assertTrue(live.live);
        assertEquals(100, live.avatar.getWidth());
        Profile quiet = TikTokProfileFetcher.fetchProfile("ana_quiet");
        assertEquals("Ana \"Q\"", quiet.nickname);
        assertFalse(quiet.live);
        // the platform's page for an unknown user has no user data
        assertNull(TikTokProfileFetcher.fetchProfile("nadie.aqui"));
    }

    @Test
    public void countersFollowEventsWhileShownAndCatchUpAfterResume() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        App app = activity.getApp();
        typeHandle(activity, "calle.vik");
        tap(activity, "Guardar");
        // Starts a fresh session for the saved user so the counters begin from zero.
        app.resetSession("calle.vik");
        app.handleEvent(new Viewers(37, 40));
        app.handleEvent(new Like("fan", 15, 0));
        // A gift of 3 at 5 coins each adds 3 × 5 = 15 to "Monedas".
        app.handleEvent(new Gift("fan", "Rose", 3, 5, 1L, ""));
        app.handleEvent(new Share("fan"));
        settle();
        assertEquals("37", valueUnder(activity, "En el live").getText().toString());
        assertEquals("15", valueUnder(activity, "Likes").getText().toString());
        assertEquals("15", valueUnder(activity, "Monedas").getText().toString());
        assertEquals("1", valueUnder(activity, "Compartidos").getText().toString());

        // the users seen are saved 30 s after start, and again when the activity stops
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // The saved list is JSON in which each user's name is under the key "n".
        assertTrue(app.getSharedPreferences("callevik_users", 0).getString("list", "").contains("\"n\":\"fan\""));
        app.handleEvent(new Gift("otra", "Rose", 1, 1, 1L, ""));
        controller.pause().stop();
        assertTrue(app.getSharedPreferences("callevik_users", 0).getString("list", "").contains("\"n\":\"otra\""));
        // Events that arrive while the activity is stopped update App but not the views, so
        // "Likes" stays at 15 until resume.
        app.handleEvent(new Like("fan", 0, 12000));
        settle();
        assertEquals("15", valueUnder(activity, "Likes").getText().toString());
        controller.start().resume();
        settle();
        // The comma is swapped for a dot so the check holds in locales that use a decimal comma; a
        // reported total of 12000 is shown as "12.0k".
        assertEquals("12.0k", valueUnder(activity, "Likes").getText().toString().replace(',', '.'));
    }

    @Test
    public void quickSwitchesAndChangingTheUser() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        App app = activity.getApp();
        handleField(activity).setText("ana_quiet");
        tap(activity, "Guardar");
        app.getVoice().speak("hola a todos", true);
        // The switch is the second child of the row that holds its label.
        Switch mute = (Switch) ((ViewGroup) findText(activity.getWindow().getDecorView(), "Silenciar todo").getParent()).getChildAt(1);
        mute.performClick();
        assertTrue(app.getPrefs().prefs.getBoolean("muteAll", false));
        // Turning mute on also stops the speech already queued and sets the queue count to zero.
        assertTrue(shadowOf(app.getVoice().tts).isStopped());
        assertEquals(0, app.getVoice().queued.get());

        tap(activity, "Cambiar");
        assertNotNull(handleField(activity));
        // "Cambiar" reopens the form filled with the saved user, and "Cancelar" returns to the
        // card without changing it.
        assertEquals("ana_quiet", handleField(activity).getText().toString());
        tap(activity, "Cancelar");
        assertNull(handleField(activity));
        assertTrue(texts(root(activity)).contains("Conectar a @ana_quiet"));
    }
}
