// Stand-in for the mediation SDK's (GroMore / msdk) reward ad slot: the reward the host grants.
package com.bytedance.msdk.api;

public class RewardSlot {
    private final String rewardName;
    private final int rewardAmount;

    public RewardSlot(String rewardName, int rewardAmount) {
        this.rewardName = rewardName;
        this.rewardAmount = rewardAmount;
    }

    public String getRewardName() {
        return rewardName;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }
}
