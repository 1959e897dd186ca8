/*
 * Contract for partner bind-status updates and partner info queries, extending Unsubscribable2.
 */
package live.partner

import com.velreren.game.live.base.Unsubscribable2

interface PartnerPresenter : Unsubscribable2 {

    /**
     * 更新合作伙伴绑定状态
     */
    fun updatePartnerStatus(partnerId: String, isBind: Boolean)

    /**
     * 查询合作方信息
     */
    fun queryPartnerInfo(partnerId: Long)
}
