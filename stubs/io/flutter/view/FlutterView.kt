// Stand-in for Flutter's FlutterView.
package io.flutter.view

import android.content.Context
import android.view.SurfaceView

/**
 * Unlike Flutter's FlutterView, this stub implements neither BinaryMessenger nor TextureRegistry.
 */
open class FlutterView(context: Context) : SurfaceView(context) {
    companion object {
        @JvmField var a = 0
    }
}
