package de

/** One member in a call room, as the signalling server's "userInfo" list names it (userType 2 artist, 3 fan). */
data class RtcUser(
    val socketId: String,
    val mbNo: String,
    val userType: Int,
    val mbNick: String,
    val groupName: String,
    val img: String
)
