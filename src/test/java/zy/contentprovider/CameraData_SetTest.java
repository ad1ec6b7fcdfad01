/*
 * Checks how CameraData_Set reads Touch's hand: CheckIntersection gives the overlap area of a rect
 * with the box hr, or 0 with no hand, and the mirror and flip rows change the point and box it
 * reports. Each test starts with a hand at 200,300 whose box spans x 100..300 and y 300 down to
 * 100.
 */
package zy.contentprovider;

import static org.junit.Assert.assertEquals;

import android.graphics.Rect;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.DirectionProvider;
import host.Host;
import mb.vmg.Touch;

@RunWith(RobolectricTestRunner.class)
public class CameraData_SetTest {

	@Before
	public void hand() throws Exception {
		Host.device("id=1", "camera=1", "data=0", "resolution=0");
		Touch.HandFlag = true;
		Touch.HandX = 200;
		Touch.HandY = 300;
		Touch.hr = new Rect(100, 300, 300, 100);
	}

	@Test
	public void intersectionAreaHasStrictEdges() {
		CameraData_Set data = new CameraData_Set(RuntimeEnvironment.getApplication());
		// The overlap is x 100..200 by y 100..200, so 100 * 100.
		assertEquals(100 * 100, data.CheckIntersection(new Rect(0, 200, 200, 0)));
		// Rects that only touch at x 100 or y 100 have area 0.
		assertEquals(0, data.CheckIntersection(new Rect(0, 200, 100, 0)));
		assertEquals(0, data.CheckIntersection(new Rect(0, 100, 200, 0)));
		Touch.HandFlag = false;
		assertEquals(0, data.CheckIntersection(new Rect(0, 200, 200, 0)));
	}

	@Test
	public void settingsMirrorAndFlipTheHand() {
		DirectionProvider.set(true, true);
		// The settings are read on construction, so a new instance is needed after each set.
		CameraData_Set data = new CameraData_Set(RuntimeEnvironment.getApplication());
		// Mirrored, 1280 - 200 = 1080; flipped, 960 - 300 = 660; the box becomes x 980..1180 by y
		// 660..860.
		assertEquals(1080, data.getHandX());
		assertEquals(660, data.getHandY());
		assertEquals(new Rect(980, 860, 1180, 660), data.gethr());
		DirectionProvider.set(false, true);
		data = new CameraData_Set(RuntimeEnvironment.getApplication());
		assertEquals(200, data.getHandX());
		assertEquals(660, data.getHandY());
		// With flip only, the box is x 100..300 by y 660..860; its overlap with x 0..200 by y
		// 700..800 is 100 * 100.
		assertEquals(100 * 100, data.CheckIntersection(new Rect(0, 800, 200, 700)));
	}
}
