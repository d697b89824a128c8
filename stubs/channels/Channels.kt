// Stand-ins for Flutter's platform channels (MethodCall, MethodChannel, EventChannel) under the
// names the app imports. Replies and events travel as Flutter's envelopes: listOf(result) on
// success, listOf(code, message, details) on error, null when not implemented.
package channels

import io.flutter.plugin.common.BinaryMessenger

data class MethodCallData(val method: String, val arguments: Any?)

class MethodChannelWrapper(private val messenger: BinaryMessenger, private val name: String) {
    interface Result {
        fun success(result: Any?)
        fun error(code: String, message: String?, details: Any?)
        fun notImplemented()
    }

    fun interface MethodCallHandler {
        fun onMethodCall(call: MethodCallData, result: Result)
    }

    fun setMethodCallHandler(handler: MethodCallHandler) {
        messenger.setMessageHandler(name) { message, reply ->
            handler.onMethodCall(message as MethodCallData, object : Result {
                override fun success(result: Any?) = reply(listOf(result))
                override fun error(code: String, message: String?, details: Any?) = reply(listOf(code, message, details))
                override fun notImplemented() = reply(null)
            })
        }
    }
}

class EventStreamChannel(private val messenger: BinaryMessenger, private val name: String) {
    interface EventSink {
        fun success(event: Any?)
        fun error(code: String, message: String?, details: Any?)
    }

    interface StreamHandler {
        fun onListen(arguments: Any?, events: EventSink)
        fun onCancel(arguments: Any?)
    }

    fun setStreamHandler(handler: StreamHandler) {
        messenger.setMessageHandler(name) { message, reply ->
            val call = message as MethodCallData
            when (call.method) {
                "listen" -> handler.onListen(call.arguments, object : EventSink {
                    override fun success(event: Any?) = messenger.send(name, listOf(event))
                    override fun error(code: String, message: String?, details: Any?) =
                        messenger.send(name, listOf(code, message, details))
                })
                "cancel" -> handler.onCancel(call.arguments)
                else -> return@setMessageHandler reply(null)
            }
            reply(listOf(null))
        }
    }
}
