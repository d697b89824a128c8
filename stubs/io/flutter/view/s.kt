// Stand-in for Flutter's view under the name a release build gives it.
package io.flutter.view

import android.content.Context
import android.view.SurfaceView

open class s(context: Context) : SurfaceView(context) {
    companion object {
        @JvmField var a = 0
    }
}
