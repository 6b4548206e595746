/*
 * The account as the backend returns it, both from a password check and from a read of the user by
 * id. NetworkUtils.storeUser copies each of these fields into the user preferences in one edit and
 * marks the user connected, so the preferences mirror the last answer. The fields have no setters,
 * so the JSON converter fills them by name and a key missing from the answer leaves its field
 * null.
 */
package com.garvafen.models.parsing;

public class ParsingUser
{

	String	id;
	String	userInfosId;
	String	email;
	String	username;
	String	firstname;
	String	lastname;
	String	fullname;
	String	title;
	String	address;
	String	city;
	String	zip;
	String	country;
	String	birthday;
	String	job;
	String	company;
	String	avatar;
	String	facebookId;
	String	googleId;
	/**
	 * Primitive flags: a key missing from the answer leaves them false rather than null.
	 */
	boolean	abo;
	boolean	cguAgreement;
	boolean	oneclick;

	public String getId()
	{
		return id;
	}

	public String getUserInfosId()
	{
		return userInfosId;
	}

	public String getEmail()
	{
		return email;
	}

	public String getUsername()
	{
		return username;
	}

	public String getFirstname()
	{
		return firstname;
	}

	public String getLastname()
	{
		return lastname;
	}

	public String getFullname()
	{
		return fullname;
	}

	public String getTitle()
	{
		return title;
	}

	public String getAddress()
	{
		return address;
	}

	public String getCity()
	{
		return city;
	}

	public String getZip()
	{
		return zip;
	}

	public String getCountry()
	{
		return country;
	}

	public String getBirthday()
	{
		return birthday;
	}

	public String getJob()
	{
		return job;
	}

	public String getCompany()
	{
		return company;
	}

	public String getAvatar()
	{
		return avatar;
	}

	public String getFacebookId()
	{
		return facebookId;
	}

	public String getGoogleId()
	{
		return googleId;
	}

	public boolean isAbo()
	{
		return abo;
	}

	public boolean isCguAgreement()
	{
		return cguAgreement;
	}

	public boolean isOneclick()
	{
		return oneclick;
	}
}
