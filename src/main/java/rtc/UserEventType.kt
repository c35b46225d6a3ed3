package rtc

/** A call room member's userType, as the signalling server's "userInfo" list gives it (2 artist, 3 fan). */
object UserEventType {
    fun owner() = 1

    fun admin() = 2

    fun user() = 3
}
