package com.zenlator.jtgj.activity.amap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.zenlator.jtgj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AMapLocationShowActivityTest {

    private AMapLocationShowActivity open(double lat, double lon, String address) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AMapLocationShowActivity.class)
                .putExtra("lat", lat).putExtra("lon", lon).putExtra("address", address);
        AMapLocationShowActivity activity = Robolectric.buildActivity(AMapLocationShowActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void showsTheSentPointWithItsAddress() {
        AMapLocationShowActivity activity = open(39.9087, 116.3975, "北京市东城区东长安街");

        assertEquals("北京市东城区东长安街", ((TextView) activity.findViewById(R.id.tv_address)).getText().toString());
        MapView map = activity.findViewById(R.id.amap);
        // One marker view on the map; once the map has loaded, the camera centres on the point.
        assertEquals(1, map.getChildCount());
        LatLng target = map.getMap().getCameraPosition().target;
        assertEquals(39.9087, target.latitude, 1e-9);
        assertEquals(116.3975, target.longitude, 1e-9);
    }

    @Test
    public void backClosesTheScreen() {
        AMapLocationShowActivity activity = open(30.0, 120.0, "杭州");

        activity.findViewById(R.id.iv_back).performClick();
        // ButterKnife takes the next click only after the main thread has run.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
    }
}
