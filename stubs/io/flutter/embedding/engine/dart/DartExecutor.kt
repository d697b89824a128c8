// Stand-in for Flutter's DartExecutor, the platform's end of the messenger. With no Dart VM here,
// sendFromDart and received (the messages sent to Dart, per channel, in order) play Dart's end.
package io.flutter.embedding.engine.dart

import io.flutter.plugin.common.BinaryMessenger

/**
 * Built with no arguments, while Flutter's DartExecutor needs the native bridge and an
 * AssetManager.
 */
class DartExecutor : BinaryMessenger {
    private val handlers = HashMap<String, BinaryMessenger.BinaryMessageHandler?>()

    val received = HashMap<String, MutableList<Any?>>()

    val binaryMessenger: BinaryMessenger get() = this

    override fun setMessageHandler(channel: String, handler: BinaryMessenger.BinaryMessageHandler?) {
        handlers[channel] = handler
    }

    override fun send(channel: String, message: Any?) {
        received.getOrPut(channel) { mutableListOf() }.add(message)
    }

    /** Delivers a message from Dart; with no handler on the channel the reply is null at once. */
    fun sendFromDart(channel: String, message: Any?, reply: (Any?) -> Unit) {
        handlers[channel]?.onMessage(message, reply) ?: reply(null)
    }
}
