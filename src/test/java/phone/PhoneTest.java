/*
 * Plays stubs/phone/example.txt, read relative to the working directory, through Phone with its
 * output captured. Phone.out is restored in the finally block even if the run throws. Splitting on
 * "\n> " puts the "> start" printout in screens[0], and each later piece begins with the echoed
 * command, which is why screens[2] must start with "tap Guardar".
 */
package phone;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.PrintStream;

@RunWith(RobolectricTestRunner.class)
public class PhoneTest {
    @Test
    public void exampleScriptSavesAUserAndOpensEachTab() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        Phone.out = new PrintStream(bytes, true, "UTF-8");
        try (BufferedReader script = new BufferedReader(new FileReader("stubs/phone/example.txt"))) {
            new Phone().run(script);
        } finally {
            Phone.out = System.out;
        }
        String[] screens = bytes.toString("UTF-8").split("\n> ");
        assertTrue(screens[0], screens[0].contains("[field \"usuario_tiktok\" ]") && screens[0].contains("[Guardar]"));
        assertTrue(screens[2], screens[2].startsWith("tap Guardar") && screens[2].contains("@callevik_demo") && screens[2].contains("[Cambiar]"));
        assertTrue(screens[3], screens[3].contains("Chat en vivo"));
        assertTrue(screens[4], screens[4].contains("Historial"));
        assertTrue(screens[5], screens[5].contains("Privacidad y datos"));
        assertTrue(screens[6], screens[6].contains("En el live") && !screens[6].contains("!!"));
    }
}
