/*
 * Runs a hand-controlled game menu as a state machine advanced once per frame by Menu_Run, after
 * Init puts it into INIT. Each frame moves it along INIT, PERSON, BOARD, MODE, FRUIT and finally
 * START, loading sprites and zooming the menu items in on the way. In START the camera's hand
 * position is compared against two ring regions; holding the hand over one ring fills it and then
 * reports mode 1 or 2 through the startactivity callback, while idle time opens the demo instead.
 * Disp_All draws by copying each SP_DATA record into the shared Res.Sp sprite list before drawing
 * it.
 */
package mb.fruit;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;

import com.valtedor.camera.fruit.HandGestureCameraActivity;

import javax.microedition.khronos.opengles.GL10;

import mb.vmg.Res;
import mb.vmg.Touch;

import zy.contentprovider.CameraData_Set;

public class MenuCtrl
{
	private CTRL ctrl; 
	private Fruit_Constant constant; 
	
	/**
	 * State values for ctrl.state; ENTER_GAME has no case in Menu_Run, so once it is set, every
	 * later frame leaves the menu as it is.
	 */
	private final int START=1;
	private final int INIT=2; 
	private final int BOARD=3;
	private final int PERSON=4; 
	private final int FRUIT=5;
	private final int MODE=6;
	private final int ENTER_GAME = 7;
	/**
	 * Passed to the startactivity callback, not stored as a state.
	 */
	private final int DEMO=3;
	
	private SP_DATA Board;
	private SP_DATA Person;
	private SP_DATA Mode;
	private SP_DATA QuanTime,QuanTime_xz;
	private SP_DATA TimeMode;
	private SP_DATA Boluo;
	private SP_DATA QuanLife,QuanLife_xz;
	private SP_DATA LifeMode;
	private SP_DATA Apple;
	private SP_DATA BJ1;
	private POINT_DATA pt_data;
	
	private Point pt = new Point(0,0);
	private int pt_ctrl_flag = 0;
	
	/**
	 * Counts consecutive frames in which the time ring (lose_flag1) or the life ring (lose_flag2)
	 * is not the hand's best match; every sixth such frame steps that ring back one frame.
	 */
	private int lose_flag1 = 0;
	private int lose_flag2 = 0;

	/**
	 * Anchors for menu items: the time ring group sits at pt1 and the life ring group at pt2.
	 */
	private final Point pt1 = new Point(256,344);
	private final Point pt2 = new Point(80,40);
	
	
	/**
	 * Tracks the lowest and highest hand x seen while the hand stays present; zero in either field
	 * means no range has started yet.
	 */
	public class POINT_DATA
	{
		public int minx = 0;
		public int maxx = 0;
		
		public void reset()
		{
			minx = 0;
			maxx = 0;
		}
	}
	
	public class SP_DATA
	{
		public Point pt;  //位置
		public int sp_num;//编号
		public int sp_fram;//帧数
		public int sp_flag;//是否显示
		public int time_flag;//时间控制
		public int Zoom;//缩放
	
		public SP_DATA()
		{
			pt = new Point(0,0);
			init();
		}
		
		public void init()
		{
			sp_flag = 0;
			sp_num = -1;
			sp_fram = 0;
			time_flag = 0;
			Zoom = 100;
			pt.x = 0;
			pt.y = 0;
		}
	}
	
	/**
	 * Counters shared by the per-frame methods; the *_TimeFlag and *Mode_flag fields count frames
	 * toward the next animation or ring step.
	 */
	public class CTRL
	{
		public int mode;//模式选择
		public int state;//状态控制
		public int Zoom;//缩放
		public int time;//时间
		public int speed_flag;//下落速度
		
		public int board_speed;//木渣速度
		public int Quan_TimeFlag;//转圈计数
		public int Fruit_TimeFlag;//水果动画计数
		public int TimeMode_flag;//时间模式计数
		public int LifeMode_flag;//生命模式计数
		
		public void init()
		{
			state=0;
			time=0;
			speed_flag = -5;
			board_speed = 0;
			Zoom = 0;
			mode = 0;
			Quan_TimeFlag = 0;
			Fruit_TimeFlag = 0;
			TimeMode_flag = 0;
			LifeMode_flag = 0;
		}
	}
	
