/*
 * Looks up a stored offline video by its download reference and passes its streamUrl and videoId
 * to CommonMethods.moveFile.
 */
package com.galridex.goqiiplay.helpers

import android.app.Activity
import com.branoza.GalriDex.database.DatabaseHandler
import com.galridex.constants.CommonMethods
import com.galridex.constants.log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object MoveToInternal {
    @JvmStatic
    fun SaveFile(mActivity: Activity, reference: Long){
        // The work runs on Dispatchers.IO in GlobalScope, so SaveFile returns at once, and only
        // the application context is used inside.
        GlobalScope.launch(Dispatchers.IO)
        {

            val modal = DatabaseHandler.getInstance(mActivity.applicationContext).getSingleOfflineVideos(reference,0 )
            CommonMethods.moveFile(mActivity.applicationContext,modal.streamUrl, modal.videoId.toString())
            log("End of the loop for the service")

        }
    }
}
