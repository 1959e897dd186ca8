package model;

/**
 * The device fingerprint that the server gave: the dfp, when it expires (exp_time, ms since the
 * epoch), how long it may be used before it is asked again (ttl, seconds) and the server's own
 * device id (smid).
 */
public class DfpResult {
    public String dfp;
    public String expTime;
    public String ttl;
    public String smid;
}
