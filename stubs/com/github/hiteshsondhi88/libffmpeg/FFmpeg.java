// Stand-in for the ffmpeg runner: runs the machine's own `ffmpeg` program (found on PATH, else
// /usr/bin or /usr/local/bin) in a background process. getInstance(Context) gives the one
// instance; loadBinary checks that ffmpeg is there and runs; execute(args, handler) runs
// `ffmpeg <args>`, exactly the given arguments, with stderr merged into stdout and stdin empty (so a
// prompt such as "overwrite?" is answered no), one command at a time. Every handler call is made on
// the main thread.
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpeg {

    private static FFmpeg instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean running;

    private FFmpeg() {
    }

    /** The one runner; it needs nothing from the context, since it uses the machine's ffmpeg. */
    public static synchronized FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    /**
     * Checks in the background that an ffmpeg program is found and that `ffmpeg -version` runs;
     * if not, handler.onFailure() is called on the main thread.
     *
     * @throws FFmpegNotSupportedException where programs cannot be looked up and
     *         started POSIX-style at all
     */
    public void loadBinary(final FFmpegLoadBinaryResponseHandler handler) throws FFmpegNotSupportedException {
        if (File.separatorChar != '/' || File.pathSeparatorChar != ':') {
            throw new FFmpegNotSupportedException("ffmpeg cannot be run on this platform");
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
                            handler.onFailure();
                        }
                    });
                }
            }
        }, "ffmpeg-load");
        t.start();
    }

    /**
     * Runs ffmpeg with args in a background process: handler.onStart() first, onProgress(line) for
     * each line it prints, onSuccess(output) if it exits with 0 or onFailure(output) if not (or if it
     * cannot start), then onFinish().
     *
     * @throws FFmpegCommandAlreadyRunningException while an earlier command is still running
     */
    public void execute(String[] args, final FFmpegExecuteResponseHandler handler) throws FFmpegCommandAlreadyRunningException {
        synchronized (this) {
            if (running) {
                throw new FFmpegCommandAlreadyRunningException("an ffmpeg command is already running");
            }
            running = true;
        }
        final List<String> command = new ArrayList<String>();
        command.add("ffmpeg");
        command.addAll(Arrays.asList(args));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.onStart();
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
                        synchronized (FFmpeg.this) {
                            running = false;
                        }
                        if (success) {
                            handler.onSuccess(text);
                        } else {
                            handler.onFailure(text);
                        }
                        handler.onFinish();
                    }
                });
            }
        }, "ffmpeg-execute");
        t.start();
    }

    /**
     * Starts the process and reads its merged output, line by line (ffmpeg ends its progress lines
     * with a carriage return), into output and, if given, to handler.onProgress on the main thread.
     * Returns the exit code.
     */
    private int runProcess(List<String> command, final FFmpegExecuteResponseHandler handler, StringBuilder output) throws IOException {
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

    private void emit(StringBuilder line, final FFmpegExecuteResponseHandler handler, StringBuilder output) {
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
                    handler.onProgress(text);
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
