/*
 * Mutable picker settings that default to single-mode file selection rooted at external storage,
 * with no extension filter (null).
 */
package com.file.storage.manager.model;

import java.io.File;

public class DialogProperties {
	public int selection_mode = DialogConfigs.SINGLE_MODE;
	public int selection_type = DialogConfigs.FILE_SELECT;
	public File root = new File(DialogConfigs.DEFAULT_DIR);
	public File error_dir = new File(DialogConfigs.DEFAULT_DIR);
	public File offset = new File(DialogConfigs.DEFAULT_DIR);
	public String[] extensions = null;
}
