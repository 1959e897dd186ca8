/*
 * Resolves domain names over plain HTTP in two steps. First it asks serverHost which DNS server to
 * use for the account and caches that in resolvedServer; then it sends domain queries to that
 * server. Single lookups use a GET, while batchLookup POSTs a JSON query and parses a JSON answer
 * into a map from domain to addresses. Each request carries a random Check-Number header, and the
 * response is rejected if the echoed Check-Number, or a Query-Result header, differs from what was
 * received. The cached server is never cleared, so it is reused for the life of the object.
 */
package app.okhttp;

import android.net.TrafficStats;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.net.NetLog;
import org.velreren.net.toolbox.NetworkUtils;

import resolver.DnsRecord;

public class HttpDnsResolver {

    private String serverHost;
    private String accountName;
    /**
     * Null until the first query discovers a server; after that it is set once and reused.
     */
    private String resolvedServer;
    private Random random;
    private String business;
    private int ttl;
    /**
     * Used by requestServer to accept only values that end in four dotted groups of one to three
     * digits.
     */
    private Pattern ipPattern;

    /**
     * Returns null for a null or empty domain; otherwise it discovers the server if needed, then
     * queries the domain.
     */
    private String queryDomain(String domain) throws IOException {
        if (domain == null || domain.length() == 0) {
            return null;
        }
        if (resolvedServer == null) {
            // In this request dn carries the account name, not a domain: it asks which server to
            // use.
            String url = String.format("http://%s/d?dn=%s&ttl=%s&business=%s", serverHost, accountName, ttl, business);
            resolvedServer = requestServer(url);
            if (NetLog.DEBUG) {
                NetLog.debug("getDomainIp-> %s: %s", accountName, resolvedServer);
            }
        }
        String url = String.format("http://%s/d?dn=%s", resolvedServer, domain);
        // The domain query also goes through requestServer, so only the first semicolon-separated
        // entry comes back, and it must pass ipPattern or an IOException is thrown.
        String str = requestServer(url);
        if (NetLog.DEBUG) {
            NetLog.debug("getDomainIp-> %s: %s", domain, str);
        }
        return str;
    }

    /**
     * Sends a GET with 6-second connect and read timeouts and reads the whole body with line
     * breaks dropped. It then checks the echo headers and returns the first semicolon-separated
     * field if it passes ipPattern.
     */
    private String requestServer(String queryUrl) throws IOException {
        TrafficStats.setThreadStatsTag(244192303);

        HttpURLConnection connection;

        // The random value lets the header check below confirm that the response answers this
        // request.
        int checkNumber = this.random.nextInt();

        StringBuilder queryResult = new StringBuilder();

        URL url = new URL(queryUrl);
        connection = (HttpURLConnection) url.openConnection();
        connection.setRequestProperty("Check-Number", Integer.toString(checkNumber));
        connection.setConnectTimeout(6000);
        connection.setReadTimeout(6000);

        BufferedReader reader = new BufferedReader(new InputStreamReader(
                connection.getInputStream()));
        String inputLine;
        while ((inputLine = reader.readLine()) != null) {
            queryResult.append(inputLine);
        }
        reader.close();

        // Headers absent from the response are not checked; only a Check-Number or Query-Result
        // that is present must match.
        for (Map.Entry<String, List<String>> entry : connection.getHeaderFields().entrySet()) {
            if (entry.getKey() != null && entry.getKey().equalsIgnoreCase("Check-Number")) {
                // The echoed value is trimmed, so a sent 42 accepts a received "42 ".
                if (!entry.getValue().get(0).trim().equals(Integer.toString(checkNumber))) {
                    throw new IOException("Check-Number not match.");
                }
            } else if (entry.getKey() != null && entry.getKey().equalsIgnoreCase("Query-Result")) {
                String queryResultFromServer = entry.getValue().get(0);
                if (!queryResult.toString().equals(queryResultFromServer)) {
                    throw new IOException("Query-Result not match");
                }
            }
        }

        // 解析IP地址，返回记录集中的第一个
        String[] resultArray = queryResult.toString().split(";");
        if (resultArray.length <= 0) {
            throw new IOException("failed to get httpdns server");
        }
        if (!(this.ipPattern.matcher(resultArray[0])).find()) {
            throw new IOException("error httpdns server " + resultArray[0]);
        }

        return resultArray[0];
    }

