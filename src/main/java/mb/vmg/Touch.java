/*
 * Turns camera preview frames into moving blobs on an 80×60 grid and tracks them over time to
 * report a person position, a hand point and box, and left/right swipe bits. decodeYUV420SP
 * samples the luma plane and marks cells whose brightness changed by more than the adaptive
 * threshold differ. It then calls FindBlock, which flood-fills moving cells into Blocks, merges
 * nearby ones and links each to a block from one of the two previous frames. FindBlock then sorts
 * the blocks by how long they have been tracked and fills the person and hand fields. All state is
 * static and carried between calls, so frames must arrive in order, each compared with the one
 * before. The Check methods read a Block's zoom history to turn sideways travel into key bits.
 */
package mb.vmg;

import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;

import java.util.ArrayList;
import java.util.Arrays;

public class Touch {
	public	static 	int 					camera_resolution=0;
	/**
	 * decodeYUV420SP reads 1 as a column mirror, 2 as a row flip, and any value other than 0, 1 or
	 * 2 as both, which is a 180-degree turn.
	 */
	public	static 	int                     camera_data=0;				//摄影头数据方向，0为原始方向
	public	static 	int                     camera_num;
	public	static 	boolean					PersonFlag;					//是否检测到人
	
	/**
	 * scoreTable and BlockKey are sized from BLOCK_WIDTH*BLOCK_HEIGHT when the class loads and are
	 * never resized, so these sizes must keep their initial values.
	 */
	public	static 	int 					BLOCK_WIDTH=80;				//分析图像的宽度
	static 	int 							BLOCK_HEIGHT=60;			//分析图像的高度
	/**
	 * A flood-filled region is kept only with more than this many cells; smaller regions add their
	 * size to noise instead.
	 */
	static 	int 							BLOCK_DEATH_SIZE=16;		//显示大块色块的像素数量
	/**
	 * Margin in grid cells by which a block's extent is widened, both when merging blocks and when
	 * matching against earlier frames; FindBlock resets it each frame from TouchMode.
	 */
	static 	int 							BLOCK_SHADE_SIZE=6;			//显示粘连的距离
	/**
	 * Cap on blocks kept per frame; after sorting, the blocks tracked the shortest time are
	 * dropped from the tail.
	 */
	static 	int 							BLOCK_MAX_SIZE=16;			//总的最大分块数量
	/**
	 * Upper bound on Block.az entries; when a copied history grows past it, the oldest entry is
	 * removed.
	 */
	static 	int 							KEY_BUFF_SIZE=12;			//位置数据缓存大小
	/**
	 * Luma of each grid cell from the previous frame, indexed row-major as y*BLOCK_WIDTH+x.
	 */
	static byte[]							scoreTable=new byte[BLOCK_WIDTH*BLOCK_HEIGHT];
	/**
	 * Layer 0 is the moving-cell mask, layers 1 and 2 hold the alternating change flag and its
	 * memory, and layer 3 receives block labels when sign is set.
	 */
	static byte[][] 						BlockKey=new byte[6][BLOCK_WIDTH*BLOCK_HEIGHT];
	/**
	 * The three lists rotate through the roles of current frame, previous frame and the frame
	 * before that, chosen by frame.
	 */
	static ArrayList<Block>     			TotalBlock0 =new ArrayList<Block>();
	static ArrayList<Block>     			TotalBlock1 =new ArrayList<Block>();
	static ArrayList<Block>     			TotalBlock2 =new ArrayList<Block>();
	static int 								frame=0;
	/**
	 * Change threshold on luma, from 0 to 255; FindBlock moves it by one per frame within 8..30 or
	 * 8..40, depending on TouchMode.
	 */
	static int 								differ=25;
	/**
	 * Total cells in regions discarded as too small during the latest FindBlock.
	 */
	static int 								noise;
	public static Camera.Size 	    		CameraSize;
	/**
	 * When true, FindBlock paints the kept blocks into BlockKey[3].
	 */
	public static boolean					sign=false;
	/**
	 * decodeYUV420SP filters and calls FindBlock only while this is 2; any other value makes the
	 * next call just store the frame and set it to 2.
	 */
	public static int 						state=0;
	/**
	 * 0 selects a merge margin of 6 and a noise limit of 100; any other value selects margin 0 and
	 * limit 50.
	 */
	public static int                       TouchMode=0;
	
	public static int PersonX=0;                 //人的位置
	public static int PersonY=0;
	public static Rect pr=new Rect();
	
	public static int HandX=0;	                 //手的点

