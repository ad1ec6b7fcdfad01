/*
 * Mutable holder of eleven public int fields, all zero at first because the constructor assigns
 * nothing.
 */
package mb.fruit;

public class Fruit_Set {
	public int sp_num;
	public int sp_number;
	public int start_x;
	public int start_y;
	public int wide;
	public int hight;
	public int H_Speed;
	public int V_Speed;
	public int Acc;
    public int Interrupt_Count;
	public int jeom;
	
	public Fruit_Set()
	{
		
	}
}
