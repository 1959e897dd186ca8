package com.iqiyi.iig.shai.scan.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A scan upload: its flag (one upload per flag at a time) and the files it sends.
 */
public class RequestPara {
    public String flag;
    public List<RequestBean> fileInfo = new ArrayList<>();
}