	public static int HandY=0;
	public static Rect hr=new Rect();      //手的四个角

	/**
	 * Single-bit flags, so several can be OR-ed into one int, for example KEY_LEFT|KEY_TOWORD is
	 * 0x41.
	 */
	public static int KEY_LEFT=0x01;       //检测键值
	public static int KEY_RIGHT=0x02;
	public static int KEY_UP=0x04;
	public static int KEY_DOWN=0x08;
	public static int KEY_OPEN=0x10;
	public static int KEY_CLOSE=0x20;
	public static int KEY_TOWORD=0x40;
	
	public static int key=0;
	
	/**
	 * One connected moving region: ap holds its grid cells, z its extreme points, time the number
	 * of consecutive earlier frames it was matched through, and az its recent z values, oldest
	 * first.
	 */
	static class Block {
	 	Zoom z;
	 	ArrayList<Point> ap;
	 	int time;
	 	ArrayList<Zoom> az;
	 	
	 	Block() {
	 		z=new Zoom();
	 		az=new ArrayList<Zoom>();
	 		ap=new ArrayList<Point>();
	 	}
	 }
	
	/**
	 * Extreme points of a block in grid coordinates: l has the smallest x, r the largest x, u the
	 * smallest y and d the largest y, each keeping the other coordinate of that point.
	 */
	static class Zoom {
		Point l,r,u,d;
		Zoom() {
			l=new Point();
			r=new Point();
			u=new Point();
			d=new Point();
		}
	
	}

    
    /**
     * Current and next breadth-first frontiers used by the flood fill in FindBlock.
     */
    static ArrayList<Point> Newdot=new ArrayList<Point>();
	static ArrayList<Point> Olddot=new ArrayList<Point>();
	public static Touch touch=new Touch();
	
