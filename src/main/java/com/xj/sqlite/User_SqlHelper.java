/*
 * Keeps customer order records in the user_info table of a separate user.db SQLite file, with
 * twelve NOT NULL text columns plus an autoincrement _id, and maps rows to UserSqlType arrays. It
 * works the same way as the car helper: the constructor or open() gets the shared db handle,
 * insert and updateOneData copy every UserSqlType field into ContentValues, and all queries pass
 * their cursor to ConvertToZjType, which returns null when no row matches. add_user checks the
 * tradenum and phone pair before inserting, and the other methods select, update or delete by
 * phone, tradenum or _id.
 */
package com.xj.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

public class User_SqlHelper {
	private static final String DB_NAME = "user.db";
	private static final String DB_TABLE = "user_info";
	/**
	 * Raising this number runs onUpgrade, which drops user_info and loses every stored row.
	 */
	private static final int DB_VERSION = 1;
	private SQLiteDatabase db;
	private final Context context;
	private DBOpenHelper dbOpenHelper;
	//数据库新建的字段
	public static final String KEY_ID = "_id";
	public static final String KEY_tradenum = "tradenum";
	public static final String KEY_name = "name";
	public static final String KEY_phone = "phone";
	public static final String KEY_lat = "lat";
	public static final String KEY_lng = "lng";
	public static final String KEY_address = "address";
	public static final String KEY_state = "state";
	public static final String KEY_ordermodel = "ordermodel";
	public static final String KEY_sum = "sum";
	public static final String KEY_userAccount = "userAccount";
	public static final String KEY_balance = "balance";
	public static final String KEY_nowState = "nowState";
	
	
	
	public User_SqlHelper(Context _context) {
		this.context = _context;
		dbOpenHelper = new DBOpenHelper(this.context, DB_NAME, null, DB_VERSION);
		try {
			// Falls back to a read-only handle when a writable one cannot be opened, so queries
			// can still run.
			db = dbOpenHelper.getWritableDatabase();
		} catch (SQLiteException ex) {
			db = dbOpenHelper.getReadableDatabase();
		}
	}
	
	public void close() {
		if (db != null) {
			db.close();
			// After this every method that touches db needs open() first.
			db = null;
		}
	}
	
