/*
 * Declares an empty abstract class with no members or behavior.
 */
package com.galridex.social

abstract class FriendChatDetailActivityNewApiModelOutline0 {
}
