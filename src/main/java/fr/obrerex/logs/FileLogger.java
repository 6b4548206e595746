/*
 * Appends batches handed to flush to a file fixed at construction, one entry's toString per line,
 * and exportLogs copies that file byte by byte into the app's external files folder under the same
 * name. Both methods lock the instance, so an export through this logger never overlaps a flush
 * through it. IOExceptions are logged to logcat and not rethrown, so callers keep running when
 * storage fails.
 */
package fr.obrerex.logs;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Appends the flushed entries to logs.txt in its folder (the app's files folder by default);
 * exportLogs copies that file to the app's external files folder.
 */
public class FileLogger implements ILogger {
	private static final String FILE_NAME = "logs.txt";
	private final Context mContext;
	private final File mFile;

	public FileLogger(Context context) {
		this(context, context.getFilesDir().getAbsolutePath());
	}

	public FileLogger(Context context, String parentFolderPath) {
		mContext = context;
		File folder = new File(parentFolderPath);
		folder.mkdirs();
		mFile = new File(folder, FILE_NAME);
	}

	@Override
	public void log(LogEntry entry) {
	}

	@Override
	public synchronized void flush(List<LogEntry> entries) {
		try {
			// Append mode keeps earlier batches; the file is opened and closed on each call, so
			// nothing stays open between flushes.
			FileWriter writer = new FileWriter(mFile, true);
			try {
				for (LogEntry entry : entries) {
					writer.write(entry + "\n");
				}
			} finally {
				writer.close();
			}
		} catch (IOException e) {
			Log.e("FileLogger", "Unable to write logs", e);
		}
	}

	@Override
	public synchronized void exportLogs() {
		File folder = mContext.getExternalFilesDir(null);
		// With no external storage, or with nothing flushed yet, there is nothing to export; an
		// earlier export is overwritten.
		if (folder == null || !mFile.exists()) {
			return;
		}
		try {
			InputStream in = new FileInputStream(mFile);
			OutputStream out = new FileOutputStream(new File(folder, FILE_NAME));
			try {
				byte[] buffer = new byte[4096];
				int read;
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
				}
			} finally {
				in.close();
				out.close();
			}
		} catch (IOException e) {
			Log.e("FileLogger", "Unable to export logs", e);
		}
	}
}
