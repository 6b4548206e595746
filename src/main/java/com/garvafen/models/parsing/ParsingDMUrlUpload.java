/*
 * Holds two parsed URLs: one for the upload, one for its progress.
 */
package com.garvafen.models.parsing;

public class ParsingDMUrlUpload
{

	String	upload_url;
	String	progress_url;

	public String getUpload_url()
	{
		return upload_url;
	}

	public String getProgress_url()
	{
		return progress_url;
	}
}
