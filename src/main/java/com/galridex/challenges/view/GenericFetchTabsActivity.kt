/*
 * Builds a tabbed screen from a server response. onCreate reads the launch extra into tabIndex and
 * mUserType, then genericFetchTabs requests the tab list. On a 200 code the response is cached,
 * the toolbar title is set and the tabs go to setupFragmentPager, which picks a fragment per tab,
 * wires the page and tab listeners and selects the starting tab. The first info entry becomes
 * challengesInfo: ActionCallIconTarget puts its image on the actionCall menu item, and
 * onToolbarMenuAction navigates with its data. Once data has loaded, back presses for the
 * "subscriptions" user type open a confirmation dialog instead of going back.
 */
package com.galridex.challenges.view

import android.animation.ValueAnimator
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.airbnb.lottie.LottieAnimationView
import com.branoza.GalriDex.R
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.galridex.ToolbarActivityNew
import com.galridex.activities.DummyActivity
import com.galridex.activities.PaymentIntroActivity
import com.galridex.appnavigation.AppNavigation
import com.galridex.challenges.adpater.GenericFetchTabsAdapter
import com.galridex.challenges.fragments.ApiFragment
import com.galridex.challenges.fragments.GenericFragment
import com.galridex.challenges.fragments.RewardsFragment
import com.galridex.challenges.fragments.WebViewFragment
import com.galridex.challenges.model.ChallengesInfo
import com.galridex.challenges.model.FetchNscChallengeData
import com.galridex.challenges.model.FetchNscChallengeResponse
import com.galridex.challenges.model.NscChallengeTabs
import com.galridex.constants.CommonMethods
import com.galridex.fragments.GalriDexGenericComponentsFragmnet
import com.galridex.fragments.QuizCategoryTabFragment
import com.galridex.goqiiplay.fragments.GenericGalridexPlayFragment
import com.galridex.widgets.NonSwipableViewPager
import com.network.NetworkManager
import com.network.REQUEST
import com.network.caching.CacheAPI
import com.network.caching.CacheUtil
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Response

/**
 * onCreate registers this activity as its own navigation listener, so the toolbar's up action
 * reaches onUpNavigation.
 */
class GenericFetchTabsActivity : ToolbarActivityNew(), ToolbarActivityNew.OnToolbarNavigation {

