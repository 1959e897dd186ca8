package com.renvaza.api;

/** The app's video pre-processing for a call: its GL handler and the texture type it draws. */
public class RTCVideoPreProcessEntity {
    private IGLVideoPreProcessHandler glVideoPreProcessHandler;
    private int drawTextureType;

    public IGLVideoPreProcessHandler getGlVideoPreProcessHandler() {
        return glVideoPreProcessHandler;
    }

    public void setGlVideoPreProcessHandler(IGLVideoPreProcessHandler glVideoPreProcessHandler) {
        this.glVideoPreProcessHandler = glVideoPreProcessHandler;
    }

    public int getDrawTextureType() {
        return drawTextureType;
    }

    public void setDrawTextureType(int drawTextureType) {
        this.drawTextureType = drawTextureType;
    }
}
