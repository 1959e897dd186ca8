/*
 * Describes one cast device: identity, network and display data, a channel bitmap tested by masks
 * for VIP status, and cloud-service fields. Equality, hashing and ordering all use only uuid. A
 * device can be moved as a Parcel, through the constructor, writeToParcel and CREATOR, or as JSON,
 * through fromJsonString and toJsonString; both forms carry the same seventeen values.
 */
package org.teldetix.video.qimo.businessdata;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Keep;

import org.teldetix.video.qimo.ParcelBooleanHelper;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;
import org.velreren.android.corejar.log.CoreLog;
import org.velreren.basecore.exception.ExceptionReporter;

@Keep
public class QimoDevicesDesc implements Parcelable, Comparable<QimoDevicesDesc>{

	public boolean connected = false;
	public int type = -1;
	public String uuid = "";
	public String name = "";
	public String manufacturer = "noMaInfo";
	public String devIconResName = "";
	public String popIcon = "";
	public String ipAddr = "";
	/**
	 * Bits 8–15 carry the device-VIP value and bits 16–19 the VIP-valid value, as tested through
	 * the masks below.
	 */
	protected long marketChannelBitmap = 0;
	public String modelname = "";
	protected String upc = "";
	protected String cloudType = "";			// 云服务
	protected boolean cloudOnline = false;		// 是否已上线，云可用
	protected String cloudUid = "";				// 云uid
	
	
	public int mDeviceType = -1;
	public int mDeviceVersion = -1;
	public boolean mIsLld = false;


	/**
	 * A field is compared to its value only after masking. Example: bitmap 0x10200 & 0xff00 =
	 * 0x200, so it is a VIP device, and 0x10200 & 0xf0000 = 0x10000, so the VIP is valid. Bitmap
	 * 0x300 & 0xff00 = 0x300, which is not 0x200, so it is not a VIP device.
	 */
	public static final long VALUE_CHANNEL_DEVICE_VIP = 0x200;
    public static final long MASK_CHANNEL_DEVICE_VIP = 0xff00;
  
    public static final long VALUE_CHANNEL_VIP_VALID = 0x10000;
    public static final long MASK_CHANNEL_VIP_VALID = 0xf0000;

    
    public QimoDevicesDesc() {
    }
    
    /**
     * Reads in exactly the order writeToParcel writes; the booleans go through ParcelBooleanHelper
     * on both sides.
     */
    protected QimoDevicesDesc(Parcel in) {
    	connected = ParcelBooleanHelper.readBoolean(in);
    	type = in.readInt();
    	uuid = in.readString();
    	name = in.readString();
    	manufacturer = in.readString();
    	devIconResName = in.readString();
    	popIcon = in.readString();
    	ipAddr = in.readString();
    	marketChannelBitmap = in.readLong();
    	modelname = in.readString();
    	upc = in.readString();
    	cloudType = in.readString();
    	cloudOnline = ParcelBooleanHelper.readBoolean(in);
    	cloudUid = in.readString();
    	mDeviceType = in.readInt();
    	mDeviceVersion = in.readInt();
    	mIsLld = ParcelBooleanHelper.readBoolean(in);
    }
    


    /**
     * Two descriptions with the same uuid are equal even if name, connected or any other field
     * differs, so sets and maps keep one entry per uuid; uuid on this side must be non-null.
     */
    @Override
	public boolean equals(Object object) {
		if (this == object)
			return true;
		if (object == null || getClass() != object.getClass())
			return false;

		QimoDevicesDesc devicesDesc = (QimoDevicesDesc) object;

		return uuid.equals(devicesDesc.uuid);
	}

	@Override
	public int hashCode() {
		return uuid.hashCode();
	}

    
	/**
	 * Both conditions are required: the VIP-valid bits alone, e.g. bitmap 0x10000, give false
	 * because the device-VIP bits are 0.
	 */
	public boolean isDeviceVipValid() {
        return (isDeviceVip() && ((marketChannelBitmap & MASK_CHANNEL_VIP_VALID) == VALUE_CHANNEL_VIP_VALID)); 
	}

	public boolean isDeviceVip() {
		return (marketChannelBitmap & MASK_CHANNEL_DEVICE_VIP) == VALUE_CHANNEL_DEVICE_VIP;
	}
	
	public void setUpc(String str){
		upc = str;
	}
	public String getUpc(){
		return upc;
	}
	
	/**
	 * A device counts as cloud exactly when cloudType is non-empty; TextUtils.isEmpty treats both
	 * null and "" as empty.
	 */
	public boolean isCloudDevice(){
		return !(TextUtils.isEmpty(cloudType));
	}
	
	public String getCloudType(){
		return cloudType;
	}
	
	public boolean isCloudOnline(){
		return cloudOnline;
	}
	
	public long getMarketChannelBitmap(){
		return marketChannelBitmap;
	}
	
	/**
	 * For cloud devices the uuid is returned; otherwise the stored cloudUid field is returned.
	 */
	public String getCloudUid(){
		if(isCloudDevice())
			return uuid;
		else
			return cloudUid;
	}
	
    /**
     * Orders devices by lexicographic uuid comparison, consistent with equals; this uuid must be
     * non-null.
     */
    public int compareTo(QimoDevicesDesc another) {
        return this.uuid.compareTo(another.uuid);
    }
	
