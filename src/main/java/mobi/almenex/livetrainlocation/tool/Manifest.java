/*
 * Exposes a single permission name as a nested compile-time string constant.
 */
package mobi.almenex.livetrainlocation.tool;

public final class Manifest {

    public static final class permission {
        public static final String MAPS_RECEIVE = "com.appspundit.android.maps.path.permission.MAPS_RECEIVE";
    }
}