    /**
     * Uses the same headers, timeouts and echo checks as requestServer, but as a POST whose body
     * is domains in the platform default charset. It returns the whole body without a pattern
     * check.
     */
    private String postQuery(String queryUrl, String domains) throws IOException {
        TrafficStats.setThreadStatsTag(244192303);

        HttpURLConnection connection;

        int checkNumber = this.random.nextInt();

        StringBuilder queryResult = new StringBuilder();


        URL url = new URL(queryUrl);

        connection = (HttpURLConnection) url.openConnection();

        connection.setRequestProperty("Check-Number", Integer.toString(checkNumber));

        connection.setRequestMethod("POST");

        connection.setConnectTimeout(6000);

        connection.setReadTimeout(6000);

        OutputStream os = connection.getOutputStream();
        os.write(domains.getBytes());

        BufferedReader reader = new BufferedReader(new InputStreamReader(
                connection.getInputStream()));
        String inputLine;
        while ((inputLine = reader.readLine()) != null) {
            queryResult.append(inputLine);
        }
        reader.close();

        for (Map.Entry<String, List<String>> entry : connection.getHeaderFields().entrySet()) {
            if (entry.getKey() != null && entry.getKey().equalsIgnoreCase("Check-Number")) {
                if (!entry.getValue().get(0).trim().equals(Integer.toString(checkNumber))) {
                    throw new IOException("Check-Number not match.");
                }
            } else if (entry.getKey() != null && entry.getKey().equalsIgnoreCase("Query-Result")) {
                String queryResultFromServer = entry.getValue().get(0);
                if (!queryResult.toString().equals(queryResultFromServer)) {
                    throw new IOException("Query-Result not match");
                }
            }
        }

        return queryResult.toString();
    }

    /**
     * business defaults to empty and ttl to 0; both are sent only in the server-discovery URL.
     */
    public HttpDnsResolver(String host, String account) {
        this.serverHost = host;
        this.accountName = account;
        this.resolvedServer = null;
        this.random = new Random();
        this.business = "";
        this.ttl = 0;

        String ipv4_pattern = "(\\d|\\d{2}|\\d{3})(\\.(\\d|\\d{2}|\\d{3})){3}$";
        this.ipPattern = Pattern.compile(ipv4_pattern);
    }

    public HttpDnsResolver(String host, String account, String business, int ttl) {
        this(host, account);
        this.business = business;
        this.ttl = ttl;
    }

    public List<InetAddress> lookupAddresses(String domain) throws IOException {
        String res = null;

        res = this.queryDomain(domain);

        if (TextUtils.isEmpty(res))
            return null;

        // Only the part before the first comma holds the address list
        String ipList = res;
        String ipv4 = null;
        int i = ipList.indexOf(",");
        // A comma at position 0 is not treated as a separator, so the whole string is kept.
        if (i > 0) {
            ipv4 = ipList.substring(0, i);
        } else {
            ipv4 = ipList;
        }

        List<InetAddress> addresses = new ArrayList<InetAddress>();
        String[] addressStrs = ipv4.split(";");
        for (String addrStr : addressStrs) {
            if (TextUtils.isEmpty(addrStr))
                continue;
            // A piece that is not an IP literal is looked up by the system resolver, and an
            // unknown name throws UnknownHostException.
            addresses.add(InetAddress.getByName(addrStr));
        }
        return addresses;
    }

    public DnsRecord lookupResult(String hostname) throws IOException {
        List<InetAddress> addresses = this.lookupAddresses(hostname);
        // addresses can be null when lookupAddresses finds nothing; the record is built anyway.
        DnsRecord r = new DnsRecord(addresses, 2);
        return r;
    }

