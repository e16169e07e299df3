/*
 * Resolves names through Resources.getIdentifier against the application's own package, so
 * MyApplications.getInstance() must be set before any call. Each public method is a thin wrapper
 * that fixes the resource type.
 */
package iot.app.object;

import com.zalratec.document.pro.ui.applications.MyApplications;

/**
 * Looks resource ids up by name among the app's resources at run time; 0 when there is none.
 */
public class IdControllers {

    private static int getId(String name, String type) {
        MyApplications application = MyApplications.getInstance();
        return application.getResources().getIdentifier(name, type, application.getPackageName());
    }

    public static int getIntid(String name) {
        return getId(name, "id");
    }

    public static int getIntstring(String name) {
        return getId(name, "string");
    }

    public static int getIntstyle(String name) {
        return getId(name, "style");
    }
}
