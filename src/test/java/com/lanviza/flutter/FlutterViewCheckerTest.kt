package com.lanviza.flutter

import android.view.View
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
        val views = listOf(io.flutter.view.s(context), io.flutter.embedding.android.s(context),
            object : io.flutter.view.s(context) {}, object : io.flutter.embedding.android.s(context) {}, View(context))
        assertEquals(listOf(true, true, false, false, false), views.map(FlutterViewChecker::isFlutterSurfaceView))
        assertTrue(FlutterViewChecker.isFlutterAvailable())
    }
}
