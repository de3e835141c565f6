/*
 * Static helpers used across the app: object-to-map and object-to-JSON conversion, two routines
 * that XOR text bytes with a rolling salt and return hex or Base64, time-range and decimal
 * formatting, a null-or-empty list test, and the caller's method name. None of them keeps state.
 */
package com.example.mark.inteligentsport.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.mark.inteligentsport.http.bean.A05b_Rec;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class JavaUtils {
	/**
	 * 将对象转换为HashMap键对
	 * @param obj
	 * @return
	 * @throws IllegalArgumentException
	 * @throws IllegalAccessException
	 */
	public static HashMap<String, Object> objToHash(Object obj) throws IllegalArgumentException, IllegalAccessException{
		HashMap<String, Object> hashMap = new HashMap<>();
		Class clazz = obj.getClass();
		List<Class> clazzs = new ArrayList<>();
		do{ 
			clazzs.add(clazz);
			clazz = clazz.getSuperclass();
		}while(!clazz.equals(Object.class));
		// Subclass fields are put first, so a same-named field in a superclass overwrites the
		// subclass value in the map. Static fields are included as well.
		for(Class iClazz:clazzs){
			Field[] fields = iClazz.getDeclaredFields();
			for (Field field : fields) {
				field.setAccessible(true);
				Object objVal = field.get(obj);
				hashMap.put(field.getName(), objVal);
			}
		}
		return hashMap;
	}
	
	/**
	 * 将对象转换为JsonObject类型
	 * @param obj
	 * @return
	 */
	public static JSONObject objToJsonObj(Object obj){
		return JSONObject.parseObject(JSON.toJSONString(obj));
	}
	
	/*
	 * 密码加密
	 * */
	public static String cryptPwd(String pin){
		String key = "";
		byte[] buf = pin.getBytes();		
		int salt_ptr=0;
		byte [] salt=new byte[key.length()];
		int salt_len=key.length();		
		System.arraycopy(key.getBytes(), 0, salt, 0, salt_len);
		if(salt_len>64)salt_len=64;		
		int len=buf.length;
		for(int i=0;len>0&&salt_len>0;i++,len--){
			// Each byte is XORed with the current salt byte and with salt[0] times the pointer.
			// That salt byte then adds its neighbour, wrapping to salt[0] at the end, and is kept
			// nonzero. The pointer then wraps at salt_len.
			buf[i]^=salt[salt_ptr]^(salt[0]&0xff)*salt_ptr;
			salt[salt_ptr]+=salt_ptr<salt_len-1?salt[salt_ptr+1]:salt[0];
			if(salt[salt_ptr]==0)salt[salt_ptr]++;
			if(++salt_ptr>=salt_len)salt_ptr=0;
		}		
		StringBuilder rc=new StringBuilder();
		for(int i=0,len1=buf.length;i<len1;i++){
			int ch=buf[i];
			// Signed bytes are moved into 0..255 and written as two uppercase hex digits, e.g. -1
			// becomes 255 and then "FF".
			if(ch<0)ch+=256;
			int k=ch>>4;
			rc.append((char)(k<10?(k|0x30):(65+k-10)));
			k=ch&0x0f;
			rc.append((char)(k<10?(k|0x30):(65+k-10)));
		}		
		return rc.toString();
	}
	/*
	 * 时间格式化
	 * */
	public static String getFormatTime(A05b_Rec.TmTbl tm){
		// Start and end times must each have at least four characters, e.g. "0830" and "1000" give
		// "08:30-10:00"; shorter strings throw StringIndexOutOfBoundsException.
		return tm.getF_STARTTIME().substring(0,2)+":"+ tm.getF_STARTTIME().subSequence(2, 4)+"-"+tm.getF_ENDTIME().subSequence(0,2)+":"+tm.getF_ENDTIME().subSequence(2, 4);
	}
	/*
	 * 浮点数四舍五入保留指定位数
	 * */
	public static double getFormatDouble( double in,int length){
		// valueOf works from the double's decimal text, so 2.675 with length 2 rounds half-up to
		// 2.68.
		return BigDecimal.valueOf(in).setScale(length,BigDecimal.ROUND_HALF_UP).doubleValue();
	}
	/**
	 * 和密码加密算法保持一致
	 * @param buf
	 * @param key
	 */
	private static void cryptit(byte[] buf, String key) {		
		int salt_ptr=0;
		byte [] salt=new byte[key.length()];
		int salt_len=key.length();		
		System.arraycopy(key.getBytes(), 0, salt, 0, salt_len);
		if(salt_len>64)salt_len=64;
		// Unlike cryptPwd, each salt byte is first lowered by 3, and the XOR loop below does not
		// check salt_len, so key must be non-empty. buf is changed in place.
		for(int i=0;i<salt_len;){
			salt[i++]-=3;
		}
		for(int i=0,len=buf.length;len>0;i++,len--){
			buf[i]^=salt[salt_ptr]^(salt[0]&0xff)*salt_ptr;
			salt[salt_ptr]+=salt_ptr<salt_len-1?salt[salt_ptr+1]:salt[0];
			if(salt[salt_ptr]==0)salt[salt_ptr]++;
			if(++salt_ptr>=salt_len)salt_ptr=0;
		}		
	}
	/**
	 * 数据加密算法
	 * @param data
	 * @param key
	 * @return
	 */
	public static String cryptData(String data,String key){
		byte[] buf;
		try {
			buf = data.getBytes("utf8");
		} catch (UnsupportedEncodingException e) {
			buf = data.getBytes();
		}
		cryptit(buf, key);
		return Base64.encode(buf);
	}
	/**
	 * 判断列表是否为空
	 * @param list
	 * @return
	 */
	public static Boolean isListEmpty(List list){
		Boolean status = false;
		if(list==null||list.isEmpty()){
			status = true;
		}
		return status;
	}
	/**
	 * 获取当前函数名
	 * @return
	 */
	public static String _FUNC_() {
		// Frame 0 is this method, so frame 1 is the method that called it.
		StackTraceElement traceElement = ((new Exception()).getStackTrace())[1];
		return traceElement.getMethodName();
	}
}
