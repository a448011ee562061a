/*
 * A plain holder for one ad's settings, with every field a String. RewardedVideoAtom fills it from
 * JSON with Gson and uses a few fields to drive loading: one is an image URL and one is a media
 * source. A set of the other fields is copied into tracking URLs. It is Serializable because
 * show() passes the whole object as an Intent extra to RewardAtomActivity.
 */
package com.prilatec.adapter.fnc.reward.adop;

import java.io.Serializable;

public class RewardAtomEntry implements Serializable {

    /**
     * The serialized form carries this fixed ID. A reader with a different value rejects it.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Gson fills each field from the JSON key with the exact same name, including the underscore
     * names below. A key missing from the JSON leaves its field null.
     */
    private String abt;
    private String ack;
    /**
     * loadAd passes this value to MediaPlayer.setDataSource. If it is null, loadAd reports failure
     * and starts nothing.
     */
    private String ait;
    private String anm;
    private String adc;
    private String ask;
    private String adr;
    private String att;
    private String tp;
    /**
     * loadAd opens this value as a URL and decodes the reply as the ad image. If it is null,
     * loadAd reports failure before any download.
     */
    private String aic;
    /**
     * ui, gi, ci, cmi, ti, ii, igi, tp, tr, area_idx and the three tar_price fields are copied
     * into the tracking URL built by AtomRewardTask. String.format writes a null one as the text
     * null.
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
    private String tpc;
    private String tx;
    private String tt;
    private String tip;
    private String tef;
    private String ip;
    private String ipaddr;
    private String crf;
    private String elg;
    private String ety;
    private String igbg;
    private String iga;
    private String tar_price_agency;
    private String tar_price_fee;
    private String tar_price_adop;
    /**
     * Declared last, but in the tracking URL it fills the ar parameter, which sits between igi and
     * tp.
     */
    private String area_idx;

    /**
     * The accessors below only read or write their own field and hold no checks. Gson sets fields
     * directly, so parsing does not go through the setters.
     */
    public String getAbt() {
        return abt;
    }

    public String getAck() {
        return ack;
    }

    public String getAdc() {
        return adc;
    }

    public String getAdr() {
        return adr;
    }

    public String getAic() {
        return aic;
    }

    public String getAit() {
        return ait;
    }

    public String getAnm() {
        return anm;
    }

    public String getArea_idx() {
        return area_idx;
    }

    public String getAsk() {
        return ask;
    }

    public String getAtt() {
        return att;
    }

    public String getCi() {
        return ci;
    }

    public String getCmi() {
        return cmi;
    }

    public String getCrf() {
        return crf;
    }

    public String getElg() {
        return elg;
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

    public String getIga() {
        return iga;
    }

    public String getIgbg() {
        return igbg;
    }

    public String getIgi() {
        return igi;
    }

    public String getIi() {
        return ii;
    }

    public String getIp() {
        return ip;
    }

    public String getIpaddr() {
        return ipaddr;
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

    public String getTef() {
        return tef;
    }

    public String getTi() {
        return ti;
    }

    public String getTip() {
        return tip;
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

    public String getTt() {
        return tt;
    }

    public String getTx() {
        return tx;
    }

    public String getUi() {
        return ui;
    }

    public void setAbt(String abt) {
        this.abt = abt;
    }

    public void setAck(String ack) {
        this.ack = ack;
    }

    public void setAdc(String adc) {
        this.adc = adc;
    }

    public void setAdr(String adr) {
        this.adr = adr;
    }

    public void setAic(String aic) {
        this.aic = aic;
    }

    public void setAit(String ait) {
        this.ait = ait;
    }

    public void setAnm(String anm) {
        this.anm = anm;
    }

    public void setArea_idx(String area_idx) {
        this.area_idx = area_idx;
    }

    public void setAsk(String ask) {
        this.ask = ask;
    }

    public void setAtt(String att) {
        this.att = att;
    }

    public void setCi(String ci) {
        this.ci = ci;
    }

    public void setCmi(String cmi) {
        this.cmi = cmi;
    }

    public void setCrf(String crf) {
        this.crf = crf;
    }

    public void setElg(String elg) {
        this.elg = elg;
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

    public void setIga(String iga) {
        this.iga = iga;
    }

    public void setIgbg(String igbg) {
        this.igbg = igbg;
    }

    public void setIgi(String igi) {
        this.igi = igi;
    }

    public void setIi(String ii) {
        this.ii = ii;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setIpaddr(String ipaddr) {
        this.ipaddr = ipaddr;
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

    public void setTef(String tef) {
        this.tef = tef;
    }

    public void setTi(String ti) {
        this.ti = ti;
    }

    public void setTip(String tip) {
        this.tip = tip;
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

    public void setTt(String tt) {
        this.tt = tt;
    }

    public void setTx(String tx) {
        this.tx = tx;
    }

    public void setUi(String ui) {
        this.ui = ui;
    }

    /**
     * Every field appears, in tracking-URL order first rather than declaration order, and null
     * fields print as null. RewardedVideoAtom writes this text to its log when parsing an ad code
     * fails.
     */
    @Override
    public String toString() {
        return "RewardAtomEntry{" +
                "ui='" + ui + '\'' +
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
                ", tt='" + tt + '\'' +
                ", tip='" + tip + '\'' +
                ", tef='" + tef + '\'' +
                ", att='" + att + '\'' +
                ", ip='" + ip + '\'' +
                ", ipaddr='" + ipaddr + '\'' +
                ", crf='" + crf + '\'' +
                ", elg='" + elg + '\'' +
                ", ety='" + ety + '\'' +
                ", igbg='" + igbg + '\'' +
                ", iga='" + iga + '\'' +
                ", tar_price_agency='" + tar_price_agency + '\'' +
                ", tar_price_fee='" + tar_price_fee + '\'' +
                ", tar_price_adop='" + tar_price_adop + '\'' +
                ", aic='" + aic + '\'' +
                ", anm='" + anm + '\'' +
                ", adc='" + adc + '\'' +
                ", abt='" + abt + '\'' +
                ", ack='" + ack + '\'' +
                ", ait='" + ait + '\'' +
                ", adr='" + adr + '\'' +
                ", ask='" + ask + '\'' +
                ", area_idx='" + area_idx + '\'' +
                '}';
    }
}
