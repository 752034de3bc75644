/*
 * Bridges a Flutter method channel named "lecast" to the LelinkSourceSDK singleton, for finding
 * receiver devices and casting media to them. onAttachedToEngine must run first, because it stores
 * the context and creates the channel that onMethodCall and every SDK callback use. Dart calls are
 * matched by method name to one handler each; the handler calls the SDK and most handlers reply at
 * once with null. init binds the SDK and registers browse and connect listeners. Those listeners
 * post their results to the main looper and send them back to Dart as on_browse, on_connect and
 * on_disconnect calls.
 */
package com.almedor.lecast

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log

import com.hpplay.sdk.source.api.IBindSdkListener
import com.hpplay.sdk.source.api.IConnectListener
import com.hpplay.sdk.source.api.LelinkPlayerInfo
import com.hpplay.sdk.source.api.LelinkSourceSDK
import com.hpplay.sdk.source.browse.api.IBrowseListener
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.JSONMethodCodec
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.Result

import org.json.JSONObject

class LecastPlugin : FlutterPlugin, MethodChannel.MethodCallHandler {

    /**
     * Set once in onAttachedToEngine and passed to bindSdk by init; reading it before attach
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mContext: Context

    lateinit var channel: MethodChannel

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {

        // This is the application context, not an activity context, so it outlives any single
        // screen and is what the SDK binds with.
        mContext = flutterPluginBinding.applicationContext


        // JSONMethodCodec delivers arguments as JSON values, which is why start_play_media_immed
        // can read service_info as a JSONObject; the name must match the channel name on the Dart
        // side.
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "lecast", JSONMethodCodec.INSTANCE)
        channel.setMethodCallHandler(this)
    }

    /**
     * Each branch returns after handing off, so exactly one handler answers a call; an unknown
     * name such as "play" falls through to notImplemented.
     */
    override fun onMethodCall(call: MethodCall, result: Result) {
        // 注意，是根据dart定的方法去匹配
        Log.e(TAG, "MethodChannel 处理器:" + call.method)
        if (call.method == "getPlatformVersion") {
            result.success("Android ${Build.VERSION.RELEASE}")
            return
        }
        if (call.method == "init") {
            init(call, result)
            return
        }
        if (call.method == "unbind") {
            unbind(call, result)
            return
        }
        if (call.method == "start_browse") {
            start_browse(call, result)
            return
        }
        if (call.method == "stop_browse") {
            stop_browse(call, result)
            return
        }
        if (call.method == "start_play_media_immed") {
            start_play_media_immed(call, result)
            return
        }
        if (call.method == "start_play_media") {
            start_play_media(call, result)
            return
        }
        if (call.method == "pause") {
            pause(call, result)
            return
        }
        if (call.method == "stop_play") {
            stop_play(call, result)
            return
        }
        if (call.method == "seek_to") {
            seek_to(call, result)
            return
        }
        if (call.method == "add_volume") {
            add_volume(call, result)
            return
        }
        if (call.method == "sub_volume") {
            sub_volume(call, result)
            return
        }

        if (call.method == "get_service_infos") {
            get_service_infos(call, result)
            return
        }


        result.notImplemented()
    }

    /**
     * Dart's future completes only when onBindCallback reports true or false, not when this method
     * returns. The browse and connect listeners are registered right after bindSdk without waiting
     * for that result.
     */
    fun init(call: MethodCall, result: Result) {

        // Either value is null when Dart omits it, and it is passed to bindSdk unchecked.
        var appId: String? = call.argument("appid");
        var appSecret: String? = call.argument("appsecret");
        Log.e(TAG, "乐播初始化 appid:" + appId)
        LelinkSourceSDK.getInstance().bindSdk(mContext, appId, appSecret, object : IBindSdkListener {
            override fun onBindCallback(ret: Boolean) {
                Log.e(TAG, "乐播初始化 绑定结果 :" + ret)
                result.success(ret)
            }
        })
        LelinkSourceSDK.getInstance().setBrowseResultListener(object : IBrowseListener {
            override fun onBrowse(action: Int, infos: MutableList<LelinkServiceInfo>) {
                // Action 2 gives browse_stop, -1 gives browse_error_auth and 3 gives
                // browse_timeout; every other action value stays browse_success.
                var browseCode = "browse_success"
                if (action == 2) {
                    browseCode = "browse_stop";
                }
                if (action == -1) {
                    browseCode = "browse_error_auth";
                }
                if (action == 3) {
                    browseCode = "browse_timeout";
                }
                Log.i(TAG, "搜索结果 :" + browseCode + ", " + infos)
                // Each device is encoded so the list can pass through the JSON codec; an empty
                // infos list sends an empty service_list.
                var service_list: List<*> = infos.map { it.encode() };
                Log.i(TAG, "\t搜索结果 : " + service_list)
                // The listener may run off the main thread, while MethodChannel.invokeMethod must
                // run on the platform main thread, so the call is posted to the main looper.
                Handler(Looper.getMainLooper()).post({
                    channel.invokeMethod(
                        "on_browse", mapOf(
                            "code" to browseCode,
                            "service_list" to service_list)
                    )
                })
                // infos中的每一项是一个 LelinkServiceInfo 对象，代表一个接收端设备
            }
        })
        LelinkSourceSDK.getInstance().setConnectListener(object : IConnectListener {
            override fun onConnect(info: LelinkServiceInfo?, connect_type: Int) {
                // Type 3 maps to dlna and 4 to im; every other value is reported as lelink.
                var connect_type_str = "lelink"
                if (connect_type == 3) {
                    connect_type_str = "dlna"
                }
                if (connect_type == 4) {
                    connect_type_str = "im"
                }
                Handler(Looper.getMainLooper()).post({
                    // info may be null, and then service_info is sent to Dart as null.
                    channel.invokeMethod(
                        "on_connect", mapOf(
                            "service_info" to info?.encode(),
                            "connect_type" to connect_type_str)
                    )
                })
            }

            override fun onDisconnect(info: LelinkServiceInfo?, what: Int, extra: Int) {
                // Any what other than 212000 or 212010 is reported as what_harass_waiting.
                var what_str = "what_harass_waiting"
                if (what == 212000) {
                    what_str = "what_disconnect"
                }
                if (what == 212010) {
                    what_str = "what_connect_failed"
                }

                // Lookup table for extra, rebuilt on each disconnect; a code that is not in it,
                // such as 0, gives a null extra_str, which Dart receives as null.
                var extra_map = mutableMapOf<Int, String>()
                extra_map[212013] = "reject"
                extra_map[212014] = "timeout"
                extra_map[212015] = "blacklist"
                extra_map[212001] = "disconnect_success"
                extra_map[212011] = "error_io"
                extra_map[212018] = "device_offline"

                val extra_str = extra_map.get(extra)

                Handler(Looper.getMainLooper()).post({
                    channel.invokeMethod(
                        "on_disconnect", mapOf(
                            "service_info" to info?.encode(),
                            "what" to what_str,
                            "extra" to extra_str
                        )
                    )
                })
            }
        })
    }

