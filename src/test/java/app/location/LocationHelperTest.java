package app.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Location for the screens that ask for it: the Baidu helper and the location log. */
@RunWith(RobolectricTestRunner.class)
public class LocationHelperTest {

	@Test
	public void startedHelperReportsTheFixToItsListener() {
		Context context = ApplicationProvider.getApplicationContext();
		context.getSharedPreferences("baidu_location", Context.MODE_PRIVATE).edit()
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

	@Test
	public void fileLoggerWritesTimestampedLines() throws Exception {
		FileLogger logger = FileLogger.getInstance();
		logger.open();
		logger.log("41.8,123.43");
		logger.log("41.9,123.44");
		logger.close();
		java.io.File file = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "loc.log");
		List<String> lines = java.nio.file.Files.readAllLines(file.toPath());
		assertEquals(2, lines.size());
		assertTrue(lines.get(0), lines.get(0).matches("\\{\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}\\.\\d{3}\\}41\\.8,123\\.43"));
	}

}
