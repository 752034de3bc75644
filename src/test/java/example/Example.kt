package example

import android.widget.FrameLayout

import com.hpplay.sdk.source.api.LelinkSourceSDK

import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

import java.io.File

/**
 * The start: runs the Dart calls in the file named by -Dcalls through both plugins and prints each
 * reply, each call sent back and the ad containers when they change. Lines: `<channel> <method> [json arguments]`,
 * `view <view type>`, `click <view type>` (the newest view's first ad), `wait <seconds>`, `detach`.
 */
@RunWith(RobolectricTestRunner::class)
class Example {
    @Test
    fun run() {
        if (System.getProperty(LelinkSourceSDK.RECEIVERS) == null) {
            System.setProperty(LelinkSourceSDK.RECEIVERS, "Living Room=127.0.0.1,Bedroom=127.0.0.2")
        }
        val engine = Engine()
        engine.attach()
        val views = linkedMapOf<String, FrameLayout>()
        var shown = listOf<String>()
        for (line in File(System.getProperty("calls")).readLines().filter { it.isNotBlank() && !it.startsWith("#") }) {
            println("> $line")
            val words = line.trim().split(" ", limit = 3)
            when (words[0]) {
                "view" -> views[words[1]] = engine.view(words[1])
                "click" -> views[words[1]]!!.getChildAt(0).performClick()
                "wait" -> engine.advance(words[1].toLong())
                "detach" -> engine.detach()
                else -> println("  reply: " + engine.call(words[0], words[1], words.getOrNull(2)?.let { JSONObject(it) }))
            }
            engine.sent.forEach { println("  sent: $it") }
            engine.sent.clear()
            val now = views.map { (type, view) -> "  $type: ${view.ads()}" }
            if (now != shown) now.forEach(::println)
            shown = now
        }
    }
}
