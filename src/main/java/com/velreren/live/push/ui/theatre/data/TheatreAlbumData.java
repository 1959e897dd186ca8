package com.velreren.live.push.ui.theatre.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/** One page of an album's episodes, as the theatre API answers it. */
public class TheatreAlbumData implements Serializable {

    @SerializedName("row")
    private List<TheatreVideoInfo> row;

    public List<TheatreVideoInfo> getRow() {
        return row;
    }
}
