/*
 * Runs the timed visual effects and sound effects of a fruit-cutting game screen. The SetAnimotion
 * overloads only set flags, positions and countdowns in small state holders (my_data, my_data_1
 * and the pool in Score_Flash_0). Start, called once per frame, then counts those values down and
 * draws sprites taken from Res.Sp. The object shares game_Ctrl.life_Ctrl.Life: an added life
 * raises it at once, but a lost life is only subtracted when its pop-up timer runs out. Sounds are
 * loaded from assets into a new MediaPlayer on each play.
 */
package mb.fruit;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Point;
import android.media.MediaPlayer;

import java.io.IOException;

import javax.microedition.khronos.opengles.GL10;

import mb.vmg.Res;

public class MyAnimation {
	/**
	 * Frames left for the reduce-life and add-life hints; SetAnimotion sets them and Hint counts
	 * them down only while the matching hint_ flag is true, so a hint triggered during the other
	 * one waits until that one ends.
	 */
	public int ReduceHint_Time;
	public int AddHint_Time;
	/**
	 * Starting one hint clears the other's flag; the flag comes back when the running hint's timer
	 * reaches zero.
	 */
	public boolean hint_reduce;
	public boolean hint_add;
	/**
	 * Together with hint_outtime this forms a 60-frame blink: 40 frames with sprite flag 0, then
	 * 20 frames with flag 1, then back to 40.
	 */
	public int hint_showtime; // 当前该提示生命显示状态，0为其他状态 计数：0到40
	public int hint_outtime; // 当前该提示生命消失状态，0为其他状态 计数：0到20
	public int reduce_num;
	
	/**
	 * Must be set before score_Flash is built, because Score_Flash_0 sizes its slot array from it.
	 */
	private int ScoreFlash_Sum;
	
	/**
	 * The array index is the sound number taken by Play_Music, Stop_Music and Set_Music.
	 */
	private String[] MediaName={"addlife.wav","addscore.wav","bj.wav","combo3.wav","cut.wav","cut1.wav","cut2.wav","cutin.wav","lianji.wav","loudiao.wav","newrecore.wav","over.wav","reducelife.wav","reducescore.wav"};
	/**
	 * One player per sound; each Play_Music call replaces the entry for that sound.
	 */
	public MediaPlayer[] mymedia = new MediaPlayer[14];
	
    private Context context;//环境 
    
    private Game_Ctrl game_Ctrl;
    public MyAnimation(Game_Ctrl game_Ctrl,Context context) {
    	this.game_Ctrl=game_Ctrl;
    	this.context=context;
    	constant=new Fruit_Constant();
    	SW=Fruit_Constant.SCREEN_WITH;
    	SH=Fruit_Constant.SCREEN_HEIGHT;
    	Init();
	}
    private int SW;//水果屏幕宽度
    private int SH;//水果屏幕高度
    private Fruit_Constant constant;//常量
    private void Init(){
     	  hint_showtime=0;
     	  hint_outtime=0;
     	  hint_add=true;    //可以显示/关闭加命提示标志
     	  hint_reduce=true;	//可以显示/关闭减命提示标志
     	  ReduceHint_Time=0;
     	  AddHint_Time=0;
    	  ScoreFlash_Sum=Fruit_Constant.Score_Flash_Sum;
    	  AddScore =new my_data(0);           //分数计算信号
    	  // Both arrays hold one timer per life slot, and life n uses index n-1.
    	  AddLife  =new my_data(Fruit_Constant.Life_Max);           //生命计算信号
    	  ReduceLife=new my_data(Fruit_Constant.Life_Max);          //生命计算信号
    	  Cut =new my_data_1();               //切割特效
    	  Warn=new my_data_1();               //警告特效
    	  Blue=new my_data_1();               //蓝屏特效
    	  score_Flash =new Score_Flash_0();   //分数特效
    }
	
