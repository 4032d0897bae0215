/*
 * Builds a CSV summary of recorded sessions, wraps it in a Spanish analysis prompt and posts it to
 * one of four chat endpoints, returning and storing the model's text. requestAdvice drives the
 * flow. buildCsv produces the data, and currentProvider and providerId pick the endpoint from the
 * shared preferences. currentApiKey and the per-provider model preference fill in credentials and
 * model, and the shared OkHttp client makes a blocking call. Gemini gets its own request and
 * response shapes, while the other three share one OpenAI-style shape. The call blocks its thread
 * for up to 90 seconds, so on Android it has to run off the main thread.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;

import app.common.Wire;
import app.text.CaptureFunction;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;
import okhttp3.RequestBody;

/**
 * Talks to the user's chosen cloud LLM and returns a written
 * analysis of their last TikTok LIVE sessions. Supports 4 providers:
 *
 * <ul>
 *   <li>{@code gemini} — Google Gemini, one-shot
 *       {@code generateContent}.</li>
 *   <li>{@code groq} — Groq ({@code llama-3.3-70b-versatile}),
 *       OpenAI-compatible endpoint.</li>
 *   <li>{@code openrouter} — OpenRouter ({@code openrouter/auto}),
 *       OpenAI-compatible.</li>
 *   <li>{@code grok} — xAI Grok, OpenAI-compatible.</li>
 * </ul>
 *
 * <p>The prompt carries a CSV of the last 30 sessions; the response is
 * returned as plain text and persisted as the "last" advice. Preferences
 * are stored under SharedPreferences {@code callevik_ai} — provider id +
 * per-provider key + per-provider model + last response.
 * {@link #providerId()} returns the active provider, defaulting to Gemini.
 */
public final class AiAdvisor {

    /**
     * Private preferences holding the provider id, one key_ and one model_ entry per provider id,
     * and the last response. They are re-read on every providerId call, so a changed choice
     * applies to the next request.
     */
    public final SharedPreferences prefs;
    /**
     * One client reused for every request of this instance; its call timeout limits each whole
     * exchange rather than a single phase.
     */
    public final OkHttpClient httpClient;

    /** The 4 supported providers, in display order. */
    public static final List providers;

    /**
     * Content type for both request body shapes, since both branches of requestAdvice send JSON.
     */
    public static final MediaType jsonMediaType =
            MediaType.get("application/json");

    static {
        // Fixed list scanned by currentProvider. The Gemini url is a prefix that requestAdvice
        // completes with the model name, while the other three urls are full endpoints used
        // unchanged.
        providers = ArraysKt.asList(new Provider[]{
                new Provider("gemini", "Gemini (Google)",
                        "https://generativelanguage.googleapis.com/v1beta/models/",
                        "gemini-2.5-flash",
                        "https://aistudio.google.com/apikey"),
                new Provider("groq", "Groq",
                        "https://api.groq.com/openai/v1/chat/completions",
                        "llama-3.3-70b-versatile",
                        "https://console.groq.com/keys"),
                new Provider("openrouter", "OpenRouter",
                        "https://openrouter.ai/api/v1/chat/completions",
                        "openrouter/auto",
                        "https://openrouter.ai/keys"),
                new Provider("grok", "Grok (xAI)",
                        "https://api.x.ai/v1/chat/completions",
                        "grok-3-mini",
                        "https://console.x.ai"),
        });
    }

