// Stand-in for Flutter's surface view under the name a release build gives it.
package io.flutter.embedding.android

import android.content.Context
import android.view.SurfaceView

open class s(context: Context) : SurfaceView(context) {
    companion object {
        @JvmField var g = 0
    }
}