	/**
	 * S_Cut_Left and S_Cut_Right start the cut effect with sprite frame 0 or 1. S_Warn starts the
	 * warning 128 pixels below P. Any other code does nothing.
	 */
	public void SetAnimotion(int FunctionName,Point P){
		if(FunctionName==Fruit_Constant.State.S_Cut_Left){        //切割特效 0
			// The point is copied, so the caller may reuse P; Cut_Disp consumes flag on its next
			// call.
			Cut.flag=true;
			Cut.sp_flag=0;
			Cut.pt.x=P.x;
			Cut.pt.y=P.y;
			Play_Music(Fruit_Constant.media_Num.Cut,false);       //cut.wav
		}
		else if(FunctionName==Fruit_Constant.State.S_Cut_Right){   //切割特效 1
			Cut.flag=true;
			Cut.sp_flag=1;
			Cut.pt.x=P.x;
			Cut.pt.y=P.y;
			Play_Music(Fruit_Constant.media_Num.Cut,false);       //cut.wav
		}
		else if(FunctionName==Fruit_Constant.State.S_Warn){   //警告特效
			Warn.flag=true;
			Warn.time_flag=15;
			Warn.pt.x=P.x;
			Warn.pt.y=P.y+128;
		}
	}
	/*
	 * 设置分数飘数
	 * 返回：连击时的分数档次，sp==3时返回-10
	 */
	public int SetAnimotion(int FunctionName,Point P,int sp){
	
		// Only S_AddFlash is handled; any other code returns 0. If every pop-up slot is busy,
		// nothing is shown, no sound plays, and 0 is returned.
		if(FunctionName==Fruit_Constant.State.S_AddFlash){
			int id_num=0;
			//计算出一个分数飘数的索引
			id_num=score_Flash.GetScore_ids();
			//如果有这个索引信号 就设置一个新分数飘数在(P.x,P.y)上
			if(id_num!=-1){
				// Setting start_flag claims the slot, so GetScore_ids skips it until
				// Disp_ScoreFlash clears the flag.
				score_Flash.score_Flash[id_num].start_flag=true;
				score_Flash.score_Flash[id_num].time_flag=Fruit_Constant.Score_Flash_Time;   //设置显示时间
				score_Flash.score_Flash[id_num].score_sp=sp;    //设置显示第几个分数
				score_Flash.score_Flash[id_num].position.x=P.x; //设置x坐标
				score_Flash.score_Flash[id_num].position.y=P.y; //设置y坐标
				
				if(sp>=3){
					if(sp==3){
						score_Flash.Add_Score_Sum=0;
						score_Flash.Add_Score_Time=0;
						SetAnimotion(Fruit_Constant.State.S_Warn, P);
						return -10;
					}
					score_Flash.score_Flash[id_num].position.y=score_Flash.score_Flash[id_num].position.y+128;
				}
				else{
					// A hit inside the combo window: e.g. sp=0 shows level 1 and returns 2; sp=1
					// shows level 2 and returns 3.
					if(score_Flash.Add_Score_Time>0){
						score_Flash.Add_Score_Sum++;
						if(score_Flash.Add_Score_Sum>=3){
							// Three hits, each arriving before the window from the previous one
							// closes, start the blue flash.
							SetAnimotion(Fruit_Constant.State.S_Blue);
						}						
						score_Flash.Add_Score_Time=Fruit_Constant.Double_Score_Time;
												
						if(sp==2){
							score_Flash.score_Flash[id_num].score_sp=sp;
							// Spawns the extra pop-up in another free slot; if none is free it is
							// silently skipped.
							SetAnimotion(Fruit_Constant.State.S_AddFlash, P, 4);
							return 3;
						}
						score_Flash.Add_Score_Time=Fruit_Constant.Double_Score_Time;
						score_Flash.score_Flash[id_num].score_sp=sp+1;	
						return sp+2;
					}else{
						// First hit opens the window. For example, sp=0 shows level 0 and returns
						// 1.
						score_Flash.Add_Score_Time=Fruit_Constant.Double_Score_Time;
						score_Flash.score_Flash[id_num].score_sp=sp;
						if(score_Flash.score_Flash[id_num].score_sp==2){
							SetAnimotion(Fruit_Constant.State.S_AddFlash, P, 4);
						}
	    				return sp+1;
					}
				}
				Play_Music(Fruit_Constant.media_Num.Combo,true);    //combo3.wav
			}
		}
		return 0;
	}
	
