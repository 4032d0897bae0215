/*
 * Stand-in for the four AI providers the app can ask (Gemini, Groq, OpenRouter, xAI Grok), which
 * this machine cannot reach. It answers in each API's own format: Gemini's
 * POST /v1beta/models/MODEL:generateContent with the key in x-goog-api-key, and the
 * chat-completions form (POST .../chat/completions, "Authorization: Bearer KEY", model and
 * messages in the body) for the other three. The key it accepts is the one it is given by the run
 * or test; a missing or other key gets the API's error body. The report is worked out from the
 * CSV in the prompt it receives: how many lives, which columns, and the live with most coins.
 * It runs on Hosts (port 443); the run points the providers' host names here through
 * stubs/servers/hosts.
 */
package servers;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AiProviders {
    /** Each request seen: "HOST PATH", the key header as sent, and the body. */
    public static final List<String[]> requests = new CopyOnWriteArrayList<>();

    private AiProviders() {
    }

    /** Answers for all four providers, accepting only {@code key}. */
    public static void serve(String key) throws Exception {
        Hosts.serve("generativelanguage.googleapis.com", exchange -> json(() -> gemini(exchange, key)));
        Hosts.serve("api.groq.com", exchange -> json(() -> chat(exchange, key, "/openai/v1/chat/completions")));
        Hosts.serve("openrouter.ai", exchange -> json(() -> chat(exchange, key, "/api/v1/chat/completions")));
        Hosts.serve("api.x.ai", exchange -> json(() -> chat(exchange, key, "/v1/chat/completions")));
    }

    private interface Answer {
        void run() throws IOException, JSONException;
    }

    /** A request body that is not the JSON the API takes fails as a server error (Hosts answers 500). */
    private static void json(Answer answer) throws IOException {
        try {
            answer.run();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static void gemini(HttpExchange exchange, String key) throws IOException, JSONException {
        String path = exchange.getRequestURI().getPath();
        String given = exchange.getRequestHeaders().getFirst("x-goog-api-key");
        String body = Hosts.body(exchange);
        requests.add(new String[]{"generativelanguage.googleapis.com " + path, given, body});
        String prefix = "/v1beta/models/";
        if (!"POST".equals(exchange.getRequestMethod()) || !path.startsWith(prefix) || !path.endsWith(":generateContent")) {
            error(exchange, 404, "Requested entity was not found.", "NOT_FOUND");
        } else if (given == null || given.isEmpty()) {
            error(exchange, 403, "Method doesn't allow unregistered callers. Please use API Key or other form of API consumer identity to call this API.", "PERMISSION_DENIED");
        } else if (!given.equals(key)) {
            error(exchange, 400, "API key not valid. Please pass a valid API key.", "INVALID_ARGUMENT");
        } else {
            String model = path.substring(prefix.length(), path.length() - ":generateContent".length());
            String prompt = new JSONObject(body).getJSONArray("contents").getJSONObject(0)
                    .getJSONArray("parts").getJSONObject(0).getString("text");
            JSONObject part = new JSONObject().put("text", report(model, prompt));
            JSONObject answer = new JSONObject().put("candidates", new JSONArray().put(new JSONObject()
                    .put("content", new JSONObject().put("role", "model").put("parts", new JSONArray().put(part)))
                    .put("finishReason", "STOP").put("index", 0))).put("modelVersion", model);
            Hosts.send(exchange, 200, "application/json", answer.toString());
        }
    }

    private static void error(HttpExchange exchange, int code, String message, String status) throws IOException, JSONException {
        JSONObject error = new JSONObject().put("code", code).put("message", message).put("status", status);
        Hosts.send(exchange, code, "application/json", new JSONObject().put("error", error).toString());
    }

    private static void chat(HttpExchange exchange, String key, String endpoint) throws IOException, JSONException {
        String path = exchange.getRequestURI().getPath();
        String given = exchange.getRequestHeaders().getFirst("Authorization");
        String body = Hosts.body(exchange);
        requests.add(new String[]{exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "") + " " + path, given, body});
        if (!"POST".equals(exchange.getRequestMethod()) || !path.equals(endpoint)) {
            chatError(exchange, 404, "Unknown request URL: POST " + path, "invalid_request_error", "unknown_url");
        } else if (given == null || !given.startsWith("Bearer ") || given.length() == 7) {
            chatError(exchange, 401, "You didn't provide an API key.", "invalid_request_error", "missing_api_key");
        } else if (!given.substring(7).equals(key)) {
            chatError(exchange, 401, "Invalid API Key", "invalid_request_error", "invalid_api_key");
        } else {
            JSONObject request = new JSONObject(body);
            String model = request.optString("model");
            if (model.isEmpty()) {
                chatError(exchange, 400, "model is required", "invalid_request_error", "model_not_found");
                return;
            }
            JSONArray messages = request.getJSONArray("messages");
            String prompt = messages.getJSONObject(messages.length() - 1).getString("content");
            JSONObject message = new JSONObject().put("role", "assistant").put("content", report(model, prompt));
            JSONObject answer = new JSONObject().put("id", "chatcmpl-" + requests.size()).put("object", "chat.completion")
                    .put("created", System.currentTimeMillis() / 1000).put("model", model)
                    .put("choices", new JSONArray().put(new JSONObject().put("index", 0).put("message", message).put("finish_reason", "stop")));
            Hosts.send(exchange, 200, "application/json", answer.toString());
        }
    }

    private static void chatError(HttpExchange exchange, int code, String message, String type, String errorCode) throws IOException, JSONException {
        JSONObject error = new JSONObject().put("message", message).put("type", type).put("code", errorCode);
        Hosts.send(exchange, code, "application/json", new JSONObject().put("error", error).toString());
    }

    /** The answer, from the CSV in the prompt: its header line and the rows under it. */
    static String report(String model, String prompt) {
        String[] lines = prompt.split("\n");
        int header = -1;
        for (int i = 0; i < lines.length && header < 0; i++) {
            if (lines[i].contains(",") && lines[i].matches("[a-z_,0-9]+")) {
                header = i;
            }
        }
        if (header < 0) {
            return "(" + model + ") No encontré datos de lives en el mensaje.";
        }
        List<String> columns = List.of(lines[header].split(","));
        int coins = columns.indexOf("monedas");
        int rows = 0;
        String best = null;
        long bestCoins = -1;
        for (int i = header + 1; i < lines.length && !lines[i].isEmpty(); i++) {
            rows++;
            String[] cells = lines[i].split(",", -1);
            long value = coins >= 0 && coins < cells.length && cells[coins].matches("\\d+") ? Long.parseLong(cells[coins]) : -1;
            if (value > bestCoins) {
                bestCoins = value;
                best = cells[0];
            }
        }
        StringBuilder text = new StringBuilder("(" + model + ") Recibí " + rows + " lives con las columnas "
                + String.join(", ", columns) + ".");
        if (best != null && bestCoins >= 0) {
            text.append("\n• **Mejor live**: ").append(best).append(" con ").append(bestCoins).append(" monedas.");
        }
        return text.toString();
    }
}
