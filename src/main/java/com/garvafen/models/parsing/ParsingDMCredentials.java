/*
 * Holds five credential strings behind plain getters and setters with no validation, so any field
 * never set stays null.
 */
package com.garvafen.models.parsing;

public class ParsingDMCredentials
{
	String	username;
	String	password;
	String	id;
	String	api_secret;
	String api_key;

	public String getUsername()
	{
		return username;
	}

	public void setUsername( String username )
	{
		this.username = username;
	}

	public String getPassword()
	{
		return password;
	}

	public void setPassword( String password )
	{
		this.password = password;
	}

	/**
	 * The client accessors do not share their fields' names: getClient_id and setClient_id use id,
	 * the secret pair uses api_secret and the key pair uses api_key, so renaming a field means
	 * updating its accessor pair by hand.
	 */
	public String getClient_id()
	{
		return id;
	}

	public void setClient_id( String client_id )
	{
		this.id = client_id;
	}

	public String getClient_secret()
	{
		return api_secret;
	}

	public void setClient_secret( String client_secret )
	{
		this.api_secret = client_secret;
	}

	public String getClient_key()
	{
		return api_key;
	}

	public void setClient_key( String client_key )
	{
		this.api_key = client_key;
	}

	@Override public String toString()
	{
		return "ParsingDMCredentials{" +
				"username='" + username + '\'' +
				", password='" + password + '\'' +
				", client_id='" + id + '\'' +
				", client_secret='" + api_secret + '\'' +
				'}';
	}
}
