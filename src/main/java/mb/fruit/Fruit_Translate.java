/*
 * Runs one round of a fruit-cutting game drawn with OpenGL. Game_Run is called once per frame and
 * advances a state machine (INIT, LOAD, START, WAIT_END, END) that lives in the shared Game_Ctrl
 * singleton, and Disp_All draws the frame from that same state. While play runs, each frame reads
 * a cursor from the camera's hand data, cuts any fruit it touches through Cut_Judge, and launches
 * new fruit in batches picked from Fruit_Constant tables into the fruit_data grid. Fruit_Move and
 * the draw methods walk that grid, while Fruit callbacks add score, play sounds and queue
 * animations. A round ends when time or life runs out; the game then waits for airborne fruit to
 * finish, drops a bouncing score board and calls the startactivity callback.
 */
package mb.fruit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;

import com.valtedor.camera.fruit.CameraGameActivity;
import com.valtedor.camera.fruit.HandGestureCameraActivity;

import java.io.IOException;

import javax.microedition.khronos.opengles.GL10;

import mb.vmg.Res;
import mb.vmg.Res.Sprite;
import mb.vmg.Touch;

import zy.contentprovider.CameraData_Set;

public class Fruit_Translate
{
	/**
	 * Values for Main_Ctrl.GameState; Game_Run moves through INIT, then LOAD, START, WAIT_END and
	 * END.
	 */
	private static final int INIT = 2;
	private static final int START = 1;
	private static final int END = 3;
	private static final int WAIT_END = 4;
	private static final int DISP_BOARD = 4;
	private static final int DISP_STAAY = 5;
	private static final int LOAD = 7;
	public int Score;
	
	/**
	 * Full countdown length in seconds for time mode, set by GameInfo_Set; Start_Time subtracts
	 * elapsed seconds from it.
	 */
	private int Game_time;
	private CameraData_Set cameraData;
		
	private Context context;
	private Fruit_Constant constant;
	private Fruit_Set fruit_Set;
	private Game_Ctrl game_Ctrl;//控制所用
	
	/**
	 * Each row is one fruit slot; column 0 holds the launched object, and Cut_Judge stores cut
	 * results in higher columns of the same row.
	 */
	private Fruit[][] fruit_data;
	/**
	 * One entry per fruit_data row; a 1 makes the next fruit launched into that row get jeom 1.
	 * Cleared at the start of every batch.
	 */
	private int[]  Jeom_Ctrl;
	private int fruit_sum;//最大物件數量
	private int fruit_count;//物件組合數量
	private int screen_width;
	private int screen_height;
	
	private int Start_Sp;
	private MyAnimation animation;
	/**
	 * Cursor position from the previous START frame, compared with the new one to set Direction.
	 */
	private Point before_position;
	private Point Cursor;
	private ScoreBoard_Data scoreBoard;
	private MenuCtrl.startactivity name;
	/**
	 * 2 when the cursor moved right since last frame, 1 otherwise (including no movement); read by
	 * the cut callback to place the slash animation.
	 */
	private int Direction;
	/**
	 * Builds the fruit grid and helpers and leaves GameState at INIT, so the first Game_Run call
	 * performs Game_Init and GameInfo_Set.
	 */
	public Fruit_Translate(Context context, MenuCtrl.startactivity name, int Start_Sp)
	{
		cameraData = new CameraData_Set(context);
		this.Start_Sp = Start_Sp;
		this.context = context;
		this.constant = new Fruit_Constant();
		fruit_sum = Fruit_Constant.Fruit_Sum;
		fruit_count = Fruit_Constant.Fruit_Count;
		screen_width = Fruit_Constant.SCREEN_WITH;
		screen_height = Fruit_Constant.SCREEN_HEIGHT;
		this.game_Ctrl = Game_Ctrl.getGame_Ctrl();
		fruit_Set = new Fruit_Set();
		fruit_data = new Fruit[fruit_sum][fruit_count];
		Jeom_Ctrl = new int[fruit_sum];
		animation = new MyAnimation(game_Ctrl,context);
		before_position = new Point(0,0);
		Cursor = new Point(0,0);
		scoreBoard = new ScoreBoard_Data();
		this.name = name;
		Direction = 0;
		game_Ctrl.Main_Ctrl.GameState = INIT;
		fruit_init();
		
	}
	
	private void fruit_init()
	{
		for ( int i = 0 ; i < fruit_sum ; i++ )
		{
			for ( int j = 0 ; j < fruit_count ; j++ ) 
			{
				fruit_data[i][j] = new Fruit();
			}
		}
	}
	
	/************************************************************************
	 * 
	 * 遊戲初始化
	 * 
	 ************************************************************************/
	private void Game_Init()
	{	
		game_Ctrl.life_Ctrl.Life = Fruit_Constant.Life;
		game_Ctrl.Main_Ctrl.init();//初始化
		game_Ctrl.GameRun_Ctrl.init();//初始化

		// Requires context to be an Activity whose intent carries extras; the int under
		// "KEY_TITLE" becomes the game mode that every later branch tests.
		Bundle bunde = ((Activity)context).getIntent().getExtras();
		game_Ctrl.Main_Ctrl.GameMode = bunde.getInt("KEY_TITLE");
	}
	
