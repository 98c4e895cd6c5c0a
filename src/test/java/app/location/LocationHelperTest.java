package app.location;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Location for the screens that ask for it: a started helper hands its listener the current fix. */
@RunWith(RobolectricTestRunner.class)
public class LocationHelperTest {

	@Test
	public void startedHelperReportsTheFixToItsListener() {
		Context context = ApplicationProvider.getApplicationContext();
		context.getSharedPreferences(LocationClient.PREFS, Context.MODE_PRIVATE).edit()
				.putString("latitude", "41.7").putString("longitude", "123.4").apply();
		final List<BDLocation> fixes = new ArrayList<BDLocation>();
		LocationHelper helper = new LocationHelper(context);
		helper.registerListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				fixes.add(location);
			}
		});
		helper.start();
		ShadowLooper.idleMainLooper();
		helper.stop();
		assertEquals(41.7, fixes.get(0).getLatitude(), 1e-9);
		assertEquals(123.4, fixes.get(0).getLongitude(), 1e-9);
	}
}
