/*
 * Stores car records in the carmanger_info table of a local SQLite file, each with an
 * autoincrement _id plus text carnum and cartype, and turns query results into OrderqlType arrays.
 * The constructor opens the database through the nested SQLiteOpenHelper, which creates the table
 * on first use. Every public method then works on the shared db handle, so after close() the
 * caller must call open() before using the helper again. Queries return null rather than an empty
 * array when nothing matches, and add_user relies on that null to decide whether to insert.
 */
package com.xj.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

public class CarManger_SqlHelper {
	private static final String DB_NAME = "carmanger.db";
	private static final String DB_TABLE = "carmanger_info";
	/**
	 * Raising this number makes onUpgrade drop and recreate the table, so every stored row is
	 * lost.
	 */
	private static final int DB_VERSION = 1;
	private SQLiteDatabase db;
	private final Context context;
	private DBOpenHelper dbOpenHelper;
	//数据库新建的字段
	public static final String KEY_ID = "_id";
	public static final String KEY_carnum = "carnum";
	public static final String KEY_cartype = "cartype";
	
	public CarManger_SqlHelper(Context _context) {
		this.context = _context;
		dbOpenHelper = new DBOpenHelper(this.context, DB_NAME, null, DB_VERSION);
		try {
			// If a writable handle cannot be obtained, fall back to a read-only one so queries can
			// still run.
			db = dbOpenHelper.getWritableDatabase();
		} catch (SQLiteException ex) {
			db = dbOpenHelper.getReadableDatabase();
		}
	}
	
	public void close() {
		if (db != null) {
			db.close();
			// Nulled so close() can be called twice; every other method uses db directly, so
			// open() must come before any further call.
			db = null;
		}
	}
	
	public void open() throws SQLiteException {
		// Builds a new open helper and gets the handle the same way as the constructor, with the
		// same read-only fallback.
		dbOpenHelper = new DBOpenHelper(context, DB_NAME, null, DB_VERSION);
		try {
			db = dbOpenHelper.getWritableDatabase();
		} catch (SQLiteException ex) {
			db = dbOpenHelper.getReadableDatabase();
		}
	}
	/**
	 * long参数返回要插入行的ID号 添加新行，以一个独特的行ID号
	 * 
	 * @param orderSqlType
	 *            实体对象
	 * @return 一个标识码的数据。如果一个错误发生，，其值是- 1
	 */
	public long insert(OrderqlType orderSqlType) {
		// _id is not put, so SQLite assigns it; both columns are NOT NULL, so a null carnum or
		// cartype makes the insert return -1.
		ContentValues newValues = new ContentValues();
		// 插入的数据形式的名称值组
		newValues.put(KEY_carnum, orderSqlType.carnum);
		newValues.put(KEY_cartype, orderSqlType.cartype);
		//把一个新行插入表中
		return db.insert(DB_TABLE, null, newValues);
	}
	// 按carnum检索记录
	public OrderqlType[] querySBByID_(String type){
		Cursor cursor = null;
		try{
			// Matches on carnum, while querySBByID matches on cartype; the value is bound as a
			// parameter, not spliced into the SQL.
			cursor = db.rawQuery("select * from "+DB_TABLE+" where carnum = ? ",new String[]{type});
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			
		}
		return ConvertToZjType(cursor);
	}
	

	/**
	 * 实体对象转换
	 * 
	 * @param cursor
	 *            查询到的数据
	 * @return 转换后的数据
	 */
	private OrderqlType[] ConvertToZjType(Cursor cursor)
			throws NullPointerException {
		OrderqlType[] orderType = null;
		// 返回在结果集中的行数
		int resultcarnum = cursor.getCount();
		// With zero rows, or a cursor that cannot move to its first row, the result is null
		// instead of an empty array; add_user and queryAll test for that null.
		if (resultcarnum == 0 || !cursor.moveToFirst()) {
			orderType = null;
		} else {
			// For a cursor of 3 rows the array has length 3, and element i is row i, so the array
			// keeps the cursor's row order.
			orderType = new OrderqlType[resultcarnum];
			for (int i = 0; i < resultcarnum; i++) {
				// Column 0 is read as ID, which holds because both select * and queryAllData put
				// _id first; the other two columns are found by name.
				orderType[i] = new OrderqlType();
				// getInt(0) 获取第0列的值,第一列从0开始
				orderType[i].ID = cursor.getInt(0);
				orderType[i].carnum = cursor.getString(cursor
						.getColumnIndex(KEY_carnum));
				orderType[i].cartype = cursor.getString(cursor
						.getColumnIndex(KEY_cartype));
				cursor.moveToNext();
			}
		}
		// The cursor is closed on every path that reaches here, so callers must not use it
		// afterwards.
		cursor.close();
		return orderType;
	}

