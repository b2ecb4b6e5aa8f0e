package es.lorroto.allergiepass.presentation.forecast;

import android.graphics.Bitmap;
import android.view.View;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.maps.zze;
import com.google.android.gms.internal.maps.zzk;
import com.google.android.gms.internal.maps.zzt;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.IUiSettingsDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowViewGroup;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Robolectric has no Google Play services, so a MapView never hands out its map. In tests with
 * ShadowMapView each MapView hands out one of these at once: it records what the app puts on the
 * map. Its camera looks at Switzerland at zoom 5.5 (server zoom level 1). Bitmaps become their
 * Robolectric description (which names the drawables drawn into them).
 */
public class FakeMap {

    /** A marker: what it was added with, and its icon and visibility now. */
    public static class Pin {
        public final MarkerOptions options;
        public String icon;
        public boolean visible = true;
        zzt delegate;

        Pin(MarkerOptions options) {
            this.options = options;
            this.icon = described(options.getIcon().zzb());
        }
    }

    public final List<Pin> pins = new ArrayList<>();
    public final List<GroundOverlayOptions> overlays = new ArrayList<>();
    /** The listeners the app set (method name, e.g. setOnInfoWindowClickListener, to the map's wrapper). */
    final Map<String, Object> listeners = new HashMap<>();
    public final GoogleMap map;

    FakeMap() {
        BitmapDescriptorFactory.zza(proxy(zze.class, (p, m, a) -> a != null && a[0] instanceof Bitmap
                ? ObjectWrapper.wrap(org.robolectric.Shadows.shadowOf((Bitmap) a[0]).getDescription()) : null));
        map = new GoogleMap(proxy(IGoogleMapDelegate.class, (p, m, a) -> {
            switch (m.getName()) {
                case "addMarker":
                    Pin pin = new Pin((MarkerOptions) a[0]);
                    pins.add(pin);
                    pin.delegate = marker(pin, "m" + pins.size());
                    return pin.delegate;
                case "addGroundOverlay":
                    overlays.add((GroundOverlayOptions) a[0]);
                    return proxy(zzk.class, (p2, m2, a2) -> null);
                case "clear":
                    pins.clear();
                    overlays.clear();
                    return null;
                case "getCameraPosition":
                    return new CameraPosition(new LatLng(46.8, 8.2), 5.5f, 0f, 0f);
                case "getUiSettings":
                    return proxy(IUiSettingsDelegate.class, (p2, m2, a2) -> null);
                default:
                    if (m.getName().startsWith("setOn")) {
                        listeners.put(m.getName(), a[0]);
                    }
                    return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
            }
        }));
    }

    /** The map of the MapView with that id under the view. */
    public static FakeMap of(View view, int mapViewId) {
        return ((ShadowMapView) Shadow.extract(view.findViewById(mapViewId))).fake;
    }

    /** The user taps the marker's info window. */
    public void tapInfoWindow(Pin pin) throws Exception {
        Object listener = listeners.get("setOnInfoWindowClickListener");
        for (Method method : listener.getClass().getMethods()) {
            if (method.getParameterTypes().length == 1 && method.getParameterTypes()[0] == zzt.class) {
                method.invoke(listener, pin.delegate);
            }
        }
    }

    private static zzt marker(final Pin pin, final String id) {
        return proxy(zzt.class, (p, m, a) -> {
            switch (m.getName()) {
                case "getId":
                    return id;
                case "zzg":
                    pin.icon = described((IObjectWrapper) a[0]);
                    return null;
                case "setVisible":
                    pin.visible = (Boolean) a[0];
                    return null;
                default:
                    return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
            }
        });
    }

    private static String described(IObjectWrapper wrapper) {
        return wrapper == null ? null : (String) ObjectWrapper.unwrap(wrapper);
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, InvocationHandler handler) {
        return (T) Proxy.newProxyInstance(FakeMap.class.getClassLoader(), new Class<?>[] {type}, handler);
    }

    /** Play services' part: the MapView hands out its FakeMap at once. */
    @Implements(MapView.class)
    public static class ShadowMapView extends ShadowViewGroup {
        FakeMap fake;

        @Implementation
        protected void getMapAsync(OnMapReadyCallback callback) {
            fake = new FakeMap();
            callback.onMapReady(fake.map);
        }
    }
}
