/*
 * Stores scheduled push entries in the pushdatatb table of SDK.db, one row per OGSdkPushData keyed
 * by an autoincrement _id. Construction creates the table if it is absent and obtains a shared
 * OGSdkDBManager. Every read or write method then takes a database from that manager and calls
 * closeDatabase before returning. The two long fields are stored as text and parsed back with
 * Long.valueOf, and the act-extra column holds the object's fromto value, which reads copy into
 * both actExtra and fromto.
 */
package com.og.unite.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.mk.common.MKUtils;
import com.og.unite.data.OGSdkPushData;

import java.util.ArrayList;
import java.util.List;

public class OGSdkPushDataDao {

	private static final String LOG_TAG = "OGSdkPushDataDao";

    private static final String TBNAME = "pushdatatb";
    private static final String PUSH_ID = "_id";
    private static final String PUSH_TYPE = "push_type";
    private static final String PUSH_HOUR = "push_hour";
    private static final String PUSH_MINUTE = "push_minute";
    private static final String PUSH_START = "push_start";
    private static final String PUSH_INTERVAL = "push_interval";
	private static final String PUSH_ICON = "push_icon";
	private static final String PUSH_TICKER = "push_ticker";
	private static final String PUSH_TITLE = "push_title";
	private static final String PUSH_MSG = "push_msg";
	private static final String PUSH_ACT_PATH = "push_act_path";
	private static final String PUSH_ACT_EXTRA = "push_act_extra";
	
    private static OGSdkPushDataDao mInstance;
    private OGSdkDBManager mDBManager;
    /**
     * Column list passed to queries; reads look each column up by name, so its order does not
     * matter.
     */
    private final String[] TB_COLUMNS = new String[]{
        PUSH_ID,
        PUSH_TYPE,
        PUSH_HOUR,
        PUSH_MINUTE,
        PUSH_START,
        PUSH_INTERVAL,
        PUSH_ICON,
        PUSH_TICKER,
        PUSH_TITLE,
        PUSH_MSG,
        PUSH_ACT_PATH,
        PUSH_ACT_EXTRA,
    };

    /**
     * The create-if-not-exists statement runs on every construction and is harmless when the table
     * already exists. On insert only the columns marked not null must be present; push_hour,
     * push_minute, push_start and push_act_extra may be null.
     */
    public OGSdkPushDataDao(Context context) {
        OGSdkDBHelper mHelper = new OGSdkDBHelper(context);
        mDBManager = OGSdkDBManager.getInstance(mHelper);
        String sql = "create table if not exists " + TBNAME + "("
                + PUSH_ID + " integer primary key autoincrement,"
                + PUSH_TYPE + " integer not null,"
                + PUSH_HOUR + " integer,"
                + PUSH_MINUTE + " integer,"
                + PUSH_START + " text,"
                + PUSH_INTERVAL + " text not null,"
                + PUSH_ICON + " integer not null,"
                + PUSH_TICKER + " text not null,"
                + PUSH_TITLE + " text not null,"
                + PUSH_MSG + " text not null,"
                + PUSH_ACT_PATH + " text not null,"
                + PUSH_ACT_EXTRA + " text"
                + ")";
        mHelper.createTable(sql);
    }

    /**
     * Lazily creates one shared instance. The context from the first call is the one used, and
     * later contexts are ignored.
     */
    public static OGSdkPushDataDao getInstance(Context context) {
        if (mInstance == null) {
        	mInstance = new OGSdkPushDataDao(context);
        }
        return mInstance;
    }

