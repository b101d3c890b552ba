/*
 * Builds the pages of a tabbed skin diary screen, choosing one of three tab sets from two profile
 * flags that are read once, at construction. The init block writes the chosen title list into the
 * shared companion TAB_TITLES, and getCount and getPageTitle read it back. getItem repeats the
 * same flag tests in the same order, so each position maps to the page that matches its title. In
 * every branch, position 0 is the single region picker held in skinDiaryFragment, position 1 is a
 * web page built from url, and the later positions are record lists told apart by a "type"
 * argument.
 */
package com.cyrotor.ui.main

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.branoza.GalriDex.R
import com.cyrotor.SkinDiaryRecordsFragment
import com.galridex.challenges.fragments.WebViewFragment
import com.galridex.challenges.model.NscChallengeTabs
import com.galridex.models.ProfileData
import com.galridex.models.healthstore.FAI
import com.galridex.models.healthstore.OnTap

/**
 * A [FragmentPagerAdapter] that returns a fragment for each skin diary tab,
 * depending on the kind of user.
 */
class SkinDiaryPagerAdapter(val context: Context, fm: FragmentManager, val url: String?, val url1: String?) : FragmentPagerAdapter(fm) {
    /**
     * Kept for the life of the adapter and returned for position 0 and for any unmatched position,
     * so openSkinDiary below forwards to this instance.
     */
    var skinDiaryFragment: DermaSkinDiaryFragment = DermaSkinDiaryFragment()
    /**
     * Both flags start false and are overwritten in init from ProfileData. They are not read
     * again, so a profile change needs a new adapter.
     */
    var isPfizerUser: Boolean = false
    var isGalridexDermaUser: Boolean = false

    /**
     * TAB_TITLES is a single mutable array shared by every adapter. Each init replaces it, so
     * creating a second adapter for another kind of user also changes the titles and count seen by
     * the first.
     */
    companion object {
        @JvmField
        var TAB_TITLES = arrayOf(
                R.string.images,
                R.string.self_stats,
                R.string.dlqi,
                R.string.psqi,
                R.string.easi
        )
    }

    /**
     * The derma flag is tested first, so a user with both flags set gets the seven-tab list.
     * getItem must keep this same test order, or titles and pages drift apart.
     */
    init {
        isPfizerUser = ProfileData.isPfizerUser(context)
        isGalridexDermaUser = ProfileData.isGalridexDermaUser(context)

        // Seven tabs, so getCount returns 7. In getItem, positions 5 and 6 map to the "bsa" and
        // "LOCKER" record lists.
        if (isGalridexDermaUser) {
            TAB_TITLES = arrayOf(
                    R.string.images,
                    R.string.self_stats,
                    R.string.dlqi,
                    R.string.psqi,
                    R.string.easi,
                    R.string.bsa_percent,
                    R.string.skin_locker
            )
        } else if (!isPfizerUser) {
            // Five tabs for a user with neither flag set; positions 0 to 4 end at the EASI list.
            TAB_TITLES = arrayOf(
                    R.string.images,
                    R.string.self_stats,
                    R.string.dlqi,
                    R.string.psqi,
                    R.string.easi
            )
        } else {
            // Five tabs, but positions 3 and 4 carry the BSA and locker titles, so getItem's third
            // branch passes "bsa" and "LOCKER" there instead of "psqi" and "easi".
            TAB_TITLES = arrayOf(
                    R.string.images,
                    R.string.self_stats,
                    R.string.dlqi,
                    R.string.bsa_percent,
                    R.string.locker
            )
        }
    }

