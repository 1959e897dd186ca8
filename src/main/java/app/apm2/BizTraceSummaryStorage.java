/*
 * Keeps BizTraceSummaryModel entries in an MMKV store and uploads them as BizTraceSummaryList
 * batches through TaskQueue. The only upload happens in the singleton constructor, which drains
 * whatever the store already holds and clears it, while saveSummary fills the store for a later
 * drain. The store shares the apm-biz-trace directory with the trace store under a different id.
 */
package app.apm2;

import app.apm.BizTraceSummaryList;
import app.pelretec.PelreTec;
import com.velreren.qyapm.agent.android.QyApm;
import com.velreren.qyapm.agent.android.model.BizTraceSummaryModel;

import java.util.ArrayList;
import java.util.List;

import app.job.TaskQueue;

public class BizTraceSummaryStorage extends BaseStorage {
    private static volatile BizTraceSummaryStorage instance = null;

    public static BizTraceSummaryStorage getInstance() {
        if (instance == null) {
            synchronized (BizTraceSummaryStorage.class) {
                if (instance == null) {
                    instance = new BizTraceSummaryStorage();
                }
            }
        }
        return instance;
    }

    private volatile boolean enabled = false;

    private BizTraceSummaryStorage() {
        if (!MmkvManager.initialized) {
            MmkvManager.init(QyApm.getContext());
        }

        if (MmkvManager.loaded) {
            store = MmkvManager.openStore("apm-biz-trace-sum", "/apm-biz-trace");
            try {
                uploadPending();
            } catch (UnsatisfiedLinkError e) {
                e.printStackTrace();
                enabled = false;
            }
            enabled = true;
        } else {
            enabled = false;
        }
    }


    // Sends stored summaries in batches of at most 50, then clears the store
    private void uploadPending() {
        String[] all = allKeys();
        if (all != null && all.length > 0) {
            List<BizTraceSummaryModel> data = new ArrayList<>();
            int count = 0;
            // count tracks the current batch, so every full batch holds exactly 50 entries and the
            // remainder goes out after the loop; e.g. 120 keys give batches of 50, 50 and 20.
            for (String ItemKey : all) {
                count = count + 1;
                BizTraceSummaryModel model = getSummary(ItemKey);
                data.add(model);
                if (count >= 50) {
                    PelreTec.logBizDebug("BizSummaryStorage, send job to queue, more than maximum of single post, size 50");
                    // Copied because data is cleared for the next batch.
                    BizTraceSummaryList mData = new BizTraceSummaryList(new ArrayList<>(data));
                    TaskQueue.enqueue(mData);
                    data.clear();
                    count = 0;
                }
            }

            if (data.size() != 0) {
                BizTraceSummaryList d = new BizTraceSummaryList(data);
                PelreTec.logBizDebug("BizSummaryStorage, send job to queue, size " + data.size());
                TaskQueue.enqueue(d);
            }

            // Reached only when keys were found, after all batches are enqueued.
            clear();
        }
    }

    public void saveSummary(String uuid, BizTraceSummaryModel model) {
        if (store != null) {
            try {
                // Checked before writing, so this method stops adding keys once the store holds
                // 1025: a count of 1024 still allows one more.
                if (store.count() <= 1024L) {
                    store.encode(uuid, model);
                }
            } catch (UnsatisfiedLinkError e) {
                e.printStackTrace();
                enabled = false;
            }
        }
    }

    public BizTraceSummaryModel getSummary(String key) {
        if (store != null) {
            BizTraceSummaryModel model = null;
            try {
                model = store.decodeParcelable(key, BizTraceSummaryModel.class);
            } catch (UnsatisfiedLinkError e) {
                e.printStackTrace();
                // Only a native link failure is caught here; other decode exceptions reach the
                // caller.
                enabled = false;
            }
            return model;
        }
        return null;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