	private void GameInfo_Set()
	{
		if ( game_Ctrl.Main_Ctrl.GameMode == Fruit_Constant.LIFE_MODE ) // life mode
		{
			game_Ctrl.life_Ctrl.Life = Fruit_Constant.Life;
			// Sets the first score threshold at which the cut callback queues the add-life
			// animations.
			game_Ctrl.Main_Ctrl.AddLifeScore += Fruit_Constant.AddLifeScore;

		}
		else if ( game_Ctrl.Main_Ctrl.GameMode == Fruit_Constant.TIME_MODE ) // time mode
		{
			if(HandGestureCameraActivity.isRegister){//注册者时间为90秒
				game_Ctrl.Main_Ctrl.Time = Fruit_Constant.GameTime;
				Game_time = Fruit_Constant.GameTime;
			}else{
			game_Ctrl.Main_Ctrl.Time = 10;
			Game_time = 10;
			}
			game_Ctrl.Main_Ctrl.StartTime = System.currentTimeMillis();
		}
		// CONTINUE makes the first START frame pick a fresh batch in GetBatchData.
		game_Ctrl.Main_Ctrl.GameState = LOAD;
		game_Ctrl.GameRun_Ctrl.State = Fruit_Constant.State.GAMERUN_CONTINUE;
		animation.Play_Music(Fruit_Constant.media_Num.BJ,false);
	} 
	
	public void Game_Run(GL10 gl)
	{
		
		// One frame of game logic: the switch advances the current state, then DisAbleSp and
		// Fruit_Move run every frame whatever the state, so fruit keep moving during WAIT_END and
		// END.
		switch ( game_Ctrl.Main_Ctrl.GameState )
		{
		
		case LOAD:
			try 
			{
				Res.res.LoadSp(gl,Fruit_Constant.Sp_Number.Fruit);
				Res.res.LoadSp(gl,Fruit_Constant.Sp_Number.Jeom);
				Res.res.LoadSp(gl,Fruit_Constant.Sp_Number.Score_Flash);
				Res.res.LoadSp(gl,Fruit_Constant.Sp_Number.Warn);
				Res.res.LoadSp(gl,Fruit_Constant.Sp_Number.Reduce_Life);
				Res.res.LoadSp(gl,Fruit_Constant.Sp_Number.Cut);
				Res.res.LoadSp(gl,Fruit_Constant.Sp_Number.Score_Board);
				Res.res.LoadSp(gl,Fruit_Constant.Sp_Number.Score_board_Score);
				Res.res.LoadSp(gl,Fruit_Constant.Sp_Number.Hint);
				Res.res.LoadSp(gl,Fruit_Constant.Sp_Number.Blue);
				// Index 15 is the sprite Disp_Cursor draws.
				Res.res.LoadSp(gl,15);
				
				// StartTime is reset after loading so the countdown does not include load time.
				if ( game_Ctrl.Main_Ctrl.GameMode == Fruit_Constant.TIME_MODE )
					game_Ctrl.Main_Ctrl.StartTime = System.currentTimeMillis();
				game_Ctrl.Main_Ctrl.GameState = START;
				
				CameraGameActivity.time_offeset2=0;
				CameraGameActivity.times2=0;
			} 
			catch (IOException e)
			{
				// GameState stays LOAD on failure, so loading is tried again on the next frame.
				e.printStackTrace();
			}
			
			break;
		case INIT:  //遊戲資料初始化
		     Game_Init();
		     GameInfo_Set();
             break;
		case START: //遊戲開始動作
		     Game_Start();
		     if ( game_Ctrl.Main_Ctrl.GameMode == Fruit_Constant.TIME_MODE )
		     {
		    	 Start_Time();
		    	 // Time ran out; WAIT_END lets fruit already in the air finish before the end
		    	 // sequence.
		    	 if ( game_Ctrl.Main_Ctrl.Time <= 0 )
		    	 {
		    		 game_Ctrl.Main_Ctrl.Time = 0;
		    		 game_Ctrl.Main_Ctrl.GameState = WAIT_END;  
		    	 }
		     }
		     else if ( game_Ctrl.Main_Ctrl.GameMode == Fruit_Constant.LIFE_MODE )
		     {
		    	 if ( game_Ctrl.life_Ctrl.Life == 0 )
	    		 {
	    		 	game_Ctrl.Main_Ctrl.GameState = WAIT_END;
	    		 }
		     }
		     break;
		// No break here: WAIT_END falls into END, so Play_End also runs on every waiting frame,
		// including the one that sets GameEnd_State to 2.
		case WAIT_END:
			if ( End_Check() )
			{
				game_Ctrl.Main_Ctrl.GameState = END;
				game_Ctrl.Main_Ctrl.GameEnd_State = 2;
			}
		case END:   //遊戲結束動作
		     Play_End();
		     break;
		default:break;
		}
		DisAbleSp();
		Fruit_Move();
	}
	
	/**
	 * True only when no cell of the grid has start_flag set, i.e. nothing is still in flight.
	 */
	public boolean End_Check()
	{
		for ( int i = 0 ; i < fruit_sum ; i++ )
		{
			for ( int j = 0 ; j < fruit_count ; j++ )
			{
				if ( fruit_data[i][j].start_flag )
					return false;
			}
		}
		return true;
	}
	public void existGame()
	{
		animation.Stop_Music();
	}
	/**
	 * Sets flag to 1 on each of the first Sp_Sum sprites that exist; the draw methods set flag
	 * back to 0 on the sprites they use.
	 */
	private void DisAbleSp()
	{
		int max_sp_num = Fruit_Constant.Sp_Sum;
		for ( int i = 0 ; i < max_sp_num ; i++ )
		{
			if ( Res.Sp.size() > i  )
			{
				Res.Sp.get(i).flag = 1;
			}
		}
	}
	
	/**
	 * Draw order matters: background first, then fruit, HUD, start animation and, last, the score
	 * board on top.
	 */
	public void Disp_All(GL10 gl) 
	{
		Disp_Background(gl);
		Dis_FruitSp(gl);
		Disp_Score(gl);
		if ( game_Ctrl.Main_Ctrl.GameMode == Fruit_Constant.LIFE_MODE )
			Disp_Life(gl);
		else if ( game_Ctrl.Main_Ctrl.GameMode == Fruit_Constant.TIME_MODE )
			Disp_Time(gl);
		
		if ( game_Ctrl.Main_Ctrl.GameState == START )
		{
			animation.Start(gl);
		}
		
		Disp_ScoreBoard(gl);
	}
	
