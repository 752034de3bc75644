// Stand-in for the ad SDK's ad listener: every event is a no-op until overridden.
package com.youxiao.ssp.ad.listener;

import com.youxiao.ssp.ad.bean.NextAdInfo;
import com.youxiao.ssp.ad.bean.SSPAd;

public abstract class AdLoadAdapter {
    public void onAdLoad(SSPAd ad) {
    }

    public void onAdShow(SSPAd ad) {
    }

    public void onAdClick(SSPAd ad) {
    }

    public void onAdDismiss(SSPAd ad) {
    }

    public void onError(int error, String msg) {
    }

    public void onStartDownload(String packageName) {
    }

    public void onDownloadCompleted(String packageName) {
    }

    public void onStartInstall(String packageName) {
    }

    public void onInstallCompleted(String packageName) {
    }

    public void onStatus(int type, int id, int typeNum, String msg) {
    }

    public void onNext(NextAdInfo nextAdInfo) {
    }
}
