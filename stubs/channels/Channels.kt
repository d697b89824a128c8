// Stand-ins for Flutter's platform channels (MethodCall, MethodChannel, EventChannel) under the
// names the app imports. Replies and events travel as Flutter's envelopes: listOf(result) on
// success, listOf(code, message, details) on error, null when not implemented.
package channels

import io.flutter.plugin.common.BinaryMessenger

data class MethodCallData(val method: String, val arguments: Any?)

class MethodChannelWrapper(private val messenger: BinaryMessenger, private val name: String) {
    interface Result {
        fun success(result: Any?)
        fun error(errorCode: String, errorMessage: String?, errorDetails: Any?)
        fun notImplemented()
    }

    fun interface MethodCallHandler {
        fun onMethodCall(call: MethodCallData, result: Result)
    }

    fun setMethodCallHandler(handler: MethodCallHandler?) {
        messenger.setMessageHandler(name, handler?.let { h ->
            BinaryMessenger.BinaryMessageHandler { message, reply ->
                h.onMethodCall(message as MethodCallData, object : Result {
                    override fun success(result: Any?) = reply(listOf(result))
                    override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) =
                        reply(listOf(errorCode, errorMessage, errorDetails))
                    override fun notImplemented() = reply(null)
                })
            }
        })
    }
}

class EventStreamChannel(private val messenger: BinaryMessenger, private val name: String) {
    interface EventSink {
        fun success(event: Any?)
        fun error(errorCode: String, errorMessage: String?, errorDetails: Any?)
    }

    interface StreamHandler {
        fun onListen(arguments: Any?, events: EventSink)
        fun onCancel(arguments: Any?)
    }

    fun setStreamHandler(handler: StreamHandler?) {
        messenger.setMessageHandler(name, handler?.let { h ->
            BinaryMessenger.BinaryMessageHandler { message, reply ->
                val call = message as MethodCallData
                when (call.method) {
                    "listen" -> h.onListen(call.arguments, object : EventSink {
                        override fun success(event: Any?) = messenger.send(name, listOf(event))
                        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) =
                            messenger.send(name, listOf(errorCode, errorMessage, errorDetails))
                    })
                    "cancel" -> h.onCancel(call.arguments)
                    else -> return@BinaryMessageHandler reply(null)
                }
                reply(listOf(null))
            }
        })
    }
}
