/*
 * Loads the preview's mirror and flip settings from a content provider into two flags; GetDBData
 * reads them, and the getters return the cached values, which stay false until a read succeeds.
 */
package zy.contentprovider;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class Get_Provider_Data {

	private ContentResolver contentResolver;

	private boolean horizontal = true;// 镜像
	private boolean vertical = true;// 翻转
	
	/**
	 * 构造函数
	 * @param context 上下文资源
	 */
	public Get_Provider_Data(Context context) {
		// These assignments override the field initializers, so both getters return false before
		// GetDBData runs.
		horizontal = false;
		vertical = false;
		contentResolver = context.getContentResolver();
	}

	/**
	 * 返回预览画面的左右镜像设置
	 * 
	 * @return true或者false
	 */
	public boolean GetHorizontal() {
		return horizontal;
	}

	/**
	 * 返回预览画面的上下翻转设置
	 * 
	 * @return true或者false
	 */
	public boolean GetVertical() {
		return vertical;
	}
	
	public void GetDBData(){
		try{
			Uri uri = MyProviderData.data.CAMERA_SCREEN_DIRECTION_URI;
			// Row 1 holds the mirror setting and row 2, read below, holds the flip setting.
			Uri targeturi = ContentUris.withAppendedId(uri, 1);
			Cursor cursor = contentResolver.query(targeturi, null, null, null,null);
			cursor.moveToFirst();// 移动记录指针
			
			int columnIndex = 0;// 结果集该字段对应的索引
			// An empty result leaves the flag unchanged.
			if(cursor.getCount()>0){
				columnIndex = cursor.getColumnIndex(MyProviderData.data.DATA);
				// Boolean.valueOf gives true only for the text "true" in any case; any other text,
				// or null, gives false.
				horizontal = Boolean.valueOf(cursor.getString(columnIndex));
			}
			
			cursor.close();
			targeturi = ContentUris.withAppendedId(uri, 2);
			cursor = contentResolver.query(targeturi, null, null, null,null);
			cursor.moveToFirst();// 移动记录指针
			if(cursor.getCount()>0){
				columnIndex = cursor.getColumnIndex(MyProviderData.data.DATA);
				vertical = Boolean.valueOf(cursor.getString(columnIndex));
			}
			cursor.close();
		}catch(Exception e){
			
		}
	}
}
