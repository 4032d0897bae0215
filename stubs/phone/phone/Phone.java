/*
 * Stand-in for the phone: boots the real App and MainActivity under Robolectric from the manifest,
 * as the system would, and lets a person use the app from a script of commands (a file named by
 * -Dphone.script, or standard input). After each command it prints the visible screen as text.
 * It does the system's part only: starts the services the app asks for, delivers picker results,
 * answers TextToSpeech's init as a working engine would, and reports what the app did off screen.
 */
package phone;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.callevik.app.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class Phone {
    /** Where the screens go; a test may point it elsewhere before running the script. */
    public static PrintStream out = System.out;

    private final List<String> sounds = new ArrayList<>();
    private final Set<TextToSpeech> engines = new LinkedHashSet<>();
    private final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private ShadowActivity.IntentForResult pendingPick;
    private Intent lastOpened;
    private int toastsSeen;

    @Test
    public void run() throws Exception {
        String script = System.getProperty("phone.script", "-");
        try (Reader reader = script.equals("-") ? new InputStreamReader(System.in) : new FileReader(script)) {
            run(new BufferedReader(reader));
        }
    }

    public void run(BufferedReader script) throws Exception {
        // With AI_KEY set (the run passes it as ai.key), the AI providers' stand-in answers, accepting that key.
        if (System.getProperty("ai.key") != null) {
            servers.AiProviders.serve(System.getProperty("ai.key"));
        }
        // With VOICE_MODELS=DIR (passed as voice.models), the voice-model host serves every voice built from DIR's files.
        if (System.getProperty("voice.models") != null) {
            servers.VoiceHost.serve(new java.io.File(System.getProperty("voice.models")));
        }
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            sounds.add(describe(source));
            // Every sound gets a 1000 ms duration and no preparation delay, whatever the file
            // holds, unlike a real MediaPlayer, which reads the duration from the media. The
            // source is only recorded for the sounds command.
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        Robolectric.setupContentProvider(PhoneFiles.class, PhoneFiles.AUTHORITY);
        controller = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        activity = controller.get();
        settle();
        out.println("> start");
        printScreen();
        String line;
        while ((line = script.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            out.println("> " + line);
            try {
                command(line);
            } catch (RuntimeException e) {
                out.println("!! " + e.getMessage());
            }
            settle();
            printScreen();
        }
    }

    private void command(String line) throws Exception {
        List<String> words = words(line);
        String verb = words.get(0);
        String rest = line.substring(verb.length()).trim();
        if (rest.length() > 1 && rest.startsWith("\"") && rest.endsWith("\"") && words.size() == 2) {
            rest = words.get(1);
        }
        switch (verb) {
            case "tap":
            case "tab":
                tap(rest, false);
                break;
            case "longpress":
                tap(rest, true);
                break;
            case "type":
                String field = rest.startsWith("\"") ? rest.substring(1, rest.indexOf('"', 1)) : words.get(1);
                String typed = rest.substring(rest.indexOf(field) + field.length() + (rest.startsWith("\"") ? 1 : 0)).trim();
                type(field, typed.length() > 1 && typed.startsWith("\"") && typed.endsWith("\"") ? typed.substring(1, typed.length() - 1) : typed);
                break;
            case "slide":
                slide(words.get(1), words.get(2));
                break;
            case "switch":
                toggle(rest);
                break;
            case "back":
                Dialog dialog = openDialog();
                if (dialog != null) {
                    // Calls cancel() directly, so even a dialog set not cancelable closes. On a
                    // real phone, a back press cancels a Dialog only when it is cancelable.
                    dialog.cancel();
                } else {
                    activity.onBackPressed();
                }
                break;
            case "wait":
                long end = (long) (Double.parseDouble(rest) * 1000);
                for (long t = 0; t < end; t += 100) {
                    // Each step moves the main looper clock forward by 100 ms but sleeps only
                    // about 10 ms of real time. So "wait N" gives main-thread work N seconds,
                    // while background threads get roughly a tenth of that; on a phone both clocks
                    // run together.
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    Thread.sleep(10);
                    system();
                }
                break;
            case "pick":
                pick(rest);
                break;
            case "shot":
                shot(rest);
                break;
            case "spoken":
                for (TextToSpeech tts : engines) {
                    for (String text : shadowOf(tts).getSpokenTextList()) {
                        out.println("spoken: " + text);
                    }
                }
                for (String text : com.k2fsa.sherpa.onnx.OfflineTts.given) {
                    out.println("piper: " + text);
                }
                break;
            case "sounds":
                for (String sound : sounds) {
                    out.println("sound: " + sound);
                }
                break;
            case "clipboard":
                ClipData clip = ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
                out.println("clipboard: " + (clip == null ? "" : clip.getItemAt(0).coerceToText(activity)));
                break;
            case "opened":
                out.println("opened: " + (lastOpened == null ? "" : lastOpened.getAction() + " " + lastOpened.getDataString()));
                break;
            case "notification":
                NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
                for (Notification n : shadowOf(manager).getAllNotifications()) {
                    out.println("notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " | " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
                }
                break;
            case "profile":
                // profile HANDLE NAME FOLLOWERS [live]: the profile page the platform stand-in serves.
                servers.ProfilePages.profile(words.get(1), words.get(2), Long.parseLong(words.get(3)), words.size() > 4 && words.get(4).equals("live"));
                break;
            case "live":
                live(words);
                break;
            default:
                if (!extra(words)) {
                    throw new IllegalArgumentException("unknown command: " + verb);
                }
        }
    }

    /** The live platform's page (stand-in servers.LivePage) on the WebView of the app's live connection. */
    private servers.LivePage livePage;

    /** live chat USER TEXT | gift USER NAME COUNT COINS | like USER COUNT TOTAL | join/follow/share USER | viewers COUNT TOTAL | end | gifts FILE.json */
    private void live(List<String> words) throws Exception {
        ServiceController<? extends Service> service = services.get(com.callevik.app.LiveService.class);
        app.ui.LiveSession session = service == null ? null : ((com.callevik.app.LiveService) service.get()).session;
        if (session == null || session.webView == null) {
            throw new IllegalStateException("the app is not connected to a live");
        }
        if (livePage == null || livePage.view != session.webView) {
            livePage = servers.LivePage.open(session.webView);
        }
        String user = words.size() > 2 ? words.get(2) : "";
        switch (words.size() > 1 ? words.get(1) : "") {
            case "chat":
                livePage.frame(false, servers.LivePage.chat(user, String.join(" ", words.subList(3, words.size()))));
                break;
            case "gift":
                livePage.frame(false, servers.LivePage.gift(user, words.get(3), Integer.parseInt(words.get(4)), Integer.parseInt(words.get(5)), 0, false));
                break;
            case "like":
                livePage.frame(false, servers.LivePage.like(user, Integer.parseInt(words.get(3)), Long.parseLong(words.get(4))));
                break;
            case "join":
                livePage.frame(false, servers.LivePage.join(user));
                break;
            case "follow":
                livePage.frame(false, servers.LivePage.follow(user));
                break;
            case "share":
                livePage.frame(false, servers.LivePage.share(user));
                break;
            case "viewers":
                livePage.frame(false, servers.LivePage.viewers(Long.parseLong(words.get(2)), Long.parseLong(words.get(3))));
                break;
            case "end":
                livePage.frame(false, servers.LivePage.end());
                break;
            case "gifts":
                livePage.gifts(new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(user)), java.nio.charset.StandardCharsets.UTF_8));
                break;
            default:
                throw new IllegalArgumentException("unknown live command: " + String.join(" ", words));
        }
    }

    /** Hook for the stand-ins of outside servers to add their own commands. */
    protected boolean extra(List<String> words) throws Exception {
        return false;
    }

    private static List<String> words(String line) {
        List<String> words = new ArrayList<>();
        StringBuilder word = new StringBuilder();
        boolean quoted = false;
        for (char c : line.toCharArray()) {
            if (c == '"') {
                quoted = !quoted;
            } else if (c == ' ' && !quoted) {
                if (word.length() > 0) {
                    words.add(word.toString());
                }
                word.setLength(0);
            } else {
                word.append(c);
            }
        }
        if (word.length() > 0) {
            words.add(word.toString());
        }
        return words;
    }

    /** Runs the main looper and lets background work post back, then does the system's part. */
    private void settle() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            system();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void system() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent intent;
        while ((intent = app.getNextStartedService()) != null) {
            try {
                Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
                ServiceController<? extends Service> service = services.get(type);
                if (service == null) {
                    service = Robolectric.buildService(type, intent).create();
                    services.put(type, service);
                }
                // Every start arrives with flags 0 and start id 1, whereas Android gives each
                // start request its own increasing start id.
                service.withIntent(intent).startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        while ((intent = app.getNextStoppedService()) != null) {
            try {
                ServiceController<? extends Service> service = services.remove(Class.forName(intent.getComponent().getClassName()));
                if (service != null) {
                    service.destroy();
                }
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Only the newest TextToSpeech instance is seen on each pass. An engine created and then
        // replaced between two passes never gets onInit, unlike the platform, which answers every
        // instance.
        if (tts != null && engines.add(tts) && shadowOf(tts).getOnInitListener() != null) {
            shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        }
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        if (pick != null && pick.requestCode >= 0) {
            pendingPick = pick;
        }
        while ((intent = app.getNextStartedActivity()) != null) {
            // Any other activity the app starts is only recorded as the last opened intent and is
            // never launched, unlike the system, which would open it.
            if (pendingPick == null || intent != pendingPick.intent) {
                lastOpened = intent;
            }
        }
    }

    private Dialog openDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private View root() {
        Dialog dialog = openDialog();
        return dialog != null ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
    }

    private void tap(String text, boolean longPress) {
        Dialog dialog = openDialog();
        if (dialog instanceof AlertDialog && ((AlertDialog) dialog).getListView() != null && !longPress) {
            CharSequence[] items = shadowOf((AlertDialog) dialog).getItems();
            for (int i = 0; items != null && i < items.length; i++) {
                if (items[i].toString().trim().equalsIgnoreCase(text)) {
                    ShadowAlertDialog shadow = shadowOf((AlertDialog) dialog);
                    shadow.clickOnItem(i);
                    return;
                }
            }
        }
        View view = find(root(), text);
        if (view == null) {
            throw new IllegalArgumentException("nothing shows \"" + text + "\"");
        }
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (longPress ? v.isLongClickable() : (v.hasOnClickListeners() || v instanceof CompoundButton)) {
                if (longPress) {
                    v.performLongClick();
                } else {
                    v.performClick();
                }
                return;
            }
        }
        throw new IllegalArgumentException("\"" + text + "\" does not react to a " + (longPress ? "long press" : "tap"));
    }

    private View find(View root, String text) {
        List<View> all = new ArrayList<>();
        collect(root, all);
        for (View v : all) {
            if (v instanceof TextView && ((TextView) v).getText().toString().trim().equalsIgnoreCase(text)) {
                return v;
            }
        }
        for (View v : all) {
            if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
                return v;
            }
        }
        return null;
    }

    private static void collect(View v, List<View> all) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        all.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), all);
            }
        }
    }

    private void type(String field, String text) {
        List<View> all = new ArrayList<>();
        collect(root(), all);
        boolean afterLabel = false;
        for (View v : all) {
            if (v instanceof EditText) {
                CharSequence hint = ((EditText) v).getHint();
                if (afterLabel || (hint != null && hint.toString().trim().equalsIgnoreCase(field))) {
                    v.requestFocus();
                    ((EditText) v).setText(text);
                    return;
                }
            } else if (v instanceof TextView && ((TextView) v).getText().toString().trim().equalsIgnoreCase(field)) {
                afterLabel = true;
            }
        }
        throw new IllegalArgumentException("no field \"" + field + "\"");
    }

    private void toggle(String label) {
        View view = find(root(), label);
        if (view instanceof CompoundButton) {
            view.performClick();
            return;
        }
        List<View> row = around(view, CompoundButton.class);
        if (row == null) {
            throw new IllegalArgumentException("no switch \"" + label + "\"");
        }
        row.stream().filter(c -> c instanceof CompoundButton).findFirst().get().performClick();
    }

    /** The views of the nearest container around VIEW that holds a view of TYPE, or null. */
    private static List<View> around(View view, Class<?> type) {
        for (View v = view; v != null && v.getParent() instanceof ViewGroup; v = (View) v.getParent()) {
            List<View> all = new ArrayList<>();
            collect((View) v.getParent(), all);
            if (all.stream().anyMatch(type::isInstance)) {
                return all;
            }
        }
        return null;
    }

    /** Drags the SeekBar in the row under LABEL to the position whose shown value is VALUE, as a user does. */
    private void slide(String label, String value) throws Exception {
        View view = find(root(), label);
        List<View> row = around(view, SeekBar.class);
        if (row == null) {
            throw new IllegalArgumentException("no slider \"" + label + "\"");
        }
        SeekBar bar = (SeekBar) row.stream().filter(c -> c instanceof SeekBar).findFirst().get();
        int start = bar.getProgress();
        int found = -1;
        // Programmatic positions only move the row's shown value; the one that shows VALUE is dragged to.
        for (int p = bar.getMin(); p <= bar.getMax() && found < 0; p++) {
            bar.setProgress(p);
            for (View c : row) {
                if (c != view && c instanceof TextView && ((TextView) c).getText().toString().matches(Pattern.quote(value) + "\\D*")) {
                    found = p;
                }
            }
        }
        bar.setProgress(start);
        if (found < 0) {
            throw new IllegalArgumentException("no position of \"" + label + "\" shows " + value);
        }
        java.lang.reflect.Method drag = ProgressBar.class.getDeclaredMethod("setProgressInternal", int.class, boolean.class, boolean.class);
        drag.setAccessible(true);
        // Sets progress with fromUser true, as a drag reports it. No touch events reach the bar,
        // though, so onStartTrackingTouch and onStopTrackingTouch are never called, unlike a real
        // drag.
        drag.invoke(bar, found, true, false);
    }

    private void pick(String path) {
        if (pendingPick == null) {
            throw new IllegalStateException("no picker is open");
        }
        String abs = new java.io.File(path).getAbsolutePath();
        Uri uri = "android.intent.action.OPEN_DOCUMENT_TREE".equals(pendingPick.intent.getAction())
                ? DocumentsContract.buildTreeDocumentUri(PhoneFiles.AUTHORITY, abs)
                : DocumentsContract.buildDocumentUri(PhoneFiles.AUTHORITY, abs);
        ShadowActivity.IntentForResult pick = pendingPick;
        pendingPick = null;
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    private void shot(String file) throws Exception {
        View root = root();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        out.println("saved " + file);
    }

    private void printScreen() {
        out.println("== " + activity.getTitle());
        print(activity.getWindow().getDecorView(), "  ");
        Dialog dialog = openDialog();
        if (dialog != null) {
            out.println("-- dialog");
            if (dialog instanceof AlertDialog && ((AlertDialog) dialog).getListView() != null) {
                CharSequence[] items = shadowOf((AlertDialog) dialog).getItems();
                for (int i = 0; items != null && i < items.length; i++) {
                    out.println("  * " + items[i]);
                }
            }
            print(dialog.getWindow().getDecorView(), "  ");
        }
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            out.println("-- toast: " + toastText(toasts.get(toastsSeen)));
        }
        out.println();
    }

    private void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof EditText) {
            EditText edit = (EditText) v;
            out.println(indent + "[field " + (edit.getHint() == null ? "" : "\"" + edit.getHint() + "\" ") + "] " + edit.getText());
        } else if (v instanceof CompoundButton) {
            CompoundButton button = (CompoundButton) v;
            out.println(indent + "(switch " + (button.isChecked() ? "on" : "off") + ") " + button.getText());
        } else if (v instanceof TextView) {
            String text = ((TextView) v).getText().toString();
            if (!text.isEmpty()) {
                out.println(indent + (v.hasOnClickListeners() ? "[" + text + "]" : text));
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            List<View> all = new ArrayList<>();
            collect(v, all);
            boolean row = all.stream().anyMatch(c -> c instanceof CompoundButton) && all.stream().noneMatch(c -> c instanceof ViewGroup && c != v);
            if (v.hasOnClickListeners() || row) {
                StringBuilder line = new StringBuilder();
                for (View c : all) {
                    if (c instanceof CompoundButton) {
                        line.append(" (switch ").append(((CompoundButton) c).isChecked() ? "on" : "off").append(")");
                    }
                    if (c instanceof TextView && ((TextView) c).getText().length() > 0) {
                        line.append(' ').append(((TextView) c).getText());
                    }
                }
                out.println(indent + (row ? line.toString().trim() : "[" + line.toString().trim() + "]"));
                return;
            }
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }

    private static String describe(DataSource source) {
        try {
            Field field = DataSource.class.getDeclaredField("dataSource");
            field.setAccessible(true);
            return String.valueOf(field.get(source));
        } catch (ReflectiveOperationException e) {
            return source.toString();
        }
    }

    private static String toastText(Toast toast) {
        try {
            Field field = org.robolectric.shadows.ShadowToast.class.getDeclaredField("text");
            field.setAccessible(true);
            return String.valueOf(field.get(org.robolectric.shadow.api.Shadow.extract(toast)));
        } catch (ReflectiveOperationException e) {
            return String.valueOf(e);
        }
    }
}
