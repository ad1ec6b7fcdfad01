/*
 * Keeps one shared set of mutable game counters: a lazily built singleton owns a MainCtrl, a
 * GameRunCtrl and a Life_Ctrl whose public fields callers read and write directly. Building it
 * also builds Fruit_Constant and copies Score_Flash_Sum into ScoreFlash_Sum. Game_Timer hands both
 * Time counters to a callback.
 */
package mb.fruit;

public class Game_Ctrl {
	private  Fruit_Constant constant;
	
    public static int ScoreFlash_Sum;
	public MainCtrl Main_Ctrl;
	public GameRunCtrl GameRun_Ctrl;
	public Life_Ctrl life_Ctrl;
	
	public   interface game_Timer 
	{
		public void Set_Timer(int Main_Time,int GameRun_Time);
	}
	
	private static Game_Ctrl game_Ctrl=null;
	
	/**
	 * The first call creates the instance and later calls return it, so all callers share the same
	 * counters.
	 */
	public static Game_Ctrl getGame_Ctrl()
	{
		if(game_Ctrl == null)
		{
			game_Ctrl = new Game_Ctrl();
		}
		return game_Ctrl;
	}

	private Game_Ctrl()
	{
		// Building this fills Fruit_Constant's static handles as a side effect.
		constant = new Fruit_Constant();
		// Static working copy that starts at 30 and can change while the constant stays fixed.
		ScoreFlash_Sum=Fruit_Constant.Score_Flash_Sum;
		Main_Ctrl = new MainCtrl();
		GameRun_Ctrl = new GameRunCtrl();
		life_Ctrl = new Life_Ctrl();
	}
	
	public void Game_Timer(game_Timer Show_Timer)
	{
		Show_Timer.Set_Timer(Main_Ctrl.Time,GameRun_Ctrl.Time);
	}
	
	public  class MainCtrl{
		public long StartTime;
		public int EndTime;
		public int Time;
		public int GameMode;    
		public int GameState;
		public int GameEnd_State;
		public int GameEnd_Time;
		public int Score;

		public int AddLifeScore;

		public MainCtrl()
		{			
			init();
		}
		
		public void init()
		{
			Time=0;   
			GameEnd_State=0;
			GameEnd_Time=0;
			GameState=0;			
			Score=0;
			AddLifeScore=0;
			GameMode=0;
		}
	}
	public  class GameRunCtrl
	{
		public int Time;
		public int State;


        public int Befor_Poistion;
		public int FruitCount;
		public int Level;
		public int Jeom;
		public class Demo_Ctrl
		{
			public int flag=-1;
			public int distance;		
			public void reset()
			{
				distance=0;
				flag=-1;
			}
			public Demo_Ctrl()
			{
				reset();
			}
		}
		public Demo_Ctrl demo_Ctrl; 
		public int RegNum;
		public int DataNumber;        
        public boolean RegCtrl;      
		
		public GameRunCtrl()
		{
			demo_Ctrl = new Demo_Ctrl();
			init();
		}
		
		/**
		 * Leaves demo_Ctrl, Befor_Poistion and DataNumber as they were; demo_Ctrl has its own
		 * reset.
		 */
		public void init()
		{
			Time=0;
			State=0;  
			FruitCount=0;
			Level=0;
			Jeom=0;
			RegNum=-1;
			RegCtrl=true;
		}
	}
	public  class Life_Ctrl
	{
		public int Life=0;
		
		public Life_Ctrl()
		{
			init();
		}
		
		public void init()
		{
		}
	}
}
