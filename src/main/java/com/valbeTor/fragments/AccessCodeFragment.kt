/*
 * Shows a switch that turns the access code lock on or off and a link to change that code. The
 * switch starts from the "accesscodeenable" preference, read when the view is built. Flipping it
 * either hands off to EasyLock or saves the new state and sends it through createLengthJsonObject.
 * Turning it on while no passcode is stored only calls EasyLock.checkPassword and saves or sends
 * nothing here.
 */
package com.valbeTor.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.Switch
import androidx.fragment.app.Fragment
import com.branoza.GalriDex.R
import com.custom.passcodelock.Utils.EasyLock
import com.galridex.constants.CommonApiCalls
import com.galridex.constants.CommonMethods
import com.galridex.widgets.GalriDexTextView
import com.valbeTor.ValbeTorAcessActivity
import org.json.JSONObject

class AccessCodeFragment : Fragment(), CompoundButton.OnCheckedChangeListener {
    lateinit var toggleSecureAccess: Switch
    lateinit var tvChangeCode: GalriDexTextView
    /**
     * Set only from the preference in onCreateView and not changed by toggling, so
     * moveToChangeCode acts on the state the screen opened with.
     */
    private var isPassword = false
    private var jsonData = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        isPassword = CommonMethods.getPreferences(context, "accesscodeenable", 0) as Boolean
        val view = inflater.inflate(R.layout.fragment_access_code, container, false)
        toggleSecureAccess = view.findViewById(R.id.toggleSecureAccess)
        tvChangeCode = view.findViewById(R.id.tvChangeCode)
        toggleSecureAccess.isChecked = isPassword
        // The listener is attached after isChecked is set, so restoring the saved state does not
        // fire onCheckedChanged and resend settings.
        toggleSecureAccess.setOnCheckedChangeListener(this)
        tvChangeCode.setOnClickListener { moveToChangeCode() }
        return view
    }

    companion object {
        fun newInstance(): AccessCodeFragment {
            return AccessCodeFragment()
        }
    }

    fun moveToChangeCode() {
        if (isPassword){
            EasyLock.changePassword(activity, ValbeTorAcessActivity::class.java)
        }else
            CommonMethods.shortToast(activity, "Access Code not Set")
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (buttonView != null && buttonView.id == R.id.toggleSecureAccess) {
            if (isChecked){
                if (!EasyLock.isPassCodeSet(activity)) {
                    EasyLock.checkPassword(activity)
                }else{
                    createLengthJsonObject(isChecked)
                }
            }else{
                // EasyLock is disabled first, then isEnable 0 is saved and sent with whatever code
                // is still in preferences.
                EasyLock.disablePassword(activity)
                createLengthJsonObject(isChecked)
            }
        }
    }

    /**
     * Saves the enabled flag before sending {"accessCode": {"isEnable": 1 or 0, "accessCode":
     * stored code}}, wrapped by createWomenJsonData.
     */
    fun createLengthJsonObject(isChecked: Boolean) {
        val socialJsonObject = JSONObject()
        val jsonObject = JSONObject()
        val code = CommonMethods.getPreferences(activity, "accesscode", 2) as String
        CommonMethods.saveBooleanPreferences(activity, "accesscodeenable", isChecked)
        jsonObject.put("isEnable", if (isChecked) 1 else 0)
        jsonObject.put("accessCode", code)
        socialJsonObject.put("accessCode", jsonObject)
        jsonData = CommonMethods.createWomenJsonData(socialJsonObject)
        CommonApiCalls.sendWomenSettings(activity, jsonData)
    }

}
