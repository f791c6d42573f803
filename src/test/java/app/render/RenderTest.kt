/*
 * Checks AspectMeasurer's size for each scale type and rotation, that TextureRenderView measures
 * through it and gives its Surface to an attached player, and that DebugLog writes only while
 * sDebug is set. measure builds a fresh measurer for each case, so no state carries between
 * asserts.
 */
package app.render

import android.graphics.SurfaceTexture
import android.view.Surface
import android.view.TextureView
import android.view.View.MeasureSpec
import org.robolectric.RuntimeEnvironment
import app.debug.DebugLog
import media.video.player.core.VideoPlayer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class RenderTest {
    /**
     * Exact 1080 and 1920 pixel specs give the parent's size.
     */
    private val spec1080 = MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY)
    private val spec1920 = MeasureSpec.makeMeasureSpec(1920, MeasureSpec.EXACTLY)

    /**
     * Setters run as scale, rotation, then video size; width and height default to an exact 1080
     * square.
     */
    private fun measure(scale: Int, w: Int, h: Int, rotation: Int = 0, width: Int = spec1080, height: Int = spec1080) =
        AspectMeasurer().apply { setScaleType(scale); setRotation(rotation); setVideoSize(w, h) }.doMeasure(width, height)

    @Test
    fun doMeasureFollowsEachScaleType() {
        // Scale 0 fits the video inside the parent: 1920x1080 gives 1080 wide and 1080*1080/1920 =
        // 607 high, a tall video flips that, and a square one fills the square.
        assertArrayEquals(intArrayOf(1080, 607), measure(0, 1920, 1080))
        assertArrayEquals(intArrayOf(607, 1080), measure(0, 1080, 1920))
        assertArrayEquals(intArrayOf(1080, 1080), measure(0, 500, 500))
        // Type 5 keeps 1920x1080 even though it exceeds the 1080 parent.
        assertArrayEquals(intArrayOf(1920, 1080), measure(5, 1920, 1080))
        // Type 2 gives 810 high, which is 1080*3/4, for 1080 wide.
        assertArrayEquals(intArrayOf(1080, 810), measure(2, 1920, 1080))
        // Type 1 gives 603 high for the same 1080 width.
        assertArrayEquals(intArrayOf(1080, 603), measure(1, 1920, 1080))
        // Type 3 returns the incoming specs unchanged, mode bits included, not plain pixel sizes.
        assertArrayEquals(intArrayOf(spec1080, spec1080), measure(3, 1920, 1080))
        // Type 4 leaves a 640x360 video at its own size inside the 1080 square.
        assertArrayEquals(intArrayOf(640, 360), measure(4, 640, 360))
    }

    @Test
    fun doMeasureSwapsSpecsWhenTurnedAndKeepsParentSizeForUnknownVideo() {
        // An unknown 0x0 video keeps the parent's size; at 270 degrees the specs swap, so 1080 by
        // 1920 becomes 1920 by 1080.
        assertArrayEquals(intArrayOf(1920, 1080), measure(0, 0, 0, 270, spec1080, spec1920))
        assertArrayEquals(intArrayOf(1080, 1920), measure(0, 0, 0, 0, spec1080, spec1920))
    }

    @Test
    fun textureRenderViewMeasuresByVideoSizeAndHandsSurfaceToPlayer() {
        // The factory's view follows the same rules: 1920x1080 in a 1080 square measures 1080 by
        // 607.
        val render = TextureRenderViewFactory.create().createRenderView(RuntimeEnvironment.getApplication())
        render.setVideoSize(1920, 1080)
        render.view.measure(spec1080, spec1080)
        assertEquals(1080, render.view.measuredWidth)
        assertEquals(607, render.view.measuredHeight)
        var surface: Surface? = null
        render.attachPlayer(object : VideoPlayer() {
            override fun setSurface(s: Surface) {
                surface = s
            }
        })
        (render.view as TextureView).surfaceTextureListener!!.onSurfaceTextureAvailable(SurfaceTexture(0), 1080, 607)
        assertNotNull(surface)
        // Frees the Surface and the SurfaceTexture made above.
        render.release()
    }

    @Test
    fun debugLogLogsOnlyWhenEnabled() {
        // sDebug is static, so it is switched off first whatever ran before; only the second
        // message may reach the DebugLog tag.
        DebugLog.sDebug = false
        DebugLog.log("hidden")
        DebugLog.sDebug = true
        DebugLog.log("shown")
        assertEquals(listOf("shown"), ShadowLog.getLogsForTag("DebugLog").map { it.msg })
    }
}
