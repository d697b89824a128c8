/*
 * Connects the Flutter side to Android for three jobs: handing deep links to Dart, reporting the
 * Play install referrer URL, and forwarding analytics calls to the Facebook app-events logger.
 * onCreate captures the launch link, and configureFlutterEngine then registers two method channels
 * and one event channel, builds the referrer client and starts the asynchronous referrer fetch.
 * Android callbacks write initialLink, referrerUrl and linkReceiver, and the channel handlers read
 * them later, so Dart only sees values that have already arrived.
 */
package id.co.telbedor.vida

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.facebook.appevents.AppEventsLogger
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.GeneratedPluginRegistrant
import java.math.BigDecimal
import java.util.Currency

class MainActivity: FlutterActivity() {
    /**
     * Filled in onCreate from the launching intent's data. It is null when the app was started
     * without a link.
     */
    private var initialLink: String? = null
    /**
     * Non-null only while Dart listens on the links event channel. A link that arrives through
     * onNewIntent while no one is listening is dropped.
     */
    private var linkReceiver: BroadcastReceiver? = null
    private val linkChannelName = "deeplink/channel"
    /**
     * Assigned in configureFlutterEngine. It must be set before fetchInstallReferrer,
     * getReferrerInstallUrl or onDestroy touch it.
     */
    private lateinit var referrerClient: InstallReferrerClient
    /**
     * Empty means the referrer is not fetched yet, was not OK, or was already delivered.
     */
    private var referrerUrl : String = ""
    private val metaEventChannelName = "metaSDK/meta_app_event"
    private val linkEventChannelName = "deeplink/events"

