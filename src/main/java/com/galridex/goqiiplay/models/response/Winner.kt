/*
 * Plain data holder for one quiz winner; every field may be null.
 */
package com.galridex.goqiiplay.models.response

class Winner {
    var userId: Int? = null
    var earnedPoint: Int? = null
    var userName: String? = null
    var userImageUrl: String? = null
    var quizId: Int? = null
}
