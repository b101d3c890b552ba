/*
 * Hosts the profile screen: it puts a ProfileFragment, built from the intent's extras, into the
 * profile container and reports each lifecycle callback to MyApplication. When ProfileData marks a
 * new profile, its first user check is false, and the extras hold a friendId without
 * showFeedsOnly, it first opens WebViewReact for that friend.
 */
package com.galridex.userprofile

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.branoza.GalriDex.MyApplication
import com.branoza.GalriDex.R
import com.galridex.activities.WebViewReact
import com.galridex.models.ProfileData

class NewProfileActivity : AppCompatActivity() {

    @JvmField
    val TAG = "NewProfileActivity"
    @JvmField
    var nMyApplication: MyApplication? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (!ProfileData.isAllianzUser(this) && ProfileData.isNewProfile(this)) {
            // The friend id is wrapped as JSON under fai, so friendId 42 is sent as
            // {"friendId":"42"}. A missing showFeedsOnly counts as false.
            if (intent.extras != null && intent.extras!!.containsKey("friendId") && intent.extras != null && !intent.extras!!.getBoolean("showFeedsOnly", false)) {
                startActivity(
                    Intent(this, WebViewReact::class.java).
                    putExtra("url", "https://referral.example/player_profile?")
                    .putExtra("fai", "{\"friendId\":\"" + intent.extras?.getString("friendId") + "\"}")
                )
                finish()
            }
        }

        setContentView(R.layout.activity_profile_new)
        // A missing extras bundle becomes an empty one, so the fragment always receives a Bundle.
        val arg = intent.extras ?: Bundle()

        // The other callbacks dereference this with !!, so it must be set here first.
        nMyApplication = application as MyApplication
        nMyApplication!!.onActivityCreated(this, savedInstanceState)

        supportFragmentManager.beginTransaction().replace(
            R.id.profilecontainer,
            ProfileFragment.newInstance(arg),
            TAG
        ).commit()
    }

    override fun onPause() {
        super.onPause()
        nMyApplication!!.onActivityPaused(this)
    }

    override fun onStop() {
        super.onStop()
        nMyApplication!!.onActivityStopped(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        nMyApplication!!.onActivityDestroyed(this)
    }

    override fun onStart() {
        super.onStart()
        nMyApplication!!.onActivityStarted(this)
    }

    override fun onResume() {
        super.onResume()
        nMyApplication!!.onActivityResumed(this)
    }
}
