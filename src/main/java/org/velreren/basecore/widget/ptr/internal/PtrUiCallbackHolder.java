/*
 * Fans pull-to-refresh callbacks out to a refresh handler, a loading handler and a list of extra
 * handlers. Begin and complete pick the refresh or loading handler from the layout's status.
 * Status, prepare and reset pick it from the indicator's position: the refresh handler when
 * content is over the header, otherwise the loading handler when it is under the header (or, for
 * prepare and reset, while the layout is auto-refreshing). Extra handlers get each call that
 * passes the guard. Each callback except bindLayout returns early while the holder has no
 * indicator.
 */
package org.velreren.basecore.widget.ptr.internal;

import java.util.ArrayList;
import java.util.List;

import log.Logger;

import org.velreren.basecore.widget.ptr.internal.PtrAbstractLayout.PtrStatus;

public class PtrUiCallbackHolder extends PtrUiCallbackBase {

    private PtrUiCallback refreshHandler;
    private PtrUiCallback loadingHandler;

    private List<PtrUiCallback> handlers;

    /**
     * Set by the first onComplete and cleared by onReset, so repeated completions between two
     * resets reach the handlers only once.
     */
    private boolean completed = false;

    public void onBeginRefresh() {
        if (indicator == null) {
            return;
        }
        Logger.debug("PtrAbstract_Holder", "onBeginRefresh");
        if (layout.getStatus() == PtrStatus.PTR_STATUS_REFRESHING) {
            if (refreshHandler != null) {
                refreshHandler.onBeginRefresh();
            }
        } else if (layout.getStatus() == PtrStatus.PTR_STATUS_LOADING) {
            if (loadingHandler != null) {
                loadingHandler.onBeginRefresh();
            }
        }
        if (handlers != null) {
            for (PtrUiCallback handler : handlers) {
                handler.onBeginRefresh();
            }
        }
    }

    public void onComplete(String msg, int code) {
        // Runs before the guard, so onCompleteMessage sees every completion, including duplicates
        // and those that arrive before binding.
        super.onComplete(msg, code);
        if (indicator == null || completed) {
            return;
        }
        Logger.debug("PtrAbstract_Holder", "onComplete");
        completed = true;
        if (layout.getStatus() == PtrStatus.PTR_STATUS_REFRESHING) {
            if (refreshHandler != null) {
                refreshHandler.onComplete(msg, code);
            }
        } else if (layout.getStatus() == PtrStatus.PTR_STATUS_LOADING) {
            if (loadingHandler != null) {
                loadingHandler.onComplete(msg, code);
            }
        }
        if (handlers != null) {
            for (PtrUiCallback handler : handlers) {
                handler.onComplete(msg, code);
            }
        }
    }

    @Override
    public void onNoMoreData() {
        if (indicator == null) {
            return;
        }
        // Only the refresh handler can get this, and only while content is over the header and the
        // layout reports no more data; the loading handler is not told here, while extra handlers
        // always are.
        if (indicator.isOverHeader() && refreshHandler != null
                && layout.getStatus() == PtrStatus.PTR_STATUS_NO_MORE_DATA) {
            refreshHandler.onNoMoreData();
        }
        if (handlers != null) {
            for (PtrUiCallback handler : handlers) {
                handler.onNoMoreData();
            }
        }
    }

    public void onStatusChanged(boolean mIsUnderTouch, PtrStatus mStatus) {
        if (indicator == null) {
            return;
        }
        // If content is over the header but no refresh handler is set, control falls to the
        // under-header test. For example, with keepHeader set and position -40 both tests hold, so
        // the loading handler is told.
        if (indicator.isOverHeader() && refreshHandler != null) {
            refreshHandler.onStatusChanged(mIsUnderTouch, mStatus);
        } else if (indicator.isUnderHeader()) {
            if (loadingHandler != null) {
                loadingHandler.onStatusChanged(mIsUnderTouch, mStatus);
            }
        }
        if (handlers != null) {
            for (PtrUiCallback handler : handlers) {
                handler.onStatusChanged(mIsUnderTouch, mStatus);
            }
        }
    }

    public void onPrepare() {
        if (indicator == null) {
            return;
        }
        Logger.debug("PtrAbstract_Holder", "onPrepare");
        if (indicator.isOverHeader() && refreshHandler != null) {
            refreshHandler.onPrepare();
        } else if (indicator.isUnderHeader() || layout.isAutoRefreshing) {
            if (loadingHandler != null) {
                loadingHandler.onPrepare();
            }
        }
        if (handlers != null) {
            for (PtrUiCallback handler : handlers) {
                handler.onPrepare();
            }
        }
    }

    public void onReset() {
        if (indicator == null) {
            return;
        }
        Logger.debug("PtrAbstract_Holder", "onReset");
        completed = false;
        if (indicator.isOverHeader() && refreshHandler != null) {
            refreshHandler.onReset();
        } else if (indicator.isUnderHeader() || layout.isAutoRefreshing) {
            if (loadingHandler != null) {
                loadingHandler.onReset();
            }
        }
        if (handlers != null) {
            for (PtrUiCallback handler : handlers) {
                handler.onReset();
            }
        }
    }

    /**
     * A handler is bound to the layout and indicator the holder has at this moment; the holder's
     * own bindLayout does not rebind handlers later, so bind the holder first.
     */
    public void addHandler(PtrUiCallback handler) {
        if (handlers == null) {
            handlers = new ArrayList<>();
        }
        handlers.add(handler);
        handler.bindLayout(layout, indicator);
    }

    public void setLoadingHandler(PtrUiCallback loadingHandler) {
        this.loadingHandler = loadingHandler;
        if (loadingHandler != null) {
            loadingHandler.bindLayout(layout, indicator);
        }
    }

    public void setRefreshHandler(PtrUiCallback refreshHandler) {
        this.refreshHandler = refreshHandler;
        refreshHandler.bindLayout(layout, indicator);
    }
}
