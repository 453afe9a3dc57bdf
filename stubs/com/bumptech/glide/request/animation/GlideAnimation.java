// Stand-in for Glide 3's GlideAnimation: handed to a target with its resource. This loader applies
// no animation to targets, so it passes null.
package com.bumptech.glide.request.animation;

public interface GlideAnimation<R> {
}