	/**
	 * Reads only the first width*height bytes, the Y plane, at one sample per grid cell, and
	 * updates scoreTable and BlockKey.
	 */
	public static void decodeYUV420SP(byte[] yuv420sp, int width, int height) { 	
	    	int k=0;
	        
	        if(camera_data==0)//原始方向
	        for (int y=0; y<BLOCK_HEIGHT; y++) {     	
	             // Row scaling is done before multiplying by width; for a 640×480 frame, grid row
	             // 1 maps to source row 8, giving offset 5120, and grid column 1 adds 8.
	             int uvp=y*height/BLOCK_HEIGHT*width;     	 
	             for (int x=0; x<BLOCK_WIDTH; x++){        	
	            	 int up=uvp+x*width/BLOCK_WIDTH; 	
	            	 int data=yuv420sp[up]&0xff;	
	            	 int data_bak=scoreTable[k]&0xff;	
	            	 scoreTable[k]=yuv420sp[up];
	            	 {
	            	   if(Math.abs(data-data_bak)>differ) {
	            		   BlockKey[0][k]=1;
	            		   // A cell that changes in consecutive frames alternates 1, 0, 1 in layer
	            		   // 1, so steady flicker counts only on every other frame; any unchanged
	            		   // frame resets the sequence.
	            		   BlockKey[1][k]=(byte)(BlockKey[2][k]^1);    		   
	         	           BlockKey[2][k]=BlockKey[1][k];
	            	   }
	            	   else {
	            		   BlockKey[0][k]=(byte)0;
	            		   BlockKey[1][k]=(byte)0;
	            		   BlockKey[2][k]=(byte)0;
	         		  }
	            	  }
	            	 k++;   			    			 	
	               	}
	            }
	         else if(camera_data==1)//水平镜像
	         for (int y=0; y<BLOCK_HEIGHT; y++) {     	
	             // Starts at the last sampled column and steps left; for width 640, x=0 reads
	             // column 632 and x=79 reads column 0.
	             int uvp=y*height/BLOCK_HEIGHT*width+(width-width/BLOCK_WIDTH); 	
	             for (int x=0; x<BLOCK_WIDTH; x++){        	
	            	 int up=uvp-x*width/BLOCK_WIDTH; 	
	            	 int data=yuv420sp[up]&0xff;	
	            	 int data_bak=scoreTable[k]&0xff;	
	            	 scoreTable[k]=yuv420sp[up];
	            	 {
	            	   if(Math.abs(data-data_bak)>differ) {
	            		   BlockKey[0][k]=1;
	            		   BlockKey[1][k]=(byte)(BlockKey[2][k]^1);    		   
	         	           BlockKey[2][k]=BlockKey[1][k];
	            	   }
	            	   else {
	            		   BlockKey[0][k]=(byte)0;
	            		   BlockKey[1][k]=(byte)0;
	            		   BlockKey[2][k]=(byte)0;
	         		  }
	            	  }
	            	 k++;   			    			 	
	               	}
	            }
	         else if(camera_data==2)//垂直镜像
	        for (int y=BLOCK_HEIGHT-1; y>=0; y--) {     	
	             // y counts down while k counts up, so the bottom sampled source row fills grid
	             // row 0.
	             int uvp=y*height/BLOCK_HEIGHT*width;     	 
	             for (int x=0; x<BLOCK_WIDTH; x++){        	
	            	 int up=uvp+x*width/BLOCK_WIDTH; 	
	            	 int data=yuv420sp[up]&0xff;	
	            	 int data_bak=scoreTable[k]&0xff;	
	            	 scoreTable[k]=yuv420sp[up];
	            	 {
	            	   if(Math.abs(data-data_bak)>differ) {
	            		   BlockKey[0][k]=1;
	            		   BlockKey[1][k]=(byte)(BlockKey[2][k]^1);    		   
	         	           BlockKey[2][k]=BlockKey[1][k];
	            	   }
	            	   else {
	            		   BlockKey[0][k]=(byte)0;
	            		   BlockKey[1][k]=(byte)0;
	            		   BlockKey[2][k]=(byte)0;
	         		  }
	            	  }
	            	 k++;   			    			 	
	               	}
	            }
	         else//旋转180度
	         for (int y=BLOCK_HEIGHT-1; y>=0; y--) {     	
	             // Combines the reversed row order with the mirrored column start, giving a
	             // 180-degree turn.
	             int uvp=y*height/BLOCK_HEIGHT*width+(width-width/BLOCK_WIDTH); 	
	             for (int x=0; x<BLOCK_WIDTH; x++){        	
	            	 int up=uvp-x*width/BLOCK_WIDTH; 	
	            	 int data=yuv420sp[up]&0xff;	
	            	 int data_bak=scoreTable[k]&0xff;	
	            	 scoreTable[k]=yuv420sp[up];
	            	 {
	            	   if(Math.abs(data-data_bak)>differ) {
	            		   BlockKey[0][k]=1;
	            		   BlockKey[1][k]=(byte)(BlockKey[2][k]^1);    		   
	         	           BlockKey[2][k]=BlockKey[1][k];
	            	   }
	            	   else {
	            		   BlockKey[0][k]=(byte)0;
	            		   BlockKey[1][k]=(byte)0;
	            		   BlockKey[2][k]=(byte)0;
	         		  }
	            	  }
	            	 k++;   			    			 	
	               	}
	            }
	         
	    	//a pixel counts as moving when more than two of its neighbours changed
	    	if(state==2)
	    	for (int j=1; j<BLOCK_HEIGHT-1; j++) {
	    		for (int i=1; i<BLOCK_WIDTH-1; i++) {
	    			int n=0;
	    			n+=BlockKey[1][(j-1)*BLOCK_WIDTH+i-1];
	    			n+=BlockKey[1][(j-1)*BLOCK_WIDTH+i];
	    			n+=BlockKey[1][(j-1)*BLOCK_WIDTH+i+1];
	    			n+=BlockKey[1][(j+1)*BLOCK_WIDTH+i-1];
	    			n+=BlockKey[1][(j+1)*BLOCK_WIDTH+i];
	    			n+=BlockKey[1][(j+1)*BLOCK_WIDTH+i+1];
	    			n+=BlockKey[1][j*BLOCK_WIDTH+i-1];
	    			n+=BlockKey[1][j*BLOCK_WIDTH+i+1];
	    			if(n>2)	BlockKey[0][j*BLOCK_WIDTH+i]=1;	
	    			else    BlockKey[0][j*BLOCK_WIDTH+i]=0;	    			
	    		}
	    	}
	    	else
	    	{
	    		// This call compared against the stored luma, all zeros before any frame, so its
	    		// result is not used; the frame is only stored for the next call.
	    		state=2;
	    		return;
	    	}
	    	FindBlock();    	
	   }
	   
