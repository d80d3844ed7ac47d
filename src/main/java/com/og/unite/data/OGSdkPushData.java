/*
 * Parcelable value object for one scheduled push entry: id, type, hour, minute, two long timing
 * values, an icon resource int and six strings. The Parcel constructor and writeToParcel must
 * handle the thirteen fields in the same order and with the same widths (int, long or string),
 * because a parcel carries no field names. CREATOR lets Android rebuild instances from a parcel.
 */
package com.og.unite.data;

import android.os.Parcel;
import android.os.Parcelable;

public class OGSdkPushData implements Parcelable {

	private int id;
	private int type;
	private int hour;
	private int minute;
	private long startAfter;
	private long interval;
	private int icon;
	private String ticker;
	private String title;
	private String msg;
	private String actPath;
	private String actExtra;
	private String fromto;
	
	/**
	 * Intended values for type; nothing in this class checks that type holds one of them.
	 */
	public static final int TYPE_AT_TIME = 1;
	public static final int TYPE_DELAY = 2;
	
	/**
	 * Leaves every int and long at 0 and every string null until the setters fill them.
	 */
	public OGSdkPushData() {}
	
	public void setHour(int hour) {
		this.hour = hour;
	}
	
	public int getHour() {
		return hour;
	}
	
	public void setMinute(int minute) {
		this.minute = minute;
	}
	
	public int getMinute() {
		return minute;
	}
	
	public void setInterval(long interval) {
		this.interval = interval;
	}
	
	public long getInterval() {
		return interval;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	
	public int getType() {
		return type;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public int getId() {
		return id;
	}
	
	public void setStartAfter(long startAfter) {
		this.startAfter = startAfter;
	}
	
	public long getStartAfter() {
		return startAfter;
	}
	
	public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

	public void setTicker(String ticker) {
		this.ticker = ticker;
	}
	
	public String getTicker() {
		return ticker;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
	
	public String getActPath() {
		return actPath;
	}

	public void setActPath(String actPath) {
		this.actPath = actPath;
	}

	public String getActExtra() {
		return actExtra;
	}

	public void setActExtra(String actExtra) {
		this.actExtra = actExtra;
	}

	public String getFromto() {
		return fromto;
	}

	public void setFromto(String fromto) {
		this.fromto = fromto;
	}

	@Override
    public String toString() {
        return "OGSdkPushData: [id = " + id + ", type = " + type + ", hour = " + hour 
                + ", minute = " + minute + ", startAfter = " + startAfter + ", interval = " + interval 
                + ", icon = " + icon + ", ticker = " + ticker + ", title = " + title + ", msg = " + msg
                + ", actPath = " + actPath + ", actExtra = " + actExtra
                + ", fromto = " + fromto + "]";
    }
    
	/**
	 * Reads in exactly writeToParcel's order: four ints, two longs, one int, then six strings. A
	 * new field must be added at the same position in both methods, or every later value is read
	 * from the wrong bytes.
	 */
	public OGSdkPushData(Parcel parcel) {
		id = parcel.readInt();
        type = parcel.readInt();
        hour = parcel.readInt();
        minute = parcel.readInt();
        startAfter = parcel.readLong();
        interval = parcel.readLong();
        icon = parcel.readInt();
        ticker = parcel.readString();
        title = parcel.readString();
        msg = parcel.readString();
        actPath = parcel.readString();
        actExtra = parcel.readString();
        fromto = parcel.readString();
    }
	
	/**
	 * 0 declares that the parcel holds no file descriptors.
	 */
	public int describeContents() {
        return 0;
    }
	
	public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(id);
        parcel.writeInt(type);
        parcel.writeInt(hour);
        parcel.writeInt(minute);
        parcel.writeLong(startAfter);
        parcel.writeLong(interval);
        parcel.writeInt(icon);
        parcel.writeString(ticker);
        parcel.writeString(title);
        parcel.writeString(msg);
        parcel.writeString(actPath);
        parcel.writeString(actExtra);
        parcel.writeString(fromto);
    }
	
    /**
     * Required by Parcelable; newArray only allocates an array of nulls for the framework to fill.
     */
    public static final Parcelable.Creator<OGSdkPushData> CREATOR
    = new Parcelable.Creator<OGSdkPushData>() {
        public OGSdkPushData createFromParcel(Parcel parcel) {
            return new OGSdkPushData(parcel);
        }

        public OGSdkPushData[] newArray(int size){
            return new OGSdkPushData[size];
        }
    };
}
