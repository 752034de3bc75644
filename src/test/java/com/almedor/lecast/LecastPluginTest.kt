/*
 * Exercises the cast plugin on the lecast channel against LelinkSourceSDK. The SDK takes its
 * receivers from the lelink.receivers property and calls its listeners at once, so events are
 * already in sent when call() returns. Connecting needs a browse first, because startPlayMedia
 * only connects to an address the last browse found. Playback controls then act on the receiver
 * played on last. The SDK is a singleton, so attachAndInit resets the receiver list and unbind
 * drops every connection after each test.
 */
package com.almedor.lecast

import android.os.Build

import com.hpplay.sdk.source.api.LelinkSourceSDK

import example.Engine

import io.flutter.plugin.common.MethodCall

import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LecastPluginTest {
    private lateinit var engine: Engine

    private fun call(method: String, vararg arguments: Pair<String, Any>) = engine.call("lecast", method, mapOf(*arguments))

    private fun sent() = engine.sent.toList().also { engine.sent.clear() }

    /**
     * The receiver played on last, as LelinkSourceSDK orders its connected list; this throws if
     * none is connected.
     */
    private fun receiver() = LelinkSourceSDK.getInstance().connectInfos.last()

    private fun connect() {
        call("start_browse")
        call("start_play_media_immed", "url" to "http://media/movie.mp4", "media_type" to "video",
            "service_info" to mapOf("name" to "Living Room", "ip" to "127.0.0.1"))
        sent()
    }

    @Before
    fun attachAndInit() {
        System.setProperty(LelinkSourceSDK.RECEIVERS, "Living Room=127.0.0.1,Bedroom=127.0.0.2")
        engine = Engine()
        engine.attach()
        call("init", "appid" to "app-1", "appsecret" to "secret-1")
    }

    @After
    fun unbind() {
        call("unbind")
    }

    @Test
    fun platformVersion() {
        assertEquals("success Android ${Build.VERSION.RELEASE}", call("getPlatformVersion"))
    }

    @Test
    fun initRepliesWithBindResultAndInstallsListeners() {
        // The reply carries the bind result, false when the secret is empty. That failed bind
        // leaves browsing unauthorized, and the browse_error_auth event shows that init installed
        // the browse listener.
        assertEquals("success true", call("init", "appid" to "app-1", "appsecret" to "secret-1"))
        assertEquals("success false", call("init", "appid" to "app-1", "appsecret" to ""))
        call("start_browse")
        assertEquals(listOf("""on_browse {"code":"browse_error_auth","service_list":[]}"""), sent())
    }

    @Test
    fun browseReportsReceiversTimeoutAndStop() {
        assertEquals("success null", call("start_browse"))
        assertEquals("success null", call("stop_browse"))
        // An empty property splits to one entry with no '=', so no receiver is found and the SDK
        // reports a timeout.
        System.setProperty(LelinkSourceSDK.RECEIVERS, "")
        call("start_browse")
        assertEquals(listOf(
            """on_browse {"code":"browse_success","service_list":[{"name":"Living Room","ip":"127.0.0.1"},{"name":"Bedroom","ip":"127.0.0.2"}]}""",
            """on_browse {"code":"browse_stop","service_list":[]}""",
            """on_browse {"code":"browse_timeout","service_list":[]}"""), sent())
    }

    @Test
    fun playImmedConnectsToBrowsedReceiverAsVideo() {
        call("start_browse")
        sent()
        // Immediate play sends type 102, the video type, for this audio request; is_local_file
        // puts the url into localPath and leaves url null.
        assertEquals("success null", call("start_play_media_immed", "url" to "/sdcard/song.mp3", "media_type" to "audio",
            "is_local_file" to true, "service_info" to mapOf("name" to "Bedroom", "ip" to "127.0.0.2")))
        assertEquals(listOf("""on_connect {"service_info":{"name":"Bedroom","ip":"127.0.0.2"},"connect_type":"lelink"}"""), sent())
        val media = receiver().media
        assertEquals(listOf(102, "/sdcard/song.mp3", null), listOf(media.type, media.localPath, media.url))

        // Attic was never browsed, so the connect fails with what_connect_failed and
        // device_offline.
        call("start_play_media_immed", "url" to "http://media/movie.mp4", "media_type" to "video",
            "service_info" to mapOf("name" to "Attic", "ip" to "127.0.0.9"))
        assertEquals(listOf("""on_disconnect {"service_info":{"name":"Attic","ip":"127.0.0.9"},"what":"what_connect_failed","extra":"device_offline"}"""), sent())
    }

    @Test
    fun playMediaPlaysEveryMappedFieldOnConnectedReceiver() {
        connect()
        // Each argument lands on its LelinkPlayerInfo field: audio becomes 101, loop_mode single
        // becomes 1, name goes into the media asset, and start_position becomes the receiver's
        // position.
        assertEquals("success null", call("start_play_media", "type" to "audio", "url" to "http://media/song.mp3",
            "loop_mode" to "single", "local_path" to "/sdcard/song.mp3", "aes_key" to "key", "aes_iv" to "iv",
            "start_position" to 30, "is_auto_bitrate" to true, "name" to "Song", "cast_pwd" to "1234"))
        val media = receiver().media
        assertEquals(listOf(101, "http://media/song.mp3", 1, "/sdcard/song.mp3", "key", "iv", 30, true, "Song", "1234"),
            listOf(media.type, media.url, media.loopMode, media.localPath, media.aesKey, media.aesIv, media.startPosition,
                media.autoBitrate, media.mediaAsset.name, media.castPwd))
        assertEquals(listOf("Living Room", "playing", 30), listOf(receiver().name, receiver().state, receiver().position))
    }

    @Test
    fun playInfoTypeAndLoopModeRules() {
        fun info(vararg arguments: Pair<String, Any>) =
            PlayInfoBiz.fromCall(MethodCall("start_play_media", JSONObject(mapOf(*arguments))))
        // With no arguments the result is type 102 (video), loop mode 0, position 0, no auto
        // bitrate and an empty name.
        assertEquals(listOf(102, 0, 0, false, ""), info().let {
            listOf(it.type, it.loopMode, it.startPosition, it.autoBitrate, it.mediaAsset.name) })
        assertEquals(103, info("type" to "image").type)
        // fromCall gives 0 for a type name it doesn't map, while from_type_string alone maps
        // slides to 103, as checked below.
        assertEquals(0, info("type" to "slides").type)
        // The name list is not mapped, so setLoopMode is never called and loopMode stays null.
        assertNull(info("loop_mode" to "list").loopMode)
        assertEquals(listOf(102, 103, 101, 103), listOf("video", "image", "audio", "slides").map { PlayInfoBiz.from_type_string(it) })
    }

    @Test
    fun controlsChangeConnectedReceiverPlayback() {
        connect()
        assertEquals("success null", call("pause"))
        assertEquals("paused", receiver().state)
        assertEquals("success null", call("seek_to", "progress_sec" to 42))
        assertEquals("success null", call("add_volume"))
        call("add_volume")
        assertEquals("success null", call("sub_volume"))
        // The volume starts at 50 and moves by 5, so 50+5+5-5 gives 55; the position is the seek
        // target.
        assertEquals(listOf(42, 55), listOf(receiver().position, receiver().volume))
        assertEquals("success null", call("stop_play"))
        assertEquals("stopped", receiver().state)
    }

    @Test
    fun serviceInfosAndUnbind() {
        assertEquals("success []", call("get_service_infos"))
        connect()
        assertEquals("""success [{"name":"Living Room","ip":"127.0.0.1"}]""", call("get_service_infos"))
        assertEquals("success null", call("unbind"))
        // Unbinding disconnects each connected receiver with what_disconnect and
        // disconnect_success, then empties the list.
        assertEquals(listOf("""on_disconnect {"service_info":{"name":"Living Room","ip":"127.0.0.1"},"what":"what_disconnect","extra":"disconnect_success"}"""), sent())
        assertEquals("success []", call("get_service_infos"))
    }

    @Test
    fun unknownMethod() {
        assertEquals("notImplemented", call("cast_photo"))
    }
}
