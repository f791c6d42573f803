package app.render;

import android.view.View;

import androidx.annotation.NonNull;

import media.video.player.core.VideoPlayer;

/**
 * 播放画面的抽象，可自行扩展
 */
public interface RenderView {

    /**
     * 获取实际的view
     */
     View getView();

    /**
     * 绑定播放器
     */
     void attachPlayer(@NonNull VideoPlayer player);

    /**
     * 设置视频旋转角度
     */
     void setVideoRotation(int degree);

    /**
     * 设置画面缩放的方式
     * @param screenScaleType 缩放方式
     */
     void setScaleType(int screenScaleType);

    /**
     * 设置视频大小，用于适配视频宽高
     * @param videoWidth 视频宽度
     * @param videoHeight 视频高度
     */
     void setVideoSize(int videoWidth, int videoHeight);

    /**
     * 释放
     */
     void release();
}
