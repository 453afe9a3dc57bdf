package bravetor.moviemaker.util;

import java.util.Locale;

/**
 * ffmpeg argument arrays (without the leading "ffmpeg") for the video screen. Every output is a
 * 480×480 H.264 mp4 in yuv420p at 25 frames per second, so players can show it.
 */
public class FfmpegCommands {

    /**
     * The 480×480 theme frame, a PNG whose transparent parts let the video through.
     */
    public static String frameImagePath = FilePaths.getImageDir() + "/frame.png";

    /**
     * The 480×480 filter overlay, a PNG laid over the whole video with its own transparency.
     */
    public static String overlayImagePath = FilePaths.getImageDir() + "/overlay.png";

    private static final String SIZE = "480";

    private static String seconds(float value) {
        return String.format(Locale.US, "%.3f", value);
    }

    /**
     * Shows each of the count images (pattern e.g. "/dir/%d.jpg", numbered from 0) for
     * secondsPerFrame seconds, fitted into 480×480; the video lasts count × secondsPerFrame.
     */
    public static String[] createSlideCommand(int count, float secondsPerFrame, String pattern, String out) {
        return new String[]{
                "-y",
                "-framerate", "1/" + seconds(secondsPerFrame),
                "-start_number", "0",
                "-i", pattern,
                "-vf", "scale=" + SIZE + ":" + SIZE + ":force_original_aspect_ratio=decrease,"
                + "pad=" + SIZE + ":" + SIZE + ":(ow-iw)/2:(oh-ih)/2,setsar=1,fps=25",
                "-t", seconds(count * secondsPerFrame),
                "-c:v", "libx264",
                "-preset", "veryfast",
                "-pix_fmt", "yuv420p",
                "-movflags", "+faststart",
                out
        };
    }

    /**
     * Lays the theme frame (frameImagePath) over the video; any audio is kept.
     */
    public static String[] themeCommand(String in, String out) {
        return overlayCommand(in, frameImagePath, out);
    }

    /**
     * Lays the filter overlay (overlayImagePath) over the video; any audio is kept.
     */
    public static String[] filterCommand(String in, String out) {
        return overlayCommand(in, overlayImagePath, out);
    }

    private static String[] overlayCommand(String in, String image, String out) {
        return new String[]{
                "-y",
                "-i", in,
                "-i", image,
                "-filter_complex", "[0:v]scale=" + SIZE + ":" + SIZE + ",setsar=1[base];"
                + "[1:v]scale=" + SIZE + ":" + SIZE + "[top];"
                + "[base][top]overlay=0:0,format=yuv420p[v]",
                "-map", "[v]",
                "-map", "0:a?",
                "-c:v", "libx264",
                "-preset", "veryfast",
                "-pix_fmt", "yuv420p",
                "-c:a", "copy",
                "-movflags", "+faststart",
                out
        };
    }

    /**
     * Replaces the video's sound with the audio file, encoded as AAC; the video is copied. The
     * result lasts as long as the video: longer audio is cut, shorter audio ends in silence.
     */
    public static String[] addAudioCommand(String video, String audio, String out) {
        return new String[]{
                "-y",
                "-i", video,
                "-i", audio,
                "-map", "0:v:0",
                "-map", "1:a:0",
                "-c:v", "copy",
                "-c:a", "aac",
                "-b:a", "128k",
                "-af", "apad",
                "-shortest",
                "-movflags", "+faststart",
                out
        };
    }
}
