/*
 * Shows the screen a player sees after being knocked out of a quiz, hosted inside
 * PlayVideoActivityV2. Once the view exists, init reads the fragment arguments and the activity's
 * join data, then initViews loads logo, elimination and booster-pack images from local files and
 * wires up the buttons. Unless winners are to be shown, a five-second countdown on the action
 * button ends by removing the fragment. Tapping the button either removes it early or replaces the
 * container with QuizWinnerListFragment. The shared timerDisposable lets either path, and view
 * destruction, cancel the countdown.
 */
package com.galridex.goqiiplay.quiz.views

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.branoza.GalriDex.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.gson.Gson
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils
import com.galridex.appnavigation.AppNavigation
import com.galridex.constants.CommonMethods
import com.galridex.constants.CommonSharedPreferences
import com.galridex.goqiiplay.quiz.QuizConstants
import com.galridex.goqiiplay.quiz.model.QuizJoinWaitingRoomResponse
import com.galridex.goqiiplaykotlin.activities.PlayVideoActivityV2
import com.galridex.utils.ImageStore

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.io.File
import java.util.concurrent.TimeUnit

class QuizEliminatedFragment: Fragment() {
    var mView: View? = null
    lateinit var btn_action: TextView
    lateinit var pointsEarndTxt: TextView
    lateinit var winner_logo: ImageView
    lateinit var iv_quiz_logo: ImageView
    lateinit var iv_banner: ImageView
    lateinit var tell_me: View
    lateinit var btn_close: View
    var layout_actions: View? = null
    /**
     * These hold defaults until init overwrites them from the fragment arguments.
     */
    var showWinner: Boolean = false
    var pointsEarned=0
    var eliminationReason=""
    var fragManager: FragmentManager?=null
    var quizJoinData: QuizJoinWaitingRoomResponse.QuizJoinData?=null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.fragment_quiz_eliminated, container, false)
        layout_actions = mView?.findViewById(R.id.layout_actions)
        // Each lookup is forced non-null, so the layout must contain every one of these ids or
        // onCreateView throws.
        tell_me = mView?.findViewById(R.id.tell_me)!!
        iv_banner = mView?.findViewById(R.id.iv_banner)!!
        btn_close = mView?.findViewById(R.id.btn_close)!!
        btn_action = mView?.findViewById(R.id.btn_action)!!
        pointsEarndTxt = mView?.findViewById(R.id.pointsEarndTxt)!!
        winner_logo = mView?.findViewById(R.id.winner_logo)!!
        iv_quiz_logo = mView?.findViewById(R.id.iv_quiz_logo)!!
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // init and initViews write into the views found in onCreateView, so they run only when
        // that view was built.
        if (mView!=null)
            init()
    }

    fun init(){
        // Arguments and the host's join data are asserted non-null. The fragment must be created
        // with arguments and added to a PlayVideoActivityV2 whose mQuizJoinData is set, otherwise
        // init throws.
        showWinner=arguments?.getBoolean("showWinners", false)!!
        pointsEarned=arguments?.getInt("points",0)!!
        eliminationReason=arguments?.getString("reason","")!!
        fragManager=activity?.supportFragmentManager
        quizJoinData=(activity as PlayVideoActivityV2).mQuizJoinData!!
        initViews()
    }

    fun initViews(){
        // For course, tabquiz and reward quizzes the action row, tell-me view, banner and close
        // button are hidden.
        if (QuizConstants.QUIZ_TYPE == "course"||QuizConstants.QUIZ_TYPE == "tabquiz"
                ||QuizConstants.QUIZ_TYPE == "reward") {
            layout_actions?.visibility = View.GONE
            tell_me?.visibility = View.GONE
            iv_banner?.alpha = 0f
            iv_banner?.visibility = View.GONE
            btn_close?.visibility = View.GONE
        }
        // Each image load has its own try, so a missing file or failed load leaves the other
        // images and the button wiring unaffected. With memory and disk caching off, a file
        // rewritten at the same path is read fresh.
        try {
            val uri = Uri.fromFile(File(ImageStore.getImgLogo(activity)))
            Glide.with(activity).load(uri).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(iv_quiz_logo!!)
        }catch (e:Exception){
            CommonMethods.printStackTrace(e)
        }

        try {
            val uri = Uri.fromFile(File(ImageStore.getImgEliminated(activity)))
            Glide.with(activity).load(uri).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(winner_logo!!)
        }catch (e:Exception){
            CommonMethods.printStackTrace(e)
        }

        try {
            // The banner is shown only when boosterPack is "N" in any case; null or any other
            // value hides it. This block runs after the quiz-type block, so it decides the final
            // visibility, while the alpha of 0 set there still applies.
            if (quizJoinData?.boosterPack.equals("N", ignoreCase = true)) {
                iv_banner?.visibility = View.VISIBLE
                val uri = Uri.fromFile(File(ImageStore.getImgBoosterPack(activity)))
                Glide.with(activity).load(uri).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(iv_banner!!)
            } else {
                iv_banner?.visibility = View.GONE
            }
        }catch (e:Exception){
            CommonMethods.printStackTrace(e)
        }

        btn_close?.setOnClickListener {
            activity?.onBackPressed()
        }

        // In winners mode no countdown starts and the button opens the winners list instead.
        if (showWinner) {
            btn_action?.text = "SEE WINNERS"
            tell_me?.visibility = View.GONE
        }

        pointsEarndTxt?.text=pointsEarned.toString()
        initListeners()
        if (!showWinner) {
            startContinueQuizTimer(5)
        }
    }

    fun initListeners(){
        btn_action?.setOnClickListener {
            try {
                // The tap is logged with the button's current label, so the event carries
                // whichever countdown or winners text was showing. An analytics failure is only
                // printed and does not stop the action below.
                val eventMap = ClevertapFirebaseAnalyticsUtils.getQuizActionMap("Tap", btn_action.text.toString().trim(), "QuizGame",
                        CommonSharedPreferences.getAppStartFromValue(activity, "app_start_from"),"")
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(activity, 0, "QuizAction", eventMap)
            }catch (e: Exception){
                CommonMethods.printStackTrace(e)
            }
            if (!showWinner) {
                continuePlaying()
            } else{
                showWinners()
            }
        }
        iv_banner?.setOnClickListener {
            val onTap = quizJoinData?.onTap
            try {
                val eventMap = ClevertapFirebaseAnalyticsUtils.getQuizActionMap("Tap", "QuizBoosterPack", "QuizGame",
                        CommonSharedPreferences.getAppStartFromValue(activity, "app_start_from"),"")
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(activity, 0, "QuizAction", eventMap)
            }catch (e: Exception){
                CommonMethods.printStackTrace(e)
            }
            // With the join data's onTap, navigation uses its screen numbers, URL field and
            // serialized extras. Without it, fixed fallback arguments are passed.
            onTap?.let {
                AppNavigation.getAppNavigationScreen(activity, true, onTap.fsn.toInt(), onTap.fssn.toInt(),
                        onTap.fua, "", false, Gson().toJson(onTap.fai))
            }?:run{
                AppNavigation.getAppNavigationScreen(activity, true, "98".toInt(), "0".toInt(), "", "", false,"{\"planId\":\"96\"}")
            }
        }
    }

    /**
     * Counts down from time seconds on the main thread. intervalRange emits num = 0..time-1, one
     * per second after a one-second delay, and the label shows time-(num+1). For time 5 it reads
     * 5, 4, 3, 2, 1, 0, then plain CONTINUE PLAYING on completion, before continuePlaying removes
     * the fragment.
     */
    fun startContinueQuizTimer(time: Int){
        var counter:Long=time.toLong()
        btn_action?.text = "CONTINUE PLAYING ($counter)"
        timerDisposable=Observable.intervalRange(0, counter, 1, 1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).doOnNext { num ->
            counter=((time-(num+1)))
            btn_action?.text = "CONTINUE PLAYING ($counter)"
        }.doOnComplete {
            btn_action?.text = "CONTINUE PLAYING"
            continuePlaying()
        }.subscribe()
    }

    /**
     * Holds the countdown subscription so continuePlaying and onDestroyView can cancel it. It
     * stays null in winners mode, where no timer starts.
     */
    var timerDisposable: Disposable? = null

    fun showWinners() {
        val mQuizWinnerListFragment = QuizWinnerListFragment()
        val bundle= Bundle()
        bundle.putInt("points", pointsEarned)
        // Reads streamer availability from the host, so this path also requires a
        // PlayVideoActivityV2 host.
        bundle.putBoolean("showLiveClassButton", (activity as PlayVideoActivityV2).isStreamerAvailable())
        mQuizWinnerListFragment.arguments=bundle
        // Adding to the back stack under the class name lets Back return to this screen.
        // commitAllowingStateLoss lets the commit go ahead even after the activity's state is
        // saved.
        fragManager?.beginTransaction()?.replace(R.id.container_quizz,mQuizWinnerListFragment,"")?.addToBackStack(
                mQuizWinnerListFragment.javaClass.simpleName)?.commitAllowingStateLoss()
    }

    fun continuePlaying(){
        // Disposing first stops a pending completion from calling continuePlaying a second time
        // after a manual tap.
        if (timerDisposable!=null && !timerDisposable!!.isDisposed){
            timerDisposable?.dispose()
        }
        // Allowing state loss lets the removal run from the timer callback even when the activity
        // state has already been saved.
        fragManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Cancels the countdown when the view goes away, so ticks stop writing to btn_action and
        // completion does not try to remove a torn-down fragment.
        if (timerDisposable!=null && !timerDisposable!!.isDisposed)
            timerDisposable?.dispose()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // super is deliberately not called
    }
}