	private CameraData_Set cameraData;
	
	private startactivity name;
	/**
	 * Called with 1 or 2 for the chosen mode, or with DEMO after idle time.
	 */
	public interface startactivity
	{
		void StartActivity(int i);
	}
	
	
	/**
	 * state starts at 0, which matches no case in Menu_Run, so nothing advances until Init is
	 * called.
	 */
	public MenuCtrl(Context context,startactivity name)
	{
		cameraData = new CameraData_Set(context);
		
		this.name = name;
		ctrl = new CTRL();
		constant = new Fruit_Constant();
		Board = new SP_DATA();
		Person = new SP_DATA();
		Mode = new SP_DATA();
		QuanTime = new SP_DATA();
		QuanTime_xz = new SP_DATA();
		TimeMode = new SP_DATA();
		Boluo = new SP_DATA();
		QuanLife = new SP_DATA();
		QuanLife_xz = new SP_DATA();
		LifeMode = new SP_DATA();
		Apple = new SP_DATA();
		BJ1 = new SP_DATA();
		pt_data = new POINT_DATA();

		Load_Ctrl = 0;

	}
	
	public void Init()
	{
		ctrl.state=INIT;
		Load_Ctrl = 0;

		time_offeset = System.currentTimeMillis();
	}
	/**
	 * Static, so the idle timer is shared by all instances; Init and every ring step reset it.
	 */
	private static double time_offeset=0;
	private static double time_now=0;

	/**
	 * After GoTo_Demo seconds on the menu with no ring stepping forward, the demo opens.
	 */
	public void Demo_Time()
	{
		time_now = System.currentTimeMillis();
		// After the demo starts, the state is ENTER_GAME, so this check cannot fire again.
		if(ctrl.state == START && time_now - time_offeset > Fruit_Constant.GoTo_Demo * 1000)
		{
			ctrl.state = ENTER_GAME;
			name.StartActivity(DEMO);
		}
	}
	public void Menu_Run(GL10 gl)
	{
		Demo_Time();
		switch(ctrl.state)
		{
			case START:
				Menu_Start();
				// Reset each frame so that with no hand the point stays (0,0), which Touch_Check
				// reads as "no hand".
				pt.x = 0;
				pt.y = 0;
				if(Touch.HandFlag)
				{
					pt.x = cameraData.getHandX();
					pt.y = cameraData.getHandY();
				}
				if(Touch_Check(pt))			//如果有触屏事件
				{
					ctrl.state = ENTER_GAME;
					name.StartActivity(ctrl.mode);
				}
				break;
			case INIT:
				Menu_Init();
				// INIT resets counters and sprite records once, then hands over to the loading
				// steps.
				ctrl.state = PERSON;
				break;
			case BOARD:
				ctrl.state = MODE;
				break;
			case PERSON:
				ctrl.state = BOARD;
				// A load failure is swallowed, so the state has already moved on and the menu
				// keeps going.
				try {
					Res.res.LoadSp(gl, Fruit_Constant.menu_SP.QUAN3);
					if(HandGestureCameraActivity.isRegister==true)
                        Res.res.LoadSp(gl, Fruit_Constant.menu_SP.TIME);
                    else
                        Res.res.LoadSp(gl, Fruit_Constant.menu_SP.TIME_TEST);

					HandGestureCameraActivity.time_offeset1 = 0;
					HandGestureCameraActivity.times1=0;
				} catch (Exception e) {
				}
				break;
			case FRUIT:
				ctrl.state = START;
				try {
					// Only now are the rings and fruits given flags; Mode shows and the rest are
					// set to 0 while START animates them.
					Mode.sp_flag = 1;
					QuanTime.sp_flag = 0;
					QuanTime_xz.sp_flag = 0;
					TimeMode.sp_flag = 0;
					Boluo.sp_flag = 0;
					QuanLife.sp_flag = 0;
					QuanLife_xz.sp_flag = 0;
					LifeMode.sp_flag = 0;
					Apple.sp_flag = 0;
					if(HandGestureCameraActivity.isRegister==true)
						Res.res.LoadSp(gl, Fruit_Constant.menu_SP.LIFE);
                    else
                        Res.res.LoadSp(gl, Fruit_Constant.menu_SP.LIFE_TEST);
					Res.res.LoadSp(gl, Fruit_Constant.menu_SP.APPLE);
					Res.res.LoadSp(gl, Fruit_Constant.menu_SP.BOLUO);
					HandGestureCameraActivity.time_offeset1 = 0;
					HandGestureCameraActivity.times1=0;
				} catch (Exception e) {
				}
				break;
			case MODE:
				// Stays in MODE for about ten frames while Mode_Ctrl grows Zoom from 0 to 100 in
				// steps of 10.
				if(Mode_Ctrl())
					ctrl.state = FRUIT;
				break;
		}
		
		DisAbleALLSP();
	}
	public void Menu_Init()
	{
		ctrl.init();
		
		Data_Init();
	}
	
	
	public void Disp_All(GL10 gl)
	{
		DisAbleALLSP();
		
		Disp_BJ(gl);
		Disp_SP(gl,Mode);
		Disp_SP(gl,QuanTime);
		Disp_SP(gl,QuanLife);
		Disp_SP(gl,QuanTime_xz);
		Disp_SP(gl,QuanLife_xz);
		Disp_SP(gl,TimeMode);
		Disp_SP(gl,LifeMode);
		Disp_SP(gl,Apple);
		Disp_SP(gl,Boluo);
	}
	/**
	 * Sets flag to 1 on every shared sprite, so only sprites whose flag a later Disp_SP or Disp_BJ
	 * sets again differ from that default.
	 */
	public void DisAbleALLSP()
	{
		for(int i=0;i<Res.Sp.size();i++)
		{
			Res.Sprite sprite = Res.Sp.get(i);
			
			sprite.flag = 1;
		}
	}
	
