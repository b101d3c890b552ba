/*
 * Callback for quiz tab selection, given MEM_NAME and the tab's integer position.
 */
package com.galridex.interfaces

interface Quiz_Tab_Selected {
    fun OnItemSelect(MEM_NAME:String,Tab_Position:Int);
}
