// Stand-ins for Flutter's platform channels. Replies and events travel as Flutter's envelopes:
// listOf(result) on success, listOf(code, message, details) on error, null when not implemented.
package io.flutter.plugin.common

data class MethodCall(val method: String, val arguments: Any?)

class MethodChannel(private val messenger: BinaryMessenger, private val name: String) {
    interface Result {
        fun success(result: Any?)
        fun error(code: String, message: String?, details: Any?)
        fun notImplemented()
    }

    fun interface MethodCallHandler {
        fun onMethodCall(call: MethodCall, result: Result)
    }

    /**
     * Accepts no null handler, and a handler's exception propagates. Flutter's channel removes the
     * handler on null and replies to an exception with an error.
     */
    fun setMethodCallHandler(handler: MethodCallHandler) {
        messenger.setMessageHandler(name) { message, reply ->
            handler.onMethodCall(message as MethodCall, object : Result {
                override fun success(result: Any?) = reply(listOf(result))
                override fun error(code: String, message: String?, details: Any?) = reply(listOf(code, message, details))
                override fun notImplemented() = reply(null)
            })
        }
    }
}

class EventChannel(private val messenger: BinaryMessenger, private val name: String) {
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
            val call = message as MethodCall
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
