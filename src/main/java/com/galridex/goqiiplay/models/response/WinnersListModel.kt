/*
 * Response holding a code plus a winner list and one user's win details, all nullable.
 */
package com.galridex.goqiiplay.models.response

class WinnersListModel {
    var code: Int? = null
    var data: WinnerListData? = null

    inner class WinnerListData {
        var userWinnerList: ArrayList<Winner>? = null
        var userWinDetails: Winner? = null
    }
}
