// Stand-in for Flutter's BinaryMessenger: messages are objects, not encoded bytes.
package io.flutter.plugin.common

interface BinaryMessenger {
    fun interface BinaryMessageHandler {
        fun onMessage(message: Any?, reply: (Any?) -> Unit)
    }

    /** A null handler removes the channel's handler. */
    fun setMessageHandler(channel: String, handler: BinaryMessageHandler?)

    /** Sends a message to Dart. */
    fun send(channel: String, message: Any?)
}
