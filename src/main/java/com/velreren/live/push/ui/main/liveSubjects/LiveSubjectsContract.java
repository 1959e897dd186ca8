/*
 * Pairs the subject screen's view, which receives loaded category lists and can show toasts, with
 * a presenter that requests those lists for a device category id.
 */
package com.velreren.live.push.ui.main.liveSubjects;

import com.velreren.live.push.ui.base.IPresenter;
import com.velreren.live.push.ui.net.IToastView;
import com.velreren.live.push.ui.net.data.CategoryList;

import java.util.ArrayList;

public interface LiveSubjectsContract {

    interface View extends IToastView {

        public void onCategoryListLoaded(ArrayList<CategoryList> list);
    }

    interface Presenter extends IPresenter {

        public void getCategoryList(long deviceCategoryId);

    }
}
