/*
 * Callbacks for resending an item, reporting reaction counts and scrolling a list.
 */
package com.galridex.social.viewmodel

interface ResentInterface {
    fun resendData(id: Int)
    fun reactions(id: Int, count: Int)
    fun scrollList(id: Int)

}
