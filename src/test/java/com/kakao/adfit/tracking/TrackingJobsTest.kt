/*
 * Checks the package's tracking and ad-request code under Robolectric, with AdServerRule recording
 * the tracking GETs each test sends. Tracker events are parsed from a JSON array,
 * TrackingCallbacks pings those URLs, AdJsonRequest turns a response body into ads or an error
 * code, and the AdViewContract defaults keep extras and forward listener calls. The receive helper
 * feeds a body through parseNetworkResponse and then through whichever deliver method the parsed
 * result picks, as the request queue would. The fields response and error hold what the last
 * request delivered. Each test builds fresh requests, and the error test clears error before each
 * body.
 */
package com.kakao.adfit.tracking

import adserver.AdServerRule
import android.util.Log
import com.kakao.adfit.ads.AdListener
import com.kakao.adfit.common.volley.ServerError
import com.kakao.adfit.network.NetworkResponse
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class TrackingJobsTest {
    @get:Rule
    val server = AdServerRule()

    /** An ad as the SDK's ad classes hold one: its tracker events. */
    internal class Ad(override val tracker: TrackerEvents) : AdTrackingSource

    /**
     * Set only by adRequest's success callback, so it stays null in a test where every request
     * fails, which the last assertion of the error test relies on.
     */
    private var response: AdResponse<Ad>? = null
    /**
     * Code, message and options of the last delivered failure; the code is nullable.
     */
    private var error: Triple<Int?, String, AdOptions?>? = null

    /**
     * Each call builds a new request. Its parser lambda turns an ad object that has an "events"
     * key into an Ad and returns null for any other object, which is how ads without events drop
     * out of the result. The two last lambdas only record what is delivered.
     */
    private fun adRequest(): AdJsonRequest<Ad> = AdJsonRequest(
        "https://compass.ad-vendor.example/adfit/ad",
        { json -> if (json.has("events")) Ad(json.parseTrackerEvents()) else null },
        3,
        { response = it },
        { code, message, options -> error = Triple(code, message, options) },
    )

    /** What the request queue does with the answer that arrived for a request. */
    private fun AdJsonRequest<Ad>.receive(body: String, charset: String = "utf-8") {
        val headers = mapOf("Content-Type" to "application/json; charset=$charset")
        // The status is always 200, so success or failure depends on the body alone. The body is
        // encoded in the charset the header names, and the raw-body check later holds only if the
        // request decodes it with that same charset, which matters for the non-ASCII title.
        val parsed = parseNetworkResponse(NetworkResponse(200, body.toByteArray(charset(charset)), headers))
        if (parsed.isSuccess) deliverResponse(parsed.result) else deliverError(parsed.error)
    }

    @Test
    fun trackerEventsSortTheUrlsByTypeInAnyCaseAndSkipThoseWithoutUrl() {
        // The array mixes a bare string, an entry without url, types in several cases and a type
        // no list takes. The expected lists show that the type is matched without case, that
        // entries lacking a url or a known type are skipped, and that a repeated rendered url is
        // kept twice.
        val events = JSONObject(
            """{"events":[{"type":"Rendered","url":"r1"},{"type":"VIEWABLE","url":"v1"},"x",{"type":"rendered"},
            {"type":"click","url":"c1"},{"type":"hide","url":"h1"},{"type":"other","url":"o1"},
            {"type":"rendered","url":"r1"}]}"""
        ).parseTrackerEvents()
        assertEquals(listOf("r1", "r1"), events.renderedUrls)
        assertEquals(listOf("v1"), events.viewableUrls)
        assertEquals(listOf("c1"), events.clickUrls)
        assertEquals(listOf("h1"), events.hideUrls)
        // An object with no "events" key gives empty lists rather than an error.
        assertEquals(emptyList<String>(), JSONObject("{}").parseTrackerEvents().renderedUrls)
    }

    @Test
    fun trackingCallbacksPingEachTrackerOnceAndHearEveryClick() {
        val ad = Ad(
            JSONObject(
                """{"events":[{"type":"rendered","url":"https://videolog.example/adfit/rendered?ad=1"},
                {"type":"hide","url":"https://videolog.example/adfit/hide?ad=1"},
                {"type":"viewable","url":"https://videolog.example/adfit/viewable?ad=1"}]}"""
            ).parseTrackerEvents()
        )
        val callbacks = TrackingCallbacks(RuntimeEnvironment.getApplication(), ad)
        var clicks = 0
        callbacks.clickCallbacks.subscribe { clicks++ }
        // Two rounds: the rendered and hide trackers must be pinged once each, while both clicks
        // still reach the subscriber, so clicks ends at 2.
        for (i in 1..2) {
            callbacks.renderedCallbacks.notifyObservers()
            callbacks.hideCallbacks.notifyObservers()
            callbacks.clickCallbacks.notifyObservers()
        }
        callbacks.viewableCallbacks.notifyObservers()
        // the pings go out one after another: a second rendered or hide ping would come before viewable
        val expected = listOf("/adfit/rendered ad=1", "/adfit/hide ad=1", "/adfit/viewable ad=1")
        // The whole received list is compared in order, so a duplicate ping or one out of order
        // never matches.
        AdServerRule.await("tracking pings $expected") {
            server.received().map { "${it.path} ${it.query}" } == expected
        }
        assertEquals(2, clicks)
    }

    @Test
    fun adJsonRequestParsesTheAdsOfAnOkResponse() {
        // Of the three entries in ads, only the first has events. The second is dropped by the
        // parser lambda and 7 is no object, so one ad remains.
        val body = """{"status":"OK","id":"req-1","options":{"refresh":60},"ads":[
            {"events":[{"type":"rendered","url":"https://videolog.example/r"}],"title":"광고"},{"title":"no events"},7]}"""
        adRequest().receive(body)
        val ads = response!!.ads
        assertEquals("req-1", response!!.id)
        assertEquals(body, response!!.raw)
        assertEquals(1, ads.size)
        assertEquals(listOf("https://videolog.example/r"), ads[0].renderedUrls)
        // options keeps the response's options object as JSON, read back here for its refresh of
        // 60.
        assertEquals(60, response!!.options!!.json.getInt("refresh"))
        assertNull(error)
    }

    @Test
    fun adJsonRequestMapsEachFailureToItsAdError() {
        // Each body maps to a pair of code and message. NO_AD gives 302; an unknown status, a
        // missing id, ads that all parse to null and a body that is no JSON each give 301.
        // Clearing error first makes each pair come from its own body.
        val codes = listOf(
            """{"status":"NO_AD","options":{"refresh":30}}""",
            """{"status":"PAUSED"}""",
            """{"status":"OK","ads":[{"events":[]}]}""",
            """{"status":"OK","id":"req-2","ads":[{"title":"no events"}]}""",
            "<html>",
        ).map { body ->
            error = null
            adRequest().receive(body)
            error!!.first to error!!.second
        }
        // The fifth expectation takes its message from the result itself, so for the non-JSON body
        // only the code 301 is checked.
        assertEquals(
            listOf(
                302 to "No AD", 301 to "Invalid status: [status = PAUSED]", 301 to "No id",
                301 to "Invalid ads: [ads = [{\"title\":\"no events\"}]]", 301 to codes[4].second,
            ),
            codes,
        )
        // A NO_AD failure still carries the response's options, here a refresh of 30.
        adRequest().receive("""{"status":"NO_AD","options":{"refresh":30}}""")
        assertEquals(30, error!!.third!!.json.getInt("refresh"))

        // A network-level 400 reaches the app as 202 and logs an error asking the app to check its
        // client ID.
        adRequest().deliverError(ServerError(NetworkResponse(400, ByteArray(0), emptyMap())))
        assertEquals(202, error!!.first)
        assertEquals(Log.ERROR to "Check your client ID, please.", ShadowLog.getLogsForTag("AdFit3.12.4").last().let { it.type to it.msg })
        assertNull(response)
    }

    @Test
    fun adViewContractKeepsTheExtrasAndTellsTheAppsListener() {
        val heard = ArrayList<String>()
        val view = object : AdViewContract {
            override val context = RuntimeEnvironment.getApplication()
            override val adUnitId = "unit-1"
            override val adType = 1
            override val clickUrl: String? = null
            override val adListener = object : AdListener {
                override fun onAdLoaded() { heard.add("loaded") }
                override fun onAdFailed(errorCode: Int) { heard.add("failed $errorCode") }
                override fun onAdClicked() { heard.add("clicked") }
            }
            override val adRequestId = "req-1"
            override val extras = HashMap<String, String>()
            override val timeoutMillis = 3000L
            override val visibilityCheck = { true }
            override val isEnabled = true
        }
        // With no extras, extrasToBundle gives null, not an empty bundle.
        assertNull(view.extrasToBundle())
        view.putExtra("gender", "f")
        view.putExtra("age", "30")
        // A null key is ignored and a null value removes the key it names, so only "gender" is
        // left.
        view.putExtra(null, "x")
        view.putExtra("age", null)
        val bundle = view.extrasToBundle()!!
        assertEquals(setOf("gender"), bundle.keySet())
        assertEquals("f", bundle.getString("gender"))
        // Each notify method forwards to adListener in call order and passes the error code
        // through unchanged.
        view.notifyAdLoaded()
        view.notifyAdFailed(302)
        view.notifyAdClicked()
        assertEquals(listOf("loaded", "failed 302", "clicked"), heard)
    }
}
