/*
 * Holds one measurement window of a media stream: frames, bytes and dropped frames over
 * windowMillis. It works out frame rate and drop ratio from those counts.
 */
package app.upload.report;

public class StatsSnapshot {


    private long frames;
    private long windowMillis;
    private String mediaUrl;
    private String streamId;
    private String errorCode;
    private long bytes;
    private long dropped;

    public long getFrames() {
        return frames;
    }

    /**
     * Whole frames per second, truncated: 90 frames over 3000 ms gives 30, and a window of zero or
     * less gives 0.
     */
    public int getFps(){
        return (int) ((windowMillis > 0) ? (frames*1000/windowMillis) : 0);
    }

    public long getWindowMillis() {
        return windowMillis;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public long getBytes() {
        return bytes;
    }

    public long getDropped() {
        return dropped;
    }

    /**
     * Fraction of frames dropped, so 5 of 100 gives 0.05; with no frames it returns 0.0.
     */
    public double getDropRate(){
        return frames > 0 ? ((double)dropped)/frames : 0.0;
    }

    public String getStreamId() {
        return streamId;
    }


}
