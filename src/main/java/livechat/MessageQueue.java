/*
 * Runs queued work items one at a time on a background thread that the constructor starts. Callers
 * put (code, payload) pairs on the queue returned by getQueue. The dispatcher takes each pair,
 * calls the matching LiveChatManager2 handler with a fresh latch, and waits on that latch before
 * taking the next pair, so items run strictly in queue order without overlap.
 */
package livechat;

import android.util.Pair;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;

import livechat2.LiveChatManager2;

public class MessageQueue {
    private BlockingQueue<Pair<Integer, Object>> queue = new LinkedBlockingQueue();

    public MessageQueue() {
        new Dispatcher(this.queue).start();
    }

    public BlockingQueue<Pair<Integer, Object>> getQueue() {
        return this.queue;
    }

    /**
     * Endless consumer loop; an interrupt is only printed, and the loop goes on to the next take.
     */
    static class Dispatcher extends Thread {
        private BlockingQueue<Pair<Integer, Object>> queue;

        public Dispatcher(BlockingQueue<Pair<Integer, Object>> queue) {
            this.queue = queue;
        }

        @Override
        public void run() {
            while (true) {
                try {
                    // each handler releases the latch when its work is done
                    CountDownLatch latch = new CountDownLatch(1);
                    // take blocks until a pair arrives.
                    Pair<Integer, Object> p = (Pair) this.queue.take();
                    switch (((Integer) p.first).intValue()) {
                        case 1:
                            LiveChatManager2.startWorkInternal(latch);
                            break;
                        case 2:
                            LiveChatManager2.stopWorkInternal(latch);
                            break;
                        case 3:
                            LiveChatManager2.registerListenerInternal(latch, p.second);
                            break;
                        case 4:
                            LiveChatManager2.initInternal(latch, p.second);
                            break;
                        default:
                            // Unknown codes skip the wait: no handler holds this latch, so
                            // awaiting it would block forever.
                            continue;
                    }
                    latch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
