/*
 * Robolectric tests of the live connection, plus unit tests of the frame parser. The dashboard's
 * connect button asks for LiveService, and startedService plays the system's part by building the
 * service from the recorded intent. LivePage then drives the service's WebView with encoded
 * frames, while the tests watch status, notification, speech, log, counters and saved history.
 * Disconnecting stops the service, and a page that is still running is then ignored. The parser
 * tests feed frames built by LivePage.encodeFrame straight to MessageParser.
 */
package com.callevik.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.TextView;

import app.ui.Chat;
import app.ui.Follow;
import app.ui.Gift;
import app.ui.Idle;
import app.ui.Join;
import app.ui.Like;
import app.ui.LiveEvent;
import app.ui.LogItem;
import app.ui.MessageParser;
import app.ui.Share;
import app.ui.Viewers;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.List;

import servers.Hosts;
import servers.LivePage;

@RunWith(RobolectricTestRunner.class)
public class LiveConnectionTest {
    /**
     * Both fields are filled by dashboard(), which each connection test calls first.
     */
    private MainActivity activity;
    private App app;

    @AfterClass
    public static void stop() {
        Hosts.stop();
    }

    private MainActivity dashboard() {
        app = (App) RuntimeEnvironment.getApplication();
        // Stores a last user before the activity is built, so it opens on that user's dashboard
        // instead of the form.
        app.getPrefs().prefs.edit().putString("lastUser", "callevik_demo").commit();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Reports a successful engine init, so speech is accepted from then on.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return activity;
    }

    private TextView shown(String prefix) {
        // Every text on screen is collected only to make the failure message readable when the
        // prefix is missing.
        List<String> texts = new ArrayList<>();
        StartTest.texts(activity.getWindow().getDecorView(), texts);
        View found = find(activity.getWindow().getDecorView(), prefix);
        assertTrue(prefix + " not in " + texts, found != null);
        return (TextView) found;
    }