	/**
	 * Every 5 calls both ring labels and both fruits advance one frame, wrapping after frame 13,
	 * so a full 14-frame loop takes 70 frames.
	 */
	public void Menu_Start()
	{
		ctrl.Quan_TimeFlag++;
		ctrl.Fruit_TimeFlag++;
		if(ctrl.Quan_TimeFlag >=5)
		{
			ctrl.Quan_TimeFlag = 0;
			TimeMode.sp_fram++;
			if(TimeMode.sp_fram >= 14)
				TimeMode.sp_fram = 0;
			LifeMode.sp_fram++;
			if(LifeMode.sp_fram >= 14)
				LifeMode.sp_fram = 0;
		}
		if(ctrl.Fruit_TimeFlag >= 5)
		{
			ctrl.Fruit_TimeFlag = 0;
			Boluo.sp_fram++;
			if(Boluo.sp_fram >= 14)
				Boluo.sp_fram = 0;
			Apple.sp_fram++;
			if(Apple.sp_fram >= 14)
				Apple.sp_fram = 0;
		}
		
	}
	
	public boolean Touch_Check(Point pt)
	{
		boolean flag = false;
		
		// (0,0) means no hand; after more than 15 such frames in a row the tracked x range is
		// cleared.
		if(pt.x ==0 && pt.y==0)
		{
			pt_ctrl_flag++;
			if(pt_ctrl_flag >15)
			{
				pt_ctrl_flag = 0;
				pt_data.reset();
			}
		}else
		{
			pt_ctrl_flag = 0;
			if(pt_data.minx ==0 || pt_data.maxx ==0)
			{
				pt_data.minx = pt.x;
				pt_data.maxx = pt.x;
			}else
			{
				if(pt_data.minx > pt.x )
				{
					pt_data.minx = pt.x;
			
				}else if(pt_data.maxx < pt.x)
				{
					pt_data.maxx = pt.x;
				}
			}
		}
		
		
		{
			
			Rect hand = null;
			hand = new Rect();
			// Both regions span 640*3/5 = 384 pixels from their ring's corner: for the time ring
			// at (256,344) that is x 256..640 and y 344..728.
			hand.left = QuanTime_xz.pt.x ;
			hand.right = QuanTime_xz.pt.x + 640 * 3/5;
            hand.top = QuanTime_xz.pt.y + 640 * 3/5;
            hand.bottom = QuanTime_xz.pt.y;
            Rect hand2 = null;
            hand2 = new Rect();
            hand2.left = QuanLife_xz.pt.x ;
            hand2.right = QuanLife_xz.pt.x + 640 * 3/5;
            hand2.top = QuanLife_xz.pt.y + 640 * 3/5;
            hand2.bottom = QuanLife_xz.pt.y;

			// Whichever ring overlaps the hand more gains; on a tie both else branches run and
			// both rings decay.
			if(cameraData.CheckIntersection(hand)>cameraData.CheckIntersection(hand2))
			{
				ctrl.TimeMode_flag++;
				lose_flag1 = 0;
				// Four winning frames in a row add one ring frame; going from 0 to the cap at 10
				// and one more step takes 11 steps, which is 44 frames of steady holding.
				if(ctrl.TimeMode_flag >= 4)
				{
					time_offeset = System.currentTimeMillis();

					ctrl.TimeMode_flag = 0;
					QuanTime_xz.sp_fram++;
					if(QuanTime_xz.sp_fram >=11 )
					{
						QuanTime_xz.sp_fram = 10;
						flag = true;
						ctrl.mode = 1;
						return flag;
					}
				}
			}else
			{
				lose_flag1++;
				ctrl.TimeMode_flag = 0;

				if(lose_flag1 >5)
				{
					lose_flag1 = 0;
					QuanTime_xz.sp_fram--;
				}
				if(QuanTime_xz.sp_fram<0)
					QuanTime_xz.sp_fram = 0;
				
			}

			// Checked even when the time ring just gained, but a strict less-than means only one
			// ring can gain in a frame.
			if(cameraData.CheckIntersection(hand)<cameraData.CheckIntersection(hand2))
			{
				ctrl.LifeMode_flag++;
				lose_flag2 = 0;
				if(ctrl.LifeMode_flag >= 4)
				{
					time_offeset = System.currentTimeMillis();

					ctrl.LifeMode_flag = 0;
					QuanLife_xz.sp_fram++;
					if(QuanLife_xz.sp_fram >=11 )
					{
						QuanLife_xz.sp_fram = 10;
						flag = true;
						ctrl.mode = 2;
						return flag;
					}
				}
			}else
			{
				lose_flag2++;
				ctrl.LifeMode_flag = 0;
				
				if(lose_flag2 > 5)
				{
					QuanLife_xz.sp_fram--;
					lose_flag2 = 0;
				}
				if(QuanLife_xz.sp_fram<0)
					QuanLife_xz.sp_fram = 0;
			}
		}			
		return false;
	}
	
