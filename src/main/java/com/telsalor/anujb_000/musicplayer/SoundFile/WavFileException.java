package com.telsalor.anujb_000.musicplayer.SoundFile;

/**
 * Checked exception, so callers must catch or declare it.
 */
public class WavFileException extends Exception {
    /**
     * Constructor for Exception
     *
     * @param message Error message.
     */
    public WavFileException(String message) {
        super(message);
    }

}
