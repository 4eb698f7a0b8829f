/*
 * Opens the file and walks its RIFF chunks in order, skipping unknown ones, until the data chunk's
 * gains are read. A format chunk must come before the data, and any end of file before that
 * becomes a WavFileException. The RIFF size field is read and ignored. All multi-byte fields are
 * little-endian, so the big-endian reads of DataInputStream are byte-reversed. readGains turns the
 * data chunk into one peak value per frame.
 */
package com.telsalor.anujb_000.musicplayer.SoundFile;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Reads a PCM WAV file (8 or 16 bits a sample, any number of channels) and keeps one gain a frame
 * of SAMPLES_PER_FRAME samples: the loudest sample of the frame over all channels, on a 16-bit
 * scale (0 to 32768). A file that is not such a WAV file throws WavFileException.
 */
public class CheapSoundFile {
    public static final int SAMPLES_PER_FRAME = 1024;
    private int[] frameGains;

    public CheapSoundFile(String path) throws IOException, WavFileException {
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(path)))) {
            if (!readTag(in).equals("RIFF")) {
                throw new WavFileException("Not a RIFF file: " + path);
            }
            readInt(in);
            if (!readTag(in).equals("WAVE")) {
                throw new WavFileException("Not a WAVE file: " + path);
            }
            int channels = 0, bits = 0;
            while (frameGains == null) {
                String tag = readTag(in);
                // Masked to an unsigned 32-bit length, so a size above 2^31 is not negative.
                long size = readInt(in) & 0xffffffffL;
                if (tag.equals("fmt ")) {
                    int format = readShort(in);
                    channels = readShort(in);
                    // sample rate, byte rate and block align are not needed for the gains
                    skip(in, 10);
                    bits = readShort(in);
                    // The 16 bytes read so far are subtracted, plus the pad byte of an odd size. A
                    // size of 18 skips 2 bytes, and a size of 17 skips 1 + 1.
                    skip(in, size - 16 + (size & 1));
                    if (format != 1 || channels < 1 || (bits != 8 && bits != 16)) {
                        throw new WavFileException("Not 8 or 16-bit PCM: " + path);
                    }
                } else if (tag.equals("data")) {
                    if (channels == 0) {
                        throw new WavFileException("Data before format: " + path);
                    }
                    // bits / 8 gives 1 or 2 bytes per sample, the only sizes the format check lets
                    // through.
                    frameGains = readGains(in, size, channels, bits / 8);
                } else {
                    // Chunks are padded to an even length, so an odd size skips one extra byte.
                    skip(in, size + (size & 1));
                }
            }
        } catch (EOFException e) {
            throw new WavFileException("No sound data in " + path);
        }
    }

    public int[] getFrameGains() {
        return frameGains;
    }

    private static int[] readGains(DataInputStream in, long size, int channels, int bytesPerSample) throws IOException {
        byte[] frame = new byte[SAMPLES_PER_FRAME * channels * bytesPerSample];
        // The frame count rounds up. A 10000-byte stereo 16-bit chunk uses 4096-byte frames and
        // gets (10000 + 4095) / 4096 = 3 slots, the last one partial.
        int[] gains = new int[(int) ((size + frame.length - 1) / frame.length)];
        int frames = 0;
        long left = size;
        while (left > 0 && frames < gains.length) {
            int want = (int) Math.min(frame.length, left), n = 0, r = 0;
            while (n < want && (r = in.read(frame, n, want - n)) > 0) {
                n += r;
            }
            // The stream ended before the chunk did; the gains read so far are kept.
            if (n == 0) {
                break;
            }
            int gain = 0;
            for (int i = 0; i + bytesPerSample <= n; i += bytesPerSample) {
                // Sixteen-bit samples are signed little-endian. Eight-bit ones are unsigned around
                // 128 and shifted to the same scale, so byte 0 gives 32768 and byte 255 gives
                // 32512.
                int sample = bytesPerSample == 2 ? (short) ((frame[i + 1] << 8) | (frame[i] & 0xff)) : ((frame[i] & 0xff) - 128) << 8;
                gain = Math.max(gain, Math.abs(sample));
            }
            gains[frames++] = gain;
            // A short read means end of file, so the loop ends after this frame.
            left = n < want ? 0 : left - n;
        }
        int[] read = new int[frames];
        System.arraycopy(gains, 0, read, 0, frames);
        return read;
    }

    private static String readTag(DataInputStream in) throws IOException {
        byte[] tag = new byte[4];
        in.readFully(tag);
        return new String(tag, "US-ASCII");
    }

    private static int readInt(DataInputStream in) throws IOException {
        return Integer.reverseBytes(in.readInt());
    }

    private static int readShort(DataInputStream in) throws IOException {
        return Short.reverseBytes(in.readShort());
    }

    private static void skip(DataInputStream in, long n) throws IOException {
        while (n > 0) {
            // skipBytes may skip less than asked, so it repeats; a skip of 0 means the file ended
            // early.
            int skipped = in.skipBytes((int) Math.min(n, Integer.MAX_VALUE));
            if (skipped <= 0) {
                throw new EOFException();
            }
            n -= skipped;
        }
    }
}
