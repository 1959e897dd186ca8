package com.iqiyi.iig.shai.scan;

import java.util.List;

/**
 * The answer to a scan upload: the server's reply with the names of the files sent, or a failure.
 */
public interface IScanCallBack {
    void onError();

    void onSucess(String result, List<String> fileNameList);
}
