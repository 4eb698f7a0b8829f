/*
 * Plain holder for one song's title, file path, artist and album id. Each is a public String, so
 * code may set it directly or through a setter.
 */
package com.telsalor.anujb_000.musicplayer.Databases;

/**
 * One song: the entry that songs_table, the queue and the song lists hold.
 */
public class MusicValues {
    public String SongName;
    public String SongPath;
    public String ArtistName;
    /**
     * Kept as text, like every field here. No setter checks or converts its value.
     */
    public String AlbumID;

    public String getSongName() {
        return SongName;
    }

    public void setSongName(String songName) {
        SongName = songName;
    }

    public void setSongPath(String songPath) {
        SongPath = songPath;
    }

    public String getArtistName() {
        return ArtistName;
    }

    public void setArtistName(String artistName) {
        ArtistName = artistName;
    }

    public String getAlbumID() {
        return AlbumID;
    }

    public void setAlbumID(String albumID) {
        AlbumID = albumID;
    }
}
