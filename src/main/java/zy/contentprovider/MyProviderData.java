package zy.contentprovider;

import android.net.Uri;
import android.provider.BaseColumns;

public final class MyProviderData {
	// 添加 CAMERA_DATASET 的头部
	public static final String AUTHORITY = "com.subor.camera_dataset.screen.direction";// 可修改
	// 定义创建的表名
	public static final String TABLE_NAME = "main_data";// 可修改
	// 定义创建的数据库名
	public static final String DB_Name = "myCamera_Parameters.db3";// 可修改
	/**
	 * 定义访问的路径*
	 */
	public static final String path1 = "parameters";// 可修改
	/**
	 * "#" matches a numeric id, the form GetDBData appends to CAMERA_SCREEN_DIRECTION_URI.
	 */
	public static final String path2 = "parameter/#";// 可修改
	// 创建uri 跟上面的AUTHORITY对应，不可修改
	// 访问表里面的所有记录
	public static final int code1 = 1;
	// 访问表里面id为id的记录
	public static final int code2 = 2;// 不可修改
	// 给别人访问的uri
	public static final class data implements BaseColumns {
		// 外界想访问你的数据库的路径
		public static final Uri CAMERA_SCREEN_PARAMETERS_URI = Uri
				.parse("content://" + AUTHORITY + "/" + path1);// 不可修改
		// data 表中的id
		public static final String _ID = "_id";// 可选
		// data 表中的内容
		public static final String DATA = "data";// 可选
		/**
		 * Only the path segment differs from CAMERA_SCREEN_PARAMETERS_URI; AUTHORITY must match
		 * the provider that serves these rows.
		 */
		public static final Uri CAMERA_SCREEN_DIRECTION_URI = Uri
				.parse("content://" + AUTHORITY + "/parameter");// 不可修改
	}
}
