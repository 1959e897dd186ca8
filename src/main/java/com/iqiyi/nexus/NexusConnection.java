/*
 * Opens a TCP socket to the first server of its NexusConfiguration and runs a daemon reader thread
 * for that socket. The reader offers each frame to every registered response collector, then hands
 * it to every frame listener; when reading fails it closes the socket and tells the connection
 * listeners whether the end was normal or an error. send writes whole requests under the object's
 * lock, and connect can open a new socket after a disconnect.
 */
package com.iqiyi.nexus;

import com.iqiyi.hcim.connector.ArcanePacket;
import com.iqiyi.hcim.connector.ArcaneRequest;
import com.iqiyi.hcim.connector.ConnectorExceptionCode;
import com.iqiyi.hcim.connector.ConnectorListener;
import com.iqiyi.hcim.core.im.HCSDK;
import com.iqiyi.hcim.utils.DeviceUtils;
import com.iqiyi.hcim.utils.Logger;
import com.iqiyi.nexus.packet.NexusPacket;
import com.iqiyi.nexus.util.net.ServerAddress;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The IM socket: a TCP connection to the configured server that writes and reads frames
 * (ArcanePacket). A reader thread hands each frame to the response collectors waiting for it and
 * to the frame listeners, and tells the connection listeners when the socket ends. The same
 * connection connects again after a disconnect.
 */
public class NexusConnection {
    private static final int CONNECT_TIMEOUT_MILLIS = 10000;

    private final NexusConfiguration configuration;
    /**
     * Copy-on-write collections let the reader thread iterate while other threads add or remove
     * entries; a listener added twice to a set is kept once.
     */
    private final Set<NexusListener> connectionListeners = new CopyOnWriteArraySet<>();
    private final Set<ConnectorListener> arcaneListeners = new CopyOnWriteArraySet<>();
    private final List<NexusResponseFuture> collectors = new CopyOnWriteArrayList<>();
    private volatile Socket socket;
    private volatile OutputStream out;
    private volatile ServerAddress address;

    public NexusConnection(NexusConfiguration configuration) {
        this.configuration = configuration;
    }

    /** A connection stays usable: it can connect again once closed. */
    public boolean isValid() {
        return true;
    }

    public boolean isConnected() {
        Socket s = socket;
        return s != null && s.isConnected() && !s.isClosed();
    }

    public synchronized void connect() throws NexusException {
        if (isConnected()) {
            return;
        }
        // Only the first server is tried; an empty list makes get(0) throw
        // IndexOutOfBoundsException.
        address = configuration.getServers().get(0);
        configuration.setAddress(address);
        try {
            Socket s = configuration.getSocketFactory().createSocket();
            // Waits at most 10 seconds for the TCP handshake; an IOException is wrapped in
            // NexusException.
            s.connect(new InetSocketAddress(address.getHost(), address.getPort()), CONNECT_TIMEOUT_MILLIS);
            // out is set before socket, so a thread that sees the new socket as connected also
            // finds its stream.
            out = s.getOutputStream();
            socket = s;
        } catch (IOException e) {
            throw new NexusException("connect to " + address + " failed", e);
        }
        // The reader is bound to this socket rather than the field, so the reader of an older
        // socket cannot clear a newer one.
        final Socket s = socket;
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                read(s);
            }
        }, "nexus-reader");
        reader.setDaemon(true);
        reader.start();
    }

    private void read(Socket s) {
        try {
            DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
            while (true) {
                ArcanePacket packet = ArcanePacket.read(in);
                // Collectors get the frame before listeners; a collector created after the frame
                // arrives never sees it.
                for (NexusResponseFuture collector : collectors) {
                    collector.offer(packet);
                }
                for (ConnectorListener listener : arcaneListeners) {
                    // A listener exception is logged and the loop goes on, so one failing listener
                    // does not stop reading.
                    try {
                        listener.onArcaneReceive(packet);
                    } catch (Exception e) {
                        Logger.error("NexusConnection, frame listener", e);
                    }
                }
            }
        } catch (IOException e) {
            // Checked before closing: true only if the socket was closed elsewhere, as disconnect
            // does, which makes the blocked read fail.
            boolean closedHere = s.isClosed();
            closeQuietly(s);
            if (socket == s) {
                socket = null;
            }
            for (NexusListener listener : connectionListeners) {
                // A close from elsewhere or a clean end of stream (EOFException) is reported as
                // connectionClosed; any other IOException as connectionClosedOnError.
                if (closedHere || e instanceof java.io.EOFException) {
                    listener.connectionClosed();
                } else {
                    listener.connectionClosedOnError(e);
                }
            }
        }
    }

    private static void closeQuietly(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    public synchronized void disconnect() {
        Socket s = socket;
        // The field is cleared before closing, so isConnected and send fail at once; the reader
        // then sees a closed socket and reports connectionClosed.
        socket = null;
        if (s != null) {
            closeQuietly(s);
        }
    }

    public ConnectorExceptionCode send(ArcaneRequest request) {
        OutputStream o = out;
        if (!isConnected() || o == null) {
            return ConnectorExceptionCode.ERR_NOT_CONNECT;
        }
        try {
            // Holding the lock keeps the bytes of concurrent requests from interleaving on the
            // stream.
            synchronized (this) {
                o.write(request.toBytes());
                o.flush();
            }
            return ConnectorExceptionCode.SUCCESS;
        } catch (IOException e) {
            return ConnectorExceptionCode.ERR_SOCKET_EXCEPTION.setCustomMessage(e.getMessage());
        }
    }

    /** Starts collecting the answers that the packet waits for; cancel the future when done. */
    public NexusResponseFuture createPacketCollector(NexusPacket packet) {
        // Register it before sending the packet, so a quick reply is offered to it by the reader.
        NexusResponseFuture future = new NexusResponseFuture(this, packet);
        collectors.add(future);
        return future;
    }

    void removeCollector(NexusResponseFuture future) {
        collectors.remove(future);
    }

    public void addConnectionListener(NexusListener listener) {
        connectionListeners.add(listener);
    }

    public void addArcaneListener(ConnectorListener listener) {
        arcaneListeners.add(listener);
    }

    /** The session's address: the signed-in user at the server. */
    public String getUser() {
        // Joins the stored user id with the address of the last connect attempt.
        return DeviceUtils.getUserId(HCSDK.INSTANCE.getSDKContext()) + "@" + address;
    }

    /** This transport speaks plain TCP; a server that asks for TLS can't be served. */
    public void startTls() throws NexusException {
        throw new NexusException("TLS is not offered by this connection", null);
    }
}
