/*
 * Holds the game's fixed settings as static final ints and booleans, grouped into nested classes
 * for spawn tables, menu indexes, game states, sprite indexes, score-board indexes and media
 * indexes. The constructor puts one instance of each nested class into a static field, so those
 * handles stay null until some object builds a Fruit_Constant; Game_Ctrl does this in its private
 * constructor. Game_Info's two position tables must agree, because Position_Sum holds the row
 * count of each Position group.
 */
package mb.fruit;

public class Fruit_Constant{
	/**
	 * The two mode values differ, so one int can hold either; GameMode in Game_Ctrl starts at 0,
	 * which matches neither.
	 */
	public static final int LIFE_MODE=2;
	public static final int TIME_MODE=1;

	/**
	 * Every Position row keeps its fourth value within 0 to SCREEN_WITH and its fifth within 0 to
	 * SCREEN_HEIGHT.
	 */
	public static final int SCREEN_WITH=1280;
	public static final int SCREEN_HEIGHT=960; 
	public static final int Fruit_MoveTime = 5;
	public static final int Quan_MoveTime = 5;
	public static final int Life_Background = 320;
	public static final int Score_Background = 384;
	public static final int Score_Position = 0;
	public static final int GameTime = 90;
	public static final int Life_Max=3;
	public static final int Life=3;
	public static final boolean English = true;
	public static final boolean CamenaY = true;
	public static final boolean CamenaX = true;
	public static final int AddLife_Time=20;
	public static final int AddHint_Time=180;
	public static final int Reducelife_Time=30;
	public static final int ReduceHint_Time=180;
	public static final int Double_Score_Time=18;
	public static final int Score_Flash_Time=20;
	public static final int AddLifeScore=100;
	public static final int Score_Flash_Sum=30;
	public static final int Cut_Stay_Time=3;
	public static final int End_Stay_Time=100;
	public static final int Demo_Time=20;
	
	public static final int GoodScore=50;
    public static final int GoTo_Demo=40;
    public static final int ScoreBoard_Wait_Time=500;
	public static final int Score_Count=4;
	public static final int Fruit_Count=4;
	public static final int Point_Sum=10;
	public static final int Sp_Sum=16;
	
	public static final int Fruit_Interval=200;
	public static final int Fruit_Wait=20;
	public static final int Fruit_Sum=10;
	/**
	 * Static handle filled by the constructor; it stays null until a Fruit_Constant has been
	 * built.
	 */
	public static GAME_INFO Game_Info;
	
	public static class GAME_INFO
	{
		/**
		 * Eleven rows of five ints each; the first column only takes values 1 to 4 and the last
		 * only 0 or 1.
		 */
		public final static  int Appear_Reg[][] = {{1,180,5,0,0},{2,180,3,0,0},
			{1,120,1,0,1},{1,120, 6,0,0},
			{2,180,1,0,1},	{1,120,7,0,0},
			{2,180,1,0,1},	{3,180,1,0,0},
			{2,180,1,0,1},	{4,180,1,0,0},
			{1,180,1,0,1}
		};		
		/**
		 * Entry i equals Position[i].length, for example group 2 holds 6 + 4 + 6 = 16 rows, so
		 * adding or removing a row in a group means changing its count here too.
		 */
		public final static int Position_Sum[] = {4,10,16,10,26,10};  
		/**
		 * Six groups of seven-int rows whose last two values are always equal. Rows with a fourth
		 * value of 0 carry a positive third value and rows at 1280 a negative one, in mirrored
		 * pairs such as {2,8,12,0,300,6,6} and {2,8,-12,1280,300,6,6}.
		 */
		public final static int [][][] Position = {
            {
				{2,20,6,280,  0,7,7},{2,20,4,640,0,7,7},{2,20,-4,640,0,7,7},{2,20,-6,1000,0,7,7},
			},
			{
				{2,20,6,280,  0,7,7},{2,20, 0,280,0,7,7},{2,20,2,640,0,7,7},{2,20,-2,640,0,7,7},{2,20,-6,1000,0,7,7},
				{2,20,0,1000,0,7,7},
				{2,8,12,0,300,6,6},{2,8,-12,1280,300,6,6},{2,16,12,0,400,6,6}, {2,16,-12,1280,400,6,6},
			},
			{
				{2,20,6,280,  960,7,7},{2,20, 0,280,960,7,7},{2,20,2,640,960,7,7},{2,20,-2,640,960,7,7},{2,20,-6,1000,960,7,7},
				{2,20,0,1000,960,7,7},
				{2,16,12,0,600,6,6},{2,16,-12,1280,600,6,6},{2,8,12,0,300,6,6},{2,8,-12,1280,300,6,6},
				{4,30,8,280,  960,6,6},{4,30, 0,280,960,6,6},{4,30,4,640,960,6,6},{4,30,-4,640,960,6,6},{4,30,-8,1000,960,6,6},
				{4,30,0,1000,960,6,6}
			},
			{
				{4,30,8,280,960,6,6},{4,30,0,280,960,6,6},{4,30,4,640,960,6,6},{4,30,-4,640,960,6,6},{4,30,-8,1000,960,6,6},
				{4,30,0,1000,960,6,6},
				{2,8,12,0,300,6,6},{2,8,-12,1280,300,6,6},
				{2,16,12,0,400,6,6}, {2,16,-12,1280,400,6,6},
			},
			{
				{2,20,6,280,  960,7,7},{2,20, 0,280,960,7,7},{2,20,2,640,960,7,7},{2,20,-2,640,960,7,7},{2,20,-6,1000,960,7,7},
				{2,20,0,1000,960,7,7},
				{2,16,12,0,600,6,6},{2,16,-12,1280,600,6,6},{2,8,12,0,300,6,6},{2,8,-12,1280,300,6,6},
				{4,30,8,280,960,6,6},{4,30,0,280,  960,6,6},{4,30,4,640,960,6,6},{4,30,-4,640,960,6,6},{4,30,-8,1000,960,6,6},
				{4,30,0,1000,960,6,6},
				{10,40,10,280, 960,8,8},{10,40, 0,280,960,8,8},{10,40,6,640,960,8,8},{10,40,-6,640,960,8,8},{10,40,-10,1000,960,8,8},
				{10,40,0,1000,960,8,8},
				{4,10,12,0,300,8,8},{4,10,-12,1280,300,8,8},{4,16,18,0,400,8,8},{4,16,-18,1280,400,8,8}
			},
			{
				{10,40,10,280,960,8,8},{10,40,0,280,960,8,8},{10,40,6,640,960,8,8},{10,40,-6,640,960,8,8},{10,40,-10,1000,960,8,8},
				{10,40,0,1000,960,8,8},
				{4,10,12,0,300,8,8},{4,10,-12,1280,300,8,8},
				{4,16,18,0,400,8,8}, {4,16,-18,1280,400,8,8}
			}
	};
}
	/**
	 * MODE and BOARD reuse the values 1 and 2 of PERSON and QUAN1, so values from the two sets
	 * cannot be told apart by number alone.
	 */
	public static class Menu_SP
	{	
		public static final int BJ = 0;
		public static final int PERSON = 1;
		public static final int QUAN1 = 2;
		public static final int QUAN2 = 3;
		public static final int QUAN3 = 4;
		public static final int TIME = 5;
		public static final int LIFE = 6;
		public static final int APPLE = 7;
		public static final int BOLUO = 8;  
		
