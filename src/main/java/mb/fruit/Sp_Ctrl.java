/*
 * Drives one sprite's position and animation frame, one tick at a time, for a renderer that reads
 * the public sp_num, frame, x, y and state. Callers place the sprite with SetData and configure it
 * with SetMove and SetChange plus the recycle, return and stay options. They then enable each part
 * with MoveStart or ChangeStart and call Run once per tick. Motion and frame changes keep separate
 * countdown timers, and IsMoving and IsChanging report whether each is still in progress.
 */
package mb.fruit;

import mb.vmg.Res;

public class Sp_Ctrl{
	public int sp_num, frame, x, y;//精灵的编号，所属的帧，和其x,y坐标
	private int frame_start, time_frame,time_move,time_frame_limit, time_move_limit
							, speed_x, speed_y, frame_limit,tagX,tagY;// 开始的帧，帧的切换时间计数，运动时间计数，切换动画时间限制，运动时间限制，速度，最大帧编号，目标坐标
	public boolean state;//精灵是否出现
	private boolean frame_recycle,frame_return,frame_Stay,isMoving,isChanging,MoveMode,MoveFlag,ChangeFlag;// 动画的循环播放,回放，停留
	private int ChangeDir,ChangeTime;//动画的方向，回放次数
	public Sp_Ctrl(){
		Init();
	}
	/**
	 * Frame_Change also calls this when an animation passes its last frame with no recycle, return
	 * or stay set, which clears state so the sprite stops being drawn.
	 */
	public void Init(){
		state = false ;//不继续操作
		frame_start = 0 ;//默认是第一帧
		time_frame = 0 ;//默认的帧活动时间
		time_move = 0 ;//默认的运动时间
		time_frame_limit =0 ;//默认切换动画时间限制
		time_move_limit = 0 ;//默认运动时间限制
		speed_x = 0 ;//默认速度
		speed_y = 0 ;
		sp_num = -1 ;//默认的精灵编号
		frame = 0;//默认在第几帧
		frame_limit = 0 ;//默认精灵的最大的帧编号
		x = 0 ; //默认的x,y坐标值
		y = 0 ;
		frame_recycle = false ;//默认的精灵动画播放方式
		frame_return = false ;
		
		ChangeDir = 1 ;//帧的变化方向
		ChangeTime = 0 ;//回放次数
		frame_Stay = true ;//默认帧停留
		isChanging = false;//是否在播放动画
		isMoving = false ;//是否在移动
		
		tagX = -1;//默认目标
		tagY = -1;
		MoveMode = false;//默认不移向目标
		MoveFlag = false ;//默认是否开始运动
		ChangeFlag = false ;//默认是否开始变换
	}
	public void Run(){
		if(MoveFlag){
			Move() ;
		}
		if(ChangeFlag){
			Frame_Change() ;
		}
	}
	public void SetData(int sp_num,int frame,int x,int y){
		state = true;//精灵出现
		this.sp_num = sp_num ;//精灵编号
		this.frame_start = frame ;//开始帧
		this.frame = frame ;//在第几帧开始
		this.x = x ;
		this.y = y ;
	}
	/**
	 * time_move starts full, so the first step waits limit_time idle ticks. A zero speed counts as
	 * the negative direction, so that coordinate snaps to its target when at or below it.
	 */
	public void SetMove(int speed_x,int speed_y,int tagX,int tagY,int limit_time){
		this.speed_x = speed_x ;
		this.speed_y = speed_y ;
		this.tagX = tagX;
		this.tagY = tagY ;
		this.time_move_limit =limit_time ;
		this.time_move = limit_time ;
		this.MoveMode = true ;
	}
    /**
     * No-target form: steps forever and IsMoving never turns false, even after the target form.
     */
    public void SetMove(int speed_x,int speed_y,int limit_time){
		this.speed_x = speed_x ;
		this.speed_y = speed_y ;
		this.time_move_limit =limit_time ;
		this.time_move = limit_time ;
		this.MoveMode = false ;
	}
	/**
	 * A frame_num of 0 or less means the last frame, rect.size()-1, so SetData must already have
	 * set a valid sp_num; for example, eight rectangles give 7.
	 */
	public void SetChange(int time,int frame_num){
		this.time_frame_limit = time;
		if(frame_num > 0){
			frame_limit = frame_num ;
		}else{
			frame_limit = Res.Sp.get(sp_num).rect.size()-1 ;
		}
	}
	public void SetReCycle(boolean state){
		frame_recycle = state ;
	}
	/**
	 * num counts reversals: each end reached while bouncing uses one, and the animation reports
	 * done when none remain.
	 */
	public void SetReturn(boolean state,int num){
		frame_return = state ;
		ChangeTime = num ;
	}
	public void SetStay(boolean state){
		frame_Stay = state ;
	}
	public void MoveStart(boolean state){
		MoveFlag = state ;
	}
	public void ChangeStart(boolean state){
		ChangeFlag = state ;
	}
	public boolean IsChanging(){
		return isChanging ;
	}
	public boolean IsMoving(){
		return isMoving ;
	}
	/**
	 * A zero time_move_limit disables motion. With a limit of 1, ticks alternate between counting
	 * down and stepping, and isMoving turns false only once both coordinates equal the target.
	 */
	private void Move(){
		if(time_move_limit > 0){
			if(time_move > 0){
				time_move--;
				isMoving = true ;
			}else{
				if(!MoveMode){
					time_move = time_move_limit ;
					x += speed_x ;
					y += speed_y ;
					isMoving = true ;
				}else{
					x += speed_x ;
					y += speed_y ;
					if(speed_x > 0){
						if(x >= tagX){
							x = tagX ;
						}
					}else{
						if(x <= tagX){
							x = tagX ;
						}
					}
					if(speed_y > 0){
						if(y >= tagY){
						y = tagY ;
						}
					}else{
						if(y <= tagY){
							y = tagY;
						}
					}
					if((x == tagX) && (y == tagY)){
						time_move = 0 ;
						isMoving = false ;
					}else{
						time_move = time_move_limit ;
						isMoving = true ;
					}
				}
			}
		}
	}
	//帧切换动画
	private void Frame_Change(){
			// The frame advances by ChangeDir every time_frame_limit+1 ticks; a limit of 0 freezes
			// it.
			if(time_frame_limit != 0){ 
				if(time_frame > 0){
					time_frame--;
					isChanging = true ;
				}else{
					time_frame = time_frame_limit ;
					frame += ChangeDir ;
					isChanging = true ;
					if(frame > frame_limit){
						// Recycle restarts at frame_start and drops isChanging for this tick only;
						// ChangeFlag stays set, so the loop continues.
						if(frame_recycle){
							frame = frame_start ;
							ChangeDir = 1 ;
							isChanging = false ;
						}else if(frame_return){
							frame = frame_limit ;
							isChanging = false ;
								if(ChangeTime > 0){
									ChangeTime--;
									frame-- ;
									ChangeDir = -1 ;
									isChanging = true ;
									if(ChangeTime <= 0){
										ChangeTime = 0 ;
										isChanging = false ;
									}
								}
						}else if(frame_Stay){
							ChangeDir = 1 ;
							frame = frame_limit ;
							isChanging = false ;
							time_frame = 0 ;
						}else{
							Init() ;
						}
					}else if(frame < frame_start){
						frame = frame_start ;
						isChanging = false ;
						if(ChangeTime > 0){
							ChangeTime--;
							ChangeDir = 1 ;
							frame ++ ;
							isChanging = true ;
							if(ChangeTime <= 0){
								ChangeTime = 0 ;
								isChanging = false ;
							}
						}
					}
				}
			}
	}
}
