/*
 * Drives the settings pages with GiftSoundsTest.play and checks the returned screens by index;
 * s[i] is the screen after the i-th script command and s[0] is the start. The first test exports
 * the filter settings, changes them, imports them back and expects the exported values, then
 * checks that deleting seen users resets their count. The second test sets alert phrases and extra
 * blocked words and checks what the simulated events speak and show.
 */
package com.callevik.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsPagesTest {
    @Test
    public void exportedSettingsComeBackOnImportAndADeleteEmptiesWhatItNames() throws Exception {
        String[] s = GiftSoundsTest.play("tab Ajustes\ntap Filtros\nswitch \"Bloquear links\"\ntype \"Palabras extra bloqueadas\" zopenco\nback\n"
                + "tap \"Privacidad y datos\"\ntap \"Exportar configuración\"\nback\n"
                + "tap Filtros\nswitch \"Bloquear links\"\ntype \"Palabras extra bloqueadas\" otra\nback\n"
                + "tap \"Privacidad y datos\"\ntap \"Importar configuración\"\nback\ntap Filtros\nback\n"
                + "tap Pruebas\ntap \"Simular mensaje\"\nback\ntap \"Privacidad y datos\"\ntap \"Borrar usuarios vistos\"\ntap Sí\nback\n");
        String all = String.join("\n> ", s);
        // No command may fail; Phone prints !! in the transcript when a command throws.
        assertFalse(all, all.contains("!!"));
        // s[11] is the state after the second change, the one that must not survive the import.
        assertTrue(s[11], s[11].contains("Bloquear links (switch on)") && s[11].contains("] otra"));
        // s[16] comes after the import and must match the exported state: switch off and zopenco.
        assertTrue(s[16], s[16].contains("Bloquear links (switch off)") && s[16].contains("] zopenco"));
        // One simulated message counts one seen user. After Borrar and Sí, the count is zero.
        assertTrue(s[20], s[20].contains("1 vistos"));
        assertTrue(s[24], s[24].contains("0 vistos"));
    }

    @Test
    public void alertTextsAndExtraWordsApplyToTheSimulatedEvents() throws Exception {
        String[] s = GiftSoundsTest.play("tab Ajustes\ntap Alertas\nswitch \"Saludar nuevos seguidores\"\ntype Frase Gracias por el follow {usuario}\n"
                + "switch \"Agradecer compartidos\"\nswitch \"Bienvenida al primer mensaje\"\nback\n"
                + "tap Filtros\ntype \"Palabras extra bloqueadas\" zopenco, menso\nback\n"
                + "tap Pruebas\ntype Mensaje eres un zopenco\ntap \"Simular mensaje\"\ntap Follow\ntap Compartir\ntap \"GG x5\"\n"
                + "tap \"Like x50\"\ntap Link\nspoken\ntab Chat\n");
        String all = String.join("\n> ", s);
        assertFalse(all, all.contains("!!"));
        // {usuario} becomes the sender tester. The spoken chat line leaves out the blocked word
        // zopenco ("eres un"), while the chat itself shows *** with the filter reason.
        assertTrue(s[19], s[19].contains("spoken: Bienvenido tester\nspoken: tester dice: eres un\nspoken: Gracias por el follow tester\n"
                + "spoken: Gracias por compartir tester\nspoken: GG tester, gracias\n"));
        assertTrue(s[20], s[20].contains("tester eres un ***\n  Filtrado: groserías") && s[20].contains("tester envió GG x5")
                && s[20].contains("Bloqueado: link"));
        // Tapping "Like x50" adds 50 likes to the current session.
        assertEquals(50, ((App) RuntimeEnvironment.getApplication()).currentSession.totalLikes);
    }
}
