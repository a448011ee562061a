/*
 * Holds the values of one entry as a serializable bean: text totals, area and site fields, five
 * string lists, count and value pairs, the current network, an admin flag, one Item and a map of
 * Items by string key. Every field has a plain getter and setter with no checks. The defaults keep
 * text fields non-null until a setter passes null: empty text, "0" for the count and value pairs,
 * "-" for pd and nd, empty lists and an empty map. toString lists every field except pd and nd.
 */
package com.prilatec.sdk.arpm.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ARPMEntry implements Serializable {

    /**
     * A fixed serialVersionUID keeps stored or sent entries readable after compatible edits to the
     * class; changing it makes older serialized entries fail to load.
     */
    private static final long serialVersionUID = 6558086506498827953L;


    private String type = "";
    private String totalEcpm = "";
    private String labelEcpm = "";
    private String totalRev = "";

    private String ciTier = "";
    private String ciSiteNm = "";
    private String siteNm = "";
    private String areaIdx = "";
    private String areaNm = "";
    private String opType = "";


    /**
     * The five lists are independent; nothing here keeps them the same length or lines up their
     * indexes.
     */
    private List<String> adOrder = new ArrayList<>();
    private List<String> adEcpm = new ArrayList<>();
    private List<String> adFill = new ArrayList<>();
    private List<String> adIdArr = new ArrayList<>();
    private List<String> adOrderInAds = new ArrayList<>();


    /**
     * Each count, eCPM and revenue figure is a pair of strings, all starting at "0"; nothing here
     * parses them or keeps each pair in step.
     */
    private String imp = "0";
    private String impValue = "0";
    private String ecpm = "0";
    private String ecpmValue = "0";
    private String rev = "0";
    private String revValue = "0";

    private String region = "";
    private String currNetIdx = "";
    private String currNetNm = "";
    /**
     * isAdmin starts false and changes only through setAdmin.
     */
    private boolean isAdmin;
    private String adId = "";
    /**
     * itemInfo stays null until setItemInfo is called, so callers must check it before use, and
     * toString prints it as null.
     */
    private Item itemInfo;
    /**
     * Starts as an empty HashMap. Any map or list passed to a setter must also be serializable, or
     * writing the entry throws NotSerializableException.
     */
    private Map<String, Item> itemMap = new HashMap<String, Item>();

    /**
     * pd and nd default to "-" rather than empty text and are the only fields that toString leaves
     * out.
     */
    private String pd = "-";
    private String nd = "-";

    /**
     * Each list getter returns the stored list itself, not a copy, so adding or removing through
     * it changes this entry.
     */
    public List<String> getAdEcpm() {
        return adEcpm;
    }

    public List<String> getAdFill() {
        return adFill;
    }

    public String getAdId() {
        return adId;
    }

    public List<String> getAdIdArr() {
        return adIdArr;
    }

    public List<String> getAdOrder() {
        return adOrder;
    }

    public List<String> getAdOrderInAds() {
        return adOrderInAds;
    }

    public String getAreaIdx() {
        return areaIdx;
    }

    public String getAreaNm() {
        return areaNm;
    }

    public String getCiSiteNm() {
        return ciSiteNm;
    }

    public String getCiTier() {
        return ciTier;
    }

    public String getCurrNetIdx() {
        return currNetIdx;
    }

    public String getCurrNetNm() {
        return currNetNm;
    }

    public String getEcpm() {
        return ecpm;
    }

    public String getEcpmValue() {
        return ecpmValue;
    }

    public String getImp() {
        return imp;
    }

    public String getImpValue() {
        return impValue;
    }

    public Item getItemInfo() {
        return itemInfo;
    }

    /**
     * Returns the live map, so put and remove on it change this entry's items.
     */
    public Map<String, Item> getItemMap() {
        return itemMap;
    }

    public String getLabelEcpm() {
        return labelEcpm;
    }

    public String getNd() {
        return nd;
    }

    public String getOpType() {
        return opType;
    }

    public String getPd() {
        return pd;
    }

    public String getRegion() {
        return region;
    }

    public String getRev() {
        return rev;
    }

    public String getRevValue() {
        return revValue;
    }

    public String getSiteNm() {
        return siteNm;
    }

    public String getTotalEcpm() {
        return totalEcpm;
    }

    public String getTotalRev() {
        return totalRev;
    }

    public String getType() {
        return type;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    /**
     * List and map setters store the given reference, so the caller and this entry share it
     * afterwards. Passing null replaces the empty default with null.
     */
    public void setAdEcpm(List<String> adEcpm) {
        this.adEcpm = adEcpm;
    }

    public void setAdFill(List<String> adFill) {
        this.adFill = adFill;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdIdArr(List<String> adIdArr) {
        this.adIdArr = adIdArr;
    }

    public void setAdOrder(List<String> adOrder) {
        this.adOrder = adOrder;
    }

    public void setAdOrderInAds(List<String> adOrderInAds) {
        this.adOrderInAds = adOrderInAds;
    }

    public void setAdmin(boolean admin) {
        isAdmin = admin;
    }

    public void setAreaIdx(String areaIdx) {
        this.areaIdx = areaIdx;
    }

    public void setAreaNm(String areaNm) {
        this.areaNm = areaNm;
    }

    public void setCiSiteNm(String ciSiteNm) {
        this.ciSiteNm = ciSiteNm;
    }

    public void setCiTier(String ciTier) {
        this.ciTier = ciTier;
    }

    public void setCurrNetIdx(String currNetIdx) {
        this.currNetIdx = currNetIdx;
    }

    public void setCurrNetNm(String currNetNm) {
        this.currNetNm = currNetNm;
    }

    public void setEcpm(String ecpm) {
        this.ecpm = ecpm;
    }

    public void setEcpmValue(String ecpmValue) {
        this.ecpmValue = ecpmValue;
    }

    public void setImp(String imp) {
        this.imp = imp;
    }

    public void setImpValue(String impValue) {
        this.impValue = impValue;
    }

    public void setItemInfo(Item itemInfo) {
        this.itemInfo = itemInfo;
    }

    public void setItemMap(Map<String, Item> itemMap) {
        this.itemMap = itemMap;
    }

    public void setLabelEcpm(String labelEcpm) {
        this.labelEcpm = labelEcpm;
    }

    public void setNd(String nd) {
        this.nd = nd;
    }

    public void setOpType(String opType) {
        this.opType = opType;
    }

    public void setPd(String pd) {
        this.pd = pd;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setRev(String rev) {
        this.rev = rev;
    }

    public void setRevValue(String revValue) {
        this.revValue = revValue;
    }

    public void setSiteNm(String siteNm) {
        this.siteNm = siteNm;
    }

    public void setTotalEcpm(String totalEcpm) {
        this.totalEcpm = totalEcpm;
    }

    public void setTotalRev(String totalRev) {
        this.totalRev = totalRev;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Lists and the map print through their own toString. itemInfo and the map's Items print as
     * class name and hash, because Item does not override toString.
     */
    @Override
    public String toString() {
        return "ARPMEntry{" +
                "totalEcpm='" + totalEcpm + '\'' +
                ", labelEcpm='" + labelEcpm + '\'' +
                ", totalRev='" + totalRev + '\'' +
                ", areaIdx='" + areaIdx + '\'' +
                ", areaNm='" + areaNm + '\'' +
                ", type='" + type + '\'' +
                ", ciTier='" + ciTier + '\'' +
                ", ciSiteNm='" + ciSiteNm + '\'' +
                ", siteNm='" + siteNm + '\'' +
                ", opType='" + opType + '\'' +
                ", adOrder=" + adOrder +
                ", adEcpm=" + adEcpm +
                ", adFill=" + adFill +
                ", adIdArr=" + adIdArr +
                ", adOrderInAds=" + adOrderInAds +
                ", imp='" + imp + '\'' +
                ", impValue='" + impValue + '\'' +
                ", ecpm='" + ecpm + '\'' +
                ", ecpmValue='" + ecpmValue + '\'' +
                ", rev='" + rev + '\'' +
                ", revValue='" + revValue + '\'' +
                ", region='" + region + '\'' +
                ", currNetIdx='" + currNetIdx + '\'' +
                ", currNetNm='" + currNetNm + '\'' +
                ", isAdmin=" + isAdmin +
                ", adId='" + adId + '\'' +
                ", itemInfo=" + itemInfo +
                ", itemMap=" + itemMap +
                '}';
    }
}