	public void SetAnimotion(int FunctionName){
		
		if(FunctionName==Fruit_Constant.State.S_AddLife){
			//传命的命量是否小于3
			if(game_Ctrl.life_Ctrl.Life<Fruit_Constant.Life_Max){
				//给命量加1
				game_Ctrl.life_Ctrl.Life=game_Ctrl.life_Ctrl.Life+1;

				Play_Music(Fruit_Constant.media_Num.AddScore,true);    //addscore.wav
				
				//获取当前生命数量 为索引
				int x=game_Ctrl.life_Ctrl.Life;
				
				// For example, Life going from 1 to 2 starts AddLife.Time[1].
				AddLife.Time[x-1]=Fruit_Constant.AddLife_Time; //设置生命飘数显示时间
			}
		}
		else if(FunctionName==Fruit_Constant.State.S_ReduceLife){
			
			// ReduceLife.sum counts losses still pending, so pending losses can never exceed Life.
			// With Life=3, three calls start Time[2], Time[1] and Time[0]; a fourth is ignored.
			if(game_Ctrl.life_Ctrl.Life-ReduceLife.sum>0){
				//获取当前生命数量
				int Life_num=game_Ctrl.life_Ctrl.Life;				
				//获取将要显示的信号索引
				ReduceLife.sum++;
				//设置生命飘数显示时间
				ReduceLife.Time[Life_num-ReduceLife.sum]=Fruit_Constant.Reducelife_Time;
			}
		}
		else if(FunctionName==Fruit_Constant.State.S_AddHint){
			// The timer is reloaded even while hint_add is false, which queues the hint behind the
			// reduce hint.
			AddHint_Time=Fruit_Constant.AddHint_Time;
			if(hint_add){
				//如果可以显示加命提示，则播放音乐
				Play_Music(Fruit_Constant.media_Num.AddLife,true);    //addlife.wav
				hint_reduce=false;   //设置减命提示不可见
				hint_showtime=40;      //设置提示的显示计数
				hint_outtime=0;      //清除提示的消失计数
			}
		}
	  else if(FunctionName==Fruit_Constant.State.S_ReduceHint){
		 ReduceHint_Time=Fruit_Constant.ReduceHint_Time;
		 if(hint_reduce){
			 //如果可以显示减命提示，则播放音乐
			 Play_Music(Fruit_Constant.media_Num.ReduceLife,true);    //reducelife.wav
			 hint_add=false;    //设置加命提示不可见
			 hint_showtime=40;      //设置提示的显示计数
			 hint_outtime=0;      //清除提示的消失计数
		 }
	  }
	  else if(FunctionName==Fruit_Constant.State.S_AddScore){
		  // AddScore() consumes these counts one per three frames.
		  AddScore.sum++;
	  }
	  else if(FunctionName==Fruit_Constant.State.S_Blue){
		  Blue.flag=true;
		  // Disp_Blue fades alpha up by 51 for four frames (to 204), then down to 0 over the rest.
		  Blue.time_flag=10;
		  Play_Music(Fruit_Constant.media_Num.LianJi,true);    //lianji.wav
	  }
    }
    
	/**
	 * Every callee decrements its own counters, so calling this more than once per frame speeds
	 * all effects up.
	 */
	public void Start(GL10 gl){
     	Hint(gl);
     	AddLife();
     	ReduceLife(gl);
     	AddScore();
     	Disp_ScoreFlash(gl);
	    Cut_Disp(gl);
	    Disp_Warn(gl);
	    Disp_Blue(gl);
    }
    
    public  my_data AddScore;          //分数变化信号 AddScore.sum
    public  my_data AddLife;           //增加生命信号 AddLife.Time[x]
    public  my_data ReduceLife;        //减少生命信号 ReduceLife.Time[x]
    public  my_data_1 Cut;             //切割特效
    private my_data_1 Warn;            //警告特效
    private my_data_1 Blue;            //蓝屏特效
    private my_data_1 Score_Board;
    
