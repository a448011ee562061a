/*
 * Carries one order as an origin area code, a manager string and four string arrays, with a
 * no-argument constructor and plain getters and setters. Unlike the other model classes, it does
 * not implement Serializable.
 */
package com.prilatec.sdk.arpm.model;

import java.util.Arrays;

public class MediationOrder {
    private String origin_areacd;
    private String manager;
    /**
     * All six fields start as null. The four arrays are separate, and nothing checks that their
     * lengths match.
     */
    private String[] net_idx;
    private String[] adv_idx;
    private String[] ad_state;
    private String[] weight;

    public MediationOrder()
    {
    }

    /**
     * Array getters and setters hand over the array itself, so writes through either side change
     * this object.
     */
    public String[] getAd_state() {
        return ad_state;
    }

    public String[] getAdv_idx() {
        return adv_idx;
    }

    public String getManager() {
        return manager;
    }

    public String[] getNet_idx() {
        return net_idx;
    }

    public String getOrigin_areacd() {
        return origin_areacd;
    }

    public String[] getWeight() {
        return weight;
    }

    public void setAd_state(String[] ad_state) {
        this.ad_state = ad_state;
    }

    public void setAdv_idx(String[] adv_idx) {
        this.adv_idx = adv_idx;
    }

    public void setManager(String manager) {
        this.manager = manager;
    }

    public void setNet_idx(String[] net_idx) {
        this.net_idx = net_idx;
    }

    public void setOrigin_areacd(String origin_areacd) {
        this.origin_areacd = origin_areacd;
    }

    public void setWeight(String[] weight) {
        this.weight = weight;
    }

    @Override
    public String toString() {
        // Arrays.toString prints the element contents, and a null array prints as null.
        return "MediationOrder{" +
                "origin_areacd='" + origin_areacd + '\'' +
                ", manager='" + manager + '\'' +
                ", net_idx=" + Arrays.toString(net_idx) +
                ", adv_idx=" + Arrays.toString(adv_idx) +
                ", ad_state=" + Arrays.toString(ad_state) +
                ", weight=" + Arrays.toString(weight) +
                '}';
    }
}
