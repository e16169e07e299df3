package com.zalratec.document.pro.ui.applications;

import android.app.Application;
import android.content.Context;

/**
 * Application subclass that keeps a static reference to itself for app-wide access.
 */
public class MyApplications extends Application {

    private static MyApplications officeApplication = null;

    public static MyApplications getInstance() {
        if (officeApplication == null) {
            officeApplication = new MyApplications();
        }
        return officeApplication;
    }

    /**
     * From here on, before content providers start and onCreate runs, getInstance returns the
     * instance the system created.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        officeApplication = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // From here on getInstance returns the instance the system created and started.
        officeApplication = this;
    }
}
