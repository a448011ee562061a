/*
 * Holds the text shown in one adapter row, as strings, plus the two flags that pick the row's
 * color and message format.
 */
package com.prilatec.sdk.arpm.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape, and any change to
 * fields or methods can stop older serialized Items from loading.
 */
public class Item implements Serializable {
    private String areaNo = "";
    /**
     * netIdx, netNm, advIdx, ecpm and fill default to "0", while areaNo, adState and weight
     * default to empty, so an unset row shows "0" in some cells and blank in others.
     */
    private String netIdx = "0";
    private String netNm = "0";
    private String advIdx = "0";
    private String adState = "";
    private String weight = "";
    private String ecpm = "0";
    private String fill = "0";

    private boolean isAdmin;
    private boolean isCurrentNetIdx;

    public String getAdState() {
        return adState;
    }

    public String getAdvIdx() {
        return advIdx;
    }

    public String getAreaNo() {
        return areaNo;
    }

    public String getEcpm() {
        return ecpm;
    }

    public String getFill() {
        return fill;
    }

    public String getNetIdx() {
        return netIdx;
    }

    public String getNetNm() {
        return netNm;
    }

    public String getWeight() {
        return weight;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public boolean isCurrentNetIdx() {
        return isCurrentNetIdx;
    }

    public void setAdState(String adState) {
        this.adState = adState;
    }

    public void setAdmin(boolean admin) {
        isAdmin = admin;
    }

    public void setAdvIdx(String advIdx) {
        this.advIdx = advIdx;
    }

    public void setAreaNo(String areaNo) {
        this.areaNo = areaNo;
    }

    public void setCurrentNetIdx(boolean currentNetIdx) {
        isCurrentNetIdx = currentNetIdx;
    }

    public void setEcpm(String ecpm) {
        this.ecpm = ecpm;
    }

    public void setFill(String fill) {
        this.fill = fill;
    }

    public void setNetIdx(String netIdx) {
        this.netIdx = netIdx;
    }

    public void setNetNm(String netNm) {
        this.netNm = netNm;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
