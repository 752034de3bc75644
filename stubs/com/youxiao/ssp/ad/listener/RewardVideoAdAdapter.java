// Stand-in for the ad SDK's reward video listener: every event is a no-op until overridden.
package com.youxiao.ssp.ad.listener;

import com.youxiao.ssp.ad.bean.SSPAd;

public abstract class RewardVideoAdAdapter {
    public void loadRewardAdSuc(SSPAd sspAd) {
    }

    public void loadRewardAdFail(String msg) {
    }

    public void onReward(int rewardType) {
    }

    public void rewardVideoClosed() {
    }
}
