/*
 * Passes raw bytes received from a band to SingleDealData on an IO thread, then writes a log line
 * on the main thread once that processing has finished.
 */
package com.branoza.bluetoothplugin

import android.content.Context

import com.branoza.Util.DataListener
import com.branoza.Util.SingleDealData
import com.galridex.constants.CommonMethods

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

abstract class ReceiveBandCommandResponse {

    companion object {
        fun receivedBandCommand(value: ByteArray, dataListener: DataListener, context: Context) {
            // A new scope is created on each call and not kept, so the caller cannot cancel or
            // wait for this work.
            CoroutineScope(Dispatchers.Main)
                .launch {
                    val curr = async(Dispatchers.IO) {
                            SingleDealData.receiveUpdateValue(value, dataListener, context, null)
                        }
                    // await suspends the main-thread coroutine without blocking it, so the log
                    // runs only after receiveUpdateValue returns; an exception thrown there is
                    // rethrown here.
                    curr.await()
                    CommonMethods.printLog(
                        "e",
                        "ReceiveBandCommandResponse",
                        "receivedBandCommand"
                    )
                }
        }
    }

}
