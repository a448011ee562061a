/*
 * Describes one ad candidate as mutable fields with empty-string and numeric defaults, and
 * provides comparators and a reordering routine for lists of candidates. processNewAdList walks
 * the list and finds each run of adjacent entries with the same price. It hands each run to
 * getPartialSort, which puts the first entry of one adtype at the front of the run and sorts the
 * rest by order. The routine then writes the reordered entries back into the caller's list and
 * renumbers order from 1.
 */
package com.prilatec.sdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AdEntry {

    /**
     * String fields start as empty strings rather than null, so getters return null only after a
     * setter was given null.
     */
    private String bannerid = "";
    private String campaignid = "";
    private String zoneid = "";

    private String width = "";
    private String height = ""; // 광고사이즈

    private String adcode = "";     //  광고코드
    private String pubid = "";
    private String adtype = "";
    private String logurl = "";

    private String advidx = "";
    private String areaidx = "";
    /**
     * order is the key for CompareOrderAsc and is rewritten by processNewAdList as 1, 2, 3 and so
     * on by final list position.
     */
    private int order = 0;          // 우선순위(1부터 시작)
    /**
     * price is kept as text and parsed with Double.parseDouble by CompareFPDesc and
     * processNewAdList, so it must hold a decimal number whenever those run.
     */
    private String price = "";
    private String adid = "";
    private String uuid = "";
    private String cuid = "";
    private String region = "";
    private String realzoneid = "";
    private String passback = "";

    private int weight = 100;
    private int weightorder = 0; // 가중치순서 (1순위, 2순위, ....)

    private String obhversion = "";
    private String publishercode = "";
    private String mediacode = "";
    private String sectioncode = "";

    private String gender = "";
    private int age = -1;
    private String keyword = "";

    private String directNo = "";

    private boolean isCrossCall = false;

    private String bSize = "";  // 배너 사이즈

    public static String MALE = "m";
    public static String FEMALE = "f";
    public static final String BANNER_320x50 = "320x50";
    public static final String BANNER_320x100 = "320x100";
    public static final String BANNER_300x250 = "300x250";

    /**
     * Only zoneid is set; every other field keeps its default until its setter is called.
     */
    public AdEntry(String _zoneid) {
        // 생성자
        zoneid = _zoneid;
    }


    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public void setAdtype(String adtype) {
        this.adtype = adtype;
    }

    public void setAdvidx(String advidx) {
        this.advidx = advidx;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAreaidx(String areaidx) {
        this.areaidx = areaidx;
    }

    public void setBannerid(String bannerid) {
        this.bannerid = bannerid;
    }

    public void setCampaignid(String campaignid) {
        this.campaignid = campaignid;
    }

    public void setCrossCall(boolean crossCall) {
        isCrossCall = crossCall;
    }

    public void setCuid(String cuid) {
        this.cuid = cuid;
    }

    public void setDirectNo(String directNo) {
        this.directNo = directNo;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setLogurl(String logurl) {
        this.logurl = logurl;
    }

    public void setMediacode(String mediacode) {
        this.mediacode = mediacode;
    }

    public void setObhversion(String obhversion) {
        this.obhversion = obhversion;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setPassback(String passback) {
        this.passback = passback;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPubid(String pubid) {
        this.pubid = pubid;
    }

    public void setPublishercode(String publishercode) {
        this.publishercode = publishercode;
    }

    public void setRealzoneid(String realzoneid) {
        this.realzoneid = realzoneid;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setSectioncode(String sectioncode) {
        this.sectioncode = sectioncode;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setWeightorder(int weightorder) {
        this.weightorder = weightorder;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public void setZoneid(String zoneid) {
        this.zoneid = zoneid;
    }

    public void setbSize(String bSize) {
        this.bSize = bSize;
    }

    public String getAdcode() {
        return adcode;
    }

    public String getAdid() {
        return adid;
    }

    public String getAdtype() {
        return adtype;
    }

    public String getAdvidx() {
        return advidx;
    }

    public int getAge() {
        return age;
    }

    public String getAreaidx() {
        return areaidx;
    }

    public String getBannerid() {
        return bannerid;
    }

    public String getCampaignid() {
        return campaignid;
    }

    public boolean isCrossCall() {
        return isCrossCall;
    }

    public String getCuid() {
        return cuid;
    }

    public String getDirectNo() {
        return directNo;
    }

    public String getGender() {
        return gender;
    }

    public String getHeight() {
        return height;
    }

    public String getKeyword() {
        return keyword;
    }


    public String getLogurl() {
        return logurl;
    }

    public String getMediacode() {
        return mediacode;
    }

    public String getObhversion() {
        return obhversion;
    }

    public int getOrder() {
        return order;
    }

    public String getPassback() {
        return passback;
    }

    public String getPrice() {
        return price;
    }

    public String getPubid() {
        return pubid;
    }

    public String getPublishercode() {
        return publishercode;
    }

    public String getRealzoneid() {
        return realzoneid;
    }

    public String getRegion() {
        return region;
    }

    public String getSectioncode() {
        return sectioncode;
    }

    public String getUuid() {
        return uuid;
    }

    public int getWeight() {
        return weight;
    }

    public int getWeightorder() {
        return weightorder;
    }

    public String getWidth() {
        return width;
    }

    public String getZoneid() {
        return zoneid;
    }

    public String getbSize() {
        return bSize;
    }

    /**
     * Sorts by price from highest to lowest, for example 2.0 before 1.5; both prices are parsed on
     * every comparison, and a price that is not a number throws NumberFormatException out of the
     * sort.
     */
    public static class CompareFPDesc implements Comparator<AdEntry> {

        @Override
        public int compare(AdEntry entry_a, AdEntry entry_b) {
            final Double price_a = Double.parseDouble(entry_a.getPrice());
            final Double price_b = Double.parseDouble(entry_b.getPrice());

            return price_b.compareTo(price_a);
        }

    }

    /**
     * Sorts by order ascending; Collections.sort is stable, so entries with equal order keep their
     * input sequence.
     */
    public static class CompareOrderAsc implements Comparator<AdEntry> {

        @Override
        public int compare(AdEntry entry_a, AdEntry entry_b) {
            final Integer order_a = entry_a.getOrder();
            final Integer order_b = entry_b.getOrder();

            return order_a.compareTo(order_b);
        }

    }

    /**
     * Reorders the inclusive range [start, end] in place and returns the same list. The first entry
     * with the special adtype goes to the front of the range and the rest follow in ascending order.
     * Any exception is logged and the list is returned as it stood.
     */
    private static List<AdEntry> getPartialSort(List<AdEntry> adList, int start, int end) {

        try {
            AdEntry pinnedEntry = null;
            int pinnedPos = -1;

            // 일반광고만 list로 추출
            List<AdEntry> adListSort = new ArrayList<>();
            // Scans the inclusive range once; only the first entry with the adtype literal is
            // pinned, and any later match is sorted with the rest.
            for (int j = start; j <= end; j++) {

                AdEntry adTemp = adList.get(j);
                // A null adtype throws here, before anything is rewritten, so the catch returns
                // the list untouched.
                if (pinnedPos == -1 && adTemp.getAdtype().equals("e2678be7-2fbf-11ec-8e02-021baddf8c08")) {
                    pinnedEntry = adTemp;
                    pinnedPos = j;
                } else {
                    adListSort.add(adTemp);
                }
            }

            // 아답터 우선순위대로 정렬
            Collections.sort(adListSort, new CompareOrderAsc());

            // 이 타입의 광고는 구간 맨 앞에 배치
            if (pinnedPos != -1) {
                // Each slot is replaced by remove then add at the same index, so the list length
                // and every position outside [start, end] stay unchanged; the pinned entry plus
                // the sorted rest fill exactly end - start + 1 slots.
                adList.remove(start);
                adList.add(start, pinnedEntry);
                ++start;
            }

            // 정렬된 list를 전체 리스트 목록 중간에 삽입
            for (int i = 0; i < adListSort.size(); i++) {
                // Example: range 2 to 4 holding A (order 5), B (pinned adtype, order 3) and C
                // (order 1) becomes B at 2, C at 3 and A at 4.
                adList.remove(start);
                adList.add(start, adListSort.get(i));
                ++start;
            }
        } catch (Exception e) {
            LogUtil.write_Log("", "Bidmad Sort Exception");
            e.printStackTrace();
        }

        return adList;
    }

    // 같은 단가가 연속된 구간마다 다시 정렬한 뒤 순서를 1부터 다시 매김
    public static List<AdEntry> processNewAdList(List<AdEntry> list_admad) {
        // Reordering happens on this copy while the loop reads prices from the untouched input, so
        // indexes in the two lists stay aligned.
        List<AdEntry> adList = new ArrayList<>(list_admad);

        try {
            int orderPos = 1;

            int listSize = list_admad.size();
            int adListPos = 0;
            // adListEndPos lets the last entry close the final run, since no later price change
            // would trigger it.
            int adListEndPos = listSize - 1;


            int startFloorPricePos = -1;
            int endFloorPricePos = -1;
            // -1 marks that no run has started; the first entry replaces it with its own price.
            double floorPrice = -1;

            for (AdEntry adEntry : list_admad) {
                double currentFloorPrice = Double.parseDouble(adEntry.getPrice());

                if (floorPrice == -1) {
                    floorPrice = currentFloorPrice;
                }

                // Prices are compared as doubles, so 3 and 3.0 match; only adjacent equal prices
                // are grouped, so prices 3, 2, 3 give three runs of one and nothing is sorted.
                if (floorPrice == currentFloorPrice) {
                    if (startFloorPricePos == -1) {
                        startFloorPricePos = adListPos;
                    }

                    endFloorPricePos = adListPos;
                }

                // A run closes when the price changes or at the last entry, and a run of one is
                // skipped because end - start is 0. Example: prices 3, 3, 2, 2, 2 sort positions 0
                // to 1 when the first 2 appears and positions 2 to 4 at the last entry.
                if ((floorPrice != currentFloorPrice) || (adListEndPos == adListPos)) {

                    if (endFloorPricePos - startFloorPricePos > 0) {
                        adList = getPartialSort(adList, startFloorPricePos, endFloorPricePos);
                    }
                    // The entry that changed the price starts the next run.
                    startFloorPricePos = adListPos;
                    endFloorPricePos = adListPos;
                    floorPrice = currentFloorPrice;
                }
                adListPos++;
            }

            // Every price is parsed before this clear, so a parse failure leaves the caller's list
            // unchanged; otherwise the caller's list is refilled in place and is also the return
            // value.
            list_admad.clear();

            for (AdEntry adEntry : adList) {
                // Renumbering by final position overwrites the order values that getPartialSort
                // sorted by.
                adEntry.setOrder(orderPos);

                list_admad.add(adEntry);
                orderPos++;
            }

        } catch (Exception e) {
            LogUtil.write_Log("", "Bidmad Sort processNewAdList Exception");
            e.printStackTrace();
        }

        return list_admad;
    }

    @Override
    public String toString() {
        // Prints every field except weightorder; strings are quoted, while the ints and the
        // boolean are not.
        return "AdEntry{" +
                "bannerid='" + bannerid + '\'' +
                ", campaignid='" + campaignid + '\'' +
                ", zoneid='" + zoneid + '\'' +
                ", width='" + width + '\'' +
                ", height='" + height + '\'' +
                ", adcode='" + adcode + '\'' +
                ", pubid='" + pubid + '\'' +
                ", adtype='" + adtype + '\'' +
                ", logurl='" + logurl + '\'' +
                ", advidx='" + advidx + '\'' +
                ", areaidx='" + areaidx + '\'' +
                ", order=" + order +
                ", price='" + price + '\'' +
                ", adid='" + adid + '\'' +
                ", uuid='" + uuid + '\'' +
                ", cuid='" + cuid + '\'' +
                ", region='" + region + '\'' +
                ", realzoneid='" + realzoneid + '\'' +
                ", passback='" + passback + '\'' +
                ", weight=" + weight +
                ", publishercode='" + publishercode + '\'' +
                ", mediacode='" + mediacode + '\'' +
                ", sectioncode='" + sectioncode + '\'' +
                ", gender='" + gender + '\'' +
                ", age=" + age +
                ", keyword='" + keyword + '\'' +
                ", directNo='" + directNo + '\'' +
                ", isCrossCall=" + isCrossCall +
                ", bSize='" + bSize + '\'' +
                ", obhversion='" + obhversion + '\'' +
                '}';
    }
}
