/*
 * Keeps a fixed-size trail of touch points and draws it as smoothed black strokes on a white
 * canvas. GetPoint records the latest coordinates, AddPoint shifts the window and appends them as
 * the newest active slot, and Draw rebuilds one Path per run of active slots before painting. The
 * points array and the paths array are sized from Fruit_Constant.Point_Sum and allocated once in
 * the constructor.
 */
package mb.fruit;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

public class DrawPath{
	
	/**
	 * Holds Point_Sum/2 paths, since each drawn run needs its own Path.
	 */
	private Path[] mPath;
	private Point_Data[] mPoint_Data;
	
	private int Point_Sum;
	/**
	 * Counts added points, held between 0 and Point_Sum-1.
	 */
	private int CurrentPoint_Sum;
	
	private Canvas mCanvas=null;
	private Paint mPaint=null;
	
	Fruit_Constant Constant;
	
	private Point OldPoint;
	private Point CurrentPoint=new Point();
	
	public class Point_Data
	{
		public int x;
		public int y;
		public int r;
		public boolean state;
		
		public Point_Data()
		{
			Point_Data_Init();
		}
		
		public void Point_Data_Init()
		{
			x=0;
			y=0;
			r=0;
			state=false;
		}
	}
	
	public DrawPath(Canvas canvas)
	{
		Point_Sum=Fruit_Constant.Point_Sum;
		mPath=new Path[Point_Sum/2];
		mPoint_Data=new Point_Data[Point_Sum];
		mCanvas=canvas;
		mPaint=new Paint();
		mPaint.setColor(Color.BLACK);
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(5);
		Constant=new Fruit_Constant();
		CurrentPoint_Sum=0;
		DrawPath_Init();
	}
	
	public void DrawPath_Init()
	{
		for(int i=0;i<Point_Sum;i++)
		{
			mPoint_Data[i]=new Point_Data();
		}
		for(int i=0;i<Point_Sum/2;i++)
		{
			mPath[i]=new Path();
		}
	}
	public void GetPoint(int x,int y)
	{
		CurrentPoint.x=x;
		CurrentPoint.y=y;
	}
	
	/**
	 * Appends the coordinate last given to GetPoint, so GetPoint must be called first or the
	 * previous coordinate is added again.
	 */
	private void AddPoint()
	{
		RefleshPoint();
		mPoint_Data[Point_Sum-1].x=CurrentPoint.x;
		mPoint_Data[Point_Sum-1].y=CurrentPoint.y;
		// r acts as an age marker: it starts at Point_Sum and drops by one on each shift, so with
		// Point_Sum 10 a point added three additions ago sits in slot 6 with r 7.
		mPoint_Data[Point_Sum-1].r=Point_Sum;
		mPoint_Data[Point_Sum-1].state=true;
		
		CurrentPoint_Sum++;
		if(CurrentPoint_Sum>=Point_Sum)
		{
			CurrentPoint_Sum=Point_Sum-1;
		}
		else if(CurrentPoint_Sum<0)
		{
			CurrentPoint_Sum=0;
		}
	}
	
	private void RefleshPoint()
	{
		// Shifting runs from slot 0 up so each slot copies its newer neighbour, dropping the
		// oldest point at slot 0; the last slot is then cleared for the new point.
		for(int i=0;i<Point_Sum-1;i++)
		{
			mPoint_Data[i].x=mPoint_Data[i+1].x;
			mPoint_Data[i].y=mPoint_Data[i+1].y;
			mPoint_Data[i].r=mPoint_Data[i+1].r-1;
			mPoint_Data[i].state=mPoint_Data[i+1].state;
		}
		mPoint_Data[Point_Sum-1].x=0;
		mPoint_Data[Point_Sum-1].y=0;
		mPoint_Data[Point_Sum-1].r=0;
		mPoint_Data[Point_Sum-1].state=false;
	}
	
	/**
	 * Walks slots oldest to newest, starting a path at the first active slot after an inactive one
	 * and extending it with quadratic segments to each next slot.
	 */
	private void Draw()
	{
		boolean flag=false;
		int mPath_flag=0;
		for(int i=0;i<Point_Sum/2;i++)
			mPath[i].reset();
		
		for(int i=0;i<Point_Sum-1;i++)
		{
			if(mPoint_Data[i].state&&!flag)
			{
				flag=true;
				mPath[mPath_flag].moveTo(mPoint_Data[i].x, mPoint_Data[i].y);
			}
			if(flag)
			{
				mPath[mPath_flag].quadTo(mPoint_Data[i].x, mPoint_Data[i].y, mPoint_Data[i+1].x, mPoint_Data[i+1].y);
			}
			// A run is closed and counted only when an inactive slot follows it, and only counted
			// runs are painted.
			if(!mPoint_Data[i].state&&flag)
			{
				flag=false;
				mPath_flag++;
			}
		}
		// Clearing to white first means each call repaints the whole trail.
		mCanvas.drawColor(Color.WHITE);
		for(int i=0;i<mPath_flag;i++)
		{
			mCanvas.drawPath(mPath[i], mPaint);
		}
	}
}
