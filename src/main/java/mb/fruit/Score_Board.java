/*
 * Runs the end-of-game score screen as a per-tick state machine and draws it with OpenGL. Main
 * advances one stage per call: the board slides in, a second sprite slides in, the score digits
 * appear, a blinking sprite shows only when the score beats the record, a character animation
 * plays, and then a timed wait runs. Afterwards the record is saved to shared preferences and the
 * ActivityChange callback fires. Each stage method is an INIT/RUN routine that returns true when
 * done, and Main resets Run_State to INIT before the next stage. Disp_All draws from the Sp_Ctrl
 * state that Run_All advances.
 */
package mb.fruit;

import android.content.Context;
import android.content.SharedPreferences;

import javax.microedition.khronos.opengles.GL10;

import mb.vmg.Res;

public class Score_Board {
	private Sp_Ctrl NewScore, score_board,Defen,person;
	private Score score_ctrl;
	private Context context;
	private Game_Ctrl game_Ctrl;
	private ActivityChange activityChange;
	/**
	 * Game_State is the current stage and Run_State is the INIT/RUN step inside it; Score_State 0,
	 * 1 or 2 picks the character animation in Play_Person.
	 */
	private int score, record, Run_State, Game_State, Wait_Time;
	public int Score_State;
	private double StartTime,CurrentTime;
	
	private final int INIT = 1, BOARD = 2, DEFEN = 9,
			SCORE = 3, NEW_SCORE = 7,PERSON = 4,
			WAIT = 5, OVER = 6, RUN = 8;
	private Fruit_Constant constant;
	/**
	 * The shown score comes from the game controller, not from the first argument, which only
	 * seeds record. For example, 500 against a record of 300 gives state 0, provided 500 exceeds
	 * GoodScore; any score not above GoodScore gives 2 whatever the record.
	 */
	public Score_Board(int score,Context co,ActivityChange AC) {
		activityChange = AC;
		context = co;
		constant = new Fruit_Constant();
		NewScore = new Sp_Ctrl();
		score_board = new Sp_Ctrl();
		Defen = new Sp_Ctrl();
		person = new Sp_Ctrl();
		score_ctrl = new Score();
		game_Ctrl = Game_Ctrl.getGame_Ctrl();
		this.score = game_Ctrl.Main_Ctrl.Score;
		this.record = score;
		if (this.score > Fruit_Constant.GoodScore) {
			if (this.score > this.record) {
				Score_State = 0;// 赋于新高的状态
			} else {
				Score_State = 1;// 赋于一般的状态
			}
		} else {
			Score_State = 2;// 赋于无能的状态
		}
		Run_State = INIT;
		Game_State = INIT;
	}

	/**
	 * Run_All runs after the switch, so a sprite started in a stage's INIT step has already taken
	 * one tick, setting IsMoving or IsChanging true, before the RUN step checks it. Without that,
	 * RUN would see the initial false and end the stage at once.
	 */
	public void Main() {
		switch (Game_State) {
		case INIT:
			Run_State = INIT;
			Game_State = BOARD;
			break;
		case BOARD:
			if (Play_Board()) {
				Run_State = INIT;
				Game_State = DEFEN;
			}
			break;
		case SCORE:
			if (Play_Score()) {
				Run_State = INIT;
				// Record is raised here, before Play_Over saves it, so a new high is what gets
				// stored.
				if (score > record) {
					record = score;
					Game_State = NEW_SCORE;
				} else {
					Game_State = PERSON;
				}
			}
			break;
		case NEW_SCORE:
			if (Play_NewScore()) {
				Run_State = INIT;
				Game_State = PERSON;
			}
			break;
		case DEFEN:
			if (Play_DeFen()) {
				Run_State = INIT;
				Game_State = SCORE;
			}
			break;
		case PERSON:
			if (Play_Person()) {
				Run_State = INIT;
				Game_State = WAIT ;
				//设置等待时间
				Wait_Time = Fruit_Constant.ScoreBoard_Wait_Time;
				// StartTime is taken here, so the wait counts from the moment the character
				// animation ends.
				StartTime = System.currentTimeMillis();
			}
			break;
		case WAIT:
			if(Play_Wait(Wait_Time)){
				Game_State = OVER ;
			}
			break ;
		// Play_Over runs once: Game_State 0 then matches no stage, so the save and the Change
		// callback do not repeat.
		case OVER:
				Play_Over();
				Game_State = 0 ;
			break ;
		}
		Run_All();
	}

