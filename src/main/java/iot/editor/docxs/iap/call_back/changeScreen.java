/*
 * Callback interface whose single method, onChangeScreen, takes no arguments.
 */
package iot.editor.docxs.iap.call_back;

public interface changeScreen {
    public void onChangeScreen();
}
