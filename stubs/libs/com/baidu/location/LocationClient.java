/*
 * Stand-in for the Baidu location SDK's LocationClient, a device stand-in: the position is read from
 * the system properties location.latitude, location.longitude, location.province, location.city,
 * location.district and location.addr. With none set, each fix has no position and no city.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class LocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable scan = new Runnable() {
        @Override
        public void run() {
            deliver();
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    /**
     * The context is ignored here, while the real LocationClient uses it to reach its location
     * service.
     */
    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /** Starts scanning: a fix now, then one each scan span. */
    public void start() {
        if (!started) {
            started = true;
            handler.post(scan);
        }
    }

    /** Asks for one fix now; 0 when started, 1 when the client is not started. */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (started) {
                    deliver();
                }
            }
        });
        return 0;
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(scan);
    }

    private void deliver() {
        BDLocation fix = read();
        for (BDLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(fix);
        }
    }

    private BDLocation read() {
        Properties props = System.getProperties();
        // With no property set, the fix is at 0,0 and nothing marks it as failed, unlike the real
        // SDK, whose fixes carry a location type code for errors.
        double latitude = Double.parseDouble(props.getProperty("location.latitude", "0"));
        double longitude = Double.parseDouble(props.getProperty("location.longitude", "0"));
        if (!option.needAddress) {
            return new BDLocation(latitude, longitude, null, null, null, null);
        }
        return new BDLocation(latitude, longitude, props.getProperty("location.province"),
                props.getProperty("location.city"), props.getProperty("location.district"),
                props.getProperty("location.addr"));
    }
}
