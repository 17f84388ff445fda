/*
 * Holds the same three fields and toString as OrderqlType; ID defaults to -1 and toString labels
 * each value.
 */
package com.xj.sqlite;

public class myOrder {
	/**自增ID*/
	public int ID = -1;

	/**单号*/
	public String carnum;
	
	/**类型*/
	public String cartype;
	
	
	
	/**
	 * 获取到实体对象中所有的属性值，转化为字符串输出，主要为了查看数据是否正确。
	 */
	@Override
	public String toString() {
		String result = "";
		result += "ID："+ID+"，";
		result += "状态："+carnum+"，";
		result += "类型："+cartype+"，";
		
		return result;
	}
}
