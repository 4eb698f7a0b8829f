/*
 * Stores and reads a single first-launch flag in the "songs_database" shared preferences file.
 */
package com.telsalor.anujb_000.musicplayer.Databases;

import android.content.Context;
import android.content.SharedPreferences;

public class DatabaseManager  {
    private static final String IS_FIRST_TIME_LAUNCH = "firstTime";
    private static final String  PREF_NAME = "songs_database";
    SharedPreferences pref ;
    SharedPreferences.Editor editor;
    Context _context;
    int PRIVATE_MODE = 0;

    public DatabaseManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME,PRIVATE_MODE);
        editor = pref.edit();
    }




    public void setStatus(boolean s)
    {
        editor.putBoolean(IS_FIRST_TIME_LAUNCH,s);
        // commit writes to disk before returning, so the flag is saved even if the app stops right
        // after.
        editor.commit();
    }
    public boolean checkStatus()
    {
       // Defaults to true when the key was never written, so a fresh install reads as first
       // launch.
       return pref.getBoolean(IS_FIRST_TIME_LAUNCH,true);

    }




}
