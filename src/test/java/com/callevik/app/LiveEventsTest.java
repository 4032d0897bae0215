/*
 * Tests of App.handleEvent, run directly on the Robolectric application without any activity. Each
 * test starts from a session reset to "streamer" with a working TTS engine. Speech is read from
 * the shadow TTS, sounds from ShadowMediaPlayer via the played map, and the log from
 * recentMessages, where index 0 is the newest entry. Prefs are changed through set between events,
 * and what is saved is read back from history, the users list and the gift cache file.
 */
package com.callevik.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;

import app.ui.Chat;
import app.ui.Follow;
import app.ui.Gift;
import app.ui.GiftRule;
import app.ui.Idle;
import app.ui.Like;
import app.ui.LogItem;
import app.ui.LogKind;
import app.ui.SessionStats;
import app.ui.Share;
import app.ui.Viewers;
import app.ui.VoiceModels;

import com.k2fsa.sherpa.onnx.OfflineTts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Issue 5: live events through App.handleEvent, as the live delivers them. */
@RunWith(RobolectricTestRunner.class)
public class LiveEventsTest {
    App app;
    SharedPreferences prefs;
    /**
     * Insertion order keeps the order in which sounds started, and the key merges the same start
     * seen twice.
     */
    final Map<String, String> played = new LinkedHashMap<>();