	  /**
	   * Runs once per processed frame, after layer 0 of BlockKey is final; it rebuilds the current
	   * block list, links it to the two previous lists and ends by updating the person and hand
	   * fields.
	   */
	  static void FindBlock() {  
		     ArrayList<Block> TotalBlock;
		     ArrayList<Block> TotalBlock_last;
		     ArrayList<Block> TotalBlock_last_last;
			 if((frame%3)==0) {
				 TotalBlock =TotalBlock0;
				 TotalBlock_last=TotalBlock1;
				 TotalBlock_last_last =TotalBlock2;
			 }
			 else
			 if((frame%3)==1) {
				 TotalBlock =TotalBlock1;
				 TotalBlock_last=TotalBlock2;
				 TotalBlock_last_last =TotalBlock0;
			 }			 
			 else {
				 TotalBlock =TotalBlock2;
				 TotalBlock_last=TotalBlock0;
				 TotalBlock_last_last =TotalBlock1;
			 }
	    
	    	// Only the current list is cleared; the other two still hold the previous two frames'
	    	// blocks for the matching step below.
	    	TotalBlock.clear();
	    	noise=0;
	    	final int before=0;
	    	final int SCREEN=BLOCK_WIDTH*BLOCK_HEIGHT;
	    	final int after=1;
	    	byte[] Mark=new byte[SCREEN];
	    	{
	    	  // k is 0, so the flood fill runs on layer 0, the filtered moving mask.
	    	  int  k=before;
	    	  byte j=after;

	    	  // Mark is 1 for cells not yet claimed by any region; a cell is set to 0 as soon as
	    	  // it is queued, so each cell joins at most one block, once.
	    	  Arrays.fill(Mark, j);
	    	  //flood fill connected moving pixels into blocks
	    	  for (int y=0; y<BLOCK_HEIGHT; y++) {
	    		  for (int x=0; x<BLOCK_WIDTH; x++){  
			    	    if(Mark[y*BLOCK_WIDTH+x]!=0 && BlockKey[k][y*BLOCK_WIDTH+x]!=0) {
			    	    	final int x0=x;
					    	final int y0=y;   	
					    	Mark[y0*BLOCK_WIDTH+x0]=0;
			    	    	Block block=new Block();
			    	 	
					    	Olddot.clear();
					    	Olddot.add(new Point(x0,y0));
			    	    	block.ap.add(new Point(x0,y0));
			    	    
			    	    	// Breadth-first growth over the four edge neighbours, stopping when a
			    	    	// pass adds no new cell.
			    	    	while(Olddot.size()>0) {
			    	    	     Newdot.clear();
			    	    	     for(int i=0;i<Olddot.size();i++) {
			    	    		      int x2=Olddot.get(i).x;
			    	    		      int y2=Olddot.get(i).y;
			    	    		      if(x2!=0 && BlockKey[k][y2*BLOCK_WIDTH+x2-1]!=0 && Mark[y2*BLOCK_WIDTH+x2-1]!=0) {
			    	    		    	  Mark[y2*BLOCK_WIDTH+x2-1]=0;
			    	    		    	  Newdot.add(new Point(x2-1,y2));
			    	    		    	  block.ap.add(new Point(x2-1,y2));
			    	    		    	  }
			    	    		      if(x2!=BLOCK_WIDTH-1 && BlockKey[k][y2*BLOCK_WIDTH+x2+1]!=0 && Mark[y2*BLOCK_WIDTH+x2+1]!=0) {
			    	    		    	  Mark[y2*BLOCK_WIDTH+x2+1]=0;
			    	    		    	  Newdot.add(new Point(x2+1,y2));
			    	    		    	  block.ap.add(new Point(x2+1,y2));
			    	    		    	  }
			    	    		      if(y2!=0 && BlockKey[k][(y2-1)*BLOCK_WIDTH+x2]!=0 && Mark[(y2-1)*BLOCK_WIDTH+x2]!=0) {
			    	    		    	  Mark[(y2-1)*BLOCK_WIDTH+x2]=0;
			    	    		    	  Newdot.add(new Point(x2,y2-1));
			    	    		    	  block.ap.add(new Point(x2,y2-1));
			    	    		    	  }
			    	    		      if(y2!=BLOCK_HEIGHT-1 && BlockKey[k][(y2+1)*BLOCK_WIDTH+x2]!=0 && Mark[(y2+1)*BLOCK_WIDTH+x2]!=0) {
			    	    		    	  Mark[(y2+1)*BLOCK_WIDTH+x2]=0;
			    	    		    	  Newdot.add(new Point(x2,y2+1));
			    	    		    	  block.ap.add(new Point(x2,y2+1));
			    	    		    	  }
			    	    		      }
			    	    	     Olddot=new ArrayList<Point>(Newdot);
			    	    	}
			    	    	    	
			    	    	// With BLOCK_DEATH_SIZE 16, a region of 17 cells is kept, while one of
			    	    	// 16 cells adds 16 to noise.
			    	    	if(block.ap.size()>BLOCK_DEATH_SIZE) {
			    	    		TotalBlock.add(block);    	    		
			    	    	} else noise+=block.ap.size();
			    	    }
	    	    	}
	    	  }
	    	  
	    	 //adapt the change threshold to the amount of noise
	    	 if(TouchMode==0) {   
	    		 BLOCK_SHADE_SIZE=6;
	             // For example, with differ at 25 and only 40 noisy cells, differ drops to 24;
	             // with 150 noisy cells it rises to 26, but not past 30.
	             if(noise<100) {if(differ>8)differ--;}
	             else if(differ<30)differ++;  
	    	 } else {
	    		 BLOCK_SHADE_SIZE=0;
	    		 if(noise<50) {if(differ>8)differ--;}
	             else if(differ<40)differ++;  
	    	 }
	      }
	    	  Block block0,block1=null;
	            //bounding points of each block
	            for (int t=0; t<TotalBlock.size();t++) {
	            	block0=TotalBlock.get(t);     		    
	            	for (int i=0; i<block0.ap.size();i++) {
	            	     // The first cell seeds all four extremes; a later cell replaces one only
	            	     // when strictly beyond it, so ties keep the earliest cell found.
	            	     if(i==0) {
	            	    	 block0.z.l.x=block0.z.r.x=block0.z.u.x=block0.z.d.x=block0.ap.get(i).x;
                         block0.z.l.y=block0.z.r.y=block0.z.u.y=block0.z.d.y=block0.ap.get(i).y;
	            	     }    
	            	     else{
	                         if(block0.z.l.x>block0.ap.get(i).x) { block0.z.l.x=block0.ap.get(i).x;block0.z.l.y=block0.ap.get(i).y;}
	                         if(block0.z.r.x<block0.ap.get(i).x) { block0.z.r.x=block0.ap.get(i).x;block0.z.r.y=block0.ap.get(i).y;}
	                         if(block0.z.u.y>block0.ap.get(i).y) { block0.z.u.y=block0.ap.get(i).y;block0.z.u.x=block0.ap.get(i).x;}
	                         if(block0.z.d.y<block0.ap.get(i).y) { block0.z.d.y=block0.ap.get(i).y;block0.z.d.x=block0.ap.get(i).x;}
	            	          }
	            	 }       	                    	
	            }      
	           //merge blocks whose widened bounds overlap, one pair at a time
	           boolean bBuildOK=false;
		       // Each pass absorbs at most one overlapping pair into block0, then restarts from
		       // the top, because removing an entry shifts the indexes; passes repeat until one
		       // finds no pair.
		       do {
		            bBuildOK=false;
		            search:
		            for(int t=0;t<TotalBlock.size();t++){	       			            	
		            	    block0=TotalBlock.get(t);
		            	    final int x2=block0.z.l.x-BLOCK_SHADE_SIZE;
	    	            	final int x3=block0.z.r.x+BLOCK_SHADE_SIZE;
	    	            	final int y2=block0.z.u.y-BLOCK_SHADE_SIZE;
	    	            	final int y3=block0.z.d.y+BLOCK_SHADE_SIZE;
		            	    
		            		    for(int j=0;j<TotalBlock.size();j++) {	 
		            		    	 if(j==t)continue;
		            		    		     
		            		    		block1=TotalBlock.get(j);	
		            	            	// The test is inclusive: with block0's r.x at 20 and
		            	            	// margin 6, x3 is 26, and a block whose l.x is 26 still
		            	            	// overlaps in x.
		            	            	if(block1.z.l.x>x3 || block1.z.r.x<x2 || block1.z.u.y>y3 || block1.z.d.y<y2) continue;
		        				    	else {
			            	    			 bBuildOK=true;
			        	                    	    
		            	    		 	
		        	                    	 if(block0.z.l.x>block1.z.l.x) { block0.z.l.x=block1.z.l.x;block0.z.l.y=block1.z.l.y;}
		        	 	            	     if(block0.z.r.x<block1.z.r.x) { block0.z.r.x=block1.z.r.x;block0.z.r.y=block1.z.r.y;}
		        	 	            	     if(block0.z.u.y>block1.z.u.y) { block0.z.u.y=block1.z.u.y;block0.z.u.x=block1.z.u.x;}
		        	 	            	     if(block0.z.d.y<block1.z.d.y) { block0.z.d.y=block1.z.d.y;block0.z.d.x=block1.z.d.x;}    	  
			        	                     
			        	                    block0.ap.addAll(block1.ap);
		            	    		    	// block1's extremes and cells now live in block0; its
		            	    		    	// own fields are not used again.
		            	    		    	TotalBlock.remove(j);
		            	    		    	  
			            	    			break search;		            	    			        	                     
			            	    		}
			            	     }		            	     
		            	    		 
			            	    }	
		       } while (bBuildOK);
	 	         	   
	      	
	          	//carry time and zoom history over from an overlapping block of the previous frames
	          	for (int t=0; t<TotalBlock.size();t++) {
	            	// Links the block to the first previous-frame block whose extent touches its
	            	// widened extent, and falls back to the frame before that only when none does.
	            	block0=TotalBlock.get(t);
	            	final int x2=block0.z.l.x-BLOCK_SHADE_SIZE;
	            	final int x3=block0.z.r.x+BLOCK_SHADE_SIZE;
	            	final int y2=block0.z.u.y-BLOCK_SHADE_SIZE;
	            	final int y3=block0.z.d.y+BLOCK_SHADE_SIZE;	       			            	 
	         	    boolean bFound=false;
	         	    for(int i =0;i<TotalBlock_last.size();i++){
	         	    	block1=TotalBlock_last.get(i);
	         	    	if(block1.z.l.x>x3 || block1.z.r.x<x2 || block1.z.u.y>y3 || block1.z.d.y<y2) continue;
	         	    	else {
	         	    		bFound=true;
	         	    		break;
	         	    	}
	         	    }
	         	    
	         	    if(bFound==false) {
				         for(int i =0;i<TotalBlock_last_last.size();i++){
			         	    	block1=TotalBlock_last_last.get(i);
			         	    	if(block1.z.l.x>x3 || block1.z.r.x<x2 || block1.z.u.y>y3 || block1.z.d.y<y2) continue;
			         	    	else {
			         	    		bFound=true;
			         	    		break;
			         	    	}
			         	    }
			         	    if(bFound) {
			         	    	block0.time=block1.time+1;	
			         	    	// ArrayList.clone copies the list but not the Zoom objects, so
			         	    	// this block can append without changing block1's history.
			         	    	block0.az=(ArrayList<Zoom>)block1.az.clone();
			         	    	block0.az.add(block0.z);
			         	    	if(block0.az.size()>KEY_BUFF_SIZE)
			         	    		block0.az.remove(0);
			         	    }
			         	    else {
			         	    	// No earlier block overlaps, so tracking starts over, with a
			         	    	// history of just this frame's extremes.
			         	    	block0.time=0;
			         	    	block0.az.add(block0.z);
			         	    }
		         	    }
		         	    else
		         	     {
			         	    	block0.time=block1.time+1;	 
			         	    	block0.az=(ArrayList<Zoom>)block1.az.clone();
			         	    	block0.az.add(block0.z);
			         	    	if(block0.az.size()>KEY_BUFF_SIZE)
			         	    		block0.az.remove(0);			         	    		
		         	    }		         	    	
	                     
	            	}     
	        	  
	         	
		         //sort by time
		          boolean bSorted;	       
		                 // Puts blocks in descending order of time; add then remove swaps
		                 // neighbours, e.g. [A(1), B(3)] becomes [A, B, A] and then [B, A], and
		                 // equal times are never swapped.
		                 do {
		       		      bSorted=false;
		         	      for(int i =0;i<TotalBlock.size()-1;i++){
		         	    	if(TotalBlock.get(i).time<TotalBlock.get(i+1).time) { 
					    		 bSorted=true;
					    		 TotalBlock.add(i+2, TotalBlock.get(i));
					    		 TotalBlock.remove(i);
       			    		               			    		               			    		
		         	    	}	
		             }
		      	    }while(bSorted);
			   	      
		      while(TotalBlock.size()>BLOCK_MAX_SIZE) TotalBlock.remove(TotalBlock.size()-1);   
	    	// Labels cells by rank: the five longest-tracked blocks get 1 to 5, any later block
	    	// also gets 5, and Mark records which cells received a label.
	    	if(sign) {
	    		Arrays.fill(Mark, (byte) 0);
	    		for(int i =0;i<TotalBlock.size();i++){ 
	    			Olddot=TotalBlock.get(i).ap;
	    			for (int s=0; s<Olddot.size(); s++) {
	    				final int x2=Olddot.get(s).x;
	    				final int y2=Olddot.get(s).y;
	    				if(i<5)BlockKey[3][y2*BLOCK_WIDTH+x2]=(byte)(i+1);
	    				 else BlockKey[3][y2*BLOCK_WIDTH+x2]=(byte)5;
	    				 Mark[y2*BLOCK_WIDTH+x2]=(byte) 1;  
	    			}
	    		}    
	    	
	    		// Clears layer 3 wherever no kept block lies, so labels from the last frame do not
	    		// linger.
	    		for (int y=0; y<BLOCK_HEIGHT; y++) {
	    			for (int x=0; x<BLOCK_WIDTH; x++){  
	    				if(Mark[y*BLOCK_WIDTH+x]==0)
	    				     BlockKey[3][y*BLOCK_WIDTH+x]=(byte) 0;
	    			}
	    		}
		    }
	    	
	    	// counts down through 0, 2, 1, so TotalBlock_last is the previous frame's list
	    	frame=(frame+2)%3;
	    	// Reset for each frame; nothing later in this method sets it.
	    	key=0;
	    	
	    	// Both calls rely on the sort above, which puts the longest-tracked block first.
	    	GetPersonBlock(TotalBlock);
	    	GetHandBlock(TotalBlock);
	    }	
	 /**
	  * Scans the history of topmost points, oldest first. Once their x range exceeds 25 cells it
	  * returns at once, and the entry that widened the range gives the direction. A new minimum
	  * always lies left of the first entry, giving KEY_LEFT, and a new maximum gives KEY_RIGHT.
	  * KEY_TOWORD is added when that point is left of column 30 or right of column 50. For
	  * example, x values 60, 50, 34 give a range of 26 and return KEY_LEFT. The method returns 0
	  * if the range never exceeds 25.
	  */
	 static int CheckSingleBlock(Block block) {
		    int x_min=0,x_max=0,y_min=0,y_max=0,key=0;
    		int width=Math.abs(block.z.l.x-block.z.r.x);
    		int height=Math.abs(block.z.u.y-block.z.d.y);
	    	for(int i=0;i<block.az.size();i++) {
	    	if(i==0) 
	    	{
	    		x_max=x_min=block.az.get(i).u.x;
	    		y_max=y_min=block.az.get(i).u.y;
	    	}
	    	else 
	    	{
	    		if(x_min>block.az.get(i).u.x) x_min=block.az.get(i).u.x;
	    		if(x_max<block.az.get(i).u.x) x_max=block.az.get(i).u.x;
	    		if(y_min>block.az.get(i).u.y) y_min=block.az.get(i).u.y;
	    		if(y_max<block.az.get(i).u.y) y_max=block.az.get(i).u.y;
	    		if(x_max-x_min>25)
	    		{
	    			if(block.az.get(0).u.x>block.az.get(i).u.x) 
	    				if(block.az.get(i).u.x<30) 	key|=KEY_LEFT|KEY_TOWORD;	    			
	    			    else key|=KEY_LEFT;
	    			else 
	    				if(block.az.get(i).u.x>50) key|=KEY_RIGHT|KEY_TOWORD;
	    				else                           key|=KEY_RIGHT;
	    			return key;    			
	    		}    		
	    	}
	    	}
	    	return key;    	     		     		
	 }
	 
