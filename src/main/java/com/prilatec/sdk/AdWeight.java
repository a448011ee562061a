/*
 * Picks where a waterfall starts by random weight. Entries from the given index on are tried in
 * list order, each with its own chance, and the first hit is marked and logged as requested.
 */
package com.prilatec.sdk;

import android.content.Context;

import com.prilatec.sdk.defined.ADS;

import java.util.List;
import java.util.Random;

/**
 * The weighted start of a waterfall: walks the sorted list and rolls each entry's weight (0-100)
 * until one hits. The winner's weightorder is its index in the list, so the caller resumes the
 * waterfall after it.
 */
public class AdWeight {
    /**
     * One generator shared by every instance and every roll.
     */
    private static final Random random = new Random();

    private final Context context;
    private final List<AdEntry> adList;
    private final String adType;

    public AdWeight(Context context, List<AdEntry> adList, String adType) {
        this.context = context;
        this.adList = adList;
        this.adType = adType;
    }

    /**
     * Rolls entry, found at index of the list, then the entries after it. The winner gets its
     * request logged, since the caller only logs the requests after the first. Returns null when
     * no entry hits.
     */
    public AdEntry applyWeight(AdEntry entry, int index) {
        if (isHit(entry.getWeight())) {
            entry.setWeightorder(index);
            ConnectionUtil.send_Log(context, adType, ADS.LOGTYPE.TYPE_REQ.getName(), entry);
            return entry;
        }
        // Reaching the end of the list with no hit yields null. E.g. weights 0, 50, 100 from index
        // 0: index 0 never hits, index 1 hits half the time, and index 2 always hits once reached.
        // Recursion depth grows with the list length.
        return index + 1 < adList.size() ? applyWeight(adList.get(index + 1), index + 1) : null;
    }

    /** True with probability weight/100: always at 100 or more, never at 0 or less. */
    public static boolean isHit(int weight) {
        // nextInt(100) gives 0 to 99, so weight 30 hits on the 30 values 0 to 29.
        return random.nextInt(100) < weight;
    }
}
