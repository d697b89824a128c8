/*
 * Checks under Robolectric that FlutterViewChecker accepts exactly FlutterView and
 * FlutterSurfaceView instances and reports Flutter available while those classes are present.
 */
package com.lanviza.flutter

import android.view.View
import io.flutter.embedding.android.FlutterSurfaceView
import io.flutter.view.FlutterView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FlutterViewCheckerTest {
    @Test
    fun recognisesOnlyFlutterViewsThemselvesWhenFlutterIsPresent() {
        val context = RuntimeEnvironment.getApplication()
        val views = listOf(FlutterView(context), FlutterSurfaceView(context),
            object : FlutterView(context) {}, object : FlutterSurfaceView(context) {}, View(context))
        assertEquals(listOf(true, true, false, false, false), views.map(FlutterViewChecker::isFlutterSurfaceView))
        assertTrue(FlutterViewChecker.isFlutterAvailable())
    }
}
