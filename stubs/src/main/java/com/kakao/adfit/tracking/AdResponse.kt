// Stand-in for the AdFit SDK (Kakao), which can't be had here: only the members this project calls.
package com.kakao.adfit.tracking

import org.json.JSONObject

/** A parsed ad response: the raw JSON, the request's id, its ads and options. */
class AdResponse<T>(val raw: String, val id: String, val ads: List<T>, val options: AdOptions?)

/** A response's "options" object. */
class AdOptions(val json: JSONObject)

/** The object under name as AdOptions, or null when there is none. */
fun JSONObject.parse(name: String): AdOptions? = optJSONObject(name)?.let { AdOptions(it) }
