/*
 * Combines the toast and loading view contracts into a single view type.
 */
package app.livelink

import com.velreren.live.push.ui.base.ILoadingView
import com.velreren.live.push.ui.net.IToastView

interface LiveLinkBaseView : IToastView, ILoadingView
