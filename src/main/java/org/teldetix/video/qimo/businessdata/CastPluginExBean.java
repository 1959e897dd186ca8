/*
 * A PluginExBean that also carries the caller's package name. It parcels that name after the
 * superclass's fields and reads it back in the same order.
 */
package org.teldetix.video.qimo.businessdata;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import org.velreren.video.module.plugin.exbean.PluginExBean;

@Keep
public class CastPluginExBean extends PluginExBean implements Parcelable{

	/**
	 * Starts as an empty string for the constructors; the Parcel constructor takes whatever string
	 * was written, which can be null if null was written.
	 */
	protected String mCallerPackageName = "";
	
	public static final Parcelable.Creator<CastPluginExBean> CREATOR = new Parcelable.Creator<CastPluginExBean>() {

        public CastPluginExBean createFromParcel(Parcel in) {
            return new CastPluginExBean(in);
        }


        public CastPluginExBean[] newArray(int size) {
            return new CastPluginExBean[size];
        }
    };
	
	    /**
	     * The superclass state is read first and the package name last, mirroring writeToParcel;
	     * reversing either side would misread the stream.
	     */
	    protected CastPluginExBean(Parcel in) {
	    	super(in);
	    	mCallerPackageName = in.readString();
	    }
	
	    public CastPluginExBean(String packageName, int action) {
	        super(action);
	        mCallerPackageName = packageName;
	    }
	    
	    public CastPluginExBean(String packageName, int action, String data) {
	    	super(action, data);
	    	mCallerPackageName = packageName;	    	
	    }
	    
	    public void writeToParcel(Parcel dest, int flags) {
	    	super.writeToParcel(dest, flags);
	    	dest.writeString(mCallerPackageName);
	    }
	    
	    public String getCallerPackageName(){
	    	return mCallerPackageName;
	    }
	    
	    public int describeContents() {
	    	return 0; 
	    }

}
