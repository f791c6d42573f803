/*
 * Computes the width and height a video surface should take inside a parent's measure specs, from
 * the video size, a numeric scale mode and a rotation. Callers set these three through the setters
 * or the public fields, then call doMeasure while measuring. A zero video size returns the
 * parent's sizes, and any unknown mode falls back to the fit-inside rule.
 */
package app.render;

import android.view.View;

public class AspectMeasurer {

    public int mVideoWidth, mVideoHeight;
    public int mScaleType;
    public int mRotation;

    /**
     * 处理测量，得到任意角度的宽高
     */
    public int[] doMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Quarter turns swap the specs, so the result is sized for the unrotated video.
        if (mRotation == 90 || mRotation == 270) {
            final int tempSpec = widthMeasureSpec;
            widthMeasureSpec = heightMeasureSpec;
            heightMeasureSpec = tempSpec;
        }
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        // Returning early here also keeps the divisions below from dividing by zero.
        if (mVideoHeight == 0 || mVideoWidth == 0) {
            return new int[]{width, height};
        }
        int w;
        int h;
        switch (mScaleType) {
            case 0:
            default: {
                // Cross-multiplying compares aspect ratios: parent 1080x1920 with video 1920x1080
                // gives 3686400 > 1166400, so the result is w=1080, h=607.
                if (mVideoWidth * height < width * mVideoHeight) {
                    w = height * mVideoWidth / mVideoHeight;
                    h = height;
                } else if (mVideoWidth * height > width * mVideoHeight) {
                    w = width;
                    h = width * mVideoHeight / mVideoWidth;
                } else {
                    w = width;
                    h = height;
                }
                break;
            }
            case 5: {
                // 按比例铺满，超出部分裁剪
                if (width * mVideoHeight >= mVideoWidth * height) {
                    w = width;
                    h = width * mVideoHeight / mVideoWidth;
                } else {
                    w = height * mVideoWidth / mVideoHeight;
                    h = height;
                }
                break;
            }
            case 2: {
                // 4:3
                final int standardHeight = width / 4 * 3;
                if (height <= standardHeight) {
                    w = height / 3 * 4;
                    h = height;
                } else {
                    w = width;
                    h = standardHeight;
                }
                break;
            }
            case 1: {
                // 16:9
                final int standardHeight = width / 16 * 9;
                if (height <= standardHeight) {
                    w = height / 9 * 16;
                    h = height;
                } else {
                    w = width;
                    h = standardHeight;
                }
                break;
            }
            case 3: {
                // 直接返回父布局给出的测量规格
                w = widthMeasureSpec;
                h = heightMeasureSpec;
                break;
            }
            case 4: {
                w = mVideoWidth;
                h = mVideoHeight;
                break;
            }
        }
        return new int[]{w, h};
    }
    public void setScaleType(int scaleType) {
        this.mScaleType = scaleType;
    }

    public void setRotation(int rotation) {
        this.mRotation = rotation;
    }

    public void setVideoSize(int videoWidth, int videoHeight) {
        this.mVideoWidth = videoWidth;
        this.mVideoHeight = videoHeight;
    }
}
