/*
 * Shows the end-of-quiz screen: the current user's avatar, name and points, then a ranked winners
 * list fetched from the server for the current quiz. onViewCreated reads the arguments, then
 * initView binds views and wires the action and share buttons, then initData fills the header and
 * starts the winners request. When the server's earned points are missing or differ from the local
 * total and every question has an answer, the local answer summary is posted for correction and an
 * indefinite snackbar is shown. The inner adapter draws each winner row and opens a profile screen
 * on tap.
 */
package com.galridex.goqiiplay.quiz.views

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.branoza.GalriDex.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils
import com.galridex.constants.CommonMethods
import com.galridex.constants.CommonSharedPreferences
import com.galridex.goqiiplay.models.response.Winner
import com.galridex.goqiiplay.models.response.WinnersListModel
import com.galridex.goqiiplay.quiz.QuizConstants
import com.galridex.goqiiplay.quiz.model.AnswerSummary
import com.galridex.goqiiplaykotlin.activities.PlayVideoActivityV2
import com.galridex.models.ProfileData
import com.galridex.social.FriendProfileActivity
import com.galridex.userprofile.NewProfileActivity
import com.galridex.userprofile.ProfileActivity
import com.galridex.utils.DrawWaterMark
import com.galridex.utils.ImageStore
import com.galridex.utils.ImagesUtils
import com.galridex.utils.WatermarkNotify
import com.galridex.widgets.CircleImageView
import com.network.NetworkManager
import com.network.REQUEST
import java.io.ByteArrayOutputStream
import java.io.File
import retrofit2.Response

class QuizWinnerListFragment : Fragment() {

    private var rootView: View? = null
    lateinit var btn_action: TextView
    lateinit var btn_share: TextView
    lateinit var recyc: RecyclerView
    /**
     * Comes from the "points" argument and defaults to 0. initData may cap it, and that capped
     * value is what gets compared with the server's earned points.
     */
    private var pointsEarned: Int = 0
    lateinit var iv_profile: CircleImageView
    lateinit var iv_share_banner: ImageView
    lateinit var tv_name: TextView
    lateinit var tv_points: TextView
    private var fromWinnerScreen = false
    /**
     * Readable from outside but set only from the "showLiveClassButton" argument. It decides
     * whether btn_action is shown.
     */
    var showLiveClassButton = false
        private set
    lateinit var view_loading: RelativeLayout
    lateinit var view_winner_header: RelativeLayout

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Kept so that initView and showSnack can look up views later. initView dereferences it
        // with !!, so it must not run before this method.
        rootView = inflater.inflate(R.layout.fragment_quiz_winner_list, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bundle1 = arguments
        if (bundle1 != null) {
            pointsEarned = bundle1.getInt("points", 0)
            fromWinnerScreen = bundle1.getBoolean("fromWinnerScreen", false)
            showLiveClassButton = bundle1.getBoolean("showLiveClassButton", false)
        }
        // Arguments must be read first: initView uses showLiveClassButton for the action button's
        // visibility, and initData displays and caps pointsEarned.
        initView()
        initData()
    }

    fun initView() {
        iv_share_banner = rootView!!.findViewById(R.id.iv_share_banner)
        iv_profile = rootView!!.findViewById(R.id.iv_profile)
        tv_name = rootView!!.findViewById(R.id.tv_name)
        tv_points = rootView!!.findViewById(R.id.tv_points)
        btn_action = rootView!!.findViewById(R.id.btn_action)
        btn_share = rootView!!.findViewById(R.id.btn_share)
        recyc = rootView!!.findViewById(R.id.recyc)
        view_loading = rootView!!.findViewById(R.id.view_loading)
        view_winner_header = rootView!!.findViewById(R.id.view_winner_header)

        try {
            // Loads the share background from the file path ImageStore returns, with memory and
            // disk caching both off so the current file content is read each time. Any exception
            // is logged and the banner stays empty.
            val file = File(ImageStore.getShareImageBg(activity))
            val myUri = Uri.fromFile(file)
            Glide.with(activity).load(myUri).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(iv_share_banner)
        } catch (e: Exception) {
            CommonMethods.printStackTrace(e)
        }

        recyc.layoutManager = LinearLayoutManager(activity)
        btn_action.visibility = if (showLiveClassButton) View.VISIBLE else View.GONE
        // Logs a tap event labelled with the button's trimmed text. It then calls loadQuizData and
        // goes back. An analytics failure is caught, so it never blocks the navigation.
        btn_action.setOnClickListener { view ->
            try {
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(
                    activity, 0, "QuizAction",
                    ClevertapFirebaseAnalyticsUtils.getQuizActionMap("Tap", btn_action.text.toString().trim(), "QuizWinnerList", CommonSharedPreferences.getAppStartFromValue(activity, "app_start_from"), "")
                )
            } catch (e: Exception) {
                CommonMethods.printStackTrace(e)
            }

            CommonMethods.loadQuizData(activity)
            if (activity != null)
                activity!!.onBackPressed()
        }

        btn_share.setOnClickListener { view: View? ->

            val drawWaterMark = DrawWaterMark(activity, "", object : WatermarkNotify {
                override fun Success(bitmap: Bitmap?) {
                    val share = Intent(Intent.ACTION_SEND)
                    share.type = "image/jpeg"

                    val bytes = ByteArrayOutputStream()
                    bitmap?.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
                    try {
                        share.putExtra(Intent.EXTRA_STREAM, Uri.parse(MediaStore.Images.Media.insertImage(activity?.contentResolver, bitmap, "Title", null)))
                        share.putExtra(Intent.EXTRA_TEXT, (activity as PlayVideoActivityV2).mQuizJoinData?.shareText)
                        startActivity(Intent.createChooser(share, "Select"))
                    } catch (e: Exception) {
                        CommonMethods.shortToast(activity, getString(R.string.something_went_wrong))
                    }

                }

                override fun Failure() {}
            }, false, view_winner_header)
            // The tap event below is sent right after execute starts, whatever the outcome of the
            // share.
            drawWaterMark.execute()

            try {
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(
                    activity, 0, "QuizAction",
                    ClevertapFirebaseAnalyticsUtils.getQuizActionMap("Tap", btn_share.text.toString().trim(), "QuizWinnerList", CommonSharedPreferences.getAppStartFromValue(activity, "app_start_from"), "")
                )
            } catch (e: Exception) {
                CommonMethods.printStackTrace(e)
            }
        }
    }

