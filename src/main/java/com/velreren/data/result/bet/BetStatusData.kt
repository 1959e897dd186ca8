/*
 * Holds bet counts parsed by Gson; hasProcessingBet is true when processing plus closed counts
 * exceed zero, ignoring totalCount.
 */
package com.velreren.data.result.bet

import com.google.gson.annotations.SerializedName

data class BetStatusData(
        @SerializedName("processCnt") val processCount:Int,
        @SerializedName("closedCnt") val closedCount:Int,
        @SerializedName("totalCnt") val totalCount:Int){

    //是否有正在进行中的竞猜
    fun hasProcessingBet():Boolean{
        return processCount+closedCount>0
    }
}
