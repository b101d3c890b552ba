/*
 * Shows a flat list of app and device rows, some marked as section headers, in a RecyclerView and
 * sends taps on rows to linking, settings or unlinking flows. Rows enter through setList, and
 * getItemViewType picks the header or item layout from isSection. setValues fills each item row
 * and attaches a click handler that chooses the next screen or dialog from the profile check, the
 * link status, the keyword and stored MAC values. The unlink path runs from
 * unlinkConfirmationDialog through the UNLINK_DEVICE request and handleUnlinkBandResponse to
 * showAsUnlink, which clears stored device state, marks the model "No" and refreshes both the host
 * list and this adapter. Every screen launch and list refresh casts context to
 * NewAppSelectionFromHome, so the adapter must be created with that activity as its context.
 */
package com.galridex.adapters

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.Gardarex.activities.GardarexSetupActivity
import com.branoza.GalriDex.R
import com.branoza.GalriDex.database.DatabaseHandler
import com.branoza.bluetoothplugin.BLEUtil
import com.teldazo.BleSdkWrapper
import com.galridex.activities.AppDetailActivity
import com.galridex.activities.NewAppSelectionFromHome
import com.galridex.activities.TrackerNewScreen
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils
import com.galridex.bandsettings.BandSettingActivity
import com.galridex.constants.CommonEnviornment
import com.galridex.constants.CommonMethods
import com.galridex.dialog.PleaseWaitDialog
import com.galridex.logweight.WeightWaistHipSummaryActivity
import com.galridex.models.AppSelectionDataModel
import com.galridex.models.BaseResponse2
import com.galridex.models.ProfileData
import com.galridex.skipping_rope.GalriDexSkipRopeSetup
import com.galridex.skippingrope.ble.BleManager
import com.galridex.utils.ImagesUtils
import com.network.NetworkManager
import com.network.REQUEST
import com.ixrivio.GalriDexScaleSetupActivity

import java.util.ArrayList

import retrofit2.Response

