/*
 * Echoes its argument back, so a reflective load call proves its dispatch.
 */
package com.prilatec.adapter.fnc.reward;

/** A test adapter of the reward format, for the adapter look-up rule in AdapterLookupAndWeightTest. */
public class RewardProbe {
    public Object loadReward(Object arg) {
        return arg;
    }
}
