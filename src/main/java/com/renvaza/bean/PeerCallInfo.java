/*
 * Mutable holder for a peer's id and name, a ptMessage string, flags for video, screen sharing and
 * projection, and a projection pincode. Fields are public; setters only assign.
 */
package com.renvaza.bean;

public class PeerCallInfo {
	public String peerId;
	public String peerName;
	/**
	 * projection and projectionPincode are stored independently; nothing here ties one to the
	 * other.
	 */
	public boolean projection;
	public String projectionPincode;
	public String ptMessage;
	public boolean shareScreen;
	public boolean useVideo;
	
	public void setPeerId(String peerId) {
		this.peerId = peerId;
	}
	
	public void setPeerName(String peerName) {
		this.peerName = peerName;
	}
	
	public void setProjection(boolean projection) {
		this.projection = projection;
	}
	
	public void setProjectionPincode(String projectionPincode) {
		this.projectionPincode = projectionPincode;
	}
	
	public void setPtMessage(String ptMessage) {
		this.ptMessage = ptMessage;
	}
	
	public void setShareScreen(boolean shareScreen) {
		this.shareScreen = shareScreen;
	}
	
	public void setUseVideo(boolean useVideo) {
		this.useVideo = useVideo;
	}
}
