package fr.obrerex.logs;

import java.util.List;

/**
 * A destination of LogObreRex: each entry as it comes, then the buffer when it is full.
 */
public interface ILogger {

	void log(LogEntry entry);

	void flush(List<LogEntry> entries);

	void exportLogs();
}
