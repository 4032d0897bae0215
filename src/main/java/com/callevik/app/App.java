package com.callevik.app;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import kotlin.collections.ArrayDeque;
import init.DeferredInit;
import main.RefreshTask;
import app.sound.SoundManager;
import app.ui.AiAdvisor;
import app.ui.Chat;
import app.ui.Follow;
import app.ui.Gift;
import app.ui.GiftCache;
import app.ui.GiftInfo;
import app.ui.GiftRule;
import app.ui.GiftSettings;
import app.ui.Idle;
import app.ui.Join;
import app.ui.Like;
import app.ui.LogItem;
import app.ui.LogKind;
import app.ui.ProfanityFilter;
import app.ui.Profile;
import app.ui.RegexReplacer;
import app.ui.SeenUser;
import app.ui.SessionStats;
import app.ui.Share;
import app.ui.SpeechEngine;
import app.ui.LiveEvent;
import app.ui.UserStore;
import app.ui.Viewers;
import kotlin.Pair;
import voice.History;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Pattern;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.text.Regex;
import kotlin.text.RegexOption;
import kotlin.text.StringsKt;

/**
 * Estado compartido del proceso: voz, sonidos, historial, registro de eventos y
 * estadisticas de la sesion en vivo.
 */
public final class App extends Application {
    /**
     * Detecta enlaces en el chat: http(s)://, www. o dominios con terminaciones comunes.
     */
    public static final Regex linkPattern = new Regex(
            "(https?://|www\\.|\\b\\w+\\.(com|net|org|ly|me|gg|link|xyz)\\b)",
            RegexOption.IGNORE_CASE);

    public GiftSettings prefs;
    public SpeechEngine voice;
    public SoundManager sounds;
    public History history;
    public GiftCache gifts;
    public UserStore users;
    public AiAdvisor ai;

    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public final ArrayList<kotlin.jvm.functions.Function0<kotlin.Unit>> pending = new ArrayList<>();

    // Registro de eventos visible, del mas reciente al mas viejo
    public final ArrayDeque<LogItem> recentMessages = new ArrayDeque<>();
    public volatile String status = "Desconectado";
    public volatile boolean streaming;
    public volatile long viewers;
    public volatile long totalCoins;
    public volatile long totalLikes;
    public volatile Profile session;
    public volatile SessionStats currentSession = new SessionStats("");

    // Mensajes recientes (usuario + texto, hora) para detectar repeticiones
    public final ArrayDeque<Pair> recentChats = new ArrayDeque<>();
    public final HashSet<String> greeted = new HashSet<>();

    public static String formatTemplate(String tmpl, String user, String gift, int count) {
        String s = StringsKt.replace(tmpl, "{usuario}", user, false);
        s = StringsKt.replace(s, "{cantidad}", String.valueOf(count), false);
        s = StringsKt.replace(s, "{regalo}", count > 1 ? count + " " + gift : gift, false);
        return s;
    }

    // Agrega el evento al inicio del registro (maximo 150) y refresca la pantalla
    public final void pushEvent(LogItem item) {
        synchronized (recentMessages) {
            recentMessages.addFirst(item);
            while (recentMessages.size() > 150) recentMessages.removeLast();
        }
        refreshUi();
    }

    public final void refreshUi() {
        mainHandler.post(new RefreshTask(this, 2));
    }

