/*
 * Builds the WAV file in three calls that must come in order. prepare opens and truncates the file
 * and writes a header with a zero data size. start launches a reader thread that appends
 * microphone bytes and counts them in payloadSize. stop clears the volatile flag, joins the
 * thread, then rewrites the header with the final count. The out field also works as a gate:
 * prepare leaves it null on failure so start does nothing. reset builds a fresh AudioRecord, so it
 * must follow release before the same recorder is used again.
 */
package com.telrelor.framework;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Records the microphone into a PCM WAV file (44.1 kHz, mono, 16 bit): prepare writes the header,
 * start reads the microphone on a thread of its own, stop writes the sizes into the header. After
 * stop, release and reset the same recorder takes the next recording.
 */
public class ExtAudioRecorder {
    /**
     * writeHeader also derives the byte rate from this value: 44100 * 2 = 88200 bytes per second
     * for mono 16-bit audio.
     */
    private static final int RATE = 44100;
    private static final int CHANNEL = AudioFormat.CHANNEL_IN_MONO;
    private static final int ENCODING = AudioFormat.ENCODING_PCM_16BIT;

    private AudioRecord audioRecord;
    private int bufferSize;
    private String filePath;
    private RandomAccessFile out;
    private Thread thread;
    /**
     * volatile, so the reader thread sees the false that stop writes and leaves its loop.
     */
    private volatile boolean recording;
    /**
     * Only the reader thread writes this while it runs; stop reads it after join, when the count
     * is final.
     */
    private int payloadSize;

    /**
     * Only uncompressed (WAV) recording is part of this build.
     */
    public static ExtAudioRecorder getInstanse(boolean uncompressed) {
        // The flag is ignored, and every call returns a new recorder with its own AudioRecord.
        return new ExtAudioRecorder();
    }

    private ExtAudioRecorder() {
        // The AudioRecord is created here, which is why release followed by reset is the way to
        // get a new one later.
        reset();
    }

    public void setOutputFile(String path) {
        filePath = path;
    }

    public void prepare() {
        try {
            out = new RandomAccessFile(filePath, "rw");
            // Truncating drops the bytes of any earlier take, so a shorter new recording leaves no
            // old tail behind.
            out.setLength(0);
            payloadSize = 0;
            // This header reserves the first 44 bytes, with sizes computed for zero data until
            // stop rewrites them.
            writeHeader();
        } catch (IOException e) {
            Log.e("ExtAudioRecorder", "cannot write " + filePath, e);
            // A null out makes start return without recording.
            out = null;
        }
    }

    public void start() {
        if (out == null)
            return;
        audioRecord.startRecording();
        recording = true;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The buffer matches the size the AudioRecord was built with, which is at least
                // 4410 bytes.
                byte[] buffer = new byte[bufferSize];
                try {
                    while (recording) {
                        int read = audioRecord.read(buffer, 0, buffer.length);
                        // A zero or negative result, which AudioRecord uses for errors, writes
                        // nothing, and the loop reads again.
                        if (read > 0) {
                            out.write(buffer, 0, read);
                            payloadSize += read;
                        }
                    }
                } catch (IOException e) {
                    // A write failure ends the thread early; stop still joins it and writes the
                    // header for the bytes counted so far.
                    Log.e("ExtAudioRecorder", "cannot write " + filePath, e);
                }
            }
        });
        thread.start();
    }

    public void stop() {
        // Does nothing unless start created a thread.
        if (thread == null)
            return;
        recording = false;
        try {
            // Joining first makes payloadSize final and keeps the thread's appends from racing the
            // header rewrite at the start of the file.
            thread.join();
            audioRecord.stop();
            writeHeader();
            out.close();
        } catch (InterruptedException | IOException e) {
            Log.e("ExtAudioRecorder", "cannot finish " + filePath, e);
        }
        // Cleared so that a second stop returns at once.
        thread = null;
        out = null;
    }

    public void release() {
        audioRecord.release();
    }

    public void reset() {
        // Takes the platform minimum but never less than RATE / 10 = 4410 bytes, which is 50 ms of
        // 16-bit mono audio at 88200 bytes per second.
        bufferSize = Math.max(AudioRecord.getMinBufferSize(RATE, CHANNEL, ENCODING), RATE / 10);
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, CHANNEL, ENCODING, bufferSize);
    }

    /**
     * Writes the 44-byte RIFF/WAVE header for the data recorded so far at the start of the file.
     */
    private void writeHeader() throws IOException {
        // WAV fields are little-endian, so each of Java's big-endian writes is byte-reversed
        // first.
        out.seek(0);
        out.writeBytes("RIFF");
        // The RIFF size is the file length minus 8: the 36 remaining header bytes plus the data.
        // For 1000 data bytes it is 1036.
        out.writeInt(Integer.reverseBytes(36 + payloadSize));
        out.writeBytes("WAVEfmt ");
        // The fmt chunk is 16 bytes long, followed by format 1 (PCM) and 1 channel.
        out.writeInt(Integer.reverseBytes(16));
        out.writeShort(Short.reverseBytes((short) 1));
        out.writeShort(Short.reverseBytes((short) 1));
        out.writeInt(Integer.reverseBytes(RATE));
        // Byte rate RATE * 2 and block align 2, because each frame is a single 2-byte sample.
        out.writeInt(Integer.reverseBytes(RATE * 2));
        out.writeShort(Short.reverseBytes((short) 2));
        out.writeShort(Short.reverseBytes((short) 16));
        out.writeBytes("data");
        out.writeInt(Integer.reverseBytes(payloadSize));
        // Returns to the end so later writes append after the audio instead of overwriting it.
        out.seek(out.length());
    }
}