	/**
	 * Bounces the board: speed grows by speed_flag (-5 after ctrl.init) each call; on passing y=0
	 * the speed flips and keeps 3/5, for example -20 becomes 12, and -3 becomes 1, which is under
	 * 2 and ends the bounce with true.
	 */
	public boolean Board_Ctrl()
	{
		boolean flag = false;
		
		ctrl.board_speed += ctrl.speed_flag;
		Board.pt.y += ctrl.board_speed;
		if(Board.pt.y < 0)
		{
			Board.pt.y = 0;
			ctrl.board_speed = -ctrl.board_speed *3/5;
			if(ctrl.board_speed < 2)
			{
				ctrl.board_speed = 0;
				ctrl.speed_flag = 0;
				flag = true;
			}
		}
		
		return flag;
	}
	/**
	 * Slides Person 50 pixels left per call from x=640; the 13th call passes 0, is clamped to it
	 * and returns true.
	 */
	public boolean Person_Ctrl()
	{
		boolean flag = false;
		
		Person.pt.x -= 50;
		if(Person.pt.x <= 0)
		{
			Person.pt.x = 0;
			flag = true;
		}
		return flag;
	}
	
	/**
	 * Applies one shared zoom to every ring, label and fruit record; Board, Person and BJ1 keep
	 * their own.
	 */
	public boolean Mode_Ctrl()
	{
		boolean flag = false;
		ctrl.Zoom +=10;
		if(ctrl.Zoom >=100)
			ctrl.Zoom = 100;
		Mode.Zoom = ctrl.Zoom;
		QuanTime.Zoom = ctrl.Zoom;
		QuanTime_xz.Zoom = ctrl.Zoom;
		TimeMode.Zoom = ctrl.Zoom;
		Boluo.Zoom = ctrl.Zoom;
		QuanLife.Zoom = ctrl.Zoom;
		QuanLife_xz.Zoom = ctrl.Zoom;
		LifeMode.Zoom = ctrl.Zoom;
		Apple.Zoom = ctrl.Zoom;
		if(ctrl.Zoom>=100)
			flag = true;
		return flag;
	}
	/**
	 * Returns true once BJ1 has reached frame 5, one frame per call.
	 */
	public boolean Fruit_Ctrl()
	{
		boolean flag = false;
		
		if(BJ1.sp_fram >=5 )
		{
			BJ1.sp_fram = 5;
			flag = true;
		}else
			BJ1.sp_fram++;
		
		return flag;
	}
	
