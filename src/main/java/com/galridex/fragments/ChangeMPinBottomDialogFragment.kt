/*
 * Shows a bottom-anchored dialog where the user types a current mPin, a new six-digit mPin and its
 * confirmation, then sends them to the server. onCreateView inflates the layout, onResume pins the
 * window to the screen bottom at full width, and onViewCreated binds the three OtpView fields and
 * wires the keyboard Done actions and the buttons. Both the Done action on the confirmation field
 * and the set button go through validateData, which calls uht_token_user_pin_reset only when the
 * new and confirmed pins pass its checks. On a 200 response code the confirmed pin's MD5 hash is
 * saved locally and the dialog closes.
 */
package com.galridex.fragments

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView.OnEditorActionListener
import androidx.fragment.app.DialogFragment
import com.branoza.GalriDex.R
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils
import com.galridex.analytics.models.AnalyticsConstants
import com.galridex.constants.CommonMethods
import com.galridex.dialog.PleaseWaitDialog
import com.galridex.models.BaseResponse
import com.galridex.widgets.GalriDexTextView
import com.mukesh.OtpView
import com.network.NetworkManager
import com.network.REQUEST
import retrofit2.Response

class ChangeMPinBottomDialogFragment : DialogFragment() {

    /**
     * These fields stay null until onViewCreated assigns them, so validateData and the listeners
     * depend on that having run first.
     */
    var oldMPin: OtpView? = null
    var pin_view: OtpView? = null
    var verify_pin_view: OtpView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.change_pin_bottom_dialog, container, false)
        // Adjust-resize makes the soft keyboard shrink the dialog window instead of covering the
        // pin fields.
        dialog!!.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        return rootView
    }

    /**
     * Window attributes are set here, where the dialog's window exists, to keep it at the bottom
     * with full width and content height.
     */
    override fun onResume() { super.onResume()
        if (dialog != null && dialog!!.window != null) {
            val window = dialog!!.window!!
            val params = window.attributes
            params.gravity = Gravity.BOTTOM
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            params.horizontalMargin = 0f
            params.verticalMargin = 0f
            window.attributes = params
        }
    }


    override fun getTheme(): Int { return R.style.FullScreenDialogStyle2 }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val changePin = view.findViewById<GalriDexTextView>(R.id.setPin)
        val closePin = view.findViewById<ImageView>(R.id.closePin)
        oldMPin = view.findViewById(R.id.oldMPin)
        pin_view = view.findViewById(R.id.pin_view)
        verify_pin_view = view.findViewById(R.id.verify_pin_view)


        oldMPin!!.isFocusableInTouchMode = true
        pin_view!!.isFocusableInTouchMode = true
        verify_pin_view!!.isFocusableInTouchMode = true

        // The Done key set here is what the editor-action listeners below react to.
        pin_view!!.imeOptions = EditorInfo.IME_ACTION_DONE
        verify_pin_view!!.imeOptions = EditorInfo.IME_ACTION_DONE


        // For the new pin, empty input and input shorter than six characters each show a toast,
        // for example "12345" is rejected; only a complete pin moves focus on.
        pin_view!!.setOnEditorActionListener(OnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (TextUtils.isEmpty(pin_view!!.text)) {
                    CommonMethods.timeToast(activity, "Please enter mPin")
                } else if (pin_view!!.text!!.length < 6) {
                    CommonMethods.timeToast(activity, "Please add a 6 Digit mPin")
                } else {
                    // Move focus on to the confirmation field
                    verify_pin_view!!.setFocusableInTouchMode(false)
                    // Clearing focus while touch-mode focus is off makes the following
                    // requestFocus start from an unfocused view.
                    verify_pin_view!!.clearFocus()
                    verify_pin_view!!.setFocusableInTouchMode(true)
                    verify_pin_view!!.requestFocus()
                }
                // Every Done press is consumed here, even after a toast, so the default Done
                // handling is skipped.
                return@OnEditorActionListener true
            }
            false
        })

        // Done on the confirmation field submits through the same checks as the set button.
        verify_pin_view!!.setOnEditorActionListener(OnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                validateData()
                return@OnEditorActionListener true
            }
            false
        })

        closePin.setOnClickListener { dismiss() }
        changePin.setOnClickListener { validateData() }
        // Tapping a field runs the same focus reset so focus is requested again even when the
        // field already has it.
        pin_view!!.setOnClickListener { v ->
            v.isFocusableInTouchMode = false
            v.clearFocus()
            v.isFocusableInTouchMode = true
            v.requestFocus()
        }
        verify_pin_view!!.setOnClickListener { v ->
            v.isFocusableInTouchMode = false
            v.clearFocus()
            v.isFocusableInTouchMode = true
            v.requestFocus()
        }
    }

    /**
     * Without a network connection only a toast is shown and nothing is sent.
     */
    fun uht_token_user_pin_reset(oldpin: String?, pin: String?, confirmPin: String?) {
        if (CommonMethods.isNetworkAvailable(activity)) {
            val dialog = PleaseWaitDialog(activity, resources.getString(R.string.msg_please_wait))
            dialog.show()
            // The query map comes from the shared NetworkManager instance and is filled with the
            // three pin values.
            val params = com.network.NetworkManager.getInstance().requestQueryMap!!
            params["oldMPin"] = oldpin
            params["pin"] = pin
            params["confirmPin"] = confirmPin
            NetworkManager.getInstance().request(activity, params, REQUEST.uht_token_user_pin_reset, object : NetworkManager.RequestCallback {
                override fun onSuccess(type: REQUEST, response: Response<*>) {
                    try {
                        // A null body or a missing data object throws here and ends in the catch
                        // below, which only logs it.
                        val reset_Password_Response = response.body() as BaseResponse?
                        dialog.dismiss()
                        // Only code 200 stores the MD5 hash of the confirmed pin and closes the
                        // dialog; other codes show the server message and leave the dialog open.
                        if (reset_Password_Response!!.getCode() == 200) {
                            CommonMethods.saveWalletMPin(activity, CommonMethods.GetMD5HashData(confirmPin.toString()))
                            dismiss()
                            CommonMethods.timeToast(activity, reset_Password_Response.getData().getMessage())
                        } else {
                            CommonMethods.timeToast(activity, reset_Password_Response.getData().getMessage())
                        }
                    } catch (ex: Exception) {
                        CommonMethods.printStackTrace(ex)
                    }
                }

                override fun onFailure(type: REQUEST, response: Response<*>?) {
                    // A failed request only closes the wait dialog, with no message to the user.
                    dialog.dismiss()
                }
            })
        } else {
            CommonMethods.timeToast(activity, resources.getString(R.string.no_Internet_connection))
        }
    }

    /**
     * Checks run in order: new pin empty, confirmation empty, new pin short, confirmation short,
     * then mismatch. For example "123456" with "123465" passes the length checks and fails on the
     * mismatch.
     */
    fun validateData() {
        if (TextUtils.isEmpty(pin_view!!.text)) {
            CommonMethods.timeToast(activity, "Please enter mPin")
        } else if (TextUtils.isEmpty(verify_pin_view!!.text)) {
            CommonMethods.timeToast(activity, "Please re-enter mPin")
        } else if (pin_view!!.text!!.length < 6) {
            CommonMethods.timeToast(activity, "Please add a 6 Digit mPin")
        } else if (verify_pin_view!!.text!!.length < 6) {
            CommonMethods.timeToast(activity, "Pin not match")
        } else if (verify_pin_view!!.text.toString() != pin_view!!.text.toString()) {
            CommonMethods.timeToast(activity, "Pin not match")
        } else {
            // The analytics event is sent before the reset request.
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(activity, 0, "Popup", ClevertapFirebaseAnalyticsUtils.getUHTutorialMap(AnalyticsConstants.Change_Mpin, "", "mPIN"))
            val oldpin = oldMPin!!.text.toString()
            val pin = pin_view!!.text.toString()
            uht_token_user_pin_reset(oldpin, pin, verify_pin_view!!.text.toString())
        }
    }

    companion object
}
