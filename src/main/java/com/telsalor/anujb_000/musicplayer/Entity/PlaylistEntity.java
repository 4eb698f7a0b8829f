/*
 * Holds one row of the playlist table: a song's name, path, artist and album id, plus the name of
 * the playlist it belongs to. Its fields are public and are read both directly and through the
 * accessors.
 */
package com.telsalor.anujb_000.musicplayer.Entity;

public class PlaylistEntity {
    public String SongName;
    public String SongPath;
    public String ArtistName;
    public String AlbumID;
    /**
     * Each entity comes from one table row; GridViewAdapter groups entities by matching this name
     * against a card's playlist name.
     */
    public String PlaylistName;

    public String getSongName() {
        return SongName;
    }

    public void setSongName(String songName) {
        SongName = songName;
    }

    public String getArtistName() {
        return ArtistName;
    }

    public void setArtistName(String artistName) {
        ArtistName = artistName;
    }

    public String getSongPath() {
        return SongPath;
    }

    public void setSongPath(String songPath) {
        SongPath = songPath;
    }

    public String getAlbumID() {
        return AlbumID;
    }

    public void setAlbumID(String albumID) {
        AlbumID = albumID;
    }

    public String getPlaylistName() {
        return PlaylistName;
    }

    public void setPlaylistName(String playlistName) {
        PlaylistName = playlistName;
    }
}
