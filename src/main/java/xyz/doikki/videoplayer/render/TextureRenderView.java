/*
 * A TextureView that sizes itself through AspectMeasurer and hands the Surface built on its
 * SurfaceTexture to the attached VideoPlayer. Whichever of attachPlayer and
 * onSurfaceTextureAvailable runs second passes the Surface on, so either order works. Rotation,
 * scale type and video size go into the measurer and request a layout, and onMeasure then takes
 * the measurer's width and height. Because onSurfaceTextureDestroyed returns false, the texture
 * outlives the view's detaching and release must free it.
 */
package xyz.doikki.videoplayer.render;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import androidx.annotation.NonNull;

import app.render.AspectMeasurer;
import app.render.RenderView;
import media.video.player.core.VideoPlayer;

@SuppressLint("ViewConstructor")
public class TextureRenderView extends TextureView implements RenderView, TextureView.SurfaceTextureListener {

    /**
     * Keeps rotation, scale type and video size between measures; onMeasure reads its result.
     */
    private final AspectMeasurer mMeasurer = new AspectMeasurer();
    /**
     * Kept from the first texture that arrives, so it can be put back when the view gets a new
     * one.
     */
    private SurfaceTexture mSurfaceTexture;
    private Surface mSurface;
    private VideoPlayer mPlayer;

    public TextureRenderView(Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void attachPlayer(@NonNull VideoPlayer player) {
        // If the Surface already exists the player gets it now; otherwise
        // onSurfaceTextureAvailable hands it over later.
        mPlayer = player;
        if (mSurface != null) {
            player.setSurface(mSurface);
        }
    }

    @Override
    public void setVideoRotation(int degree) {
        mMeasurer.setRotation(degree);
        // Turns the view itself as well, while the measurer swaps width and height for a quarter
        // turn, as RenderTest's 270 case shows.
        setRotation(degree);
    }

    @Override
    public void setScaleType(int screenScaleType) {
        mMeasurer.setScaleType(screenScaleType);
        requestLayout();
    }

    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {
        // Zero or negative sizes are ignored, so an unknown video keeps the previous size and
        // layout.
        if (videoWidth > 0 && videoHeight > 0) {
            mMeasurer.setVideoSize(videoWidth, videoHeight);
            requestLayout();
        }
    }

    @Override
    public void release() {
        // The Surface goes first, then the texture it was built on; both are nulled, so a second
        // release does nothing.
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measurer returns width then height, e.g. 1080 by 607 for 1920x1080 video in exact
        // 1080 square specs at scale type 0.
        int[] size = mMeasurer.doMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(size[0], size[1]);
    }

    @Override
    public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surfaceTexture, int width, int height) {
        // A texture kept from before replaces the new one, so the player keeps drawing into the
        // same Surface; only the first texture creates a Surface.
        if (mSurfaceTexture != null) {
            setSurfaceTexture(mSurfaceTexture);
        } else {
            mSurfaceTexture = surfaceTexture;
            mSurface = new Surface(surfaceTexture);
            if (mPlayer != null) {
                mPlayer.setSurface(mSurface);
            }
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surfaceTexture) {
        // False leaves the SurfaceTexture alive, so it can be put back in
        // onSurfaceTextureAvailable; release frees it later.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surfaceTexture) {
    }
}
