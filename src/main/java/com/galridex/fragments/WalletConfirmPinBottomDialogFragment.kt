/*
 * Asks the user for a six-digit mPin in a sheet pinned to the bottom of the screen and checks it
 * with the server before the caller goes on. The keyboard's Done action and the setPin button both
 * lead to validateData, which checks the length and then calls uth_account_wallet. That method
 * sends the value returned by CommonMethods.GetMD5HashData as a VERIFY_M_PIN request through
 * NetworkManager. A response code of 200 calls the listener's submit and closes the sheet; any
 * other code clears the entry and shows the server's message in errorText.
 */
package com.galridex.fragments

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.branoza.GalriDex.R
import com.galridex.constants.CommonMethods
import com.galridex.dialog.PleaseWaitDialog
import com.galridex.login.ForgotMPinActivity
import com.galridex.models.BaseResponse
import com.galridex.widgets.GalriDexTextView
import com.mukesh.OtpView
import com.network.NetworkManager
import com.network.REQUEST

import retrofit2.Response

/**
 * The listener is held only as a constructor property, not in the fragment arguments, so it lives
 * just as long as this instance.
 */
class WalletConfirmPinBottomDialogFragment(val listener: DialogOnClickListener? = null) : DialogFragment() {
    /**
     * These views are found in onViewCreated and read with !! everywhere else, so any use before
     * the view exists throws.
     */
    var pin_view: OtpView? = null
    var changePassTextView: GalriDexTextView? = null
    var forgotPassTextView: GalriDexTextView? = null
    var errorText: GalriDexTextView? = null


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

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        val view = inflater.inflate(R.layout.wallet_confirm_pin_bottom_dialog, container, false)