    /**
     * Only channelLink is answered. Any other method name on this channel gets no reply.
     */
    private fun onLinkChannelCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "channelLink" -> {
                // The launch link is handed over once and then cleared, so a repeat call gets null.
                initialLink?.let {
                    result.success(it)
                    initialLink = null
                } ?: result.success(null)
            }
        }
    }

    private fun onReferrerChannelCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "getReferrerInstallUrl" -> {
                // The URL is delivered once, and the connection is closed after that. A call made
                // before the asynchronous fetch finishes, or any later call, gets an empty string.
                if (referrerUrl.length > 0) {
                    result.success(referrerUrl)
                    referrerClient.endConnection()
                    referrerUrl = ""
                } else {
                    result.success("");
                }
            }
            "purchaseEvent" -> {
                trackPurchase(call, result)
            }
            "sendEvent" -> {
                trackCustomEvent(call, result)
            }
            "pageViewEvent" -> {
                trackPageView(call, result);
            }
            else -> result.notImplemented()
        }
    }

    /**
     * The receiver is never registered with the system. onNewIntent calls onReceive directly, and
     * an intent with no data reaches Dart as an UNAVAILABLE error.
     */
    fun createLinkReceiver(events: EventChannel.EventSink): BroadcastReceiver {
        return object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val dataString = intent.dataString
                if (dataString != null) events.success(dataString) else events.error("UNAVAILABLE", "Link unavailable", null)
            }
        }
    }

    fun trackPageView(call: MethodCall, result: MethodChannel.Result) {
        try {
            // A missing key or a value of the wrong type throws here. The catch turns that into an
            // error reply carrying the exception message.
            val arguments = call.arguments as HashMap<String, Any>
            val bundle = toBundle(arguments["parameters"] as java.util.HashMap<String, Any>)
            AppEventsLogger.newLogger(applicationContext).logEvent("fb_mobile_content_view",bundle)
            result.success(null);
        } catch (e: Exception) {
            result.error("123", e.message, "");
        }
    }

    fun trackPurchase(call: MethodCall, result: MethodChannel.Result) {
        try {
            val arguments = call.arguments as HashMap<String, Any>
            // The amount must arrive as a BigDecimal. Any other type fails the cast and is
            // reported through the catch.
            val amount = arguments.get("amount") as BigDecimal
            val currency = arguments.get("currency") as String
            val bundle = toBundle(arguments.get("parameters") as java.util.HashMap<String, Any>)
            // Currency.getInstance throws for a code that is not an ISO 4217 currency, and that
            // also becomes an error reply.
            AppEventsLogger.newLogger(applicationContext).logPurchase(amount, Currency.getInstance(currency), bundle)
            result.success(null);
        } catch (e: Exception) {
            result.error("123", e.message, "");
        }
    }

    fun trackCustomEvent(call: MethodCall, result: MethodChannel.Result) {
        try {
            val arguments = call.arguments as HashMap<String, Any>
            val eventName = arguments["eventName"] as String
            val bundle = toBundle(arguments["parameters"] as java.util.HashMap<String, Any>)
            AppEventsLogger.newLogger(applicationContext).logEvent(eventName,bundle)
            result.success(null);
        } catch (e: Exception) {
            result.error("123", e.message, "");
        }
    }

    /**
     * A null map gives an empty Bundle. For example, {"id": "42", "qty": 3} gives putString("id")
     * and putInt("qty"), while a Boolean or nested value throws, and the tracking methods report
     * that as an error.
     */
    fun toBundle(params: HashMap<String, Any>?): Bundle {
        val bundle = Bundle()
        if (params == null) {
            return bundle
        }
        for ((key, value) in params) {
            when (value) {
                is Int -> bundle.putInt(key, value)
                is Long -> bundle.putLong(key, value)
                is Double -> bundle.putDouble(key, value)
                is Float -> bundle.putFloat(key, value)
                is String -> bundle.putString(key, value)
                else -> throw IllegalArgumentException("Unsupported value type: ${value.javaClass}")
            }
        }
        return bundle
    }

    fun fetchInstallReferrer() {
        println("referrerUrl:1")
        // The callback runs later. referrerUrl is set only when the response is OK, and other
        // codes leave it empty.
        referrerClient.startConnection(object : InstallReferrerStateListener {
            override fun onInstallReferrerSetupFinished(responseCode: Int) {
                println("referrerUrl:3")
                when (responseCode) {
                    InstallReferrerClient.InstallReferrerResponse.OK -> {
                        val response = referrerClient.installReferrer
                        referrerUrl = response.installReferrer
                        println("referrerUrl::"+referrerUrl)

                    }
                }
            }

            override fun onInstallReferrerServiceDisconnected() {
                // Reconnect to the referrer service
                fetchInstallReferrer()
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Clearing the data means that reading this intent again no longer yields the same link.
        intent.apply {
            initialLink = data?.toString()
            data = null
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Only VIEW intents carry links, so other intents are ignored.
        if (intent.action == Intent.ACTION_VIEW) {
            linkReceiver?.onReceive(this.applicationContext, intent)
        }
    }

    override fun onDestroy() {
        referrerClient.endConnection()
        super.onDestroy()
    }

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        GeneratedPluginRegistrant.registerWith(flutterEngine);
        MethodChannel(flutterEngine.dartExecutor, linkChannelName).setMethodCallHandler { call, result ->
            onLinkChannelCall(call, result)
        }
        // Handles the install referrer query and the Meta app events
        MethodChannel(flutterEngine.dartExecutor.binaryMessenger, metaEventChannelName).setMethodCallHandler { call,result ->
            onReferrerChannelCall(call,result)
        }
        // onListen replaces any previous receiver, so only the latest sink gets links.
        EventChannel(flutterEngine.dartExecutor, linkEventChannelName).setStreamHandler(object : EventChannel.StreamHandler {
            override fun onListen(arguments: Any?, events: EventChannel.EventSink) {
                linkReceiver = createLinkReceiver(events)
            }

            override fun onCancel(arguments: Any?) {
                linkReceiver = null
            }
        })
        // The client is built just before the first fetch, so it exists before Dart can ask for
        // the referrer.
        referrerClient = InstallReferrerClient.newBuilder(this).build()
        fetchInstallReferrer()
    }
}