	/************************************************************************
	 * 
	 * 遊戲開始功能
	 * 
	 ************************************************************************/
	private void Game_Start()
	{	
		// Sets flag 1 on the Start_Sp sprite on every START frame.
		Res.Sp.get(Start_Sp).flag = 1;
		// Without a hand the cursor sits at (0,0), so Direction becomes 1 and cuts are tested at
		// the origin.
		if ( Touch.HandFlag )
		{
			Cursor.x = cameraData.getHandX();
			Cursor.y = cameraData.getHandY();
		}
			
		else
		{
			Cursor.x = 0;
			Cursor.y = 0;
		}
		
		
		if ( Cursor.x > before_position.x )
			Direction = 2;
		else 
			Direction = 1;
		
		// Cuts are tested first, then batch selection, difficulty and launches, so a fruit
		// launched this frame cannot be cut until the next one.
		Cut_Judge(Cursor);
		GetBatchData();
		DifficultySet();
		Fruit_DataSet(Fruit_Constant.Game_Info.Appear_Reg[game_Ctrl.GameRun_Ctrl.RegNum][0],
				      Fruit_Constant.Game_Info.Appear_Reg[game_Ctrl.GameRun_Ctrl.RegNum][1], 
				      Fruit_Constant.Game_Info.Appear_Reg[game_Ctrl.GameRun_Ctrl.RegNum][2], 
				      game_Ctrl.GameRun_Ctrl.Level , 
				      game_Ctrl.GameRun_Ctrl.Jeom);
		
		// Updated only after Direction has been computed from the old value.
		before_position.x = Cursor.x;
		before_position.y = Cursor.y;
	}

	/**
	 * Runs only in GAMERUN_CONTINUE, which Fruit_DataSet sets after a batch's last wait; it resets
	 * the batch counters and moves to GAMERUN_NEXT.
	 */
	private void GetBatchData()
	{
		if ( game_Ctrl.GameRun_Ctrl.State == Fruit_Constant.State.GAMERUN_CONTINUE )
		{
			game_Ctrl.GameRun_Ctrl.Time = 0;
			game_Ctrl.GameRun_Ctrl.FruitCount = 0;
			game_Ctrl.GameRun_Ctrl.State = Fruit_Constant.State.GAMERUN_NEXT;
			
			for ( int i = 0 ; i < fruit_sum ; i++ )
			{
				Jeom_Ctrl[i] = 0;
			}
			
			// While RegCtrl is set, rows of Appear_Reg are used in order; RegNum reaching 10
			// clears RegCtrl but is still used for this batch, so the table needs at least 11 rows
			// then. Otherwise the random index runs from 0 to length-2.
			if ( game_Ctrl.GameRun_Ctrl.RegCtrl )
			{
				game_Ctrl.GameRun_Ctrl.RegNum++;
				if ( game_Ctrl.GameRun_Ctrl.RegNum > 9 )
				{
					game_Ctrl.GameRun_Ctrl.RegCtrl = false;
				}
			}
			else
				game_Ctrl.GameRun_Ctrl.RegNum = (int) ( Math.random() * (Fruit_Constant.Game_Info.Appear_Reg.length-1 ) ) ;
		}
	}
	/**
	 * Level indexes the Position tables; Jeom is how many rows get jeom 1 per batch.
	 */
	private void DifficultySet()
	{
		if ( game_Ctrl.Main_Ctrl.Score > 150 )
			game_Ctrl.GameRun_Ctrl.Level = 1;
		else if ( game_Ctrl.Main_Ctrl.Score > 350 )
			game_Ctrl.GameRun_Ctrl.Level = 2;
		else if ( game_Ctrl.Main_Ctrl.Score > 650 )
			game_Ctrl.GameRun_Ctrl.Level = 4;
		else if ( game_Ctrl.Main_Ctrl.Score > 1050 )
			game_Ctrl.GameRun_Ctrl.Level = 5;
		
		// Example: Score 120 is not above 500 but is above 100, so Jeom is 2.
		if ( game_Ctrl.Main_Ctrl.Score > 500 )
			game_Ctrl.GameRun_Ctrl.Jeom = 3;
		else if ( game_Ctrl.Main_Ctrl.Score > 100 )
			game_Ctrl.GameRun_Ctrl.Jeom = 2;
		else if ( game_Ctrl.Main_Ctrl.Score > 50 )
			game_Ctrl.GameRun_Ctrl.Jeom = 1;
		else
			game_Ctrl.GameRun_Ctrl.Jeom = 0;
		
	}
	
