/*
 * Callback for a tapped live link row, receiving that row's data.
 */
package app.livelink2

import com.velreren.live.push.ui.net.data.LiveLinkInfo

interface OnLinkSelectedListener {
    fun onLinkClick(liveLinkInfo: LiveLinkInfo?)
}