	@Override
	public String toString() {
		return "QimoDevicesDesc [uuid=" + uuid + ", name=" + name + ", connected=" + connected
				+ ", type=" + type + ", icon=" + devIconResName + ", pop=" + popIcon +  ", modelname =" + modelname +", upc =" + upc +", cloudType =" + cloudType +", cloudOnline =" + cloudOnline +", cloudUid =" +cloudUid + 
				", mDeviceType =" + mDeviceType + ", mDeviceVersion =" + mDeviceVersion + ", mIsLld =" + mIsLld + "]";
	}
	

    /**
     * Keys read with has/get overwrite a field only when present and keep the current value
     * otherwise. The opt keys below reset their field to its default when absent, e.g. JSON
     * without "upc" sets upc to "". On a JSONException the error is logged and reported, and
     * fields assigned before the failing key stay changed: a non-numeric "type" throws after uuid,
     * name and connected are already set.
     */
    public void fromJsonString(String jsonStr) {
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			
			if (jsonObject.has("uuid")) {
				uuid = jsonObject.getString("uuid");
			}
			if (jsonObject.has("name")) {
				name = jsonObject.getString("name");
			}
			if (jsonObject.has("connected")) {
				connected = jsonObject.getBoolean("connected");
			}
			if (jsonObject.has("type")) {
				type = jsonObject.getInt("type");
			}
			if (jsonObject.has("devIconResName")) {
				devIconResName = jsonObject.getString("devIconResName");
			}
			
			if (jsonObject.has("popIcon")) {
				popIcon = jsonObject.getString("popIcon");
			}
			
			if (jsonObject.has("ipAddr")) {
				ipAddr = jsonObject.getString("ipAddr");
			}
			
			if (jsonObject.has("modelname")) {
				modelname = jsonObject.getString("modelname");
			}
			
			// The JSON key "marketChannel" fills marketChannelBitmap; the other keys match their
			// field names.
			manufacturer = jsonObject.optString("manufacturer", "noMaInfo");
			marketChannelBitmap = jsonObject.optLong("marketChannel", 0);
			upc =  jsonObject.optString("upc", "");
			cloudType = jsonObject.optString("cloudType", "");
			cloudOnline = jsonObject.optBoolean("cloudOnline", false);
			cloudUid = jsonObject.optString("cloudUid", "");
			
			mDeviceType = jsonObject.optInt("mDeviceType", -1);
			mDeviceVersion = jsonObject.optInt("mDeviceVersion", -1);
			mIsLld = jsonObject.optBoolean("mIsLld", false);
		} catch (JSONException e) {
			CoreLog.e("QimoDevicesDesc", "fromJsonString # catch EXCEPTION: ", e.toString());
			ExceptionReporter.report(e);
		}
	}

	/**
	 * Writes the same seventeen keys that fromJsonString reads, so its output parses back into
	 * equal field values. On a JSONException the error is logged and reported, and the stringer's
	 * text built so far is returned.
	 */
	public String toJsonString() {
		JSONStringer jsonStringer = new JSONStringer();
		try {
			jsonStringer.object();
			jsonStringer.key("uuid").value(uuid);
			jsonStringer.key("name").value(name);
			jsonStringer.key("connected").value(connected);
			jsonStringer.key("type").value(type);
			jsonStringer.key("devIconResName").value(devIconResName);
			jsonStringer.key("popIcon").value(popIcon);
			jsonStringer.key("ipAddr").value(ipAddr);
			jsonStringer.key("manufacturer").value(manufacturer);
			jsonStringer.key("marketChannel").value(marketChannelBitmap);
			jsonStringer.key("modelname").value(modelname);
			
			jsonStringer.key("upc").value(upc);
			jsonStringer.key("cloudType").value(cloudType);
			jsonStringer.key("cloudOnline").value(cloudOnline);
			jsonStringer.key("cloudUid").value(cloudUid);
			
			jsonStringer.key("mDeviceType").value(mDeviceType);
			jsonStringer.key("mDeviceVersion").value(mDeviceVersion);
			jsonStringer.key("mIsLld").value(mIsLld);
			
			jsonStringer.endObject();
		} catch (JSONException e) {
			CoreLog.e("QimoDevicesDesc", "toJsonString # catch EXCEPTION: ", e.toString());
			ExceptionReporter.report(e);
		}
		return jsonStringer.toString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The write order must mirror the Parcel constructor; adding a field means adding it at the
	 * same position in both.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		ParcelBooleanHelper.writeBoolean(dest, connected);
		dest.writeInt(type);
		dest.writeString(uuid);
		dest.writeString(name);
		dest.writeString(manufacturer);
		dest.writeString(devIconResName);
		dest.writeString(popIcon);
		dest.writeString(ipAddr);
		dest.writeLong(marketChannelBitmap);
		dest.writeString(modelname);
		dest.writeString(upc);
		dest.writeString(cloudType);
		ParcelBooleanHelper.writeBoolean(dest, cloudOnline);
		dest.writeString(cloudUid);
		dest.writeInt(mDeviceType);
		dest.writeInt(mDeviceVersion);
		ParcelBooleanHelper.writeBoolean(dest, mIsLld);
	}

    
    /**
     * createFromParcel and newArray simply delegate to the parseFromParcel and createArray
     * helpers.
     */
    public static final Creator<QimoDevicesDesc> CREATOR = new Creator<QimoDevicesDesc>() {
		
		public QimoDevicesDesc parseFromParcel(Parcel in) {
			return new QimoDevicesDesc(in);
		}

		@Override
		public QimoDevicesDesc createFromParcel(Parcel source) {
			return parseFromParcel(source);
		}

		@Override
		public QimoDevicesDesc[] newArray(int size) {
			return createArray(size);
		}

		public QimoDevicesDesc[] createArray(int size) {
			return new QimoDevicesDesc[size];
		}
	};

}
