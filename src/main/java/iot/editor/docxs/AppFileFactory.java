/*
 * Builds each instance by reflection from this package's name plus a simple class name, so that
 * class needs an accessible no-argument constructor. Any failure, whether a missing class, a
 * failed constructor or the wrong type, ends as null. isInstanceOf compares simple names only and
 * returns false for null.
 */
package iot.editor.docxs;

/**
 * Creates the cloud file types (codes 2 to 4) by class name, so a build can leave them out: a
 * type that is not in the build gives null.
 */
class AppFileFactory {

    private static ViewAppFiles create(String className) {
        try {
            return (ViewAppFiles) Class.forName(AppFileFactory.class.getPackage().getName() + "." + className).newInstance();
        } catch (Exception e) {
            return null;
        }
    }

    static ViewAppFiles createGoogleDrive() {
        return create("AppFileGoogleDrive");
    }

    static ViewAppFiles createDropbox() {
        return create("AppFileDropbox");
    }

    static ViewAppFiles createBox() {
        return create("AppFileBox");
    }

    static boolean isInstanceOf(String className, ViewAppFiles af) {
        return af != null && af.getClass().getSimpleName().equals(className);
    }
}
