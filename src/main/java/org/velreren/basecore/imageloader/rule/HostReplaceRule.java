package org.velreren.basecore.imageloader.rule;

import java.util.HashMap;
import java.util.Map;

/**
 * One rule of the image hosts' suffix replacement: on the hosts of domainMap, a url that ends in
 * "." + src is asked for with "." + dst instead.
 */
public class HostReplaceRule {

    private String src;
    private String dst;
    private Map<String, String> domainMap = new HashMap<>();

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getDst() {
        return dst;
    }

    public void setDst(String dst) {
        this.dst = dst;
    }

    public Map<String, String> getDomainMap() {
        return domainMap;
    }

    public void setDomainMap(Map<String, String> domainMap) {
        this.domainMap = domainMap;
    }
}
