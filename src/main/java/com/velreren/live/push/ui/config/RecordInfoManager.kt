/*
 * Process-wide holder of the current record's category, title, description and programme info.
 * buildInfo copies those fields from a RecordInfo, and clear resets them, with description
 * becoming an empty string rather than null. Neither method touches shouldRefresh or liveMode, and
 * the cover, image, config and RTC data are never copied.
 */
package com.velreren.live.push.ui.config

import com.velreren.live.push.ui.programme.data.ExtraProgrammeInfo

object RecordInfoManager {
    var categoryId: Long = 0
    var subCategoryId: Long = 0
    var categoryName: String = ""
    var subCategoryName: String = ""

    var title: String = ""
    var description: String? = ""

    var shouldRefresh: Boolean = false
    var liveMode: Int = 0
    var extraProgrammeInfo: ExtraProgrammeInfo? = null

    fun buildInfo(recordInfo: RecordInfo) {
        categoryId = recordInfo.categoryId
        subCategoryId = recordInfo.subCategoryId
        categoryName = recordInfo.categoryName

        subCategoryName = recordInfo.subCategoryName
        title = recordInfo.title
        description = recordInfo.description
        extraProgrammeInfo = recordInfo.extraProgrammeInfo
    }

    fun clear() {
        categoryId = 0
        subCategoryId = 0
        categoryName = ""
        subCategoryName = ""
        title = ""
        description = ""
        extraProgrammeInfo = null
    }

}
