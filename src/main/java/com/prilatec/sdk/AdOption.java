/*
 * Holds caller-set ad options as plain mutable fields with defaults: not direct, not muted, empty
 * user id, not child-directed and orientation 1.
 */
package com.prilatec.sdk;

public class AdOption {

    private boolean direct = false;

    /**
     * 무음 설정
     */
    private boolean mute = false;

    /**
     * userId starts empty rather than null, so toString never prints null for it unless a setter
     * passed null.
     */
    private String userId = "";

    private boolean isChildDirected = false;

    /**
     * 광고 노출 방향
     */
    private int orientation = 1;

    public AdOption() {
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isChildDirected() {
        return isChildDirected;
    }

    public void setChildDirected(boolean childDirected) {
        isChildDirected = childDirected;
    }

    public boolean isDirect() {

        return direct;
    }

    public void setDirect(boolean direct) {
        this.direct = direct;
    }

    public boolean isMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    /**
     * Prints all five fields, with userId in quotes.
     */
    @Override
    public String toString() {
        return "AdOption{" +
                "direct=" + direct +
                ", mute=" + mute +
                ", userId='" + userId + '\'' +
                ", isChildDirected=" + isChildDirected +
                ", orientation=" + orientation +
                '}';
    }

    /**
     * Restores the defaults of direct, mute, userId and isChildDirected but leaves orientation at
     * whatever was last set.
     */
    public void reset() {
        direct = false;
        mute = false;
        userId = "";
        isChildDirected = false;
    }
}
