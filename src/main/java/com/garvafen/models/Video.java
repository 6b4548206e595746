/*
 * Stores a video from either of two parsed sources in the "Video" table, copying the id, creation
 * time, thumbnail url and title. The constructor used decides the isDM flag: true for
 * ParsingDMVideo and false for ParsingVideo.
 */
package com.garvafen.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.garvafen.models.parsing.ParsingDMVideo;
import com.garvafen.models.parsing.ParsingVideo;

@DatabaseTable(tableName = "Video")
public class Video {

    /**
     * Ids from both sources share this one primary key column, so equal ids from the two sources
     * map to a single row.
     */
    @DatabaseField(id = true)
    String id;
    @DatabaseField
    String created_time;
    @DatabaseField
    String thumbnail_480_url;
    @DatabaseField
    String title;
    @DatabaseField
    boolean isDM;

    /**
     * No-arg constructor used by ORMLite when loading rows; the isDM flag then comes from the
     * stored column.
     */
    public Video() {
        super();
    }

    public Video(ParsingDMVideo video) {
        this.id = video.getId();
        this.created_time = video.getCreated_time();
        this.thumbnail_480_url = video.getThumbnail_480_url();
        this.title = video.getTitle();
        this.isDM = true;
    }

    public Video(ParsingVideo video) {
        this.id = video.getId();
        this.created_time = video.getCreated_time();
        this.thumbnail_480_url = video.getThumbnail_480_url();
        this.title = video.getTitle();
        this.isDM = false;
    }

    public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCreated_time() {
		return created_time;
	}

	public void setCreated_time(String created_time) {
		this.created_time = created_time;
	}

	public String getThumbnail_480_url() {
		return thumbnail_480_url;
	}

	public void setThumbnail_480_url(String thumbnail_480_url) {
		this.thumbnail_480_url = thumbnail_480_url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

    public boolean isDM() {
        return isDM;
    }

    /**
     * Overrides the source flag set by the constructor, so after this call it no longer follows
     * which parsed type built the object.
     */
    public void setDM(boolean isDM) {
        this.isDM = isDM;
    }

}
