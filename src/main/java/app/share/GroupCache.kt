package app.share

import com.google.gson.JsonObject

/**
 * The groups ShareGroupRepository loaded: the list in server order and the map by group_no.
 */
object GroupCache {
    private var list = ArrayList<JsonObject>()
    private val map = HashMap<Int, JsonObject>()

    fun getList(): ArrayList<JsonObject> = list

    fun setList(groups: ArrayList<JsonObject>) {
        list = groups
    }

    fun getMap(): HashMap<Int, JsonObject> = map
}