	 /**
	  * Same scan and direction rule as CheckSingleBlock, but it triggers once the x range exceeds
	  * 15 cells.
	  */
	 static int CheckOpenBlock(Block block) {
		    int x_min=0,x_max=0,y_min=0,y_max=0,key=0;
    		int width=Math.abs(block.z.l.x-block.z.r.x);
    		int height=Math.abs(block.z.u.y-block.z.d.y);
	    	for(int i=0;i<block.az.size();i++) {
	    	if(i==0) 
	    	{
	    		x_max=x_min=block.az.get(i).u.x;
	    		y_max=y_min=block.az.get(i).u.y;
	    	}
	    	else 
	    	{
	    		if(x_min>block.az.get(i).u.x) x_min=block.az.get(i).u.x;
	    		if(x_max<block.az.get(i).u.x) x_max=block.az.get(i).u.x;
	    		if(y_min>block.az.get(i).u.y) y_min=block.az.get(i).u.y;
	    		if(y_max<block.az.get(i).u.y) y_max=block.az.get(i).u.y;
	    		if(x_max-x_min>15)
	    		{
	    			if(block.az.get(0).u.x>block.az.get(i).u.x) 
	    				if(block.az.get(i).u.x<30) 	key|=KEY_LEFT|KEY_TOWORD;	    			
	    			    else key|=KEY_LEFT;
	    			else 
	    				if(block.az.get(i).u.x>50) key|=KEY_RIGHT|KEY_TOWORD;
	    				else                           key|=KEY_RIGHT;
	    			return key;    			
	    		}    		
	    	}
	    	}
	    	return key;    	     		     		
	 }
	