    fun initData() {
        ImagesUtils.getImageWithPlaceHolder(activity?.applicationContext, ProfileData.getUserImage(activity), iv_profile, R.drawable.profile_placeholder)
        tv_name.text = ProfileData.getFirstName(activity) + " " + ProfileData.getLastName(activity)
        // Only offline quizzes are capped: a total above MAX_POINTS is shown, and later compared,
        // as exactly MAX_POINTS.
        if (QuizConstants.IS_OFFLINE_QUIZ && pointsEarned > QuizConstants.MAX_POINTS)
            pointsEarned = QuizConstants.MAX_POINTS
        tv_points.text = "$pointsEarned POINTS!"
         // Share is only made visible when points are positive. With zero points the button keeps
         // the visibility set by the layout.
         if(pointsEarned>0)
             btn_share.visibility = View.VISIBLE
        // The loading view is hidden only on a 200 response or on failure. A null body, another
        // code, or a skipped request leaves it showing.
        view_loading.visibility = View.VISIBLE

        val url: String = CommonMethods.getPlayEndpoint(activity, "key_quiz_fetch_winners")
        // The !! fails fast if NetworkManager returns no query map.
        val params = NetworkManager.getInstance().requestQueryMap!!
        params["quizId"] = QuizConstants.QUIZ_ID
        if (activity != null)
            NetworkManager.getInstance().request(activity?.applicationContext, url, params, REQUEST.WINNERS_LIST, object : NetworkManager.RequestCallback {
                override fun onSuccess(type: REQUEST, response: Response<*>) {
                    // The callback may arrive after the host has gone, so views are touched only
                    // while the activity exists and is neither finishing nor destroyed.
                    if (activity != null && !activity!!.isFinishing && activity != null && !activity!!.isDestroyed) {
                        val model = response.body() as WinnersListModel?
                        if (model != null) {
                            val code = model.code
                            if (code != null && code == 200) {
                                view_loading.visibility = View.GONE
                                val earned = model.data?.userWinDetails?.earnedPoint
                                val winnerList = model.data?.userWinnerList
                                // With a null or empty list no adapter is set and the list stays
                                // blank, but the points check below still runs.
                                if (winnerList != null && winnerList.isNotEmpty()) {
                                    // Blank entry at the end, bound as an invisible row
                                    val winner = Winner()
                                    winner.userName = ""
                                    winnerList.add(winner)
                                    // The appended blank entry makes the row count one more than
                                    // the server's count.
                                    recyc.adapter = CustomAdapter(winnerList)
                                }
                                try {
                                    // A host that is not PlayVideoActivityV2 throws here. The
                                    // exception is logged and no correction is sent.
                                    val answerSummary = (activity as PlayVideoActivityV2).answerSummary
                                    // For example, with a local 40 and a server 30 and all
                                    // TOTAL_QUESTIONS answered, the correction and the snackbar
                                    // both happen. If the server sent no value, the same happens.
                                    // If any question is unanswered, nothing happens.
                                    if (
                                            (earned == null || !(earned == pointsEarned))
                                            && answerSummary.getData().size == QuizConstants.TOTAL_QUESTIONS
                                    ) {
                                        sendPointsCorrection(answerSummary)
                                        showSnack()
                                    }
                                } catch (e: Exception) {
                                    CommonMethods.printStackTrace(e)
                                }
                            }
                        }
                    }
                }

                override fun onFailure(type: REQUEST, response: Response<*>) {
                    // A failure hides the spinner but shows no message and leaves the list empty.
                    view_loading.visibility = View.GONE
                }
            })
    }

