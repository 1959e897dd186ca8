/*
 * Holds a list of HttpModel entries, readable through getModels(). The class has no constructor or
 * setter for the list.
 */
package app.apm;

import com.velreren.qyapm.agent.android.model.HttpModel;

import java.util.List;

/**
 * 描述	  HttpModel 列表
 * </p>
 **/
public class HttpModelList {
    private List<HttpModel> models;

    public List<HttpModel> getModels() {
        return models;
    }
}