    /**
     * Inserts one row and writes the new row id back into data, cast to int; SQLiteDatabase.insert
     * returns -1 on failure, which is then stored as the id. startAfter and interval go in as
     * decimal text, so 600000 is stored as "600000".
     */
    public long insert(OGSdkPushData data) {
    	SQLiteDatabase db = mDBManager.getReadableDatabase();
    	ContentValues values = new ContentValues();
        values.put(PUSH_TYPE, data.getType());
        values.put(PUSH_HOUR, data.getHour());
        values.put(PUSH_MINUTE, data.getMinute());
        values.put(PUSH_START, data.getStartAfter() + "");
        values.put(PUSH_INTERVAL, data.getInterval() + "");
        values.put(PUSH_ICON, data.getIcon());
        values.put(PUSH_TICKER, data.getTicker());
        values.put(PUSH_TITLE, data.getTitle());
        values.put(PUSH_MSG, data.getMsg());
        values.put(PUSH_ACT_PATH, data.getActPath());
        // This column receives getFromto(), not getActExtra(), so the actExtra value set on data
        // is not stored.
        values.put(PUSH_ACT_EXTRA, data.getFromto());
        long id = db.insert(TBNAME, null, values);
        data.setId((int) id);
        mDBManager.closeDatabase();
        return id;
    }

    /**
     * Returns null when no row has this id; otherwise the object's id is taken from the argument.
     */
    public OGSdkPushData query(int id) {
    	SQLiteDatabase db = mDBManager.getReadableDatabase();
    	OGSdkPushData data = null;
    	Cursor cursor = db.query(TBNAME, TB_COLUMNS, PUSH_ID + "=?", new String[]{id + ""}, null, null, null);
    	if(cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
    		data = new OGSdkPushData();
    		int push_type = cursor.getInt(cursor.getColumnIndex(PUSH_TYPE));
    		int push_hour = cursor.getInt(cursor.getColumnIndex(PUSH_HOUR));
    		int push_minute = cursor.getInt(cursor.getColumnIndex(PUSH_MINUTE));
    		String push_start = cursor.getString(cursor.getColumnIndex(PUSH_START));
    		String push_interval = cursor.getString(cursor.getColumnIndex(PUSH_INTERVAL));
    		int push_icon = cursor.getInt(cursor.getColumnIndex(PUSH_ICON));
    		String push_ticker = cursor.getString(cursor.getColumnIndex(PUSH_TICKER));
    		String push_title = cursor.getString(cursor.getColumnIndex(PUSH_TITLE));
    		String push_msg = cursor.getString(cursor.getColumnIndex(PUSH_MSG));
    		String act_path = cursor.getString(cursor.getColumnIndex(PUSH_ACT_PATH));
    		String act_extra = cursor.getString(cursor.getColumnIndex(PUSH_ACT_EXTRA));

    		data.setId(id);
            data.setType(push_type);
            data.setHour(push_hour);
            data.setMinute(push_minute);
    		// When MKUtils.isEmpty reports the text empty, the field keeps its default 0.
    		// Otherwise Long.valueOf parses it, so stored "600000" becomes 600000L.
    		if(!MKUtils.isEmpty(push_start)) {
    			data.setStartAfter(Long.valueOf(push_start));
    		}
    		if(!MKUtils.isEmpty(push_interval)) {
    			data.setInterval(Long.valueOf(push_interval));
    		}
    		data.setIcon(push_icon);
    		data.setTicker(push_ticker);
    		data.setTitle(push_title);
    		data.setMsg(push_msg);
    		data.setActPath(act_path);
    		// Both actExtra and fromto take the act-extra column, matching insert, which stores
    		// fromto there.
    		data.setActExtra(act_extra);
            data.setFromto(act_extra);
    	}
    	if(cursor != null) {
    		cursor.close();
    	}
    	mDBManager.closeDatabase();
    	return data;
    }

    /**
     * Overwrites every stored column of the row whose _id equals data.getId(). Returns the number
     * of rows changed, which is 0 when no row has that id.
     */
    public int update(OGSdkPushData data) {
    	SQLiteDatabase db = mDBManager.getReadableDatabase();
    	ContentValues values = new ContentValues();
        values.put(PUSH_TYPE, data.getType());
        values.put(PUSH_HOUR, data.getHour());
        values.put(PUSH_MINUTE, data.getMinute());
        values.put(PUSH_START, data.getStartAfter() + "");
        values.put(PUSH_INTERVAL, data.getInterval() + "");
        values.put(PUSH_ICON, data.getIcon());
        values.put(PUSH_TICKER, data.getTicker());
        values.put(PUSH_TITLE, data.getTitle());
        values.put(PUSH_MSG, data.getMsg());
        values.put(PUSH_ACT_PATH, data.getActPath());
        values.put(PUSH_ACT_EXTRA, data.getFromto());
        int result = db.update(TBNAME, values, PUSH_ID + "=?", new String[]{data.getId() + ""});
        mDBManager.closeDatabase();
        return result;
    }