    /**
     * Returns null for null or empty input, for an unparsable response and for any code other than
     * 1. Otherwise it maps each answered domain to its AAAA addresses followed by its A addresses.
     */
    public Map<String, List<InetAddress>> batchLookup(List<String> hostnames) throws IOException {
        Map<String, List<InetAddress>> addressesMap = null;

        if (hostnames == null || hostnames.size() == 0) {
            return addressesMap;
        }

        String res = null;
        String url;

        if (this.resolvedServer == null) {
            url = String.format("http://%s/d?dn=%s&ttl=%s&business=%s", this.serverHost, this.accountName, this.ttl, this.business);
            this.resolvedServer = requestServer(url);
            if (NetLog.DEBUG) {
                NetLog.debug("getDomainIp-> %s : %s", this.accountName, this.resolvedServer);
            }
            if (this.resolvedServer == null)
                throw new IOException("failed to get httpdns server");
        }

        JSONObject params = new JSONObject();
        // When IPv6 is reported available, each domain gets an aaaa query before its a query; for
        // ["x"] that gives [{"dn":"x","qtype":"aaaa"},{"dn":"x","qtype":"a"}]. Otherwise only a
        // queries are sent.
        boolean useIpv6 = NetworkUtils.isIpv6Available();
        try {
            params.put("ttl", 1);
            JSONArray arrayQuds = new JSONArray();
            JSONObject itemDn;
            for (String domain : hostnames) {
                if(useIpv6){
                    itemDn = new JSONObject();
                    itemDn.put("dn", domain);
                    itemDn.put("qtype", "aaaa");
                    arrayQuds.put(itemDn);
                }

                itemDn = new JSONObject();
                itemDn.put("dn", domain);
                itemDn.put("qtype", "a");
                arrayQuds.put(itemDn);

            }
            params.put("query", arrayQuds);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The batch query goes as JSON to /md on the cached server, with business in the query
        // string.
        res = postQuery(String.format("http://%s/md?business=%s", this.resolvedServer
                , this.business), params.toString());
        NetLog.info("http dns result = %s", res);
        JSONObject resInfo = null;
        try {
            resInfo = new JSONObject(res);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (resInfo == null) {
            return addressesMap;
        }

        // A missing code reads as 0 and counts as failure.
        int code = resInfo.optInt("code", 0);
        if (code != 1) {
            NetLog.error("Multi Domain HttpDns failed, msg = %s, code = %s", resInfo.optString("msg"), code);
            return addressesMap;
        }

        JSONArray resultArray = resInfo.optJSONArray("answer");
        addressesMap = new HashMap<String, List<InetAddress>>();
        for (int i = 0; i < resultArray.length(); i++) {
            try {
                JSONObject itemRes = resultArray.getJSONObject(i);

                String domain = itemRes.optString("dn");
                int ttl = itemRes.optInt("ttl");

                JSONArray itemDataA = itemRes.optJSONArray("a");

                JSONArray itemDataAAAA = itemRes.optJSONArray("aaaa");

                // Items that share a dn are merged into one list, so separate aaaa and a answers
                // for a domain end up in the same entry.
                List<InetAddress> addresses = addressesMap.get(domain);
                if (addresses == null) {
                    addresses = new ArrayList<InetAddress>();
                    addressesMap.put(domain, addresses);
                }


                if (itemDataAAAA != null && itemDataAAAA.length() > 0) {
                    for (int j = 0; j < itemDataAAAA.length(); j++) {
                        addresses.add(InetAddress.getByName(itemDataAAAA.getString(j)));
                    }
                }

                if (itemDataA != null && itemDataA.length() > 0) {
                    for (int j = 0; j < itemDataA.length(); j++) {
                        addresses.add(InetAddress.getByName(itemDataA.getString(j)));
                    }
                }



            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return addressesMap;

    }


}