	/**
	 * 删除表中的全部数据
	 * 
	 * return 删除的行数
	 */
	public long deleteAllData() {
		// A null where clause deletes every row; the return is how many were removed, 0 for an
		// empty table.
		return db.delete(DB_TABLE, null, null);
	}
	/** 
	 * 把carnum和cartype都匹配的记录改为新的carnum和cartype
	 * @param number: 原carnum
	 * @param status: 原cartype
	 * @param type: 新carnum
	 * @param value: 新cartype
	 */  
	public void TH_updateStatus(String number, String status, String type, String value){  
		// Example: TH_updateStatus("A1", "van", "B2", "truck") changes rows that have carnum A1
		// and cartype van to carnum B2 and cartype truck; rows matching only one of the two stay
		// as they are.
		db.execSQL("update "+DB_TABLE+" set carnum = ? , cartype = ? where carnum = ?  and  cartype = ?  ",  
				new String[]{type, value, number, status});  
	}
	/** 
	 * 按cartype更新carnum
	 * @param number: 新carnum
	 * @param typ: cartype
	 */  
	public void updateStatus(String number,String typ){  
		// Every row with this cartype gets the new carnum, so if several rows share it, all of
		// them change.
		db.execSQL("update "+DB_TABLE+" set carnum = ?  where cartype = ? ",  
				new String[]{number,typ});  
		System.out.println("已经跟新这条数据");
	} 
	/** 
	 * 按cartype删除记录
	 * @param type: cartype
	 */  
	public void delete(String type){  
		db.execSQL("delete from "+DB_TABLE+"  where cartype = ? ",  
				new String[]{type});  
	} 
	// 按cartype检索记录
	public OrderqlType[] querySBByID(String type){
		Cursor cursor = null;
		try{
			cursor = db.rawQuery("select * from "+DB_TABLE+" where cartype = ?  ",new String[]{type});
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			
		}
		return ConvertToZjType(cursor);
	}
	
	//添加记录，cartype已存在时不添加
		public void add_user(String number,String numbers){

			OrderqlType people = new OrderqlType();
			people.carnum =number;
			people.cartype = numbers;
			// Duplicates are judged by cartype alone: with ("A1", "van") stored, ("B2", "van") is
			// not inserted, while ("A1", "truck") is.
			OrderqlType[] existing = querySBByID(numbers);
			System.out.println("添加sssssss误！");
			if(existing == null){

				long rowId = insert(people);// 返回新行ID，失败为-1
				if(rowId == -1){
					System.out.println("添加过程错误！");
				}
				else{
					System.out.println("成功添加数据，ID：" + numbers);
				}
			}
			else{
				System.out.println("已经存在这条数据");
			}
		}
	
	
	/**
	 * 检索所有数据
	 */
	public OrderqlType[] queryAllData() {
		// The column list starts with _id, which keeps the getInt(0) read in ConvertToZjType
		// correct.
		Cursor results = db.query(DB_TABLE, new String[] { KEY_ID,
				KEY_carnum, KEY_cartype, }, null, null, null, null, null);
		return ConvertToZjType(results);
	}
	
	
	
		// 查询所有数据
		public OrderqlType[] queryAll() {
			
			OrderqlType[] peoples = queryAllData();
			if(peoples == null){
				System.out.println("状态－－数据库中没有数据");
			}
			
			return peoples;
		}
	// 数据库创建与升级
	private static class DBOpenHelper extends SQLiteOpenHelper {
		public DBOpenHelper(Context context, String name,
				SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		private static final String DB_CREATE = "create table " + DB_TABLE
				+ " (" + KEY_ID + " integer primary key autoincrement, "
				+ KEY_carnum + " text not null, " + KEY_cartype
				+ " text not null );";

		@Override
		public void onCreate(SQLiteDatabase _db) {
			_db.execSQL(DB_CREATE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase _db, int _oldVersion,
				int _newVersion) {
			// The table is dropped whatever the old and new versions are, so an upgrade erases all
			// data before onCreate rebuilds the table.
			_db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE);
			onCreate(_db);
		}
	}
	
}
