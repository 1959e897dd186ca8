/*
 * Fans OkHttp call events out to several listeners. create asks each added factory for a listener
 * for the call and wraps the resulting list in a CompositeListener, which forwards each event it
 * overrides to every listener in that order. The factory list is copy-on-write, so addFactory may
 * run while calls are being created. A factory added later affects only calls created afterwards,
 * because each composite keeps its own list.
 */
package org.velreren.basecore.imageloader.event;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

/**
 * An OkHttp EventListener.Factory that gives each call one listener from each factory added,
 * and tells every event of the call to all of them in the order the factories were added.
 */
public class CompositeEventListenerFactory implements EventListener.Factory {

    /**
     * Copy-on-write: the loop in create iterates a snapshot, so a concurrent addFactory never
     * throws ConcurrentModificationException there.
     */
    private final List<EventListener.Factory> factories = new CopyOnWriteArrayList<>();

    /**
     * No check is made for duplicates: a factory added twice yields two listeners per call, and
     * both get every event. A null factory makes create throw NullPointerException.
     */
    public void addFactory(EventListener.Factory factory) {
        factories.add(factory);
    }

    @Override
    public EventListener create(Call call) {
        // A fresh list is built for each call, so a listener's state, such as a start time, stays
        // with its own call. With factories A and B, a call gets the listeners [A's, B's].
        List<EventListener> listeners = new ArrayList<>();
        for (EventListener.Factory factory : factories) {
            listeners.add(factory.create(call));
        }
        // With no factories, the composite holds an empty list, and every event does nothing.
        return new CompositeListener(listeners);
    }

    /**
     * Forwards each event synchronously on whichever thread OkHttp reports it. If one listener
     * throws, the loop stops and the listeners after it miss that event.
     */
    private static final class CompositeListener extends EventListener {

        private final List<EventListener> listeners;

        CompositeListener(List<EventListener> listeners) {
            this.listeners = listeners;
        }

        @Override
        public void callStart(Call call) {
            for (EventListener listener : listeners) {
                // Listeners are called in the order their factories were added, for this and every
                // other event.
                listener.callStart(call);
            }
        }

        @Override
        public void dnsStart(Call call, String domainName) {
            for (EventListener listener : listeners) {
                listener.dnsStart(call, domainName);
            }
        }

        @Override
        public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
            for (EventListener listener : listeners) {
                listener.dnsEnd(call, domainName, inetAddressList);
            }
        }

        @Override
        public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
            for (EventListener listener : listeners) {
                listener.connectStart(call, inetSocketAddress, proxy);
            }
        }

        @Override
        public void secureConnectStart(Call call) {
            for (EventListener listener : listeners) {
                listener.secureConnectStart(call);
            }
        }

        @Override
        public void secureConnectEnd(Call call, @Nullable Handshake handshake) {
            // The handshake may be null and is passed through unchanged; each listener handles
            // null itself.
            for (EventListener listener : listeners) {
                listener.secureConnectEnd(call, handshake);
            }
        }

        @Override
        public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, @Nullable Protocol protocol) {
            // The protocol may be null here too, and is forwarded as is.
            for (EventListener listener : listeners) {
                listener.connectEnd(call, inetSocketAddress, proxy, protocol);
            }
        }

        @Override
        public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, @Nullable Protocol protocol, IOException ioe) {
            for (EventListener listener : listeners) {
                // The same IOException instance goes to every listener.
                listener.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
            }
        }

        @Override
        public void connectionAcquired(Call call, Connection connection) {
            for (EventListener listener : listeners) {
                // connectionAcquired and connectionReleased can come more than once per call, as
                // OkHttp reports them; each one is forwarded.
                listener.connectionAcquired(call, connection);
            }
        }

        @Override
        public void connectionReleased(Call call, Connection connection) {
            for (EventListener listener : listeners) {
                listener.connectionReleased(call, connection);
            }
        }

        @Override
        public void requestHeadersStart(Call call) {
            for (EventListener listener : listeners) {
                listener.requestHeadersStart(call);
            }
        }

        @Override
        public void requestHeadersEnd(Call call, Request request) {
            for (EventListener listener : listeners) {
                listener.requestHeadersEnd(call, request);
            }
        }

        @Override
        public void requestBodyStart(Call call) {
            for (EventListener listener : listeners) {
                listener.requestBodyStart(call);
            }
        }

        @Override
        public void requestBodyEnd(Call call, long byteCount) {
            for (EventListener listener : listeners) {
                // The byte count is OkHttp's count for the request body, forwarded unchanged.
                listener.requestBodyEnd(call, byteCount);
            }
        }

        @Override
        public void responseHeadersStart(Call call) {
            for (EventListener listener : listeners) {
                listener.responseHeadersStart(call);
            }
        }

        @Override
        public void responseHeadersEnd(Call call, Response response) {
            for (EventListener listener : listeners) {
                listener.responseHeadersEnd(call, response);
            }
        }

        @Override
        public void responseBodyStart(Call call) {
            for (EventListener listener : listeners) {
                listener.responseBodyStart(call);
            }
        }

        @Override
        public void responseBodyEnd(Call call, long byteCount) {
            // Likewise the byte count of the response body that was read.
            for (EventListener listener : listeners) {
                listener.responseBodyEnd(call, byteCount);
            }
        }

        @Override
        public void callEnd(Call call) {
            for (EventListener listener : listeners) {
                // callEnd and callFailed are terminal events, where a timing listener such as
                // PerformanceEventListener computes its elapsed time.
                listener.callEnd(call);
            }
        }

        @Override
        public void callFailed(Call call, IOException ioe) {
            for (EventListener listener : listeners) {
                // Forwarded even when an earlier listener has already logged the failure.
                listener.callFailed(call, ioe);
            }
        }
    }
}
