package com.callevik.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.k2fsa.sherpa.onnx.OfflineTts;

import org.junit.AfterClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.apache.commons.compress.compressors.bzip2.BZip2CompressorOutputStream;

import app.ui.Chat;
import app.ui.VoiceModels;

import servers.Hosts;
import servers.VoiceHost;

/** Issue 10: Ajustes › Voz (engines, installed voices, download and import of Piper voices, tuning). */
@RunWith(RobolectricTestRunner.class)
public class VoiceTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @AfterClass
    public static void stop() {
        Hosts.stop();
    }

    /** A Piper voice as sherpa-onnx ships it: a model and its tokens. */
    private File modelFiles(String name) throws Exception {
        // A folder holding a model.onnx with a few bytes and a two-line tokens.txt, enough for the
        // import to find both files.
        File dir = tmp.newFolder(name);
        Files.write(new File(dir, "model.onnx").toPath(), new byte[]{8, 1, 18, 7});
        Files.write(new File(dir, "tokens.txt").toPath(), "_ 0\na 1\n".getBytes("UTF-8"));
        return dir;
    }

    private static App app() {
        return (App) RuntimeEnvironment.getApplication();
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Polls for up to 600 × 50 ms = 30 s. On timeout it returns silently, so the assertion
        // that follows reports the failure.
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
    }

    @Test
    public void downloadsACatalogueVoiceThatThenReadsTheChat() throws Exception {
        VoiceHost.serve(modelFiles("model"));
        // Clears the texts recorded by earlier runs, so only this test's speech is checked.
        OfflineTts.given.clear();
        String[] screens = GiftSoundsTest.play("tab Ajustes\ntap Voz\ntap \"Archivo de voz\"\ntap \"Argentina · calidad alta\"\nwait 150\n");
        String last = screens[screens.length - 1];
        String voice = app().getPrefs().getVoiceName();
        assertTrue(voice, voice.length() > 0);
        // The downloaded voice is unpacked under the app's files dir in voices/<name>, the name
        // stored in prefs.
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "voices/" + voice + "/tokens.txt").isFile());
        assertTrue(last, last.contains("Voz instalada") && last.contains("Usando " + voice));
        // The catalogue entry must have been fetched from its release download path on the local
        // host.
        assertTrue(VoiceHost.requests.toString(), VoiceHost.requests.contains("/k2-fsa/sherpa-onnx/releases/download/tts-models/vits-piper-es_AR-daniela-high"));

        app().handleEvent(new Chat("ana", "hola a todos"));
        // Waits until the voice queue has drained, so the spoken text has reached OfflineTts.
        waitFor(() -> app().getVoice().queued.get() == 0);
        assertTrue(OfflineTts.given.toString(), OfflineTts.given.contains("ana dice: hola a todos"));
        assertEquals(0, app().getVoice().queued.get());
    }

    /** A .tar.bz2 holding the given entries, each with a little content. */
    private File archive(String name, String... entries) throws Exception {
        File file = new File(tmp.getRoot(), name);
        try (TarArchiveOutputStream tar = new TarArchiveOutputStream(new BZip2CompressorOutputStream(Files.newOutputStream(file.toPath())))) {
            for (String entry : entries) {
                // Each entry's content is its own name, so every entry is non-empty.
                byte[] data = entry.getBytes("UTF-8");
                TarArchiveEntry e = new TarArchiveEntry(entry);
                // The size has to be set before putArchiveEntry, because the tar header carries it
                // and write() is checked against it.
                e.setSize(data.length);
                tar.putArchiveEntry(e);
                tar.write(data);
                tar.closeArchiveEntry();
            }
        }
        return file;
    }

    @Test
    public void importsFromAFileOrAFolderAndShowsAVoiceThatFailsToLoad() throws Exception {
        File folder = modelFiles("mivoz");
        // Holds only tokens.txt, so this voice imports but cannot load.
        File noModel = archive("sinmodelo.tar.bz2", "vits-piper-x/tokens.txt");
        String[] screens = GiftSoundsTest.play("tab Ajustes\ntap Voz\ntap \"Archivo de voz\"\n"
                + "tap \"Importar archivo\"\npick " + noModel + "\nwait 60\n"
                + "tap \"Importar carpeta\"\npick " + folder + "\nwait 60\n");
        // Screens 5 and 6 follow the pick and the wait, and the import message may appear on
        // either.
        String afterFile = screens[5] + screens[6];
        assertTrue(afterFile, afterFile.contains("importada") && afterFile.contains("No se pudo cargar: Falta el archivo .onnx. Se usa la voz del celular."));
        String afterFolder = screens[9];
        String voice = app().getPrefs().getVoiceName();
        assertTrue(afterFolder, afterFolder.contains("● " + voice) && afterFolder.contains("Usando " + voice) && !afterFolder.contains("No se pudo cargar"));
        assertTrue(new File(VoiceModels.voicesDir(app()), voice + "/model.onnx").isFile());
        // Importing a usable voice also switches the stored engine to piper.
        assertEquals("piper", app().getPrefs().prefs.getString("engine", ""));
    }

    @Test
    public void archiveChecksKeepEntriesInsideAndRefuseAVoiceWithoutTokens() throws Exception {
        File root = VoiceModels.voicesDir(app()).getParentFile();
        // One entry climbs with ../ and one starts with /. Both must end inside the voice folder
        // as escapa.txt and tokens.txt.
        try (java.io.InputStream in = Files.newInputStream(archive("a.tar.bz2", "v/model.onnx", "v/../../../../escapa.txt", "/v/tokens.txt").toPath())) {
            String name = VoiceModels.extractArchive(app(), in, "a");
            File dir = VoiceModels.voiceFile(app(), name);
            assertTrue(new File(dir, "model.onnx").isFile() && new File(dir, "tokens.txt").isFile() && new File(dir, "escapa.txt").isFile());
            // Nothing is written beside the voices folder or one level above it.
            assertFalse(new File(root, "escapa.txt").exists() || new File(root.getParentFile(), "escapa.txt").exists());
        }
        try (java.io.InputStream in = Files.newInputStream(archive("b.tar.bz2", "v/model.onnx").toPath())) {
            VoiceModels.extractArchive(app(), in, "b");
            // Reached only if a model without tokens.txt was accepted.
            org.junit.Assert.fail("a voice without tokens.txt was accepted");
        } catch (IllegalStateException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("necesita un archivo .onnx y tokens.txt"));
        }
        File[] left = VoiceModels.voicesDir(app()).listFiles(File::isDirectory);
        // The rejected archive leaves no folder behind, so only the first voice remains.
        assertEquals(1, left.length);
    }

    @Test
    public void deletingTheChosenVoiceDeselectsItAndTheChipsSwitchEngines() throws Exception {
        File folder = modelFiles("borrable");
        String[] screens = GiftSoundsTest.play("tab Ajustes\ntap Voz\ntap \"Archivo de voz\"\n"
                + "tap \"Importar carpeta\"\npick " + folder + "\nwait 60\n"
                + "tap Borrar\ntap Sí\n"
                + "type \"Máximo de letras por mensaje\" 5\ntype \"Mensajes en espera\" 99\n"
                + "tap \"Voz del celular\"\ntap \"Probar voz\"\nspoken\n");
        // screens[6] is the Piper page after the import: it offers Borrar and no Tono control.
        String piper = screens[6];
        assertTrue(piper, piper.contains("Borrar") && !piper.contains("Tono"));
        String deleted = screens[8];
        // Deleting the chosen voice clears the stored voice name.
        assertEquals("", app().getPrefs().getVoiceName());
        assertTrue(deleted, deleted.contains("Aún no tienes archivos de voz") && !deleted.contains("Usando"));
        assertEquals(0, VoiceModels.voicesDir(app()).listFiles().length);
        // The typed 5 and 99 are not stored as typed: the prefs hold 20 and 30.
        assertEquals(20, app().getPrefs().prefs.getInt("maxChars", 0));
        assertEquals(30, app().getPrefs().prefs.getInt("maxQueue", 0));
        String android = screens[11];
        assertEquals("android", app().getPrefs().prefs.getString("engine", ""));
        // The phone-voice engine shows pitch and system-voice controls and hides the Piper import.
        assertTrue(android, android.contains("Tono") && android.contains("Cambiar voz del celular") && !android.contains("Importar carpeta"));
        assertTrue(screens[13], screens[13].contains("spoken: Hola, así sueno leyendo tu chat"));
    }
}
