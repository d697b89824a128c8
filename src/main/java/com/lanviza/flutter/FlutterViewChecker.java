/*
 * Recognizes Flutter views and probes whether Flutter classes can be loaded. The probe result is
 * cached in a static field so later calls skip it.
 */
package com.lanviza.flutter;

import android.view.View;

import io.flutter.view.FlutterView;

public class FlutterViewChecker {

    /**
     * Null until isFlutterAvailable first finishes, then holds its result.
     */
    private static Boolean cachedFlutterAvailable = null;

    public static boolean isFlutterSurfaceView(View view) {
        String className = view.getClass().getName();

        // Matches exact runtime class names, so subclasses of either view return false.
        return FLUTTER_VIEW_CLASS.equals(className) || FLUTTER_SURFACE_VIEW_CLASS.equals(className);
    }

    private static final String FLUTTER_VIEW_CLASS = "io.flutter.view.FlutterView";
    private static final String FLUTTER_SURFACE_VIEW_CLASS = "io.flutter.embedding.android.FlutterSurfaceView";

    public static boolean isFlutterAvailable() {
        if (cachedFlutterAvailable != null) {
            return cachedFlutterAvailable;
        }

        // Reading a static field loads the class; failure means Flutter is not on the classpath
        try {
            int viewField = FlutterView.a;
            cachedFlutterAvailable = true;
        } catch (Throwable ignored) {

        }

        try {
            // Runs even when the first probe succeeded; either success leaves the cache true.
            int surfaceViewField = io.flutter.embedding.android.FlutterSurfaceView.g;
            cachedFlutterAvailable = true;
        } catch (Throwable ignored) {

        }

        // Neither probe succeeded, so false is cached and later calls return it without probing.
        if (cachedFlutterAvailable == null) {
            cachedFlutterAvailable = false;
        }
        return cachedFlutterAvailable;
    }

}
