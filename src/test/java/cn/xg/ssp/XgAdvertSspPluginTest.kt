/*
 * Drives the ad plugin through Engine as Dart would: each test sends calls on xg_advert_channel,
 * runs or advances the main looper, and checks the replies, the callbacks sent to Dart and the ads
 * in platform-view containers. The advance() counts match AdClient's delays: 3 s for a splash, 5 s
 * for interstitial and full video, 15 s for reward video. SSPSdk keeps its app id in a static
 * field, so attachAndInit initializes again before every test.
 */
package cn.xg.ssp

import android.app.Activity

import example.Engine
import example.ads

import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class XgAdvertSspPluginTest {
    private lateinit var engine: Engine

    private fun call(method: String, vararg arguments: Pair<String, Any>) =
        engine.call("xg_advert_channel", method, hashMapOf(*arguments))

    /** The calls sent to Dart since the last look. */
    private fun sent() = engine.sent.toList().also { engine.sent.clear() }

    /**
     * AdClient fails every request while SSPSdk has no app id, so each test starts initialized;
     * clearing sent drops the init callback so that only the test's own calls are seen.
     */
    @Before
    fun attachAndInit() {
        engine = Engine()
        engine.attach()
        call("apiInit", "appId" to "app-1")
        engine.sent.clear()
    }

    @Test
    fun initReportsSuccessOrError() {
        // An empty app id makes SSPSdk.init throw after clearing its app id, and the plugin is
        // expected to send onError for it.
        assertEquals("success success", call("apiInit", "appId" to "app-1"))
        call("apiInit", "appId" to "")
        assertEquals(listOf("initCallBack {args=onSuccess}", "initCallBack {args=onError}"), sent())

        // Without an Activity binding, init must fail even with a good app id.
        val noActivity = Engine()
        noActivity.attach(withActivity = false)
        noActivity.call("xg_advert_channel", "apiInit", hashMapOf("appId" to "app-1"))
        assertEquals(listOf("initCallBack {args=onError}"), noActivity.sent)
    }

    @Test
    fun fullShowsSplashInNewestViewUntilCountdown() {
        // The splash must go to the container created last; the older one stays empty.
        val older = engine.view("xg_advert_view")
        val newest = engine.view("xg_advert_view")
        call("apiFull", "adId" to "splash-1")
        assertEquals(listOf("ad splash-1"), newest.ads())
        assertEquals(0, older.childCount)
        newest.getChildAt(0).performClick()
        // Three seconds is exactly the splash countdown, so the close arrives and the container is
        // emptied.
        engine.advance(3)
        assertEquals(listOf("fullCallBack {args=onShow}", "fullCallBack {args=onClick}", "fullCallBack {args=onClose}"), sent())
        assertEquals(0, newest.childCount)
    }

    @Test
    fun bannerReloadReplacesPrevious() {
        val view = engine.view("xg_advert_view")
        // A second banner in the same container replaces the first, and each load still reports
        // onShow.
        call("apiBanner", "adId" to "banner-1", "width" to 320)
        call("apiBanner", "adId" to "banner-2", "width" to 320)
        assertEquals(listOf("ad banner-2"), view.ads())
        assertEquals(listOf("bannerCallBack {args=onShow}", "bannerCallBack {args=onShow}"), sent())
    }

    @Test
    fun stripGoesToSecondViewOnly() {
        val banner = engine.view("xg_advert_view")
        val strip = engine.view("xg_advert_view2")
        call("apiBanner", "adId" to "banner-1", "width" to 320)
        call("apiStrip", "adId" to "strip-1")
        assertEquals(listOf("ad banner-1"), banner.ads())
        assertEquals(listOf("ad strip-1"), strip.ads())
        assertEquals("stripCallBack {args=onShow}", sent().last())
    }

    @Test
    fun interstitialShowsThenCloses() {
        call("apiInterstitial", "adId" to "interstitial-1")
        engine.advance(5)
        assertEquals(listOf("interstitialAdCallBack {args=onShow}", "interstitialAdCallBack {args=onClose}"), sent())
    }

    @Test
    fun rewardVideoShowsRewardsThenCloses() {
        call("apiRewardVideo", "userId" to "user-1", "adId" to "reward-1")
        // The reward and the close are posted together after 15 s, reward first.
        engine.advance(15)
        assertEquals(listOf("rewardVideoCallBack {args=onShow}", "rewardVideoCallBack {args=onReward}",
            "rewardVideoCallBack {args=onClose}"), sent())
    }

    @Test
    fun fullVideoShowsThenCloses() {
        call("apiFullVideo", "adId" to "video-1")
        engine.advance(5)
        assertEquals(listOf("fullCallBack {args=onShow}", "fullCallBack {args=onClose}"), sent())
    }

    @Test
    fun requestsFailBeforeInitOrWithEmptyAdId() {
        val view = engine.view("xg_advert_view")
        call("apiBanner", "adId" to "banner-1", "width" to 320)
        // The empty app id clears SSPSdk's app id, so every request below fails with onError, and
        // the banner shown earlier is expected gone.
        call("apiInit", "appId" to "")
        sent()
        call("apiFull", "adId" to "splash-1")
        call("apiBanner", "adId" to "banner-2", "width" to 320)
        call("apiStrip", "adId" to "strip-1")
        call("apiInterstitial", "adId" to "interstitial-1")
        call("apiRewardVideo", "userId" to "user-1", "adId" to "reward-1")
        call("apiFullVideo", "adId" to "video-1")
        assertEquals(listOf("fullCallBack {args=onError}", "bannerCallBack {args=onError}", "stripCallBack {args=onError}",
            "interstitialAdCallBack {args=onError}", "rewardVideoCallBack {args=onError}",
            "full_videoCallBack {args=onError}"), sent())
        assertEquals(0, view.childCount)

        call("apiInit", "appId" to "app-1")
        call("apiFull", "adId" to "")
        assertEquals("fullCallBack {args=onError}", sent().last())
    }

    @Test
    fun unknownMethodAndDetaching() {
        assertEquals("notImplemented", call("apiSplash"))
        val view = engine.view("xg_advert_view")
        val recreated = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The reattached Activity must reach AdClient: the splash view is built with it as its
        // context.
        engine.ad.onDetachedFromActivityForConfigChanges()
        engine.ad.onReattachedToActivityForConfigChanges(ActivityPluginBinding(recreated))
        call("apiFull", "adId" to "splash-1")
        assertSame(recreated, view.getChildAt(0).context)
        sent()
        call("apiInterstitial", "adId" to "interstitial-1")
        // Detaching from the Activity must drop the interstitial's pending close, so only onShow
        // arrives.
        engine.ad.onDetachedFromActivity()
        engine.advance(5)
        assertEquals(listOf("interstitialAdCallBack {args=onShow}"), sent())

        // With the engine detached, calls reply notImplemented and send nothing.
        engine.ad.onDetachedFromEngine(engine.binding)
        assertEquals("notImplemented", call("apiInit", "appId" to "app-1"))
        assertEquals(listOf<String>(), sent())
    }
}
