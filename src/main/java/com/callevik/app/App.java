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
    public volatile Profile profile;
    public volatile SessionStats currentSession = new SessionStats("");

    // Mensajes recientes (usuario + texto, hora) para detectar repeticiones
    public final ArrayDeque<Pair> recentChats = new ArrayDeque<>();
    public final HashSet<String> greeted = new HashSet<>();

    public static String formatTemplate(String template, String user, String gift, int count) {
        String text = StringsKt.replace(template, "{usuario}", user, false);
        text = StringsKt.replace(text, "{cantidad}", String.valueOf(count), false);
        text = StringsKt.replace(text, "{regalo}", count > 1 ? count + " " + gift : gift, false);
        return text;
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
            boolean worthSaving = session.duration() >= 60000L
                    || session.messageCount != 0
                    || session.totalCoins != 0L;
            if (worthSaving) {
                List sessions = CollectionsKt.plus(CollectionsKt.listOf(session), sessionHistory.load());
                SharedPreferences.Editor editor = sessionHistory.preferences.edit();
                Iterable kept = CollectionsKt.take(sessions, 60);
                ArrayList entries = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(kept, 10));
                for (SessionStats stats : (Iterable<SessionStats>) kept) {
                    JSONObject object = new JSONObject().put("user", stats.label).put("start", stats.startTime).put("end", stats.endTime)
                            .put("peakViewers", stats.peakViewers).put("peakAt", stats.peakAt).put("coins", stats.totalCoins)
                            .put("likes", stats.totalLikes).put("messages", stats.messageCount).put("follows", stats.followerCount)
                            .put("shares", stats.shareCount).put("views", stats.viewCount).put("uniqueJoins", stats.uniqueUsers);

                    TreeMap perMinute = stats.viewersByMinute;
                    Map viewerMap = new LinkedHashMap<>(MapsKt.mapCapacity(perMinute.size()));
                    for (Map.Entry entry : (Set<Map.Entry>) perMinute.entrySet()) {
                        viewerMap.put(String.valueOf(entry.getKey()), entry.getValue());
                    }
                    JSONObject withViewers = object.put("viewers", new JSONObject(viewerMap));

                    HashMap giftCounts = stats.giftCounts;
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

                    Map donorMap = MapsKt.toMap(MapsKt.toList(stats.coinsByUser));
                    JSONObject withDonors = withGifts.put("donors", new JSONObject(donorMap));

                    HashMap chatters = stats.messagesByUser;
                    LinkedHashMap chatterCounts = new LinkedHashMap<>(MapsKt.mapCapacity(chatters.size()));
                    for (Map.Entry entry : (Set<Map.Entry>) chatters.entrySet()) {
                        chatterCounts.put(entry.getKey(), (long) ((Number) entry.getValue()).intValue());
                    }
                    Map chatterMap = MapsKt.toMap(MapsKt.toList(chatterCounts));
                    JSONObject withChatters = withDonors.put("chatters", new JSONObject(chatterMap));
                    entries.add(withChatters);
                }
                editor.putString("list", new JSONArray(entries).toString()).apply();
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

    public final void handleEvent(LiveEvent event) {
        GiftSettings settings = getPrefs();
        boolean audible = !settings.prefs.getBoolean("muteAll", false);

        if (event instanceof Chat) {
            Chat chat = (Chat) event;
            GiftSettings chatSettings = getPrefs();
            String text = StringsKt.trim(chat.text).toString();
            SessionStats session = currentSession;
            session.messageCount++;
            HashMap chatters = session.messagesByUser;
            Integer previous = (Integer) chatters.get(chat.user);
            chatters.put(chat.user, (previous == null ? Integer.valueOf(0) : previous).intValue() + 1);
            session.addUser(chat.user);
            SeenUser seen = UserStore.touchUser(getUsers(), chat.user, true, 0L, 4);

            if (isBlocked(chat.user)) {
                pushEvent(new LogItem(chat.user, text, "Bloqueado: usuario", LogKind.BLOCKED));
                return;
            }

            if (audible) {
                // Bienvenida al primer mensaje de cada usuario en la sesion. La frase
                // personalizada del usuario gana sobre el texto global y funciona
                // aunque no este activada la bienvenida general a nuevos.
                if (greeted.add(chat.user.toLowerCase(Locale.ROOT))) {
                    String welcome = seen.welcome;
                    if (StringsKt.isBlank(welcome)) {
                        if (chatSettings.prefs.getBoolean("welcomeNew", false)) {
                            welcome = chatSettings.prefs.getString("welcomeText", "Bienvenido {usuario}");
                            if (welcome == null) welcome = "";
                        } else {
                            welcome = "";
                        }
                    }
                    if (!StringsKt.isBlank(welcome))
                        getVoice().speak(formatTemplate(welcome, chat.user, "", 1), true);
                }
            }

            if (chatSettings.prefs.getBoolean("antiLinks", true)
                    && linkPattern.toPattern().matcher(text).find()) {
                pushEvent(new LogItem(chat.user, text, "Bloqueado: link", LogKind.BLOCKED));
                return;
            }

            if (chatSettings.prefs.getBoolean("antiSpam", true) && isRecentRepeat(chat.user, text)) {
                pushEvent(new LogItem(chat.user, text, "Bloqueado: repetido",
                        LogKind.BLOCKED));
                return;
            }

            LogKind kind = LogKind.CHAT;
            String note = "";
            if (chatSettings.prefs.getBoolean("profanity", true)) {
                String partial = ProfanityFilter.phraseRegex.replace(text, new RegexReplacer("***", 1));
                String filtered = ProfanityFilter.wordRegex.replace(partial, new RegexReplacer("***", 0));
                if (!filtered.equals(text)) {
                    text = filtered;
                    kind = LogKind.FILTERED;
                    note = "Filtrado: groser\u00edas";
                }
            }

            String speech = StringsKt.trim(StringsKt.take(StringsKt.replace(text, "***", "", false),
                    chatSettings.prefs.getInt("maxChars", 120))).toString();

            if (audible && chatSettings.prefs.getBoolean("readChat", true) && speech.length() > 0) {
                String spoken = chatSettings.prefs.getBoolean("readName", true)
                        ? chat.user + " dice: " + speech
                        : speech;
                boolean ok = getVoice().speak(spoken, false);
                if (!ok && note.length() == 0) note = "No le\u00eddo: cola llena";
                else if (ok && note.length() == 0) note = "Le\u00eddo";
            }
            pushEvent(new LogItem(chat.user, text, note, kind));

        } else if (event instanceof Gift) {
            Gift gift = (Gift) event;
            // Memoriza metadatos del regalo; se guardan solo si cambiaron
            if (gift.coins > 0 || gift.image.length() > 0) {
                GiftCache cache = getGifts();
                GiftInfo info = new GiftInfo(gift.id, gift.gift, gift.coins, gift.image);
                boolean changed;
                synchronized (cache.gifts) {
                    changed = cache.addGift(info);
                }
                if (changed) {
                    cache.save();
                }
            }

            long total = (long) gift.coins * gift.count;
            totalCoins += total;
            SessionStats session = currentSession;
            long coinsSpent = (long) gift.coins * gift.count;
            session.totalCoins += coinsSpent;
            HashMap giftCounts = session.giftCounts;
            Object counts = giftCounts.get(gift.gift);
            if (counts == null) {
                counts = new int[2];
                giftCounts.put(gift.gift, counts);
            }
            // [0] = cantidad de regalos, [1] = monedas
            int[] tally = (int[]) counts;
            tally[0] += gift.count;
            tally[1] += (int) coinsSpent;
            HashMap donors = session.coinsByUser;
            Long given = (Long) donors.get(gift.user);
            donors.put(gift.user, (given == null ? 0L : given) + coinsSpent);
            session.addUser(gift.user);
            UserStore.touchUser(getUsers(), gift.user, false, total, 2);
            GiftRule rule = settings.findGift(gift.gift);
            boolean hasRule = rule.custom;
            boolean actionsOn = !hasRule || rule.enabled;
            boolean qualifies = total >= settings.prefs.getInt("minCoins", 1)
                    && (!hasRule || gift.count >= rule.minCount);
            String note = total + " monedas";

            // Agradecimiento por voz
            if (audible && settings.prefs.getBoolean("thankGifts", true) && actionsOn && qualifies
                    && !isBlocked(gift.user)) {
                String template;
                if (hasRule && !StringsKt.isBlank(rule.text)) {
                    template = rule.text;
                } else {
                    template = settings.prefs.getString("defaultGiftText", "Gracias {usuario} por {regalo}");
                    if (template == null) template = "";
                }
                String spoken = formatTemplate(template, gift.user, gift.gift, gift.count);
                getVoice().speak(spoken, true);
                note = "\"" + spoken + "\"";
            }

            // Sonido del regalo: propio del regalo o el configurado en Ajustes.
            // No depende del minimo de monedas del agradecimiento.
            String sound = hasRule && !StringsKt.isBlank(rule.sound)
                    ? rule.sound : settings.getGiftSound();
            if (audible && settings.prefs.getBoolean("giftSounds", true) && actionsOn
                    && !StringsKt.isBlank(sound)) {
                int repeats = settings.prefs.getBoolean("groupCombos", true) ? 1
                        : Math.min(gift.count, settings.prefs.getInt("soundRepeatCap", 5));
                sounds.play(sound, repeats);
            }

            pushEvent(new LogItem(gift.user, "envi\u00f3 " + gift.gift + " x" + gift.count, note, LogKind.GIFT, gift.gift));

        } else if (event instanceof Follow) {
            currentSession.followerCount++;
            currentSession.addUser(((Follow) event).user);
            if (audible && settings.prefs.getBoolean("greetFollows", false)) {
                String followText = settings.prefs.getString("followText", "Gracias por seguirme {usuario}");
                getVoice().speak(formatTemplate(followText == null ? "" : followText,
                        ((Follow) event).user, "", 1), true);
            }
            pushEvent(new LogItem(((Follow) event).user, "te sigui\u00f3", "",
                    LogKind.SOCIAL));

        } else if (event instanceof Share) {
            currentSession.shareCount++;
            currentSession.addUser(((Share) event).user);
            if (audible && settings.prefs.getBoolean("thankShares", false)) {
                String shareText = settings.prefs.getString("shareText", "Gracias por compartir {usuario}");
                getVoice().speak(formatTemplate(shareText == null ? "" : shareText,
                        ((Share) event).user, "", 1), true);
            }
            pushEvent(new LogItem(((Share) event).user, "comparti\u00f3 el live", "",
                    LogKind.SOCIAL));

        } else if (event instanceof Like) {
            Like like = (Like) event;
            if (like.total > 0L) totalLikes = Math.max(totalLikes, like.total);
            else totalLikes += like.count;
            currentSession.totalLikes = totalLikes;
            currentSession.addUser(like.user);
            refreshUi();

        } else if (event instanceof Join) {
            currentSession.addUser(((Join) event).user);
            refreshUi();

        } else if (event instanceof Viewers) {
            Viewers viewerUpdate = (Viewers) event;
            viewers = viewerUpdate.count;
            SessionStats session = currentSession;
            long count = viewerUpdate.count;
            long now = System.currentTimeMillis();
            // Espectadores por minuto desde el inicio de la sesion
            session.viewersByMinute.put((int) ((now - session.startTime) / 60000), count);
            if (count > session.peakViewers) {
                session.peakViewers = count;
                session.peakAt = now;
            }
            if (viewerUpdate.total > currentSession.viewCount) currentSession.viewCount = viewerUpdate.total;
            refreshUi();

        } else if (event.equals(Idle.INSTANCE)) {
            pushEvent(new LogItem("", "El live termin\u00f3", "", LogKind.INFO, ""));
            status = "El live termin\u00f3";
            refreshUi();
            saveSession();
        }
    }

    // true si el mismo usuario envio el mismo texto en los ultimos 30 s
    private boolean isRecentRepeat(String user, String text) {
        long now = System.currentTimeMillis();
        String key = user + "\u0000" + text.toLowerCase(Locale.ROOT);
        boolean isRepeated;
        synchronized (recentChats) {
            // Purgar entradas de mas de 30 s
            while (!recentChats.isEmpty()) {
                if (recentChats.isEmpty()) {
                    throw new NoSuchElementException("ArrayDeque is empty.");
                }
                if (now - ((Number) recentChats.first().getSecond()).longValue() <= 30000L) {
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
        for (String ignored : blocks) {
            if (StringsKt.equals(ignored, user, true)) return true;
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
