package bravetor.moviemaker.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.google.android.a.d.g;
import com.google.android.a.f.h;
import com.google.android.a.f.i;
import com.google.android.a.f.k;
import com.google.android.a.j;
import com.google.android.a.m;
import com.google.android.a.u;

/**
 * A {@link VideoPlayer.BuilderCallback} that builds renderers for playback.
 */
public class PlayerBuilder implements VideoPlayer.BuilderCallback {

    private final Context context;
    private final String userAgent;
    private final Uri uri;

    public PlayerBuilder(Context context, String userAgent, Uri uri) {
        this.context = context;
        this.userAgent = userAgent;
        this.uri = uri;
    }

    @Override
    public void buildRenderers(VideoPlayer player) {
        Handler mainHandler = player.getHandler();
        h allocator = new h(65536);

        // Build the video and audio renderers.
        i trackSelector = new i(mainHandler, null);

        // The video and audio renderers share this one source, so both read the same uri through
        // the same allocator.
        g extractorSampleSource = new g(uri,
                new k(context, trackSelector, userAgent), allocator, 16 * 1024 * 1024);

        // 视频解码渲染器
        m videoRenderer = new m(extractorSampleSource, null,
                true, 1, 5000L, null, mainHandler, player, 50);

        // 音频解码渲染器
        j audioRenderer = new j(extractorSampleSource, null, true,
                mainHandler, player, com.google.android.a.a.a.a(context));


        // Video must be at index 0 and audio at index 1. Slot 2 stays null, and onRenderersBuilt
        // fills it.
        u[] renderers = new u[3];
        renderers[0] = videoRenderer;
        renderers[1] = audioRenderer;
        player.onRenderersBuilt(renderers, trackSelector);


    }

    @Override
    public void cancel() {
        // Do nothing.
    }

}