	/************************************************************************
	 * 
	 * 出現處設定
	 * 
	 ************************************************************************/
	private void Fruit_DataSet(int Number , int Time , int Sum , int Level , int Jeom )
	{
		// Hposition marks which of the Level's launch positions are still free in this launch; 1
		// means free.
		int Position_Sum = Fruit_Constant.Game_Info.Position_Sum[Level];
		int[] Hposition = new int[Position_Sum];
	
		for ( int i = 0 ; i < Position_Sum ; i++ )
		{
			Hposition[i] = 1;
		}
		
		if ( game_Ctrl.GameRun_Ctrl.State == Fruit_Constant.State.GAMERUN_NEXT )
		{
			// Only on a batch's first launch and only above 50 points; picks Jeom distinct rows
			// and marks them in Jeom_Ctrl.
			if ( game_Ctrl.GameRun_Ctrl.FruitCount == 0 && game_Ctrl.Main_Ctrl.Score > 50 )
			{
				int vcode = 0;
				for ( int i = 0 ; i < Jeom ; i++ )
				{
					vcode = (int)(Math.random()*fruit_sum);
					// Retries until an unmarked row is found, so Jeom must not exceed fruit_sum or
					// this never ends.
					while( Jeom_Ctrl[vcode] == 1 )
						vcode = (int)(Math.random()*fruit_sum);
					Jeom_Ctrl[vcode] = 1;
				}
			}
				
				
			// One launch puts Number fruit in the air at distinct positions; Sum launches make a
			// batch.
			if ( game_Ctrl.GameRun_Ctrl.FruitCount < Sum )
			{
				game_Ctrl.GameRun_Ctrl.FruitCount++;
				int vcode = 0;
				// i advances only when a free position is accepted, so Number must not exceed
				// Position_Sum, and a single-fruit launch needs at least two positions.
				for ( int i = 0 ; i < Number ;)
				{
					vcode = (int)(Math.random()*Position_Sum);
					if ( Hposition[vcode] != 0 )
					{	
						// A single-fruit launch never reuses the previous single launch's
						// position.
						if ( Number == 1 && vcode == game_Ctrl.GameRun_Ctrl.Befor_Poistion )
							continue;
						Hposition[vcode] = 0;
						if ( Number == 1 )
							game_Ctrl.GameRun_Ctrl.Befor_Poistion = vcode;
						// If every row is busy the position is still used up but no fruit is
						// launched.
						int fruit_datanum = Get_DataNumber();
						if ( fruit_datanum != -1 )
						{
							
							// A jeom 0 fruit gets 4 pieces and one of 8 sprite variants; jeom 1
							// gets 2 pieces and one of 4.
							fruit_Set.jeom = Jeom_Ctrl[fruit_datanum];
							if ( fruit_Set.jeom == 0 )//非炸弹
							{
								fruit_Set.sp_num = 4;
								fruit_Set.sp_number = (int)(8*Math.random());
							}
							else if ( fruit_Set.jeom == 1 )
							{
								fruit_Set.sp_num = 2;
								fruit_Set.sp_number = (int)(4*Math.random());
							}
							
						
							// Columns of the Position row give acceleration, vertical speed,
							// horizontal speed, start x, start y and Interrupt_Count.
							fruit_Set.Acc = Fruit_Constant.Game_Info.Position[Level][vcode][0];
							fruit_Set.V_Speed = Fruit_Constant.Game_Info.Position[Level][vcode][1];
							fruit_Set.H_Speed = Fruit_Constant.Game_Info.Position[Level][vcode][2];
							fruit_Set.start_x = Fruit_Constant.Game_Info.Position[Level][vcode][3];
							fruit_Set.start_y = Fruit_Constant.Game_Info.Position[Level][vcode][4];
							fruit_Set.Interrupt_Count = Fruit_Constant.Game_Info.Position[Level][vcode][5];
							
							fruit_Set.wide = 180;
							fruit_Set.hight = 180;
							
							// Only column 0 is filled at launch; the other columns come from cuts.
							fruit_data[fruit_datanum][0].SetData(fruit_Set);
						}
						
						i++;
					}
				}
			
			// While the batch has launches left, Time is the gap before the next launch; after the
			// last one a 200-frame pause follows before GAMERUN_CONTINUE picks a new batch.
			if ( game_Ctrl.GameRun_Ctrl.FruitCount < Sum )
				game_Ctrl.GameRun_Ctrl.Time = Time;
			else 
				game_Ctrl.GameRun_Ctrl.Time = Fruit_Constant.Fruit_Interval;

			game_Ctrl.GameRun_Ctrl.State = Fruit_Constant.State.GAMERUN_WAIT;
			
			}
			
		}
		
		// State cycle: GAMERUN_CONTINUE picks a batch (GetBatchData), GAMERUN_NEXT launches,
		// GAMERUN_WAIT counts Time down once per frame, then goes back to GAMERUN_NEXT or, when
		// FruitCount reaches Sum, to GAMERUN_CONTINUE.
		if ( game_Ctrl.GameRun_Ctrl.State == Fruit_Constant.State.GAMERUN_WAIT )
		{
			// This also runs in the same call that just set WAIT, so with Time 3 the count hits 0
			// two frames later and the next launch lands 3 frames after the previous one.
			game_Ctrl.GameRun_Ctrl.Time--; 
			if ( game_Ctrl.GameRun_Ctrl.Time <= 0 )
			{
				game_Ctrl.GameRun_Ctrl.Time = 0;
				if ( game_Ctrl.GameRun_Ctrl.FruitCount >= Sum )
					game_Ctrl.GameRun_Ctrl.State = Fruit_Constant.State.GAMERUN_CONTINUE; 
				else
					game_Ctrl.GameRun_Ctrl.State = Fruit_Constant.State.GAMERUN_NEXT; 
			}
			
		}
	}
	

	
	private int Get_DataNumber()
	{
		// Returns the first row whose columns are all idle; -1 when none is free.
		for ( int i = 0 ; i < fruit_sum ; i++ )
		{
			boolean get_flag = true;
			for ( int j = 0 ; j < fruit_count ; j++ )
			{
				if (  fruit_data[i][j].start_flag == true )
					get_flag = false;
			}
			if ( get_flag )
				return i;
			
		}
		
		
		
		return -1;
	}
	
