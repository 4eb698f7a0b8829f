/*
 * Holds app-wide mutable state as public static fields that other classes read and write directly:
 * playback flags, the current song's details and index, the song list, queue and playlists, and
 * equalizer and bass boost flags. EquilizerData reads sessionId and IsBassBoostOn and sets the two
 * initialization flags.
 */
package com.telsalor.anujb_000.musicplayer.Databases;

import com.telsalor.anujb_000.musicplayer.Entity.PlaylistEntity;

import java.util.ArrayList;
import java.util.List;

public class Constants {

    public static boolean IsMediaplayerisPlaying =false;
    public static boolean IsMediaPlayerNull =true;
    public static int REPEAT=0;
    public static int SHUFFLE=0;
    public static String ListType;
    public static Boolean IsScheduled = false;
    public static boolean IsPlayerExpanded =false;
    public static boolean IsUiInitialized = false ;
    public static boolean IsSongAdded = false ;
    /**
     * Audio session that EquilizerData attaches its Equalizer and BassBoost to, so it must be set
     * before InitEquilizer runs.
     */
    public static int sessionId ;
    public static String  SongName,SongPath,ArtistName,SongDuration;
    public static String AlbumID;
    public static  int CurrentSongIndex;
    /**
     * Unlike CurrentQueue and PlaylistList, this starts as null until something assigns it.
     */
    public static List<MusicValues> musicList;
    public static List<MusicValues> CurrentQueue = new ArrayList<>()  ;
    public static List<PlaylistEntity> PlaylistList = new ArrayList<>()  ;


  public static ArrayList<Float> Amplitudes = new ArrayList<Float>();

  public static boolean WasInPlayingState=false;
  public static boolean new_song_added_to_playlist=false;

    /* for equlizer   */

    public static boolean IsEquilizerInitialised = false;
    public static boolean IsAutoModeOn = false;
    public static Boolean IsBassBoostOn = false;

   public static boolean IsBassBoostInitialized = false;

    public static  int CurrentPreset = 1;

    public static int VPager_hieght = 0;
    public static int VPager_width = 0;


    /* for equilizer ends */





}
