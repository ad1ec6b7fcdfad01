/*
 * Drives the game's screens end to end through Host. Each test writes a device config, launches a
 * screen and steps it in 20 ms frames, with a hand at a screen point or no hand at all. It then
 * checks which activity is current, the "screen", "dialog" and "closed" lines in host.log, and the
 * game's static state in Res.Sp, Game_Ctrl and Touch. Because that state is static, @Before
 * rewrites the config and resets it, and @After destroys whatever screen is left.
 */
package com.valtedor.camera.fruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowVideoView;

import host.DirectionProvider;
import host.Host;
import mb.fruit.Fruit_Constant;
import mb.fruit.Game_Ctrl;
import mb.fruit.MenuCtrl;
import mb.fruit.VideoView;
import mb.vmg.Res;
import mb.vmg.Touch;

/** The screens as the game joins them, run by the host with the GL stand-in and camera frames. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	/**
	 * JUnit makes a new test instance per method, so each test starts with an empty log and no
	 * current screen.
	 */
	Host host = new Host();

	@Before
	public void device() throws Exception {
		Host.device("id=1", "camera=1", "data=0", "resolution=0");
	}

	@After
	public void close() {
		// Destroys the live screen so the next test's launch does not run beside it.
		host.close();
	}

	@Test
	public void logoFadesInAndOpensMenu() throws Exception {
		host.launch(Logo.class, null);
		Logo logo = (Logo) host.current;
		assertTrue(logo.imageView.getImageAlpha() < 255);
		// At most 150 steps (3 s) waiting for the menu; the log check then proves the logo went
		// straight to the menu with no dialog between.
		for (int i = 0; i < 150 && !(host.current instanceof HandGestureCameraActivity); i++)
			host.step();
		assertEquals(255, logo.imageView.getImageAlpha());
		assertEquals("screen Logo\nscreen HandGestureCameraActivity\n", host.log);
	}

	/** Opens the menu and waves at x,y until another screen or a dialog opens, or the steps run out. */
	void menuWave(int x, int y, int steps) throws Exception {
		// The loop stops as soon as the screen changes or a dialog is logged, so callers see the
		// state right after that event, not after more waving.
		host.launch(HandGestureCameraActivity.class, null);
		for (int i = 0; i < steps && host.current instanceof HandGestureCameraActivity && !host.log.contains("dialog"); i++)
			host.step(x, y);
	}

	void launch(Class<? extends android.app.Activity> screen, int mode) throws Exception {
		// KEY_TITLE carries the mode: these tests use 1 for time mode, 2 for life mode and 3 for
		// the demo.
		host.launch(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("KEY_TITLE", mode));
	}

	@Test
	public void handOverTimeRingStartsTimeMode() throws Exception {
		// In Host.picture, gx = 448 / 16 - 1 = 27 and gy = (960 - 620) / 16 = 21, so the block
		// covers cells 27..36 by 21..30, which must lie over the time ring.
		menuWave(448, 620, 200);
		assertTrue(host.current instanceof CameraGameActivity);
		assertEquals(1, host.current.getIntent().getIntExtra("KEY_TITLE", 0));
	}

	@Test
	public void unregisteredHandOverLifeRingAsksForRegistration() throws Exception {
		// gx = 272 / 16 - 1 = 16 and gy = (960 - 320) / 16 = 40: a block at cells 16..25 by
		// 40..49, over the life ring.
		menuWave(272, 320, 200);
		assertFalse(HandGestureCameraActivity.isRegister);
		assertTrue(host.log.endsWith("dialog 软件未注册: 注册网站 http://registration.example\n"));
		// Declining registration finishes the menu without starting another screen, so after one
		// step current is null and the log ends in "closed".
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		host.step();
		assertNull(host.current);
		assertEquals("screen HandGestureCameraActivity\ndialog 软件未注册: 注册网站 http://registration.example\nclosed\n", host.log);
	}

	@Test
	public void noFrontCameraShowsDialogAndCloses() throws Exception {
		// Removes the front camera that Host.device registered, so the menu finds none.
		ShadowCamera.clearCameraInfo();
		host.launch(HandGestureCameraActivity.class, null);
		host.step();
		assertTrue(host.log.endsWith("dialog 摄像头出错: 未配置前置摄像头\n"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		host.step();
		assertNull(host.current);
	}

	@Test
	public void configSetsCameraDirectionAndResolution() throws Exception {
		// Overrides the @Before config: data=1 becomes Touch.camera_data, and resolution=1 gives a
		// 320x240 preview.
		Host.device("id=1", "camera=1", "data=1", "resolution=1");
		host.launch(HandGestureCameraActivity.class, null);
		assertEquals(1, Touch.camera_data);
		assertEquals(320, Touch.CameraSize.width);
		assertEquals(240, Touch.CameraSize.height);
	}

	/**
	 * Lists each loaded sprite's frame count in load order, a compact fingerprint of what a screen
	 * loaded.
	 */
	static int[] frameCounts() {
		int[] counts = new int[Res.Sp.size()];
		for (int i = 0; i < counts.length; i++)
			counts[i] = Res.Sp.get(i).anim_size;
		return counts;
	}

	@Test
	public void eachScreenLoadsItsSprites() throws Exception {
		// Thirty steps with no hand let the menu load its sprites without opening anything.
		menuWave(-1, 0, 30);
		// 0, 9, 2, 3, 4, 10, 11, 7, 8: the unregistered title and labels
		assertEquals("[1, 1, 2, 11, 11, 14, 14, 14, 14]", Arrays.toString(frameCounts()));
		assertEquals("menu_title_trial.png", Res.Sp.get(1).str.toString());
		// Each screen is closed before the next launch, so only one screen is live while its list
		// is checked.
		host.close();
		launch(CameraGameActivity.class, 1);
		for (int i = 0; i < 3; i++)
			host.step();
		assertEquals("[1, 3, 2, 2, 10, 40, 4, 10, 1, 4, 2, 1, 10, 2, 1]", Arrays.toString(frameCounts()));
		host.close();
		host.launch(ScoreBoardActivity.class, null);
		host.step();
		assertEquals("[1, 1, 1, 13, 6]", Arrays.toString(frameCounts()));
	}

	@Test
	public void timeModeRoundRunsDownCutsFruitAndOpensScoreBoard() throws Exception {
		launch(CameraGameActivity.class, 1);
		Game_Ctrl.MainCtrl round = Game_Ctrl.getGame_Ctrl().Main_Ctrl;
		Res.Sprite fruit = null;
		boolean boardShown = false;
		int firstTime = -1;
		// At most 1000 steps, 20 s of frames, for one full round.
		for (int i = 0; i < 1000 && host.current instanceof CameraGameActivity; i++) {
			// the hand goes where a fruit was drawn last
			if (fruit != null && fruit.flag == 0)
				host.step(fruit.x + 90, fruit.y + 120);
			else
				host.step();
			// Indexes 5 and 11 exist only once the game screen has loaded more than 11 sprites;
			// flag 0 on index 11 is taken as the board having been shown.
			if (Res.Sp.size() > 11) {
				fruit = Res.Sp.get(5);
				boardShown |= Res.Sp.get(11).flag == 0;
			}
			// Records the clock on the first running frame; the asserts expect it to run from 10
			// down to 0.
			if (firstTime < 0 && round.GameState == 1)
				firstTime = round.Time;
		}
		assertEquals(10, firstTime);
		assertEquals(0, round.Time);
		assertTrue(round.Score > 0);
		assertTrue(boardShown);
		assertTrue(host.current instanceof ScoreBoardActivity);
		// a frame the GL thread may still draw opens no second board
		CameraGameActivity.fruit.Play_End();
		// Play_End after the board opened starts nothing more, because idle already drained the
		// intents the round started.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void bombsPerBatchRiseWithScore() throws Exception {
		launch(CameraGameActivity.class, 1);
		Game_Ctrl game = Game_Ctrl.getGame_Ctrl();
		// Waits up to 20 steps for GameState 1 before changing the score.
		for (int i = 0; i < 20 && game.Main_Ctrl.GameState != 1; i++)
			host.step();
		String bombs = "";
		// Each score is set and one frame is drawn before Jeom is read: 40, 60, 120 and 600 give
		// 0, 1, 2 and 3 bombs per batch.
		for (int score : new int[] { 40, 60, 120, 600 }) {
			game.Main_Ctrl.Score = score;
			host.step();
			bombs += game.GameRun_Ctrl.Jeom;
		}
		assertEquals("0123", bombs);
	}

	@Test
	public void lifeModeRoundLosesLivesToFallenFruitAndEnds() throws Exception {
		// In life mode with no hand, no fruit is ever cut.
		launch(CameraGameActivity.class, 2);
		Game_Ctrl game = Game_Ctrl.getGame_Ctrl();
		String lives = "";
		for (int i = 0; i < 2000 && host.current instanceof CameraGameActivity; i++) {
			host.step();
			// Appends a value only when it changes: "3210" means one life is lost at a time, none
			// is gained, and the round ends at 0.
			if (!lives.endsWith(String.valueOf(game.life_Ctrl.Life)))
				lives += game.life_Ctrl.Life;
		}
		assertEquals("3210", lives);
		assertTrue(host.current instanceof ScoreBoardActivity);
	}

	@Test
	public void scoreBoardPicksCharacterAndSavesNewRecord() throws Exception {
		// The stored best score is 60.
		RuntimeEnvironment.getApplication().getSharedPreferences("data", 0).edit().putInt("score", 60).commit();
		// 50 picks the low character, 55 (still under 60) the plain one, and 120, above 60, the
		// new-record one.
		String[] characters = { "board_person_low.png", "board_person.png", "board_person_new.png" };
		int[] scores = { 50, 55, 120 };
		for (int s = 0; s < 3; s++) {
			host.close();
			Game_Ctrl.getGame_Ctrl().Main_Ctrl.Score = scores[s];
			host.launch(ScoreBoardActivity.class, null);
			host.step();
			assertEquals(characters[s], Res.Sp.get(4).str.toString());
		}
		// The last board, score 120, runs until it opens the menu on its own, having saved 120 as
		// the new best.
		for (int i = 0; i < 500 && host.current instanceof ScoreBoardActivity; i++)
			host.step();
		assertTrue(host.current instanceof HandGestureCameraActivity);
		assertEquals(120, RuntimeEnvironment.getApplication().getSharedPreferences("data", 0).getInt("score", 0));
		// Running the board's Main again after it left opens no second menu.
		ScoreBoardActivity.board.Main();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/**
	 * Pushes a class's private static time_offeset back by seconds * 1000, so the class sees that
	 * much time pass without the test waiting; the field must exist as a static Double.
	 */
	static void age(Class<?> owner, int seconds) throws Exception {
		Field clock = owner.getDeclaredField("time_offeset");
		clock.setAccessible(true);
		clock.set(null, (Double) clock.get(null) - seconds * 1000);
	}

	@Test
	public void idleMenuOpensDemo() throws Exception {
		menuWave(-1, 0, 40);
		assertTrue(host.current instanceof HandGestureCameraActivity);
		age(MenuCtrl.class, Fruit_Constant.GoTo_Demo);
		host.step();
		assertTrue(host.current instanceof DemoActivity);
		assertEquals(3, host.current.getIntent().getIntExtra("KEY_TITLE", 0));
	}

	@Test
	public void mirroredSettingsMoveTheHand() throws Exception {
		// Mirror on, flip off.
		DirectionProvider.set(true, false);
		// 832 is over no ring; mirrored it is 1280 - 832 = 448, over the time ring
		menuWave(832, 620, 200);
		assertTrue(host.current instanceof CameraGameActivity);
	}

	@Test
	public void demoPlaysVideoAndReturnsToMenu() throws Exception {
		// An empty file is enough for Robolectric's media player, whose info Host.device supplies.
		new File(Environment.getExternalStorageDirectory(), "fruit_demo.mp4").createNewFile();
		launch(DemoActivity.class, 3);
		host.step();
		VideoView video = host.current.findViewById(R.id.videoview);
		assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
		assertTrue(shadowOf(video).getVideoURIString().endsWith("/fruit_demo.mp4"));
		age(DemoActivity.class, Fruit_Constant.Demo_Time);
		// the GL thread may draw again before the screen closes: the menu opens once
		((DemoActivity) host.current).Game(null);
		((DemoActivity) host.current).Game(null);
		// Exactly one menu start: the second intent read is null.
		Intent menu = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(HandGestureCameraActivity.class.getName(), menu.getComponent().getClassName());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void backOnDemoAndGameOpensMenu() throws Exception {
		launch(DemoActivity.class, 3);
		host.back();
		assertTrue(host.current instanceof HandGestureCameraActivity);
		host.close();
		launch(CameraGameActivity.class, 1);
		// One step, so the game has drawn a frame before back is pressed.
		host.step();
		host.back();
		assertTrue(host.current instanceof HandGestureCameraActivity);
	}
}
