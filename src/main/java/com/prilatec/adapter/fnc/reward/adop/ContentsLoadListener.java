/*
 * Callback contract through which the loading of an ad's contents reports each ready part, the
 * end, or a failure.
 */
package com.prilatec.adapter.fnc.reward.adop;

/**
 * Progress of the parts of an ad's contents (icon, video): onNext after each part is ready,
 * onComplete once all are, onFailed when one cannot be had.
 */
public interface ContentsLoadListener {
    void onNext();

    void onComplete();

    void onFailed();
}
