/*
 * Forwards each StateListener callback from PtrAbstractLayout. A call goes to the refresh listener
 * when the header side is active, or to the load listener for the footer side, and then to every
 * listener added with addListener. Position, reset and prepare calls pick the side from the shared
 * PullIndicator, while begin and complete calls pick it from the layout's status. A complete
 * notification is passed on at most once until the next reset.
 */
package com.velreren.zt.live.widgets.ptr.internal;

import java.util.ArrayList;
import java.util.List;

public class StateListenerChain implements StateListener {

    /**
     * 指示器
     */
    private PullIndicator indicator;

    /**
     * Receives header-side callbacks; PtrAbstractLayout.setRefreshView sets it for headers that
     * implement StateListener.
     */
    private StateListener refreshListener;
    private StateListener loadListener;

    /**
     * 多重分派
     */
    private List<StateListener> listenerList;

    /**
     * Set by the first complete notification and cleared on reset, so repeated performRefresh
     * calls reach listeners once per cycle.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private boolean isCompleteSent = false;

    public StateListenerChain(PullIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onPositionChanged(boolean isPressed, PtrAbstractLayout.PtrStatus status, PullIndicator indicator) {

        // The side comes from this chain's own indicator, not the argument, and nothing is
        // dispatched if the chain was built with a null indicator. autoRefreshing is not checked
        // here, so during an auto load the load listener gets position changes only once the
        // offset is on the footer side.
        if (this.indicator != null) {
            if (this.indicator.isHeaderPulled() && refreshListener != null) {
                refreshListener.onPositionChanged(isPressed, status, indicator);

            } else if (this.indicator.isFooterPulled() && loadListener != null) {
                loadListener.onPositionChanged(isPressed, status, indicator);
            }

            if (listenerList != null) {
                for (StateListener listener : listenerList) {
                    listener.onPositionChanged(isPressed, status, indicator);
                }
            }
        }
    }

    @Override
    public void onUIReset(PtrAbstractLayout layout, PullIndicator indicator) {
        if (this.indicator != null) {
            isCompleteSent = false;

            if (this.indicator.isHeaderPulled() && refreshListener != null) {
                refreshListener.onUIReset(layout, indicator);
            } else if (this.indicator.isFooterPulled() || layout.autoRefreshing) {
                if (loadListener != null) {
                    loadListener.onUIReset(layout, indicator);
                }
            }

            if (listenerList != null) {
                for (StateListener listener : listenerList) {
                    listener.onUIReset(layout, indicator);
                }
            }
        }
    }

    @Override
    public void onUIRefreshPrepare(PtrAbstractLayout layout, PullIndicator indicator) {
        if (this.indicator != null) {
            if (this.indicator.isHeaderPulled() && refreshListener != null) {
                refreshListener.onUIRefreshPrepare(layout, indicator);
            } else if (this.indicator.isFooterPulled() || layout.autoRefreshing) {
                if (loadListener != null) {
                    loadListener.onUIRefreshPrepare(layout, indicator);
                }
            }

            if (listenerList != null) {
                for (StateListener listener : listenerList) {
                    listener.onUIRefreshPrepare(layout, indicator);
                }
            }
        }
    }

    @Override
    public void onUIRefreshComplete(PtrAbstractLayout layout, String message, PullIndicator indicator) {
        if (this.indicator != null && !isCompleteSent) {
            isCompleteSent = true;

            // Relies on being called before the layout leaves REFRESHING or LOADING, as
            // performRefresh does.
            if (layout.getStatus() == PtrAbstractLayout.PtrStatus.PTR_STATUS_REFRESHING && refreshListener != null) {
                refreshListener.onUIRefreshComplete(layout, message, indicator);
            } else if (layout.getStatus() == PtrAbstractLayout.PtrStatus.PTR_STATUS_LOADING && loadListener != null) {
                loadListener.onUIRefreshComplete(layout, message, indicator);
            }

            if (listenerList != null) {
                for (StateListener listener : listenerList) {
                    listener.onUIRefreshComplete(layout, message, indicator);
                }
            }
        }
    }

    @Override
    public void onUIRefreshBegin(PtrAbstractLayout layout, PullIndicator indicator) {
        if (this.indicator != null) {
            // Routed by status, which setStatusRefreshing and setStatusLoading set before calling
            // here.
            if (layout.getStatus() == PtrAbstractLayout.PtrStatus.PTR_STATUS_REFRESHING) {
                if (refreshListener != null) {
                    refreshListener.onUIRefreshBegin(layout, indicator);
                }
            } else if (layout.getStatus() == PtrAbstractLayout.PtrStatus.PTR_STATUS_LOADING) {
                if (loadListener != null) {
                    loadListener.onUIRefreshBegin(layout, indicator);
                }
            }

            if (listenerList != null) {
                for (StateListener listener : listenerList) {
                    listener.onUIRefreshBegin(layout, indicator);
                }
            }
        }

    }

    public void addListener(StateListener listener) {
        // The list is created on the first add; duplicates are kept, and each entry is called in
        // insertion order.
        if (listenerList == null) {
            listenerList = new ArrayList<StateListener>();
        }
        listenerList.add(listener);
    }

    public void setLoadListener(StateListener listener) {
        loadListener = listener;
    }

    public void setRefreshListener(StateListener listener) {
        refreshListener = listener;
    }
}
