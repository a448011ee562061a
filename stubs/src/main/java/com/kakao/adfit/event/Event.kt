// Stand-in for the AdFit SDK (Kakao), which can't be had here: only the members this project calls.
package com.kakao.adfit.event

import org.json.JSONObject

/** A reported event. */
class Event(val eventId: String, val timestamp: Long, val message: String?) {
    fun toJsonObject(): JSONObject = JSONObject()
        .put("event_id", eventId)
        .put("timestamp", timestamp)
        .putOpt("message", message)

    companion object {
        /** Null when the object has no event id. */
        @JvmStatic
        fun fromJsonObject(json: JSONObject): Event? {
            val eventId = json.optString("event_id")
            if (eventId.isEmpty()) return null
            return Event(eventId, json.optLong("timestamp"), json.optString("message").takeIf { json.has("message") })
        }
    }
}
