/*
 * Holds one swing record shown as a child row. parsInfo fills it from a cursor row, and through
 * BaseContainer it travels as a Parcelable. The ui_ widget references are set by the adapter and
 * are not parcelled. writeToParcel and readFromParcel must handle the same fields in the same
 * order.
 */
package com.elrarix.swingpro.scene.HistoryList;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.elrarix.swingpro.scene.HistoryList.container.BaseContainer;

public class GroupItemEntity extends BaseContainer
{
	public int		pk;
	
	public int		gamePK;
	public int		proPK;
	public int		best;
	public int		shot;
	public int		club;
	public int		sex;
	
	public int		idx_toppause;
	public int		idx_startdown;
	public int		idx_impact;
	public int		idx_follow;
	
	public int		hand;
	public int		calibration;
	
	public String 	pro_name;
	public int		iBestView;
	
    public TextView ui_title = null;
    public ImageView ui_best = null;
    public ImageView ui_pro = null;
    public ToggleButton ui_check = null;
    
    /**
     * Columns 10 and 11 are skipped and idx_follow is never set here. A parse failure is
     * swallowed, leaving bResult false and keeping the fields already assigned.
     */
    public boolean parsInfo(Cursor c)
    {
    	boolean		bResult = false;
    	
    	try
    	{
    		this.pk = Integer.parseInt(c.getString(0));
			this.gamePK = Integer.parseInt(c.getString(1));
			this.proPK = Integer.parseInt(c.getString(2));
			this.best = Integer.parseInt(c.getString(3));
			this.shot = Integer.parseInt(c.getString(4));
			
			this.club = Integer.parseInt(c.getString(5));
			this.sex = Integer.parseInt(c.getString(6));
			
			this.idx_toppause = Integer.parseInt(c.getString(7));
			this.idx_startdown = Integer.parseInt(c.getString(8));
			this.idx_impact = Integer.parseInt(c.getString(9));
			
			this.hand = Integer.parseInt(c.getString(12));
			this.calibration = Integer.parseInt(c.getString(13));
			
			// 프로 이름 컬럼은 조인된 쿼리에만 있음
			if(c.getColumnCount() > 14)
			{
				this.pro_name = c.getString(14);
			}
			
			bResult = true;
    	}
    	catch(Exception e)
    	{

    	}
    	
    	return bResult;
    }
    
    
	public GroupItemEntity() 
	{
		super();
	}
	/**
	 * Delegates to BaseContainer's Parcel constructor.
	 */
	public GroupItemEntity(Parcel in) 
	{
		super(in);
	}

	/**
	 * Writes 14 values: twelve ints, then pro_name, then iBestView. idx_follow and the widgets are
	 * not written.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int flags) 
	{
		parcel.writeInt(pk);
		parcel.writeInt(gamePK);
		parcel.writeInt(proPK);
		parcel.writeInt(best);
		parcel.writeInt(shot);
		parcel.writeInt(club);
		parcel.writeInt(sex);
		parcel.writeInt(idx_toppause);
		parcel.writeInt(idx_startdown);
		parcel.writeInt(idx_impact);
		parcel.writeInt(hand);
		parcel.writeInt(calibration);
		parcel.writeString(pro_name);
		parcel.writeInt(iBestView);
	}

	/**
	 * Reads in exactly the order writeToParcel wrote. A new field must be added at the same place
	 * in both methods.
	 */
	@Override
	protected void readFromParcel(Parcel in) 
	{
		pk = in.readInt();
		gamePK = in.readInt();
		proPK = in.readInt();
		best = in.readInt();
		shot = in.readInt();
		
		club = in.readInt();
		sex = in.readInt();
		
		idx_toppause = in.readInt();
		idx_startdown = in.readInt();
		idx_impact = in.readInt();
		
		hand = in.readInt();
		calibration = in.readInt();
		pro_name = in.readString();
		iBestView = in.readInt();
	}

	/**
	 * Rebuilds each entry through the Parcel constructor.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() 
    {
        @Override
        public GroupItemEntity createFromParcel(Parcel in) 
        {
            return new GroupItemEntity(in);
        }

        @Override
        public GroupItemEntity[] newArray(int size) 
        {
            return new GroupItemEntity[size];
        }
    };
}
