/*
 * Plain data holder for a content entry, with setters for every field and getters for all fields
 * except subtitle.
 */
package login.model;

import java.util.List;

public class ContentItem {

    private List<String> tags;
    private String url;
    /**
     * Written by setSubtitle; no method in this class reads it.
     */
    private String subtitle;
    private String label;
    private String title;
    private String description;
    private String tag;
    private String icon;

    public List<String> getTags() {
        return tags;
    }

    public String getUrl() {
        return url;
    }

    public String getLabel() {
        return label;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getTag() {
        return tag;
    }

    public String getIcon() {
        return icon;
    }

    public void setTags(List<String> list) {
        tags = list;
    }

    public void setSubtitle(String str) {
        subtitle = str;
    }

    public void setUrl(String str) {
        url = str;
    }

    public void setLabel(String str) {
        label = str;
    }

    public void setTitle(String str) {
        title = str;
    }

    public void setDescription(String str) {
        description = str;
    }

    public void setTag(String str) {
        tag = str;
    }

    public void setIcon(String str) {
        icon = str;
    }
}
