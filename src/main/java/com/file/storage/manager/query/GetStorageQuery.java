/*
 * Lists one directory level into a caller-supplied list of FileManagerModel items, skipping hidden
 * names, zero-length entries and a fixed set of extensions. It then sorts the whole list. The list
 * is appended to and returned, so entries already in it stay and are sorted together with the new
 * ones.
 */
package com.file.storage.manager.query;

import com.file.storage.manager.model.FileManagerModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class GetStorageQuery {
	public static ArrayList<FileManagerModel> queryAllStorageFile(ArrayList<FileManagerModel> listFile, File root, ExtensionFilter filter) {

		FileManagerModel item;
		try {

			// listFiles returns null when root cannot be listed; the resulting
			// NullPointerException is caught below, and the list is returned unchanged and
			// unsorted.
			for (File file : root.listFiles(filter)) {
				if (!file.getName().startsWith(".")) {
					// exclude specific file extension
					if (file.length() > 0
							&& !file.getName().endsWith(".mp3")
							&& !file.getName().endsWith(".mp4")
							&& !file.getName().endsWith(".MP4")
							&& !file.getName().endsWith(".m4a")
							&& !file.getName().endsWith(".zip")
							&& !file.getName().endsWith(".apk")
							&& !file.getName().endsWith(".ogg")
							&& !file.getName().endsWith(".manis")
							&& !file.getName().endsWith(".bin")
							&& !file.getName().endsWith(".xyt")
							&& !file.getName().endsWith(".bak")
							&& !file.getName().endsWith(".lic")
							&& !file.getName().endsWith(".mtsl2")
							&& !file.getName().endsWith(".aac")
							&& !file.getName().endsWith(".ods")
							&& !file.getName().endsWith(".pdf")
							&& !file.getName().endsWith(".ppt")
							&& !file.getName().endsWith(".pptx")
							&& !file.getName().endsWith(".xls")
							&& !file.getName().endsWith(".xlsx")
							&& !file.getName().endsWith(".txt")) {

						item = new FileManagerModel();

						item.setFilename(file.getName());
						// Set directory or file if it's a directory it will
						// return true or false.
						item.setDirectory(file.isDirectory());
						// Sets path.
						item.setPathFile(file.getAbsolutePath());

						item.setTime(file.lastModified());

						item.setSizeFile(file.length());

						item.addPicture();

						listFile.add(item);
					}
				}
			}

			// The ordering comes from FileManagerModel's compareTo.
			Collections.sort(listFile);
		} catch (NullPointerException e) {

			e.printStackTrace();

		}
		return listFile;
	}
}
