package zy.contentprovider;

import android.content.Context;
import android.graphics.Rect;

import mb.vmg.Touch;

/**
 * Maps raw coordinates from Touch into a 1280x960 frame, mirroring or flipping them according to
 * the settings held by getData.
 */
public class CameraData_Set {

	private final int SCREEN_WIDTH = 1280;
	private final int SCREEN_HEIGHT = 960;

	private boolean HandFlag;
	private int HandX;
	private int HandY;

	private boolean PersonFlag;
	private int PersonX;
	private int PersonY;

	
	private Rect hr;

	private Get_Provider_Data getData;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文资源
	 */
	public CameraData_Set(Context context) {
		getData = new Get_Provider_Data(context);
		getData.GetDBData();
		hr = new Rect(0, 0, 0, 0);
		PrivateDataInit();
	}

	/**
	 * 初始化数据
	 */
	private void PrivateDataInit() {
		HandFlag = false;
		HandX = 0;
		HandY = 0;

		PersonFlag = false;
		PersonX = 0;
		PersonY = 0;

		hr.left = 0;
		hr.right = 0;
		hr.bottom = 0;
		hr.top = 0;

	}
	
	/**
	 * 判断某矩形是否与设置区域有交界
	 * @param r 比较矩形
	 * @return int 交集面积
	 */
	public int CheckIntersection(Rect r){
		int result = 0;
		// Refreshes hr first so the test uses the current mirror and flip settings.
		gethr();
		// Edges that only touch give no overlap because the tests are strict. Top is taken as
		// larger than bottom. A false Touch.HandFlag always returns 0.
		if (Touch.HandFlag&&r.left<hr.right&&r.right>hr.left&&r.bottom<hr.top&&r.top>hr.bottom) {
			int left,right,bottom,top;
			if (r.left>hr.left) {
				left = r.left;
			}
			else {
				left = hr.left;
			}
			if (r.right<hr.right) {
				right = r.right;
			}
			else {
				right = hr.right;
			}
			if (r.bottom>hr.bottom) {
				bottom = r.bottom;
			}
			else {
				bottom = hr.bottom;
			}
			if (r.top<hr.top) {
				top = r.top;
			}
			else {
					top = hr.top;
			}
			// Example: r spans x 0..100, y 0..100 and hr spans x 50..150, y 50..150; the overlap
			// is 50*50 = 2500.
			result = (right-left)*(top-bottom);
		}
		return result;
	}

	
	/**
	 * 返回预览画面中手势的Flag
	 * 
	 * @return true或者false
	 */
	public boolean getHandFlag() {
		HandFlag = Touch.HandFlag;
		return HandFlag;
	}

	/**
	 * 返回预览画面中手势的X坐标
	 * 
	 * @return 预览画面中手势的X坐标
	 */
	public int getHandX() {
		HandX = ChangeX(Touch.HandX);
		return HandX;
	}

	/**
	 * 返回预览画面中手势的Y坐标
	 * 
	 * @return 预览画面中手势的Y坐标
	 */
	public int getHandY() {
		HandY = ChangeY(Touch.HandY);
		return HandY;
	}
	
	/**
	 * 获取当前手势框
	 * @return 当前手势框rect
	 */
	public Rect gethr(){
		// Mirroring and flipping swap the edges so left stays below right and top above bottom.
		// Example: Touch.hr x 100..300 becomes 980..1180.
		if(getData.GetHorizontal()){
			hr.left = SCREEN_WIDTH - Touch.hr.right;
			hr.right = SCREEN_WIDTH - Touch.hr.left;
		}else{
			hr.left = Touch.hr.left;
			hr.right = Touch.hr.right;
		}
		if(getData.GetVertical()){
			hr.top = SCREEN_HEIGHT - Touch.hr.bottom;
			hr.bottom = SCREEN_HEIGHT - Touch.hr.top;
		}else{
			hr.top = Touch.hr.top;
			hr.bottom = Touch.hr.bottom;
		}
		return hr;
	}

	/**
	 * 返回预览画面中人脸的Flag
	 * 
	 * @return true或者false
	 */
	public boolean getPersonFlag() {
		PersonFlag = Touch.PersonFlag;
		return PersonFlag;
	}

	/**
	 * 返回预览画面中人脸的X坐标
	 * 
	 * @return 预览画面中人脸的X坐标
	 */
	public int getPersonX() {
		PersonX = ChangeX(Touch.PersonX);
		return PersonX;
	}

	/**
	 * 返回预览画面中人脸的Y坐标
	 * 
	 * @return 预览画面中人脸的Y坐标
	 */
	public int getPersonY() {
		PersonY = ChangeY(Touch.PersonY);
		return PersonY;
	}

	/**
	 * 根据屏幕方向数据库的setting数据，改变X坐标值
	 * 
	 * @param X
	 *            原始X坐标值
	 * @return 改变后的X坐标值
	 */
	private int ChangeX(int X) {
		int retX = X;// 返回值
		if (getData.GetHorizontal()) {
			// Example: X = 200 mirrors to 1080.
			retX = SCREEN_WIDTH - X;// 反向
		}
		return retX;
	}

	/**
	 * 根据屏幕方向数据库的setting数据，改变Y坐标值
	 * 
	 * @param Y
	 *            原始Y坐标值
	 * @return 改变后的Y坐标值
	 */
	private int ChangeY(int Y) {
		int retY = Y;// 返回值
		if (getData.GetVertical()) {
			retY = SCREEN_HEIGHT - Y;// 反向
		}
		return retY;
	}
}
