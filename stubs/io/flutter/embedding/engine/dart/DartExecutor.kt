// Stand-in for Flutter's DartExecutor, the platform's end of the messenger. With no Dart VM here,
// sendFromDart and received play Dart's end.
package io.flutter.embedding.engine.dart

import io.flutter.plugin.common.BinaryMessenger

class DartExecutor : BinaryMessenger {
    private val handlers = HashMap<String, BinaryMessenger.BinaryMessageHandler>()

    /** The messages the platform sent to Dart, per channel, in order. */
    val received = HashMap<String, MutableList<Any?>>()

    val binaryMessenger: BinaryMessenger get() = this

    override fun setMessageHandler(channel: String, handler: BinaryMessenger.BinaryMessageHandler?) {
        if (handler == null) handlers.remove(channel) else handlers[channel] = handler
    }

    override fun send(channel: String, message: Any?) {
        received.getOrPut(channel) { mutableListOf() }.add(message)
    }

    /** Delivers a message from Dart; with no handler on the channel the reply is null at once. */
    fun sendFromDart(channel: String, message: Any?, reply: (Any?) -> Unit) {
        handlers[channel]?.onMessage(message, reply) ?: reply(null)
    }
}
