/*
 * Runs MainActivity under Robolectric as a walkthrough that asserts nothing. It installs a Play
 * Store whose referrer service answers with a referrer, launches on a VIEW deep link, and then
 * plays Dart by calling the deep link, events and Meta channels through the stub DartExecutor.
 * Each reply prints as it arrives. At the end it prints what the platform side sent to Dart
 * unasked, and every event the stub AppEventsLogger kept.
 */
package id.co.telbedor.vida

import android.content.Intent
import android.net.Uri
import com.facebook.appevents.AppEventsLogger
import io.flutter.plugin.common.MethodCall
import java.math.BigDecimal
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Starts the app on a deep link and plays Dart's side of its channels. */
@RunWith(RobolectricTestRunner::class)
class MainActivityExample {
    @Test
    fun run() {
        installPlayStore("utm_source=example")
        val app = Robolectric.buildActivity(MainActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("https://v.example/launch"))).setup()
        val dart = app.get().flutterEngine!!.dartExecutor
        fun call(channel: String, method: String, arguments: Any? = null) =
            dart.sendFromDart(channel, MethodCall(method, arguments)) { println("$method -> $it") }
        val meta = "metaSDK/meta_app_event"
        val parameters = hashMapOf<String, Any>("item" to "plan")

        call("deeplink/channel", "channelLink")
        call("deeplink/events", "listen")
        // This link comes after listen, so it should appear in dart.received under
        // deeplink/events.
        app.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://v.example/later")))
        call(meta, "getReferrerInstallUrl")
        call(meta, "purchaseEvent", hashMapOf("amount" to BigDecimal("9.99"), "currency" to "IDR", "parameters" to parameters))
        call(meta, "sendEvent", hashMapOf("eventName" to "signup", "parameters" to parameters))
        call(meta, "pageViewEvent", hashMapOf("parameters" to parameters))
        println("Dart received: ${dart.received}")
        AppEventsLogger.events.forEach { println("kept: $it") }
    }
}
