/*
 * Checks that the first screen after launch runs under App and shows the username field, the
 * Guardar button and the four tab labels.
 */
package com.callevik.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * EditTexts are checked first because they are also TextViews, and they report their hint
     * instead of their text. Buttons land in the TextView branch. Unlike MetricsTest's collector,
     * this one has no visibility check, so hidden views are read too.
     */
    static void texts(View v, List<String> out) {
        if (v instanceof EditText) {
            out.add("hint:" + ((EditText) v).getHint());
        } else if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    @Test
    public void startsOnInicioWithTheUsernameForm() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(App.class, RuntimeEnvironment.getApplication().getClass());
        List<String> shown = new ArrayList<>();
        texts(activity.getWindow().getDecorView(), shown);
        assertTrue(shown.toString(), shown.contains("hint:usuario_tiktok"));
        assertTrue(shown.toString(), shown.contains("Guardar"));
        assertTrue(shown.toString(), shown.containsAll(List.of("Inicio", "Chat", "Métricas", "Ajustes")));
    }
}