		public static final int MODE = 1;
		public static final int BOARD = 2;
		/**
		 * The test indexes continue after BOLUO at 9 to 11 and do not collide with 0 to 8.
		 */
		public static final int MODE_TEST = 9;
		public static final int TIME_TEST = 10;
		public static final int LIFE_TEST = 11;
	}
	/**
	 * Values fall in three bands, 1 to 3, 20 to 22 and 41 to 54, and no value is shared between
	 * bands; the 0 that MainCtrl and GameRunCtrl start with lies outside them all.
	 */
	public static class GAME_STATE
	{
		public static final int START=1;
		public static final int PAUSE=2;
		public static final int OVER=3;
		
		public static final int GAMERUN_NEXT=20;
		public static final int GAMERUN_WAIT=21;
		public static final int GAMERUN_CONTINUE=22;
		
		public static final int S_AddLife=41;
		public static final int S_ReduceLife=42;
		public static final int S_Hint=43;
		public static final int S_AddHint=44;
		public static final int S_ReduceHint=45;
		public static final int S_AddScore=46;
		public static final int S_AddFlash=47;
		public static final int S_Cut=48;
		public static final int S_Cut_Left=49;
		public static final int S_Cut_Right=50;
		public static final int S_Cut_Up=51;
		public static final int S_Cut_Down=52;
		public static final int S_Warn=53;
		public static final int S_Blue=54;
	}
	
	/**
	 * The indexes 0 through 14 each appear exactly once, though they are declared out of order.
	 */
	public static class SP_NUM
	{
		
		public static final int Jeom=6;
		public static final int Reduce_Life=9;
		
		public static final int Hint=13;
		public static final int Blue=14;

		
		public static final int BJ=0;
		public static final int Disp_Background=1;
		public static final int WaterMelon=2;
		public static final int Life=3;
		public static final int Score=4;
		public static final int Fruit=5;


		public static final int Score_Flash=7;
		
		public static final int Warn=8;
		
		public static final int Cut=10;
		public static final int Score_Board=11;
		public static final int Score_board_Score=12;
	}
	
	/**
	 * Contiguous indexes 0 to 4.
	 */
	public static class Score_Board_SP
	{
		public static final int BJ0 = 0;
		public static final int BJ1 = 1;
		public static final int Board = 2;
		public static final int NumBer = 3;
		public static final int Person = 4;
	} 
	
	/**
	 * Contiguous indexes 0 to 13 with no gaps or repeats.
	 */
	public static class Media_Num	
	{
		public static final int AddLife = 0;
		public static final int AddScore = 1;
		public static final int BJ = 2;
		public static final int Combo = 3;
		public static final int Cut = 4;
		public static final int Cut1 = 5;
		public static final int Cut2 = 6;
		public static final int CutIn = 7;
		public static final int LianJi = 8;
		public static final int LouDiao = 9;
		public static final int NewRecore = 10;
		public static final int Over = 11;
		public static final int ReduceLife = 12;
		public static final int ReduceScore = 13;
	}
	/**
	 * Every member these instances expose is static, so they only give another path to the same
	 * constants.
	 */
	public static GAME_STATE State;
	public static SP_NUM Sp_Number;
	public static Score_Board_SP board_SP;
	public static Media_Num media_Num;
	public static Menu_SP menu_SP;

	/**
	 * Each call replaces all six static handles with fresh instances.
	 */
	public Fruit_Constant()
	{
		State = new GAME_STATE();
		Game_Info = new GAME_INFO();
		Sp_Number = new SP_NUM();
		media_Num = new Media_Num();
		menu_SP = new Menu_SP();
		board_SP = new Score_Board_SP();
	};
}
