package brirovel.gps;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the device's last known fix from the location providers.
 */
public class Positioning {

    private Context context;

    public Positioning(Context context) {
        this.context = context;
    }

    /**
     * The newest last known fix of any provider as Latitude and Longitude; 0 and 0 when there is
     * none.
     */
    public JSONObject getCurrentLocation() {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        for (String provider : locationManager.getAllProviders()) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime()))
                newest = location;
        }
        JSONObject position = new JSONObject();
        try {
            position.put("Latitude", newest == null ? 0.0 : newest.getLatitude());
            position.put("Longitude", newest == null ? 0.0 : newest.getLongitude());
        } catch (JSONException e) {
            Log.d("json error", e.getMessage());
        }
        return position;
    }
}