        // Resize mode shrinks the dialog window while the keyboard is open, so the pin field and
        // buttons stay above it.
        dialog!!.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        return view

    }

    override fun onResume() {
        super.onResume()
        // The window attributes are set again on every resume so the sheet spans the full width,
        // takes only its content's height and sits at the bottom edge with no margins.
        if (dialog != null && dialog!!.window != null) {
            val dialogWindow = dialog!!.window
            val layoutParams = dialogWindow!!.attributes
            layoutParams.gravity = Gravity.BOTTOM
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            layoutParams.horizontalMargin = 0f
            layoutParams.verticalMargin = 0f

            dialog!!.window!!.attributes = layoutParams
        }
    }

    override fun getTheme(): Int {
        return R.style.FullScreenDialogStyle2
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        val setPin = view.findViewById<GalriDexTextView>(R.id.setPin)
        val closePin = view.findViewById<ImageView>(R.id.closePin)

        pin_view = view.findViewById(R.id.pin_view)
        changePassTextView = view.findViewById(R.id.changePassTextView)
        forgotPassTextView = view.findViewById(R.id.forgotPassTextView)
        errorText = view.findViewById(R.id.errorText)

        // Opens ForgotMPinActivity with toChangeMobile set to false, and this sheet stays open
        // behind it.
        forgotPassTextView!!.setOnClickListener {

            val intent = Intent(activity, ForgotMPinActivity::class.java)
            val bundle = Bundle()
            bundle.putBoolean("toChangeMobile", false)
            intent.putExtras(bundle)
            startActivity(intent)
        }

        // The change-mPin sheet goes on the activity's fragment manager, so it opens on top of
        // this sheet rather than inside it.
        changePassTextView!!.setOnClickListener {
            val dialogFragmentReedemBottomWindow = ChangeMPinBottomDialogFragment()

            dialogFragmentReedemBottomWindow.show(requireActivity().supportFragmentManager, "changeMPinBottomDialogFragment")
        }


        pin_view!!.setFocusableInTouchMode(true)
        pin_view!!.setImeOptions(EditorInfo.IME_ACTION_DONE)
        // Repeats validateData's checks before calling it. With four digits typed, a toast asks
        // for six and nothing is sent; with six, validateData runs the same checks again and sends
        // the request. Returning true marks Done as handled.
        pin_view!!.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (TextUtils.isEmpty(pin_view!!.text)) {
                    CommonMethods.timeToast(activity, "Please enter mPin")
                } else if (pin_view!!.text!!.length < 6) {
                    CommonMethods.timeToast(activity, "Please add a 6 Digit mPin")
                } else {
                    validateData()
                }
                return@OnEditorActionListener true
            }
            false
        })

        pin_view!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            // Any edit hides the server error left by an earlier rejected pin.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                errorText!!.visibility = View.GONE
            }

            override fun afterTextChanged(s: Editable) {

            }
        })
        closePin.setOnClickListener { v -> dismiss() }
        setPin.setOnClickListener { v ->
            //Set Pin

            validateData()
        }

        // Turning touch focus off and back on, then requesting focus, moves focus off the pin
        // field and back onto it on every tap.
        pin_view!!.setOnClickListener(View.OnClickListener { view ->
            view.setFocusableInTouchMode(false)
            view.clearFocus()
            view.setFocusableInTouchMode(true)
            view.requestFocus()
        })
    }

    /**
     * An empty entry or one with fewer than six characters only shows a toast. Any other entry
     * goes to uth_account_wallet.
     */
    fun validateData() {
        // Check for a valid pin_view
        if (TextUtils.isEmpty(pin_view!!.text)) {
            CommonMethods.timeToast(activity, "Please enter mPin")
        } else if (pin_view!!.text!!.length < 6) {
            CommonMethods.timeToast(activity, "Please add a 6 Digit mPin")
        } else {
            uth_account_wallet(pin_view!!.text.toString())

        }
    }

    /**
     * Without a network, only a toast appears. Otherwise the wait dialog stays up until one of the
     * two callbacks closes it.
     */
    fun uth_account_wallet(pin: String) {
        if (CommonMethods.isNetworkAvailable(activity)) {
            val pleaseWaitDialog = PleaseWaitDialog(activity, resources.getString(R.string.msg_please_wait))
            pleaseWaitDialog.show()
            // The map NetworkManager hands out is filled in place with the mPin key before the
            // request.
            val params = NetworkManager.getInstance().requestQueryMap!!
            params["mPin"] = CommonMethods.GetMD5HashData(pin)
            NetworkManager.getInstance().request(
                activity,
                params,
                REQUEST.VERIFY_M_PIN,
                object : NetworkManager.RequestCallback {
                    override fun onSuccess(type: REQUEST, response: Response<*>) {
                        pleaseWaitDialog.dismiss()
                        val baseResponse = response.body() as BaseResponse
                        if (baseResponse.code == 200) {
                            errorText!!.visibility = View.GONE
                            // submit receives the host activity while the sheet is still attached.
                            // The sheet closes only afterwards.
                            listener?.submit(activity!!)
                            this@WalletConfirmPinBottomDialogFragment.dismiss()
                        } else {
                            // Clearing the entry fires the text watcher, which hides errorText.
                            // The two lines after it must come later, or the message would be
                            // hidden as soon as it was shown.
                            pin_view!!.setText("")
                            errorText!!.text = baseResponse.data.message
                            errorText!!.visibility = View.VISIBLE
                        }
                    }

                    // A failed request only closes the wait dialog; no message appears and the
                    // typed pin stays.
                    override fun onFailure(type: REQUEST, response: Response<*>?) {
                        pleaseWaitDialog.dismiss()
                    }
                })
        } else {
            CommonMethods.timeToast(activity, resources.getString(R.string.no_Internet_connection))
        }
    }


    /**
     * Runs however the sheet closes, including right after a successful submit, so the listener
     * gets onDismiss after submit in that case.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.onDismiss()

    }

    /**
     * Callers get submit only after the server accepts the pin, and onDismiss on every close.
     */
    interface DialogOnClickListener {
        fun onDismiss()
        fun submit( activity: Activity)
    }


    companion object {
        @JvmStatic
        fun newInstance(listener: DialogOnClickListener): WalletConfirmPinBottomDialogFragment {
            return WalletConfirmPinBottomDialogFragment(listener)
        }
    }

}