    /**
     * Trace: with sum=2 and time=0, the calls go sum 1/time 2, time 1, time 0, then sum 0/time 2.
     * That is one unit per three calls.
     */
    public void AddScore(){
    	if(AddScore.sum>0&&AddScore.time<=0){
    		AddScore.sum--;
    		AddScore.time=3;
    	}
    	if(AddScore.time>0){
    		AddScore.time--;
    	}
    	
    }
    
public void Hint(GL10 gl){
	    Res.Sprite sp;
	    
		if(hint_add&&AddHint_Time>0){
			// If the sprite list is too short, nothing is drawn and the hint timer is not
			// decremented.
			if(Res.Sp.size()>Fruit_Constant.Sp_Number.Disp_Background){	    	//加命提示的阴影效果
				sp=Res.Sp.get(Fruit_Constant.Sp_Number.Disp_Background);
				sp.flag=0;
				sp.frame=2;
				sp.x=0;
				sp.y=160;			
				
			// SetWH reads the size from the current frame's rect, so frame must be set first.
			SetWH(sp);
			if(Res.Sp.size()>Fruit_Constant.Sp_Number.Hint){	    	//加命提示的图片
				sp=Res.Sp.get(Fruit_Constant.Sp_Number.Hint);
				sp.frame=0;
				sp.x=0;
				sp.y=192;
					
				if(hint_showtime>0){
					hint_showtime--;
					if(hint_showtime==0){
						hint_outtime=20;
					}
					sp.flag=0;
					Res.Sp.get(Fruit_Constant.Sp_Number.Disp_Background).flag=0;
				}
				else if(hint_outtime>0){
					hint_outtime--;
					if(hint_outtime==0){
						hint_showtime=40;
					}
					sp.flag=1;
					Res.Sp.get(Fruit_Constant.Sp_Number.Disp_Background).flag=1;
				}
				
			SetWH(sp);
			
			// When the add hint expires, the reduce hint is allowed again and the blink restarts
			// at its show phase.
			AddHint_Time--;
			if(AddHint_Time==0){
				hint_reduce=true;
				hint_showtime=40;
				hint_outtime=0;
			}
			
			Res.Draw(gl,Fruit_Constant.Sp_Number.Disp_Background);        //加命提示的阴影效果
			Res.Draw(gl,Fruit_Constant.Sp_Number.Hint); //加命提示的图片
		}
	}
}
		
		if(hint_reduce&&ReduceHint_Time>0){
			if(Res.Sp.size()>Fruit_Constant.Sp_Number.Disp_Background){	    	//减命提示的阴影效果
				sp=Res.Sp.get(Fruit_Constant.Sp_Number.Disp_Background);
				sp.flag=0;
				sp.frame=2;
				sp.x=0;
				sp.y=160;
				
			SetWH(sp);
			if(Res.Sp.size()>Fruit_Constant.Sp_Number.Hint){	    	//减命提示的图片
				sp=Res.Sp.get(Fruit_Constant.Sp_Number.Hint);
				sp.flag=0;
					
				sp.frame=1;
				// The reduce hint uses frame 1 of the shared Hint sprite, while the add hint uses
				// frame 0.
				SetWH(sp);
				sp.x=0;
				sp.y=192;
					
				if(hint_showtime>0){
					hint_showtime--;
					if(hint_showtime==0){
						hint_outtime=20;
					}
					sp.flag=0;
					Res.Sp.get(Fruit_Constant.Sp_Number.Disp_Background).flag=0;
				}
				else if(hint_outtime>0){
					hint_outtime--;
					if(hint_outtime==0){
						hint_showtime=40;
					}
					sp.flag=1;
					Res.Sp.get(Fruit_Constant.Sp_Number.Disp_Background).flag=1;
				}
							
			ReduceHint_Time--;
			if(ReduceHint_Time==0){
				hint_add=true;
				hint_showtime=40;
				hint_outtime=0;
			}
	    	
			Res.Draw(gl,Fruit_Constant.Sp_Number.Disp_Background);        //减命提示的阴影效果
			Res.Draw(gl,Fruit_Constant.Sp_Number.Hint); //减命提示的图片
		}
	}
}
    }
	    
