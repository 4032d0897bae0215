/*
 * Exercises the Chat tab, the contact menu and the Usuarios page by walking the activity's view
 * tree under Robolectric. Each test starts with text-to-speech initialised, a committed queue
 * size, a fresh activity and a session reset for "streamer". Helpers collect the shown texts, tap
 * or long-press the nearest view around a text, pick a contact-menu item by prefix and read what
 * speech recorded. The main looper is idled after each action so posted UI updates are applied
 * before assertions.
 */
package com.callevik.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.ui.Chat;
import app.ui.SeenUser;
import app.ui.UserStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** Issue 6: the Chat tab's live log, the contact menu and the Usuarios page. */
@RunWith(RobolectricTestRunner.class)
public class ChatTabUsersTest {
    App app;
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void start() {
        app = (App) RuntimeEnvironment.getApplication();
        // Fires the speech engine's init callback by hand with SUCCESS, so later speech is
        // recorded and can be read back through spoken().
        shadowOf(app.voice.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // Stored with commit, which writes synchronously, so the value is in place before the
        // activity is built.
        app.prefs.prefs.edit().putInt("maxQueue", 50).commit();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        app.resetSession("streamer");
    }

    /**
     * Depth-first, adding each parent before its children.
     */
    static void views(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views(((ViewGroup) v).getChildAt(i), out);
        }
    }

    List<String> texts() {
        List<View> all = new ArrayList<>();
        views(activity.getWindow().getDecorView(), all);
        List<String> out = new ArrayList<>();
        // EditText extends TextView, so it is excluded here to keep typed text out of the shown
        // texts.
        for (View v : all) if (v instanceof TextView && !(v instanceof EditText)) out.add(((TextView) v).getText().toString());
        return out;
    }

    /** The nearest view around the text {@code text} that answers a tap (or a long press). */
    View around(String text, boolean longPress) {
        List<View> all = new ArrayList<>();
        views(activity.getWindow().getDecorView(), all);
        for (View v : all) {
            if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
                // Climbs from the matching text to its ancestors and stops when the parent is no
                // longer a View (the top of the window), returning the first one that answers the
                // requested gesture.
                for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
                    if (longPress ? c.isLongClickable() : c.hasOnClickListeners()) return c;
                }
            }
        }
        throw new AssertionError("no \"" + text + "\" in " + texts());
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    void tap(String text) {
        around(text, false).performClick();
        idle();
    }

    /** Picks {@code label} in the open contact menu. */
    void menu(String label) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        CharSequence[] items = shadowOf(dialog).getItems();
        for (int i = 0; i < items.length; i++) {
            // Prefix match, so an item carrying extra text after its label is still found.
            if (items[i].toString().startsWith(label)) {
                shadowOf(dialog).clickOnItem(i);
                idle();
                return;
            }
        }
        throw new AssertionError(label + " not in the menu");
    }

    List<String> spoken() {
        return new ArrayList<>(shadowOf(app.voice.tts).getSpokenTextList());
    }

    @Test
    public void aChatShowsInTheChatTabAndLongPressBlocksItsUser() {
        tap("Chat");
        app.handleEvent(new Chat("ana", "hola streamer"));
        idle();
        assertTrue(texts().toString(), texts().contains("ana hola streamer"));

        around("ana hola streamer", true).performLongClick();
        idle();
        menu("Bloquear");
        assertTrue(app.isBlocked("ana"));

        app.handleEvent(new Chat("ana", "me bloqueaste"));
        idle();
        // A blocked user's new message is still logged with its note and shown in the tab, but
        // only the first message was spoken.
        assertEquals("Bloqueado: usuario", app.recentMessages.first().note);
        assertEquals(List.of("ana dice: hola streamer"), spoken());
        assertTrue(texts().toString(), texts().contains("ana me bloqueaste"));
    }

    void openUsuarios() {
        tap("Ajustes");
        tap("Usuarios");
    }

    SeenUser seen(String name, long lastSeen) {
        // lastSeen is overwritten afterwards so that the tests control the list order.
        SeenUser u = UserStore.touchUser(app.users, name, true, 0L, 4);
        u.lastSeen = lastSeen;
        return u;
    }

    @Test
    public void theContactMenuBlocksWelcomesAndRemovesAndTheListRedraws() {
        seen("ana", 3);
        seen("bob", 2);
        seen("zoe", 1);
        // Storing bob in "ignored" blocks him. Blocked users are listed first and then the rest by
        // lastSeen, newest first: bob, ana (3), zoe (1).
        app.prefs.prefs.edit().putStringSet("ignored", java.util.Set.of("bob")).commit();
        openUsuarios();
        List<String> shown = texts();
        assertTrue(shown.toString(), shown.indexOf("bob") < shown.indexOf("ana"));
        assertTrue(shown.indexOf("ana") < shown.indexOf("zoe"));
        assertTrue(shown.contains("bloqueado \u00b7 1 mensajes"));

        tap("bob");
        menu("Desbloquear");
        assertFalse(app.isBlocked("bob"));
        // Once unblocked, bob falls back to lastSeen order, behind ana (3 > 2).
        assertTrue(texts().toString(), texts().indexOf("ana") < texts().indexOf("bob"));
        assertFalse(texts().contains("bloqueado \u00b7 1 mensajes"));

        tap("ana");
        menu("Bienvenida especial");
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        List<View> inDialog = new ArrayList<>();
        views(ask.getWindow().getDecorView(), inDialog);
        for (View v : inDialog) if (v instanceof EditText) ((EditText) v).setText("Lleg\u00f3 la reina {usuario}");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(texts().toString(), texts().contains("1 mensajes \u00b7 bienvenida especial"));
        // The message comes from "Ana" and still finds the welcome stored for "ana"; {usuario}
        // takes the name as sent, and the welcome is spoken before the chat.
        app.handleEvent(new Chat("Ana", "hola"));
        assertEquals(List.of("Lleg\u00f3 la reina Ana", "Ana dice: hola"), spoken());

        tap("zoe");
        menu("Quitar de la lista");
        assertFalse(app.users.users.containsKey("zoe"));
        assertFalse(texts().contains("zoe"));

        // Seen users are kept when the activity stops.
        controller.pause().stop();
        UserStore read = new UserStore(app);
        assertEquals("Lleg\u00f3 la reina {usuario}", read.users.get("ana").welcome);
        assertFalse(read.users.containsKey("zoe"));
    }

    @Test
    public void usuariosSearchesByNameAndShowsAtMost100() {
        // lastSeen runs from 1000 for fan000 down to 871 for fan129, so the newest 100 are fan000
        // to fan099 and fan100 is the first one left out.
        for (int i = 0; i < 130; i++) seen(String.format("fan%03d", i), 1000 - i);
        seen("ana", 1);
        seen("mariana", 2);
        openUsuarios();
        assertTrue(texts().contains("fan099"));
        assertFalse(texts().contains("fan100"));

        List<View> all = new ArrayList<>();
        views(activity.getWindow().getDecorView(), all);
        EditText search = null;
        for (View v : all) if (v instanceof EditText && "Buscar usuario".contentEquals(((EditText) v).getHint())) search = (EditText) v;
        // "AN" finds "ana" but not "mariana" or "fan000", which contain "an" only after their
        // first letters; so the match ignores case and is made at the start of the name.
        search.setText("AN");
        idle();
        assertTrue(texts().contains("ana"));
        assertFalse(texts().contains("mariana"));
        assertFalse(texts().contains("fan000"));
        search.setText("nadie");
        idle();
        assertTrue(texts().contains("Nadie con ese nombre."));
    }
}
