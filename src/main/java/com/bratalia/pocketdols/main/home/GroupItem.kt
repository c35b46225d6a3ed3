package com.bratalia.pocketdols.main.home

import com.google.gson.JsonObject

/**
 * One page of HomeArtistPageView's group carousel: the group's JSON, the
 * key naming its number, and the number that keys the page in the list's diff (each repeated copy has its own).
 */
data class GroupItem(val json: JsonObject, val key: String, val groupNo: Int = 0) {
    fun withGroupNo(no: Int) = copy(groupNo = no)
}
