package com.galridex.doctor.fragment

import android.content.ComponentName
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.browser.customtabs.CustomTabsCallback
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsServiceConnection
import androidx.browser.customtabs.CustomTabsSession
import com.branoza.GalriDex.R
import com.galridex.ToolbarFragment

/**
 * Opens the "url" argument in a Custom Tab, then finishes the host activity.
 */
class CustomChromeFragment : ToolbarFragment(), ToolbarFragment.OnToolbarNavigation {

    companion object {
        @JvmField
        val TAG = CustomChromeFragment::class.java.simpleName

        @JvmStatic
        fun newInstance(bundle: Bundle?): CustomChromeFragment {
            val customChromeFragment = CustomChromeFragment()
            // The bundle may be null, and then url stays null.
            customChromeFragment.arguments = bundle
            return customChromeFragment
        }
    }


    /**
     * It is read from the "url" key in the arguments. client and session stay uninitialized until
     * the service connects, and reading them earlier throws.
     */
    var url: String? = null

    // ServiceConnection class used to set up a connection between the app and the Custom Tabs
// service. It provides us with the CustomTabsClient object.
    lateinit var serviceConnection: CustomTabsServiceConnection

    // CustomTabsClient object provided to us from the ServiceConnection class is used to build
// a CustomTabsSession.
    lateinit var client: CustomTabsClient

    // CustomTabSession object provided to us from the CustomTabsClient to build the
// CustomTabsIntent.
    lateinit var session: CustomTabsSession

    // CustomTabsIntent object within the app that displays the web page, and this is where
// you can add options to use the custom UI.
    val builder: CustomTabsIntent.Builder = CustomTabsIntent.Builder()


    /**
     * This only logs navigation events and does not change the fragment.
     */
    class RabbitCallback() : CustomTabsCallback() {
        override fun onNavigationEvent(navigationEvent: Int, extras: Bundle?) {
            super.onNavigationEvent(navigationEvent, extras)
            Log.d("Nav", navigationEvent.toString())
            when (navigationEvent) {
                TAB_SHOWN -> {
                    Log.d("Navigation", "Tab Shown")
                }
                TAB_HIDDEN -> {
                    Log.d("Navigation", "Tab Hidden")
                }
                NAVIGATION_FINISHED -> {
                    Log.d("Navigation", "Finished")
                }
                NAVIGATION_ABORTED -> {
                    Log.d("Navigation", "Aborted")
                }
                NAVIGATION_FAILED -> {
                    Log.d("Navigation", "Failed")
                }
                NAVIGATION_STARTED -> {
                    Log.d("Navigation", "Start")
                }
                else -> {
                    Log.d("Navigation", "Else")
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
// Inflate the layout for this fragment
        val v =
            inflater.inflate(R.layout.fragment_custom_chrome_tab, container, false)

        if (null != arguments) {
            url = arguments?.getString("url")
        }
// The serviceConnection objet is used to create the bind connection
// between the app and the Custom Tabs service. This is where we get
// the CustomTabsClient, which is used to create a Custom Tabs session
// and used in the implementation of the builder object.
        serviceConnection = object : CustomTabsServiceConnection() {
            override fun onCustomTabsServiceConnected(
                componentName: ComponentName,
                mClient: CustomTabsClient
            ) {
                Log.d("Service", "Connected")
// Warmup the device browser to load the URL faster
                client = mClient
                // warmup's flags argument is reserved and passed as 0.
                client.warmup(0L)
                val mCallback = RabbitCallback()
                // newSession can return null, and the !! turns that into an exception inside the
                // connection callback.
                session = mClient.newSession(mCallback)!!

                // The builder gets a session only after this callback runs.
                builder.setSession(session)
            }

            // Nothing is reset here, so client and session keep their last values.
            override fun onServiceDisconnected(name: ComponentName) {
                Log.d("Service", "Disconnected")
            }
        }


        // Binding targets the Chrome package. If it cannot be bound, the callback never runs and
        // the builder has no session.
        CustomTabsClient.bindCustomTabsService(
            requireContext(),
            "com.android.chrome",
            serviceConnection
        )

        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
// Here I set up the UI widgets

        setToolbar(ToolbarFragment.NAVTYPE.NONE, "Jordan")

        // build() uses whatever the builder holds at this moment, with or without a session,
        // because the connection arrives asynchronously.
        val customTabsIntent = builder.build()
        customTabsIntent.launchUrl(requireActivity(), Uri.parse(url))
        // Finishing the host right after launch means leaving the tab does not come back to this
        // screen.
        activity?.finish()

    }

    override fun onCreateToolbarMenu(menu: Menu, inflater: MenuInflater) {
    }

    override fun onToolbarMenuAction(item: MenuItem): Boolean {
        return false
    }

    override fun onTitleClick() {
    }

    override fun onImageClick() {
    }

    /**
     * The up arrow is treated as a back press on the host activity.
     */
    override fun onUpNavigation() {
        /** Click on up navigation Arrow*/
        (activity as? ComponentActivity)?.onBackPressed()
    }

}
