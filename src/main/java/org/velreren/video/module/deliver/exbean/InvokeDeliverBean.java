package org.velreren.video.module.deliver.exbean;

/** A page opened by another app or a push: where from and which link. */
public class InvokeDeliverBean {
    public String block;
    public String type;
    public String fromType;
    public String url;

    @Override
    public String toString() {
        return type + " block=" + block + " from=" + fromType + " url=" + url;
    }
}