	public void Disp_BJ(GL10 gl)
	{
		Res.Sprite sprite=null;
		int num = Fruit_Constant.menu_SP.BJ;
		sprite = Res.Sp.get(num);

		SetWH(sprite);

		sprite.flag = 0;

		// Rotates the current GL matrix 60 degrees about the z axis before the background is
		// drawn.
		gl.glRotatef(60, 0.0f, 0.0f, 1.0f);
		Res.res.Draw(gl, num);
	}
	
	private int Load_Ctrl=0;
	
	/**
	 * Loads sprite indices 0 to 10 on a new thread; Load_Ctrl counts the loads that returned true,
	 * and the first exception stops the loop.
	 */
	public void Load_SP(final GL10 gl)
	{
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				for(int i=0;i<11;i++)
				{
					try {
						
						if(Res.res.LoadSp(gl, i))
							Load_Ctrl++;
					} catch (Exception e) {
						break;
					}
				}
			}
		}).start();

	}
	
	
	
	public void Disp_SP(GL10 gl,SP_DATA sp_Data)
	{
		Res.Sprite sprite=null;
		int num=sp_Data.sp_num;
		
		// Record numbers past the end of the shared list are skipped instead of drawn.
		if(num>=Res.Sp.size())
			return;
		sprite = Res.Sp.get(num);
		
		sprite.x = sp_Data.pt.x;
		sprite.y = sp_Data.pt.y;
		sprite.frame = sp_Data.sp_fram;
		sprite.flag = sp_Data.sp_flag;
		// SetWH rebuilds the size from the frame's rect before SP_Zoom scales it, so zoom never
		// compounds across frames.
		SetWH(sprite);
		SP_Zoom(sp_Data,sp_Data.Zoom);
		Res.res.Draw(gl, num);
	}
	
	/**
	 * Shrinks the sprite about its centre: width 200 at Zoom 50 moves x by 200*50/100/2 = 50 and
	 * leaves width 100; a negative Zoom changes nothing.
	 */
	private void SP_Zoom(SP_DATA sp_Data,int Zoom)
	{
		if(Zoom < 0)
			return;
		
		int num = sp_Data.sp_num;
		Res.Sprite sprite = Res.Sp.get(num);
		sprite.x += sprite.width * (100 - Zoom)/100/2;
		sprite.y += sprite.height * (100 - Zoom)/100/2;
		sprite.width = sprite.width * Zoom/100;
		sprite.height = sprite.height * Zoom/100;
	}
	

	/**
	 * Entries 2 and 3 of the current frame's rect are taken as half extents, with the sign
	 * dropped: [.., .., -32, 20] gives width 64 and height 40.
	 */
	private void SetWH(Res.Sprite sprite)
	{
		int x = sprite.rect.get(sprite.frame)[0];
		int y =  sprite.rect.get(sprite.frame)[1];
		int x2 = sprite.rect.get(sprite.frame)[2];
		int y2 =  sprite.rect.get(sprite.frame)[3];
		if(x2<0)
		{
			x2 = -x2;
		}
		if(y2<0)
		{
			y2 = -y2;
		}
		sprite.height = y2 * 2;
		sprite.width = x2 * 2;
	}
	
	/**
	 * Every ring, label and fruit starts at Zoom 0, so Mode_Ctrl grows them in; Board and Person
	 * start at full size.
	 */
	public void Data_Init()
	{
		Board.sp_flag = 0;
		Board.sp_num = Fruit_Constant.menu_SP.BOARD;
		Board.sp_fram = 0;
		Board.time_flag = 0;
		Board.Zoom = 100;
		Board.pt.x = 0;
		Board.pt.y = 352;
		
		Person.sp_flag = 0;
		Person.sp_num = Fruit_Constant.menu_SP.PERSON;
		Person.sp_fram = 0;
		Person.time_flag = 0;
		Person.Zoom = 100;
		Person.pt.x = 640;
		Person.pt.y = 0;
		
		Mode.sp_flag = 0;
		Mode.sp_num = Fruit_Constant.menu_SP.MODE;
		Mode.sp_fram= 0;
		Mode.time_flag = 0;
		Mode.Zoom = 0;
		Mode.pt.x = pt2.x;
		Mode.pt.y = pt2.y;
		
		QuanTime.sp_flag = 1;
		QuanTime.sp_num = Fruit_Constant.menu_SP.QUAN1;
		QuanTime.sp_fram = 0;
		QuanTime.time_flag = 0;
		QuanTime.Zoom = 0;
		QuanTime.pt.x = pt1.x;
		QuanTime.pt.y = pt1.y;
		
		QuanTime_xz.sp_flag = 1;
		QuanTime_xz.sp_num = Fruit_Constant.menu_SP.QUAN2;
		QuanTime_xz.sp_fram = 0;
		QuanTime_xz.time_flag = 0;
		QuanTime_xz.Zoom = 0;
		QuanTime_xz.pt.x = pt1.x;
		QuanTime_xz.pt.y = pt1.y;
		
		TimeMode.sp_flag = 1;
		TimeMode.sp_num = Fruit_Constant.menu_SP.TIME;
		TimeMode.sp_fram = 0;
		TimeMode.time_flag = 0;
		TimeMode.Zoom = 0;
		TimeMode.pt.x = pt1.x;
        // The label drawn when isRegister is false sits 8 pixels lower.
        if(HandGestureCameraActivity.isRegister==true)
		TimeMode.pt.y = pt1.y ;
        else
		TimeMode.pt.y = pt1.y + 8;


		Boluo.sp_flag = 1;
		Boluo.sp_num = Fruit_Constant.menu_SP.BOLUO;
		Boluo.sp_fram = 0;
		Boluo.time_flag = 0;
		Boluo.Zoom = 0;
		// The pineapple record sits inside the time ring group at pt1 + (64, 96).
		Boluo.pt.x = pt1.x + 64;
		Boluo.pt.y = pt1.y + 24 * 4;
		
		
		QuanLife.sp_flag = 1;
		QuanLife.sp_num = Fruit_Constant.menu_SP.QUAN1;
		// Uses frame 1 of the same QUAN1 sprite as QuanTime, so the two rings look different.
		QuanLife.sp_fram = 1;
		QuanLife.time_flag = 0;
		QuanLife.Zoom = 0;
		QuanLife.pt.x = pt2.x;
		QuanLife.pt.y = pt2.y;
		
		QuanLife_xz.sp_flag = 1;
		QuanLife_xz.sp_num = Fruit_Constant.menu_SP.QUAN3;
		QuanLife_xz.sp_fram = 0;
		QuanLife_xz.time_flag = 0;
		QuanLife_xz.Zoom = 0;
		QuanLife_xz.pt.x = pt2.x ;
		QuanLife_xz.pt.y = pt2.y ;
		
		LifeMode.sp_flag = 1;
		LifeMode.sp_num = Fruit_Constant.menu_SP.LIFE;
		LifeMode.sp_fram = 0;
		LifeMode.time_flag = 0;
		LifeMode.Zoom = 0;
		LifeMode.pt.x = pt2.x ;
		LifeMode.pt.y = pt2.y ;
		
		
		Apple.sp_flag = 1;
		Apple.sp_num = Fruit_Constant.menu_SP.APPLE;
		Apple.sp_fram = 0;
		Apple.time_flag = 0;
		Apple.Zoom = 0;
		// The apple record sits inside the life ring group at pt2 + (80, 48).
		Apple.pt.x = pt2.x + 80;
		Apple.pt.y = pt2.y + 48;
		
	}
	
}
