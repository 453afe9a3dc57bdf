// Stand-in for the ffmpeg runner (its shortened name e): runs the machine's own `ffmpeg` program
// (found on PATH, else /usr/bin or /usr/local/bin) in a background process. a(Context) gives the
// one instance; a(k) checks that ffmpeg is there and runs; a(args, handler) runs `ffmpeg <args>`,
// exactly the given arguments, with stderr merged into stdout and stdin empty (so a prompt such as
// "overwrite?" is answered no), one command at a time. Every handler call is made on the main
// thread.
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class e {

    private static e instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean running;

    private e() {
    }

    /** The one runner; it needs nothing from the context, since it uses the machine's ffmpeg. */
    public static synchronized e a(Context context) {
        if (instance == null) {
            instance = new e();
        }
        return instance;
    }

    /**
     * Checks in the background that an ffmpeg program is found and that `ffmpeg -version` runs;
     * if not, handler.a() is called on the main thread.
     *
     * @throws com.github.hiteshsondhi88.libffmpeg.a.b where programs cannot be looked up and
     *         started POSIX-style at all
     */
    public void a(final k handler) throws com.github.hiteshsondhi88.libffmpeg.a.b {
        if (File.separatorChar != '/' || File.pathSeparatorChar != ':') {
            throw new com.github.hiteshsondhi88.libffmpeg.a.b("ffmpeg cannot be run on this platform");
        }
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                String ffmpeg = findFfmpeg();
                boolean works = false;
                if (ffmpeg != null) {
                    try {
                        works = runProcess(Arrays.asList(ffmpeg, "-version"), null, new StringBuilder()) == 0;
                    } catch (IOException e) {
                        works = false;
                    }
                }
                if (!works) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            handler.a();
                        }
                    });
                }
            }
        }, "ffmpeg-load");
        t.start();
    }

    /**
     * Runs ffmpeg with args in a background process: handler.b_() first, c(line) for each line it
     * prints, b(output) if it exits with 0 or a(output) if not (or if it cannot start), then b().
     *
     * @throws com.github.hiteshsondhi88.libffmpeg.a.a while an earlier command is still running
     */
    public void a(String[] args, final d handler) throws com.github.hiteshsondhi88.libffmpeg.a.a {
        synchronized (this) {
            if (running) {
                throw new com.github.hiteshsondhi88.libffmpeg.a.a("an ffmpeg command is already running");
            }
            running = true;
        }
        final List<String> command = new ArrayList<String>();
        command.add("ffmpeg");
        command.addAll(Arrays.asList(args));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.b_();
            }
        });
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                StringBuilder output = new StringBuilder();
                int exitCode = -1;
                String ffmpeg = findFfmpeg();
                if (ffmpeg == null) {
                    output.append("No ffmpeg program found");
                } else {
                    command.set(0, ffmpeg);
                    try {
                        exitCode = runProcess(command, handler, output);
                    } catch (IOException ex) {
                        if (output.length() > 0) {
                            output.append('\n');
                        }
                        output.append(ex.toString());
                    }
                }
                final boolean success = exitCode == 0;
                final String text = output.toString();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (e.this) {
                            running = false;
                        }
                        if (success) {
                            handler.b(text);
                        } else {
                            handler.a(text);
                        }
                        handler.b();
                    }
                });
            }
        }, "ffmpeg-execute");
        t.start();
    }

    /**
     * Starts the process and reads its merged output, line by line (ffmpeg ends its progress lines
     * with a carriage return), into output and, if given, to handler.c on the main thread.
     * Returns the exit code.
     */
    private int runProcess(List<String> command, final d handler, StringBuilder output) throws IOException {
        ProcessBuilder builder = new ProcessBuilder(command);
        builder.redirectErrorStream(true);
        builder.redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null")));
        Process process = builder.start();
        Reader reader = new InputStreamReader(process.getInputStream(), "UTF-8");
        try {
            StringBuilder line = new StringBuilder();
            char[] buf = new char[4096];
            int len;
            while ((len = reader.read(buf)) != -1) {
                for (int i = 0; i < len; i++) {
                    char ch = buf[i];
                    if (ch == '\n' || ch == '\r') {
                        emit(line, handler, output);
                    } else {
                        line.append(ch);
                    }
                }
            }
            emit(line, handler, output);
        } finally {
            reader.close();
        }
        try {
            return process.waitFor();
        } catch (InterruptedException ex) {
            process.destroy();
            Thread.currentThread().interrupt();
            throw new IOException("interrupted while ffmpeg ran", ex);
        }
    }

    private void emit(StringBuilder line, final d handler, StringBuilder output) {
        if (line.length() == 0) {
            return;
        }
        final String text = line.toString();
        line.setLength(0);
        if (output.length() > 0) {
            output.append('\n');
        }
        output.append(text);
        if (handler != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    handler.c(text);
                }
            });
        }
    }

    /**
     * The ffmpeg program on PATH, else in /usr/bin or /usr/local/bin; null if there is none. The
     * system property ffmpeg.search.path, when set, names the only folders looked in (a device
     * without ffmpeg is one where they hold none).
     */
    private static String findFfmpeg() {
        List<String> dirs = new ArrayList<String>();
        String only = System.getProperty("ffmpeg.search.path");
        String path = only != null ? only : System.getenv("PATH");
        if (path != null) {
            dirs.addAll(Arrays.asList(path.split(File.pathSeparator)));
        }
        if (only == null) {
            dirs.add("/usr/bin");
            dirs.add("/usr/local/bin");
        }
        for (String dir : dirs) {
            if (dir.length() == 0) {
                continue;
            }
            File candidate = new File(dir, "ffmpeg");
            if (candidate.isFile() && candidate.canExecute()) {
                return candidate.getAbsolutePath();
            }
        }
        return null;
    }
}
