/*
 * IqidModel is a flat record of device and app identifiers and hardware facts that can be moved
 * three ways: through an Android Parcel, as a JSON string from toString, and back from a
 * JSONObject. The Parcel writer and the Parcel constructor walk the fields in one fixed order that
 * both must share, and clone reuses that pair to build a copy. The JSON constructor reads each key
 * with an opt call, so absent keys give empty strings or zero instead of failing.
 */
package org.velreren.video.v2.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class IqidModel implements Parcelable, Serializable {
    /**
     * Android needs this static creator to rebuild the model from a parcel; clone also calls it
     * directly, so it must stay in step with the private Parcel constructor.
     */
    public static final Parcelable.Creator<IqidModel> CREATOR = new Parcelable.Creator<IqidModel>() {
        @Override
        public IqidModel createFromParcel(Parcel parcel) {
            return new IqidModel(parcel);
        }

        @Override
        public IqidModel[] newArray(int i) {
            return new IqidModel[i];
        }
    };
    /**
     * Every field is public and mutable, with no checks; a null string stays null through a parcel
     * round trip but becomes an empty string when read back through the JSON constructor.
     */
    public String androidId;
    public String bluetoothAddress;
    public String board;
    public String brand;
    public String buildSerial;
    public String channel;
    public String cpuAbi;
    public String cpuInfo;
    public String displayRom;
    public String fakeQyid;
    public String gaid;
    public String hardware;
    public String imei;
    public String imsi;
    public String iqid;
    public String localIqid;
    public String macAddress;
    public String manufacturer;
    public String model;
    public String oaid;
    public String openUdid;
    public String pkgName;
    public String product;
    public String qyid;
    public String qyidv2;
    public String resolution;
    public String sensors;
    public String timeZone;
    /**
     * The two long fields hold zero when the model comes from JSON with the key missing or not a
     * number.
     */
    public long totalMemory;
    public long totalSdCard;

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors, which holds because every field is a
        // string or a long.
        return 0;
    }

    // Copies the model by writing it to a parcel and reading it back.
    @Override
    protected Object clone() throws CloneNotSupportedException {
        // Parcel.obtain takes a parcel from the platform pool, which is why the finally block
        // gives it back.
        Parcel objectForParcel = Parcel.obtain();
        try {
            writeToParcel(objectForParcel, 0);
            // Writing leaves the read position at the end of the data, so without rewinding to
            // zero the creator would read nothing that was just written.
            objectForParcel.setDataPosition(0);
            return CREATOR.createFromParcel(objectForParcel);
        } finally {
            // Recycling in finally returns the parcel to the pool even when reading throws.
            objectForParcel.recycle();
        }
    }

    @Override
    public String toString() {
        // With Android's org.json, putting a null value removes the key, so null string fields are
        // left out of the output rather than written as null.
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("iqid", this.iqid);
            jSONObject.put("localIqid", this.localIqid);
            jSONObject.put("imei", this.imei);
            jSONObject.put("androidId", this.androidId);
            jSONObject.put("imsi", this.imsi);
            jSONObject.put("macAddress", this.macAddress);
            jSONObject.put("bluetoothAddress", this.bluetoothAddress);
            jSONObject.put("product", this.product);
            jSONObject.put("displayRom", this.displayRom);
            jSONObject.put("totalMemory", this.totalMemory);
            jSONObject.put("sensors", this.sensors);
            jSONObject.put("board", this.board);
            jSONObject.put("cpuInfo", this.cpuInfo);
            jSONObject.put("brand", this.brand);
            jSONObject.put("resolution", this.resolution);
            jSONObject.put("manufacturer", this.manufacturer);
            jSONObject.put("hardware", this.hardware);
            jSONObject.put("totalSdCard", this.totalSdCard);
            jSONObject.put("cpuAbi", this.cpuAbi);
            jSONObject.put("timeZone", this.timeZone);
            jSONObject.put("channel", this.channel);
            jSONObject.put("buildSerial", this.buildSerial);
            jSONObject.put("openUdid", this.openUdid);
            jSONObject.put("model", this.model);
            jSONObject.put("pkgName", this.pkgName);
            jSONObject.put("gaid", this.gaid);
            jSONObject.put("oaid", this.oaid);
            jSONObject.put("qyid", this.qyid);
            jSONObject.put("qyidv2", this.qyidv2);
            jSONObject.put("fakeQyid", this.fakeQyid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jSONObject.toString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order here is the parcel format: totalMemory is the tenth value and
        // totalSdCard the eighteenth, and the Parcel constructor must read the same types in the
        // same places or every later field shifts.
        parcel.writeString(this.iqid);
        parcel.writeString(this.localIqid);
        parcel.writeString(this.imei);
        parcel.writeString(this.androidId);
        parcel.writeString(this.imsi);
        parcel.writeString(this.macAddress);
        parcel.writeString(this.bluetoothAddress);
        parcel.writeString(this.product);
        parcel.writeString(this.displayRom);
        parcel.writeLong(this.totalMemory);
        parcel.writeString(this.sensors);
        parcel.writeString(this.board);
        parcel.writeString(this.cpuInfo);
        parcel.writeString(this.brand);
        parcel.writeString(this.resolution);
        parcel.writeString(this.manufacturer);
        parcel.writeString(this.hardware);
        parcel.writeLong(this.totalSdCard);
        parcel.writeString(this.cpuAbi);
        parcel.writeString(this.timeZone);
        parcel.writeString(this.channel);
        parcel.writeString(this.buildSerial);
        parcel.writeString(this.openUdid);
        parcel.writeString(this.model);
        parcel.writeString(this.pkgName);
        parcel.writeString(this.gaid);
        parcel.writeString(this.oaid);
        parcel.writeString(this.qyid);
        parcel.writeString(this.qyidv2);
        parcel.writeString(this.fakeQyid);
    }

    public IqidModel() {
    }

    /**
     * Reads the values back in exactly the order writeToParcel wrote them; a string written as
     * null reads back as null.
     */
    private IqidModel(Parcel parcel) {
        this.iqid = parcel.readString();
        this.localIqid = parcel.readString();
        this.imei = parcel.readString();
        this.androidId = parcel.readString();
        this.imsi = parcel.readString();
        this.macAddress = parcel.readString();
        this.bluetoothAddress = parcel.readString();
        this.product = parcel.readString();
        this.displayRom = parcel.readString();
        this.totalMemory = parcel.readLong();
        this.sensors = parcel.readString();
        this.board = parcel.readString();
        this.cpuInfo = parcel.readString();
        this.brand = parcel.readString();
        this.resolution = parcel.readString();
        this.manufacturer = parcel.readString();
        this.hardware = parcel.readString();
        this.totalSdCard = parcel.readLong();
        this.cpuAbi = parcel.readString();
        this.timeZone = parcel.readString();
        this.channel = parcel.readString();
        this.buildSerial = parcel.readString();
        this.openUdid = parcel.readString();
        this.model = parcel.readString();
        this.pkgName = parcel.readString();
        this.gaid = parcel.readString();
        this.oaid = parcel.readString();
        this.qyid = parcel.readString();
        this.qyidv2 = parcel.readString();
        this.fakeQyid = parcel.readString();
    }

    /**
     * Each optString returns an empty string for a missing key and each optLong returns zero, so a
     * sparse object still gives a usable model; no key here is required.
     */
    public IqidModel(JSONObject jSONObject) {
        this.iqid = jSONObject.optString("iqid");
        this.localIqid = jSONObject.optString("localIqid");
        this.imei = jSONObject.optString("imei");
        this.androidId = jSONObject.optString("androidId");
        this.imsi = jSONObject.optString("imsi");
        this.macAddress = jSONObject.optString("macAddress");
        this.bluetoothAddress = jSONObject.optString("bluetoothAddress");
        this.product = jSONObject.optString("product");
        this.displayRom = jSONObject.optString("displayRom");
        this.totalMemory = jSONObject.optLong("totalMemory");
        this.sensors = jSONObject.optString("sensors");
        this.board = jSONObject.optString("board");
        this.cpuInfo = jSONObject.optString("cpuInfo");
        this.brand = jSONObject.optString("brand");
        this.resolution = jSONObject.optString("resolution");
        this.manufacturer = jSONObject.optString("manufacturer");
        this.hardware = jSONObject.optString("hardware");
        this.totalSdCard = jSONObject.optLong("totalSdcard");
        this.cpuAbi = jSONObject.optString("cpuAbi");
        this.timeZone = jSONObject.optString("timeZone");
        this.channel = jSONObject.optString("channel");
        this.buildSerial = jSONObject.optString("buildSerial");
        this.openUdid = jSONObject.optString("openudid");
        this.model = jSONObject.optString("model");
        this.pkgName = jSONObject.optString("pkgName");
        this.gaid = jSONObject.optString("gaid");
        this.oaid = jSONObject.optString("oaid");
        this.qyid = jSONObject.optString("qyid");
        this.qyidv2 = jSONObject.optString("qyidv2");
        this.fakeQyid = jSONObject.optString("fakeQyid");
    }
}
