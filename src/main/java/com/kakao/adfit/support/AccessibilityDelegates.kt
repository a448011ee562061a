/*
 * Provides one shared accessibility delegate that reports clickable views with the Button class
 * name, so accessibility services present them as buttons.
 */
package com.kakao.adfit.support

import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.Button

internal object AccessibilityDelegates {
    val accessibilityDelegate = object : View.AccessibilityDelegate() {
        override fun onInitializeAccessibilityNodeInfo(
            host: View,
            info: AccessibilityNodeInfo
        ) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            if (info.isClickable) {
                info.setClassName(Button::class.java.name)
            }
        }
    }
}
