/*
 * Describes one node of a red-dot tree: page, block and place strings, an optional ReddotInfo, a
 * count, reddot and clicked flags, child nodes keyed by string, a parent link and a list of
 * ReddotBlock groups. writeToParcel and the Parcel constructor handle these fields in the same
 * order, and the nested objects are parceled through their own writeToParcel and CREATOR.
 */
package org.velreren.video.module.message.exbean.reddot;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReddotTreeNode implements Parcelable {

    private String page;
    private String block;
    private String place;
    private ReddotInfo reddotInfo;
    private int reddotNum;
    private boolean reddot;
    private boolean clicked;
    private List<ReddotBlock> blocks;
    private HashMap<String, ReddotTreeNode> children;
    private ReddotTreeNode parent;

    public ReddotTreeNode() {
    }

    public ReddotTreeNode(Parcel in) {
        this.page = in.readString();
        this.block = in.readString();
        this.place = in.readString();
        // readParcelable needs a class loader that can see ReddotInfo to find its CREATOR; a null
        // reddotInfo is written as null and reads back as null.
        this.reddotInfo = in.readParcelable(ReddotInfo.class.getClassLoader());
        this.reddotNum = in.readInt();
        this.reddot = in.readByte() != 0;
        this.clicked = in.readByte() != 0;
        // The map is written with writeMap, which tags each key and value with its type, and read
        // here with readHashMap using the given loader.
        this.children = in.readHashMap(HashMap.class.getClassLoader());
        this.parent = in.readParcelable(ReddotTreeNode.class.getClassLoader());
        this.blocks = new ArrayList<>();
        in.readTypedList(blocks, ReddotBlock.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.page);
        dest.writeString(this.block);
        dest.writeString(this.place);
        dest.writeParcelable(this.reddotInfo, flags);
        dest.writeInt(this.reddotNum);
        dest.writeByte((byte) (this.reddot ? 1 : 0));
        dest.writeByte((byte) (this.clicked ? 1 : 0));
        dest.writeMap(this.children);
        dest.writeParcelable(this.parent, flags);
        dest.writeTypedList(this.blocks);
    }

    @Override
    public String toString() {
        // Prints the scalar fields and reddotInfo, which goes through ReddotInfo.toString;
        // children, parent and blocks are left out.
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append("page=").append(page).append(",");
        sb.append("block=").append(block).append(",");
        sb.append("place=").append(place).append(",");
        sb.append("reddotInfo=").append(reddotInfo).append(",");
        sb.append("reddotNum=").append(reddotNum).append(",");
        sb.append("reddot=").append(reddot).append(",");
        sb.append("clicked=").append(clicked);
        return sb.toString();
    }

    public static final Creator<ReddotTreeNode> CREATOR = new ReddotTreeNodeCreator();
}
