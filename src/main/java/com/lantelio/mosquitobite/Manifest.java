/*
 * Holds the app's map-data permission name as a string constant.
 */
package com.lantelio.mosquitobite;

public final class Manifest {

    public static final class permission {
        /**
         * Required to receive map data
         */
        public static final String MAPS_RECEIVE = "com.lantelio.mosquitobite.permission.MAPS_RECEIVE";

    }
}
