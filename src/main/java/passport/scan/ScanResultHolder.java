package passport.scan;

import auth.scan.AuthResponseParser;

/**
 * The answer of the last scanned login code that the passport accepted, kept for the page that
 * confirms the login (and for the authorization page's rating prompt).
 */
public final class ScanResultHolder {

    private static final ScanResultHolder INSTANCE = new ScanResultHolder();

    private volatile AuthResponseParser.ResponseData scanResult;

    private ScanResultHolder() {
    }

    public static ScanResultHolder getInstance() {
        return INSTANCE;
    }

    public AuthResponseParser.ResponseData getScanResult() {
        return scanResult;
    }

    public void setScanResult(AuthResponseParser.ResponseData scanResult) {
        this.scanResult = scanResult;
    }
}
