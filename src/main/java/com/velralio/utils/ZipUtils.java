package com.velralio.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {

	/**
	 * Extracts the zip into folderPath, keeping each entry's relative path. Returns the path of the
	 * extracted model file (the first entry whose name ends in "xml"), or "" when there is none.
	 */
	public static String UnZipFolder(String zipPath, String folderPath) throws Exception {
		String modelPath = "";
		ZipInputStream zis = new ZipInputStream(new FileInputStream(zipPath));
		byte[] buffer = new byte[2048];
		ZipEntry entry;
		while ((entry = zis.getNextEntry()) != null) {
			File file = new File(folderPath + File.separator + entry.getName());
			if (entry.isDirectory()) {
				file.mkdirs();
				continue;
			}
			// A file entry can come before its folder entry, so parents are made for every file.
			file.getParentFile().mkdirs();
			FileOutputStream os = new FileOutputStream(file);
			int len;
			// zis.read ends at the end of the current entry, not of the whole zip.
			while ((len = zis.read(buffer)) != -1) {
				os.write(buffer, 0, len);
			}
			os.close();
			// Only the first match is kept, and the test is a bare suffix: both a.xml and notxml
			// match.
			if (modelPath.equals("") && entry.getName().endsWith("xml")) {
				modelPath = file.getPath();
			}
		}
		zis.close();
		return modelPath;
	}
}
