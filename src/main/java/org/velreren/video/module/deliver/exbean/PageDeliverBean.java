package org.velreren.video.module.deliver.exbean;

/** A page shown: its type and extra information. */
public class PageDeliverBean {
    public String type;
    public String extra;

    @Override
    public String toString() {
        return "page type=" + type + " extra=" + extra;
    }
}
