/*
 * The player contract render views use: it takes the output Surface.
 */
package media.video.player.core;

import android.view.Surface;

public abstract class VideoPlayer {

    public abstract void setSurface(Surface surface);
}