    /**
     * FragmentPagerAdapter calls this only when its FragmentManager holds no fragment for the
     * position yet. Each call therefore builds a fresh page, and later visits reuse the stored
     * one. The else arms fall back to the region picker, and with the counts set in init they are
     * not reached for positions below getCount().
     */
    override fun getItem(position: Int): Fragment {
        if (isGalridexDermaUser) {
            when (position) {
                0 -> return skinDiaryFragment
                1 -> {
                    // The self stats page is a WebViewFragment configured through a parcelable tab
                    // object. url goes into a FAI, the FAI into an OnTap, and the OnTap into the
                    // tab, which is passed under the "tab" key; url may be null here.
                    val nscChallengeTabs = NscChallengeTabs()
                    val onTap = OnTap()
                    val fai = FAI()
                    fai.url = (url)
                    // The analytics label differs by branch: it is "SelfStat" here and in the
                    // third branch, and "DermaSkinDiary" in the second.
                    nscChallengeTabs.setAnalyticsScreen("SelfStat")
                    onTap.setFAI(fai)
                    nscChallengeTabs.setOnTap(onTap)

                    val bundle = Bundle()
                    bundle.putParcelable("tab", nscChallengeTabs)

                    val webViewFragment = WebViewFragment()
                    webViewFragment.arguments = bundle
                    return webViewFragment
                }

                // Each record page is a new SkinDiaryRecordsFragment whose only argument is the
                // "type" string. These values are case-sensitive literals, all lower case except
                // "LOCKER".
                2 -> {
                    val skinDiaryRecordsFragment = SkinDiaryRecordsFragment()
                    val dlqiBundle = Bundle()
                    dlqiBundle.putString("type", "dlqi")
                    skinDiaryRecordsFragment.arguments = dlqiBundle
                    return skinDiaryRecordsFragment
                }

                3 -> {
                    val skinDiaryRecordsFragment = SkinDiaryRecordsFragment()
                    val psqiBundle = Bundle()
                    psqiBundle.putString("type", "psqi")
                    skinDiaryRecordsFragment.arguments = psqiBundle
                    return skinDiaryRecordsFragment
                }

                4 -> {
                    val skinDiaryRecordsFragment = SkinDiaryRecordsFragment()
                    val dlqiBundle = Bundle()
                    dlqiBundle.putString("type", "easi")
                    skinDiaryRecordsFragment.arguments = dlqiBundle
                    return skinDiaryRecordsFragment
                }

                5 -> {
                    val skinDiaryRecordsFragment = SkinDiaryRecordsFragment()
                    val dlqiBundle = Bundle()
                    dlqiBundle.putString("type", "bsa")
                    skinDiaryRecordsFragment.arguments = dlqiBundle
                    return skinDiaryRecordsFragment
                }

                6 -> {
                    val skinDiaryRecordsFragment = SkinDiaryRecordsFragment()
                    val dlqiBundle = Bundle()
                    dlqiBundle.putString("type", "LOCKER")
                    skinDiaryRecordsFragment.arguments = dlqiBundle
                    return skinDiaryRecordsFragment
                }

                else -> return skinDiaryFragment
            }
        } else if (!isPfizerUser) {
            // Positions 0 to 4 build the same pages as the derma branch, differing only in the
            // analytics label at position 1.
            when (position) {
                0 -> return skinDiaryFragment
                1 -> {
                    val nscChallengeTabs = NscChallengeTabs()
                    val onTap = OnTap()
                    val fai = FAI()
                    fai.url = (url)
                    nscChallengeTabs.setAnalyticsScreen("DermaSkinDiary")
                    onTap.setFAI(fai)
                    nscChallengeTabs.setOnTap(onTap)

                    val bundle = Bundle()
                    bundle.putParcelable("tab", nscChallengeTabs)

                    val webViewFragment = WebViewFragment()
                    webViewFragment.arguments = bundle
                    return webViewFragment
                }

                2 -> {
                    val skinDiaryRecordsFragment = SkinDiaryRecordsFragment()
                    val dlqiBundle = Bundle()
                    dlqiBundle.putString("type", "dlqi")
                    skinDiaryRecordsFragment.arguments = dlqiBundle
                    return skinDiaryRecordsFragment
                }

                3 -> {
                    val skinDiaryRecordsFragment = SkinDiaryRecordsFragment()
                    val psqiBundle = Bundle()
                    psqiBundle.putString("type", "psqi")
                    skinDiaryRecordsFragment.arguments = psqiBundle
                    return skinDiaryRecordsFragment
                }

                4 -> {
                    val skinDiaryRecordsFragment = SkinDiaryRecordsFragment()
                    val dlqiBundle = Bundle()
                    dlqiBundle.putString("type", "easi")
                    skinDiaryRecordsFragment.arguments = dlqiBundle
                    return skinDiaryRecordsFragment
                }

                else -> return skinDiaryFragment
            }
        } else {
            // Reached only when isPfizerUser is true and isGalridexDermaUser is false.
            when (position) {
                0 -> return skinDiaryFragment
                1 -> {
                    val nscChallengeTabs = NscChallengeTabs()
                    val onTap = OnTap()
                    val fai = FAI()
                    fai.url = (url)
                    nscChallengeTabs.setAnalyticsScreen("SelfStat")
                    onTap.setFAI(fai)
                    nscChallengeTabs.setOnTap(onTap)

                    val bundle = Bundle()
                    bundle.putParcelable("tab", nscChallengeTabs)

                    val webViewFragment = WebViewFragment()
                    webViewFragment.arguments = bundle
                    return webViewFragment
                }

                2 -> {
                    val skinDiaryRecordsFragment = SkinDiaryRecordsFragment()
                    val dlqiBundle = Bundle()
                    dlqiBundle.putString("type", "dlqi")
                    skinDiaryRecordsFragment.arguments = dlqiBundle
                    return skinDiaryRecordsFragment
                }

                // Here position 3 is BSA, matching bsa_percent at index 3 of this branch's title
                // list.
                3 -> {
                    val skinDiaryRecordsFragment = SkinDiaryRecordsFragment()
                    val dlqiBundle = Bundle()
                    dlqiBundle.putString("type", "bsa")
                    skinDiaryRecordsFragment.arguments = dlqiBundle
                    return skinDiaryRecordsFragment
                }

                // The locker page uses the same "LOCKER" type as the derma branch, even though its
                // title is R.string.locker rather than R.string.skin_locker.
                4 -> {
                    val skinDiaryRecordsFragment = SkinDiaryRecordsFragment()
                    val dlqiBundle = Bundle()
                    dlqiBundle.putString("type", "LOCKER")
                    skinDiaryRecordsFragment.arguments = dlqiBundle
                    return skinDiaryRecordsFragment
                }

                else -> return skinDiaryFragment
            }
        }

    }

    /**
     * Looks up the string resource for the position in the shared list. A position outside 0 until
     * getCount() throws ArrayIndexOutOfBoundsException.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        return context.resources.getString(TAB_TITLES[position])
    }

    override fun getCount(): Int {
        return TAB_TITLES.size
    }

    /**
     * A null type is ignored. Otherwise the region picker starts the records activity, using its
     * own host activity as the intent's context.
     */
    fun openSkinDiary(type: String?) {
        type?.let { skinDiaryFragment.openSkinDiary(it) }
    }
}