    private var mTabsView: View? = null
    private var mTabLayout: TabLayout? = null
    private var mPager: NonSwipableViewPager? = null
    private var mContext: Context? = null
    /**
     * Raw JSON string from the launch intent; it is parsed for tabIndex and userType and also sent
     * unchanged as the "fai" request parameter.
     */
    private var fai: String? = null
    /**
     * Tab to select after the pager is built; stays 0 when the extra lacks it or fails to parse.
     */
    private var tabIndex: Int = 0
    /**
     * True for the 500 ms while the clap animation plays, so showAnimation ignores overlapping
     * calls.
     */
    private var isClap: Boolean = false
    private var cheersView: View? = null
    private var mediumTypeface: Typeface? = null
    private var regularTypeface: Typeface? = null
    /**
     * Cleared after the first settled scroll has reported page 0 as selected.
     */
    var first = true
    var fetchNscChallengeData: FetchNscChallengeData? = null
    /**
     * Null until onCreateToolbarMenu runs; ActionCallIconTarget checks it before setting the icon.
     */
    var actionCall: MenuItem? = null
    /**
     * Set only when the response carries a non-empty info list, and onToolbarMenuAction
     * dereferences it with !!.
     */
    var challengesInfo: ChallengesInfo? = null
    var mUserType: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_generic_fetch_tabs)
        mContext = this
        setNavigationListener(this)
        // Views are looked up before anything can use them, and intentData runs before
        // genericFetchTabs because the request sends fai.
        initViews()
        intentData()

        genericFetchTabs()
    }

    /**
     * Example: {"tabIndex":2,"userType":"subscriptions"} sets tabIndex to 2 and mUserType to
     * "subscriptions". A missing extra shows a toast but does not stop the request, which then
     * sends fai as null.
     */
    fun intentData() {
        if (intent != null && intent.hasExtra("fai")) {
            fai = intent.getStringExtra("fai")
            try {
                if (!TextUtils.isEmpty(fai)) {
                    val `object` = JSONObject(fai)
                    if (`object`.has("tabIndex")) {
                        tabIndex = `object`.getInt("tabIndex")
                    }
                    if (`object`.has("userType")) {
                        mUserType = `object`.getString("userType")
                    }
                }
            } catch (e: JSONException) {
                CommonMethods.printStackTrace(e)
            }

        } else {
            CommonMethods.shortToast(
                this,
                resources.getString(R.string.Something_went_wrong_please_try_again)
            )
        }
    }

    fun initViews() {
        cheersView = findViewById<View?>(R.id.cheersView)
        regularTypeface = ResourcesCompat.getFont(this, R.font.opensans_regular)
        mediumTypeface = ResourcesCompat.getFont(this, R.font.opensans_medium)
        mTabsView = findViewById<View>(R.id.view_tab_bar)
        mPager = findViewById<NonSwipableViewPager>(R.id.pager_frags)
        mTabLayout = findViewById<TabLayout>(R.id.tabs)
    }

    fun genericFetchTabs() {

        val networkManager = NetworkManager.getInstance()
        // The request parameters come from the NetworkManager query map, with fai added under its
        // own key.
        val params = networkManager.getRequestQueryMap()!!
        params["fai"] = fai
        val endpointPlayJson = CommonMethods.getPlayEndpoint(this, "key_generic_fetch_tabs")
        networkManager.request(
            mContext!!.getApplicationContext(),
            endpointPlayJson,
            params,
            REQUEST.GENERIC_FETCH_TABS,
            object : NetworkManager.RequestCallback {

                override fun onSuccess(type: REQUEST, response: Response<*>) {
                    // The response arrives asynchronously, so it is dropped once the activity is
                    // finishing or destroyed, which keeps views and dialogs from being touched
                    // after teardown.
                    if (type == REQUEST.GENERIC_FETCH_TABS && mContext != null && !isFinishing && !isDestroyed) {
                        val fetchNscChallengeResponse =
                            response.body() as FetchNscChallengeResponse?
                        if (fetchNscChallengeResponse != null && fetchNscChallengeResponse.code == 200) {
                            CacheUtil.cache(
                                CacheAPI(
                                    type,
                                    CacheUtil.TYPE.DYNAMIC,
                                    fetchNscChallengeResponse
                                )
                            )

                            fetchNscChallengeData = fetchNscChallengeResponse.data
                            setToolbar(
                                ToolbarActivityNew.NAVTYPE.BACK,
                                fetchNscChallengeData?.getTitle()
                            )
                            // This is static state shared with GalriDexGenericComponentsFragmnet, and
                            // onDestroy resets it to null.
                            GalriDexGenericComponentsFragmnet.floatingButton =
                                fetchNscChallengeData?.floatingButton

                            setupFragmentPager(fetchNscChallengeData?.getTabs())

                            val info = fetchNscChallengeData?.info
                            // Only the first info entry is used, and only that one drives the menu
                            // icon and its action.
                            if (info != null && info.size > 0) {
                                challengesInfo = info.get(0)
                                // The image is decoded as a bitmap into ActionCallIconTarget,
                                // which sizes it to 100 by 100.
                                Glide.with(mContext).load(challengesInfo?.image)
                                    .asBitmap()
                                    .into(ActionCallIconTarget(this@GenericFetchTabsActivity))
                            }
                        }
                    }
                }

                override fun onFailure(type: REQUEST, response: Response<*>?) {
                    if (type == REQUEST.OFFERS) {

                    }
                }
            })
    }

    /**
     * When tabs are null or empty, no adapter is set up, but the tabIndex selection at the end
     * still runs and its failure is only logged.
     */
    fun setupFragmentPager(tabs: ArrayList<NscChallengeTabs>?) {
        if (tabs != null && tabs.size > 0) {

            val adapter = GenericFetchTabsAdapter(getSupportFragmentManager())

            for (nscChallengeTabs in tabs) {

                // Each tab's bundle is the intent's own extras bundle when there is one, so the
                // launch extras travel with the "tab" parcelable.
                var bundle = Bundle()
                if (intent.extras != null) {
                    bundle = intent.extras!!
                }

                bundle.putParcelable("tab", nscChallengeTabs)
                var f: Fragment? = null
                // Type "1" gives a web view, type "2" defers to callApiFragment using onTap.fsn,
                // and type "3" gives GenericFragment. Any other type leaves f null, and that null
                // is still passed to the adapter with the tab's title.
                if (nscChallengeTabs.getType().equals("1", ignoreCase = true)) {
                    f = WebViewFragment()
                } else if (nscChallengeTabs.getType().equals("2", ignoreCase = true)) {
                    f = callApiFragment(nscChallengeTabs)
                } else if (nscChallengeTabs.getType().equals("3", ignoreCase = true)) {
                    f = GenericFragment()
                }
                if (f != null) f.setArguments(bundle)
                adapter.addFragment(f, nscChallengeTabs.getTitle())
            }

            mTabLayout!!.setupWithViewPager(mPager)

            mTabLayout!!.setTabGravity(TabLayout.GRAVITY_FILL)
            mTabLayout!!.setTabMode(TabLayout.MODE_SCROLLABLE)
            // Sets the offscreen limit to the page count, which keeps every page's fragment in
            // place however far the user moves between tabs.
            mPager!!.setOffscreenPageLimit(adapter.getCount())
            mPager!!.setAdapter(adapter)
            CommonMethods.applyFontedTab(this, mPager, mTabLayout)
            mPager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                    // The first page is never "selected" by the pager, so notify it once on the first settled scroll
                    if (first && positionOffset == 0.0f && positionOffsetPixels == 0) {
                        onPageSelected(0)
                        first = false
                    }
                }

                override fun onPageSelected(i: Int) {
                    // Only GenericGalridexPlayFragment and QuizCategoryTabFragment pages are told
                    // they became visible; other fragment types get no call.
                    if (adapter.instantiateItem(mPager!!, i) is GenericGalridexPlayFragment) {
                        (adapter.instantiateItem(mPager!!, i) as GenericGalridexPlayFragment).OnPageVisible()
                    } else if (adapter.instantiateItem(mPager!!, i) is QuizCategoryTabFragment) {
                        (adapter.instantiateItem(mPager!!, i) as QuizCategoryTabFragment).OnPageVisible()
                    }
                }

                override fun onPageScrollStateChanged(i: Int) {

                }
            })
            mTabLayout!!.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    if (tab.getCustomView() != null) {
                        (tab.getCustomView() as TextView).typeface =
                            mediumTypeface
                        (tab.getCustomView() as TextView).textSize = 14f
                        // Checks that a pager child exists at the tab's position before looking up
                        // that tab's fragment.
                        if (mPager!!.getChildAt(tab.position) != null) {
                            val fragment = adapter.getItem(tab.position)
                            if (fragment is ApiFragment) {
                                // Reselecting, by tab, an ApiFragment whose onTap.fsn is "141"
                                // scrolls its RewardsFragment back to the top.
                                if (fragment.mTab != null
                                    && fragment.mTab.onTap != null
                                    && "141".equals(fragment.mTab.onTap.fsn, ignoreCase = true)
                                ) {
                                    if (fragment.rewardsFragment != null) {
                                        (fragment.rewardsFragment as RewardsFragment).scrollToTop()
                                    }
                                }
                            }
                            // Hides the soft keyboard whenever a tab with a custom view is
                            // selected.
                            CommonMethods.hideKeyboard(this@GenericFetchTabsActivity, mPager)
                        }
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    // The unselected tab goes back to the regular typeface; the text size stays 14
                    // in both states.
                    if (tab.getCustomView() != null) {
                        (tab.getCustomView() as TextView).typeface =
                            regularTypeface
                        (tab.getCustomView() as TextView).textSize = 14f
                    }
                }

                override fun onTabReselected(tab: TabLayout.Tab) {

                }
            })
            // A single tab collapses the tab bar to zero height, so only its page shows.
            if (tabs.size < 2) {
                val params = mTabsView!!.layoutParams
                params.height = 0
                mTabsView!!.layoutParams = params
            }
        }

        try {
            // An index past the last tab makes getTabAt return null, so the !! throws and the
            // error is only logged. Example: tabIndex 5 with 3 tabs leaves the default tab
            // selected.
            mTabLayout!!.getTabAt(tabIndex)!!.select()
        } catch (e: Exception) {
            CommonMethods.printStackTrace(e)
        }
    }

    /**
     * Each fragment receives its own bundle with the tab and "fromViewPager" set to true. An
     * onTap.fsn value outside the five matched here returns null.
     */
    fun callApiFragment(tab: NscChallengeTabs): Fragment? {
        val bundle = Bundle()
        bundle.putParcelable("tab", tab)
        bundle.putBoolean("fromViewPager", true)
        if ("137".equals(tab.onTap.fsn, ignoreCase = true)) {
            return ChallengesInsightsFragment.newInstance(bundle)
        } else if ("141".equals(tab.onTap.fsn, ignoreCase = true)) {
            return RewardsFragment.newInstance(bundle)
        } else if ("152".equals(tab.onTap.fsn, ignoreCase = true)) {
            return GalriDexGenericComponentsFragmnet.newInstance("generic", bundle)
        } else if ("139".equals(tab.onTap.fsn, ignoreCase = true)) {
            return GenericGalridexPlayFragment.newInstance("subScreen", bundle)
        } else if ("182".equals(tab.onTap.fsn, ignoreCase = true)) {
            return QuizCategoryTabFragment.newInstance("subScreen", bundle)
        }
        return null
    }

    override fun onCreateToolbarMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.insights_challenges, menu)
        // After this runs, the item is still hidden until ActionCallIconTarget has an image for
        // it.
        actionCall = menu.findItem(R.id.actionCall)
        return true
    }

    override fun onToolbarMenuAction(item: MenuItem): Boolean {
        if (item.itemId == R.id.actionCall) {
            // Only navigationType "3" navigates; fsn and fssn must parse as integers, and fai is
            // passed both as its url and as serialized JSON. Any other type still consumes the
            // click by returning true.
            if (challengesInfo!!.navigationType.equals("3", ignoreCase = true)) {
                AppNavigation.getAppNavigationScreen(
                    mContext,
                    true,
                    challengesInfo!!.fsn.toInt(),
                    challengesInfo!!.fssn.toInt(),
                    challengesInfo!!.fai.url,
                    "",
                    false,
                    Gson().toJson(challengesInfo!!.fai)
                )
            }

            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onUpNavigation() {
        onBackPressed()
    }

    override fun onImageClick() {
    }

    override fun onTitleClick() {
    }

    override fun onBackPressed() {
        // The "subscriptions" check ignores case. While fetchNscChallengeData is still null, a
        // back press in this mode does nothing.
        if (!TextUtils.isEmpty(mUserType) && mUserType.equals("subscriptions", true)) {
            if (fetchNscChallengeData != null) {
                // A disabled free option leads to the exit dialog; otherwise the cancel dialog
                // offers the payment intro screen.
                if (fetchNscChallengeData?.isFreeOptionDisabled!!) {
                    exitConfirmAlert()
                } else {
                    openUserProfileScreen()
                }
            }
        } else
            super.onBackPressed()
    }

    fun openUserProfileScreen() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Cancel")
        builder.setMessage("Are you sure you want to cancel?")
        // Confirming opens PaymentIntroActivity and finishes this activity, so back from there
        // does not return here.
        builder.setPositiveButton("Yes, I will activate later") { dialog, which ->
            dialog.dismiss()
            startActivity(Intent(this, PaymentIntroActivity::class.java))
            finish()
        }
        builder.setNegativeButton("No") { dialog, which -> dialog.dismiss() }
        builder.show()
    }

    fun exitConfirmAlert() {
        val builder = AlertDialog.Builder(this)
        builder.setMessage("Do you want to exit?")
        builder.setPositiveButton("YES") { dialog, which ->
            dialog.dismiss()
            // Confirming starts DummyActivity and then finishes this one.
            killAllProcess()
        }
        builder.setNegativeButton("NO") { dialog, which -> dialog.dismiss() }
        builder.show()
    }

    fun killAllProcess() {
        startActivity(Intent(this, DummyActivity::class.java))
        finish()
    }

    /**
     * location holds screen x at index 0 and y at index 1. The cheers view is placed 5 dp left of
     * and 70 dp above that point, and the Lottie clap progress runs from 0 to 1 over 500 ms.
     */
    fun showAnimation(location: IntArray) {
        if (!isClap) {
            val tempX = location[0] - CommonMethods.dpToPx(this, 5)
            val tempY = location[1] - CommonMethods.dpToPx(this, 70)

            cheersView!!.y = tempY.toFloat()
            cheersView!!.x = tempX.toFloat()
            cheersView!!.invalidate()

            cheersView!!.visibility = View.VISIBLE

            val animationView = findViewById<LottieAnimationView>(R.id.lottieClap)

            val va = ValueAnimator.ofFloat(0f, 1f).setDuration(500)
            va.addUpdateListener { animation -> animationView.progress = animation.animatedValue as Float }
            va.start()

            // The Handler posts to the calling thread's looper, and after 500 ms it hides the view
            // and clears isClap so the next call can play again.
            Handler().postDelayed({
                cheersView!!.visibility = View.GONE
                isClap = false
            }, 500)
            // Set after the delayed reset is posted, so any repeat call during those 500 ms is
            // skipped.
            isClap = true
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        GalriDexGenericComponentsFragmnet.floatingButton = null
    }

    /**
     * Lets callers switch tabs; a position with no tab is logged the same way as the startup
     * selection.
     */
    fun selectTab(position: Int) {
        try {
            mTabLayout!!.getTabAt(position)!!.select()
        } catch (e: Exception) {
            CommonMethods.printStackTrace(e)
        }

    }
}
