/*
 * Pairs a numeric id with a query result carrying a meta URL.
 */
package com.velreren.game.live.theater.record.rtc

data class Result(val id: Long, val result: QueryResult) {
    data class QueryResult(val meta_url: String) {
        val metaUrl: String
            get() = meta_url
    }
}
