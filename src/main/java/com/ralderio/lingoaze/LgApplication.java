/*
 * Runs once when the process starts. It stores the application context in a static field for code
 * that has no Context at hand, such as TextCodec's display helpers. It then creates the LgApp
 * singleton, gives it this Application, and logs the start-up time in seconds.
 */
package com.ralderio.lingoaze;

import android.app.Application;
import android.content.Context;
import android.util.Log;

/**
* Extend Application to create app-wide singletons.
*/
public class LgApplication extends Application {

    /**
     * Context is needed for Utils methods and DisplayMetrics
     */
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        long startTime = System.currentTimeMillis();
        super.onCreate();
        // Set before LgApp is created, so getAppContext returns null only when it is read before
        // this line runs.
        appContext = getApplicationContext();

        Log.v("...Lingoaze... ", "LgApplication::onCreate..creating LgMan");
        LgApp manager = LgApp.getInstance();
        manager.setApplication(this);

        // Milliseconds are divided by 1000.0, so 1234 ms is logged as 1.234 seconds.
        long elapsedTime = System.currentTimeMillis() - startTime;
        Log.v("...Lingoaze... ", "LgApplication::onCreate..finished after .... " + (elapsedTime/1000.0) + " seconds");

    }
}
