// Stand-in for Google Mobile Ads (play-services-ads), which can't be had here: only the members this project calls.
package com.google.android.gms.ads.rewarded;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public interface RewardItem {
    String getType();

    int getAmount();

    /**
     * The reward that a unit grants, read from its id as the unit's settings would give it: a unit
     * id ending in "-<amount>-<type>" (e.g. "reward-unit-10-coins") grants that many of that type;
     * any other unit grants one of the kind named by the id itself.
     */
    static RewardItem ofUnit(String adUnitId) {
        // The real reward comes from server settings; here "a-5-b-2-c" grants 2 of "c".
        Matcher amountAndType = Pattern.compile("-(\\d+)-([^-]+)$").matcher(adUnitId);
        boolean given = amountAndType.find();
        String type = given ? amountAndType.group(2) : adUnitId;
        int amount = given ? Integer.parseInt(amountAndType.group(1)) : 1;
        return new RewardItem() {
            @Override
            public String getType() {
                return type;
            }

            @Override
            public int getAmount() {
                return amount;
            }
        };
    }
}
