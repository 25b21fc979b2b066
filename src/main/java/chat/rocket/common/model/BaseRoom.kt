/*
 * Maps one-letter room type codes to RoomType values, and keeps any other code as Custom.
 */
package chat.rocket.common.model

/**
 * The receiver is ignored, so the result comes only from the type string.
 */
fun RoomType.of(type: String): RoomType {
    return roomTypeOf(type)
}

fun roomTypeOf(type: String): RoomType = when (type) {
    "g" -> RoomType.Group()
    "c" -> RoomType.Channel()
    "d" -> RoomType.DirectMessage()
    "s" -> RoomType.Support()
    "p" -> RoomType.PrivateGroup()
    "l" -> RoomType.LiveChat()
    else -> RoomType.Custom(type)
}
