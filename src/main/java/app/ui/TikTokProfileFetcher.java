package app.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.EOFException;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Reads a public profile page and extracts the user data embedded in its rehydration script.
 */
public abstract class TikTokProfileFetcher {
    public static final D.v_2 httpClient;
    public static final C.f_2 rehydrationRegex;

    static {
        D.u builder = new D.u();
        builder.w_3 = E.c_2.b(15L, TimeUnit.SECONDS);
        httpClient = new D.v_2(builder);
        // DOT_MATCHES_ALL lets the capture span the script's line breaks. The lazy group stops at
        // the first closing script tag.
        rehydrationRegex = new C.f_2("<script id=\"__UNIVERSAL_DATA_FOR_REHYDRATION__\"[^>]*>(.*?)</script>", C.g.DOT_MATCHES_ALL);
    }

    /**
     * Returns null on any failure: a network error, a missing script, or a missing JSON path.
     */
    public static Profile fetchProfile(String str) {
        try {
            D.A_2 fetchPage = fetchPage("https://www.tiktok.com/@".concat(str));
            String html;
            try {
                D.B_2 body = fetchPage.g_2;
                if (body != null) {
                    html = body.D();
                } else {
                    html = null;
                }
            } catch (Throwable th) {
                // The response goes to L.m_2.k on both the error path and the normal path before
                // its body text is used.
                L.m_2.k(fetchPage, th);
                throw th;
            }
            L.m_2.k(fetchPage, null);
            C.e_2 match = C.f_2.a(rehydrationRegex, html == null ? "" : html);
            String str2;
            if (match != null) {
                // Group values of the match are created on first access
                if (match.c == null) {
                    match.c = new C.d_2(match);
                }
                C.d_2 groups = match.c;
                w.g.b(groups);
                str2 = (String) groups.get(1);
            } else {
                str2 = null;
            }
            if (str2 == null) {
                return null;
            }
            JSONObject root = new JSONObject(str2);
            JSONObject userInfo = root.getJSONObject("__DEFAULT_SCOPE__").getJSONObject("webapp.user-detail").getJSONObject("userInfo");
            JSONObject userJson = userInfo.getJSONObject("user");
            String optString = userJson.optString("avatarMedium");
            // Prefers avatarMedium and falls back to avatarThumb when it is blank. When both are
            // blank, no avatar is fetched.
            if (C.p_2.I(optString)) {
                optString = userJson.optString("avatarThumb");
            }
            w.g.b(optString);
            String str3 = C.p_2.I(optString) ? null : optString;
            // The profile is still returned when the avatar cannot be loaded
            Bitmap bitmap = null;
            if (str3 != null) {
                try {
                    D.A_2 fetchPage2 = fetchPage(str3);
                    try {
                        D.B_2 avatarBody = fetchPage2.g_2;
                        if (avatarBody != null) {
                            byte[] bytes = avatarBody.z();
                            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        }
                    } catch (Throwable th) {
                        L.m_2.k(fetchPage2, th);
                        throw th;
                    }
                    L.m_2.k(fetchPage2, null);
                } catch (Exception e) {
                    bitmap = null;
                }
            }
            // uniqueId and nickname default to the requested name when they are absent.
            String optString2 = userJson.optString("uniqueId", str);
            w.g.d(optString2, "optString(...)");
            String optString3 = userJson.optString("nickname", str);
            w.g.d(optString3, "optString(...)");
            JSONObject optJSONObject = userInfo.optJSONObject("stats");
            // Follower count is 0 when stats is missing.
            long optLong = optJSONObject != null ? optJSONObject.optLong("followerCount") : 0;
            String optString4 = userJson.optString("roomId");
            w.g.d(optString4, "optString(...)");
            // The user counts as live when roomId is non-blank.
            return new Profile(optString2, optString3, optLong, !C.p_2.I(optString4), bitmap);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Sends a GET request with a desktop browser User-Agent and Spanish (Mexico) language
     * preference. The shared client applies a 15-second timeout.
     */
    public static D.A_2 fetchPage(String str) throws EOFException {
        D.x_2 requestBuilder = new D.x_2();
        requestBuilder.d(str);
        requestBuilder.b("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/124.0.0.0 Safari/537.36");
        requestBuilder.b("Accept-Language", "es-MX,es;q=0.9");
        D.y_2 request = requestBuilder.a();
        D.v_2 client = httpClient;
        client.getClass();
        return new H.i_2(client, request).c();
    }
}
