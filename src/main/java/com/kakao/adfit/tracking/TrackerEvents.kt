/*
 * Sorts a JSON array of type/url event objects into one URL list per event type. The no-argument
 * constructor leaves every list empty.
 */
package com.kakao.adfit.tracking

import org.json.JSONArray
import org.json.JSONObject
import java.util.Locale

internal class TrackerEvents() {
    /**
     * Delegating to this() runs the property initializers first, so the lists exist before they
     * are filled.
     */
    constructor(events: JSONArray) : this() {
        val length = events.length()
        if (length > 0) {
            for (i in 0 until length) {
                val item = events.optJSONObject(i) ?: continue
                // Entries without a type or url are skipped, since optString with a null fallback
                // returns null.
                val type = item.optString("type", null) ?: continue
                val url = item.optString("url", null) ?: continue
                // Matching ignores case under English rules, so "CLICK" counts as click; unknown
                // types are dropped.
                when (type.lowercase(Locale.ENGLISH)) {
                    "rendered" -> renderedUrls.add(url)
                    "viewable" -> viewableUrls.add(url)
                    "expose" -> exposeUrls.add(url)
                    "click" -> clickUrls.add(url)
                    "hide" -> hideUrls.add(url)
                }
            }
        }
    }

    // rendered 트래킹 URL
    val renderedUrls = ArrayList<String>()

    // viewable 트래킹 URL
    val viewableUrls = ArrayList<String>()

    // expose 트래킹 URL
    private val exposeUrls = ArrayList<String>()

    // 클릭 트래킹 URL
    val clickUrls = ArrayList<String>()

    // 비노출 트래킹 URL
    val hideUrls = ArrayList<String>()
}
