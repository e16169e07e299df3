/*
 * Constants for file-picker settings; DEFAULT_DIR is read once, at class load, from external
 * storage.
 */
package com.file.storage.manager.model;

import android.os.Environment;

public class DialogConfigs {
	public static final int SINGLE_MODE = 0;
	public static final int FILE_SELECT = 0;
	public static final int DIR_SELECT = 1;
	public static final String DEFAULT_DIR = Environment.getExternalStorageDirectory()
			.getAbsolutePath();
}
