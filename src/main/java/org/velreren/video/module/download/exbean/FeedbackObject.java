/*
 * Flat serializable record of a download's name, path, key, size, progress, status, error text and
 * a few extra values, all held in public fields. Its only logic is natural ordering by f_key and a
 * text form listing the fields.
 */
package org.velreren.video.module.download.exbean;

import java.io.Serializable;

public class FeedbackObject implements Serializable, Comparable<FeedbackObject> {
    public String f_name;
    public String f_path;
    public String f_key;
    public long f_size;
    public float f_prog;
    public int f_sta;
    /**
     * Defaults to 0.
     */
    public int f_needdel = 0; // 下载任务是否需要删除
    public String f_err;
    public long playRc;
    public int unlock;
    public String otherInfo;
    public String rates;

    @Override
    public int compareTo(FeedbackObject another) {
        return this.f_key.compareTo(another.f_key);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("FeedbackObject{");
        sb.append("f_name='");
        sb.append(f_name);
        sb.append('\'');
        sb.append(", f_path='");
        sb.append(f_path);
        sb.append('\'');
        sb.append(", f_key='");
        sb.append(f_key);
        sb.append('\'');
        sb.append(", f_size=");
        sb.append(f_size);
        sb.append(", f_prog=");
        sb.append(f_prog);
        sb.append(", f_sta=");
        sb.append(f_sta);
        sb.append(", f_needdel=");
        sb.append(f_needdel);
        sb.append(", f_err='");
        sb.append(f_err);
        sb.append('\'');
        sb.append(", playRc=");
        sb.append(playRc);
        sb.append(", unlock=");
        sb.append(unlock);
        sb.append(", otherInfo=");
        sb.append(otherInfo);
        sb.append('}');
        return sb.toString();
    }
}