	 /**
	  * Same scan and direction rule as CheckSingleBlock, but it triggers once the x range exceeds
	  * 14 cells.
	  */
	 static int CheckBlockHalf(Block block) {
		    int x_min=0,x_max=0,y_min=0,y_max=0,key=0;
	    	for(int i=0;i<block.az.size();i++) {
	    	if(i==0) 
	    	{
	    		x_max=x_min=block.az.get(i).u.x;
	    		y_max=y_min=block.az.get(i).u.y;
	    	}
	    	else 
	    	{
	    		if(x_min>block.az.get(i).u.x) x_min=block.az.get(i).u.x;
	    		if(x_max<block.az.get(i).u.x) x_max=block.az.get(i).u.x;
	    		if(y_min>block.az.get(i).u.y) y_min=block.az.get(i).u.y;
	    		if(y_max<block.az.get(i).u.y) y_max=block.az.get(i).u.y;
	    		if(x_max-x_min>14)
	    		{
	    			if(block.az.get(0).u.x>block.az.get(i).u.x) 
	    				if(block.az.get(i).u.x<30) 	key|=KEY_LEFT|KEY_TOWORD;	    			
	    			    else key|=KEY_LEFT;
	    			else 
	    				if(block.az.get(i).u.x>50) key|=KEY_RIGHT|KEY_TOWORD;
	    				else                           key|=KEY_RIGHT;
	    			return key;    			
	    		}    		
	    	}
	    	}
	    	return key;    	     		     		
	    	}
	   