    fun get_service_infos(call: MethodCall, result: Result) {
        // A null connectInfos is treated as no connections, so Dart always gets a list, possibly
        // empty.
        var service_list = (LelinkSourceSDK.getInstance().connectInfos ?: emptyList<LelinkServiceInfo>()).map { it.encode() };
        result.success(service_list)
    }

    fun unbind(call: MethodCall, result: Result) {
        Log.e(TAG, "UNBIND")
        // The reply is null and is sent right after unBindSdk returns; no bind outcome is
        // reported.
        LelinkSourceSDK.getInstance().unBindSdk()
        result.success(null)
    }

    fun start_browse(call: MethodCall, result: Result) {
        // Devices arrive later through the on_browse listener set in init, not through this reply.
        LelinkSourceSDK.getInstance().startBrowse()
        result.success(null)
    }

    fun stop_browse(call: MethodCall, result: Result) {
        LelinkSourceSDK.getInstance().stopBrowse()
        result.success(null)
    }


    /**
     * Casts one URL or local path to the device described by service_info. That JSON is decoded
     * into a LelinkServiceInfo through decode(1, json) and attached to a fresh LelinkPlayerInfo.
     */
    fun start_play_media_immed(call: MethodCall, result: Result) {
        var url: String? = call.argument("url")

        var player_type: String? = call.argument("media_type")

        var player_type_number = player_type?.let { PlayInfoBiz.from_type_string(it) }
        var is_local_file: Boolean? = call.argument("is_local_file")

        Log.e(
            TAG,
            "投屏播放开始 url:" + url + ", media type:" + player_type_number + ", " + is_local_file + " " + call.arguments + " ",
        )
        val info = LelinkServiceInfo()

        // Reading service_info as a JSONObject works because the channel uses the JSON codec.
        var json = call.argument<JSONObject>("service_info")

        info.decode(1, json)

        var playerInfo = LelinkPlayerInfo()


        // 始终按视频投放
        playerInfo.setType(102)
        playerInfo.setLelinkServiceInfo(info)
        // Only an explicit true selects setLocalPath; false or a missing argument (null) goes to
        // setUrl.
        if (is_local_file == true) {
            playerInfo.setLocalPath(url)
        } else {
            playerInfo.setUrl(url)
        }
        LelinkSourceSDK.getInstance().startPlayMedia(playerInfo)
        // Success here means the request was handed to the SDK; it says nothing about the playback
        // outcome.
        result.success(null)
    }

    fun start_play_media(call: MethodCall, result: Result) {
        // All argument parsing is done in PlayInfoBiz.fromCall; this handler only starts playback
        // with the result.
        var playerInfo = PlayInfoBiz.fromCall(call)

        LelinkSourceSDK.getInstance().startPlayMedia(playerInfo)
        result.success(null)
    }

    fun pause(call: MethodCall, result: Result) {
        LelinkSourceSDK.getInstance().pause()
        result.success(null)

    }

    fun stop_play(call: MethodCall, result: Result) {
        LelinkSourceSDK.getInstance().stopPlay()
        result.success(null)
    }

    fun seek_to(call: MethodCall, result: Result) {
        var progress_sec: Int? = call.argument("progress_sec")
        // A missing progress_sec skips the seek, and the reply is still success.
        if (progress_sec != null) {
            LelinkSourceSDK.getInstance().seekTo(progress_sec)
        }
        result.success(null)

    }

    fun add_volume(call: MethodCall, result: Result) {
        // Dart passes no amount; each call asks the SDK for one volume step.
        LelinkSourceSDK.getInstance().addVolume()
        result.success(null)

    }

    fun sub_volume(call: MethodCall, result: Result) {
        LelinkSourceSDK.getInstance().subVolume()
        result.success(null)

    }



    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Only the call handler is cleared; the SDK is not unbound here.
        channel.setMethodCallHandler(null)
    }

    companion object {
        /**
         * Log tag shared by every Log call in the plugin.
         */
        val TAG = "Lecast"
    }

}