	/************************************************************************
	 * 
	 * 切割功能
	 * 
	 ************************************************************************/
	public void Cut_Judge(Point pt)
	{
		int Judge_Ctrl;
		
		// Tests the cursor against each active column-0 object that still has more than one piece.
		for (int i = 0; i < fruit_sum; i++) {
			if (fruit_data[i][0].start_flag) {

				Judge_Ctrl = (fruit_data[i][0].GetSpNum());
				if (Judge_Ctrl > 1) {

					// The returned object goes into column pieces-1, e.g. column 3 for a 4-piece
					// fruit, so fruit_count must be at least 4.
					fruit_data[i][Judge_Ctrl - 1] = fruit_data[i][0].sp_cut(pt,
							new Fruit.Score() {

								@Override
								public void SetScore(int jeom, int sp_num,Point pt) {
									// The outer Direction field places the slash: 64 px right of
									// the hit for 1, 352 px (256 + 96) left of it for 2.
									if ( Direction > 0 )
									{
										Point pt1 = new Point();
										if ( Direction == 1 )
										{
											pt1.x = pt.x + 64;
											pt1.y = pt.y;
											animation.SetAnimotion(Fruit_Constant.State.S_Cut_Left, pt1);
										}
										else if ( Direction == 2 )
										{
											pt1.x = pt.x - 256 - 96;
											pt1.y = pt.y;
											animation.SetAnimotion(Fruit_Constant.State.S_Cut_Right, pt1);
										}
									}
									// This local Direction shadows the field; from here it holds
									// the score change returned by the flash animation.
									int Direction=1,num = 0;
									if ( jeom == 0 )
									{
										// For a jeom 0 fruit, num = 3 - sp_num, e.g. sp_num 2
										// gives 1; other objects always use 3.
										num = 3 - sp_num ;
										Direction = animation
												.SetAnimotion(
														Fruit_Constant.State.S_AddFlash,
														pt, num);
									} else {
										num = 3;
										Direction = animation
												.SetAnimotion(
														Fruit_Constant.State.S_AddFlash,
														pt, num);
									}
									if (Direction > 0)
										animation
												.SetAnimotion(Fruit_Constant.State.S_AddScore);
									// The returned value is added directly, so whatever
									// SetAnimotion returns decides the score change.
									game_Ctrl.Main_Ctrl.Score += Direction;
									// Each crossing of AddLifeScore in life mode queues the hint
									// and life animations and raises the threshold by one step.
									if (game_Ctrl.Main_Ctrl.GameMode == Fruit_Constant.LIFE_MODE
											&& game_Ctrl.Main_Ctrl.Score > game_Ctrl.Main_Ctrl.AddLifeScore) {
										animation
												.SetAnimotion(Fruit_Constant.State.S_AddHint);
										animation
												.SetAnimotion(Fruit_Constant.State.S_AddLife);
										game_Ctrl.Main_Ctrl.AddLifeScore += Fruit_Constant.AddLifeScore;
									}
								}
								
								@Override
								public void SetMusic(int jeom,int sp_num)
								{
									// Whole fruit get the cut-in sound; jeom 1 objects get Cut2 at
									// sp_num 3, Cut1 otherwise, plus the score-reduce sound.
									if ( jeom == 0 )
										animation.Play_Music(Fruit_Constant.media_Num.CutIn,true);
									else if ( jeom == 1 )
									{
										if ( sp_num == 3 )
											animation.Play_Music(Fruit_Constant.media_Num.Cut2,true);
										else
											animation.Play_Music(Fruit_Constant.media_Num.Cut1,true);
										animation.Play_Music(Fruit_Constant.media_Num.ReduceScore,true);
									}
								}
							});
				}

			}
		}
	}

	/************************************************************************
	 * 
	 * 物件移動功能
	 * 
	 ************************************************************************/
	public void Fruit_Move()
	{
		// Moves every cell, higher columns first; the callback fires when sp_move reports an
		// object leaving.
		for (int i = 0; i < fruit_sum; i++)
		{
			for (int j = (fruit_count - 1); j >= 0; j--)
			{
				fruit_data[i][j].sp_move(new Fruit.DisPear() {
					
					@Override
					public void SetDispear(int jeom, int sp_sum) {
						// Only an uncut jeom 0 fruit (all 4 pieces) counts as dropped: life mode
						// queues the life-loss animations, and the drop sound plays in both modes.
						if ( jeom == 0 && sp_sum == 4  )
						{
							if ( game_Ctrl.Main_Ctrl.GameMode == Fruit_Constant.LIFE_MODE )
							{
								animation.SetAnimotion(Fruit_Constant.State.S_ReduceLife);
								animation.SetAnimotion(Fruit_Constant.State.S_ReduceHint);
							}
							animation.Play_Music(Fruit_Constant.media_Num.LouDiao,true);
						}
					}
				});
			}
		}
	}

	/************************************************************************
	 * 
	 * 物件呈現
	 * 
	 ************************************************************************/
	public void Dis_FruitSp(GL10 gl)
	{
		// Draws active cells from the highest column down to column 0.
		for (int i = 0; i < fruit_sum; i++)
		{
			for (int j = (fruit_count - 1); j >= 0; j--)
			{
				if ( fruit_data[i][j].start_flag )
				{
					if ( fruit_data[i][j].jeom == 0 )
					{
						// A jeom 0 object draws one frame per remaining piece, counting down from
						// start frame + pieces - 1, all at the object's position.
						for ( int k = (fruit_data[i][j].GetSpNum() - 1) ; k >= 0 ; k-- )
						{
							int frame = Fruit_Constant.Sp_Number.Fruit;
							// Skips drawing when the sprite has not been loaded yet.
							if (Res.Sp.size() > frame) 
							{
								Sprite sp = Res.Sp.get(frame);
								sp.flag = 0;
								sp.frame = fruit_data[i][j].GetStart_Fram() + k;
								sp.x = fruit_data[i][j].start_x - (4 - sp.frame) * 0;
								sp.y = fruit_data[i][j].start_y + (4 - sp.frame) * 0;
								SetWH(sp);
								Res.res.Draw(gl, frame);
							}
						}
					}
					else if ( fruit_data[i][j].jeom == 1 )
					{
						int frame = Fruit_Constant.Sp_Number.Jeom;
						if (Res.Sp.size() > frame) 
						{
							Sprite sp = Res.Sp.get(frame);
							sp.flag = 0;
							sp.frame = fruit_data[i][j].GetStart_Fram() ;
							sp.x = fruit_data[i][j].start_x;
							sp.y = fruit_data[i][j].start_y;
							SetWH(sp);
							Res.res.Draw(gl, frame);
						}
					}
				}
			}
		}
	}
	
