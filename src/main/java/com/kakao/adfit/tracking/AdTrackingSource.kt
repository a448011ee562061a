package com.kakao.adfit.tracking

/**
 * The default getters return the tracker's own lists, so adding to them changes the tracker.
 */
internal interface AdTrackingSource {
    val tracker: TrackerEvents

    // rendered 트래킹 URL
    val renderedUrls: ArrayList<String> get() = tracker.renderedUrls

    // 트랙킹 URL
    val viewableUrls: ArrayList<String> get() = tracker.viewableUrls

    // 클릭 트래킹 URL
    val clickUrls: ArrayList<String> get() = tracker.clickUrls
}
