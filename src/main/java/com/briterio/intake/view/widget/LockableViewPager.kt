package com.briterio.intake.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

/**
 * A ViewPager whose swiping can be switched off; pages then change only through setCurrentItem.
 */
class LockableViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {

    private var pagingEnabled = true

    fun setPagingEnabled(enabled: Boolean) {
        pagingEnabled = enabled
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return pagingEnabled && super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return pagingEnabled && super.onTouchEvent(ev)
    }
}
