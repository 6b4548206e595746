/*
 * Holds one log record: severity, class name and message fixed at creation, the time the object
 * was built, and an optional tag that replaces the class name in both getTag and toString.
 */
package fr.obrerex.logs;

import java.util.Date;

public class LogEntry {
	private final int mSeverity;
	private final String mClassName;
	private final String mMessage;
	private final Date mDate = new Date();
	private String mTag;

	public LogEntry(int severity, String className, String message) {
		mSeverity = severity;
		mClassName = className;
		mMessage = message;
	}

	public void setTag(String tag) {
		mTag = tag;
	}

	public int getSeverity() {
		return mSeverity;
	}

	/**
	 * The tag when one is set, otherwise the class name.
	 */
	public String getTag() {
		return mTag != null ? mTag : mClassName;
	}

	public String getMessage() {
		return mMessage;
	}

	@Override
	public String toString() {
		// For example, severity 6, class name Foo and message boom, with no tag, give the date,
		// then "6/Foo: boom".
		return mDate + " " + mSeverity + "/" + getTag() + ": " + mMessage;
	}
}