    @Before
    public void start() {
        app = (App) RuntimeEnvironment.getApplication();
        prefs = app.prefs.prefs;
        // The phone's TTS engine answers its init as a working engine does.
        shadowOf(app.voice.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // Opens a new current session labelled "streamer", which the saved-session checks expect.
        app.resetSession("streamer");
    }

    // A sound file of 1 s on the phone; each time it starts playing, its uri is noted.
    String sound(String uri) {
        // One second long with no preparation delay; the start is noted 100 ms into playback.
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(1000, 0);
        // (Robolectric may run an event twice at the same moment: one entry per player and time.)
        info.scheduleEventAtOffset(100, (mp, smp) ->
                played.put(System.identityHashCode(mp) + "@" + SystemClock.uptimeMillis(), uri));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(uri)), info);
        return uri;
    }

    void idle(int seconds) {
        // Moves the main looper's clock forward, which runs delayed work and lets sounds play to
        // their end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    List<String> plays() {
        return new ArrayList<>(played.values());
    }

    List<String> spoken() {
        return new ArrayList<>(shadowOf(app.voice.tts).getSpokenTextList());
    }

    LogItem log(int i) {
        // Index 0 is the most recent entry.
        return app.recentMessages.get(i);
    }

    void set(String key, Object value) {
        SharedPreferences.Editor e = prefs.edit();
        // The type of the value picks the setter; anything that is not a Boolean or an Integer is
        // stored as a String.
        if (value instanceof Boolean) e.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer) e.putInt(key, (Integer) value);
        else e.putString(key, (String) value);
        e.commit();
    }

    @Test
    public void chatAndGiftReachTheStreamerAndTheSavedLive() {
        int[] refreshed = {0};
        // Counts the calls App makes to its pending refresh callbacks; the test only needs at
        // least one.
        app.pending.add(() -> { refreshed[0]++; return kotlin.Unit.INSTANCE; });
        set("giftSound", sound("file:///sdcard/campana.mp3"));

        app.handleEvent(new Chat("ana", "hola a todos"));
        app.handleEvent(new Gift("ana", "Rose", 1, 1, 5655L, "https://img/rose.png"));
        app.handleEvent(new Viewers(12, 340));
        app.handleEvent(new Like("ana", 15, 0));
        app.handleEvent(Idle.INSTANCE);
        // Two seconds lets the gift sound reach its 100 ms start mark.
        idle(2);

        // Only the chat and the gift are spoken; viewers, likes and the end of the live are not.
        assertEquals(List.of("ana dice: hola a todos", "Gracias ana por la rosa"), spoken());
        assertEquals(List.of("file:///sdcard/campana.mp3"), plays());
        // The Idle event came last, so its end-of-live entry is the newest.
        assertEquals("El live termin\u00f3", log(0).text);
        assertEquals("envi\u00f3 Rose x1", log(1).text);
        assertEquals("\"Gracias ana por la rosa\"", log(1).note);
        assertEquals("hola a todos", log(2).text);
        assertEquals("Le\u00eddo", log(2).note);
        assertEquals("El live termin\u00f3", app.status);
        assertEquals(1L, app.totalCoins);
        assertEquals(15L, app.totalLikes);
        assertEquals(12L, app.viewers);
        assertTrue(refreshed[0] > 0);
        // The gift is found by its lowercase name, so the lookup ignores case.
        assertEquals("https://img/rose.png", app.gifts.findByName("rose").image);
        assertTrue(app.gifts.cacheFile.exists());

        SessionStats saved = app.getHistory().load().get(0);
        assertEquals("streamer", saved.label);
        assertEquals(1, saved.messageCount);
        assertEquals(1L, saved.totalCoins);
        assertEquals(15L, saved.totalLikes);
        assertEquals(12L, saved.peakViewers);
        assertEquals(340L, saved.viewCount);
        assertEquals(1, saved.uniqueUsers);
        assertEquals(1L, saved.coinsByUser.get("ana"));
        assertEquals(1, saved.messagesByUser.get("ana"));
        // Each gift's entry holds {count, coins}; one Rose at 1 coin gives {1, 1}.
        assertArrayEquals(new int[]{1, 1}, (int[]) saved.giftCounts.get("Rose"));
        // Index 0 holds the viewers of the first minute of the live.
        assertEquals(12L, saved.viewersByMinute.get(0));
    }

    @Test
    public void welcomeGoesFirstWithTheUsersOwnPhraseElseTheGeneralOneOnce() {
        set("maxQueue", 10);
        app.users.users.clear();
        app.handleEvent(new Chat("leo", "hola"));
        // With the users list cleared and welcomes for new users off, leo's first chat gets no
        // welcome.
        assertEquals(List.of("leo dice: hola"), spoken());

        app.resetSession("streamer");
        app.getUsers().users.get("leo").welcome = "Lleg\u00f3 el rey {usuario}";
        // The stored leo is found by this "Leo", and {usuario} takes the name as it arrived.
        app.handleEvent(new Chat("Leo", "otra vez"));
        // The welcome is said once per session, so the second chat gets none.
        app.handleEvent(new Chat("leo", "y otra"));
        set("welcomeNew", true);
        // Welcomes for new users are now on, so mia's general welcome is said before her chat.
        app.handleEvent(new Chat("mia", "buenas"));
        assertEquals(List.of("leo dice: hola", "Lleg\u00f3 el rey Leo", "Leo dice: otra vez", "leo dice: y otra",
                "Bienvenido mia", "mia dice: buenas"), spoken());
    }

    @Test
    public void blockedUsersLinksRepeatsAndProfanityAreFiltered() {
        prefs.edit().putStringSet("ignored", Set.of("Troll")).commit();
        // The blocked name is matched without regard to case.
        app.handleEvent(new Chat("troll", "hola"));
        assertEquals("Bloqueado: usuario", log(0).note);
        app.handleEvent(new Chat("ana", "mira www.spam.com"));
        assertEquals("Bloqueado: link", log(0).note);
        app.handleEvent(new Chat("ana", "Hola"));
        // A repeat is detected even when only the case differs.
        app.handleEvent(new Chat("ana", "hola"));
        assertEquals("Bloqueado: repetido", log(0).note);
        app.handleEvent(new Chat("ana", "eres un pendejo, p.u.t.a"));
        // Swear words become *** in the log, spelled-out ones included; the speech drops them, so
        // "eres un ," is said.
        assertEquals("eres un ***, ***", log(0).text);
        assertEquals("Filtrado: groser\u00edas", log(0).note);
        assertEquals(LogKind.FILTERED, log(0).kind);
        assertEquals(List.of("ana dice: Hola", "ana dice: eres un ,"), spoken());

        set("antiLinks", false);
        set("antiSpam", false);
        set("profanity", false);
        // With the filters off, a repeat and a link are both read.
        app.handleEvent(new Chat("ana", "hola"));
        app.handleEvent(new Chat("ana", "pendejo en www.spam.com"));
        assertEquals(List.of("ana dice: Hola", "ana dice: eres un ,", "ana dice: hola",
                "ana dice: pendejo en www.spam.com"), spoken());
    }

    @Test
    public void speechIsCutNamedSilencedAndRefusedPastTheQueue() {
        set("maxChars", 5);
        // maxChars 5 cuts "abcdefgh" to "abcde".
        app.handleEvent(new Chat("ana", "abcdefgh"));
        set("readName", false);
        // Without the name, only the message itself is said.
        app.handleEvent(new Chat("ana", "uno"));
        set("readChat", false);
        app.handleEvent(new Chat("ana", "dos"));
        set("readChat", true);
        set("muteAll", true);
        app.handleEvent(new Chat("ana", "tres"));
        set("muteAll", false);
        set("maxQueue", 3);
        // Nothing has finished yet, so the queue holds "abcde", "uno" and "cuatr" and is full at
        // 3.
        app.handleEvent(new Chat("ana", "cuatro"));
        assertEquals("Le\u00eddo", log(0).note);
        // Refused messages are still logged, with their text whole.
        app.handleEvent(new Chat("ana", "cinco"));
        assertEquals("No le\u00eddo: cola llena", log(0).note);
        assertEquals("cinco", log(0).text);
        // The engine finishes one utterance: there is room for one more.
        shadowOf(app.voice.tts).getUtteranceProgressListener().onDone("0");
        app.handleEvent(new Chat("ana", "seis"));
        assertEquals(List.of("ana dice: abcde", "uno", "cuatr", "seis"), spoken());
    }

    @Test
    public void giftsAreThankedByTheirRuleAboveTheMinimumsButNotFromBlockedUsers() {
        // The 3 is the least count the rule thanks.
        GiftRule lion = new GiftRule("Lion", true, "", "", 3, true);
        app.prefs.saveGift(lion);
        set("minCoins", 10);
        // The minimum is checked on count × coins: 5 × 1 = 5 is below 10, so this gift is not
        // thanked.
        app.handleEvent(new Gift("ana", "Rose", 5, 1, 1L, ""));       // 5 coins < 10
        app.handleEvent(new Gift("ana", "Rose", 10, 1, 1L, ""));      // rule's own text
        app.handleEvent(new Gift("ana", "Lion", 2, 100, 2L, ""));     // below the rule's minimum count
        app.handleEvent(new Gift("ana", "Lion", 3, 100, 2L, ""));     // default text
        app.handleEvent(new Gift("ana", "Corgi", 1, 299, 3L, ""));    // no rule: default text
        prefs.edit().putStringSet("ignored", Set.of("bob")).commit();
        app.handleEvent(new Gift("bob", "Corgi", 1, 299, 3L, ""));
        // bob's gift is not thanked, but bob's coins still count: 5 + 10 + 200 + 300 + 299 + 299 =
        // 1113.
        assertEquals(List.of("Gracias ana por la rosa", "Gracias ana por 3 Lion", "Gracias ana por Corgi"), spoken());
        assertEquals("299 monedas", log(0).note);
        assertEquals(1113L, app.totalCoins);
        // ana's share is 1113 − 299 = 814.
        assertEquals(814L, app.currentSession.coinsByUser.get("ana"));
        // The two Lion gifts add up to 2 + 3 = 5 gifts and 200 + 300 = 500 coins.
        assertArrayEquals(new int[]{5, 500}, (int[]) app.currentSession.giftCounts.get("Lion"));

        // The catalogue is written only when a gift brings something new.
        app.handleEvent(new Gift("ana", "Corgi", 1, 299, 3L, "https://img/corgi.png"));
        // The time is backdated so the test can tell whether the next gift writes the file again.
        app.gifts.cacheFile.setLastModified(1000L);
        app.handleEvent(new Gift("ana", "Corgi", 1, 299, 3L, "https://img/corgi.png"));
        assertEquals(1000L, app.gifts.cacheFile.lastModified());
        // A new coin value is written, and the image already stored is kept.
        app.handleEvent(new Gift("ana", "Corgi", 1, 300, 3L, ""));
        assertEquals(300, app.gifts.findByName("corgi").coins);
        assertEquals("https://img/corgi.png", app.gifts.findByName("corgi").image);
        assertTrue(app.gifts.cacheFile.lastModified() != 1000L);
    }

    @Test
    public void giftSoundsPlayOnceForCombosElseUpToTheCap() {
        set("giftSound", sound("file:///sdcard/general.mp3"));
        GiftRule rose = app.prefs.findGift("Rose");
        rose.sound = sound("file:///sdcard/rosa.mp3");
        app.prefs.saveGift(rose);
        // With combos grouped by default, a gift of 7 plays the rule's own sound once instead of
        // the general one.
        app.handleEvent(new Gift("ana", "Rose", 7, 1, 1L, ""));
        // Ten seconds lets one-second sounds played one after another all start.
        idle(10);
        assertEquals(List.of("file:///sdcard/rosa.mp3"), plays());

        played.clear();
        set("groupCombos", false);
        set("soundRepeatCap", 3);
        app.handleEvent(new Gift("ana", "Corgi", 7, 299, 3L, ""));
        idle(10);
        app.handleEvent(new Gift("ana", "Corgi", 2, 299, 3L, ""));
        idle(10);
        assertEquals(Collections.nCopies(5, "file:///sdcard/general.mp3"), plays());

        played.clear();
        set("giftSounds", false);
        app.handleEvent(new Gift("ana", "Corgi", 2, 299, 3L, ""));
        idle(10);
        assertEquals(List.of(), plays());
    }

    @Test
    public void followsSharesLikesAndViewersUpdateTheLive() {
        set("greetFollows", true);
        set("thankShares", true);
        app.handleEvent(new Follow("ana"));
        app.handleEvent(new Share("bob"));
        assertEquals(List.of("Gracias por seguirme ana", "Gracias por compartir bob"), spoken());
        assertEquals("comparti\u00f3 el live", log(0).text);
        assertEquals("te sigui\u00f3", log(1).text);

        app.handleEvent(new Like("ana", 10, 0));
        app.handleEvent(new Like("bob", 5, 0));
        // Likes without a total are added up: 10 + 5 = 15.
        assertEquals(15L, app.totalLikes);
        app.handleEvent(new Like("ana", 3, 100));
        app.handleEvent(new Like("ana", 3, 90));
        // The reported total of 100 replaces the sum, and the later, smaller 90 does not lower it.
        assertEquals(100L, app.totalLikes);
        assertEquals(100L, app.currentSession.totalLikes);

        app.handleEvent(new Viewers(30, 500));
        app.handleEvent(new Viewers(20, 400));
        // The viewers count follows the latest report, while the peak and the view count keep
        // their highest values.
        assertEquals(20L, app.viewers);
        assertEquals(30L, app.currentSession.peakViewers);
        assertEquals(500L, app.currentSession.viewCount);
        assertEquals(1, app.currentSession.followerCount);
        assertEquals(1, app.currentSession.shareCount);
        // ana and bob are the two users seen.
        assertEquals(2, app.currentSession.uniqueUsers);

        set("greetFollows", false);
        for (int i = 0; i < 160; i++) app.handleEvent(new Follow("fan" + i));
        // The log keeps only the newest 150 entries, so fan0 to fan9 and the earlier entries are
        // dropped.
        assertEquals(150, app.recentMessages.size());
        assertEquals("fan159", log(0).user);
        assertEquals("fan10", log(149).user);
    }

    @Test
    public void onlyLivesOfAMinuteOrWithMessagesOrCoinsAreSavedNewest60Kept() {
        // An empty session that has just started is not saved.
        app.handleEvent(Idle.INSTANCE);                       // empty, just started
        assertEquals(0, app.getHistory().load().size());
        for (int i = 0; i < 61; i++) {
            // Each session is backdated past one minute, so it qualifies for saving without any
            // messages.
            app.currentSession = new SessionStats(System.currentTimeMillis() - 61000L - i, "live" + i);
            app.saveSession();
        }
        List<SessionStats> saved = app.getHistory().load();
        assertEquals(60, saved.size());
        // The order follows saving, newest first, so live0, the first saved, is the one dropped at
        // 61.
        assertEquals("live60", saved.get(0).label);
        assertEquals("live1", saved.get(59).label);
        app.resetSession("conMonedas");
        app.handleEvent(new Gift("ana", "Rose", 1, 1, 1L, ""));
        app.saveSession();
        // A saved session is closed, so a second save adds nothing.
        app.saveSession();                                    // once closed, not again
        assertEquals("conMonedas", app.getHistory().load().get(0).label);
        assertEquals("live60", app.getHistory().load().get(1).label);
    }

    @Test
    public void withThePiperEngineChatIsSpokenByTheWorker() throws Exception {
        File voice = VoiceModels.voiceFile(app, "es_MX-prueba");
        voice.mkdirs();
        // Empty model and tokens files are enough for the voice to be found on disk.
        new FileOutputStream(new File(voice, "es_MX-prueba.onnx")).close();
        new FileOutputStream(new File(voice, "tokens.txt")).close();
        app.prefs.setEngine("piper");
        app.prefs.setVoiceName("es_MX-prueba");
        boolean[] loaded = {false};
        app.voice.loadVoice(() -> { loaded[0] = true; return kotlin.Unit.INSTANCE; });
        // Loading is asynchronous; this waits up to 600 × 50 ms = 30 s for the callback.
        for (int i = 0; i < 600 && !loaded[0]; i++) Thread.sleep(50);

        app.handleEvent(new Chat("ana", "hola piper"));
        for (int i = 0; i < 600 && !OfflineTts.given.contains("ana dice: hola piper"); i++) Thread.sleep(50);
        assertTrue(OfflineTts.given.toString(), OfflineTts.given.contains("ana dice: hola piper"));
        // With this engine, speech goes to the worker and none of it reaches the system TTS.
        assertEquals(List.of(), spoken());
    }
}
