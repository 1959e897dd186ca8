/*
 * Groups a block id with a list of red-dot tree nodes for parceling; the id goes first and the
 * node list second, with each node written through its own writeToParcel.
 */
package org.velreren.video.module.message.exbean.reddot;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ReddotBlock implements Parcelable {

    private String blockId;
    private List<ReddotTreeNode> nodes;

    public ReddotBlock() {
    }

    public ReddotBlock(Parcel in) {
        this.blockId = in.readString();
        // The list is created before readTypedList fills it, so a block read from a parcel has a
        // non-null node list.
        this.nodes = new ArrayList<>();
        in.readTypedList(nodes, ReddotTreeNode.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.blockId);
        dest.writeTypedList(this.nodes);
    }

    public static final Creator<ReddotBlock> CREATOR = new ReddotBlockCreator();
}
