package provider;

import android.content.Context;

/** The app's view of the network, handed to the pingback SDK. */
public interface NetworkProvider {
    String getNetworkTypeCode(Context context);

    boolean isConnected(Context context);
}
