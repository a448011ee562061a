// Stand-in for the AdFit SDK (Kakao), which can't be had here: only the members this project calls.
package com.kakao.adfit.support

import android.app.KeyguardManager
import android.content.Context
import android.graphics.Rect
import android.hardware.input.InputManager
import android.os.Build
import android.os.PowerManager
import android.view.View
import kotlin.math.min

/** How much of a view is on screen. */
object ExposureCalculator {
    /**
     * The share of the view's area that is on screen, from 0 to 1. It is 0 when the visible part is
     * narrower than minWidth or lower than minHeight (or than the view itself, if that is smaller).
     * A screenRatio above 0 caps the area counted at that share of the screen.
     */
    fun calculate(view: View, minWidth: Int, minHeight: Int, screenRatio: Float): Float {
        if (!view.isShown || view.width <= 0 || view.height <= 0) return 0f
        val visible = Rect()
        if (!view.getGlobalVisibleRect(visible)) return 0f
        if (visible.width() < min(minWidth, view.width) || visible.height() < min(minHeight, view.height)) return 0f
        var area = view.width.toFloat() * view.height
        if (screenRatio > 0f) {
            val metrics = view.resources.displayMetrics
            area = min(area, metrics.widthPixels.toFloat() * metrics.heightPixels * screenRatio)
        }
        return min(visible.width().toFloat() * visible.height() / area, 1f)
    }
}

/** The visible share of a view, as ExposureCalculator measures it with no minimum size. */
object ViewableInspector {
    /**
     * Other apps' windows can't be seen from here; the system lets them cover a view only up to
     * overlayMaxAlpha, so they don't change the ratio.
     */
    fun getViewableRatio(view: View, overlayMaxAlpha: Float): Float {
        return ExposureCalculator.calculate(view, 0, 0, 0f)
    }
}

object ViewableCheck {
    /** The highest opacity the system allows another app's overlay over this one (Android 12 on), else 1. */
    fun getOverlayLayerMaxAlpha(context: Context): Float {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return 1f
        return context.getSystemService(InputManager::class.java)?.maximumObscuringOpacityForTouch ?: 1f
    }
}

object DeviceUtils {
    fun isScreenOn(context: Context): Boolean =
        (context.getSystemService(Context.POWER_SERVICE) as PowerManager).isInteractive

    fun isLocked(context: Context): Boolean =
        (context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager).isKeyguardLocked
}

object DisplayUtils {
    fun dpToPx(context: Context, dp: Int): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