    /**
     * Averages the topmost-point x of blocks matched over more than one earlier frame; it reports
     * a person only if such blocks exist and together hold more than 100 cells.
     */
    static void  GetPersonBlock(ArrayList<Block> TotalBlock) {    	
		 PersonFlag=false; 
    	if(TotalBlock.size()>0) {
    		int length=0;
    		int pointSize=0;
    		int x=0;
    		for (int i=0; i<TotalBlock.size();i++) {
    			if(TotalBlock.get(i).time>1) {     			
    			  x+=TotalBlock.get(i).z.u.x;    
    			  pointSize+=TotalBlock.get(i).ap.size();
    			  length++;
    			}
    		}
    		if(length>0&&pointSize>100) {
    			// For example, tracked u.x values 30 and 50 average to grid column 40, which is
    			// then scaled to screen width.
    			PersonX=x/length;
    			PersonX=PersonX*Res.SCR_WIDTH/BLOCK_WIDTH;    			
    			PersonFlag=true;
    		}
    		// Set whenever any block exists, even if no person was found; with no blocks, PersonX
    		// and PersonY keep their earlier values.
    		PersonY=20;
    }
    
    	return;
    }
    
    static public  boolean   HandFlag=false;
   /**
    * Takes the longest-tracked block as the hand; with no blocks, only HandFlag changes, and the
    * coordinates and hr keep their last values.
    */
   static void  GetHandBlock(ArrayList<Block> TotalBlock) {        
		   HandFlag=false; 
      if(TotalBlock.size()>0) {
    		HandX   =TotalBlock.get(0).z.u.x;    			
    		HandX   =HandX*Res.SCR_WIDTH/BLOCK_WIDTH;   
    		// Screen y is flipped: grid row 0 maps to Res.SCR_HEIGHT and larger rows map to
    		// smaller values.
    		HandY   =Res.SCR_HEIGHT-TotalBlock.get(0).z.u.y*Res.SCR_HEIGHT/BLOCK_HEIGHT;
    		
    		
    		hr.left   =TotalBlock.get(0).z.l.x*Res.SCR_WIDTH/BLOCK_WIDTH; 
    		hr.right   =TotalBlock.get(0).z.r.x*Res.SCR_WIDTH/BLOCK_WIDTH; 
    		hr.top   =Res.SCR_HEIGHT-TotalBlock.get(0).z.u.y*Res.SCR_HEIGHT/BLOCK_HEIGHT;
    		// Because d.y is never less than u.y, the flip leaves hr.bottom less than or equal to
    		// hr.top.
    		hr.bottom      =Res.SCR_HEIGHT-TotalBlock.get(0).z.d.y*Res.SCR_HEIGHT/BLOCK_HEIGHT;
    		
    		HandFlag=true;			
      }
	return;
   }
   
}
