/*
 * Delivers pingbacks for FileUploader's host by posting the first parameter map as form fields. It
 * lazily creates the ShenceApi held by FileUploader from that uploader's retrofit, so the service
 * is shared with it. It returns true only for a successful response.
 */
package app.analytics;

import com.velreren.live.push.log.LogUtils;

import java.util.Map;

import pingback4.DeliveryListener;
import pingback4.PbPackage;
import retrofit2.Response;

class ShenceSender implements DeliveryListener {
    final FileUploader uploader;

    ShenceSender(FileUploader uploader) {
        this.uploader = uploader;
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean deliver(PbPackage pb) {
        if (uploader.api == null) {
            synchronized (this) {
                if (uploader.api == null) {
                    uploader.api = uploader.retrofit.create(ShenceApi.class);
                }
            }
        }
        try {
            // Only the first map is posted; an empty params list makes get(0) throw, and the catch
            // turns that into false.
            Map<String, Object> params = pb.params.get(0);
            Response<Void> response = uploader.api.postFormStats(pb.host + pb.path, params).execute();
            if (response.isSuccessful()) {
                return true;
            }
        } catch (Exception e) {
            LogUtils.e("ShenceFilePingback", "deliver batch Pingback error: ", e);
        }
        return false;
    }
}