    public final void saveSession() {
        try {
            getUsers().save();
            SessionStats session = currentSession;
            // Sin usuario o ya cerrada: no hay nada que guardar.
            if (session.label.length() == 0 || session.endTime > 0L) return;
            session.endTime = System.currentTimeMillis();
            History sessionHistory = getHistory();
            // Se guardan sesiones de al menos un minuto o con mensajes o monedas.
            boolean saved = session.duration() >= 60000L
                    || session.messageCount != 0
                    || session.totalCoins != 0L;
            if (saved) {
                List sessions = CollectionsKt.plus(CollectionsKt.listOf(session), sessionHistory.load());
                SharedPreferences.Editor editor = ((SharedPreferences) sessionHistory.preferences).edit();
                Iterable kept = CollectionsKt.take(sessions, 60);
                ArrayList json = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(kept, 10));
                for (SessionStats v : (Iterable<SessionStats>) kept) {
                    JSONObject object = new JSONObject().put("user", v.label).put("start", v.startTime).put("end", v.endTime)
                            .put("peakViewers", v.peakViewers).put("peakAt", v.totalViewers).put("coins", v.totalCoins)
                            .put("likes", v.totalLikes).put("messages", v.messageCount).put("follows", v.followerCount)
                            .put("shares", v.minutesOnline).put("views", v.sharedCount).put("uniqueJoins", v.uniqueUsers);

                    TreeMap perMinute = v.history;
                    Map viewerMap = new LinkedHashMap<>(MapsKt.mapCapacity(perMinute.size()));
                    for (Map.Entry entry : (Set<Map.Entry>) perMinute.entrySet()) {
                        viewerMap.put(String.valueOf(entry.getKey()), entry.getValue());
                    }
                    JSONObject withViewers = object.put("viewers", new JSONObject(viewerMap));

                    HashMap giftCounts = v.viewersByMinute;
                    Map giftMap = new LinkedHashMap<>(MapsKt.mapCapacity(giftCounts.size()));
                    for (Map.Entry entry : (Set<Map.Entry>) giftCounts.entrySet()) {
                        Object key = entry.getKey();
                        int[] value = (int[]) entry.getValue();
                        int length = value.length;
                        List list;
                        if (length != 0) {
                            if (length != 1) {
                                ArrayList values = new ArrayList<>(length);
                                list = values;
                                for (int index = 0; index < length; index++) {
                                    values.add(Integer.valueOf(value[index]));
                                }
                            } else {
                                list = CollectionsKt.listOf(value[0]);
                            }
                        } else {
                            list = CollectionsKt.emptyList();
                        }
                        giftMap.put(key, new JSONArray(list));
                    }
                    JSONObject withGifts = withViewers.put("gifts", new JSONObject(giftMap));

                    Map donorMap = MapsKt.toMap(MapsKt.toList(v.coinsByMinute));
                    JSONObject withDonors = withGifts.put("donors", new JSONObject(donorMap));

                    HashMap chatters = v.likesByMinute;
                    LinkedHashMap chatterCounts = new LinkedHashMap<>(MapsKt.mapCapacity(chatters.size()));
                    for (Map.Entry entry : (Set<Map.Entry>) chatters.entrySet()) {
                        chatterCounts.put(entry.getKey(), (long) ((Number) entry.getValue()).intValue());
                    }
                    Map chatterMap = MapsKt.toMap(MapsKt.toList(chatterCounts));
                    JSONObject withChatters = withDonors.put("chatters", new JSONObject(chatterMap));
                    json.add(withChatters);
                }
                editor.putString("list", new JSONArray(json).toString()).apply();
            }
            refreshUi();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final AiAdvisor getAi() {
        return ai;
    }

    public final GiftCache getGifts() {
        return gifts;
    }

    public final History getHistory() {
        return history;
    }

    public final GiftSettings getPrefs() {
        return prefs;
    }

    public final UserStore getUsers() {
        return users;
    }

    public final SpeechEngine getVoice() {
        return voice;
    }

    public final void handleEvent(LiveEvent e) {
        GiftSettings settings = getPrefs();
        boolean audible = !settings.prefs.getBoolean("muteAll", false);

        if (e instanceof Chat) {
            Chat ch = (Chat) e;
            GiftSettings v = getPrefs();
            String text = StringsKt.trim(ch.text).toString();
            SessionStats session = currentSession;
            session.messageCount++;
            HashMap chatters = session.likesByMinute;
            Integer previous = (Integer) chatters.get(ch.user);
            chatters.put(ch.user, (previous == null ? Integer.valueOf(0) : previous).intValue() + 1);
            session.addUser(ch.user);
            SeenUser seen = UserStore.touchUser(getUsers(), ch.user, true, 0L, 4);

            if (isBlocked(ch.user)) {
                pushEvent(new LogItem(ch.user, text, "Bloqueado: usuario", LogKind.BLOCKED));
                return;
            }

            if (audible) {
                // Bienvenida al primer mensaje de cada usuario en la sesion. La frase
                // personalizada del usuario gana sobre el texto global y funciona
                // aunque no este activada la bienvenida general a nuevos.
                if (greeted.add(ch.user.toLowerCase(Locale.ROOT))) {
                    String welcome = seen.welcome;
                    if (StringsKt.isBlank(welcome)) {
                        if (v.prefs.getBoolean("welcomeNew", false)) {
                            welcome = v.prefs.getString("welcomeText", "Bienvenido {usuario}");
                            if (welcome == null) welcome = "";
                        } else {
                            welcome = "";
                        }
                    }
                    if (!StringsKt.isBlank(welcome))
                        getVoice().speak(formatTemplate(welcome, ch.user, "", 1), true);
                }
            }

            if (v.prefs.getBoolean("antiLinks", true)
                    && linkPattern.toPattern().matcher(text).find()) {
                pushEvent(new LogItem(ch.user, text, "Bloqueado: link", LogKind.BLOCKED));
                return;
            }

            if (v.prefs.getBoolean("antiSpam", true) && recentNehmen(ch.user, text)) {
                pushEvent(new LogItem(ch.user, text, "Bloqueado: repetido",
                        LogKind.BLOCKED));
                return;
            }

            LogKind kind = LogKind.CHAT;
            String note = "";
            if (v.prefs.getBoolean("profanity", true)) {
                String partial = ProfanityFilter.phraseRegex.replace(text, new RegexReplacer("***", 1));
                String filtered = ProfanityFilter.wordRegex.replace(partial, new RegexReplacer("***", 0));
                if (!filtered.equals(text)) {
                    text = filtered;
                    kind = LogKind.FILTERED;
                    note = "Filtrado: groser\u00edas";
                }
            }

            String speech = StringsKt.trim(StringsKt.take(StringsKt.replace(text, "***", "", false),
                    v.prefs.getInt("maxChars", 120))).toString();

            if (audible && v.prefs.getBoolean("readChat", true) && speech.length() > 0) {
                String spoken = v.prefs.getBoolean("readName", true)
                        ? ch.user + " dice: " + speech
                        : speech;
                boolean ok = getVoice().speak(spoken, false);
                if (!ok && note.length() == 0) note = "No le\u00eddo: cola llena";
                else if (ok && note.length() == 0) note = "Le\u00eddo";
            }
            pushEvent(new LogItem(ch.user, text, note, kind));

        } else if (e instanceof Gift) {
            Gift g = (Gift) e;
            // Memoriza metadatos del regalo; se guardan solo si cambiaron
            if (g.coins > 0 || g.image.length() > 0) {
                GiftCache cache = getGifts();
                GiftInfo info = new GiftInfo(g.id, g.gift, g.coins, g.image);
                boolean changed;
                synchronized (cache.gifts) {
                    changed = cache.addGift(info);
                }
                if (changed) {
                    cache.save();
                }
            }

            long total = (long) g.coins * g.count;
            totalCoins += total;
            SessionStats session = currentSession;
            long value = (long) g.coins * g.count;
            session.totalCoins += value;
            HashMap giftCounts = session.viewersByMinute;
            Object counts = giftCounts.get(g.gift);
            if (counts == null) {
                counts = new int[2];
                giftCounts.put(g.gift, counts);
            }
            // [0] = cantidad de regalos, [1] = monedas
            int[] tally = (int[]) counts;
            tally[0] += g.count;
            tally[1] += (int) value;
            HashMap donors = session.coinsByMinute;
            Long given = (Long) donors.get(g.user);
            donors.put(g.user, (given == null ? 0L : given) + value);
            session.addUser(g.user);
            UserStore.touchUser(getUsers(), g.user, false, total, 2);
            GiftRule rule = settings.findGift(g.gift);
            boolean active = rule.custom;
            boolean actionsOn = !active || rule.enabled;
            boolean qualifies = total >= settings.prefs.getInt("minCoins", 1)
                    && (!active || g.count >= rule.minCount);
            String note = total + " monedas";

            // Agradecimiento por voz
            if (audible && settings.prefs.getBoolean("thankGifts", true) && actionsOn && qualifies
                    && !isBlocked(g.user)) {
                String tmpl;
                if (active && !StringsKt.isBlank(rule.text)) {
                    tmpl = rule.text;
                } else {
                    tmpl = settings.prefs.getString("defaultGiftText", "Gracias {usuario} por {regalo}");
                    if (tmpl == null) tmpl = "";
                }
                String spoken = formatTemplate(tmpl, g.user, g.gift, g.count);
                getVoice().speak(spoken, true);
                note = "\"" + spoken + "\"";
            }

            // Sonido del regalo: propio del regalo o el configurado en Ajustes.
            // No depende del minimo de monedas del agradecimiento.
            String snd = active && !StringsKt.isBlank(rule.sound)
                    ? rule.sound : settings.getGiftSound();
            if (audible && settings.prefs.getBoolean("giftSounds", true) && actionsOn
                    && !StringsKt.isBlank(snd)) {
                int reps = settings.prefs.getBoolean("groupCombos", true) ? 1
                        : Math.min(g.count, settings.prefs.getInt("soundRepeatCap", 5));
                sounds.play(snd, reps);
            }

            pushEvent(new LogItem(g.user, "envi\u00f3 " + g.gift + " x" + g.count, note, LogKind.GIFT, g.gift));

        } else if (e instanceof Follow) {
            currentSession.followerCount++;
            currentSession.addUser(((Follow) e).user);
            if (audible && settings.prefs.getBoolean("greetFollows", false)) {
                String followText = settings.prefs.getString("followText", "Gracias por seguirme {usuario}");
                getVoice().speak(formatTemplate(followText == null ? "" : followText,
                        ((Follow) e).user, "", 1), true);
            }
            pushEvent(new LogItem(((Follow) e).user, "te sigui\u00f3", "",
                    LogKind.SOCIAL));

        } else if (e instanceof Share) {
            currentSession.minutesOnline++;
            currentSession.addUser(((Share) e).user);
            if (audible && settings.prefs.getBoolean("thankShares", false)) {
                String shareText = settings.prefs.getString("shareText", "Gracias por compartir {usuario}");
                getVoice().speak(formatTemplate(shareText == null ? "" : shareText,
                        ((Share) e).user, "", 1), true);
            }
            pushEvent(new LogItem(((Share) e).user, "comparti\u00f3 el live", "",
                    LogKind.SOCIAL));

        } else if (e instanceof Like) {
            Like l = (Like) e;
            if (l.total > 0L) totalLikes = Math.max(totalLikes, l.total);
            else totalLikes += l.count;
            currentSession.totalLikes = totalLikes;
            currentSession.addUser(l.user);
            refreshUi();

        } else if (e instanceof Join) {
            currentSession.addUser(((Join) e).user);
            refreshUi();

        } else if (e instanceof Viewers) {
            Viewers vi = (Viewers) e;
            viewers = vi.count;
            SessionStats session = currentSession;
            long count = vi.count;
            long now = System.currentTimeMillis();
            // Espectadores por minuto desde el inicio de la sesion
            session.history.put((int) ((now - session.startTime) / 60000), count);
            if (count > session.peakViewers) {
                session.peakViewers = count;
                session.totalViewers = now;
            }
            if (vi.total > currentSession.sharedCount) currentSession.sharedCount = vi.total;
            refreshUi();

        } else if (e.equals(Idle.INSTANCE)) {
            pushEvent(new LogItem("", "El live termin\u00f3", "", LogKind.INFO, ""));
            status = "El live termin\u00f3";
            refreshUi();
            saveSession();
        }
    }

    // true si el mismo usuario envio el mismo texto en los ultimos 30 s
    private boolean recentNehmen(String user, String text) {
        long now = System.currentTimeMillis();
        String key = user + "\u0000" + text.toLowerCase(Locale.ROOT);
        boolean isRepeated;
        synchronized (recentChats) {
            // Purgar entradas de mas de 30 s
            while (!recentChats.isEmpty()) {
                ArrayDeque<Pair> deque = recentChats;
                if (deque.isEmpty()) {
                    throw new NoSuchElementException("ArrayDeque is empty.");
                }
                if (now - ((Number) deque.first().getSecond()).longValue() <= 30000L) {
                    break;
                }
                recentChats.removeFirst();
            }
            isRepeated = false;
            for (Pair pair : recentChats) {
                if (Objects.equals(pair.getFirst(), key)) {
                    isRepeated = true;
                    break;
                }
            }
            recentChats.addLast(new Pair(key, now));
            if (recentChats.size() > 50) {
                recentChats.removeFirst();
            }
        }
        return isRepeated;
    }

    public final boolean isBlocked(String user) {
        Set<String> blocks = getPrefs().getIgnored();
        for (String clave : blocks) {
            if (StringsKt.equals(clave, user, true)) return true;
        }
        return false;
    }

    // Reinicia los contadores y crea una sesion vacia para el usuario
    public final void resetSession(String user) {
        viewers = 0L;
        totalCoins = 0L;
        totalLikes = 0L;
        greeted.clear();
        currentSession = new SessionStats(user);
        refreshUi();
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        prefs = new GiftSettings(this);
        voice = new SpeechEngine(this, getPrefs());
        sounds = new SoundManager(this);
        history = new History(this);
        gifts = new GiftCache(this);
        users = new UserStore(this);
        ai = new AiAdvisor(this);
        // Carga las groserias extra guardadas por el usuario
        String extra = getPrefs().prefs.getString("extraBadWords", "");
        ProfanityFilter.setCustomWords(extra != null ? extra : "");
        mainHandler.postDelayed(new DeferredInit(1, this), 30000L);
    }

    // Relanza la excepcion sin envolverla (JSONObject.put declara JSONException)
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