	/**
	 * Only counts the add-life pop-up timers down; nothing is drawn here.
	 */
	public void AddLife(){
		int i=0;
    	for(i=0;i<AddLife.Time.length;i++){
    		if(AddLife.Time[i]>0){
    			AddLife.Time[i]--;
    		}
    	}
    }
    
	public void ReduceLife(GL10 gl){
		int i=0;
    	Res.Sprite sp;
    	//显示减少生命的动画
    	for(i=0;i<ReduceLife.Time.length;i++){
    		if(ReduceLife.Time[i]>0){
    			ReduceLife.Time[i]--;
    			// The life is actually taken here when the pop-up ends, and the pending count is
    			// lowered (clamped at 0).
    			if(ReduceLife.Time[i]==0){
    				ReduceLife.sum--;
    				if(ReduceLife.sum<=0){
    					ReduceLife.sum=0;
    				}
        			game_Ctrl.life_Ctrl.Life=game_Ctrl.life_Ctrl.Life-1;
    			}
    			if(Res.Sp.size()>Fruit_Constant.Sp_Number.Reduce_Life){
					sp=Res.Sp.get(Fruit_Constant.Sp_Number.Reduce_Life);
					sp.flag=0;
					
					// Slots run leftward 92 px apart: i=0 at SW-130, i=2 at SW-314.
					sp.x=SW-130-i*92;
					sp.y=SH-176;
					SetWH(sp);
					
					//每两次计数切换一帧
					if(ReduceLife.Time[i]%2==0){
						sp.frame++;
						if(sp.frame>3){
							sp.frame=0;
						}
					}
					Res.Draw(gl,Fruit_Constant.Sp_Number.Reduce_Life);
				}
    		}
    	}
    }

	public void Disp_ScoreFlash(GL10 gl){
    
    	int i=0;
    	Res.Sprite sp;
        
    	// When the window runs out, the consecutive-hit count resets, so the blue flash needs
    	// unbroken fast hits.
    	if(score_Flash.Add_Score_Time>0){
    		score_Flash.Add_Score_Time--;
    	}else{
    		score_Flash.Add_Score_Sum=0;
    	}
    	for(i=0;i<ScoreFlash_Sum;i++){
    		Score_Flash Score_Flash0=score_Flash.score_Flash[i];
    		if(Score_Flash0.start_flag){
    			// Decremented before drawing, so a slot is also drawn on the frame it expires.
    			Score_Flash0.time_flag--;
    			if(Score_Flash0.time_flag<=0){
    				Score_Flash0.start_flag=false;
    			}
    			if(Res.Sp.size()>Fruit_Constant.Sp_Number.Score_Flash){
    				sp=Res.Sp.get(Fruit_Constant.Sp_Number.Score_Flash);
					sp.flag=0;
					//设置分数显示更新位置
					sp.x=Score_Flash0.position.x;
					sp.y=Score_Flash0.position.y;
					//控制分数加减数字颜色
					if(Score_Flash0.time_flag<5){
						sp.frame=Score_Flash0.score_sp*2+1;
					}
					else{
						sp.frame=Score_Flash0.score_sp*2;
					}
					SetWH(sp);
					Res.Draw(gl,Fruit_Constant.Sp_Number.Score_Flash);
    			}
    		}
    	}
    }
    
	private void Disp_Warn(GL10 gl){
    	Res.Sprite sp=null;
    	if(Warn.flag){
    		// Starting from 15, the warning is drawn 15 times, including the frame on which it
    		// turns off.
    		Warn.time_flag--;
    		if(Warn.time_flag<=0){
    			Warn.flag=false;
    			Warn.time_flag=0;
    		}
    		if(Res.Sp.size()>Fruit_Constant.Sp_Number.Warn){
    			
				sp=Res.Sp.get(Fruit_Constant.Sp_Number.Warn);
				sp.flag=0;
				
				sp.x=Warn.pt.x;
				sp.y=Warn.pt.y;
				SetWH(sp);
				Res.Draw(gl,Fruit_Constant.Sp_Number.Warn);
			}
    	}
    }
    
