/*
 * Models one flying object that moves by fixed steps under a periodic downward speed change and
 * can be hit by a point. SetData loads it from a Fruit_Set, sp_move advances it each tick, and
 * sp_cut tests a point and reports hits through the Score callback. When a hit object has jeom 0,
 * sp_cut also builds a one-piece copy at the same spot. A DisPear callback is told when the object
 * leaves the screen, and the object is then reset.
 */
package mb.fruit;

import android.graphics.Point;

public class Fruit {
	
	public boolean start_flag;
	public int 	   jeom;
	public int	   start_x;
	public int	   start_y;
	
	private int wait_count;
	private int interrupt_count;
	private int start_fram;							//starting fram
	private int sp_number;							//자신의 번호
	private int sp_num;								//몇개남았는지
	private int H_Speed;							//수평
	private int V_Speed;							//수직
	private int Interrupt_Count;					//인터럽트 주기
	private int wide;								//넓이
	private int hight;								//높이
	private int Acc;								//가속도

	private int Wait_Count;							//안닿을 시간
	
	public interface Score
	{
		void SetScore(int jeom, int sp_num, Point pt);
		void SetMusic(int jeom, int sp_number);
	}
	public interface DisPear
	{
		void SetDispear(int jeom, int sp_num);
	}
	
	public Fruit()															
	{
		new Fruit_Constant();

		// Must come before reset, which copies Wait_Count into wait_count so a newly set object
		// cannot be hit at once.
		Wait_Count=Fruit_Constant.Fruit_Wait;

		reset();

	}
	
	public void SetData(Fruit_Set mSet)
	{
		reset();												//reset
		
		start_flag=true;

		jeom=mSet.jeom;

		sp_number=mSet.sp_number;								//너의 아이디가 무엇이냐//
		
		// With jeom 0 and sp_number 2, start_fram is 5*2+1 = 11; any other jeom uses sp_number as
		// is.
		if(jeom==0)												//점수 판별
			start_fram=5*(sp_number)+1;
		else
			start_fram=sp_number;
		
		sp_num=mSet.sp_num;										
		
		H_Speed=mSet.H_Speed;									//가로 속도//
		
		V_Speed=mSet.V_Speed;									//세로 속도//
		
		Interrupt_Count=mSet.Interrupt_Count;					//중력의 주기//
		
		start_x=mSet.start_x;
		start_y=mSet.start_y;

		wide=mSet.wide;
		hight=mSet.hight;
		
		Acc=mSet.Acc;
		
	}
	
	public boolean cut_judge(Point OldPoint)
	{
		boolean flag=true;

		// Hits need x strictly inside (start_x, start_x+wide), y inside (start_y-16,
		// start_y+hight), an expired cooldown and more than one piece left, so a one-piece object
		// never registers a hit.
		if(OldPoint.x-start_x>0&&OldPoint.x-start_x<wide&&OldPoint.y-start_y>-16&&OldPoint.y-start_y<hight&&wait_count==0&&sp_num>1)
		{
			wait_count=Wait_Count;
		}
		else
			flag=false;

		return flag;
	}
	
	/**
	 * Always returns a Fruit: the new piece when a jeom 0 object is hit, otherwise a reset one
	 * with start_flag false.
	 */
	public Fruit sp_cut(Point OldPoint, Score st)
	{
		Fruit mFruit_Make;

		if(cut_judge(OldPoint))
		{
			sp_num--;
			if(jeom==0)
			{
				mFruit_Make = new Fruit();

				Fruit_Set mSet = new Fruit_Set();

				mSet.jeom = 0;
				// After the decrement, sp_num 3 and sp_number 4 give the piece id 7.
				mSet.sp_number = sp_num + sp_number;   				//너의 아이디가 무엇이냐//
				mSet.sp_num = 1;
				mSet.H_Speed = 0;
				mSet.V_Speed = 0;

				mSet.Interrupt_Count = Interrupt_Count;
				mSet.start_x = start_x;
				mSet.start_y = start_y;

				mSet.wide = wide;
				mSet.hight = hight;

				mSet.Acc = Acc;             						//가속도//

				mFruit_Make.SetData(mSet);
				mFruit_Make.SetStartFram(start_fram + sp_num);

				// 여기서 먹은거 포인터 신청하자
				Point pt = new Point(start_x, start_y);
				st.SetScore(jeom, sp_num, pt);

				st.SetMusic(jeom, sp_number);
			}
			else                                                   //0이 아닌 거를 잘랐을 때//
			{

				Point pt = new Point(start_x, start_y);
				st.SetScore(jeom, sp_num, pt);

				st.SetMusic(jeom, sp_number);
				mFruit_Make = new Fruit();
				mFruit_Make.reset();
			}
		}
		else
		{
			mFruit_Make = new Fruit();
			mFruit_Make.reset();
		}

		return mFruit_Make;
	}

	public void sp_move(DisPear disPear)
	{
		interrupt_count--;
		wait_count--;

		if(wait_count<0)
			wait_count=0;

		// With Interrupt_Count 3 and Acc 2, V_Speed falls by 2 every third tick. After reset
		// interrupt_count is 0, so the first tick applies the change at once.
		if(interrupt_count<=0)
		{
			interrupt_count=Interrupt_Count;
			V_Speed=V_Speed-Acc;
		}
		
		start_x+=H_Speed;
		start_y+=V_Speed;

		// The 190-pixel margin on the top and left lets objects start partly off-screen without
		// vanishing.
		if(start_x<-190||start_x>Fruit_Constant.SCREEN_WITH||start_y<-190||start_y>Fruit_Constant.SCREEN_HEIGHT)
		{
			disPear.SetDispear(jeom,sp_num);
			reset();
		}
	}
	
	public int GetStart_Fram()
	{
		return start_fram;
	}
	
	public int GetSp_Number()
	{
		return sp_number;
	}
	
	public int GetSpNum()
	{
		return sp_num;
	}
	
	public void SetStartFram(int value)
	{
		start_fram=value;
	}
	
	public void reset()
	{
		start_flag=false;
		jeom=0;
		sp_number=-1;
		start_fram=0;
		sp_num=0;
		H_Speed=0;
		V_Speed=0;
		// Interrupt_Count is zeroed before it is copied, so interrupt_count also starts at 0.
		Interrupt_Count=0;
		interrupt_count=Interrupt_Count;
		wait_count=Wait_Count;
		start_x=0;
		start_y=0;
		wide=0;
		hight=0;
		Acc=0;
	}
}
