/*
 * Provides two fixed latitude/longitude rectangles as Google Maps LatLngBounds, each built from a
 * south-west and a north-east corner.
 */
package es.lorroto.allergiepass.data.util;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public class MapUtils {

    public static final double LNG_SWISS_EAST = 10.5274;
    public static final double LAT_SWISS_SOUTH = 45.7994;
    public static final double LAT_SWISS_NORTH = 47.8415;
    public static final double LNG_SWISS_WEST = 5.8880;

    /**
     * The overlay box is taller but slightly narrower than the plain box. Its south edge of
     * 45.5867 lies below 45.7994 and its north edge of 48.1767 lies above 47.8415. Its west edge
     * of 5.9216 and east edge of 10.5139 fall inside 5.8880 and 10.5274.
     */
    public static final double LNG_SWISS_OVERLAY_EAST = 10.51391598437499;
    public static final double LAT_SWISS_OVERLAY_SOUTH = 45.586710565498535;
    public static final double LNG_SWISS_OVERLAY_WEST = 5.921630828124989;
    public static final double LAT_SWISS_OVERLAY_NORTH = 48.17667202794728;

    public static LatLngBounds getSwissOverlayBounds() {
        LatLng swissSouthWest = new LatLng(LAT_SWISS_OVERLAY_SOUTH, LNG_SWISS_OVERLAY_WEST);
        LatLng swissNorthEast = new LatLng(LAT_SWISS_OVERLAY_NORTH, LNG_SWISS_OVERLAY_EAST);
        return new LatLngBounds(swissSouthWest, swissNorthEast);
    }

    public static LatLngBounds getSwissBounds() {
        LatLng swissSouthWest = new LatLng(LAT_SWISS_SOUTH, LNG_SWISS_WEST);
        LatLng swissNorthEast = new LatLng(LAT_SWISS_NORTH, LNG_SWISS_EAST);
        return new LatLngBounds(swissSouthWest, swissNorthEast);
    }
}
