package de

import app.layout.JsonUtils
import com.google.gson.JsonObject

/** A fan in the artist's call queue ("orderlist" row); hash() tells whether a later row differs. */
class UserItem(private var json: JsonObject) {
    private var hash = json.toString().hashCode()

    fun json(): JsonObject = json

    fun mbNo(): Long = JsonUtils.getLong(json, "mb_no", -1)

    fun hash(): Int = hash

    fun update(json: JsonObject) {
        this.json = json
        hash = json.toString().hashCode()
    }
}
