// Stand-in for the game engine's native side (Cocos2d-x, Unreal, the game's C++), which can't be had here: only the members this project calls.
package nativehost;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * What reaches the game: the library built from stubs/jni/nativehost.c implements every `native`
 * method of the project and hands each call here, where it is recorded and printed. A download that
 * the game is asked for (NPatchDownload_Impl.onStartDownloadCall) is written here as the game would
 * download it: a file of the size asked for, at a steady pace over about a second.
 */
public final class NativeHost {
    /** The system property that holds the library's path (set by the build for the tests). */
    public static final String LIBRARY = "nativehost.library";

    /** One call that reached the native side: "Class.method" and its arguments (numbers boxed). */
    public static final class Call {
        public final String method;
        public final List<Object> args;

        Call(String method, Object[] args) {
            this.method = method;
            this.args = Collections.unmodifiableList(Arrays.asList(args));
        }

        @Override
        public String toString() {
            StringBuilder text = new StringBuilder(method).append('(');
            for (int i = 0; i < args.size(); i++) {
                text.append(i == 0 ? "" : ", ").append(args.get(i));
            }
            return text.append(')').toString();
        }
    }

    private static final List<Call> calls = new ArrayList<>();
    private static boolean loaded;

    private NativeHost() {
    }

    /**
     * Loads the library as the engine does before any of these classes call it: once for this class
     * loader (the native methods of a class are looked up in its loader's libraries). A JVM loads one
     * file in one class loader only, so another loader (another Robolectric sandbox) gets a copy.
     */
    public static synchronized void load() throws IOException {
        if (loaded) {
            return;
        }
        String library = System.getProperty(LIBRARY);
        if (library == null) {
            throw new IllegalStateException("system property " + LIBRARY + " (the path of libnativehost.so) is not set");
        }
        try {
            System.load(library);
        } catch (UnsatisfiedLinkError e) {
            if (e.getMessage() == null || !e.getMessage().contains("already loaded")) {
                throw e;
            }
            Path original = Paths.get(library);
            Path copy = Files.createTempFile(original.getParent(), "libnativehost", ".so");
            copy.toFile().deleteOnExit();
            Files.copy(original, copy, StandardCopyOption.REPLACE_EXISTING);
            System.load(copy.toString());
        }
        loaded = true;
    }

    /** Called by the native library for each call that reaches the game, on the caller's thread. */
    public static void record(String method, Object[] args) throws IOException, InterruptedException {
        Call call = new Call(method, args);
        synchronized (calls) {
            calls.add(call);
        }
        System.out.println("[native] " + call);
        if (method.equals("NPatchDownload_Impl.onStartDownloadCall")) {
            download((String) args[1], (Long) args[2]);
        }
    }

    /** The calls recorded so far, in order. */
    public static List<Call> calls() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }

    /** The calls recorded so far as text, "Class.method(arg, ...)", in order. */
    public static List<String> callLines() {
        List<String> lines = new ArrayList<>();
        for (Call call : calls()) {
            lines.add(call.toString());
        }
        return lines;
    }

    /** Forgets the calls recorded so far. */
    public static void clear() {
        synchronized (calls) {
            calls.clear();
        }
    }

    /** Writes size bytes to path in ten parts, 100 ms apart, so that its size grows as a download's does. */
    private static void download(String path, long size) throws IOException, InterruptedException {
        Path file = Paths.get(path);
        if (file.getParent() != null) {
            Files.createDirectories(file.getParent());
        }
        byte[] buffer = new byte[64 * 1024];
        long part = Math.max(1, (size + 9) / 10);
        try (OutputStream out = new FileOutputStream(file.toFile())) {
            for (long written = 0; written < size; ) {
                for (long end = Math.min(size, written + part); written < end; ) {
                    int n = (int) Math.min(buffer.length, end - written);
                    out.write(buffer, 0, n);
                    written += n;
                }
                out.flush();
                if (written < size) {
                    Thread.sleep(100);
                }
            }
        }
    }
}
