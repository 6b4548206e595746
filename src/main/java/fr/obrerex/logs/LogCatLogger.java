package fr.obrerex.logs;

import android.util.Log;

import java.util.List;

/**
 * Writes each entry to logcat at once; nothing is buffered.
 */
public class LogCatLogger implements ILogger {

	@Override
	public void log(LogEntry entry) {
		Log.println(entry.getSeverity(), entry.getTag(), entry.getMessage());
	}

	@Override
	public void flush(List<LogEntry> entries) {
	}

	@Override
	public void exportLogs() {
	}
}
