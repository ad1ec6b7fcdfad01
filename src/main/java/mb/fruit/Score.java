package mb.fruit;

import javax.microedition.khronos.opengles.GL10;

import mb.vmg.Res;

public class Score {

	private Fruit_Constant constant;
	
	private int score;	//分数
	
	private boolean state;	//是否显示分数
	
	private int sp_num;	//分数精灵索引
	
	private int x;	//显示分数X坐标
	private int y;	//显示分数Y坐标
	private int position=272;	//位置
	public Score() {
		constant=new Fruit_Constant();
		init();
	}
	
	/**
	 * 初始化方法
	 */
	private void init(){
		state=false;
		score=0;
		
		sp_num=Fruit_Constant.board_SP.NumBer;	//记分板（分数）的精灵索引
		
		x=position+32;		//得分的显示位置
		y=608;
	}
	
	/**
	 * 功能：设置分数
	 * @param i为分数
	 */
	public void SetScore(int i){
		score=i;
	}
	
	/**
	 * 功能：设置是否显示分数
	 * @param flag表示是否显示分数，true显示,false不显示
	 */
	public void SetDisplay(boolean flag){
		state=flag;
	}
	
	/**
	 * 功能：渲染分数
	 * 实现：在分数板内显示分数数值
	 * @param gl
	 */
	public void Disp(GL10 gl){
		//如果分数板不显示，则直接退出，不执行渲染
		if(!state){
			return;
		}
		Res.Sprite sp;
		sp=Res.Sp.get(sp_num);
		sp.flag=0;
    	// Digits are drawn from the most significant down. For example, with score 305: length 3,
    	// and the first digit is (305%1000)/100 = 3.
    	int length=String.valueOf(score).length();	//现有多少位数字
    	for(int i=0;i<length;i++){
			int pow_high=(int)Math.pow(10,length-i);		//求出10的length-i次幂
			int pow_low=(int)Math.pow(10,length-i-1);		//求出10的length-i-1次幂
			int k;	
			k=(score%pow_high)/pow_low;	//得到需在分数板相应位置显示的数字
			// Frame 3 is the digit 0, so digit d uses frame d+3.
			k=k+3;	//数字图片从第3帧开始
	    	// The digits are centred on x-48 with an 80-pixel step. For example, with 3 digits,
	    	// the first is at x = 304 - 48 - 120 = 136.
	    	sp.x=x-3*16+i*80-length*80/2;	//设置显示图片X坐标 
	    	sp.y=y;		//设置显示图片Y坐标
	    	sp.frame=k;	//将相应的图片编号写入
    		SetWH(sp);	//调用SetWH图片方法，指定图片宽高显示，每2个像素为一格
    		Res.Draw(gl, sp_num);	//渲染数字
    	}
	}
	
	/**
	 * 功能：指定2D图片宽高显示，每格2个像素
	 * @param sp指定的图片
	 */
	private void SetWH(Res.Sprite sp){
		int sw1=(sp.rect.get(sp.frame))[0];
		int sh1=(sp.rect.get(sp.frame))[1];
		int sw2=(sp.rect.get(sp.frame))[2];	//2D图片宽
		int sh2=(sp.rect.get(sp.frame))[3];	//2D图片高
		if(sw2<0){
			sw2=-sw2;					
		}
		if(sh2<0){
			sh2=-sh2;
		}
		// Unlike the version in MyAnimation, this one draws at twice the frame's size.
		sp.height=sh2*2;	//设置Y方向2D图片显示像素
		sp.width=sw2*2;		//设置X方向2D图片显示像素
	}
}
