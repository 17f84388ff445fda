/*
 * Sorts incoming message strings by two-character codes at fixed positions, and reads or updates
 * order and car records through the SQLite helpers. check turns a message into a short result
 * token, or "" when it matches nothing. The other methods create a new helper on each call and
 * pass their arguments straight to its query or update.
 */
package com.tools;

import android.content.Context;
import android.database.sqlite.SQLiteCantOpenDatabaseException;

import com.xj.sqlite.CarManger_SqlHelper;
import com.xj.sqlite.OrderqlType;
import com.xj.sqlite.UserSqlType;
import com.xj.sqlite.User_SqlHelper;

public class CheckMeassageUtills {
    /**
     * Reads the first two characters as the type and the next two as the function; some functions
     * also read a tag from index 4 on. For several codes the last two characters decide between
     * two tokens. A null message, one shorter than 6 characters, or one with unmatched codes
     * returns "".
     */
    public static String check(String msg,String jobnum){
    	String reback="";
    	if(msg!=null){
    		if(msg.length()>=6){
	    		String type=msg.substring(0, 2);
	    		// Type "00" gives the token "00" whatever follows.
	    		if("00".equals(type)){
	    			reback="00";
	    		}
	    		if("02".equals(type)){
	    			String fun=msg.substring(2,4);
	    			if("00".equals(fun)){
	    				reback="uptogps";
	    			}
	    			if("03".equals(fun)){
	    				// Example: for "020301xx01" the function is "03" and the tag "01", and the
	    				// message ends in "01", so the result is "sxcg"; any other ending gives
	    				// "sxsb".
	    				String tag=msg.substring(4,6);
	    				if("01".equals(tag)){
	    					if("01".equals(msg.substring(msg.length()-2, msg.length()))){
	    						reback="sxcg";
	    					}else{
	    						reback="sxsb";
	    					}
	    				}else if("02".equals(tag)){
	    					if("01".equals(msg.substring(msg.length()-2, msg.length()))){
	    						reback="xxcg";
	    					}else{
	    						reback="xxsb";
	    					}
	    				}
	    			}
	    			if("05".equals(fun)){
	    				// This tag spans indexes 4 to 8, so a message with function "05" needs at
	    				// least 8 characters; a 6- or 7-character one throws
	    				// StringIndexOutOfBoundsException.
	    				String tag=msg.substring(4,8);
	    				
	    				if("0201".equals(tag)){
	    					reback="qxdd";
	    				}else{
	    					if("0101".equals(msg.substring(4,8))){
	    						reback="onlinekqxddok";
		    				}
		    				if("0102".equals(msg.substring(4,8))){
		    					reback="offlonekqxddok";
		    				}
		    				if("0103".equals(msg.substring(4,8))){
		    					reback="kqxddno";
		    				}
	    				}
	    				// Checked after the if/else above. Tags 0301 and 0302 pass through that
	    				// block unmatched and are resolved only here.
	    				if("0301".equals(tag)){
	    					reback="bdcg";
	    				}else if("0302".equals(tag)){
	    					reback="bdsb";
	    				}
	    			}
	    			if("06".equals(fun)){
	    				String tag=msg.substring(4,6);
	    				if("01".equals(tag)){
	    					reback="drms";
	    				}else if("02".equals(tag)){
	    					reback="zzms";
	    				}else if("03".equals(tag)){
	    					reback="zyms";
	    				}else if("04".equals(tag)){
	    					reback="qdms";
	    				}
	    			}
	    			if("07".equals(fun)){
	    				String tag=msg.substring(4,6);
	    				if("01".equals(tag)){
	    					reback="jdcg";
	    				}else if("02".equals(tag)){
	    					reback="jdsb";
	    				}
	    			}
	    			// Tag "01" splits on the last two characters; any other tag gives "nbzx".
	    			if("08".equals(fun)){
	    				String tag=msg.substring(4,6);
	    				if("01".equals(tag)){
	    					if("01".equals(msg.substring(msg.length()-2, msg.length()))){
	    						reback="kxzt";
	    					}else{
	    						reback="mlzt";
	    					}
	    				}else{
	    					reback="nbzx";
	    				}
	    			}
	    			// Function "09" gives its token without reading a tag.
	    			if("09".equals(fun)){
	    				reback="wxzfcg";
	    			}
	    			if("12".equals(fun)){
	    				String tag=msg.substring(4,6);
	    				if("01".equals(tag)){
	    					reback="zfqqok";
	    				}else if("02".equals(tag)){
	    					reback="zfqqno";
	    				}
	    			}
	    			if("13".equals(fun)){
	    				String tag=msg.substring(4,6);
	    				if("01".equals(tag)){
	    					reback="todayorder";
	    				}else if("02".equals(tag)){
	    					reback="propety";
	    				}else if("03".equals(tag)){
	    					reback="grxxupdate";
	    				}
	    			}
	    			if("15".equals(fun)){
	    				String tag=msg.substring(4,6);
	    				if("05".equals(tag)){
	    					reback="wxczok";
	    				}
	    			}
	    		}
    		}
    	}
		return reback;
    }
    /**
     * Looks up rows by index. The loop runs from the last row down to row 0, so the value left at
     * the end is rows[0].carnum. If the database cannot be opened, the result is "".
     */
    public static String sql_str(Context context,String index){
    	String sql_reback="";
    	try{
    	    CarManger_SqlHelper CarM_SqlHelper = new CarManger_SqlHelper(context);
    	    OrderqlType[] rows =CarM_SqlHelper.querySBByID(index);
    	    if(rows!=null){
    	    	 for (int i = (rows.length - 1);i>=0&&i<rows.length ; i--) {
    	    		 sql_reback=rows[i].carnum.toString();
    	    	 }
    	    }
    	}catch(SQLiteCantOpenDatabaseException e){
    		
    	}
    	return sql_reback;
    }
    /**
     * Passes state and tradenum straight to the helper; no result is returned.
     */
    public static void updateOrderState(Context context,String state,String tradenum){
    	User_SqlHelper helper = new User_SqlHelper(context);    	 
    	helper.updateStatus(state,tradenum);
    }
    /**
     * key names the column, and the first row's value is returned. "vip" reads the name field. An
     * unknown key or no rows gives "".
     */
    public static String order_str(Context context,String key){
    	String sql_reback="";
    	User_SqlHelper helper = new User_SqlHelper(context);    	 
    	UserSqlType[] rows =helper.queryAll();
    	if(rows!=null){
    		// key is compared on every row, and the same branch is taken each time, so only the
    		// final pass, on row 0, sets the returned value.
    		for (int i = (rows.length - 1);i>=0&&i<rows.length ; i--) {
    			if("tradenum".equals(key)){
    				sql_reback=rows[i].tradenum.toString();
    			}else if("phone".equals(key)){
    				sql_reback=rows[i].phone.toString();
    			}else if("lat".equals(key)){
    				sql_reback=rows[i].lat.toString();
    			}else if("lng".equals(key)){
    				sql_reback=rows[i].lng.toString();
    			}else if("address".equals(key)){
    				sql_reback=rows[i].address.toString();
    			}else if("state".equals(key)){
    				sql_reback=rows[i].state.toString();
    			}else if("ordermodel".equals(key)){
    				sql_reback=rows[i].ordermodel.toString();
    			}else if("vip".equals(key)){
    				sql_reback=rows[i].name.toString();
    			}else if("sum".equals(key)){
    				sql_reback=rows[i].sum.toString();
    			}
    		}
    	}else{
    		sql_reback="";
    	}
    	return sql_reback;
    }
}
