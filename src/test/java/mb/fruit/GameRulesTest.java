/*
 * Checks the fruit rules without a running screen. Fruits are built from a hand-filled Fruit_Set,
 * moved with sp_move and cut with sp_cut, and every scoring callback is written into events, so a
 * whole sequence can be compared as one string. Other tests check MyAnimation's score pop-ups and
 * lives through the Game_Ctrl singleton, and Sp_Ctrl's movement and frame modes. Res.Sp is static,
 * so it is cleared before each test.
 */
package mb.fruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.GLStandIn;
import host.Host;
import mb.vmg.Res;

@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {

	String events = "";
	/**
	 * Records only SetScore; music calls are ignored.
	 */
	Fruit.Score score = new Fruit.Score() {
		public void SetScore(int jeom, int sp_num, Point pt) {
			events += "score " + jeom + " " + sp_num + " at " + pt.x + "," + pt.y + "; ";
		}

		public void SetMusic(int jeom, int sp_number) {
		}
	};

	@Before
	public void start() throws Exception {
		Host.device("id=1", "camera=1", "data=0", "resolution=0");
		Res.Sp.clear();
	}

	/**
	 * A jeom 0 fruit gets four pieces, any other jeom two, in a 180x180 box starting at x,y.
	 */
	static Fruit fruit(int jeom, int x, int y, int vSpeed) {
		Fruit_Set set = new Fruit_Set();
		set.jeom = jeom;
		set.sp_num = jeom == 0 ? 4 : 2;
		set.sp_number = 2;
		set.start_x = x;
		set.start_y = y;
		set.V_Speed = vSpeed;
		set.wide = 180;
		set.hight = 180;
		set.Interrupt_Count = 7;
		Fruit fruit = new Fruit();
		fruit.SetData(set);
		return fruit;
	}

	@Test
	public void cutNeedsPointInBoxNoCooldownAndPiecesLeft() {
		Fruit fruit = fruit(0, 100, 100, 0);
		Fruit.DisPear none = (jeom, sp_num) -> events += "gone; ";
		// A fresh fruit cannot be cut either: cuts succeed only after 20 moves.
		assertFalse(fruit.sp_cut(new Point(190, 190), score).start_flag);
		for (int i = 0; i < 20; i++)
			fruit.sp_move(none);
		// edges are outside: x - start_x must be above 0
		assertFalse(fruit.sp_cut(new Point(100, 190), score).start_flag);
		Fruit piece = fruit.sp_cut(new Point(190, 84 + 1), score);
		assertTrue(piece.start_flag);
		assertEquals(1, piece.GetSpNum());
		// The cut-off piece starts at frame 5 * 2 + 1 + 3 = 14.
		assertEquals(5 * 2 + 1 + 3, piece.GetStart_Fram());
		assertEquals(3, fruit.GetSpNum());
		// the cut starts a cooldown of 20 moves
		assertFalse(fruit.sp_cut(new Point(190, 190), score).start_flag);
		for (int cut = 0; cut < 2; cut++) {
			for (int i = 0; i < 20; i++)
				fruit.sp_move(none);
			assertTrue(fruit.sp_cut(new Point(190, 190), score).start_flag);
		}
		for (int i = 0; i < 20; i++)
			fruit.sp_move(none);
		// the last piece is not cut
		assertFalse(fruit.sp_cut(new Point(190, 190), score).start_flag);
		assertEquals(1, fruit.GetSpNum());
		// Each SetScore gets the pieces left after that cut (3, 2, 1) and the fruit's start point,
		// not the cut point.
		assertEquals("score 0 3 at 100,100; score 0 2 at 100,100; score 0 1 at 100,100; ", events);
	}

	@Test
	public void cutBombScoresAndLeavesNoPiece() {
		Fruit bomb = fruit(1, 100, 100, 0);
		for (int i = 0; i < 20; i++)
			bomb.sp_move((jeom, sp_num) -> {
			});
		// A bomb cut reports jeom 1 and returns no piece.
		assertFalse(bomb.sp_cut(new Point(190, 190), score).start_flag);
		assertEquals("score 1 1 at 100,100; ", events);
	}

	@Test
	public void fallingOutReportsOnceAndResets() {
		// Starting at y 0 with speed -200, the fruit leaves on its first move; three moves still
		// report it only once.
		Fruit fruit = fruit(0, 100, 0, -200);
		for (int i = 0; i < 3; i++)
			fruit.sp_move((jeom, sp_num) -> events += "gone " + jeom + " " + sp_num + "; ");
		assertEquals("gone 0 4; ", events);
		assertFalse(fruit.start_flag);
	}

	MyAnimation animation() {
		Game_Ctrl game = Game_Ctrl.getGame_Ctrl();
		return new MyAnimation(game, RuntimeEnvironment.getApplication());
	}

	@Test
	public void popUpScoresCombosAndBomb() {
		MyAnimation animation = animation();
		Point p = new Point(100, 100);
		// a first hit scores sp + 1, hits within 18 ticks score sp + 2 and count towards a combo
		assertEquals(1, animation.SetAnimotion(0x2f, p, 0));
		assertEquals(2, animation.SetAnimotion(0x2f, p, 0));
		assertEquals(3, animation.SetAnimotion(0x2f, p, 2));
		// Two hits in the window do not yet flash.
		assertNull(animation.mymedia[8]);
		animation.SetAnimotion(0x2f, p, 0);
		assertNotNull("three hits in the window flash blue", animation.mymedia[8]);
		// the bomb costs 10 and ends the combo
		assertEquals(-10, animation.SetAnimotion(0x2f, p, 3));
		// After the bomb, the next hit counts as a first hit again.
		assertEquals(1, animation.SetAnimotion(0x2f, p, 0));
		// after the window a hit starts again
		for (int i = 0; i < 19; i++)
			animation.Disp_ScoreFlash(new GLStandIn().gl);
		// Nineteen ticks pass the 18-tick window, so sp 1 scores as a first hit: 1 + 1 = 2.
		assertEquals(2, animation.SetAnimotion(0x2f, p, 1));
	}

	@Test
	public void lifeIsLostWhenItsAnimationEndsAndExtraLifeIsCapped() {
		MyAnimation animation = animation();
		Game_Ctrl game = Game_Ctrl.getGame_Ctrl();
		game.life_Ctrl.Life = 3;
		animation.SetAnimotion(0x2a);
		// The life is taken on the 30th call, when the animation ends, not when it starts.
		for (int i = 0; i < 29; i++)
			animation.ReduceLife(new GLStandIn().gl);
		assertEquals(3, game.life_Ctrl.Life);
		animation.ReduceLife(new GLStandIn().gl);
		assertEquals(2, game.life_Ctrl.Life);
		animation.SetAnimotion(0x29);
		assertEquals(3, game.life_Ctrl.Life);
		assertEquals(20, animation.AddLife.Time[2]);
		// A second extra life at 3 leaves Life at 3.
		animation.SetAnimotion(0x29);
		assertEquals(3, game.life_Ctrl.Life);
	}

	@Test
	public void spriteMovesToItsTarget() {
		Sp_Ctrl sp = new Sp_Ctrl();
		sp.SetData(2, 0, 32, 960);
		// The distance is 960 - 576 = 384, or 9.6 steps of 40, so the tenth step stops on 576
		// rather than at 560.
		sp.SetMove(5, -40, 40, 576, 1);
		sp.MoveStart(true);
		int runs = 0;
		do {
			sp.Run();
			runs++;
		} while (sp.IsMoving() && runs < 100);
		assertEquals(40, sp.x);
		assertEquals(576, sp.y);
		// a step every other run, ten steps from 960 down to 576
		assertEquals(20, runs);
		// without a target it steps on past the old one
		sp.SetMove(0, -40, 1);
		for (int i = 0; i < 4; i++)
			sp.Run();
		// Four runs at one step every two runs make two steps: 576 - 80 = 496.
		assertEquals(496, sp.y);
	}

	/**
	 * One character per run: the current frame, or "-" while the sprite is hidden.
	 */
	static String frames(Sp_Ctrl sp, int runs) {
		String seen = "";
		for (int i = 0; i < runs; i++) {
			sp.Run();
			seen += sp.state ? sp.frame : "-";
		}
		return seen;
	}

	static Sp_Ctrl changing() {
		Sp_Ctrl sp = new Sp_Ctrl();
		sp.SetData(4, 0, 0, 0);
		sp.SetChange(1, 2);
		sp.ChangeStart(true);
		return sp;
	}

	@Test
	public void frameModesRecycleReturnStayOrVanish() {
		Sp_Ctrl recycle = changing();
		recycle.SetReCycle(true);
		// Recycle wraps to frame 0 after 2, return walks back down before climbing again, the
		// default stays on the last frame and stops changing, and SetStay(false) hides the sprite
		// after the last frame.
		assertEquals("1122001122", frames(recycle, 10));
		Sp_Ctrl back = changing();
		back.SetReturn(true, 2);
		assertEquals("1122110011", frames(back, 10));
		Sp_Ctrl stay = changing();
		assertEquals("1122222222", frames(stay, 10));
		assertFalse(stay.IsChanging());
		Sp_Ctrl vanish = changing();
		vanish.SetStay(false);
		assertEquals("1122------", frames(vanish, 10));
	}
}
