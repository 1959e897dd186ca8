/*
 * Buffers business trace maps as BizTraceModel entries in an MMKV store and later hands them to
 * TaskQueue as BizTraceList batches. save and saveAll write entries. sendIfNeeded decides from the
 * entry count and lastSendTime whether sendPending should drain the store, which enqueues batches
 * and then clears every key. The singleton constructor initializes MmkvManager on first use and
 * leaves store null and enabled false when the native library did not load.
 */
package app.apm2;

import app.apm.BizTraceList;
import app.pelretec.PelreTec;
import com.velreren.qyapm.agent.android.QyApm;
import com.velreren.qyapm.agent.android.model.BizTraceModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import app.job.TaskQueue;

public class BizTraceStorage extends BaseStorage {
    private static volatile BizTraceStorage instance = null;

    public static BizTraceStorage getInstance() {
        if (instance == null) {
            synchronized (BizTraceStorage.class) {
                if (instance == null) {
                    instance = new BizTraceStorage();
                }
            }
        }
        return instance;
    }

    private volatile boolean enabled = false;
    /**
     * save rejects an entry only when the count already exceeds this, so a store holding 1024
     * entries still accepts one more.
     */
    private final long maxCount = 1024L;
    /**
     * Starts at 0, so the first sendIfNeeded call with any stored entry sees a huge interval and
     * sends.
     */
    private long lastSendTime = 0;

    private BizTraceStorage() {
        if (!MmkvManager.initialized) {
            MmkvManager.init(QyApm.getContext());
        }

        if (MmkvManager.loaded) {
            store = MmkvManager.openStore("apm-biz-trace", "/apm-biz-trace");
            enabled = true;
        } else {
            enabled = false;
        }
    }

    // Sends stored traces in batches of about 512 KB, then clears the store
    private void sendPending() {
        String[] ids = allKeys();
        List<BizTraceModel> uploadList = new ArrayList<>();
        long uploadSize = 0;
        for (String id : ids) {
            BizTraceModel model = getModel(id);
            if (model != null) {
                uploadSize += model.getJsonLength();
                uploadList.add(model);
                // The entry that pushes the total past 524288 bytes stays in the batch it crossed;
                // e.g. two models of 300000 bytes form one batch, then counting restarts at 0.
                if (uploadSize > 524288L) {
                    // Copied because uploadList is cleared and reused right after.
                    List<BizTraceModel> dataList = new ArrayList<>(uploadList);
                    PelreTec.logBizDebug("BizTraceJob send job to queue, more than maximum of single post, size " + dataList.size());
                    BizTraceList data = new BizTraceList(dataList);
                    TaskQueue.enqueue(data);
                    uploadList.clear();
                    uploadSize = 0;
                }
            }
        }

        if (uploadList.size() != 0 && uploadSize != 0) {
            PelreTec.logBizDebug("BizTraceJob send job to queue, size " + uploadList.size());
            BizTraceList data = new BizTraceList(uploadList);
            TaskQueue.enqueue(data);
        }
        lastSendTime = System.currentTimeMillis();
        // Removes every key, including ones whose model failed to decode and so was not sent.
        clear();
    }

    // Sends when more than 10 entries are stored, or any entries after 3 minutes
    public void sendIfNeeded() {
        long count = count();
        long now = System.currentTimeMillis();
        long interval = now - lastSendTime;
        // E.g. 3 entries with 200000 ms since the last send qualify, 3 entries after 60000 ms do
        // not, and 11 entries qualify at any interval.
        if (count > 10 || (count > 0 && interval > 180000L)) {
            sendPending();
        }
    }

    public void save(String uuid, HashMap<String, Object> info) {
        if ((info == null) || (info.size() == 0)) {
            return;
        }
        // Runs before the uuid field is added, since a fresh random value would make the hash of
        // every map differ.
        checkDuplicate(info);
        // Writes into the caller's map; this random value is separate from the uuid key the entry
        // is stored under.
        info.put("uuid", UUID.randomUUID().toString());

        long count = count();
        if (count > maxCount) {
            PelreTec.logBizDebug("BizTraceStorage more than max saved count , now : " + count);
            return;
        }

        try {
            JSONObject data = new JSONObject();
            HashMap<String, Object> info2 = new HashMap<>();
            info2.putAll(info);
            // Iterates a copy of the map; an entry that JSONObject rejects is skipped while the
            // rest are kept.
            Iterator<Map.Entry<String, Object>> itr = info2.entrySet().iterator();
            while (itr.hasNext()) {
                Map.Entry<String, Object> entry = itr.next();
                try {
                    data.put(entry.getKey(), entry.getValue());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (store != null) {
                try {
                    BizTraceModel model = new BizTraceModel(data);
                    store.encode(uuid, model);
                } catch (UnsatisfiedLinkError e) {
                    // A native link failure makes isEnabled report false from then on.
                    e.printStackTrace();
                    enabled = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveAll(List<HashMap<String, Object>> data) {
        for (HashMap<String, Object> info : data) {
            save(UUID.randomUUID().toString(), info);
        }
    }

    public BizTraceModel getModel(String key) {
        if (store != null) {
            BizTraceModel model = null;
            try {
                model = store.decodeParcelable(key, BizTraceModel.class);
            } catch (UnsatisfiedLinkError e) {
                e.printStackTrace();
                enabled = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return model;
        }
        return null;
    }

    public boolean isEnabled() {
        return enabled;
    }

    private HashMap<String, Integer> hashCodes = new HashMap<>();

    /**
     * Only active when PelreTec.isEnabled() is true; it logs an error when the map's hash code was
     * already recorded. Hashes are keyed by their string form, and once 2048 are recorded new ones
     * are no longer tracked.
     */
    private void checkDuplicate(HashMap<String, Object> info) {
        if (PelreTec.isEnabled()) {
            int hashCode = info.hashCode();
            if (hashCodes.containsValue(hashCode)) {
                PelreTec.logBizError("Duplicate data\uff0c please check !!!!!!!!!!!! " + info.toString());
            } else {
                if (hashCodes.size() < 2048) {
                    hashCodes.put(String.valueOf(hashCode), hashCode);
                }
            }
        }
    }
}
