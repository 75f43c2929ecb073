package com.briterio.intake.view.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * A row of dots, one per page, with a filled dot at the current index. The index is fractional
 * while the pager scrolls, so the filled dot slides between two pages.
 */
class PageIndicatorView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private var pageCount = 0
    private var currentIndex = 0f
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val radius = 4 * resources.displayMetrics.density

    fun setPageCount(count: Int) {
        pageCount = count
        invalidate()
    }

    fun setCurrentIndex(index: Float) {
        currentIndex = index
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val gap = radius * 4
        val left = (width - gap * (pageCount - 1)) / 2f
        val y = height / 2f

        paint.color = 0x66FFFFFF
        for (i in 0 until pageCount) {
            canvas.drawCircle(left + i * gap, y, radius, paint)
        }
        if (pageCount > 0) {
            paint.color = Color.WHITE
            canvas.drawCircle(left + currentIndex * gap, y, radius, paint)
        }
    }
}
