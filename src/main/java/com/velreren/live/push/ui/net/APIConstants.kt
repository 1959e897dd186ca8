/*
 * Groups the server status codes, request URLs and local error codes used by the network layer as
 * compile-time constants. URLs are built by string templates from a few host and versioned-path
 * constants, so editing a host string changes every URL derived from it.
 */
package com.velreren.live.push.ui.net

class APIConstants {

    /**
     * String codes of the same type as LiveResult.code. OK is A00000, and the negative values,
     * marked as abnormal below, have a different form from the letter-prefixed server codes.
     */
    class StatusCode {
        companion object {
            const val OK = "A00000"
            const val A00006 = "A00006"
            const val A00007 = "A00007"
            const val P_00100 = "P00100"
            const val AUTH_FAILED = "A00401"

            // 非正常的状态码
            const val ERROR_NETWORK = "-1" // 网络不通
            const val ERROR_JSON_FORMAT = "-2" // json解析失败
            const val ERROR_TIMEOUT = "-3" // 超时
            const val ERROR_UNKNOWN = "-400" // 未知错误
        }
    }

    class APIUrl {
        companion object {

            const val API_HOST = "https://mp-live.example/"

            /**
             * Private, so certificate URLs are reached only through the public constants built
             * from it.
             */
            private const val CERTIFICATE_API_HOST_V1 = "${API_HOST}v1/certificate/"

            const val LIVE_API_HOST_V1 = "${API_HOST}v1/live/"

            const val LIVE_API_HOST_V2 = "${API_HOST}v2/live/"

            /**
             * Separate hosts outside API_HOST. ROOM_MANAGE_REPORT_MSG is built on API_HOST_VKUS.
             */
            const val API_HOST_AC_LIVE = "https://ac-live.example/"

            const val API_HOST_VKUS = "https://vkus.example/"

            const val API_HOST_GAME = "https://apis-live.game.example/"

            const val API_GET_CATEGORY_LIST = "${API_HOST}v1/live/categoryList"

            const val URL_GET_AGREEMENT_VERSION = "${LIVE_API_HOST_V1}tool/agreementVersion"

            const val URL_GET_APP_RESOURCE = "${LIVE_API_HOST_V1}tool/resourceConfig"

            const val URL_GET_WATCH_NUMBER = "${API_HOST}v1/studio/statistics"

            const val URL_BROADCAST_CONFIG = "${LIVE_API_HOST_V1}tool/deviceConfig"

            const val URL_LIVE_SHARE = "${LIVE_API_HOST_V1}share"

            const val URL_CERTIFICATE_CHECK = "${CERTIFICATE_API_HOST_V1}check"

            const val URL_CERTIFICATE_PARTNERL_LIST = "${CERTIFICATE_API_HOST_V1}partnerList"

            const val URL_CERTIFICATE_PARTNERL_STATUS = "${CERTIFICATE_API_HOST_V1}partnerStatus"

            const val URL_CERTIFICATE_ARTIFICAL = "${CERTIFICATE_API_HOST_V1}artificial"

            const val URL_CERTIFICATE_IDENTITY = "${CERTIFICATE_API_HOST_V1}identity"

            const val URL_CERTIFICATE_SENSITIVE_INFO = "${CERTIFICATE_API_HOST_V1}sensitive/info"

            const val URL_GIFT_RANK_TOP = "${API_HOST}v1/gift/rankTop"

            const val URL_CHAT_SEND = "${API_HOST}v1/chat/send"

            const val URL_CHAT_LATESTMSG = "${API_HOST}v1/chat/latestMsg"

            const val URL_START_STREAM = "${LIVE_API_HOST_V1}start"

            const val URL_STOP_STREAM = "${LIVE_API_HOST_V1}stop"

            const val URL_BREAK_STREAM = "${LIVE_API_HOST_V1}stream/break"

            const val URL_CREATE_STREAM = "${LIVE_API_HOST_V1}create"

            const val URL_UPDATE_LIVEROOM_INFO = "${LIVE_API_HOST_V1}update"

            /**
             * Unlike its neighbours, this carries no host, so it is only a path relative to
             * whatever base it is combined with.
             */
            const val URL_UPLOAD_IDENTITY = "v1/upload/identity"

            const val URL_TOKEN_REFRESH = "${LIVE_API_HOST_V1}refreshToken"

            /**
             * Token refresh for live links uses the v2 live path, while URL_TOKEN_REFRESH stays on
             * v1.
             */
            const val URL_TOKEN_REFRESH_FOR_STAR_LIVE = "${LIVE_API_HOST_V2}liveLink/tokenRefresh"

            const val URL_TITLE_CONTENT_VALIDATE = "${LIVE_API_HOST_V1}validate"

            const val URL_ANCHOR_START_PUSH = "${LIVE_API_HOST_V1}anchorStartPush"

            const val URL_STREAM_STATUS = "${LIVE_API_HOST_V1}status"


            //直播预告
            const val URL_UPDATE_PROGRAMME_DATA = "${LIVE_API_HOST_V1}programme/update"
            const val URL_GET_PROGRAMME_LIST = "${LIVE_API_HOST_V1}programme/list"
            const val URL_ZT_ANCHOR_INFO = "${LIVE_API_HOST_V1}anchorInfo"
            /**
             * Built on API_HOST directly rather than the v1 live path, giving the path
             * v1/upload/liveImageV2.
             */
            const val URL_ZT_UPLOAD = "${API_HOST}v1/upload/liveImageV2"




            const val URL_LIVE_LINK_EXIT = "${LIVE_API_HOST_V2}liveLink/exit"

            const val URL_LIVE_LINK_LIST = "${LIVE_API_HOST_V2}liveLink/list"

            const val URL_LIVE_LINK_CREATE = "${LIVE_API_HOST_V2}liveLink/create"

            const val URL_GET_STICKER_RESOURCE = "${LIVE_API_HOST_V1}resource/sticker"




            /**
             * Room management calls sit on API_HOST under the roomManager and chat paths, except
             * the message report, which goes to the vkus host.
             */
            const val ROOM_MANAGE_ADD_ADMIN = "${API_HOST}v1/roomManager/add"

            const val ROOM_MANAGE_DEL_ADMIN = "${API_HOST}v1/roomManager/del"

            const val ROOM_MANAGE_DEL_MSG = "${API_HOST}v1/chat/deleteMsg"

            const val ROOM_MANAGE_BAN = "${API_HOST}v1/chat/banUserPost"

            const val ROOM_MANAGE_UNBAN = "${API_HOST}v1/chat/unBanUserPost"

            const val ROOM_MANAGE_REPORT_MSG = "${API_HOST_VKUS}v1/house/report/send"

            const val ROOM_MANAGE_AUTHORITY = "${API_HOST}v1/chat/authority"

        }
    }

    /**
     * Int codes in a separate numbering. Here -1 is HTTP_EORROR and -2 is a network error, whereas
     * in StatusCode "-1" is network and "-2" is a JSON failure, so the two sets cannot be mapped
     * by value.
     */
    class SystemError {
        companion object {
            const val HTTP_EORROR = -1
            const val NETWORK_ERROR = -2    //网络错误  例如无网络连接
            const val TIME_OUT_ERROR = -3    //超时错误
        }
    }
}
