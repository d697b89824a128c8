// Stand-in for Flutter's FlutterSurfaceView.
package io.flutter.embedding.android

import android.content.Context
import android.view.SurfaceView

/**
 * Unlike Flutter's FlutterSurfaceView, this stub implements no RenderSurface interface.
 */
open class FlutterSurfaceView(context: Context) : SurfaceView(context) {
    companion object {
        @JvmField var g = 0
    }
}
