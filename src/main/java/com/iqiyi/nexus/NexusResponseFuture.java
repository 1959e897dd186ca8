package com.iqiyi.nexus;

import com.iqiyi.hcim.connector.ArcanePacket;
import com.iqiyi.hcim.proto.qim.QimPacket;
import com.iqiyi.nexus.packet.NexusPacket;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Collects the answers to one request as the connection receives them, until it is cancelled.
 */
public class NexusResponseFuture {
    private final NexusConnection connection;
    private final NexusPacket filter;
    private final BlockingQueue<QimPacket> results = new LinkedBlockingQueue<>();

    NexusResponseFuture(NexusConnection connection, NexusPacket filter) {
        this.connection = connection;
        this.filter = filter;
    }

    void offer(ArcanePacket packet) {
        QimPacket answer = filter.accept(packet);
        if (answer != null) {
            results.offer(answer);
        }
    }

    /** The next answer, or null when none came within the time. */
    public QimPacket nextResult(long timeout, TimeUnit unit) throws InterruptedException {
        return results.poll(timeout, unit);
    }

    public void cancel() {
        connection.removeCollector(this);
    }
}
