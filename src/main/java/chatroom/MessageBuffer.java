/*
 * Bounded FIFO of chat messages, paced for delivery. enqueue drops the oldest entries to make room
 * for a new list, and getBatchStream drains one to five messages every 200 ms onto the main
 * thread, so bursts arrive gradually.
 */
package chatroom;

import com.velreren.zt.live.room.chat.MsgInfo;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Function;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class MessageBuffer {

    private ArrayBlockingQueue<MsgInfo> queue = null;

    public MessageBuffer() {
        this.queue = new ArrayBlockingQueue<MsgInfo>(200);
    }

    /**
     * Polls until the incoming list fits or the queue is empty. For example, with 195 queued and
     * 10 arriving, the remaining capacity of 5 is too small, so the 5 oldest are dropped.
     */
    private void evictOldest(int size) {
        while (queue.remainingCapacity() < size && queue.size() > 0) {
            queue.poll();
        }
    }

    /**
     * One message per ten queued, clamped to 1..5: 4 queued gives 1, 37 gives 3, and 120 gives 5.
     */
    private int batchSize(int size) {
        int maxSize = 5;
        int minSize = 1;
        int blockSize = 10;

        int ret = size / blockSize;
        if (ret > maxSize) {
            return maxSize;
        }
        if (ret < minSize) {
            return minSize;
        }
        return ret;
    }

    public void enqueue(List<MsgInfo> list) {
        if (list == null || list.size() == 0) {
            return;
        }

        evictOldest(list.size());
        for (MsgInfo info : list) {
            // When the list holds more than 200, the queue fills and offer rejects the rest
            // without error.
            queue.offer(info);
        }
    }

    public void clear() {
        queue.clear();
    }


    /**
     * Each subscriber gets its own timer. Ticks and polling run on RxJava's computation scheduler,
     * results are observed on the main thread, and empty lists are emitted when nothing is queued.
     */
    public Observable<List<MsgInfo>> getBatchStream() {
        return Observable
                .interval(200L, TimeUnit.MILLISECONDS)
                .map(new Function<Long, List<MsgInfo>>() {
                    @Override
                    public List<MsgInfo> apply(Long aLong) {
                        int size = batchSize(queue.size());
                        List<MsgInfo> msgInfos = new ArrayList<>(size);
                        while (msgInfos.size() < size && !queue.isEmpty()) {
                            msgInfos.add(queue.poll());
                        }
                        return msgInfos;
                    }
                }).observeOn(AndroidSchedulers.mainThread());
    }

}
