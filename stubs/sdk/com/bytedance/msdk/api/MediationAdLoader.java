// Stand-in for the mediation SDK's (GroMore / msdk) ad loader: the host's side of one load. It
// tells the adapter the placement's bidding type and hands the adapter's result to the listener.
package com.bytedance.msdk.api;

public class MediationAdLoader {
    public static final int BIDDING_NONE = 0;
    public static final int BIDDING_CLIENT = 1;
    public static final int BIDDING_MULTI = 2;
    public static final int BIDDING_SERVER = 3;

    public interface Listener {
        void onAdSuccess(MediationAd ad, Bridge bridge);

        void onAdFailed(int code, String message);

        /** Video ads report here once their video is cached; other ads never do. */
        default void onAdCache(Bridge bridge, int code, String message) {
        }
    }

    private final int biddingType;
    private final Listener listener;

    public MediationAdLoader(int biddingType, Listener listener) {
        this.biddingType = biddingType;
        this.listener = listener;
    }

    public boolean isClientBidding() {
        return biddingType == BIDDING_CLIENT;
    }

    public boolean isMultiBidding() {
        return biddingType == BIDDING_MULTI;
    }

    public boolean isServerBidding() {
        return biddingType == BIDDING_SERVER;
    }

    public void notifyAdSuccess(MediationAd ad, Bridge bridge) {
        listener.onAdSuccess(ad, bridge);
    }

    public void notifyAdFailed(int code, String message) {
        listener.onAdFailed(code, message);
    }

    public void notifyAdCache(Bridge bridge, int code, String message) {
        listener.onAdCache(bridge, code, message);
    }
}