	/**
	 * 将所有的精灵隐藏
	 */
	private void Disable_All() {
		for (int i = 0; i < Res.Sp.size(); i++) {
			Res.Sprite sp = Res.Sp.get(i);
			sp.flag = 1;
		}
	}

	public void Disp_All(GL10 gl) {
		Disp_BJ(gl);
		Disp_Sp(gl, score_board);
		Disp_Sp(gl, Defen);
		score_ctrl.Disp(gl);
		Disp_Sp(gl, NewScore);
		Disp_Sp(gl, person);

	}

	private boolean Play_Board() {
		int state = 0;
		switch (Run_State) {
		case INIT:
			// Moves from y 960 toward 576 by 40 per step, stepping every other tick because the
			// limit is 1: ten steps, the last clamped from 560 to 576.
			score_board.SetData(Fruit_Constant.board_SP.Board, 0, 32, 960);
			score_board.SetMove(0, -40, 32, 576,1);
			score_board.MoveStart(true);
			Run_State = RUN;
			break;
		case RUN:
			if (!score_board.IsMoving()) {
				Run_State = INIT;
				score_board.MoveStart(false);
				state = 1;
			}
			break;

		}
		if (state == 1) {
			return true;
		} else {
			return false;
		}
	}

	private boolean Play_DeFen() {
		int state = 0;
		switch (Run_State) {
		case INIT:
			// Same sprite as NewScore but frame 2; it slides from y 960 to 752 in six steps, the
			// last clamped from 720.
			Defen.SetData(Fruit_Constant.board_SP.NumBer, 2, 100, 960);
			Defen.SetMove(0, -40, 100, 752,1);
			Defen.MoveStart(true);
			Run_State = RUN;
			break;
		case RUN:
			if (!Defen.IsMoving()) {
				Defen.MoveStart(false);
				state = 1;
			}
			break;

		}
		if (state == 1) {
			return true;
		} else {
			return false;
		}
	}

	private boolean Play_Score() {
		int state = 0;
		switch (Run_State) {
		case INIT:
			score_ctrl.SetScore(score);
			score_ctrl.SetDisplay(true);
			Run_State = RUN;
			break;
		case RUN:
			state = 1;
			break;
		}
		if (state == 1) {
			return true;
		} else {
			return false;
		}
	}

	private boolean Play_NewScore() {
		int state = 0;
		switch (Run_State) {
		case INIT:
			// The stage does not wait for this: frames 0 and 1 alternate every sixth tick and
			// recycle for as long as the screen runs.
			NewScore.SetData(Fruit_Constant.board_SP.NumBer, 0, 16, 760);
			NewScore.SetChange(5, 1);
			NewScore.SetReCycle(true);
			NewScore.ChangeStart(true);
			Run_State = RUN;
			break;
		case RUN:
			state = 1;
			break;
		}
		if (state == 1) {
			return true;
		} else {
			return false;
		}
	}
	private boolean Play_Person() {
		int state = 0;
		switch (Run_State) {
		case INIT:
			//是否是新高奖励
			if(Score_State == 0){
				person.SetData(Fruit_Constant.board_SP.Person, 0, 328, 0);
				person.SetChange(10, 0);
			}else if(Score_State == 2){
				person.SetData(Fruit_Constant.board_SP.Person, 3, 424, 0);
				person.SetChange(10, 5);
				person.SetReturn(true, 4);
			}else{
				person.SetData(Fruit_Constant.board_SP.Person, 0, 408, 0);
				person.SetChange(10, 0);
			}
			person.ChangeStart(true);
			Run_State = RUN;
			break ;
		case RUN:
			if(!person.IsChanging()){
				state = 1 ;
			}
			break ;
		}
		if(state == 1){
			return true ;
		}else{
			return false ;
		}
	}
	//等待 参数为等待的时间
	private boolean Play_Wait(int T_Wait){
		// INIT only flips to RUN, so the earliest true comes on the second call. The wait is in
		// wall-clock milliseconds, so 2000 ends on the first tick at least two seconds after
		// StartTime.
		switch(Run_State){
		case INIT:
			CurrentTime = 0 ;
			Run_State = RUN;
			break ;
		case RUN:
			CurrentTime = System.currentTimeMillis() ;
			if((CurrentTime - StartTime) >= T_Wait ){
				return true ;
			}
			break ;
		}
		return false ;
	}
	private void Play_Over(){
		// commit writes synchronously, so the record is stored before the callback leaves the
		// screen.
		SharedPreferences sharedata = context.getSharedPreferences("data", Context.MODE_PRIVATE);   
		SharedPreferences.Editor editor = sharedata.edit();
		editor.putInt("score", record);
	   	editor.commit ();
		activityChange.Change();
	}

