package com.telsalor.anujb_000.musicplayer.Databases;

/**
 * Time labels and progress for the player.
 */
public class Utilities {

    /**
     * A time label: 187000 ms is "3:07", and an hour or more shows the hours first, as "1:02:03".
     */
    public String milliSecondsToTimer(long milliseconds) {
        long hours = milliseconds / 3600000;
        long minutes = (milliseconds % 3600000) / 60000;
        long seconds = (milliseconds % 60000) / 1000;
        if (hours > 0) {
            return String.format("%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format("%d:%02d", minutes, seconds);
    }

    /**
     * The part played, from 0 to 100. A total of 0 (nothing loaded yet) counts as 0.
     */
    public double getProgressPercentage(long currentDuration, long totalDuration) {
        if (totalDuration <= 0) {
            return 0;
        }
        return (double) currentDuration * 100 / totalDuration;
    }
}
