package com.zalratec.document.pro.ui.applications;

import android.app.Application;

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

    @Override
    public void onCreate() {
        super.onCreate();
        // From here on getInstance returns the instance the system created and started.
        officeApplication = this;
    }
}