    private static View find(View v, String prefix) {
        // Matches on a prefix and returns the first match in depth-first order.
        if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(prefix)) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) v).getChildAt(i), prefix);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The system's part: starts the service the app asked for, as Android would. */
    private ServiceController<LiveService> startedService() {
        ShadowApplication shadowApp = shadowOf(RuntimeEnvironment.getApplication());
        // The next intent recorded by startService, which must name LiveService.
        Intent intent = shadowApp.getNextStartedService();
        assertEquals(LiveService.class.getName(), intent.getComponent().getClassName());
        // Creates the service and delivers one start with flags 0 and start id 1, then runs the
        // main-thread work that this posts.
        ServiceController<LiveService> service = Robolectric.buildService(LiveService.class, intent).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        return service;
    }

    private String notificationText() {
        NotificationManager manager = (NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // Reads the notification posted with id 1; String.valueOf yields "null" if it has no text.
        Notification n = shadowOf(manager).getNotification(1);
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    @Test
    public void connectReadsAChatFrameAloudAndDisconnectSavesTheLive() {
        dashboard();
        shown("Conectar a @callevik_demo").performClick();
        ServiceController<LiveService> service = startedService();
        assertTrue(app.streaming);
        // Before any frame arrives the status says it is connecting; the first frame turns it into
        // "Conectado".
        assertEquals("Conectando a @callevik_demo\u2026", app.status);
        assertEquals("Desconectar", shown("Desconectar").getText().toString());
        assertTrue(find(activity.getWindow().getDecorView(), "En vivo") != null);

        LivePage page = LivePage.open(service.get().session.webView);
        page.frame(false, LivePage.chat("ana", "hola a todos"), LivePage.like("ana", 5, 40), LivePage.viewers(12, 30));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Conectado a @callevik_demo", app.status);
        assertEquals("Conectado a @callevik_demo", notificationText());
        // Only the chat is spoken; the like and viewer messages in the same frame update only the
        // counters.
        assertEquals(List.of("ana dice: hola a todos"), shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList());
        LogItem logged = app.recentMessages.first();
        assertEquals("ana", logged.user);
        assertEquals("hola a todos", logged.text);
        assertEquals(1, app.currentSession.messageCount);
        List<String> texts = new ArrayList<>();
        StartTest.texts(activity.getWindow().getDecorView(), texts);
        // Each counter's value is the text right after its label in the depth-first order.
        assertEquals("12", texts.get(texts.indexOf("En el live") + 1));
        // The like message's reported total of 40 is what "Likes" shows.
        assertEquals("40", texts.get(texts.indexOf("Likes") + 1));

        shown("Desconectar").performClick();
        assertEquals(LiveService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // The WebView is kept before destroy so the test can check that it was destroyed.
        android.webkit.WebView webView = service.get().session.webView;
        service.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(app.streaming);
        assertTrue(shadowOf(webView).wasDestroyCalled());
        assertTrue(shown("Conectar a @callevik_demo") != null);
        // Disconnecting saves the session, which has one chat message.
        assertEquals(1, app.getHistory().load().size());
        assertEquals(1, app.getHistory().load().get(0).messageCount);
    }

    @Test
    public void theBridgeReportsTheConnectionSavesNewGiftsAndAStoppedSessionIgnoresThePage() throws Exception {
        dashboard();
        shown("Conectar a @callevik_demo").performClick();
        ServiceController<LiveService> service = startedService();
        LivePage page = LivePage.open(service.get().session.webView);
        // Opening the page changes the status to listening before any frame arrives.
        assertEquals("Escuchando el chat de @callevik_demo", app.status);
        assertEquals("Escuchando el chat de @callevik_demo", notificationText());
        // The first argument asks for a gzip-encoded frame.
        page.frame(true, LivePage.join("luis"));
        assertEquals("Conectado a @callevik_demo", app.status);

        // Gift list of the page: saved when something was added.
        page.gifts("{\"data\":{\"gifts\":[{\"id\":9001,\"name\":\"Estrella Nueva\",\"diamond_count\":77,"
                + "\"image\":{\"url_list\":[\"https://p16.example/estrella.png\"]}}]}}");
        // A new GiftCache reads from storage, so finding the gift there shows that the page's list
        // was saved; its diamond_count of 77 becomes the coins.
        assertEquals(77, new app.ui.GiftCache(app).findByName("Estrella Nueva").coins);

        // The retry 30 s after connecting reloads the page; its first frame reports the connection again.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(30));
        // After 30 s the page is reloaded and the status goes back to connecting until the next
        // frame.
        assertEquals("Conectando a @callevik_demo\u2026", app.status);
        page.frame(false, LivePage.join("luis"));
        assertEquals("Conectado a @callevik_demo", notificationText());

        // A page still closing after "Desconectar" is not heard.
        shown("Desconectar").performClick();
        service.destroy();
        int logged = app.recentMessages.size();
        page.frame(false, LivePage.chat("ana", "tarde"));
        // After disconnect and destroy, a chat frame from the old page neither adds to the log nor
        // changes the status.
        assertEquals(logged, app.recentMessages.size());
        assertEquals("Desconectado", app.status);
    }

    private static List<LiveEvent> parse(boolean gzip, byte[]... messages) throws Exception {
        // Wraps the messages in one frame, compressed or not, and parses it as the service would.
        return MessageParser.parse(LivePage.encodeFrame(gzip, messages));
    }

    @Test
    public void theParserTurnsEachMessageTypeIntoItsEvent() throws Exception {
        List<LiveEvent> events = parse(true, LivePage.chat("ana", "hola"), LivePage.gift("bea", "Rosa", 3, 1, 5655, false),
                LivePage.like("ana", 15, 200), LivePage.join("carla"), LivePage.viewers(42, 90), LivePage.end(),
                LivePage.message("WebcastControlMessage", new byte[]{0x10, 0x01}), LivePage.message("WebcastUnknownMessage", new byte[0]));
        // Eight messages give six events: the unknown type produces nothing, and of the end and
        // control messages only a single Idle comes out.
        assertEquals(List.of(new Chat("ana", "hola"), new Gift("bea", "Rosa", 3, 1, 5655, ""), new Like("ana", 15, 200),
                new Join("carla"), new Viewers(42, 90), Idle.INSTANCE), events);
        // Bytes with no message in them give an empty list rather than an error.
        assertEquals(List.of(), MessageParser.parse(new byte[]{0x08, 0x01}));
    }

    @Test
    public void aGiftStillInItsStreakIsSkippedAndTheRestKeepTheirDefaults() throws Exception {
        // The last argument marks the gift as still in its streak, so nothing is emitted for it.
        assertEquals(List.of(), parse(false, LivePage.gift("bea", "Rosa", 2, 1, 5655, true)));
        // No name, count or gift id: "regalo", one, and the message's own id; a nameless user is "alguien".
        byte[] gift = {0x10, 0x07, 0x7a, 0x02, 0x60, 0x05};
        assertEquals(List.of(new Gift("alguien", "regalo", 1, 5, 7, "")), parse(false, LivePage.message("WebcastGiftMessage", gift)));
    }

    @Test
    public void aSocialMessageIsAFollowBeforeAShare() throws Exception {
        List<LiveEvent> events = parse(false, LivePage.follow("ana"), LivePage.share("bea"),
                LivePage.social("carla", 3, "pm_main_follow_message_viewer_2"), LivePage.social("dani", 0, "pm_mt_guidance_share"),
                LivePage.social("eva", 0, "pm_mt_guidance_viewer_10_share"), LivePage.social("fran", 0, "pm_mt_other"));
        // A social message whose key mentions a follow is taken as a Follow, one whose key
        // mentions a share is taken as a Share, and any other key gives nothing.
        assertEquals(List.of(new Follow("ana"), new Share("bea"), new Follow("carla"), new Share("dani"), new Share("eva")), events);
    }

    @Test
    public void aMalformedMessageIsDroppedAndTheRestOfTheFrameStays() throws Exception {
        // A chat message whose body cannot be read as a full message.
        byte[] truncated = LivePage.message("WebcastChatMessage", new byte[]{0x12, 0x09, 0x1a});
        // Only the bad message is lost; the messages before and after it in the same frame are
        // still parsed.
        assertEquals(List.of(new Chat("ana", "uno"), new Chat("bea", "dos")),
                parse(false, LivePage.chat("ana", "uno"), truncated, LivePage.chat("bea", "dos")));
    }
}
