package example

import android.app.Activity
import android.os.Looper
import android.widget.FrameLayout
import android.widget.TextView

import cn.xg.ssp.XgAdvertSspPlugin
import com.almedor.lecast.LecastPlugin

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformViewRegistry

import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

import java.time.Duration

/**
 * Plays the Flutter engine and the Dart app, for the example and the tests: attaches both plugins
 * as the engine would, passes Dart calls to their channels and records every call sent back.
 */
class Engine {
    val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /** "<method> <arguments>" of each call the plugins sent to Dart. */
    val sent = mutableListOf<String>()
    val binding = FlutterPlugin.FlutterPluginBinding(
        activity.applicationContext, BinaryMessenger { _, method, arguments -> sent += "$method $arguments" },
        PlatformViewRegistry())
    val ad = XgAdvertSspPlugin()
    val cast = LecastPlugin()
    private var views = 0

    fun attach(withActivity: Boolean = true) {
        ad.onAttachedToEngine(binding)
        if (withActivity) ad.onAttachedToActivity(ActivityPluginBinding(activity))
        cast.onAttachedToEngine(binding)
    }

    fun detach() {
        ad.onDetachedFromActivity()
        ad.onDetachedFromEngine(binding)
        cast.onDetachedFromEngine(binding)
    }

    /** Passes a Dart call to its channel, runs what that posts to the main looper, and returns the reply. */
    fun call(channel: String, method: String, arguments: Any? = null): String {
        var reply = "no reply"
        binding.binaryMessenger.send(channel, method, arguments, object : MethodChannel.Result {
            override fun success(result: Any?) {
                reply = "success $result"
            }

            override fun notImplemented() {
                reply = "notImplemented"
            }
        })
        shadowOf(Looper.getMainLooper()).idle()
        return reply
    }

    fun advance(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** Creates a platform view of the type, as Flutter does when Dart lays one out; returns its container. */
    fun view(type: String) = binding.platformViewRegistry.factories[type]!!.create(activity, views++, null).view as FrameLayout
}

/** The texts of the ad views in the container. */
fun FrameLayout.ads() = (0 until childCount).map { (getChildAt(it) as TextView).text.toString() }