	/*****************************
	 * 
	 * 
	 * 背景
	 * 
	 *****************************/
	public void Disp_Background(GL10 gl)
	{
	
		// No size check here, so the BJ sprite must already be in Res.Sp.
		int frame = Fruit_Constant.Sp_Number.BJ;
		Res.Sp.get(frame).flag = 0;
		Res.res.Draw(gl, frame);
	
	}
	
	/*****************************
	 * 
	 * 
	 * 分數
	 * 
	 *****************************/
	public void Disp_Score(GL10 gl)
	{
		// Draws the score panel, an icon and up to four digits along the bottom-left.
		int score = game_Ctrl.Main_Ctrl.Score;
		String S_num = String.valueOf(score);
		int S_length = S_num.length();
		int frame = Fruit_Constant.Sp_Number.Disp_Background;
		Sprite sp = Res.Sp.get(frame);
		sp.flag = 0;
		sp.frame = 0;
		// Panel x is 64 per digit minus 256, e.g. a 3-digit score gives -64, so longer scores
		// slide the panel right.
		sp.x = 64 * S_length + 96 + 32 - 384;
		sp.y = screen_height - 176 + 0;
		SetWH(sp);
		Res.res.Draw(gl, frame);
		
		frame = Fruit_Constant.Sp_Number.WaterMelon;
		sp = Res.Sp.get(frame);
		sp.flag = 0;
		// The icon shows frame 1 while the add-score animation timer is running.
		if (animation.AddScore.time == 0)
			sp.frame = 0;
		else
			sp.frame = 1;
		sp.x = 0;
		sp.y = screen_height - 176 + 0;
		SetWH(sp);
		Res.res.Draw(gl, frame);
		
		int i = 0;
		// digits are drawn left-aligned, leading zeros skipped
		int place = 0;
		int Place_Value = 4;
		frame = Fruit_Constant.Sp_Number.Score;
		sp = Res.Sp.get(frame);
		sp.flag = 0;
		SetWH(sp);
		// Zero draws a single '0' at x 96.
		if ( score == 0 )
		{
			sp.frame = 0;
			sp.x = 96 + 0;
			sp.y = screen_height - 176 + 16 + 0;
			Res.res.Draw(gl, frame);
			i++;
		}
		else
		{
			for (i = 0; i < Place_Value; i++)
			{		
				// Digit i is (score mod 10^(4-i)) / 10^(3-i); e.g. 305 gives 0, 3, 0, 5, so only
				// the last four digits of larger scores appear.
				int In_Num = (int) Math.pow(10, Place_Value - i);
				int Out_Num = (int) Math.pow(10, Place_Value - i - 1);
				int Need_Value = (score % In_Num) / Out_Num;

				if ( Need_Value >= 1 )
				{
					sp.frame = Need_Value;
					sp.x = 64 * place + 96 + 0;
					sp.y = screen_height - 176 + 16 + 0;
					Res.res.Draw(gl, frame);
					place++;
					// break skips the loop's own increment, so i is advanced here to start the
					// second loop at the next digit.
					i++;
					break;
				}
			}
			
			for (; i < Place_Value ; i++)
			{		
				int In_Num = (int) Math.pow(10, Place_Value - i);
				int Out_Num = (int) Math.pow(10, Place_Value - i - 1);
				int Need_Value = (score % In_Num) / Out_Num;
				sp.frame = Need_Value;
				sp.x = 64 * place + 96 + 0;
				sp.y = screen_height - 176 + 16 + 0;
				Res.res.Draw(gl, frame);
				place++;
			}
		}
	}
	
