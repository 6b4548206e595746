/*
 * Carries a list of videos to data event subscribers; the list is kept as given, not copied.
 */
package com.garvafen.events.data;

import com.garvafen.models.Video;

import java.util.List;

public class DataVideosEvent extends DataEvent {

    private List<Video> videos;

    public DataVideosEvent(List<Video> videos) {
        this.videos = videos;
    }

    public List<Video> getVideos() {
        return videos;
    }
}
