/*
 * One eager, process-wide instance carries data between activities: a pending name and value to
 * save, the saved voice list, and the value of a file being deleted. The setters keep the arrays
 * and strings they are given, and the getters return those same references.
 */
package com.rennozo.voice.changer.duringcall;

import android.app.PendingIntent;

public class SingletonClass {

    private static final SingletonClass instance = new SingletonClass();
    String [] FileNames;
    int  [] FileValues;
    String store_file_name;
    int store_file_value;
    PendingIntent obj ;
    private int deleting_value = 0 ;
    private SingletonClass() { }

    public static SingletonClass getInstance() {
        return instance;
    }

    public void StoreData(String name , int value)
    {
        store_file_name = name ;
        store_file_value = value ;
    }
    public String getStoreFileName (){
        return store_file_name;
    }
    public int getStoreFileValue (){
        return store_file_value;
    }
    public void StoreVoiceList(String [] names , int [] values)
    {
        FileNames  = names ;
        FileValues = values ;
    }
    // Returning data
    public String [] getVoiceFileNames()
    {
        return FileNames;
    }
    public int[] getVoiceFileValues()
    {
        return  FileValues;
    }
    /**
     * StorePhoneData.DeleteFile compares each preferences slot with this value; it stays 0 until
     * set.
     */
    public void SetDeleting_value(int value){
        deleting_value = value ;
    }
    public int GetDeleting_Value (){
        return deleting_value ;
    }
}
