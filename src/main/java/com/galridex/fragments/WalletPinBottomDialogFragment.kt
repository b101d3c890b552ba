/*
 * Collects a six-digit mPin twice in a dialog pinned to the bottom of the screen, stores an MD5
 * hash of it through CommonMethods, and passes both entries to a caller-supplied listener.
 * Pressing Done on the first field checks it and moves focus to the second. Pressing Done on the
 * second field or tapping the set button runs validateData, which is the only path that saves and
 * submits. The same listener is told about every dismissal, including the one after a successful
 * submit.
 */
package com.galridex.fragments

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.branoza.GalriDex.R
import com.galridex.activities.GalriDexWalletActivity
import com.galridex.constants.CommonMethods
import com.galridex.widgets.GalriDexTextView
import com.mukesh.OtpView

class WalletPinBottomDialogFragment(val listener: DialogOnClickListener? = null) : DialogFragment(){
    /**
     * Assigned in onViewCreated, so calling validateData before the view exists throws
     * UninitializedPropertyAccessException.
     */
    lateinit var pin_view: OtpView
    lateinit var verify_pin_view: OtpView

    companion object {
        fun newInstance(listener: DialogOnClickListener) =
            WalletPinBottomDialogFragment(listener)
    }

    override fun dismiss() {
        super.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated by the system (through the no-argument constructor), the sheet has no
        // listener, so it closes.
        if (listener == null) {
            dismiss()
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        var tv_set_pin = view.findViewById(R.id.setPin) as GalriDexTextView
        var iv_close_icon_pin = view.findViewById(R.id.closePin) as ImageView
        pin_view = view.findViewById(R.id.pin_view)
        verify_pin_view = view.findViewById(R.id.verify_pin_view)
        pin_view.isFocusableInTouchMode = true
        verify_pin_view.isFocusableInTouchMode = true
        pin_view.imeOptions = EditorInfo.IME_ACTION_DONE
        verify_pin_view.imeOptions = EditorInfo.IME_ACTION_DONE
        pin_view.setOnEditorActionListener(object : TextView.OnEditorActionListener{
            override fun onEditorAction(textView: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if(TextUtils.isEmpty(pin_view.text)){
                        CommonMethods.timeToast(activity, "Please enter mPin")
                    }
                    else if(pin_view.text!!.length < 6){
                        CommonMethods.timeToast(activity, "Please add a 6 Digit mPin")
                    }else{
                        // Move focus to the confirmation field
                        verify_pin_view.isFocusableInTouchMode = false
                        verify_pin_view.clearFocus()
                        verify_pin_view.isFocusableInTouchMode = true
                        verify_pin_view.requestFocus()
                    }
                    // Done is consumed whether or not the first entry passed, so the keyboard's
                    // own Done handling never runs here.
                    return true
                }
                return false
            }

        })

        verify_pin_view.setOnEditorActionListener(object : TextView.OnEditorActionListener{
            override fun onEditorAction(textView: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    validateData()
                    return true
                }
                return false
            }

        })
        // Closing also finishes the host activity, and onDismiss still notifies the listener.
        iv_close_icon_pin.setOnClickListener {
            dismiss()
            activity?.finish()
        }

        tv_set_pin.setOnClickListener {
            validateData()
        }

        // Clear and re-request focus on the tapped field
        pin_view.setOnClickListener {
            it.isFocusableInTouchMode = false
            it.clearFocus()
            it.isFocusableInTouchMode = true
            it.requestFocus()
        }

        verify_pin_view.setOnClickListener {
            it.isFocusableInTouchMode = false
            it.clearFocus()
            it.isFocusableInTouchMode = true
            it.requestFocus()
        }
        // This static flag on the wallet activity is raised once the fields are wired.
        GalriDexWalletActivity.isDialogVisible = true

    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?

    ): View? {

        val rootView = inflater.inflate(R.layout.wallet_pin_bottom_dialog, container, false)
        // ADJUST_RESIZE shrinks the dialog window above the soft keyboard so the fields and button
        // stay reachable.
        dialog!!.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        return rootView
    }

    override fun onResume() {
        super.onResume()
        // Bottom gravity, full width, wrapped height and zero margins make the dialog sit as a
        // sheet along the bottom edge.
        if (dialog != null) {
            val window = dialog?.window
            if (window != null) {
                val params = window.attributes
                params.gravity = Gravity.BOTTOM
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                params.horizontalMargin = 0.0f
                params.verticalMargin = 0.0f
                window.attributes = params
            }
        }
    }

    override fun getTheme(): Int {
        return R.style.FullScreenDialogStyle2
    }

    /**
     * Checks run in a fixed order and stop at the first failure: first field empty, second empty,
     * first shorter than 6, second shorter than 6, then mismatch. For example, "123456" and
     * "123465" pass every length check and fail equality with "Pin not match".
     */
    fun validateData(){
        if(TextUtils.isEmpty( pin_view.text)){
            CommonMethods.timeToast(activity, "Please enter mPin")
            return
        }

        if(TextUtils.isEmpty( verify_pin_view.text)){
            CommonMethods.timeToast(activity, "Please re-enter mPin")
            return
        }


        if(pin_view.text!!.length < 6){
            CommonMethods.timeToast(activity, "Please add a 6 Digit mPin")
            return
        }

        // A short confirmation is reported as a mismatch, not as a length error.
        if(verify_pin_view.text!!.length < 6){
            CommonMethods.timeToast(activity, "Pin not match")
            return
        }
        if(verify_pin_view.text.toString() != pin_view.text.toString()){
            CommonMethods.timeToast(activity, "Pin not match")
            return
        }
        // The stored value is the MD5 hash of the confirmed entry. Both entries are equal at this
        // point, and their plain text goes to the listener.
        CommonMethods.saveWalletMPin(activity, CommonMethods.GetMD5HashData(verify_pin_view.text.toString()))
        listener?.submit(pin_view.text.toString(), verify_pin_view.text.toString())
        // Dismissing here triggers onDismiss, so the listener receives onDismiss right after
        // submit.
        dismiss()
    }




    /**
     * submit gets two strings that validateData has already proved equal. onDismiss follows every
     * close of the dialog.
     */
    interface DialogOnClickListener {
        fun submit(pin: String, confirmPin: String)
        fun  onDismiss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Forwarded on every dismissal path: successful submit, the close icon, or recreation
        // without a listener (where listener is null and nothing is called).
        listener?.onDismiss()
    }
}
