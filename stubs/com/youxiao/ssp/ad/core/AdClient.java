// Stand-in for the ad SDK's client: no ad server, so each request is filled with a plain view of
// its own for that ad id, and the events a real SDK sends are played on the main looper.
package com.youxiao.ssp.ad.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.youxiao.ssp.ad.bean.SSPAd;
import com.youxiao.ssp.ad.listener.AdLoadAdapter;
import com.youxiao.ssp.ad.listener.RewardVideoAdAdapter;
import com.youxiao.ssp.core.SSPSdk;

import java.util.function.Consumer;

public class AdClient {
    private static final long SPLASH_COUNTDOWN_MS = 3000;
    private static final long SHOW_MS = 5000;
    private static final long REWARD_VIDEO_MS = 15000;

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public AdClient(Activity activity) {
        this.activity = activity;
    }

    public void requestSplashAd(ViewGroup container, String adId, AdLoadAdapter listener) {
        SSPAd ad = fill(adId, listener);
        if (ad != null) {
            handler.post(() -> container.addView(ad.getView()));
            show(ad, listener, SPLASH_COUNTDOWN_MS);
        }
    }

    public void requestBannerAd(String adId, AdLoadAdapter listener) {
        load(adId, listener);
    }

    public void requestExpressAd(String adId, AdLoadAdapter listener) {
        load(adId, listener);
    }

    public void requestInteractionAd(String adId, AdLoadAdapter listener) {
        SSPAd ad = fill(adId, listener);
        if (ad != null) {
            show(ad, listener, SHOW_MS);
        }
    }

    public void requestFullScreenVideoAd(String adId, AdLoadAdapter listener) {
        requestInteractionAd(adId, listener);
    }

    public void requestRewardAd(String adId, RewardVideoAdAdapter listener) {
        SSPAd ad = fill(adId, listener::loadRewardAdFail);
        if (ad != null) {
            handler.post(() -> listener.loadRewardAdSuc(ad));
            handler.postDelayed(() -> {
                listener.onReward(1);
                listener.rewardVideoClosed();
            }, REWARD_VIDEO_MS);
        }
    }

    /** Drops every event still pending. */
    public void release() {
        handler.removeCallbacksAndMessages(null);
    }

    /** Loads the ad; the caller places its view. */
    private void load(String adId, AdLoadAdapter listener) {
        SSPAd ad = fill(adId, listener);
        if (ad != null) {
            handler.post(() -> listener.onAdLoad(ad));
        }
    }

    /** Loads and shows the ad, then dismisses it after dismissMs. */
    private void show(SSPAd ad, AdLoadAdapter listener, long dismissMs) {
        handler.post(() -> {
            listener.onAdLoad(ad);
            listener.onAdShow(ad);
        });
        handler.postDelayed(() -> listener.onAdDismiss(ad), dismissMs);
    }

    private SSPAd fill(String adId, AdLoadAdapter listener) {
        SSPAd ad = fill(adId, msg -> listener.onError(-1, msg));
        if (ad != null) {
            ad.getView().setOnClickListener(v -> listener.onAdClick(ad));
        }
        return ad;
    }

    /** The ad for adId, or null, with fail posted, when the SDK isn't initialized or adId is empty. */
    private SSPAd fill(String adId, Consumer<String> fail) {
        String error = !SSPSdk.isInit() ? "sdk not initialized" : TextUtils.isEmpty(adId) ? "empty ad id" : null;
        if (error != null) {
            handler.post(() -> fail.accept(error));
            return null;
        }
        TextView view = new TextView(activity);
        view.setText("ad " + adId);
        return new SSPAd(view);
    }
}
