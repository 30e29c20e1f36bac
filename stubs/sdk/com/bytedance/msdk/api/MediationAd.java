// Stand-in for the mediation SDK's (GroMore / msdk) base of a network ad: what the adapter reports
// about the loaded ad (price, price level, image mode) for the host's auction.
package com.bytedance.msdk.api;

public class MediationAd {
    private double cpm;
    private String levelTag;
    private int imageMode;

    public void setCpm(double cpm) {
        this.cpm = cpm;
    }

    /** The banner's name for setLevelTag. */
    public void setCpmLevel(String cpmLevel) {
        this.levelTag = cpmLevel;
    }

    public void setLevelTag(String levelTag) {
        this.levelTag = levelTag;
    }

    public void setImageMode(int imageMode) {
        this.imageMode = imageMode;
    }

    public double getCpm() {
        return cpm;
    }

    public String getLevelTag() {
        return levelTag;
    }

    public int getImageMode() {
        return imageMode;
    }
}
