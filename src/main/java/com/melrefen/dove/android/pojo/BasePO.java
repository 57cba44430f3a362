/*
 * Abstract base for serializable data objects. It gives them a reflective toString, plus helpers
 * for reading columns from a database Cursor and values from Gson trees. For each field declared
 * by the concrete class, toString uses getMethod to find a matching get, is or has accessor and
 * prints one "name = value" line.
 */
package com.melrefen.dove.android.pojo;

import android.database.Cursor;

import com.google.gson.JsonElement;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

@SuppressWarnings("serial")
public abstract class BasePO implements Serializable{

	/**
	 * Only fields and methods declared on the runtime class itself are seen, not inherited ones.
	 * For the field msgUUID the suffix is MsgUUID, so getMsgUUID is called. Fields with no
	 * matching accessor are left out, and an accessor that throws prints null.
	 */
	@Override
	public String toString(){
		StringBuffer sb=new StringBuffer();
		Object value;
		Class<?> class_=getClass();
		Field[] fields=class_.getDeclaredFields();
		Method method;
		if(fields!=null){
			for(Field f:fields){
				String fieldName=f.getName();
				String methodNameSufix=new StringBuilder(String.valueOf(fieldName.charAt(0)).toUpperCase()).append(fieldName.substring(1)).toString();
				method=getMethod(class_, methodNameSufix);
				if(method!=null){
					value=null;
					try {
						value=method.invoke(this);
					} catch (Exception e) {
					}
					sb.append(new StringBuilder(f.getName()).append(" = ").append(value).append("\n").toString());
				}
			}
		}
		return sb.toString();
	}
	
	/**
	 * 根据类对象和方法名找到方法
	 * @param class_
	 * @param methodNameSufix
	 * @return
	 */
	private Method getMethod(Class<?> class_,String methodNameSufix){
		// Tries get, then is, then has, and stops at the first one that exists. Returns null when
		// none is found.
		Method method=null;
		try {
			//get
			method=class_.getDeclaredMethod("get"+methodNameSufix);
		} catch (Exception e) {
			try {
				//is
				method=class_.getDeclaredMethod("is"+methodNameSufix);
			} catch (Exception e2) {
				//has
				try {
					method=class_.getDeclaredMethod("has"+methodNameSufix);
				} catch (Exception e3) {
				}
			}
		}
		return method;
	}
	
	/**
	 * 根据数据库列名返回列值
	 * @param cursor
	 * @param columnName
	 * @return
	 */
	protected String getStringByColumnName(Cursor cursor, String columnName){
		// The cursor must be positioned on a row, and the named column must be part of the result.
		return cursor.getString(cursor.getColumnIndex(columnName));
	}
	
	/**
	 * 根据数据库列名返回列值
	 * @param cursor
	 * @param columnName
	 * @return
	 */
	protected int getIntByColumnName(Cursor cursor, String columnName){
		return cursor.getInt(cursor.getColumnIndex(columnName));
	}
	
	/**
	 * 根据查询下来的Json对象和参数，返回指定参数名称的值.<br>
	 * @param jsonElement 查询下来的JsonElement对象.
	 * @param jsonResultName 参数名称.
	 * @return String
	 * */
	public static String getStringFromJson(JsonElement jsonElement,String jsonResultName){
		// A primitive comes back in its string form and a nested object as its JSON text. A
		// missing key, JSON null, an array or a non-object input gives null.
		String result=null;
		if(jsonElement!=null&&jsonResultName!=null&&jsonElement.isJsonObject()){
			JsonElement tmpJsonElement=jsonElement.getAsJsonObject().get(jsonResultName);
			if(tmpJsonElement!=null){
				if(tmpJsonElement.isJsonPrimitive()){
					result=tmpJsonElement.getAsJsonPrimitive().getAsString();
				}else if(tmpJsonElement.isJsonObject()){
					result=tmpJsonElement.toString();
				}
			}
		}
		return result;
	}
	
	/**
	 * 根据查询下来的Json对象和参数，返回指定参数名称的值.<br>
	 * @param jsonElement 查询下来的JsonElement对象.
	 * @param jsonResultName 参数名称.
	 * @return Integer
	 * */
	public static Integer getIntFromJson(JsonElement jsonElement,String jsonResultName){
		// Returns null unless the key holds a primitive. A primitive that does not parse as an int
		// makes Gson throw.
		Integer result=null;
		if(jsonElement!=null&&jsonResultName!=null&&jsonElement.isJsonObject()){
			JsonElement tmpJsonElement=jsonElement.getAsJsonObject().get(jsonResultName);
			if(tmpJsonElement!=null&&tmpJsonElement.isJsonPrimitive()){
				result=tmpJsonElement.getAsJsonPrimitive().getAsInt();
			}
		}
		return result;
	}
	
}