class AppsAdapter(var context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Filled by setValues with each bound row whose connected value is "Yes"; a row is appended
     * every time it is bound.
     */
    var connectedList = ArrayList<AppSelectionDataModel>()
    /**
     * Backing list for every position, headers included; setList appends to it, and showAsUnlink
     * passes it back to the host activity.
     */
    var listDevices = ArrayList<AppSelectionDataModel>()

    /**
     * viewType 0 is a section header and any other value is a device row, matching the codes that
     * getItemViewType returns.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        if (viewType == 0) {
            val itemView: View = LayoutInflater.from(parent.context).inflate(R.layout.card_apps_setup_header, parent, false)
            viewHolder = HeaderViewHolder(itemView)
        } else {
            val itemView: View = LayoutInflater.from(parent.context).inflate(R.layout.app_selection_item, parent, false)
            viewHolder = ViewHolder(itemView)
        }
        return viewHolder
    }

    override fun getItemCount(): Int {
        return listDevices.size
    }

    /**
     * Returns 0 when isSection is true and 1 otherwise. The result of the super call is discarded,
     * so the type depends only on the model.
     */
    override fun getItemViewType(position: Int): Int {
        super.getItemViewType(position)
        return if (!listDevices.get(position).isSection) 1 else 0
    }

    /**
     * A header shows only appName as its section title, while item rows go through setValues for
     * the icon, the status and the click handling.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val model = listDevices.get(position)
        if (holder.itemViewType == 0) {
            val headerHolder = holder as HeaderViewHolder
            headerHolder.tvSectionHeader.text = model.appName
        } else {
            val viewHolder = holder as ViewHolder
            setValues(viewHolder, model)

        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivAppIcon: ImageView = itemView.findViewById(R.id.iv_app_logo)
        val tvAppName: TextView = itemView.findViewById(R.id.tv_app_name)
        val tvStatus: TextView = itemView.findViewById(R.id.tv_status)
    }

    inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvSectionHeader: TextView = itemView.findViewById(R.id.tvSectionHeader)
    }

    /**
     * Fills one device row and sets its click handler. The handler reads model.connected when the
     * row is tapped, not the value it had at bind time.
     */
    fun setValues(holder: ViewHolder, model: AppSelectionDataModel) {
        val appName = model.appName
        val appLogo = model.logoUrl
        val connected = model.connected

        holder.tvAppName.text = appName
        // An image is requested only when the URL is non-null and non-empty, sized 70dp square
        // converted to pixels for this context's density.
        if(!appLogo.isNullOrEmpty())
            ImagesUtils.getImageWithDimensions(
                    context.applicationContext,
                    appLogo,
                    holder.ivAppIcon,
                    CommonMethods.dpToPx(context, 70),
                    CommonMethods.dpToPx(context, 70)
            )
        // The comparison ignores case, so "yes" or "YES" also show the linked label and add the
        // model to connectedList.
        if (connected.equals("Yes", true)) {
            holder.tvStatus.text = context.resources.getString(R.string.linked_caps)
            connectedList.add(model)
        } else
            holder.tvStatus.text = context.resources.getString(R.string.link_caps)
        holder.itemView.setOnClickListener {
            // The profile check splits the flow first. For that profile, linked rows ask before
            // opening AppDetailActivity, and unlinked rows open it only when online. Other
            // profiles branch on keyword and stored MACs below.
            if(ProfileData.isAllianzUser(context)){
                if(model.connected.equals("Yes",true)){
                    // Shows the clicked linked model.
                    showUnlinkConfirmationPopup(model)
                } else {
                    // With no network the user only sees a toast, and no screen opens.
                    if (CommonMethods.isNetworkAvailable(context)) {
                        val intent = Intent(context, AppDetailActivity::class.java)
                        intent.putExtra("model", model)
                        (context as NewAppSelectionFromHome).startActivityForResult(intent, 501)
                    } else {
                        CommonMethods.shortToast(context, context.resources.getString(R.string.no_Internet_connection))
                    }
                }
            } else {
                if (model.connected.equals("Yes", true)) {
                    // Linked rows whose keyword is one of these band names go straight to band
                    // settings, never to an unlink dialog.
                    if (model.keyword.equals("tracker", true) ||
                            model.keyword.equals("stride", true) ||
                            model.keyword.equals("smartvital", true) ||
                            model.keyword.equals("smartvitaljunior", true) ||
                            model.keyword.equals("smartvital2", true) ||
                            model.keyword.equals("smartvital2max", true) ||
                            model.keyword.equals("smartvitallite", true) ||
                            model.keyword.equals("smartvitalmax", true) ||
                            model.keyword.equals("smartvitalspo2", true) ||
                            model.keyword.equals("goqiiultra", true) ||
                            model.keyword.equals("goqiistream", true) ||
                            model.keyword.equals("smartvitalplus", true)) {
                        moveToBandSettingPage()
                    } else if ((model.keyword.equals("scale", true) && CommonMethods.isWeighingScaleMacAvailable(context))) {
                        var intent = Intent(context, WeightWaistHipSummaryActivity::class.java)
                        intent.putExtra("edit8", CommonMethods.getCurrentDate())
                        (context as NewAppSelectionFromHome).startActivityForResult(intent, 501)
                    } else if ((model.keyword.equals("smartskip", true) && CommonMethods.isSkipRopeMacAvailable(context)) ||
                            (model.keyword.equals("gardarex", true) && CommonMethods.isGMacAvailable(context))) {
                        // Linked skip rope or gardarex rows with their MAC check true are offered
                        // an unlink. The same keywords with the check false fall through to their
                        // setup screens.
                        unlinkConfirmationDialog(model)
                    } else {
                        moveToSpecificScreen(model)
                    }
                } else {
                    // An unlinked row goes to the replace warning only when both isMacIdAvailable
                    // and isStepsTrackingGalriDexDevices return true. For example, tapping an
                    // unlinked band while that MAC check passes shows "existing … would be
                    // unlinked" instead of opening setup.
                    if (CommonMethods.isMacIdAvailable(context) && CommonMethods.isStepsTrackingGalriDexDevices(model))
                        unlinkConfirmationDialog(model)
                    else
                        moveToSpecificScreen(model)
                }
            }
        }
    }

    /**
     * The target is chosen by checks in a fixed order: scale, then third-party or googlefit, then
     * gardarex, then smartskip, and otherwise TrackerNewScreen. Because scale is tested first, a
     * scale row flagged as third-party still opens the scale setup. Every target gets the same
     * three extras and request code 501.
     */
    fun moveToSpecificScreen(model: AppSelectionDataModel) {
        val intent: Intent = if (model.keyword.equals("scale", true)) {
            Intent(context, GalriDexScaleSetupActivity::class.java)
        } else if (model.isThirdPartyApp.equals("Yes", true) || model.keyword.equals("googlefit", true)) {
            Intent(context, AppDetailActivity::class.java)
        } else if (model.keyword.equals("gardarex", true)) {
            Intent(context, GardarexSetupActivity::class.java)
        } else if (model.keyword.equals("smartskip", true)) {
            Intent(context, GalriDexSkipRopeSetup::class.java)
        } else {
            Intent(context, TrackerNewScreen::class.java)
        }
        intent.putExtra("from_where", "fromInside")
        intent.putExtra("model", model)
        intent.putExtra("appType", model.keyword)
        (context as NewAppSelectionFromHome).startActivityForResult(intent, 501)
    }

    fun moveToBandSettingPage() {
        // The stored value is cast to String, and the cast throws if getPreferences returns null
        // or another type. This call is outside any try block.
        val bandStatus = CommonMethods.getPreferences(context, "bandStatus", 2) as String
        val intent = Intent(context, BandSettingActivity::class.java)
        intent.putExtra("bandStatus", bandStatus)
        intent.putExtra("edit8", CommonMethods.getCurrentDate())
        (context as NewAppSelectionFromHome).startActivityForResult(intent, 501)
    }

    /**
     * Choosing Yes only opens AppDetailActivity with the model; this path sends no request from
     * the adapter. Any exception while building or showing the dialog is only logged.
     */
    fun showUnlinkConfirmationPopup(model: AppSelectionDataModel) {
        try {
            val builder = AlertDialog.Builder(context)
            builder.setMessage(context.getString(R.string.are_you_sure_disconne)+" "+model.appName)
            builder.setPositiveButton(context.getString(R.string.yes), DialogInterface.OnClickListener { dialog, id ->
                val intent = Intent(context, AppDetailActivity::class.java)
                intent.putExtra("model", model)
                (context as NewAppSelectionFromHome).startActivityForResult(intent, 501)
            })
            builder.setNegativeButton(context.getString(R.string.no), DialogInterface.OnClickListener { dialog, id ->
                dialog.dismiss()
            })
            builder.show()
        } catch (e: Exception) {
            CommonMethods.printStackTrace(e)
        }
    }

    /**
     * Confirms an unlink and then sends it to the server. The dialog text, progress text, query
     * keys and analytics event all depend on model.keyword.
     */
    fun unlinkConfirmationDialog(model: AppSelectionDataModel) {
        try {
            val builder = AlertDialog.Builder(context)
            // Skip rope and gardarex get a plain unlink question. Every other device is warned
            // that the currently linked tracker will be replaced.
            val message = "To link ${model.appName} to your account, existing ${connectedDevice()} would be unlinked. Do you wish to continue?"
            builder.setMessage(if (model.keyword.equals("smartskip", true) || model.keyword.equals("gardarex", true)) {
                "Do you want unlink ${model.appName}?"
            } else {
                message
            })
            builder.setPositiveButton("YES", object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface, which: Int) {
                    // The keys below are written into the map returned by requestQueryMap, which
                    // is then passed unchanged to request.
                    val queryMap = NetworkManager.getInstance().requestQueryMap
                    // Only skip rope and scale name the app in the progress text; all other
                    // unlinks say "GalriDex tracker".
                    val progressMsg = if (model.keyword.equals("smartskip", true) || model.keyword.equals("scale", true)) {
                        "Unlinking ${model.appName} from your account. Please wait..."
                    } else {
                        "Unlinking GalriDex tracker from your account. Please wait..."
                    }
                    // The wait dialog opens before the request and is dismissed in both callbacks.
                    // In onSuccess it is dismissed in finally, so an exception during handling
                    // still closes it.
                    val pleaseWaitDialog = PleaseWaitDialog(context, progressMsg)
                    pleaseWaitDialog.show()
                    if (model.keyword.equals("smartskip", true)) {
                        // Skip rope unlink sends its MAC as skipMacAddress with the string "true".
                        // Gardarex uses macAddress with a boolean, and every other device sends
                        // the profile MAC as macAddress.
                        queryMap["skipMacAddress"] = CommonMethods.getPreferences(context, "skipping_mac", 2) as String
                        queryMap["skipMac"] = "true"
                        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0,"Popup",
                                ClevertapFirebaseAnalyticsUtils.getPopupHashMap("Unlink Skip Rope","Yes"))
                    } else if (model.keyword.equals("gardarex", true)) {
                        queryMap["macAddress"] = CommonMethods.getPreferences(context, "gardarex_mac", 2)
                        queryMap["gMac"] = true
                        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0,"Popup",
                                ClevertapFirebaseAnalyticsUtils.getPopupHashMap("Unlink Gardarex","Yes"))
                    } else {
                        queryMap["macAddress"] = ProfileData.getKeyMacId(context)
                    }
                    NetworkManager.getInstance().request(
                            context.applicationContext,
                            queryMap,
                            REQUEST.UNLINK_DEVICE,
                            object : NetworkManager.RequestCallback {
                                override fun onSuccess(type: REQUEST, response: Response<*>) {
                                    try {
                                        // The body is cast to a nullable type, so an empty body
                                        // reaches handleUnlinkBandResponse as null and shows the
                                        // no-internet toast.
                                        val response2 = response.body() as BaseResponse2?
                                        if (response2?.code == "200" && !model.keyword.equals("smartskip", true) && !model.keyword.equals("gardarex", true))
                                            // Only a "200" code for keywords other than smartskip
                                            // and gardarex resets the shared bandStatus, and this
                                            // runs before the response is handled.
                                            CommonEnviornment.bandStatus = "notlinked"
                                        handleUnlinkBandResponse(model, response2)
                                        // The SDK unbind depends only on isInxFitTracker and runs
                                        // whatever code the server returned.
                                        if (CommonMethods.isInxFitTracker(context))
                                            BleSdkWrapper.unBindDevice(null)
                                        // Scheduled tracker sync is cancelled only for
                                        // steps-tracking devices; skip rope and gardarex unlinks
                                        // keep it.
                                        if (CommonMethods.isStepsTrackingGalriDexDevices(model)) {
                                            CommonMethods.cancelScheduledTrackerSync(context)
                                        }
                                    } catch (e: Exception) {
                                        CommonMethods.printStackTrace(e)
                                    } finally {
                                        pleaseWaitDialog.dismiss()
                                    }
                                }

                                // On failure only the wait dialog closes; no toast is shown, and
                                // the model keeps its linked state.
                                override fun onFailure(type: REQUEST, response: Response<*>?) {
                                    pleaseWaitDialog.dismiss()
                                }
                            }
                    )
                }
            })
            // Only gardarex rows send the "No" popup event before closing.
            builder.setNegativeButton("NO", DialogInterface.OnClickListener { dialog, id ->
                if (model.keyword.equals("gardarex", true)) {
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0,"Popup",
                            ClevertapFirebaseAnalyticsUtils.getPopupHashMap("Unlink Gardarex","No"))
                } else if (model.keyword.equals("gardarex", true)) {
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0,"Popup",
                            ClevertapFirebaseAnalyticsUtils.getPopupHashMap("Unlink Gardarex","No"))
                }
                dialog.dismiss()
            })
            builder.show()
        } catch (e: java.lang.Exception) {
            CommonMethods.printStackTrace(e)
        }
    }

    /**
     * Supplies the device name for the replace warning in unlinkConfirmationDialog, based on the
     * band checks in CommonMethods.
     */
    fun connectedDevice(): String {
        val connectedDevice: String
        // Checks run in order and the first true one names the device. When none match, the text
        // is "GalriDex Tracker".
        connectedDevice = if (CommonMethods.isSmartVital(context)) {
            "GalriDex Smart Vital"
        } else if (CommonMethods.isSmartVitalJuniorBand(context)) {
            "GalriDex Smart Vital Junior"
        } else if (CommonMethods.isSmartVital2HDBand(context)) {
            "GalriDex Smart Vital 2.0"
        } else if (CommonMethods.isSmartVitalLiteBand(context)) {
            "GalriDex Smart Vital Lite"
        } else if (CommonMethods.isSmartVitalLiteMaxBand(context)) {
            "GalriDex Smart Vital Max"
        } else if (CommonMethods.isSmartSpo2Band(context)) {
            "GalriDex Smart O2"
        } else if (CommonMethods.isSmartVital2MaxBand(context)) {
            "GalriDex Smart Vital 2 S"
        } else if (CommonMethods.isSmartVitalHDBand(context) || CommonMethods.isSmartVital2HDBand(context)) {
            "GalriDex Smart Vital 2.0"
        } else if (CommonMethods.isSmartVitalPlusSVBand(context)) {
            "GalriDex Smart Vital Plus"
        } else if (CommonMethods.isUltraTracker(context)) {
            "GalriDex Smart Vital Ultra"
        } else if (CommonMethods.isStreamTracker(context)) {
            "GalriDex Stream"
        } else if (CommonMethods.isStride(context)) {
            "stride"
        } else {
            "GalriDex Tracker"
        }
        return connectedDevice
    }

    /**
     * A null response is treated as a lost connection. A "200" code shows success and updates
     * local state through showAsUnlink. Any other code shows the server's data.message, and if
     * that read throws, the catch only logs it.
     */
    fun handleUnlinkBandResponse(model: AppSelectionDataModel, response2: BaseResponse2?) {
        try {
            if (response2 != null) {
                val data = response2.data
                val responseCode = response2.code
                if (responseCode != null && responseCode == "200") {
                    CommonMethods.shortToast(context, "Device successfully unlinked from your account.")
                    showAsUnlink(model)
                } else {
                    CommonMethods.shortToast(context, data.message)
                    CommonMethods.printLog("d", "AppsAdapter", "From Server ,Fail to unlink band from account.")
                }
            } else {
                CommonMethods.shortToast(context, context.resources.getString(R.string.no_Internet_connection))
            }
        } catch (e: Exception) {
            CommonMethods.printStackTrace(e)
        }
    }

    /**
     * Clears local state for the unlinked device by keyword. Skip rope and gardarex clear their
     * stored MAC and finish the host activity. Other devices reset band preferences, the stored
     * MAC and alarms, then open the setup screen through moveToSpecificScreen.
     */
    fun showAsUnlink(model: AppSelectionDataModel) {
        try {
            // The skip rope branch uses the skipping-rope BleManager, while the else branch uses
            // the bluetooth plugin's BleManager, which is written fully qualified because the two
            // share a simple name.
            if (model.keyword.equals("smartskip", true)) {
                BleManager.getInstance().disconnectDevice()
                BleManager.getInstance().stopBLEService()
                CommonMethods.saveStringPreferences(context, "skipping_mac", "")
                (context as NewAppSelectionFromHome).finish()
            } else if (model.keyword.equals("gardarex", true)) {
                // Removes the OS pairing before clearing the stored gardarex MAC, while the
                // address is still readable.
                CommonMethods.unpairDevice(CommonMethods.getPreferences(context, "gardarex_mac", 2) as String?)
                CommonMethods.saveStringPreferences(context, "gardarex_mac", "")
                (context as NewAppSelectionFromHome).finish()
            } else {
                CommonMethods.saveBooleanPreferences(context, "notificationpopup", false)
                com.branoza.bluetoothplugin.ble.BleManager.getInstance().disconnectDevice()
                CommonMethods.saveBooleanPreferences(context, "notificationmode", false)
                BLEUtil.sendBandStatus(context, "GalriDex band not linked")
                BLEUtil.reloadHomeFeed(context)
                CommonMethods.initializeAdapter(context)
                ProfileData.saveKeyMacId(context, "")
                CommonMethods.saveStringPreferences(context, "wallpaper_image", "")
                CommonMethods.saveBooleanPreferences(context, "notificationmode", false)
                BLEUtil.sendBandStatus(context, "GalriDex band not linked")
                DatabaseHandler.getInstance(context.applicationContext).deleteAlarms()
                CommonMethods.saveStringPreferences(context, "wallpaper_image", "")
                moveToSpecificScreen(model)
            }

            // These steps run for every keyword, including the branches that already called
            // finish(). The model becomes "No", the host gets the updated list, and the full
            // rebind shows the link label for this row.
            model.connected = "No"
            (context as NewAppSelectionFromHome).refreshList(listDevices)
            notifyDataSetChanged()

        } catch (e: Exception) {
            CommonMethods.printStackTrace(e)
        }
    }

    /**
     * Appends instead of replacing. For example, 3 rows already present plus a 4-row list gives
     * getItemCount 7. Every row is then redrawn.
     */
    fun setList(list: ArrayList<AppSelectionDataModel>) {
        listDevices.addAll(list)
        notifyDataSetChanged()
    }

}
