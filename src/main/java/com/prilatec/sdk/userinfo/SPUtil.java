package com.prilatec.sdk.userinfo;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Thin wrapper over one private SharedPreferences file; every setter commits synchronously at
 * once.
 */
public class SPUtil {
	
	Context mContext;

	SharedPreferences sp;
	SharedPreferences.Editor editor;
	/*
	 * spUtil 기본 생성자
	 * */
	public SPUtil(Context context) {
		mContext = context;
		sp = mContext.getSharedPreferences("adopPref", Context.MODE_PRIVATE);
		editor = sp.edit();
	}
	
	/*
	 * spUtil 생성자
	 * 
	 * @param <String> key값을 정해준 preference명 매개변수
	 * */
	public SPUtil(Context context, String name) {
		mContext = context;
		sp = mContext.getSharedPreferences(name, Context.MODE_PRIVATE);
		editor = sp.edit();
	}
    
	/*
	 * int getData
	 * 데이터 호출
	 * @param <String> key값을 기반으로 한 Preference 명
	 * @param <int> 데이터값 세팅을 위한 매개변수
	 * */
    public int getData(String key, int defValue) {
    	return sp.getInt(key, defValue);
    }
    
    /*
     * float getData
     * 데이터 호출
     * @param <String> key값을 기반으로 한 Preference 명
     * @param <float> 데이터값 세팅을 위한 매개변수
     * */
    public float getData(String key, float defValue) {
    	return sp.getFloat(key, defValue);
    }
    
    /*
     * String getData
     * 데이터 호출
     * @param <String> key값을 기반으로 한 Preference 명
     * @param <String> 데이터값 세팅을 위한 매개변수
     * */
    public String getData(String key, String defValue) {
    	return sp.getString(key, defValue);
    }
    
    /*
     * Boolean getData
     * 데이터 호출
     * @param <String> key값을 기반으로 한 Preference 명
     * @param <boolean> 데이터값 세팅을 위한 매개변수
     * */
    public boolean getData(String key, boolean defValue) {
    	// Reading a key stored with another type throws ClassCastException instead of returning
    	// the default.
    	return sp.getBoolean(key, defValue);
    }
    
    /*
     * Long getData
     * 데이터 호출
     * @param <String> key값을 기반으로 한 Preference 명
     * @param <long> 데이터값 세팅을 위한 매개변수
     * */
    public long getData(String key, long defValue) {
    	return sp.getLong(key, defValue);
    }
    
    /*
     * Int setData
     * 데이터 세팅
     * @param <String> key값을 기반으로 한 Preference 명
     * @param <int> 데이터값 세팅을 위한 매개변수
     * */
    public void setData(String key, int value) {
    	editor.putInt(key, value);
    	// commit writes to disk on the calling thread and blocks until done, so heavy use on the
    	// main thread can stall it.
    	editor.commit();
    }
    
    
    /*
     * float setData
     * 데이터 세팅
     * @param <String> key값을 기반으로 한 Preference 명
     * @param <float> 데이터값 세팅을 위한 매개변수
     * */
    public void setData(String key, float value) {
    	editor.putFloat(key, value);
    	editor.commit();
    }
    
    /*
     * String setData
     * 데이터 세팅
     * @param <String> key값을 기반으로 한 Preference 명
     * @param <String> 데이터값 세팅을 위한 매개변수
     * */
    public void setData(String key, String value) {
    	editor.putString(key, value);
    	editor.commit();
    }
    
    /*
     * Boolean setData
     * 데이터 세팅
     * @param <String> key값을 기반으로 한 Preference 명
     * @param <boolean> 데이터값 세팅을 위한 매개변수
     * */
    public void setData(String key, boolean value) {
    	editor.putBoolean(key, value);
    	editor.commit();
    }
    
    /*
     * Long setData
     * 데이터 세팅
     * @param <String> key값을 기반으로 한 Preference 명
     * @param <long> 데이터값 세팅을 위한 매개변수
     * */
    public void setData(String key, long value) {
    	editor.putLong(key, value);
    	editor.commit();
    }
}