	/**
	 * Same steps as the constructor, with a new open helper each time.
	 */
	public void open() throws SQLiteException {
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
	 * @param userSqlType
	 *            实体对象
	 * @return 一个标识码的数据。如果一个错误发生，，其值是- 1
	 */
	public long insert(UserSqlType userSqlType) {
		// _id is left out so SQLite assigns it; the return is the new row id, or -1 if the insert
		// fails.
		ContentValues newValues = new ContentValues();
		// 插入的数据形式的名称值组
		newValues.put(KEY_tradenum, userSqlType.tradenum);
		newValues.put(KEY_name, userSqlType.name);
		newValues.put(KEY_phone, userSqlType.phone);
		newValues.put(KEY_lat, userSqlType.lat);
		newValues.put(KEY_lng, userSqlType.lng);
		newValues.put(KEY_address, userSqlType.address);
		newValues.put(KEY_state, userSqlType.state);
		newValues.put(KEY_ordermodel, userSqlType.ordermodel);
		newValues.put(KEY_sum, userSqlType.sum);
		newValues.put(KEY_userAccount, userSqlType.userAccount);
		newValues.put(KEY_balance, userSqlType.balance);
		newValues.put(KEY_nowState, userSqlType.nowState);
		//把一个新行插入表中
		return db.insert(DB_TABLE, null, newValues);
	}
	// 按电话检索记录
	public UserSqlType[] querySBByID(String type){
		Cursor cursor = null;
		try{
			// Matches by phone alone; the two-argument overload also requires tradenum to match.
			cursor = db.rawQuery("select * from "+DB_TABLE+" where phone = ? ",new String[]{type});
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
	private UserSqlType[] ConvertToZjType(Cursor cursor) {
		UserSqlType[] userType = null;
		// 返回在结果集中的行数
		int resultexp = cursor.getCount();
		// No matching row gives null, not an empty array, which add_user and queryAll both test
		// for.
		if (resultexp == 0 || !cursor.moveToFirst()) {
			userType = null;
		} else {
			userType = new UserSqlType[resultexp];
			for (int i = 0; i < resultexp; i++) {
				// getInt(0) is the _id because select * and queryAllData both put _id first; every
				// other column is found by name, so its position does not matter.
				userType[i] = new UserSqlType();
				// getInt(0) 获取第0列的值,第一列从0开始
				userType[i].ID = cursor.getInt(0);
				//订单号
				userType[i].tradenum = cursor.getString(cursor.getColumnIndex(KEY_tradenum));
				//客户名
				userType[i].name = cursor.getString(cursor.getColumnIndex(KEY_name));
				//客户电话
				userType[i].phone = cursor.getString(cursor.getColumnIndex(KEY_phone));
				//lat
				userType[i].lat = cursor.getString(cursor.getColumnIndex(KEY_lat));
				//lng 
				userType[i].lng = cursor.getString(cursor.getColumnIndex(KEY_lng));
				
				userType[i].address = cursor.getString(cursor.getColumnIndex(KEY_address));
				//订单状态
				userType[i].state = cursor.getString(cursor.getColumnIndex(KEY_state));

				//订单mode
				userType[i].ordermodel = cursor.getString(cursor.getColumnIndex(KEY_ordermodel));
				
				//组员位数
				userType[i].sum = cursor.getString(cursor.getColumnIndex(KEY_sum));
				//司机账号
				userType[i].userAccount = cursor.getString(cursor.getColumnIndex(KEY_userAccount));
				//余额
				userType[i].balance = cursor.getString(cursor.getColumnIndex(KEY_balance));
				//当前状态
				userType[i].nowState = cursor.getString(cursor.getColumnIndex(KEY_nowState));
			
				cursor.moveToNext();
			}
		}
		// Closed on every path that reaches here, so callers must not use the cursor afterwards.
		cursor.close();
		return userType;
	}

	/**
	 * 删除表中的全部数据
	 * 
	 * return 删除的行数
	 */
	public long deleteAllData() {
		// A null where clause removes every row and returns the number removed.
		return db.delete(DB_TABLE, null, null);
	}
	/**
	 * 根据ID删除表中的指定记录
	 * 
	 * @param id
	 *            指定ID
	 * @return 删除多少数据
	 */
	public long deleteOneData(long id) {
		// The long id is joined straight into the where clause, so id 7 gives "_id=7"; the result
		// is 0 when no row has that id.
		return db.delete(DB_TABLE, KEY_ID + "=" + id, null);
	}
	/**
	 * 根据ID更新数据
	 * 
	 * @param id
	 *            指定ID
	 * @param userSqlType
	 *            要写入的全部属性值
	 * @return 更新的行数
	 */
	public long updateOneData(long id, UserSqlType userSqlType) {
		// Every column is overwritten, so the caller must fill all twelve fields and not only the
		// changed ones, because each column is NOT NULL.
		ContentValues updateValues = new ContentValues();
		updateValues.put(KEY_tradenum, userSqlType.tradenum);
		updateValues.put(KEY_name, userSqlType.name);
		updateValues.put(KEY_phone, userSqlType.phone);
		updateValues.put(KEY_lat, userSqlType.lat);
		updateValues.put(KEY_lng, userSqlType.lng);
		updateValues.put(KEY_address, userSqlType.address);
		updateValues.put(KEY_state, userSqlType.state);
		updateValues.put(KEY_ordermodel, userSqlType.ordermodel);
		updateValues.put(KEY_sum, userSqlType.sum);
		updateValues.put(KEY_userAccount, userSqlType.userAccount);
		updateValues.put(KEY_balance, userSqlType.balance);
		updateValues.put(KEY_nowState, userSqlType.nowState);
		// Returns how many rows were updated, 0 when no row has this _id.
		return db.update(DB_TABLE, updateValues, KEY_ID + "=" + id, null);      
	}
	/** 
	 * 把tradenum和phone都匹配的记录改为新的tradenum和phone
	 * @param number: 原tradenum
	 * @param status: 原phone
	 * @param type: 新tradenum
	 * @param value: 新phone
	 */  
	public void TH_updateStatus(String number, String status, String type, String value){  
		// Example: TH_updateStatus("T1", "555", "T2", "666") moves rows with tradenum T1 and phone
		// 555 to tradenum T2 and phone 666; a row matching only one of the two is left alone.
		db.execSQL("update "+DB_TABLE+" set tradenum = ? , phone = ? where tradenum = ?  and  phone = ?  ",  
				new String[]{type, value, number, status});  
	}
	/** 
	 * 按订单号更新订单状态
	 * @param type: 新订单状态
	 * @param typee: 订单号
	 */ 
	public void updateStatus(String type,String typee){  
		// Example: updateStatus("done", "T100") sets state to done on every row whose tradenum is
		// T100; the other columns are untouched.
		db.execSQL("update "+DB_TABLE+" set state = ?  where tradenum = ? ",  
				new String[]{type,typee});  
	} 

	/** 
	 * 按tradenum删除记录
	 * @param type: tradenum
	 */  
	public void delete(String type){  
		// Removes every row with this tradenum, however many there are.
		db.execSQL("delete from "+DB_TABLE+"  where tradenum = ? ",  
				new String[]{type});  
	}
	// 按订单号和电话检索记录
	public UserSqlType[] querySBByID(String type,String typee){
		Cursor cursor = null;
		try{
			// Both tradenum and phone must match; this is the lookup add_user uses to spot
			// duplicates.
			cursor = db.rawQuery("select * from "+DB_TABLE+" where tradenum = ? and phone = ? ",new String[]{type,typee});
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			
		}
		return ConvertToZjType(cursor);
	}
	
	
	
	//添加记录，订单号和电话已存在时不添加
		public void add_user(String tradenum, String name, String phone, 
				String lat, String lng, String address, String state, 
				String ordermodel, String sum, String userAccount, String balance, String nowState){

			// No parameter may be null, or the insert returns -1.
			UserSqlType people = new UserSqlType();
			//订单号
			people.tradenum = tradenum;
			//客户名字
			people.name = name;
			//客户电话
			people.phone = phone;
			
			
			people.lat = lat;
			people.lng = lng;
			
			people.address = address;
			//订单状态
			people.state = state;

			//订单模式
			people.ordermodel = ordermodel;
			
			//组员位数
			people.sum = sum;
			
			//司机账号
			people.userAccount = userAccount;
			
			//余额啊
			people.balance = balance;
			
			people.nowState = nowState;
			// Duplicates are judged by the pair: with (T1, 555) stored, (T1, 666) is still
			// inserted, but a second (T1, 555) is not, whatever its other fields hold.
			UserSqlType[] existing = querySBByID(tradenum, phone);
			if(existing == null){

				long rowId = insert(people);// 返回新行ID，失败为-1
				if(rowId == -1){
					System.out.println("添加过程错误！");
				}
				else{
					// Unlike the car helper, this prints the _id of the new row.
					System.out.println("成功添加数据，ID：" + String.valueOf(rowId));
				}
			}
			else{
				System.out.println("已经存在这条数据");
			}
		}
	
	
	/**
	 * 检索所有数据
	 */
	public UserSqlType[] queryAllData() {
		// Listing _id first keeps ConvertToZjType's getInt(0) read correct.
		Cursor results = db.query(DB_TABLE, new String[] { KEY_ID,
				KEY_tradenum, KEY_name, KEY_phone, KEY_lat, KEY_lng, KEY_address, KEY_state, KEY_ordermodel,
				KEY_sum, KEY_userAccount, KEY_balance, KEY_nowState}, null, null, null, null, null);
		return ConvertToZjType(results);
	}
	
	
	
		// 查询所有数据
		public UserSqlType[] queryAll() {
			
			// Passes on the null that queryAllData gives for an empty table, so callers must check
			// for it.
			UserSqlType[] peoples = queryAllData();
			if(peoples == null){
				System.out.println("数据库中没有数据");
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
				+ KEY_tradenum + " text not null, " 
				+ KEY_name + " text not null, "
				+ KEY_phone + " text not null, "
				+ KEY_lat + " text not null, "
				+ KEY_lng + " text not null, "
				+ KEY_address + " text not null, "
				+ KEY_state + " text not null, "
				+ KEY_ordermodel + " text not null, "
				+ KEY_sum + " text not null, "
				+ KEY_userAccount+ " text not null, "
				+ KEY_balance+ " text not null, "
				+ KEY_nowState+ " text not null );";

		@Override
		public void onCreate(SQLiteDatabase _db) {
			_db.execSQL(DB_CREATE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase _db, int _oldVersion,
				int _newVersion) {
			// Drops the table whatever the version numbers are, then onCreate rebuilds it empty.
			_db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE);
			onCreate(_db);
		}
	}
	
}
