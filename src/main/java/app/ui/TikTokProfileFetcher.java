/*
 * Loads a public profile page over HTTP, extracts the JSON embedded in its rehydration script tag,
 * and maps the user section to a Profile. The avatar image is downloaded with a second request.
 * Both requests share one OkHttpClient and go through fetchPage, which blocks until the response
 * arrives, so fetchProfile must run off the Android main thread. Any failure in the page request
 * or the JSON path yields null, while an avatar failure only leaves the bitmap null.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.List;

import org.json.JSONObject;

import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.RegexOption;
import kotlin.text.StringsKt;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class TikTokProfileFetcher {
    public static final OkHttpClient httpClient;
    public static final Regex rehydrationRegex;

    static {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // callTimeout limits each whole call, from connecting through reading the body, to 15
        // seconds.
        builder.callTimeout(15L, TimeUnit.SECONDS);
        httpClient = builder.build();
        // The lazy .*? with DOT_MATCHES_ALL lets group 1 span line breaks but stop at the first
        // closing script tag.
        rehydrationRegex = new Regex("<script id=\"__UNIVERSAL_DATA_FOR_REHYDRATION__\"[^>]*>(.*?)</script>", RegexOption.DOT_MATCHES_ALL);
    }

    public static Profile fetchProfile(String handle) {
        try {
            // The status code is not checked. A reply without the script tag simply leads to a
            // null return below.
            Response response = fetchPage("https://www.tiktok.com/@".concat(handle));
            String html;
            try {
                ResponseBody body = response.body();
                if (body != null) {
                    html = body.string();
                } else {
                    html = null;
                }
            } catch (Throwable th) {
                // The response goes to closeFinally on both the error path and the normal path before
                // its body text is used.
                CloseableKt.closeFinally(response, th);
                throw th;
            }
            CloseableKt.closeFinally(response, null);
            // A missing body is searched as an empty string, which cannot match, so the result is
            // null.
            MatchResult match = rehydrationRegex.find(html == null ? "" : html, 0);
            String dataJson;
            if (match != null) {
                // Group values of the match are created on first access
                List<String> groups = match.getGroupValues();
                Intrinsics.checkNotNull(groups);
                dataJson = groups.get(1);
            } else {
                dataJson = null;
            }
            if (dataJson == null) {
                return null;
            }
            JSONObject root = new JSONObject(dataJson);
            // getJSONObject throws when any key along this path is absent, and the outer catch
            // turns that into null.
            JSONObject userInfo = root.getJSONObject("__DEFAULT_SCOPE__").getJSONObject("webapp.user-detail").getJSONObject("userInfo");
            JSONObject userJson = userInfo.getJSONObject("user");
            String avatarField = userJson.optString("avatarMedium");
            // optString gives an empty string for a missing key, so a blank avatarMedium falls
            // back to avatarThumb. If both are blank, the download is skipped.
            if (StringsKt.isBlank(avatarField)) {
                avatarField = userJson.optString("avatarThumb");
            }
            Intrinsics.checkNotNull(avatarField);
            String avatarUrl = StringsKt.isBlank(avatarField) ? null : avatarField;
            // The profile is still returned when the avatar cannot be loaded
            Bitmap bitmap = null;
            if (avatarUrl != null) {
                try {
                    Response avatarResponse = fetchPage(avatarUrl);
                    try {
                        ResponseBody avatarBody = avatarResponse.body();
                        if (avatarBody != null) {
                            byte[] bytes = avatarBody.bytes();
                            // decodeByteArray returns null for bytes it cannot decode, so a
                            // non-image reply also leaves the avatar null.
                            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        }
                    } catch (Throwable th) {
                        CloseableKt.closeFinally(avatarResponse, th);
                        throw th;
                    }
                    CloseableKt.closeFinally(avatarResponse, null);
                } catch (Exception e) {
                    bitmap = null;
                }
            }
            // A missing uniqueId or nickname falls back to the handle that was requested.
            String uniqueId = userJson.optString("uniqueId", handle);
            Intrinsics.checkNotNullExpressionValue(uniqueId, "optString(...)");
            String nickname = userJson.optString("nickname", handle);
            Intrinsics.checkNotNullExpressionValue(nickname, "optString(...)");
            JSONObject stats = userInfo.optJSONObject("stats");
            // The count is 0 when stats is absent, and optLong also gives 0 for a missing or
            // unparsable value.
            long followers = stats != null ? stats.optLong("followerCount") : 0;
            String roomId = userJson.optString("roomId");
            Intrinsics.checkNotNullExpressionValue(roomId, "optString(...)");
            // live is true only when roomId is non-blank.
            return new Profile(uniqueId, nickname, followers, !StringsKt.isBlank(roomId), bitmap);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Sends a GET with a desktop browser User-Agent and a Mexican Spanish Accept-Language header.
     * execute() is synchronous, and the caller must close the returned Response, as fetchProfile
     * does through closeFinally.
     */
    public static Response fetchPage(String url) throws IOException {
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        requestBuilder.header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/124.0.0.0 Safari/537.36");
        requestBuilder.header("Accept-Language", "es-MX,es;q=0.9");
        Request request = requestBuilder.build();
        OkHttpClient client = httpClient;
        client.getClass();
        return client.newCall(request).execute();
    }
}
