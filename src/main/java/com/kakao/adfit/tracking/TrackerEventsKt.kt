/*
 * Builds TrackerEvents from the object's "events" array, or empty lists when the array is absent.
 */
package com.kakao.adfit.tracking

import org.json.JSONObject

internal fun createEmptyTrackerEvents(): TrackerEvents {
    return TrackerEvents()
}

internal fun JSONObject.parseTrackerEvents(): TrackerEvents {
    return optJSONArray("events")?.let { TrackerEvents(it) }
        ?: createEmptyTrackerEvents()
}
