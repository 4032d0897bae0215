/*
 * Stand-in for the voice-model host (github.com, sherpa-onnx "tts-models" releases), which this
 * machine cannot reach. Every voice the app asks for under /k2-fsa/sherpa-onnx/releases/download/
 * tts-models/<name> is answered with a .tar.bz2 archive built on the spot from the model files it
 * was given, laid out as the real releases are: one top folder named after the voice holding them.
 * It runs on Hosts (port 443); the run points github.com here through stubs/servers/hosts.
 */
package servers;

import com.sun.net.httpserver.HttpExchange;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.apache.commons.compress.compressors.bzip2.BZip2CompressorOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class VoiceHost {
    private static final String RELEASES = "/k2-fsa/sherpa-onnx/releases/download/tts-models/";

    /** Paths asked for, in order. */
    public static final List<String> requests = new CopyOnWriteArrayList<>();

    private VoiceHost() {
    }

    /** Serves every voice from the files of {@code modelDir} (e.g. model.onnx and tokens.txt). */
    public static void serve(File modelDir) throws Exception {
        Hosts.serve("github.com", exchange -> handle(exchange, modelDir));
    }

    private static void handle(HttpExchange exchange, File modelDir) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(path);
        if (!"GET".equals(exchange.getRequestMethod()) || !path.startsWith(RELEASES) || path.length() == RELEASES.length()) {
            Hosts.send(exchange, 404, "text/plain", "Not Found");
            return;
        }
        String voice = path.substring(RELEASES.length()).replaceFirst("\\.tar\\.bz2$", "");
        Hosts.send(exchange, 200, "application/octet-stream", archive(voice, modelDir));
    }

    /** A .tar.bz2 with the folder {@code voice}/ holding each file of {@code modelDir}. */
    public static byte[] archive(String voice, File modelDir) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (TarArchiveOutputStream tar = new TarArchiveOutputStream(new BZip2CompressorOutputStream(bytes))) {
            tar.setLongFileMode(TarArchiveOutputStream.LONGFILE_POSIX);
            tar.putArchiveEntry(new TarArchiveEntry(voice + "/"));
            tar.closeArchiveEntry();
            File[] files = modelDir.listFiles();
            for (File file : files == null ? new File[0] : files) {
                if (file.isFile()) {
                    TarArchiveEntry entry = new TarArchiveEntry(file, voice + "/" + file.getName());
                    tar.putArchiveEntry(entry);
                    tar.write(Files.readAllBytes(file.toPath()));
                    tar.closeArchiveEntry();
                }
            }
        }
        return bytes.toByteArray();
    }
}
