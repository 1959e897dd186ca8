/*
 * Loads the category list for a device category id and passes it to the view. The request comes
 * from the data source and runs through the base class's execute with a subscriber built on the
 * view.
 */
package com.velreren.live.push.ui.main.liveSubjects;

import com.velreren.live.push.ui.base.BasePresenter;
import com.velreren.live.push.ui.net.data.CategoryList;
import com.velreren.live.push.ui.net.datasource.ILiveDataSource;
import com.velreren.live.push.ui.net.subscriber.LiveSubscriber;

import java.util.ArrayList;

public class LiveSubjectsPresenter extends BasePresenter implements LiveSubjectsContract.Presenter{

    private ILiveDataSource mDataSource;
    private LiveSubjectsContract.View mView;

    public LiveSubjectsPresenter(ILiveDataSource dataSource, LiveSubjectsContract.View iView) {
        mDataSource = dataSource;
        mView = iView;
    }

    @Override
    public void getCategoryList(long deviceCategoryId) {
        execute(
                mDataSource.getCategoryList(deviceCategoryId),
                new LiveSubscriber<ArrayList<CategoryList>>(mView) {
                    @Override
                    public void onSuccess(ArrayList<CategoryList> data) {
                        // A null result is dropped, so the view's callback only ever gets a
                        // non-null list, possibly an empty one.
                        if (data != null) {
                            // Qualified with the outer class so the presenter's own view field is
                            // the one used.
                            LiveSubjectsPresenter.this.mView.onCategoryListLoaded(data);
                        }
                    }
                }
        );
    }

}
