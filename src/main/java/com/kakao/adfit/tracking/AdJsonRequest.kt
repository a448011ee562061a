/*
 * Volley GET request that turns an ad server's JSON reply into an AdResponse holding the ads that
 * the caller's factory builds. parseNetworkResponse decodes the body using the header charset and
 * hands it to parseResponse. parseResponse checks the status, the id and the ads array, and any
 * parsing failure comes back as an AdParseError. The error listener passed to the superclass
 * forwards parse errors with their own code and options, and maps every other failure to
 * HTTP_FAILED. Caching is turned off and a single 3-second attempt is configured.
 */
package com.kakao.adfit.tracking

import com.kakao.adfit.ads.AdError
import com.kakao.adfit.ads.AdParseError
import com.kakao.adfit.common.volley.Request
import com.kakao.adfit.common.volley.Response
import com.kakao.adfit.common.volley.ServerError
import com.kakao.adfit.http.HttpHeaderParser
import com.kakao.adfit.network.DefaultRetryPolicy
import com.kakao.adfit.network.NetworkResponse
import com.kakao.adfit.network.RetryPolicy
import com.kakao.adfit.support.AdLog
import org.json.JSONObject
import java.io.UnsupportedEncodingException
import kotlin.math.min

internal open class AdJsonRequest<T : AdTrackingSource>(
    url: String,
    private val createOrNull: (JSONObject) -> T?,
    private val maxAdCount: Int,
    private val onResponse: (res: AdResponse<T>) -> Unit,
    onError: (errorCode: Int?, errorMessage: String, options: AdOptions?) -> Unit,
) : Request<AdResponse<T>>(
    Method.GET, url,
    Response.ErrorListener { error ->
        if (error is AdParseError) { // JSON 파싱 관련 에러
            // Parse errors keep their own code and message, plus, for NO_AD, the server's options
            // object.
            onError(error.errorCode, error.message!!, error.options)
        } else { // 기타 에러(네트워크/타임아웃/etc)
            // 에러 코드를 명시적으로 처리하기 위해 errorCode 를 지정하여 반환함
            onError(AdError.HTTP_FAILED.errorCode, "response error[$error]", null)
            // The 400 and 403 cases only add a log hint; the caller has already received
            // HTTP_FAILED from the line above.
            if (error is ServerError) {
                when (error.networkResponse?.statusCode) {
                    400 -> AdLog.error("Check your client ID, please.")
                    403 -> AdLog.error("Check your package name and client ID, please.")
                }
            }
        }
    }
) {
    init {
        // Caching is disabled so every load goes to the server; in Volley's argument order the 0
        // and 0f below are the retry count and the backoff multiplier.
        setShouldCache(false)
        // 타임 아웃 3초
        setRetryPolicy(DefaultRetryPolicy(3_000, 0, 0f))
    }

    // Declared final so no subclass override can run from the init block before the subclass is
    // initialized.
    final override fun setRetryPolicy(retryPolicy: RetryPolicy): Request<*> {
        return super.setRetryPolicy(retryPolicy)
    }

    override fun parseNetworkResponse(response: NetworkResponse): Response<AdResponse<T>> {
        try {
            // If the header charset raises UnsupportedEncodingException, the bytes are decoded
            // with Kotlin's default String(ByteArray), which is UTF-8.
            val jsonString = try {
                response.data.toString(
                    charset(
                        HttpHeaderParser.parseCharset(response.headers)
                    )
                )
            } catch (ex: UnsupportedEncodingException) {
                String(response.data)
            }
            val parsedResponse = parseResponse(jsonString)
            return Response.success(parsedResponse, HttpHeaderParser.parseCacheHeaders(response))
        } catch (ex: AdParseError) { // JSON 파싱 관련 에러
            // AdParseError is passed through unchanged so its code and options reach the error
            // listener.
            return Response.error(ex)
        } catch (ex: Exception) { // JSON 파싱 관련 외 에러
            // Any other exception, such as a JSONException from malformed text, is reported as
            // INVALID_AD with the exception text.
            return Response.error(AdParseError(AdError.INVALID_AD, "response parsing error[$ex]"))
        }
    }

    override fun deliverResponse(response: AdResponse<T>) {
        // Only successfully parsed responses arrive here; failures go through the error listener
        // instead.
        onResponse(response)
    }

    // json parsing 및 광고 여부 파악
    @Throws(AdParseError::class)
    private fun parseResponse(jsonString: String): AdResponse<T> {
        val json = JSONObject(jsonString)
        val statusString = json.optString("status")
        // Only "OK" continues. "NO_AD" throws NO_AD with the options, a missing status throws "No
        // status" because optString returns an empty string, and any other text is quoted in the
        // message.
        if (statusString != "OK") {
            // 광고 없음
            if (statusString == "NO_AD") {
                val options = json.parse("options")
                throw AdParseError(AdError.NO_AD, "No AD", options)
            }
            if (statusString.isNullOrBlank()) {
                throw AdParseError(AdError.INVALID_AD, "No status")
            } else {
                throw AdParseError(
                    AdError.INVALID_AD,
                    "Invalid status: [status = $statusString]"
                )
            }
        }

        /*
        * 광고 요청별 식별 ID
        * */
        val id = json.optString("id")
        // optString yields an empty string for an absent id, so both missing and blank ids fail
        // here.
        if (id.isNullOrBlank()) {
            throw AdParseError(
                AdError.INVALID_AD,
                "No id"
            )
        }

        // ad
        val adArray = json.optJSONArray("ads")
        if (adArray == null) { // 응답 데이터는 ok 인데, 광고 Array 자체가 없음
            throw AdParseError(
                AdError.INVALID_AD,
                "No ads"
            )
        }
        val adCount = adArray.length()
        if (adCount <= 0) { // 응답 데이터는 ok 인데, 광고 Array 는 있으나 요소가 없음
            throw AdParseError(
                AdError.INVALID_AD,
                "Empty ads"
            )
        }

        // 최대 광고 개수와 배열 개수 중 최소값으로 리스트 크기 할당
        val adList = ArrayList<T>(min(maxAdCount, adCount))
        // Non-object entries and entries that createOrNull rejects are skipped rather than failing
        // the request. maxAdCount only sets the initial capacity: with maxAdCount 2 and 5 valid
        // entries, all 5 are added.
        for (i in 0 until adCount) {
            val adObject = adArray.optJSONObject(i) ?: continue
            val ad = createOrNull(adObject) ?: continue
            adList.add(ad)
        }

        // 응답 데이터는 ok 인데, 광고 데이터가 전혀 없음
        if (adList.isEmpty()) {
            // Reached when every entry was skipped, for example ads = [1, "x"]; the raw array is
            // included in the message.
            throw AdParseError(
                AdError.INVALID_AD,
                "Invalid ads: [ads = $adArray]"
            )
        }

        // options
        val options = json.parse("options")
        // The raw JSON text is kept along with the id, the parsed ads and the options.
        return AdResponse(jsonString, id, adList, options)
    }
}