	/*****************************
	 * 
	 * 
	 * 生命顯示
	 * 
	 *****************************/
	public void Disp_Life(GL10 gl)
	{
		// Panel shifts left by 92 px per life and is pushed off screen at 0 lives.
		int Life = game_Ctrl.life_Ctrl.Life;
		String Life_num = String.valueOf(Life);
		int S_length = Life_num.length();
		int frame = Fruit_Constant.Sp_Number.Disp_Background;
		Sprite sp = Res.Sp.get(frame);
		sp.flag = 0;
		sp.frame = 1;
		if ( Life == 0 )
			sp.x = screen_width;
		else
			sp.x = screen_width - 70 - Life * 92;
		sp.y = screen_height - 176 + 0;
		SetWH(sp);
		Res.res.Draw(gl, frame);

		
		frame = Fruit_Constant.Sp_Number.Life;
		sp = Res.Sp.get(frame);
		SetWH(sp);
		// Icons are drawn only for 1 to 3 lives, right to left 92 px apart; with more than 3 no
		// icons appear.
		if ( Life <= 3 )
		{
			for ( int i = 0 ; i < Life ; i++ )
			{
				sp.x = screen_width - 60 - 70 - ( i * 92 );
				sp.y = screen_height - 176 + 0;
				// Frame 0 while that slot's add-life timer runs, frame 1 otherwise; flag 1 while
				// its reduce-life timer runs.
				if ( animation.AddLife.Time[i] > 0 )
					sp.frame = 0;
				else
					sp.frame = 1;
				
				if ( animation.ReduceLife.Time[i] > 0 )
					sp.flag = 1;
				else
					sp.flag = 0;
				Res.res.Draw(gl, frame);
			}
		}
	}
	public void Start_Time()
	{
		// Whole seconds since StartTime; e.g. Game_time 10 and 3.7 s elapsed give 3, so Time
		// becomes 7, never below 0.
		int time  =  (int)((System.currentTimeMillis() - game_Ctrl.Main_Ctrl.StartTime) / 1000L);
		game_Ctrl.Main_Ctrl.Time = Game_time - time ;
		if ( game_Ctrl.Main_Ctrl.Time < 0 )
			game_Ctrl.Main_Ctrl.Time = 0;
	}
	private void Disp_Time(GL10 gl)
	{
		// Draws the time panel and right-aligned digits at the bottom-right.
		int Time = game_Ctrl.Main_Ctrl.Time;
		String S_num = String.valueOf(Time);
		int S_length = S_num.length();
		int frame = Fruit_Constant.Sp_Number.Disp_Background;
		Sprite sp = Res.Sp.get(frame);
		sp.flag = 0;
		sp.frame = 1;
		sp.x = screen_width - 70 - S_length * 64 ;
		sp.y = screen_height - 176 + 0;
		SetWH(sp);
		Res.res.Draw(gl, frame);

		int i = 0;
		int Place_Value = 4;
		frame = Fruit_Constant.Sp_Number.Score;
		sp = Res.Sp.get(frame);
		sp.flag = 0;
		SetWH(sp);
		// Zero uses x screen_width - 96, the same column as the ones digit below.
		if ( Time == 0 )
		{
			sp.frame = 0;
			sp.x = screen_width - 32 - 64;
			sp.y = screen_height - 176+16 + 0;
			Res.res.Draw(gl, frame);
			i++;
		}
		else
		{
			for (i = 0; i < Place_Value; i++)
			{		
			
				int In_Num = (int) Math.pow(10, Place_Value - i);
				int Out_Num = (int) Math.pow(10, Place_Value - i - 1);
				int Need_Value = (Time % In_Num) / Out_Num;

				if ( Need_Value >= 1 )
				{
					sp.frame = Need_Value;
					// Digit i sits at screen_width - 32 - (4-i)*64, so 75 puts 7 at width-160 and
					// 5 at width-96.
					sp.x = screen_width - 32 - (Place_Value-i) * 64 ;
					sp.y = screen_height - 176 + 16 + 0;
					Res.res.Draw(gl, frame);
					i++;
					break;
				}
			}
			
			for (; i < Place_Value ; i++)
			{		
				int In_Num = (int) Math.pow(10, Place_Value - i);
				int Out_Num = (int) Math.pow(10, Place_Value - i - 1);
				int Need_Value = (Time % In_Num) / Out_Num;
				sp.frame = Need_Value;
				sp.x =  screen_width - 32 - (Place_Value-i) * 64;
				sp.y = screen_height - 176 + 16 + 0;
				Res.res.Draw(gl, frame);
			}
		}
	}
	/*****************************
	 * 
	 * 
	 * 設定長寬
	 * 
	 *****************************/
	private void SetWH(Sprite sp) 
	{
		// Copies the current frame's rect width and height into the sprite, made positive;
		// sp.frame must already be set and valid for rect.
		int x = sp.rect.get(sp.frame)[0];
		int y = sp.rect.get(sp.frame)[1];
		int width = sp.rect.get(sp.frame)[2];
		int hight = sp.rect.get(sp.frame)[3];
		
		width = width < 0 ? -width : width;
		hight = hight < 0 ? -hight : hight;
		sp.height =hight;

		sp.width = width;
	}
	
	/**
	 * Position and speed of the end-of-game score board; flag turns its drawing on.
	 */
	public class ScoreBoard_Data
	{
		public Point pt;
		public boolean flag;
		public int sp_flag;
		public int time_flag;
		public int speed;
		public int speed_flag;
		public ScoreBoard_Data()
		{
			pt = new Point();
			reset();
		}
		public void reset()
		{
			flag = false;
			sp_flag = 0;
			time_flag = 0;
			speed = 0;
			// speed_flag is the per-frame change added to speed, -2 here.
			speed_flag = -2;
			// Start point; the board moves from y 960 toward its stop line at 280.
			pt.x = 96;
			pt.y = 960;
		}
	}	

	public void ScoreBoard() 
	{
		// From rest, after n frames y is 960 - n(n+1); at n 26 it reaches 258 with speed -52 and
		// bounces.
		scoreBoard.speed +=  scoreBoard.speed_flag;
		scoreBoard.pt.y += scoreBoard.speed;
		scoreBoard.flag = true;
		// bounce at the stop line until the speed dies out
		if ( scoreBoard.pt.y < 280 )
		{
			scoreBoard.pt.y = 280;
			// Reverses with 3/5 damping using integer division: -52 becomes 31; below 2 the board
			// stops and GameEnd_State moves to 3.
			scoreBoard.speed = -scoreBoard.speed *3 /5;
			if ( scoreBoard.speed < 2 )
			{
				scoreBoard.speed = 0;
				scoreBoard.speed_flag = 0;
				game_Ctrl.Main_Ctrl.GameEnd_State = 3;
			}
		}
	}
	
	public void Play_End()
	{
		// Order of GameEnd_State: 2 (setup, set by Game_Run) to 1 (board falls) to 3 (wait) to 0
		// (done).
		switch ( game_Ctrl.Main_Ctrl.GameEnd_State )
		{
		case 1: // score board drops in
			ScoreBoard();
			break;
		case 2: // stop game music, bring the board
			// Stops the add-life and reduce-life sounds, then resets the board to y 960 before it
			// drops.
			animation.Stop_Music(Fruit_Constant.media_Num.AddLife);
			animation.Stop_Music(Fruit_Constant.media_Num.ReduceLife);
			scoreBoard.reset();
			game_Ctrl.Main_Ctrl.GameEnd_State = 1;
			game_Ctrl.Main_Ctrl.GameEnd_Time = 0;
			animation.Play_Music(Fruit_Constant.media_Num.Over,true);
			
			break;
		case 3: // wait, then leave the game
			game_Ctrl.Main_Ctrl.GameEnd_Time++;
			// Since this runs every frame, the wait lasts 101 frames; StartActivity is called
			// once, as GameEnd_State then leaves 3.
			if( game_Ctrl.Main_Ctrl.GameEnd_Time > Fruit_Constant.End_Stay_Time )
			{
				CameraGameActivity.time_offeset2=0;
				CameraGameActivity.times2=0;
				scoreBoard.flag = false;
				game_Ctrl.Main_Ctrl.GameEnd_State = 0;
				name.StartActivity(0);
			}
			break;
		default:break;
		}
	}
	
