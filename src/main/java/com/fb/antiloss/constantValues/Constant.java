/*
 * Shared constant values: a name-filter flag with two device names, three stored alarm-distance
 * levels, a display name, and two storage folders built under the external storage directory.
 */
package com.fb.antiloss.constantValues;

import android.os.Environment;

import java.io.File;

public interface Constant {

    boolean isFilterName = false;
    String filterName = "Quintic PROXR";
    String filterName2 = "iTAG";

    /**
     * Stored alarm-distance levels; AntilostActivity saves one of these and maps them to the near,
     * centre and far cells.
     */
    int int_dis_far = 3;
    int int_dis_centre = 0;
    int int_dis_near = -2;

    String displayName = "WIM";
    String SD_CARD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
    String DIR_AUDIO_RECORDER = SD_CARD_PATH + File.separator + "antiloss" + File.separator + "recode";
    String DIR_IMAGES = SD_CARD_PATH + File.separator + "antiloss" + File.separator + "images";
}