	public void Cut_Disp(GL10 gl){
    	Res.Sprite sp=null;
    	if(Res.Sp.size()>Fruit_Constant.Sp_Number.Cut){
			sp=Res.Sp.get(Fruit_Constant.Sp_Number.Cut);
			// Position and frame are copied only when triggered; a new cut restarts the stay
			// timer. If the sprite list is short, the flag stays set until it loads.
			if(Cut.flag){
				Cut.flag=false;
				Cut.time_flag=Fruit_Constant.Cut_Stay_Time;
				sp.x=Cut.pt.x;
				sp.y=Cut.pt.y;
				sp.frame=Cut.sp_flag;
			}
			if(Cut.time_flag>0){
				Cut.time_flag--;
				sp.flag=0;
			
				SetWH(sp);
				Res.Draw(gl,Fruit_Constant.Sp_Number.Cut);
			}
    	}
    }
    private void Disp_Blue(GL10 gl){
    	Res.Sprite sp;
    	if(Blue.flag){
    		if(Blue.time_flag>0){
    			if(Res.Sp.size()>Fruit_Constant.Sp_Number.Blue){
					sp=Res.Sp.get(Fruit_Constant.Sp_Number.Blue);
					sp.flag=0;
					
					SetWH(sp);
					
					Blue.time_flag--;
					if(Blue.time_flag>5){
						sp.alpha=sp.alpha+51;
						if(sp.alpha>255){
							sp.alpha=255;
						}
					}else{
						sp.alpha=sp.alpha-51;
						if(sp.alpha<0){
							sp.alpha=0;
						}
					}
					if(Blue.time_flag==0){
						Blue.flag=false;
						sp.alpha=0;
					}
					Res.Draw(gl,Fruit_Constant.Sp_Number.Blue);
				}
    		}
    	}else{
    		// Keeping alpha at 0 while idle makes the next flash fade in from zero.
    		if(Res.Sp.size()>Fruit_Constant.Sp_Number.Blue){
    			sp=Res.Sp.get(Fruit_Constant.Sp_Number.Blue);
    			sp.alpha=0;
    		}
    	}
   }
    
