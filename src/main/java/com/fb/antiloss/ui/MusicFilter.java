package com.fb.antiloss.ui;

import java.io.File;
import java.io.FilenameFilter;

// Lets RecordViewActivity list only the .amr recordings that BleService writes.
public class MusicFilter implements FilenameFilter {
	@Override
	public boolean accept(File dir, String name) {
		return name.endsWith(".amr");
	}
}
