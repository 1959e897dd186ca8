/*
 * Groups partner list entries under a named section; the list starts empty.
 */
package certificate.partner

import com.velreren.live.push.ui.certificate.data.PartnerListData

class PartnerSection(val sectionName: String) {
    val partners = ArrayList<PartnerListData>()
}
