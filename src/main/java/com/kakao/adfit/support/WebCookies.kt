/*
 * Wraps the platform CookieManager so that cookie calls never throw to the caller. Each operation
 * catches any Throwable, drops the kinds listed in isIgnorableException, and reports the rest
 * through Reporter.
 */
package com.kakao.adfit.support

import android.util.AndroidRuntimeException
import android.webkit.CookieManager
import android.webkit.WebView
import com.kakao.adfit.report.Reporter

internal object WebCookies {

    fun enableCookies(webView: WebView) {
        try {
            CookieManager.getInstance().also { cm ->
                cm.setAcceptCookie(true)
                cm.setAcceptThirdPartyCookies(webView, true)
            }
        } catch (e: Throwable) {
            if (!e.isIgnorableException()) {
                Reporter.report(e)
            }
        }
    }

    fun getCookie(url: String): String? {
        try {
            return CookieManager.getInstance().getCookie(url)
        } catch (e: Throwable) {
            if (!e.isIgnorableException()) {
                Reporter.report(e)
            }
        }
        // Reached only when the lookup threw; a successful lookup can also return null when no
        // cookie exists for the URL.
        return null
    }

    fun setCookie(url: String, cookieValue: String?) {
        if (cookieValue.isNullOrBlank()) {
            return
        }
        try {
            CookieManager.getInstance().also { cm ->
                cm.setCookie(url, cookieValue)
                // Flushes right after each set so the cookie is persisted; flushCookies has its
                // own catch, so a flush failure is handled there.
                flushCookies()
            }
        } catch (e: Throwable) {
            if (!e.isIgnorableException()) {
                Reporter.report(e)
            }
        }
    }

    fun flushCookies() {
        try {
            CookieManager.getInstance().flush()
        } catch (e: Throwable) {
            if (!e.isIgnorableException()) {
                Reporter.report(e)
            }
        }
    }

    /**
     * These exception types are dropped without a report; every other Throwable caught by the
     * methods above is reported.
     */
    private fun Throwable.isIgnorableException(): Boolean {
        return this is AndroidRuntimeException
                || this is ClassNotFoundException
                || this is UnsatisfiedLinkError
    }
}
