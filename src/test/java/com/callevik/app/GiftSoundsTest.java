/*
 * Checks the gift pages by feeding text scripts to Phone and reading back the screen it prints
 * after each command. It covers a gift's own phrase and sound, the general sound being copied
 * under a shortened name and then removed, the catalogue grid's paging and name filter, and gift
 * images from the bundle or downloaded once and then read from disk. The last test checks
 * GiftSettings' default rules and how stored JSON rules are read back and saved.
 */
package com.callevik.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import app.ui.GiftCache;
import app.ui.GiftInfo;
import app.ui.GiftRule;
import app.ui.GiftSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.List;

import phone.Phone;
import servers.Hosts;
import servers.LivePage;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GiftSoundsTest {
    /** Runs a phone script and returns the screen after each command (index 0 is the start). */
    static String[] play(String script) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Captures Phone's output; the finally block puts System.out back even when the script
        // throws.
        Phone.out = new PrintStream(bytes, true, "UTF-8");
        try {
            new Phone().run(new BufferedReader(new StringReader(script)));
        } finally {
            Phone.out = System.out;
        }
        // Every command's screen follows a "\n> " prompt, so after the split index k is the screen
        // after the k-th command.
        return bytes.toString("UTF-8").split("\n> ");
    }

    static File audio(String name) throws Exception {
        File file = new File(Files.createTempDirectory("picked").toFile(), name);
        // The three bytes only need to exist as a file to pick; they are not real audio.
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        return file;
    }

    static int count(String screen, String text) {
        // Quoting makes the text literal, and the -1 limit keeps trailing pieces, so a match at
        // the very end still counts: splitting "a[x]b[x]" on "[x]" gives 3 pieces, that is 2
        // matches.
        return screen.split(java.util.regex.Pattern.quote(text), -1).length - 1;
    }

    @Test
    public void giftPageTextAndSoundAreUsedByATestGift() throws Exception {
        File sound = audio("Mi campana.mp3");
        String[] s = play("tab Ajustes\ntap Regalos\ntap Corgi\nswitch \"Personalizar este regalo\"\n"
                + "type \"Frase propia\" Guau {usuario}, gracias\ntap \"Sonido propio\"\ntap \"Elegir archivo de audio\"\n"
                + "pick " + sound + "\ntap Probar\nspoken\nsounds\n");
        String all = String.join("\n> ", s);
        assertFalse(all, all.contains("!!"));
        // s[8] is the screen after pick: "Mi campana.mp3" is shown with its space turned into an
        // underscore and its extension dropped.
        assertTrue(s[8], s[8].contains("Sonido propio Mi_campana"));
        // In the test gift, {usuario} is filled with "tester".
        assertTrue(s[10], s[10].contains("spoken: Guau tester, gracias"));
        assertTrue(s[11], s[11].matches("(?s).*sound: .*/sonidos/Mi_campana_\\d+.*"));
    }

    @Test
    public void generalSoundIsCopiedUnderACleanNamePlayedAndRemoved() throws Exception {
        File sound = audio("Canción de cumpleaños feliz para todos.ogg");
        // A picked file that cannot be read keeps the sound chosen before.
        String[] s = play("tab Ajustes\ntap Regalos\ntap Sonido\ntap \"Elegir archivo de audio\"\npick " + sound
                + "\ntap Sonido\ntap \"Elegir archivo de audio\"\npick " + new File(sound.getParentFile(), "borrado.mp3")
                + "\ntap Sonido\ntap Escuchar\nsounds\ntap Sonido\ntap \"Quitar sonido\"\n");
        String all = String.join("\n> ", s);
        assertFalse(all, all.contains("!!"));
        assertTrue(s[5], s[5].contains("Sonido Canci_n_de_cumplea_os_feliz_pa"));
        assertTrue(s[8], s[8].contains("toast: No se pudo abrir el audio") && s[8].contains("Sonido Canci_n_de_cumplea_os_feliz_pa"));
        assertTrue(s[11], s[11].matches("(?s).*sound: .*/sonidos/Canci_n_de_cumplea_os_feliz_pa_\\d+\n.*"));
        assertTrue(s[13], s[13].contains("Sonido Ninguno"));
        File[] left = new File(RuntimeEnvironment.getApplication().getFilesDir(), "sonidos").listFiles();
        // Removing the sound leaves the sonidos folder empty, so the failed pick left no copy
        // behind either.
        assertEquals(0, left.length);
    }

    @Test
    public void gridShowsSixtyThenMoreAndFiltersByName() throws Exception {
        GiftCache gifts = ((App) RuntimeEnvironment.getApplication()).getGifts();
        synchronized (gifts.gifts) {
            for (int i = 0; i < 70; i++) {
                // Each addition holds the gifts list's monitor, as every addition in this file
                // does; these are 70 gifts of 2 coins with names "Extra 00" to "Extra 69".
                gifts.addGift(new GiftInfo(0, String.format("Extra %02d", i), 2, ""));
            }
        }
        // 8 bundled + 70 learnt + 5 rules named outside the catalogue = 83; the catalogue comes
        // by coins, so the five 1-coin gifts lead.
        String[] s = play("tab Ajustes\ntap Regalos\ntap \"Ver más\"\ntype \"Buscar regalo\" extra 6\n"
                + "tap \"Agregar regalo por nombre\"\ntype \"Nombre del regalo\" Galaxia\ntap Agregar\n");
        // The first page holds 60 gifts, so the button offers 83 − 60 = 23 more, and the five
        // 1-coin gifts leave room for 55 Extras.
        assertTrue(s[2], s[2].contains("[Ver más (23)]"));
        assertEquals(55, count(s[2], "[Extra "));
        assertEquals(70, count(s[3], "[Extra "));
        assertFalse(s[3], s[3].contains("[Ver más"));
        // "extra 6" matches Extra 60 to Extra 69 but not Extra 06, which reads "extra 06", so 10
        // remain.
        assertEquals(10, count(s[4], "[Extra "));
        assertFalse(s[4], s[4].contains("Corgi"));
        assertTrue(s[7], s[7].contains("  Galaxia\n") && s[7].contains("Personalizar este regalo (switch off)"));
    }

    // Id 999 has no bundled image, so the URL is used.
    @Test
    public void giftImageComesFromTheBundleOrIsDownloadedOnce() throws Exception {
        LivePage.serveImages("{\"image\":{\"url_list\":[\"https://p16-webcast.tiktokcdn.com/img/galaxy.png\"]}}");
        try {
            loadTwice();
            // A gift of the bundled catalogue shows its bundled image and asks no host.
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            ImageView rose = MainActivity.buildAvatar(activity, "Rose");
            waitForImage(activity.getApp().getGifts(), "rose", rose);
            // 64 px wide, unlike the 50-px image that the download serves.
            assertEquals(64, ((BitmapDrawable) rose.getDrawable()).getBitmap().getWidth());
            // Two names that differ only in punctuation each get their own downloaded image.
            LivePage.serveImages("[\"https://p16-webcast.tiktokcdn.com/img/big-rose.png\",\"https://p16-webcast.tiktokcdn.com/img/big_rose.png\"]");
            GiftCache gifts = activity.getApp().getGifts();
            synchronized (gifts.gifts) {
                gifts.addGift(new GiftInfo(997, "Big Rose", 10, "https://p16-webcast.tiktokcdn.com/img/big-rose.png"));
                gifts.addGift(new GiftInfo(998, "Big-Rose", 10, "https://p16-webcast.tiktokcdn.com/img/big_rose.png"));
            }
            ImageView first = MainActivity.buildAvatar(activity, "Big Rose");
            // The keys are the lowercased names with punctuation kept, so "big rose" and
            // "big-rose" are two separate cache entries.
            waitForImage(gifts, "big rose", first);
            ImageView second = MainActivity.buildAvatar(activity, "Big-Rose");
            waitForImage(gifts, "big-rose", second);
            assertFalse(((BitmapDrawable) first.getDrawable()).getBitmap().sameAs(((BitmapDrawable) second.getDrawable()).getBitmap()));
        } finally {
            Hosts.stop();
        }
    }

    /** Waits until the view shows the bitmap that the background load cached. */
    private static void waitForImage(GiftCache gifts, String key, ImageView view) throws InterruptedException {
        for (int i = 0; i < 600 && !(view.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) view.getDrawable()).getBitmap() == gifts.imageCache.get(key)); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The second load, with the host gone, can only come from the downloaded file. */
    private static void loadTwice() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        GiftCache gifts = activity.getApp().getGifts();
        synchronized (gifts.gifts) {
            gifts.addGift(new GiftInfo(999, "Galaxy", 1000, "https://p16-webcast.tiktokcdn.com/img/galaxy.png"));
        }
        for (int round = 0; round < 2; round++) {
            // Empties the memory cache each round. After the first round's download the hosts are
            // stopped, so the second round can only read galaxy.img from disk.
            gifts.imageCache.evictAll();
            ImageView view = MainActivity.buildAvatar(activity, "Galaxy");
            waitForImage(gifts, "galaxy", view);
            assertTrue(view.getDrawable() instanceof BitmapDrawable);
            assertEquals(50, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
            Hosts.stop();
        }
        assertTrue(new File(gifts.giftsDir, "galaxy.img").exists());
    }

    @Test
    public void ruleDefaults() throws Exception {
        GiftSettings settings = new GiftSettings(RuntimeEnvironment.getApplication());
        List<GiftRule> defaults = settings.getGifts();
        assertEquals(8, defaults.size());
        assertEquals(new GiftRule("Rose", true, "Gracias {usuario} por la rosa", "", 1, true), defaults.get(0));
        // Lookups ignore case, as "rose" finding Rose shows below.
        assertEquals(new GiftRule("Corgi", true, "", "", 1, false), settings.findGift("Corgi"));
        assertEquals("Rose", settings.findGift("rose").name);
        settings.prefs.edit().putString("gifts", "[{\"name\":\"Rose\"},{\"name\":\"X\",\"text\":\"hi\"},{\"name\":\"Y\",\"enabled\":false,\"minCount\":3}]").commit();
        List<GiftRule> stored = settings.getGifts();
        // Missing fields fall back to enabled, empty text and sound, and a count of 1. Across
        // these entries, only the one with nothing beyond a name comes back with the last argument
        // false.
        assertEquals(new GiftRule("Rose", true, "", "", 1, false), stored.get(0));
        assertEquals(new GiftRule("X", true, "hi", "", 1, true), stored.get(1));
        assertEquals(new GiftRule("Y", false, "", "", 3, true), stored.get(2));
        // A rule switched back from custom is dropped from the stored list.
        GiftRule x = stored.get(1);
        x.custom = false;
        settings.saveGift(x);
        // Saving x with custom off drops it, so 3 stored rules become 2.
        assertEquals(2, settings.getGifts().size());
    }
}