    /**
     * Returns the number of rows removed: 1 when the id exists and 0 otherwise, since _id is the
     * primary key.
     */
    public int delete(int id) {
    	SQLiteDatabase db = mDBManager.getReadableDatabase();
    	int result = db.delete(TBNAME, PUSH_ID + "=?", new String[]{id + ""});
        mDBManager.closeDatabase();
        return result;
    }

    public void deleteAll(List<OGSdkPushData> datas) {
    	SQLiteDatabase db = mDBManager.getReadableDatabase();
    	// All deletes run in one transaction and are committed together by
    	// setTransactionSuccessful; an exception is printed, not rethrown.
    	try {
    		db.beginTransaction();
    		// Rows are matched only by getId(), so objects read back from this table, which carry
    		// their _id, delete their own rows. An id with no row removes nothing.
    		for(OGSdkPushData data : datas) {
	    		db.delete(TBNAME, PUSH_ID + "=?", new String[]{data.getId() + ""});
    		}
    		db.setTransactionSuccessful();
    		db.endTransaction();
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
        mDBManager.closeDatabase();
        Log.v(LOG_TAG, "database deleteAll");
    }
        
    /**
     * Returns every row as a list, or null, not an empty list, when the table has no rows.
     */
    public List<OGSdkPushData> queryAll() {
    	SQLiteDatabase db = mDBManager.getReadableDatabase();
    	Cursor cursor = db.query(TBNAME, TB_COLUMNS, null, null, null, null, null);
    	List<OGSdkPushData> list = null;
    	if(cursor != null && cursor.getCount() > 0) {
    		list = new ArrayList<OGSdkPushData>();
    		// The cursor starts before the first row, so moveToNext visits every row exactly once.
    		while(cursor.moveToNext()) {
    			OGSdkPushData data = new OGSdkPushData();
    			// Here each object's id comes from the _id column, unlike query(), which takes it
    			// from its argument.
    			int id = cursor.getInt(cursor.getColumnIndex(PUSH_ID));
                int push_type = cursor.getInt(cursor.getColumnIndex(PUSH_TYPE));
                int push_hour = cursor.getInt(cursor.getColumnIndex(PUSH_HOUR));
                int push_minute = cursor.getInt(cursor.getColumnIndex(PUSH_MINUTE));
                String push_start = cursor.getString(cursor.getColumnIndex(PUSH_START));
                String push_interval = cursor.getString(cursor.getColumnIndex(PUSH_INTERVAL));
				int push_icon = cursor.getInt(cursor.getColumnIndex(PUSH_ICON));
				String push_ticker = cursor.getString(cursor.getColumnIndex(PUSH_TICKER));
				String push_title = cursor.getString(cursor.getColumnIndex(PUSH_TITLE));
				String push_msg = cursor.getString(cursor.getColumnIndex(PUSH_MSG));
				String act_path = cursor.getString(cursor.getColumnIndex(PUSH_ACT_PATH));
				String act_extra = cursor.getString(cursor.getColumnIndex(PUSH_ACT_EXTRA));

				data.setId(id);
                data.setType(push_type);
                data.setHour(push_hour);
                data.setMinute(push_minute);
                if(!MKUtils.isEmpty(push_start)) {
                	data.setStartAfter(Long.valueOf(push_start));
                }
                if(!MKUtils.isEmpty(push_interval)) {
                	data.setInterval(Long.valueOf(push_interval));
                }
                data.setIcon(push_icon);
                data.setTicker(push_ticker);
        		data.setTitle(push_title);
        		data.setMsg(push_msg);
        		data.setActPath(act_path);
        		data.setActExtra(act_extra);
                data.setFromto(act_extra);

                list.add(data);
    		}
    	}
    	if(cursor != null) {
    		cursor.close();
    	}
    	mDBManager.closeDatabase();
    	return list;
    }
    
}
