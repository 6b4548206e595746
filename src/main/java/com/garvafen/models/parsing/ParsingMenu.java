/*
 * Describes one menu entry with a title, section, URL, image URL, two page ids and a list of
 * roles. enfants holds child entries of the same type, so a whole menu forms a tree that callers
 * walk recursively, with a null or empty enfants marking a leaf.
 */
package com.garvafen.models.parsing;

import java.util.List;

public class ParsingMenu
{

	/**
	 * The page id fields carry android in their names, but their accessors drop it:
	 * getMobile_art_page_id reads mobile_android_art_page_id, and getMobile_rub_page_id reads
	 * mobile_android_rub_page_id.
	 */
	String			mobile_android_art_page_id;
	String			mobile_android_rub_page_id;
	String			rubrique;
	String			titre;
	String			url;
	String			url_image;
	List<String>	roles;

	List<ParsingMenu>	enfants;

	public String getUrl_image()
	{
		return url_image;
	}

	public void setUrl_image( String url_image )
	{
		this.url_image = url_image;
	}

	public String getTitre()
	{
		return titre;
	}

	public void setTitre( String titre )
	{
		this.titre = titre;
	}

	public String getRubrique()
	{
		return rubrique;
	}

	public void setRubrique( String rubrique )
	{
		this.rubrique = rubrique;
	}

	public String getUrl()
	{
		return url;
	}

	public void setUrl( String url )
	{
		this.url = url;
	}

	public String getMobile_art_page_id()
	{
		return mobile_android_art_page_id;
	}

	public void setMobile_art_page_id( String mobile_art_page_id )
	{
		this.mobile_android_art_page_id = mobile_art_page_id;
	}

	public String getMobile_rub_page_id()
	{
		return mobile_android_rub_page_id;
	}

	public void setMobile_rub_page_id( String mobile_rub_page_id )
	{
		this.mobile_android_rub_page_id = mobile_rub_page_id;
	}

	public List<ParsingMenu> getEnfants()
	{
		return enfants;
	}

	public void setEnfants( List<ParsingMenu> enfants )
	{
		this.enfants = enfants;
	}

	public List<String> getRoles()
	{
		return roles;
	}

	public void setRoles( List<String> roles )
	{
		this.roles = roles;
	}

}