	public void Disp_ScoreBoard(GL10 gl)
	{
		// flag is set by ScoreBoard and cleared when the end wait finishes.
		if ( scoreBoard.flag )
		{
			int frame = Fruit_Constant.Sp_Number.Score_Board;
			if ( Res.Sp.size() > frame  )
			{
				Sprite sp = Res.Sp.get(frame);
				sp.x = scoreBoard.pt.x + 32;
				sp.y = scoreBoard.pt.y;
				sp.flag = 0;
				SetWH(sp);

				Res.res.Draw(gl, frame);	
				
				int score = game_Ctrl.Main_Ctrl.Score;
				String S_score = String.valueOf(score);
				int S_length = S_score.length();
				frame = Fruit_Constant.Sp_Number.Score_board_Score;
				sp = Res.Sp.get(frame);
				sp.flag = 0;
				
				for ( int i = 0 ; i < S_length ; i++  )
				{
					int In_Num = (int) Math.pow(10, S_length - i);
					int Out_Num = (int) Math.pow(10, S_length - i - 1);
					int Need_Value = (score % In_Num) / Out_Num;
					sp.frame = Need_Value;
					// Digits are 96 px apart and centred on x 656; e.g. 120 places them at 512,
					// 608 and 704, and all digits are shown.
					sp.x = 32 * 3 * i + 592 - (S_length * 32 * 3 / 2) + 48 + 16;
					sp.y = scoreBoard.pt.y + 80 - 16;
					SetWH(sp);
					Res.res.Draw(gl, frame);
				}
				
			}
		}
	}
	
	public void GetDemoCursor()
	{
		// demo_Ctrl.flag is -1 when there is no target; otherwise it is the fruit_data row being
		// chased.
		if ( game_Ctrl.GameRun_Ctrl.demo_Ctrl.flag == -1 )
		{
			for ( int i = 0 ; i < fruit_sum ; i++ )
			{
				if ( fruit_data[i][0].start_y > 300 )
				{
					if (  fruit_data[i][0].start_flag )
					{
						// Manhattan distance from the cursor; the nearest active fruit with
						// start_y above 300 becomes the target.
						int temp1 = Math.abs(Cursor.x - fruit_data[i][0].start_x) + Math.abs(Cursor.y - fruit_data[i][0].start_y);
						if ( game_Ctrl.GameRun_Ctrl.demo_Ctrl.flag == -1 )
						{
							game_Ctrl.GameRun_Ctrl.demo_Ctrl.distance = temp1;
							game_Ctrl.GameRun_Ctrl.demo_Ctrl.flag = i;
						}
						else if ( temp1 < game_Ctrl.GameRun_Ctrl.demo_Ctrl.distance )
						{
							game_Ctrl.GameRun_Ctrl.demo_Ctrl.distance = temp1;
							game_Ctrl.GameRun_Ctrl.demo_Ctrl.flag = i;
						}
					}
				}
			}	
		}
		else
		{
			// Steps 30 px in x and 15 px in y toward the target, clamped so it never overshoots.
			if (Cursor.x < fruit_data[game_Ctrl.GameRun_Ctrl.demo_Ctrl.flag][0].start_x)
			{
				Cursor.x += 30;
				if ( Cursor.x > fruit_data[game_Ctrl.GameRun_Ctrl.demo_Ctrl.flag][0].start_x )
					Cursor.x = fruit_data[game_Ctrl.GameRun_Ctrl.demo_Ctrl.flag][0].start_x;
			}
			else if (Cursor.x > fruit_data[game_Ctrl.GameRun_Ctrl.demo_Ctrl.flag][0].start_x)
			{
				Cursor.x -= 30;
				if ( Cursor.x < fruit_data[game_Ctrl.GameRun_Ctrl.demo_Ctrl.flag][0].start_x )
					Cursor.x = fruit_data[game_Ctrl.GameRun_Ctrl.demo_Ctrl.flag][0].start_x;
			}
			
			if ( Cursor.y < fruit_data[game_Ctrl.GameRun_Ctrl.demo_Ctrl.flag][0].start_y)
			{
				Cursor.y += 15;
				if ( Cursor.y > fruit_data[game_Ctrl.GameRun_Ctrl.demo_Ctrl.flag][0].start_y )
					Cursor.y = fruit_data[game_Ctrl.GameRun_Ctrl.demo_Ctrl.flag][0].start_y;
			}
			else if ( Cursor.y > fruit_data[game_Ctrl.GameRun_Ctrl.demo_Ctrl.flag][0].start_y)
			{
				Cursor.y -= 15;
				if ( Cursor.y < fruit_data[game_Ctrl.GameRun_Ctrl.demo_Ctrl.flag][0].start_y )
					Cursor.y = fruit_data[game_Ctrl.GameRun_Ctrl.demo_Ctrl.flag][0].start_y;
			}
			
			// The target is dropped once its fruit is inactive or below y 300, so the next call
			// picks a new one.
			if ( !fruit_data[game_Ctrl.GameRun_Ctrl.demo_Ctrl.flag][0].start_flag 
				|| fruit_data[game_Ctrl.GameRun_Ctrl.demo_Ctrl.flag][0].start_y < 300 
					)
			{
				game_Ctrl.GameRun_Ctrl.demo_Ctrl.reset();
			}
		}
	}
	
	public void Disp_Cursor(GL10 gl)
	{
		// Draws sprite 15, loaded in the LOAD state, at the current Cursor.
		int frame = 15;
		if (Res.Sp.size() > frame) 
		{
			Sprite sp = Res.Sp.get(frame);
			sp.x = Cursor.x;
			sp.y = Cursor.y;
			sp.flag = 0;
			SetWH(sp);

			Res.res.Draw(gl, frame);
		}
	}
}
