package com.bratalia.pocketdols.chat.emoticon

import com.google.gson.JsonObject

/** The emoticon picker's hand-off (EmoticonView → the chat's option panel). */
object EmoticonLoader {
    /** Gets the JSON of the emoticon the user tapped. */
    interface ResultCallback {
        fun onResult(sticker: JsonObject)
    }
}
