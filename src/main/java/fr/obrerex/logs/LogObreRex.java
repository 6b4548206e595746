/*
 * Collects log entries from static calls and passes them to a list of pluggable loggers, with one
 * logcat logger added by init. Each public e, i, d, v and w call does nothing unless the
 * debuggable flag is set. Otherwise it builds a LogEntry stamped with the caller's file name,
 * method and line, and hands it to every logger at once. It also appends the entry to a shared
 * buffer that every logger receives as a batch when the buffer reaches the cache size, or on
 * forceFlush. init should run first: file loggers take the stored application context, and init
 * installs a crash handler that logs and flushes before passing the crash on.
 */
package fr.obrerex.logs;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class LogObreRex {
	/**
	 * Number of buffered entries that triggers a batch flush to every logger; setCacheSize
	 * replaces it.
	 */
	private static final int DEFAULT_CACHE_SIZE = 200;
	public static final int VERBOSE = android.util.Log.VERBOSE;
	public static final int DEBUG = android.util.Log.DEBUG;
	public static final int INFO = android.util.Log.INFO;
	public static final int WARN = android.util.Log.WARN;
	public static final int ERROR = android.util.Log.ERROR;

	/**
	 * Application context captured by init and handed to each FileLogger; it stays null until init
	 * runs.
	 */
	private static Context sContext = null;
	/**
	 * Checked by every logging method; init resets it to false, so setDebuggable must be called
	 * after init to get any output.
	 */
	private static boolean sIsDebuggable = false;
	private static int sCacheSize = DEFAULT_CACHE_SIZE;
	/**
	 * Entries logged since the last flush, shared by all loggers; the initial capacity only sizes
	 * the list and does not cap it.
	 */
	private static List<LogEntry> sListLogEntries = new ArrayList<LogEntry>(sCacheSize);
	private static List<ILogger> sListLoggers = new ArrayList<ILogger>();
	/**
	 * Captured once when the class loads, before init replaces the handler, so the crash handler
	 * forwards to the earlier one and repeated init calls do not chain into each other.
	 */
	private static final Thread.UncaughtExceptionHandler DEFAULT_EXCEPTION_HANDLER = Thread.getDefaultUncaughtExceptionHandler();
	private static boolean sExportLogsOnCrash = false;

	private LogObreRex() {
	}

	public static synchronized void init(Context context) {
		sIsDebuggable = false;
		sContext = context.getApplicationContext();
		enableLogcatLogs();

		// When debuggable, it logs the throwable and flushes the partial buffer so entries below
		// the cache size still reach the loggers, then exports if asked, all before handing off to
		// the previous handler.
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread t, Throwable ex) {
				if (sIsDebuggable) {
					e("Uncaught exception at ", ex);
					forceFlush();
					if (sExportLogsOnCrash) {
						exportLogs();
					}
				}

				if (DEFAULT_EXCEPTION_HANDLER != null) {
					DEFAULT_EXCEPTION_HANDLER.uncaughtException(t, ex);
				}
			}
		});
	}

	/**
	 * Returns early if any LogCatLogger is already registered, so init and repeated calls never
	 * add a second one.
	 */
	public static synchronized void enableLogcatLogs() {
		for (ILogger logger : sListLoggers) {
			if (logger instanceof LogCatLogger) {
				return;
			}
		}

		sListLoggers.add(new LogCatLogger());
	}

	/**
	 * Unlike the logcat variant, each call adds another FileLogger; it reads sContext, so init
	 * must have run.
	 */
	public static synchronized void enableFileLogs() {
		sListLoggers.add(new FileLogger(sContext));
	}

	public static synchronized void enableFileLogs(String parentFolderPath) {
		sListLoggers.add(new FileLogger(sContext, parentFolderPath));
	}

	public static synchronized void exportLogs() {
		for (ILogger logger : sListLoggers) {
			logger.exportLogs();
		}
	}

	public static synchronized void disableLogcatLogs() {
		// Indexes are collected first because removing from the list inside the for-each loop
		// would throw ConcurrentModificationException.
		List<Integer> indexesToRemove = new ArrayList<Integer>();
		int i = 0;
		for (ILogger logger : sListLoggers) {
			if (logger instanceof LogCatLogger) {
				indexesToRemove.add(Integer.valueOf(i));
			}
			i++;
		}

		// Remove from the highest index down so earlier removals don't shift later indexes
		for (int j = indexesToRemove.size() - 1; j >= 0; j--) {
			// intValue() selects remove(int), removing by position; passing the Integer would call
			// remove(Object) and search for an equal element instead.
			sListLoggers.remove(indexesToRemove.get(j).intValue());
		}
	}

	public static synchronized void addLogger(ILogger newLogger) {
		sListLoggers.add(newLogger);
	}

	/**
	 * Discards any buffered entries without flushing them. A size of zero or less makes every
	 * entry flush at once, since the size check is then always true after one add; a negative size
	 * also makes the ArrayList constructor throw.
	 */
	public static synchronized void setCacheSize(int size) {
		sCacheSize = size;
		sListLogEntries = new ArrayList<LogEntry>(sCacheSize);
	}

	/**
	 * The same list instance goes to every logger in turn and is emptied only after the last one
	 * returns; an empty buffer is still passed.
	 */
	public static synchronized void forceFlush() {
		for (ILogger logger : sListLoggers) {
			logger.flush(sListLogEntries);
		}

		sListLogEntries.clear();
	}

	/**
	 * Each logger gets the entry itself first and then, on the call that fills the buffer, the
	 * whole batch including it. With the default 200, the 200th call flushes entries 1 to 200 and
	 * leaves the buffer empty.
	 */
	private static void log(LogEntry entry) {
		sListLogEntries.add(entry);
		boolean hasToFlush = sListLogEntries.size() >= sCacheSize;

		for (ILogger logger : sListLoggers) {
			logger.log(entry);
			if (hasToFlush) {
				logger.flush(sListLogEntries);
			}
		}

		if (hasToFlush) {
			sListLogEntries.clear();
		}
	}

	private static LogEntry createLogEntry(int severity, String message) {
		// The new Throwable records the stack here, so frame 0 is this method, frame 1 the public
		// e/i/d/v/w method and frame 2 the code that called it; its message is null, so nothing is
		// appended.
		Throwable fakeThrowable = new Throwable();

		return createLogEntry(severity, message, fakeThrowable);
	}

	private static LogEntry createLogEntry(int severity, String message, Throwable throwable) {
		// Reads frame 2 of the given throwable's stack; for a caller-supplied throwable that is
		// two frames above where it was created, not the logging call site.
		StackTraceElement[] elements = throwable.getStackTrace();
		// The source file name, such as "Main.java", is what goes into the entry's class field.
		String className = elements[2].getFileName();
		String methodName = elements[2].getMethodName();
		int lineNumber = elements[2].getLineNumber();
		String fullMessage = message;

		// A non-null throwable message is appended, so "save failed" with "disk full" becomes
		// "save failed - disk full".
		if (throwable.getMessage() != null) {
			fullMessage = fullMessage + " - " + throwable.getMessage();
		}

		return new LogEntry(severity, className, createLogMessage(methodName, lineNumber, fullMessage));
	}

	private static String createLogMessage(String methodName, int lineNumber, String log) {
		// Yields, for example, "[onClick:42]save failed - disk full", with no space after the
		// bracket.
		return "[" + methodName + ":" + lineNumber + "]" + log;
	}

	public static boolean isDebuggable() {
		return sIsDebuggable;
	}

	public static synchronized void setExportLogsOnCrash(boolean exportLogsOnCrash) {
		LogObreRex.sExportLogsOnCrash = exportLogsOnCrash;
	}

	public static synchronized void setDebuggable(boolean isDebuggable) {
		sIsDebuggable = isDebuggable;
	}

	public static synchronized void e(String message) {
		if (isDebuggable()) {
			log(createLogEntry(ERROR, message));
		}
	}

	public static synchronized void i(String message) {
		if (isDebuggable()) {
			log(createLogEntry(INFO, message));
		}
	}

	public static synchronized void d(String message) {
		if (isDebuggable()) {
			log(createLogEntry(DEBUG, message));
		}
	}

	public static synchronized void v(String message) {
		if (isDebuggable()) {
			log(createLogEntry(VERBOSE, message));
		}
	}

	public static synchronized void w(String message) {
		if (isDebuggable()) {
			log(createLogEntry(WARN, message));
		}
	}

	public static synchronized void e(String message, Throwable t) {
		if (isDebuggable()) {
			log(createLogEntry(ERROR, message, t));
		}
	}

	public static synchronized void i(String message, Throwable t) {
		if (isDebuggable()) {
			log(createLogEntry(INFO, message, t));
		}
	}

	public static synchronized void d(String message, Throwable t) {
		if (isDebuggable()) {
			log(createLogEntry(DEBUG, message, t));
		}
	}

	public static synchronized void v(String message, Throwable t) {
		if (isDebuggable()) {
			log(createLogEntry(VERBOSE, message, t));
		}
	}

	public static synchronized void w(String message, Throwable t) {
		if (isDebuggable()) {
			log(createLogEntry(WARN, message, t));
		}
	}

	/**
	 * The tag is set before log() runs, so every logger and the buffered batch see it.
	 */
	public static synchronized void e(String message, String tag) {
		if (isDebuggable()) {
			LogEntry entry = createLogEntry(ERROR, message);
			entry.setTag(tag);
			log(entry);
		}
	}

	public static synchronized void i(String message, String tag) {
		if (isDebuggable()) {
			LogEntry entry = createLogEntry(INFO, message);
			entry.setTag(tag);
			log(entry);
		}
	}

	public static synchronized void d(String message, String tag) {
		if (isDebuggable()) {
			LogEntry entry = createLogEntry(DEBUG, message);
			entry.setTag(tag);
			log(entry);
		}
	}

	public static synchronized void v(String message, String tag) {
		if (isDebuggable()) {
			LogEntry entry = createLogEntry(VERBOSE, message);
			entry.setTag(tag);
			log(entry);
		}
	}

	public static synchronized void w(String message, String tag) {
		if (isDebuggable()) {
			LogEntry entry = createLogEntry(WARN, message);
			entry.setTag(tag);
			log(entry);
		}
	}

	public static synchronized void e(String message, String tag, Throwable t) {
		if (isDebuggable()) {
			LogEntry entry = createLogEntry(ERROR, message, t);
			entry.setTag(tag);
			log(entry);
		}
	}

	public static synchronized void i(String message, String tag, Throwable t) {
		if (isDebuggable()) {
			LogEntry entry = createLogEntry(INFO, message, t);
			entry.setTag(tag);
			log(entry);
		}
	}

	public static synchronized void d(String message, String tag, Throwable t) {
		if (isDebuggable()) {
			LogEntry entry = createLogEntry(DEBUG, message, t);
			entry.setTag(tag);
			log(entry);
		}
	}

	public static synchronized void v(String message, String tag, Throwable t) {
		if (isDebuggable()) {
			LogEntry entry = createLogEntry(VERBOSE, message, t);
			entry.setTag(tag);
			log(entry);
		}
	}

	public static synchronized void w(String message, String tag, Throwable t) {
		if (isDebuggable()) {
			LogEntry entry = createLogEntry(WARN, message, t);
			entry.setTag(tag);
			log(entry);
		}
	}
}
