/*
 * Feeds synthetic NV21 preview frames to Touch.decodeYUV420SP and checks the static hand state it
 * leaves: HandFlag, HandX, HandY, the box hr, and the noise and differ values. Frames come from
 * Host.picture, a 10x10-cell block at a screen point, or from blobs, 4x4-cell blocks at chosen
 * 8-pixel cells. Touch's statics are set before each test so that earlier tests leak nothing.
 */
package mb.vmg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.GLStandIn;
import host.Host;

@RunWith(RobolectricTestRunner.class)
public class TouchTest {

	Host host = new Host();

	@Before
	public void start() throws Exception {
		Host.device("id=1", "camera=1", "data=0", "resolution=0");
		Touch.state = 1;
		Touch.camera_data = 0;
	}

	/**
	 * The frames are consecutive, so each block's chessboard keeps alternating as a wave.
	 */
	void wave(int x, int y, int frames) {
		for (int i = 0; i < frames; i++)
			Touch.decodeYUV420SP(host.picture(x, y, 640, 480), 640, 480);
	}

	@Test
	public void wavingBlockBecomesHandPointAndBox() {
		// the block covers grid cells 27..36 x 21..30
		wave(448, 620, 6);
		assertTrue(Touch.HandFlag);
		// Sixteen screen pixels per cell: 27 * 16 = 432 and 36 * 16 = 576 across; 960 - 21 * 16 =
		// 624 and 960 - 30 * 16 = 480 down.
		assertEquals(new Rect(432, 624, 576, 480), Touch.hr);
		assertEquals(624, Touch.HandY);
		assertTrue(Touch.HandX == 448 || Touch.HandX == 464);
		// Three frames with no change clear the hand.
		wave(-1, 0, 3);
		assertFalse(Touch.HandFlag);
	}

	@Test
	public void cameraDataMirrorsFlipsAndTurnsTheFrame() {
		// Against data 0, data 1 moves the box along x, data 2 along y, and data 3 along both.
		Rect[] boxes = { new Rect(432, 624, 576, 480), new Rect(688, 624, 832, 480), new Rect(432, 496, 576, 352),
				new Rect(688, 496, 832, 352) };
		for (int data = 0; data < 4; data++) {
			Touch.camera_data = data;
			wave(448, 620, 6);
			assertEquals("camera_data " + data, boxes[data], Touch.hr);
		}
	}

	/** A 640x480 frame with 4x4-cell blocks that change like a waving hand, at the given cells. */
	static byte[] blobs(int frame, int... cells) {
		// The luma plane holds 640 * 480 bytes, followed by half as many chroma bytes; the
		// background luma is 60.
		byte[] nv21 = new byte[640 * 480 * 3 / 2];
		Arrays.fill(nv21, 0, 640 * 480, (byte) 60);
		for (int b = 0; b < cells.length; b += 2)
			for (int cy = cells[b + 1]; cy < cells[b + 1] + 4; cy++)
				for (int cx = cells[b]; cx < cells[b] + 4; cx++)
					if ((frame + (cx + cy) % 2) / 2 % 2 == 0)
						for (int py = cy * 8; py < cy * 8 + 8; py++)
							Arrays.fill(nv21, py * 640 + cx * 8, py * 640 + cx * 8 + 8, (byte) 200);
		return nv21;
	}

	@Test
	public void smallBlobsAreNoiseThatRaisesTheThreshold() {
		// Twenty-four blocks, 8 across and 3 down, 9 cells apart, so no two join into a hand-sized
		// area.
		int[] cells = new int[48];
		for (int i = 0; i < 24; i++) {
			cells[2 * i] = 2 + i % 8 * 9;
			cells[2 * i + 1] = 2 + i / 8 * 9;
		}
		for (int f = 0; f < 4; f++)
			Touch.decodeYUV420SP(blobs(f, cells), 640, 480);
		// After the change to 20, five more noisy frames leave differ at 25; thirty blank frames
		// bring it to 8.
		Touch.differ = 20;
		for (int f = 4; f < 9; f++)
			Touch.decodeYUV420SP(blobs(f, cells), 640, 480);
		assertFalse(Touch.HandFlag);
		assertTrue(Touch.noise >= 100);
		assertEquals(25, Touch.differ);
		for (int f = 0; f < 30; f++)
			Touch.decodeYUV420SP(blobs(f), 640, 480);
		assertEquals(8, Touch.differ);
	}

	@Test
	public void handKeepsItsHistoryOverOneMissedFrame() {
		// a is four blocks forming cells 10..17 square; b is the same shape at 50..57 by 30..37.
		int[] a = { 10, 10, 14, 10, 10, 14, 14, 14 }, b = { 50, 30, 54, 30, 50, 34, 54, 34 };
		int[] both = { 10, 10, 14, 10, 10, 14, 14, 14, 50, 30, 54, 30, 50, 34, 54, 34 };
		int f = 0;
		for (; f < 6; f++)
			Touch.decodeYUV420SP(blobs(f, a), 640, 480);
		for (; f < 12; f++)
			Touch.decodeYUV420SP(blobs(f, both), 640, 480);
		// a holds still for one frame while b goes on waving
		byte[] missed = blobs(f - 1, a), waving = blobs(f, b);
		for (int i = 0; i < missed.length; i++)
			missed[i] = (byte) Math.max(missed[i] & 0xff, waving[i] & 0xff);
		Touch.decodeYUV420SP(missed, 640, 480);
		Touch.decodeYUV420SP(blobs(f + 1, both), 640, 480);
		// a, tracked longer, is still the hand
		assertTrue(Touch.HandX < 640);
	}

	@Test
	public void resReadsSpriteRecordsTextsAndFrameTables() throws Exception {
		Res.res.Load(RuntimeEnvironment.getApplication());
		Res.res.Get_Page_Tbl(1);
		Res.Sp.clear();
		GLStandIn gl = new GLStandIn();
		// Sprite page 5 loads; page 15 does not.
		assertTrue(Res.res.LoadSp(gl.gl, 5));
		assertFalse(Res.res.LoadSp(gl.gl, 15));
		Res.Sprite fruit = Res.Sp.get(0);
		assertEquals("game_fruit.png", fruit.str.toString());
		assertEquals(40, fruit.anim_size);
		assertArrayEquals(new int[] { 180, 180, 180, -180 }, fruit.rect.get(1));
		assertEquals(1280, fruit.width);
	}
}
