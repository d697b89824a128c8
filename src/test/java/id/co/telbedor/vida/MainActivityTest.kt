/*
 * Pins down MainActivity's channel behaviour under Robolectric by playing Dart through the stub
 * DartExecutor. Each test builds the activity from a VIEW intent on link a and calls setup itself,
 * so a test can install Google Play before the activity starts. Each call returns the replies as a
 * list. Events the activity pushes to Dart are read from dart.received, and Meta events from the
 * stub logger's shared list.
 */
package id.co.telbedor.vida

import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.facebook.appevents.AppEventsLogger
import io.flutter.plugin.common.MethodCall
import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val meta = "metaSDK/meta_app_event"
    private val item = hashMapOf<String, Any>("item" to "plan")
    /**
     * The activity is built but not yet created, and setup runs onCreate. A Play Store installed
     * before setup is therefore in place when the activity starts.
     */
    private val app = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("https://v.example/a")))
    /**
     * This is a getter because flutterEngine is null until onCreate has run.
     */
    private val dart get() = app.get().flutterEngine!!.dartExecutor

    /** Plays Dart's call: the replies it got, none when unanswered. */
    private fun call(channel: String, method: String, arguments: Any? = null) =
        mutableListOf<Any?>().also { dart.sendFromDart(channel, MethodCall(method, arguments), it::add) }

    /**
     * Returns the code of the first reply's error envelope, so listOf(listOf("123", msg, null))
     * gives "123". It throws if the call went unanswered, because the list is empty. It also
     * throws if the reply was notImplemented's null, because the cast fails.
     */
    private fun error(channel: String, method: String, arguments: Any?) = (call(channel, method, arguments)[0] as List<*>)[0]

    /**
     * AppEventsLogger.events is static and is never cleared between tests, so only the last entry
     * is read. Its Bundle is turned into a plain map so that it compares with a map by equality.
     */
    private fun kept() = AppEventsLogger.events.last().let { (name, bundle) -> name to bundle.keySet().associateWith { bundle.get(it) } }

    /**
     * A null link gives an intent with no data.
     */
    private fun open(action: String, link: String?) = app.newIntent(Intent(action, link?.let(Uri::parse)))

    @Test
    fun launchLinkIsAnsweredOnce() {
        app.setup()
        assertEquals(listOf(listOf("https://v.example/a")), call("deeplink/channel", "channelLink"))
        // A second request gets success(null), so the launch link is handed out only once.
        assertEquals(listOf(listOf(null)), call("deeplink/channel", "channelLink"))
    }

    @Test
    fun laterLinksReachDartOnlyWhileItListens() {
        app.setup()
        // This link arrives before listen, so it never reaches Dart.
        open(Intent.ACTION_VIEW, "https://v.example/early")
        call("deeplink/events", "listen")
        open(Intent.ACTION_VIEW, "https://v.example/b")
        // A SEND intent is ignored, and a VIEW intent with no data is delivered as the UNAVAILABLE
        // error event.
        open(Intent.ACTION_SEND, "https://v.example/c")
        open(Intent.ACTION_VIEW, null)
        call("deeplink/events", "cancel")
        // After cancel, nothing more reaches Dart, so received holds exactly the b link and the
        // one error.
        open(Intent.ACTION_VIEW, "https://v.example/d")
        assertEquals(listOf(listOf("https://v.example/b"), listOf("UNAVAILABLE", "Link unavailable", null)), dart.received["deeplink/events"])
    }

    @Test
    fun referrerIsAnsweredOnceAndReadAnewAfterADroppedConnection() {
        installPlayStore("utm_source=a")
        app.setup()
        installPlayStore("utm_source=b")
        // This drops the single bound referrer connection. Idling the main looper then lets the
        // app read the referrer again, and the result is b, the referrer installed after setup.
        shadowOf(RuntimeEnvironment.getApplication()).boundServiceConnections.single().onServiceDisconnected(null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(listOf("utm_source=b")), call(meta, "getReferrerInstallUrl"))
        // The second request answers "", so a referrer is handed out only once.
        assertEquals(listOf(listOf("")), call(meta, "getReferrerInstallUrl"))
    }

    @Test
    fun referrerIsEmptyWithoutPlayStoreAndUnknownMethodsAreNotImplemented() {
        app.setup()
        assertEquals(listOf(listOf("")), call(meta, "getReferrerInstallUrl"))
        // An unknown method is answered with notImplemented, whose envelope is null.
        assertEquals(listOf(null), call(meta, "refund"))
    }

    @Test
    fun purchaseIsKeptWithAmountAndCurrency() {
        app.setup()
        val purchase = hashMapOf("amount" to BigDecimal("9.5"), "currency" to "IDR", "parameters" to item)
        assertEquals(listOf(listOf(null)), call(meta, "purchaseEvent", purchase))
        // The 9.5 arrives as the Double _valueToSum and IDR as fb_currency, both added by the
        // stub's logPurchase beside the caller's parameters.
        assertEquals("fb_mobile_purchase" to mapOf("item" to "plan", "_valueToSum" to 9.5, "fb_currency" to "IDR"), kept())
        // A Double amount instead of a BigDecimal, or currency XYZ, makes the call reply with
        // error code 123.
        assertEquals("123", error(meta, "purchaseEvent", HashMap(purchase).apply { put("amount", 9.5) }))
        assertEquals("123", error(meta, "purchaseEvent", HashMap(purchase).apply { put("currency", "XYZ") }))
    }

    @Test
    fun customEventKeepsParametersByType() {
        app.setup()
        val parameters = hashMapOf<String, Any>("i" to 1, "l" to 2L, "d" to 3.0, "f" to 4f, "s" to "five")
        call(meta, "sendEvent", hashMapOf("eventName" to "signup", "parameters" to parameters))
        // Int, Long, Double, Float and String values come back with their types unchanged, so the
        // kept map equals the input.
        assertEquals("signup" to parameters, kept())
        parameters["b"] = true
        // Adding a Boolean value makes the whole event fail with code 123.
        assertEquals("123", error(meta, "sendEvent", hashMapOf("eventName" to "signup", "parameters" to parameters)))
        // MainActivity.toBundle turns a null map into an empty Bundle.
        assertTrue(app.get().toBundle(null).isEmpty)
    }

    @Test
    fun pageViewIsKept() {
        app.setup()
        call(meta, "pageViewEvent", hashMapOf("parameters" to item))
        // The page view is kept under fb_mobile_content_view, with only the caller's parameters.
        assertEquals("fb_mobile_content_view" to item, kept())
    }
}
