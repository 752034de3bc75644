/*
 * Bridges Flutter and an SSP ad SDK: Dart calls methods on the "xg_advert_channel" method channel,
 * and each ad request reports its events back over the same channel. onAttachedToEngine registers
 * two platform view factories and the channel. onAttachedToActivity creates the AdClient that
 * every ad request uses, so the activity must be attached before any ad or init call. Splash and
 * banner ads are drawn into the first factory's container and strip ads into the second;
 * interstitial, reward and full-screen video ads have no container. Every ad listener forwards its
 * events through resultCallback, which calls "<name>CallBack" on the Dart side.
 */
package cn.xg.ssp;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import cn.xg.ssp.utils.L;

import com.youxiao.ssp.ad.bean.NextAdInfo;
import com.youxiao.ssp.ad.bean.SSPAd;
import com.youxiao.ssp.ad.core.AdClient;
import com.youxiao.ssp.ad.listener.AdLoadAdapter;
import com.youxiao.ssp.ad.listener.RewardVideoAdAdapter;
import com.youxiao.ssp.core.SSPSdk;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class XgAdvertSspPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware {

    /**
     * Method names sent from Dart; onMethodCall matches on them.
     */
    public  static final String API_INIT = "apiInit";
    public  static final String API_FULL = "apiFull";
    public  static final String API_BANNER = "apiBanner";
    public  static final String API_STRIP = "apiStrip";
    public  static final String API_INTERSTITIAL = "apiInterstitial";
    public  static final String API_REWARD_VIDEO = "apiRewardVideo";
    public  static final String API_FULL_VIDEO = "apiFullVideo";
    /**
     * View type ids Dart uses to embed ad containers; the first hosts splash and banner ads, the
     * second strip ads.
     */
    public  static final String VIEW_FLOW_CHANNEL = "xg_advert_view";
    public  static final String VIEW_FLOW_CHANNEL2 = "xg_advert_view2";

    /// The MethodChannel that will the communication between Flutter and native Android
    ///
    /// This local reference serves to register the plugin with the Flutter Engine and unregister it
    /// when the Flutter Engine is detached from the Activity
    private MethodChannel channel;
    /**
     * Kept so ad callbacks can reach the FrameLayout of the view each factory created most
     * recently.
     */
    private XgAdvertSspViewFactory sspViewFactory;
    private XgAdvertSspViewFactory sspViewFactory2;
    /**
     * Created on each activity attach and set to null on detach, so ad requests only work while an
     * activity is attached.
     */
    AdClient adClient;
    private Activity activity;

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
        sspViewFactory = new XgAdvertSspViewFactory();
        sspViewFactory2 = new XgAdvertSspViewFactory();
        flutterPluginBinding
                .getPlatformViewRegistry()
                .registerViewFactory(VIEW_FLOW_CHANNEL, sspViewFactory);

        flutterPluginBinding
                .getPlatformViewRegistry()
                .registerViewFactory(VIEW_FLOW_CHANNEL2, sspViewFactory2);
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "xg_advert_channel");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        L.i("===>" + call.method + "===>" + call.arguments);
        // Each case replies "success" as soon as the request starts; the ad's outcome arrives
        // later through resultCallback, not through result. A missing argument key makes toString
        // throw before any reply is sent.
        switch (call.method) {
            case API_INIT:
                initSsp(call.argument("appId").toString());
                result.success("success");
                break;
            case API_FULL:
                fullAd(call.argument("adId").toString());
                result.success("success");
                break;
            case API_BANNER:
                // The width argument is unboxed into an int, so Dart must send it as a non-null
                // integer.
                bannerAd(call.argument("adId").toString(), call.argument("width"));
                result.success("success");
                break;
            case API_INTERSTITIAL:
                interstitialAd(call.argument("adId").toString());
                result.success("success");
                break;
            case API_REWARD_VIDEO:
                rewardVideo(call.argument("userId").toString(), call.argument("adId").toString());
                result.success("success");
                break;
            case API_FULL_VIDEO:
                full_video(call.argument("adId").toString());
                result.success("success");
                break;
            case API_STRIP:
                // The strip size is fixed at 100 by 100 here rather than read from the call.
                strip(call.argument("adId").toString(), 100, 100);
                result.success("success");
                break;
            default:
                result.notImplemented();
                break;
        }
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        // Only the handler is cleared here, so resultCallback can still reach the channel object.
        channel.setMethodCallHandler(null);
    }

    private void initSsp(String appId) {
        try {
            // Init uses the attached activity's Application. If no activity is attached, the
            // exception is caught below and Dart receives initCallBack with "onError".
            SSPSdk.setReqPermission(true);
            SSPSdk.init(activity.getApplication(), appId, true);
            L.i("initSsp onSuccess");
            resultCallback("init","onSuccess");
        } catch (Exception e) {
            L.e("initSsp onFail:" + e.toString());
            resultCallback("init","onError");
        }
    }

    private void fullAd(String adId) {
        // The splash ad renders into the first factory's latest FrameLayout, which is null until
        // Flutter has created that platform view.
        adClient.requestSplashAd(sspViewFactory.getFrameLayout(), adId, new AdLoadAdapter() {
            @Override
            public void onAdClick(SSPAd ad) {
                resultCallback("full","onClick");
            }
            @Override
            public void onAdShow(SSPAd ad) {
                resultCallback("full","onShow");
            }
            @Override
            public void onAdDismiss(SSPAd ad) {
                resultCallback("full","onClose");
                // Both paths clear the container so a finished or failed splash leaves no stale
                // view behind.
                if (sspViewFactory.getFrameLayout() != null) {
                    sspViewFactory.getFrameLayout().removeAllViews();
                }
            }

            @Override
            public void onError(int error, String msg) {
                L.e("fullAd onError:" + msg);
                resultCallback("full","onError");
                if (sspViewFactory.getFrameLayout() != null) {
                    sspViewFactory.getFrameLayout().removeAllViews();
                }
            }
        });
    }

    private void bannerAd(String adId,int width) {
        // No container is passed for banners; the loaded ad's view is inserted into the layout in
        // onAdLoad.
        adClient.requestBannerAd(adId, new AdLoadAdapter() {
            @Override
            public void onAdLoad(SSPAd ad) {
                L.e("bannerAd onAdLoad:" + ad);
                super.onAdLoad(ad);
                // Removing the old children keeps a single banner in the container. These calls
                // assume the platform view already exists.
                sspViewFactory.getFrameLayout().removeAllViews();
                sspViewFactory.getFrameLayout().addView(ad.getView());
                // Dart is told "onShow" at load time; the SDK's own onAdShow below only logs.
                resultCallback("banner","onShow");
            }

            // The click, show, download, install, status and next-ad callbacks only log and send
            // nothing to Dart.
            @Override
            public void onAdClick(SSPAd ad) {
                L.e("bannerAd onAdClick:" + ad);
            }

            @Override
            public void onAdShow(SSPAd ad) {
                L.e("bannerAd onAdShow:" + ad);
            }

            @Override
            public void onStartDownload(String packageName) {
                L.e("bannerAd onStartDownload:" + packageName);
            }

            @Override
            public void onDownloadCompleted(String packageName) {
                L.e("bannerAd onDownloadComplete:" + packageName);
            }

            @Override
            public void onStartInstall(String packageName) {
                L.e("bannerAd onStartInstall:" + packageName);
            }

            @Override
            public void onInstallCompleted(String packageName) {
                L.e("bannerAd onInstallComplete:" + packageName);
            }

            @Override
            public void onStatus(int type, int id, int typeNum, String msg) {
                L.e("bannerAd onStatus:" + type + id + typeNum + msg);
            }

            @Override
            public void onNext(NextAdInfo nextAdInfo) {
                L.e("bannerAd onNext:" + nextAdInfo);
            }

            @Override
            public void onAdDismiss(SSPAd ad) {
                L.e("bannerAd onClose:");
                resultCallback("banner","onClose");
                if (sspViewFactory.getFrameLayout() != null) {
                    sspViewFactory.getFrameLayout().removeAllViews();
                }
            }

            @Override
            public void onError(int error, String msg) {
                L.e("bannerAd onError:" + msg);
                resultCallback("banner","onError");
                if (sspViewFactory.getFrameLayout() != null) {
                    sspViewFactory.getFrameLayout().removeAllViews();
                }
            }
        });
    }

    private void interstitialAd(String adId) {
        // Interstitials are displayed by the SDK itself, so only show, close and error reach Dart.
        adClient.requestInteractionAd(adId, new AdLoadAdapter() {
            @Override
            public void onAdShow(SSPAd ad) {
                L.i("interstitialAd onShow");
                resultCallback("interstitialAd","onShow");
            }

            @Override
            public void onAdDismiss(SSPAd ad) {
                L.i("interstitialAd onClose");
                resultCallback("interstitialAd","onClose");
            }

            @Override
            public void onError(int error, String msg) {
                L.e("interstitialAd onError:" + msg);
                resultCallback("interstitialAd","onError");
            }
        });
    }

    private void rewardVideo(String userId, String adId) {
        // The reward listener reports "onShow" as soon as the ad loads successfully.
        adClient.requestRewardAd(adId, new RewardVideoAdAdapter() {
            @Override
            public void loadRewardAdSuc(SSPAd sspAd) {
                L.i("rewardVideo onShow");
                resultCallback("rewardVideo","onShow");
            }

            @Override
            public void rewardVideoClosed() {
                L.i("rewardVideo onClose");
                resultCallback("rewardVideo","onClose");
            }

            @Override
            public void loadRewardAdFail(String msg) {
                L.e("rewardVideo onError:" + msg);
                resultCallback("rewardVideo","onError");
            }

            @Override
            public void onReward(int rewardType) {
                // The log records whether rewardType is 1, but Dart receives "onReward" for any
                // reward type.
                L.i("rewardVideo onRewardVerify:" + (rewardType == 1));
                resultCallback("rewardVideo","onReward");
            }

        });
    }

    private void full_video(String adId) {
        adClient.requestFullScreenVideoAd(adId, new AdLoadAdapter() {
            // Show and close are sent under "full", so Dart gets them in fullCallBack, as for
            // splash ads; an error is sent under "full_video" and arrives in full_videoCallBack.
            @Override
            public void onAdLoad(SSPAd ad) {
                L.i("full_video onAdLoad");
                super.onAdLoad(ad);
                resultCallback("full","onShow");
            }

            @Override
            public void onAdDismiss(SSPAd ad) {
                L.i("full_video onClose");
                resultCallback("full","onClose");
            }

            @Override
            public void onError(int error, String msg) {
                L.e("full_video onError:" + msg);
                resultCallback("full_video","onError");
            }
        });

    }

    private void strip(String adId, int width,int height) {
        // Strip ads use the second factory's container, so a strip and a banner can be shown at
        // the same time.
        adClient.requestExpressAd(adId, new AdLoadAdapter() {
            @Override
            public void onAdLoad(SSPAd ad) {
                L.e("----------stripAd onAdLoad:" + ad);
                super.onAdLoad(ad);
                // As with banners, this assumes the second platform view has been created.
                sspViewFactory2.getFrameLayout().removeAllViews();
                sspViewFactory2.getFrameLayout().addView(ad.getView());
                resultCallback("strip","onShow");
            }

            @Override
            public void onError(int error, String msg) {
                L.e("-------stripAd onError:" + msg);
                resultCallback("strip","onError");
                if (sspViewFactory2.getFrameLayout() != null) {
                    sspViewFactory2.getFrameLayout().removeAllViews();
                }
            }
        });
    }

    /**
     * Sends an event to Dart; for example, resultCallback("banner", "onClose") invokes
     * "bannerCallBack" with {"args": "onClose"}. Nothing is sent before the channel exists.
     */
    private void resultCallback(String methodName, String msg) {
        Log.i("Test","=============>" + methodName + ":"+ msg);
        if (channel != null) {
            Map<String, String> arguments = new HashMap<>();
            arguments.put("args", msg);
            channel.invokeMethod(methodName+"CallBack", arguments);
        }
    }

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        activity = binding.getActivity();
        // The client is bound to this activity; it is replaced whenever the activity is
        // reattached.
        adClient = new AdClient(activity);
    }

    /**
     * A configuration change recreates the activity: the old client is released here, and
     * onReattachedToActivityForConfigChanges makes one for the new activity.
     */
    @Override
    public void onDetachedFromActivityForConfigChanges() {
        onDetachedFromActivity();
    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
        onAttachedToActivity(binding);
    }

    @Override
    public void onDetachedFromActivity() {
        // Once the client is released and cleared, any ad method called before the next attach
        // dereferences a null adClient.
        adClient.release();
        adClient = null;
        activity = null;
    }
}
