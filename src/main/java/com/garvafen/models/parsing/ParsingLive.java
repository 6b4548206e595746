/*
 * Extends ParsingMatch with one more string, idalgo_live_match_url, so an instance carries every
 * match field plus that URL.
 */
package com.garvafen.models.parsing;

public class ParsingLive extends ParsingMatch
{

	String idalgo_live_match_url;

	public String getIdalgo_live_match_url()
	{
		return this.idalgo_live_match_url;
	}

	public void setIdalgo_live_match_url( String idalgo_live_match_url )
	{
		this.idalgo_live_match_url = idalgo_live_match_url;
	}
}