    /**
     * Sends the whole answer summary as JSON under "quizdata", with the quiz type fixed to
     * "live_quiz". The callback is null, so the response and any failure are ignored.
     */
    fun sendPointsCorrection(answerSummary: AnswerSummary?) {
        val params = NetworkManager.getInstance().requestQueryMap!!
        params["quizId"] = QuizConstants.QUIZ_ID
        val json = Gson().toJson(answerSummary)
        params["quizdata"] = json
        params["quizType"] = "live_quiz"
        NetworkManager.getInstance().request(activity?.applicationContext, params, REQUEST.SEND_POINTS_CORRECTION, null)
    }

    /**
     * Does nothing once rootView is null. The snackbar is indefinite, so it stays until the user
     * taps OK.
     */
    fun showSnack() {
        if (rootView != null) {
            val snackbar = Snackbar.make(rootView!!, "There seems to be some issue in your points scored. Don't worry, it will be fixed in a few minutes. ", Snackbar.LENGTH_INDEFINITE)
            snackbar.setAction("OK") { snackbar.dismiss() }
            snackbar.show()
        }
    }

    /**
     * The list must be non-null: getItemCount and onBindViewHolder both dereference it with !!.
     */
    inner class CustomAdapter(val winnerList: List<Winner>?) : RecyclerView.Adapter<CustomAdapter.MyViewHolder>() {


        override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): MyViewHolder {
            val view = LayoutInflater.from(activity).inflate(R.layout.winner_list_item, viewGroup, false)

            return MyViewHolder(view)
        }


        override fun onBindViewHolder(myViewHolder: MyViewHolder, position: Int) {
            // Reads the holder's adapterPosition instead of the position parameter to pick the
            // winner.
            val pos = myViewHolder.adapterPosition
            val winner = winnerList!![pos]

            // Rows whose userName is null or empty are made INVISIBLE, not GONE, so they still
            // take up a row's height. This is how the trailing blank entry is drawn.
            if (winner.userName != null && winner.userName!!.isNotEmpty()) {
                myViewHolder.itemView.visibility = View.VISIBLE
                ImagesUtils.getImageWithPlaceHolder(activity?.applicationContext, winner.userImageUrl, myViewHolder.img, R.drawable.profile_placeholder)
                myViewHolder.img.background = ContextCompat.getDrawable(myViewHolder.itemView.context, R.drawable.transculent_grey_select_rounded)
                myViewHolder.txtName.text = winner.userName
                myViewHolder.txtPoints.text = winner.earnedPoint.toString()
                // One branch of ProfileData's user check sends the user to ProfileActivity when
                // the winner is the user themself, and to FriendProfileActivity for anyone else.
                // The other branch always opens NewProfileActivity with friendId, fullName and an
                // empty source.
                myViewHolder.itemView.setOnClickListener {
                    var intent: Intent?
                    if (ProfileData.isAllianzUser(context)) {
                        // Ids are compared as strings, ignoring case.
                        if (winner.userId.toString().equals(ProfileData.getUserId(activity), ignoreCase = true)) {
                            intent = Intent(activity, ProfileActivity::class.java)
                        } else {
                            intent = Intent(activity, FriendProfileActivity::class.java)
                            intent = CommonMethods.setFriendProfileArguments(intent, winner.userId.toString(), winner.userName, winner.userImageUrl, "", "", "")
                        }

                        // Runs for both intents of this branch, so the own-profile intent also
                        // carries the winner's id, name and image.
                        intent = CommonMethods.setFriendProfileArguments(intent, winner.userId.toString(), winner.userName, winner.userImageUrl, "", "", "")
                    } else {
                        intent = Intent(context, NewProfileActivity::class.java)
                        intent.putExtra("friendId", winner.userId.toString())
                        intent.putExtra("fullName", winner.userName)
                        intent.putExtra("source", "")
                    }

                    // The activity is started from the row's own context, not from the fragment.
                    myViewHolder.itemView.context.startActivity(intent)
                }
            } else {
                // Every visible-state change is set explicitly because recycled holders keep the
                // visibility from their last binding.
                myViewHolder.itemView.visibility = View.INVISIBLE
            }
        }


        override fun getItemCount(): Int {
            // Includes the blank entry: 5 winners from the server give 6 rows.
            return winnerList!!.size
        }

        /**
         * Finds the image, name and points views once when a row is inflated, so binding only sets
         * their content.
         */
        inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val img: CircleImageView = itemView.findViewById(R.id.img)
            val txtName: TextView = itemView.findViewById(R.id.txtName)
            val txtPoints: TextView = itemView.findViewById(R.id.txtPoints)

        }


    }


}
