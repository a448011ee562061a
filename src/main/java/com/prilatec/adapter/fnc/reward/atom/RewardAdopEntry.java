/*
 * Holds one rewarded-video ad description as 25 plain string fields, each with a getter and setter
 * and no other logic. RewardedVideoAdop fills it with Gson from the AdEntry adcode JSON, passes it
 * as an Intent extra, and reads some of the fields to build the tracking URL. Nothing is
 * validated: keys absent from the JSON leave their fields null, and those nulls flow on into the
 * URL and the toString output.
 */
package com.prilatec.adapter.fnc.reward.atom;

import java.io.Serializable;

/**
 * Serializable is what lets RewardedVideoAdop.show hand the whole entry to RewardAdopActivity as
 * an Intent extra under the key adcode.
 */
public class RewardAdopEntry implements Serializable {

    /**
     * Gson matches JSON keys to these field names exactly, since no naming annotation or policy is
     * shown, so renaming a field silently stops it from being filled.
     */
    private String ety;
    private String et;
    /**
     * ui, gi, ci, cmi, ti, ii, igi, tp, tr, area_idx and the three tar_price fields are the ones
     * buildTrackingUrl reads; the others are carried along and only printed by toString.
     */
    private String ui;
    private String gi;
    private String ci;
    private String cmi;
    private String ti;
    private String ii;
    private String igi;
    private String fee;
    private String glc;
    private String tr;
    private String tp;
    private String tpc;
    private String tx;
    private String clk;
    private String in;
    private String ip;
    private String ipaddr;
    private String crf;
    private String re;
    /**
     * The underscore names must stay as written, because they are the JSON keys Gson maps, and the
     * getters keep the same spelling, for example getTar_price_agency.
     */
    private String tar_price_agency;
    private String tar_price_fee;
    private String tar_price_adop;
    private String area_idx;

    /**
     * Accessors return the stored value unchanged, which is null for any key missing from the
     * parsed JSON.
     */
    public String getArea_idx() {
        return area_idx;
    }

    public String getCi() {
        return ci;
    }

    public String getClk() {
        return clk;
    }

    public String getCmi() {
        return cmi;
    }

    public String getCrf() {
        return crf;
    }

    public String getEt() {
        return et;
    }

    public String getEty() {
        return ety;
    }

    public String getFee() {
        return fee;
    }

    public String getGi() {
        return gi;
    }

    public String getGlc() {
        return glc;
    }

    public String getIgi() {
        return igi;
    }

    public String getIi() {
        return ii;
    }

    public String getIn() {
        return in;
    }

    public String getIp() {
        return ip;
    }

    public String getIpaddr() {
        return ipaddr;
    }

    public String getRe() {
        return re;
    }

    public String getTar_price_adop() {
        return tar_price_adop;
    }

    public String getTar_price_agency() {
        return tar_price_agency;
    }

    public String getTar_price_fee() {
        return tar_price_fee;
    }

    public String getTi() {
        return ti;
    }

    public String getTp() {
        return tp;
    }

    public String getTpc() {
        return tpc;
    }

    public String getTr() {
        return tr;
    }

    public String getTx() {
        return tx;
    }

    public String getUi() {
        return ui;
    }

    /**
     * Gson writes the fields directly by reflection and does not call these setters, so logic
     * added here would not run for parsed entries.
     */
    public void setArea_idx(String area_idx) {
        this.area_idx = area_idx;
    }

    public void setCi(String ci) {
        this.ci = ci;
    }

    public void setClk(String clk) {
        this.clk = clk;
    }

    public void setCmi(String cmi) {
        this.cmi = cmi;
    }

    public void setCrf(String crf) {
        this.crf = crf;
    }

    public void setEt(String et) {
        this.et = et;
    }

    public void setEty(String ety) {
        this.ety = ety;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public void setGi(String gi) {
        this.gi = gi;
    }

    public void setGlc(String glc) {
        this.glc = glc;
    }

    public void setIgi(String igi) {
        this.igi = igi;
    }

    public void setIi(String ii) {
        this.ii = ii;
    }

    public void setIn(String in) {
        this.in = in;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setIpaddr(String ipaddr) {
        this.ipaddr = ipaddr;
    }

    public void setRe(String re) {
        this.re = re;
    }

    public void setTar_price_adop(String tar_price_adop) {
        this.tar_price_adop = tar_price_adop;
    }

    public void setTar_price_agency(String tar_price_agency) {
        this.tar_price_agency = tar_price_agency;
    }

    public void setTar_price_fee(String tar_price_fee) {
        this.tar_price_fee = tar_price_fee;
    }

    public void setTi(String ti) {
        this.ti = ti;
    }

    public void setTp(String tp) {
        this.tp = tp;
    }

    public void setTpc(String tpc) {
        this.tpc = tpc;
    }

    public void setTr(String tr) {
        this.tr = tr;
    }

    public void setTx(String tx) {
        this.tx = tx;
    }

    public void setUi(String ui) {
        this.ui = ui;
    }

    @Override
    public String toString() {
        // Prints every field with its value in single quotes, so a missing key shows as 'null';
        // the RewardedVideoAdop constructor writes this text to FNCLog when parsing fails.
        return "RewardAdopEntry{" +
                "ety='" + ety + '\'' +
                ", et='" + et + '\'' +
                ", ui='" + ui + '\'' +
                ", gi='" + gi + '\'' +
                ", ci='" + ci + '\'' +
                ", cmi='" + cmi + '\'' +
                ", ti='" + ti + '\'' +
                ", ii='" + ii + '\'' +
                ", igi='" + igi + '\'' +
                ", fee='" + fee + '\'' +
                ", glc='" + glc + '\'' +
                ", tr='" + tr + '\'' +
                ", tp='" + tp + '\'' +
                ", tpc='" + tpc + '\'' +
                ", tx='" + tx + '\'' +
                ", clk='" + clk + '\'' +
                ", in='" + in + '\'' +
                ", ip='" + ip + '\'' +
                ", ipaddr='" + ipaddr + '\'' +
                ", crf='" + crf + '\'' +
                ", re='" + re + '\'' +
                ", tar_price_agency='" + tar_price_agency + '\'' +
                ", tar_price_fee='" + tar_price_fee + '\'' +
                ", tar_price_adop='" + tar_price_adop + '\'' +
                ", area_idx='" + area_idx + '\'' +
                '}';
    }
}
