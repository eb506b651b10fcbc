/*
 * Declares two permission names as string constants so code can refer to them instead of repeating
 * the literals.
 */
package com.zalralix.ble.fb.antiloss;

/** Permission definitions used in the application AndroidManifest.xml */
public final class Manifest {
  public static final class permission {
    public static final String BAIDU_LOCATION_SERVICE = "android.permission.BAIDU_LOCATION_SERVICE";
    public static final String MAPS_RECEIVE = "com.zalralix.ble.fb.antiloss.permission.MAPS_RECEIVE";
  }
}
