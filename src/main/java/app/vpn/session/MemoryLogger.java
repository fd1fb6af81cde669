/*
 * Logger that keeps every message in a static in-memory list and forwards it to Android's log when
 * the level allows. getLogFile writes the buffered entries, one per line, to a new temp file in
 * the given directory and returns that file.
 */
package app.vpn.session;

import android.annotation.SuppressLint;
import android.util.Log;

import app.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedList;
import java.util.List;

@SuppressLint("LogNotTimber")
public class MemoryLogger implements Logger {
    /**
     * Shared by all instances, and no method here removes entries. Access is synchronized on the
     * instance, so only calls through the same logger object are serialized.
     */
    public static List<String> logBuffer = new LinkedList<>();
    /**
     * Minimum Android priority that is forwarded; buffering ignores it. The default of 0 is below
     * Log.VERBOSE, so every message is forwarded until it is set.
     */
    public int logLevel;

    @Override
    public void verbose(String tag, String msg) {
        synchronized (this) {
            logBuffer.add(String.format("%s: %s", new Object[]{tag, msg}));
        }
        // Buffering happens at every level. With logLevel at Log.INFO, for example, verbose and
        // debug messages are buffered but not printed.
        if (logLevel <= Log.VERBOSE) {
            Log.v(tag, msg);
        }
    }

    @Override
    public void debug(String tag, String msg) {
        synchronized (this) {
            logBuffer.add(String.format("%s: %s", new Object[]{tag, msg}));
        }
        if (logLevel <= Log.DEBUG) {
            Log.d(tag, msg);
        }
    }

    @Override
    public void info(String tag, String msg) {
        synchronized (this) {
            logBuffer.add(String.format("%s: %s", new Object[]{tag, msg}));
        }
        if (logLevel <= Log.INFO) {
            Log.i(tag, msg);
        }
    }

    @Override
    public File getLogFile(File directory) {
        try {
            // Each call creates a new uniquely named file, so repeated exports never overwrite
            // each other.
            File outfile = File.createTempFile("log", ".txt", directory);
            FileOutputStream fileOutputStream = new FileOutputStream(outfile);
            try {
                synchronized (this) {
                    // The buffer is held locked while writing so this instance cannot add entries
                    // mid-export.
                    for (String record : logBuffer) {
                        fileOutputStream.write(record.getBytes());
                        fileOutputStream.write('\n');
                    }
                }
            } finally {
                fileOutputStream.close();
            }
            return outfile;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return null;
        }
    }

    @Override
    public void error(String tag, String msg, Throwable throwable) {
        synchronized (this) {
            logBuffer.add(String.format("%s: %s", new Object[]{tag, msg}));
            if (throwable != null) {
                // The stack trace becomes its own buffer entry right after the message.
                logBuffer.add(Log.getStackTraceString(throwable));
            }
        }
        if (logLevel <= Log.ERROR) {
            Log.e(tag, msg, throwable);
        }
    }

    @Override
    public void warning(String tag, String msg) {
        synchronized (this) {
            logBuffer.add(String.format("%s: %s", new Object[]{tag, msg}));
        }
        if (logLevel <= Log.WARN) {
            Log.w(tag, msg);
        }
    }
}
