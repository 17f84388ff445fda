/*
 * Holds one user_info row: a customer order with contact, location and status text fields. ID
 * stays -1 unless it is filled from a database row, and every other field is a string that may be
 * null.
 */
package com.xj.sqlite;

public class UserSqlType {
	/**自增ID*/
	public int ID = -1;

	/**订单号*/
	public String tradenum;
	
	/**客户名称*/
	public String name;
	
	/**客户电话*/
	public String phone;
	
	/**用户纬度*/
	public String lat;
	
	/**用户经度*/
	public String lng;
	
	/**用户地址*/
	public String address;
	
	/**订单状态*/
	public String state;
	
	/**订单模式*/
	public String ordermodel;
	
	/**组员位数*/
	public String sum;
	
	/**司机账号-事务状态*/
	public String userAccount;
	/**余额*/
	public String balance;
	/**当前状态*/
	public String nowState;
	
	

	/**
	 * 获取到实体对象中所有的属性值，转化为字符串输出，主要为了查看数据是否正确。
	 */
	@Override
	public String toString() {
		// Each field is added after its label and a separator, so a field that was never set
		// prints as null and an unread ID prints as -1.
		String result = "";
		result += "ID："+ID+"，";
		result += "订单号："+tradenum+"，";
		result += "客户名称："+name+"，";
		result += "客户电话："+phone+"， ";
		result += "lat："+lat+"， ";
		result += "lng："+lng+"， ";
		result += "地址："+address+"，";
		result += "订单状态："+state+"，";
		result += "订单模式："+ordermodel+"， ";
		result += "组员位数："+sum+"，";
		result += "预留字段："+userAccount+"，";
		result += "预留字段："+balance+"， ";
		result += "预留字段："+nowState+"， ";
		
		return result;
	}
}
