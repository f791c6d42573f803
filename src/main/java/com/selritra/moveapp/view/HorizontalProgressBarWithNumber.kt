/*
 * A horizontal ProgressBar that draws its progress as a whole percentage, centred over the bar in
 * black 10sp text.
 */
package com.selritra.moveapp.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.ProgressBar

class HorizontalProgressBarWithNumber(context: Context, attrs: AttributeSet?) :
    ProgressBar(context, attrs, android.R.attr.progressBarStyleHorizontal) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        textSize = 10 * resources.displayMetrics.scaledDensity
        textAlign = Paint.Align.CENTER
    }

    @Synchronized
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Integer division: progress 37 of max 200 gives 18; max 0 shows 0 instead of dividing by
        // zero.
        val percent = if (max > 0) progress * 100 / max else 0
        // Ascent is negative, so subtracting half of descent plus ascent lowers the baseline until
        // the text sits in the middle.
        val y = height / 2f - (paint.descent() + paint.ascent()) / 2
        canvas.drawText("$percent%", width / 2f, y, paint)
    }
}
