/*
 * Holds the one ad-network adapter chosen for a bidding entry, along with its entry id and floor
 * price, and shows an ad through that adapter. Each setAdNetwork setter stores its adapter and
 * overwrites loadNetwork with a fixed key, so the last setter called wins. show() switches on that
 * key: it calls Show() on the two typed Google adapters and runs the SHOW method through
 * Reflection for the others.
 */
package com.prilatec.sdk.reward;

import com.prilatec.sdk.Reflection;
import com.prilatec.sdk.ReflectionFactor;

public class BiddingRewardEntry {
    private RewardGoogleAdMob AdnetworkGoogleAdMob = null;
    private RewardGoogleAdManager AdNetworkGoogleAdManager = null;
    private Reflection AdNetworkAdop = null;
    private Reflection AdNetworkAdopNew = null;
    private Reflection AdNetworkAdpie = null;
    private Reflection AdNetworkFyber = null;
    private Reflection AdNetworkAdColony = null;

    private String EntryId = "";
    /**
     * The floor price is kept as text, with a default of "0".
     */
    private String floorPrice = "0";
    /**
     * Key written by each adapter setter and matched by show(); it stays null until one of them
     * runs.
     */
    private String loadNetwork = null;

    public String getEntryId() {
        return EntryId;
    }

    public String getFloorPrice() {
        return floorPrice;
    }

    public void setAdNetworkAdColony(Reflection reflection) {
        AdNetworkAdColony = reflection;
        loadNetwork = "e0d7c94e-d391-11e9-9e1d-02c31b446301";
    }

    public void setAdNetworkAdop(Reflection reflection) {
        AdNetworkAdop = reflection;
        loadNetwork = "143e7311-4538-11e9-9e1d-02c31b446301";
    }

    public void setAdNetworkAdopNew(Reflection reflection) {
        AdNetworkAdopNew = reflection;
        loadNetwork = "ee5efa3b-6dd9-11ec-8e02-021baddf8c08";
    }

    public void setAdNetworkAdpie(Reflection reflection) {
        AdNetworkAdpie = reflection;
        loadNetwork = "c7923801-a94e-11ea-8e02-021baddf8c08";
    }

    public void setAdNetworkApplovin() {

    }

    public void setAdNetworkFyber(Reflection reflection) {
        AdNetworkFyber = reflection;
        loadNetwork = "b0745bea-6069-11eb-8e02-021baddf8c08";
    }

    public void setAdNetworkGoogleAdManager(RewardGoogleAdManager modelGoogleAdManager) {
        AdNetworkGoogleAdManager = modelGoogleAdManager;
        loadNetwork = "41350b05-4415-44b2-8e17-b5fe52d1bd6e";
    }

    public void setAdnetworkGoogleAdMob(RewardGoogleAdMob adnetworkGoogleAdMob) {
        AdnetworkGoogleAdMob = adnetworkGoogleAdMob;
        loadNetwork = "ce56da00-1a18-11e9-9ed2-02c31b446301";
    }

    public void setEntryId(String entryId) {
        EntryId = entryId;
    }

    public void setFloorPrice(String floorPrice) {
        this.floorPrice = floorPrice;
    }

    public void show() {
        // An adapter setter must have run first, because switching on a null String throws
        // NullPointerException. Each key a setter writes has a matching case here, so the adapter
        // that was set is the one shown.
        switch (loadNetwork) {
            case "41350b05-4415-44b2-8e17-b5fe52d1bd6e":
                AdNetworkGoogleAdManager.Show();
                break;

            case "ce56da00-1a18-11e9-9ed2-02c31b446301":
                AdnetworkGoogleAdMob.Show();
                break;

            case "143e7311-4538-11e9-9e1d-02c31b446301":
                // Reflection-based adapters are invoked by the SHOW method name from
                // ReflectionFactor rather than by a typed call.
                AdNetworkAdop.run(ReflectionFactor.MethodName.SHOW.pop());
                break;

            case "e0d7c94e-d391-11e9-9e1d-02c31b446301":
                AdNetworkAdColony.run(ReflectionFactor.MethodName.SHOW.pop());
                break;

            case "ee5efa3b-6dd9-11ec-8e02-021baddf8c08":
                AdNetworkAdopNew.run(ReflectionFactor.MethodName.SHOW.pop());
                break;

            case "c7923801-a94e-11ea-8e02-021baddf8c08":
                AdNetworkAdpie.run(ReflectionFactor.MethodName.SHOW.pop());
                break;

            case "b0745bea-6069-11eb-8e02-021baddf8c08":
                AdNetworkFyber.run(ReflectionFactor.MethodName.SHOW.pop());
                break;

            default:
                break;
        }
    }

}
