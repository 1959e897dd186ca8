/*
 * A bottom dialog, two-thirds of the screen tall, that hosts a CommonWebFragment for the URL given
 * to newInstance. The web fragment's finish callback dismisses the dialog.
 */
package com.velreren.game.live.watchtogether.redpacket

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.velreren.game.live.R
import com.velreren.game.live.bet.CommonWebFragment
import com.velreren.live.push.ui.base.BaseDialogFragment
import app.live.ui.FragmentUtils
import app.display.ScreenUtils

class WebPopupFragment : BaseDialogFragment() {

    override fun onConfigWindow(lp: WindowManager.LayoutParams) {
        // 设置窗口显示位置
        lp.gravity = Gravity.BOTTOM
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        // Uses integer arithmetic, so a 2400 px screen gives 1600 and a 2401 px screen gives 1600
        // as well.
        lp.height = ScreenUtils.getScreenHeight(context) * 2 / 3
        // 设置dialog 阴影程度
        lp.dimAmount = 0.5f
        // 设置dialog 入场 出场动画
        lp.windowAnimations = R.style.PUMenuSheet_Animation_Bottom_To_Top
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // 加载布局
        return inflater.inflate(R.layout.layout_web_popup, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The URL is read from "key_web_url" and is null when arguments are missing.
        val commonWebFragment = CommonWebFragment.newInstance(arguments?.getString("key_web_url"))
        commonWebFragment.setOnFinishListener(this::dismiss)
        // The child fragment manager ties the web fragment to this dialog's own lifetime.
        FragmentUtils.addFragment(childFragmentManager, commonWebFragment, R.id.fragment_container)
    }

    companion object {
        fun newInstance(url: String): WebPopupFragment {
            return WebPopupFragment().apply {
                arguments = Bundle().apply {
                    putString("key_web_url", url)
                }
            }
        }
    }
}