	//--与背景音乐和声音制作有关-------------------------------------------------------------------------------------------------------------
    //notes:1 功能：播放音乐(包括背景，特效) 
    //      2 参数：播放音乐在数组中的位置；第二个参数未使用，背景音乐(2)循环播放
	//      3 结果：将播放的该首音乐声音做一个对象进行储存，以便播放完后进行删除其占内存
	public void Play_Music(int num,boolean delay) {
		final int median_num=num;
		
		// Set_Music returns a player in every case, so the calls below do not check for null.
		mymedia[median_num]=Set_Music(median_num);	//调用方法，设置音乐播放
		if(median_num==Fruit_Constant.media_Num.BJ){
			// The looping player is never released by a listener, so it plays until Stop_Music.
			mymedia[median_num].setLooping(true); //设置为循环播放  
		}else{
			//给播放音乐设置监听
			mymedia[median_num].setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						if(mp!=null){
							//播放音乐完，收了该音乐所占内存
							mp.release(); 
						}
					}
				});
		}
		mymedia[median_num].start();
	}
    
    /**
     * 功能：停止所有正在播放的音乐
     */
	public void Stop_Music(){
		int i=0;
		// MediaName and mymedia both have 14 entries, so this covers every player; setting them to
		// null lets later checks skip released players.
		for(i=0;i<MediaName.length;i++){
				if(mymedia[i]!=null){	//为了防止空指针，先判定该音乐播放对象是否存在
					mymedia[i].release();	//如果不为空则将此音乐播放对象所占的内存块同时收回
					mymedia[i]=null;
				}
		}
    }
    
    /**
     * 功能：停止正在播放某首音乐（控制音乐播放用）
     * @param num 要停止播放的音乐索引
     */
	public void Stop_Music(int num){
    	// num must be from 0 to 13, or the array access throws.
    	if(mymedia[num]!=null){
        	mymedia[num].release();
        	mymedia[num]=null;
    	}
    }
    
	private MediaPlayer Set_Music(int num){
    	
    	MediaPlayer mp =null;
    	try {
    		AssetManager am = context.getAssets();	//此对象为获取assets目录下的所有资源调用的方法
    		//在assets目录下取第num个音效文件的AssetFileDescriptor对象
    		AssetFileDescriptor afd = am.openFd(MediaName[num]);
    		
    	    mp =new MediaPlayer();	//音效播放对象创建
			/*
			 * 方法（setDataSource(FileDescriptor fd, long offset, long length)　）的参数为
			 * （AssetFileDescriptor对象，获取FileDescriptor的方法是：getFileDescriptor()；
			 * 获取偏移量的方法是：getStartOffset()；获取长度的方法是：getLength();）
			 */
        	mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());	
        	// MediaPlayer allows the descriptor to be closed as soon as setDataSource returns.
        	afd.close();
			// Prepares synchronously, blocking until the sound is ready to start.
			mp.prepare();		//加载数据资源
			
		} catch (IOException e) {
			e.printStackTrace();	//打印堆栈信息
			// On a read failure, a fresh unprepared player is returned instead of null.
			mp =new MediaPlayer();
		}
		return mp;
    }
    
    /**
     * Sets the sprite size to the absolute values of entries 2 and 3 of the current frame's rect,
     * e.g. {0,0,-64,32} gives width 64 and height 32.
     */
    private void SetWH(Res.Sprite sp){
    	int sw1=(sp.rect.get(sp.frame))[0];
		int sh1=(sp.rect.get(sp.frame))[1];
		int sw2=(sp.rect.get(sp.frame))[2];
		int sh2=(sp.rect.get(sp.frame))[3];
		if(sw2<0){
			sw2=-sw2;
		}
		if(sh2<0){
			sh2=-sh2;
		}
		sp.height=sh2;
		sp.width=sw2;
    }
    /**
     * time is the pacing counter used only by AddScore(); sum is a pending count; Time holds one
     * countdown per slot.
     */
    public class my_data
    {
    	public int time;     //计数用
    	public int sum;      //让什么事件发生的次数
        public int Time[];   //显示事件发生的位置
        public my_data(int len){
       	 time=0;
       	 sum=0;
       	 Time=new int[len];
       	 for(int i=0;i<len;i++){
       		 Time[i]=0;
       	 }
        }
    }
    /**
     * flag requests or marks the effect, sp_flag is the sprite frame, time_flag is the countdown
     * in frames, and pt is the draw position.
     */
    public class my_data_1
    {
    	 boolean flag;
    	 int sp_flag;
         int time_flag;
         Point pt;
        public my_data_1(){
       	 flag=false;
       	 sp_flag=0;
       	 time_flag=0;
       	 pt=new Point(0,0);
        }
    }
    
    private Score_Flash_0 score_Flash;
    /**
     * Holds the pop-up slot pool plus combo state: Add_Score_Time is the frames left in the hit
     * window, and Add_Score_Sum counts hits inside it.
     */
    public class Score_Flash_0
    {
    	public int Add_Score_Sum;
    	public int Add_Score_Time;
    	public Score_Flash[] score_Flash;
        public Score_Flash_0(){
        	Add_Score_Sum=0;
        	Add_Score_Time=0;
        	score_Flash=new Score_Flash[ScoreFlash_Sum];
        	for(int ii=0;ii<ScoreFlash_Sum;ii++){
        		score_Flash[ii]=new Score_Flash();
        	}
        }
        
        /**
         * Returns the first idle slot, or -1 when all are busy.
         */
        public int GetScore_ids(){
        	int i=0;
        	for(i=0;i<ScoreFlash_Sum;i++){
        		if(score_Flash[i].start_flag==false){
        			return i;
        		}
        	}
        	return -1;
        }
    }
    
    /**
     * One floating score pop-up; score_sp picks the frame pair used by Disp_ScoreFlash.
     */
    public class Score_Flash
    {
    	public boolean start_flag; //标志是否播放分数显示图标，是就播放，否就不显示分数图标
        public int score_sp;       //显示加几分还是减几分
        public int time_flag;      //剩余显示时间
        public Point position;        //位置
        public Score_Flash(){
       	 start_flag   =false;
       	 score_sp     =0;
       	 time_flag    =0;
       	 position     =new Point();
       	 position.x   =0;
       	 position.y   =0;
        }
    }
}