	private void Run_All() {
		NewScore.Run();
		score_board.Run();
		Defen.Run();
		person.Run();
	}

	private void Disp_BJ(GL10 gl) {
		for (int i = 0; i < 1; i++) {
			if (i < Res.Sp.size()) {
				Res.Sprite sp = Res.Sp.get(i);
				sp.x = 0;
				sp.y = 0;
				sp.flag = 0;
				SetWH(sp);
				Res.Draw(gl, i);
			}
		}
		for (int i = 1; i < 2; i++) {
			if (i < Res.Sp.size()) {
				Res.Sprite sp = Res.Sp.get(i);
				sp.x = 0;
				sp.y = 0;
				sp.flag = 0;
				SetWH_D(sp);
				Res.Draw(gl, i);
			}
		}
	}

	/**
	 * Res.Sp sprites are shared, so position and frame are copied in just before drawing. This
	 * lets Defen and NewScore, both using the NumBer sprite, appear at two places with different
	 * frames in one pass.
	 */
	private void Disp_Sp(GL10 gl, Sp_Ctrl sp_Ctrl) {
		if(!sp_Ctrl.state){
			return ;
		}
		if (sp_Ctrl.sp_num < Res.Sp.size()) {
			Res.Sprite sp = Res.Sp.get(sp_Ctrl.sp_num);
			sp.x = sp_Ctrl.x;
			sp.y = sp_Ctrl.y;
			sp.frame = sp_Ctrl.frame;
			sp.flag = 0;
			SetWH_D(sp);
			Res.Draw(gl, sp_Ctrl.sp_num);
		}
	}
	/**
	 * 按当前帧设定精灵显示的宽高。
	 */
	private void SetWH(Res.Sprite sp) {
		// Size comes from entries 2 and 3 of the frame's rectangle, made positive: {0, 0, -64, 32}
		// gives width 64 and height 32.
		int x1, y1, x2, y2;
		x1 = sp.rect.get(sp.frame)[0];
		y1 = sp.rect.get(sp.frame)[1];
		x2 = sp.rect.get(sp.frame)[2];
		y2 = sp.rect.get(sp.frame)[3];
		int width = x2;
		if (width < 0)
			width = -width;
		int height = y2;
		if (height < 0)
			height = -height;
		sp.height = height;
		sp.width = width;
	}

	/**
	 * 按当前帧设定精灵显示的宽高（放大两倍）。
	 */
	private void SetWH_D(Res.Sprite sp) {
		// Same as SetWH but doubled, so that rectangle gives 128 by 64.
		int x1, y1, x2, y2;
		x1 = sp.rect.get(sp.frame)[0];
		y1 = sp.rect.get(sp.frame)[1];
		x2 = sp.rect.get(sp.frame)[2];
		y2 = sp.rect.get(sp.frame)[3];
		int width = x2;
		if (width < 0)
			width = -width;
		int height = y2;
		if (height < 0)
			height = -height;
		sp.height = 2 * height;
		sp.width = 2 * width;
	}

	public interface ActivityChange {
		void Change();
	}
}
