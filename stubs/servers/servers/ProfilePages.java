/*
 * Stand-in for the platform's public profile pages and avatar images (neither can be had here). On
 * www.tiktok.com (through Hosts) it serves "/@HANDLE" as a page whose rehydration script holds the
 * user data in the platform's layout (__DEFAULT_SCOPE__ > webapp.user-detail > userInfo > user and
 * stats), built from the profiles it was given, and "/avatar/HANDLE.png" as a PNG drawn in a colour
 * taken from the handle. A handle it was not given gets the page the platform shows for an unknown
 * user: the script without userInfo.
 */
package servers;

import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public final class ProfilePages {
    private static final Map<String, String[]> profiles = new ConcurrentHashMap<>();

    private ProfilePages() {
    }

    /** Gives the stand-in one profile (and starts serving): handle, display name, followers, live. */
    public static void profile(String handle, String name, long followers, boolean live) throws Exception {
        String roomId = live ? String.valueOf(7_000_000_000_000_000_000L + (handle.hashCode() & 0x7fffffff)) : "";
        profiles.put(handle.toLowerCase(Locale.ROOT), new String[]{handle, name, String.valueOf(followers), roomId});
        Hosts.serve("www.tiktok.com", ProfilePages::handle);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/avatar/") && path.endsWith(".png")) {
            String[] p = profiles.get(path.substring(8, path.length() - 4).toLowerCase(Locale.ROOT));
            if (p == null) {
                Hosts.send(exchange, 404, "text/plain", "no avatar");
            } else {
                Hosts.send(exchange, 200, "image/png", image(p[0]));
            }
        } else if (path.startsWith("/@")) {
            Hosts.send(exchange, 200, "text/html; charset=utf-8", page(profiles.get(path.substring(2).toLowerCase(Locale.ROOT))));
        } else {
            Hosts.send(exchange, 404, "text/plain", "not found");
        }
    }

    private static String page(String[] p) {
        String detail;
        if (p == null) {
            detail = "{\"statusCode\":10221,\"statusMsg\":\"user not exist\"}";
        } else {
            String avatar = "https://www.tiktok.com/avatar/" + p[0] + ".png";
            detail = "{\"statusCode\":0,\"userInfo\":{\"user\":{\"id\":\"" + (p[0].hashCode() & 0x7fffffff)
                    + "\",\"uniqueId\":" + json(p[0]) + ",\"nickname\":" + json(p[1])
                    + ",\"avatarThumb\":" + json(avatar) + ",\"avatarMedium\":" + json(avatar)
                    + ",\"roomId\":" + json(p[3]) + "},\"stats\":{\"followerCount\":" + p[2] + ",\"followingCount\":0}}}";
        }
        return "<!DOCTYPE html><html lang=\"es\"><head><title>TikTok</title></head><body>\n"
                + "<script id=\"__UNIVERSAL_DATA_FOR_REHYDRATION__\" type=\"application/json\">\n"
                + "{\"__DEFAULT_SCOPE__\":{\"webapp.app-context\":{\"language\":\"es\"},\"webapp.user-detail\":" + detail + "}}\n"
                + "</script>\n<script>window.ready = true;</script></body></html>";
    }

    private static String json(String s) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c < 0x20 || c == '<') {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.append('"').toString();
    }

    /** A 100 x 100 PNG of one colour taken from the key (a handle here, an image URL for LivePage). */
    static byte[] image(String key) throws IOException {
        BufferedImage image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
        int colour = key.hashCode() & 0xffffff;
        for (int y = 0; y < 100; y++) {
            for (int x = 0; x < 100; x++) {
                image.setRGB(x, y, colour);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
