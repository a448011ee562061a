/*
 * Computes a view's measured size so its width-to-height ratio matches a configured value, within
 * optional maximum sizes. The owning view forwards its measure specs to onMeasure and reads
 * measuredWidth and measuredHeight afterward. Changing ratio or a maximum requests a new layout.
 * The screen's display metrics, known only while the view is attached, bound the width.
 */
package com.kakao.adfit.support

import android.util.DisplayMetrics
import android.view.Display
import android.view.View
import kotlin.math.min

internal class AspectRatioMeasurer @JvmOverloads constructor(
    private val view: View,
    ratio: Float = 16f / 9f,
    maxWidth: Int = 0,
    maxHeight: Int = 0,
) {
    private var display: Display? = null
    private val metrics = DisplayMetrics()

    var ratio: Float = ratio
        set(value) {
            if (field != value) {
                field = value
                view.requestLayout()
            }
        }

    var maxWidth: Int = maxWidth
        set(value) {
            if (field != value) {
                field = value
                view.requestLayout()
            }
        }

    var maxHeight: Int = maxHeight
        set(value) {
            if (field != value) {
                field = value
                view.requestLayout()
            }
        }

    /**
     * Both measured values hold MeasureSpec-encoded integers, not raw pixel sizes.
     */
    var measuredWidth: Int = 0
        private set
    var measuredHeight: Int = 0
        private set

    init {
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                display = v.display
            }

            override fun onViewDetachedFromWindow(v: View) {
                display = null
            }
        })
    }

    fun setMaxSize(width: Int, height: Int) {
        maxWidth = width
        maxHeight = height
    }

    private fun setMeasuredDimension(width: Int, height: Int) {
        measuredWidth = width
        measuredHeight = height
    }

    fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = View.MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = View.MeasureSpec.getMode(heightMeasureSpec)
        // Two exact specs are passed through unchanged.
        if (widthMode == View.MeasureSpec.EXACTLY && heightMode == View.MeasureSpec.EXACTLY) {
            setMeasuredDimension(widthMeasureSpec, heightMeasureSpec)
            return
        }

        // Calculate maximum size
        val maxWidth = resolveSpec(widthMeasureSpec, widthMode, maxWidth)
        val maxHeight = resolveSpec(heightMeasureSpec, heightMode, maxHeight)
        val ratio = ratio
        // A ratio of zero or less disables ratio sizing, leaving only the capped specs.
        if (ratio <= 0) {
            setMeasuredDimension(maxWidth, maxHeight)
            return
        }

        // Calculate with ratio
        val display = display
        if (display == null) {
            setMeasuredDimension(maxWidth, maxHeight)
            return
        }

        display.getMetrics(metrics)
        // Width starts from the shorter screen side, then is capped by the available width unless
        // the width mode is unspecified.
        var width = min(metrics.widthPixels, metrics.heightPixels)
        if (widthMode != View.MeasureSpec.UNSPECIFIED) {
            width = min(width, View.MeasureSpec.getSize(maxWidth))
        }
        if (width <= 0) {
            width = View.MeasureSpec.getSize(maxWidth)
            if (width <= 0) {
                setMeasuredDimension(maxWidth, maxHeight)
                return
            }
        }

        // Rounded to nearest: width 600 at 16/9 gives 600 / 1.778 + 0.5 = 338.
        var height = (width / ratio + 0.5f).toInt()
        if (heightMode != View.MeasureSpec.UNSPECIFIED) {
            val heightMax = View.MeasureSpec.getSize(maxHeight)
            // If height overflows its cap, width is recomputed from it: a 300 cap at 16/9 gives
            // width 533.
            if (height > heightMax) {
                height = heightMax
                width = (height * ratio + 0.5f).toInt()
            }
        }

        // Exact dimensions keep the parent's spec; computed ones are returned as EXACTLY specs.
        setMeasuredDimension(
            if (widthMode == View.MeasureSpec.EXACTLY)
                maxWidth
            else
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            if (heightMode == View.MeasureSpec.EXACTLY)
                maxHeight
            else
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        )
    }

    /**
     * A positive maximum turns a non-exact spec into AT_MOST of the smaller size: AT_MOST 1000
     * with max 600 gives AT_MOST 600, and UNSPECIFIED gives AT_MOST 600. A maximum of zero or less
     * leaves the spec unchanged.
     */
    private fun resolveSpec(spec: Int, mode: Int, specSize: Int): Int {
        return if (specSize > 0 && mode != View.MeasureSpec.EXACTLY) {
            val width = when (mode) {
                View.MeasureSpec.UNSPECIFIED -> specSize
                else -> min(specSize, View.MeasureSpec.getSize(spec))
            }
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST)
        } else {
            spec
        }
    }
}