    /**
     * A stored provider id is not checked here, so an id matching no entry only fails later, in
     * currentProvider.
     */
    public AiAdvisor(Context ctx) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        this.prefs = ctx.getSharedPreferences("callevik_ai", Context.MODE_PRIVATE);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        TimeUnit unit = TimeUnit.SECONDS;
        Intrinsics.checkNotNullParameter(unit, "unit");
        // The 90-second limit covers connecting, sending and reading the body together; when it
        // expires, execute throws.
        builder.callTimeout(90L, unit);
        this.httpClient = builder.build();
    }

    /**
     * Build the CSV that gets shipped to the LLM as context. Last 30
     * sessions; per-row 12 fields; the viewer samples taken every 5 minutes
     * are collapsed into a single space-joined quoted column.
     */
    public static String buildCsv(ArrayList sessions) {
        // The start column uses a Spanish locale so the weekday in the pattern matches the Spanish
        // prompt; the time-only columns use US because HH:mm has no locale-dependent text.
        DateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd EEEE HH:mm", new Locale("es"));
        DateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.US);
        // Twelve header columns, in the same order as the appends below.
        StringBuilder sb = new StringBuilder(
                "fecha_inicio,fin,minutos,pico_espectadores,hora_pico,vistas,"
                        + "monedas,likes,seguidores_nuevos,compartidos,mensajes,"
                        + "espectadores_cada_5_min\n");
        // Only the first 30 entries in the caller's order are used, and an empty list yields just
        // the header line.
        for (SessionStats session : (List<SessionStats>) CollectionsKt.take(sessions, 30)) {
            Iterable samples = session.viewersByMinute.entrySet();
            Intrinsics.checkNotNullExpressionValue(samples, "<get-entries>(...)");
            Collection everyFive = new ArrayList();
            for (Object entry : samples) {
                // Keeps only minute keys divisible by 5, so keys 0, 3, 5 and 10 keep 0, 5 and 10.
                if (((Number) ((Map.Entry) entry).getKey()).intValue() % 5 == 0) {
                    everyFive.add(entry);
                }
            }
            // Joins the kept entries with spaces and no length limit through entryText: 0→12 and
            // 5→30 become "0m:12 5m:30". The quotes added below keep this one column despite the
            // spaces.
            String sparkline = CollectionsKt.joinToString(everyFive, " ", "", "", -1, "...", FieldSelector.entryText);
            // End and peak times are left empty when 0 or less. Minutes truncate, so 5,430,000 ms
            // gives 90. Views take the larger of viewCount and uniqueUsers.
            sb.append(dayFormat.format(new Date(session.startTime))).append(',')
                    .append((session.endTime > 0 ? timeFormat.format(new Date(session.endTime)) : ""))
                    .append(',').append(session.duration() / 60000).append(',')
                    .append(session.peakViewers).append(',')
                    .append((session.peakAt > 0 ? timeFormat.format(new Date(session.peakAt)) : ""))
                    .append(',').append(Math.max(session.viewCount, session.uniqueUsers)).append(',')
                    .append(session.totalCoins).append(',').append(session.totalLikes).append(',')
                    .append(session.followerCount).append(',').append(session.shareCount).append(',')
                    .append(session.messageCount).append(",\"").append(sparkline).append("\"\n");
        }
        String result = sb.toString();
        Intrinsics.checkNotNullExpressionValue(result, "toString(...)");
        return result;
    }

    /**
     * Send the CSV + analysis prompt to the user's chosen provider and
     * return the model's text response. Persists the response as
     * {@code last} to SharedPreferences. Throws on HTTP failure with the
     * provider's error message or a trimmed body excerpt.
     */
    public final String requestAdvice(ArrayList sessions) {
        try {
            String response;
            JSONObject body;
            Request request;
            String csv = buildCsv(sessions);
            // The CSV is embedded inline, so prompt size grows with the number of sessions and
            // samples.
            String prompt = "Eres un asesor para creadores de TikTok LIVE. Estos son mis últimos "
                    + "lives (CSV, hora local):\n\n"
                    + csv
                    + "\nAnaliza y responde en español, breve y con viñetas:\n"
                    + "1. Mejor día de la semana y franja horaria para transmitir (según "
                    + "espectadores, monedas y seguidores).\n"
                    + "2. Duración ideal y en qué minuto suele caer la audiencia.\n"
                    + "3. Qué live fue el mejor y por qué.\n"
                    + "4. 3 consejos concretos para el próximo live.\n"
                    + "Si hay pocos datos, dilo y da recomendaciones generales.";
            // Throws NoSuchElementException when the stored id matches no provider, before any
            // network work.
            Provider provider = currentProvider();
            // A missing or blank model_<id> preference falls back to the provider's default model.
            String modelPref = this.prefs.getString(
                    "model_" + providerId(), "");
            if (modelPref == null) {
                modelPref = "";
            }
            String model = StringsKt.isBlank(modelPref)
                    ? provider.model : modelPref;
            boolean isGemini = Intrinsics.areEqual(provider.id, "gemini");
            // For Gemini the model goes into the URL path and the key into the x-goog-api-key
            // header; the prompt sits at contents[0].parts[0].text.
            if (isGemini) {
                body = new JSONObject()
                        .put("contents", new JSONArray().put(
                                new JSONObject().put("parts", new JSONArray().put(
                                        new JSONObject().put("text", prompt)))));
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url(provider.url + model + ":generateContent");
                requestBuilder.header("x-goog-api-key", currentApiKey());
                requestBuilder.method("POST",
                        RequestBody.create(body.toString(), jsonMediaType));
                request = requestBuilder.build();
            } else {
                // For the other providers the model goes in the body, the prompt is a single user
                // message, and the key is sent as a Bearer token.
                body = new JSONObject()
                        .put("model", model)
                        .put("messages", new JSONArray().put(
                                new JSONObject().put("role", "user").put("content", prompt)));
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url(provider.url);
                requestBuilder.header("Authorization", "Bearer " + currentApiKey());
                requestBuilder.method("POST",
                        RequestBody.create(body.toString(), jsonMediaType));
                request = requestBuilder.build();
            }
            // Blocking call; IO failures propagate out to the outer catch.
            Response httpResponse = this.httpClient.newCall(request).execute();
            try {
                ResponseBody responseBody = httpResponse.body();
                // A missing body is treated as empty text, so the error and parse paths always
                // have a string.
                String bodyText = responseBody != null ? responseBody.string() : null;
                if (bodyText == null) {
                    bodyText = "";
                }
                int code = httpResponse.code();
                // Only 2xx counts as success; a 401, for example, builds the error message below
                // and stores nothing.
                boolean successful = code >= 200 && code < 300;
                if (!successful) {
                    String errMsg = null;
                    // Tries error.message from a JSON body. When the body is not JSON or has no
                    // error object, the first 200 characters of the raw body are used instead.
                    try {
                        JSONObject errorJson = new JSONObject(bodyText);
                        JSONObject errObj = errorJson.optJSONObject("error");
                        if (errObj != null) {
                            errMsg = errObj.optString("message");
                        }
                    } catch (Exception ignored) {
                    }
                    if (errMsg == null) {
                        errMsg = StringsKt.take(bodyText, 200);
                    }
                    // The message carries the status code, as in "Error 429: …".
                    throw new IllegalStateException(("Error " + code + ": " + errMsg).toString());
                }
                JSONObject root = new JSONObject(bodyText);
                if (Intrinsics.areEqual(provider.id, "gemini")) {
                    // Reads only the first candidate; its parts are mapped index by index, 0 to
                    // length−1, through CaptureFunction and joined with no separator.
                    JSONArray parts = root.getJSONArray("candidates")
                            .getJSONObject(0)
                            .getJSONObject("content")
                            .getJSONArray("parts");
                    CaptureFunction capture = new CaptureFunction(1, parts);
                    response = CollectionsKt.joinToString(RangesKt.until(0, parts.length()), "", "", "", -1, "...", (Function1) capture);
                } else {
                    // Reads choices[0].message.content; optString yields empty text when content
                    // is absent, and that empty text is then stored and returned.
                    response = root.getJSONArray("choices")
                            .getJSONObject(0)
                            .getJSONObject("message")
                            .optString("content");
                }
                Intrinsics.checkNotNull(response);
                // apply writes asynchronously, so the method returns without waiting for the
                // preference write.
                this.prefs.edit().putString("last", response).apply();
            } catch (Throwable error) {
                try {
                    throw error;
                } catch (Throwable rethrown) {
                    Wire.close(httpResponse, error);
                    throw rethrown;
                }
            }
            // The success path closes the response with no error before returning the text.
            Wire.close(httpResponse, null);
            return response;
        } catch (Throwable thrown) {
            // Checked exceptions such as IOException leave unchanged even though the method
            // declares none.
            throw sneakyThrow(thrown);
        }
    }

    /** The provider whose id matches {@link #providerId()}. */
    public final Provider currentProvider() {
        // Linear scan over the four entries, re-reading the provider preference for each
        // comparison.
        for (Object element : providers) {
            if (Intrinsics.areEqual(((Provider) element).id, providerId())) {
                return (Provider) element;
            }
        }
        throw new NoSuchElementException("Collection contains no element matching the predicate.");
    }

    /** Per-provider stored API key for the active provider, or empty. */
    public final String currentApiKey() {
        // Looked up under key_ plus the active id; empty text when nothing is stored, and that
        // empty text is still sent in the header.
        String value = this.prefs.getString(
                "key_" + providerId(), "");
        return value != null ? value : "";
    }

    /** Active provider id: stored preference or "gemini" default. */
    public final String providerId() {
        // Falls back to gemini when no provider has been stored.
        String value = this.prefs.getString("provider", "gemini");
        return value != null ? value : "gemini";
    }

    /** Rethrows {@code thrown} without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the original throwable leaves unchanged; the return type
        // only lets call sites write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
