package okhttp3;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import resolver.DnsRecord;

/**
 * The addresses of one cached DNS answer with a priority each (0 at first). The cache hands them
 * out best first: a higher priority first, ties in the order of the answer.
 */
public class QYCacheInetAddressList {
    private final Map<InetAddress, Integer> priorities = new LinkedHashMap<>();
    private final int type;

    public QYCacheInetAddressList(DnsRecord record) {
        this.type = record == null ? 0 : record.getType();
        if (record != null) {
            for (InetAddress address : record.getAddresses()) {
                priorities.put(address, 0);
            }
        }
    }

    public synchronized boolean isAddressListEmpty() {
        return priorities.isEmpty();
    }

    /** Returns false when the address is not one of this answer's. */
    public synchronized boolean updateInetAddressPriority(InetAddress address, int priority) {
        if (!priorities.containsKey(address)) {
            return false;
        }
        priorities.put(address, priority);
        return true;
    }

    public synchronized DnsRecord getQyInetAddressList() {
        List<InetAddress> addresses = new ArrayList<>(priorities.keySet());
        Collections.sort(addresses, new Comparator<InetAddress>() {
            @Override
            public int compare(InetAddress a, InetAddress b) {
                return priorities.get(b) - priorities.get(a);
            }
        });
        return new DnsRecord(addresses, type);
    }
}
