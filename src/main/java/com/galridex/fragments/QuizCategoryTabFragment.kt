/*
 * Shows a quiz screen with a horizontal row of category tabs above a vertical, paged list of
 * quizzes, both filled from one response stream of the view model. OnPageVisible starts loading
 * through initListener, which reads the API url from the "tab" argument, attaches an observer to
 * the view model's response data and requests the first page. Each request path (first load, tab
 * change, pull-to-refresh, retry, scrolling to the end, resuming with isQuizRefresh set) sets
 * isLoadingPlay and calls fetchData with url, the selected category and pageLoaded. The observer
 * clears that flag, replaces the list on page 1 or appends on later pages, then increments
 * pageLoaded. init must run before initListener, since the observer and the scroll listener use
 * the views it binds.
 */
package com.galridex.fragments

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.branoza.GalriDex.R
import com.galridex.ToolbarFragment
import com.galridex.adapters.QuizTabItemsAdapter
import com.galridex.adapters.TabAdapter
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils
import com.galridex.challenges.model.NscChallengeTabs
import com.galridex.constants.CommonMethods
import com.galridex.interfaces.Quiz_Tab_Selected
import com.galridex.models.healthstore.QuizData
import com.galridex.models.healthstore.QuizTabResponse
import com.galridex.viewmodel.FragmentWithTabViewModel

/**
 * Passes itself to TabAdapter as the Quiz_Tab_Selected listener, so category taps arrive in
 * OnItemSelect; most toolbar and search callbacks have empty bodies.
 */
class QuizCategoryTabFragment:ToolbarFragment(),ToolbarFragment.OnToolbarNavigation,
    ToolbarFragment.OnToolbarSearchListener,Quiz_Tab_Selected
{

    lateinit var mView: View
    private  var  mViewModel: FragmentWithTabViewModel? = null
    // Set once a response carrying quiz data arrives; after that OnPageVisible no longer calls
    // initListener.
    private var apiDataLoaded=false
    // Held so the same observer instance can be removed before a new one is attached and again in
    // onDestroy, because observeForever is not bound to a lifecycle.
    private var mQuizTabDataObserver: Observer<Any?>? = null
    lateinit var qui_type_rec: RecyclerView
    lateinit var qui_list_rec: RecyclerView
    lateinit var progressBar: View
    lateinit var imgQuickReturn: View
    lateinit var noInternet: View
    lateinit var swipeRefresh: SwipeRefreshLayout
    lateinit var title_quiz:TextView
    lateinit var tvErrorMessage : TextView
      // API url read from the "tab" argument in initListener; empty until then.
      var url:String=""
    // Category sent to fetchData; an empty string means all categories, since OnItemSelect maps
    // the "All" tab to empty.
    var quiz_category_sel:String= ""
    // Page number of the next request: 1 makes the response replace the list, higher values
    // append. After page 1 arrives the observer leaves it at 2.
    var pageLoaded=1
    var quizDataList = mutableListOf<QuizData>()
    private var adapter:QuizTabItemsAdapter?=null
    // Size of the first page, used as the quick-return threshold. With 10 items on page 1, the
    // button appears once position 11 is fully visible and hides again at position 10 or less.
    private var pageItemCount=0
    private  var  layoutManager: LinearLayoutManager? = null
    // True from a fetchData call until the observer receives a response; refresh, retry, scroll
    // paging and OnPageVisible check it so requests do not overlap.
    private var isLoadingPlay = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {

        }
        // Clears the shared companion flag so the first onResume of a new instance does not call
        // refreshData.
        isQuizRefresh = false
    }
    // Logs a visit to the Quiz "Play" page; OnPageVisible calls it on every visit.
    fun callPageVisited() {
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(activity,0,ClevertapFirebaseAnalyticsUtils.getPageVisitedDto(
            "Quiz","",
            "Play"))
    }
    override fun onDestroy() {
        super.onDestroy()
        // The forever observer would otherwise keep a reference to this fragment and its views
        // after destruction.
        if (mQuizTabDataObserver != null && mViewModel != null && mViewModel!!.getResponseData() != null) mViewModel!!.getResponseData()!!.removeObserver(mQuizTabDataObserver!!)
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val mView = inflater.inflate(R.layout.tabwithfragment, container, false)
        // Scoped to this fragment, so each instance keeps its own response data.
        mViewModel = ViewModelProviders.of(this).get(FragmentWithTabViewModel::class.java)
        this.mView = mView
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    // Binds the lateinit views and installs the refresh, quick-return and retry handlers;
    // onScrollListener and the observer read these views.
    fun init() {
        qui_type_rec=mView.findViewById(R.id.qui_type_rec)
        qui_list_rec=mView.findViewById(R.id.qui_list_rec)
        progressBar=mView.findViewById(R.id.progressBar)
        noInternet=mView.findViewById(R.id.noInternet)
        tvErrorMessage=mView.findViewById(R.id.tvErrorMessage)
        imgQuickReturn=mView.findViewById(R.id.imgQuickReturn)
        swipeRefresh=mView.findViewById(R.id.swipeRefresh)
        title_quiz=mView.findViewById(R.id.title_quiz)
        qui_type_rec.layoutManager = LinearLayoutManager(context)
        qui_type_rec.layoutManager =LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        qui_list_rec.layoutManager = LinearLayoutManager(context)
        qui_list_rec.layoutManager =LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        progressBar.visibility=View.GONE
        swipeRefresh.setOnRefreshListener {
            // Stops the swipe spinner at once; progressBar shows the pending load instead.
            swipeRefresh.setRefreshing(false)

            // Ignored while a request is pending; otherwise it reloads page 1 of the current
            // category, and the list is replaced when the response arrives.
            if (!isLoadingPlay) {
                pageLoaded = 1
                if (CommonMethods.isNetworkAvailable(activity)) {
                    progressBar.visibility = View.VISIBLE
                    noInternet.visibility = View.GONE
                    mViewModel?.fetchData(url,quiz_category_sel,pageLoaded)
                    isLoadingPlay = true
                } else if (pageLoaded == 1) {
                    noInternet.visibility = View.VISIBLE
                    progressBar.visibility = View.GONE
                    tvErrorMessage.text =activity?.getString(R.string.no_internet_found_n_check_your_connection_or_try_again)
                }
            }
        }
        imgQuickReturn.setOnClickListener{
            qui_list_rec.smoothScrollToPosition(0)
            imgQuickReturn.visibility=View.GONE
        }
        // This manager replaces the vertical one set above and is the instance onScrollListener
        // queries for positions.
        layoutManager=LinearLayoutManager(activity)
        qui_list_rec.layoutManager=layoutManager
        // Retry goes through refreshData, so the request starts only after its 400 ms delay and
        // only if the network is up.
        noInternet.findViewById<TextView>(R.id.retry).setOnClickListener {

            if (!isLoadingPlay) {
                pageLoaded=1
                refreshData()
            }

        }
    }
    // Registered by initializeRecycleView, after layoutManager and the list adapter exist, which
    // the non-null reads below depend on.
    private val onScrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (isLoadingPlay == false) {
                val visibleItemCount = layoutManager!!.childCount
                val totalItemCount = layoutManager!!.itemCount
                val firstVisibleItem = layoutManager!!.findFirstVisibleItemPosition()
                val lastCompleteVisible = layoutManager!!.findLastCompletelyVisibleItemPosition()
                val totalAdaptereItemCount = qui_list_rec.adapter!!.itemCount
                if (lastCompleteVisible > pageItemCount && imgQuickReturn.visibility == View.GONE) imgQuickReturn.visibility = View.VISIBLE else if (lastCompleteVisible <= pageItemCount && imgQuickReturn.visibility == View.VISIBLE) imgQuickReturn.visibility = View.GONE
                // Load the next page once the last item is fully visible while scrolling down
                if (lastCompleteVisible == totalAdaptereItemCount - 1 && firstVisibleItem >= 0 && isLoadingPlay == false && dy > 0) {
                    // Posted so the adapter change runs after this scroll callback rather than
                    // inside it.
                    qui_list_rec.post(Runnable { adapter?.showProgress() })
                    if (CommonMethods.isNetworkAvailable(activity)) {
                        mViewModel?.fetchData(url,quiz_category_sel,pageLoaded)
                        isLoadingPlay = true
                        noInternet.visibility = View.GONE
                    } else if (pageLoaded == 1) {
                        noInternet.visibility = View.VISIBLE
                        progressBar.visibility = View.GONE
                        tvErrorMessage.text = (activity)!!.getString(R.string.no_internet_found_n_check_your_connection_or_try_again)
                    }
                }
            }
        }
    }


    fun initListener() {
        val intent = arguments

        if (intent != null) {
            // Requires the arguments to hold a NscChallengeTabs under "tab"; the cast throws if
            // the key is missing or holds another type.
            val tabObject: NscChallengeTabs = intent["tab"] as NscChallengeTabs
            url = tabObject.getApiUrl()
        }

        // Drops an observer left by an earlier call so one response is not handled twice.
        if (mQuizTabDataObserver != null && mViewModel != null && mViewModel!!.getResponseData() != null) mViewModel!!.getResponseData()!!.removeObserver(mQuizTabDataObserver!!)
        mQuizTabDataObserver = Observer<Any?> { response ->
            val quizTabResponse = response as QuizTabResponse?
            progressBar.visibility = View.GONE
            isLoadingPlay = false
            noInternet.visibility = View.GONE
            // A failed request (null) or an error answer (no quizzes) leaves the list as it is.
            if (quizTabResponse?.data?.quizData == null) {
                // On later pages the loading footer added in onScrollListener is removed.
                if (pageLoaded != 1) adapter?.hideProgress()
                return@Observer
            }
            // Tabs are built only from the unfiltered first page, so tab changes and later pages
            // keep the existing row.
            if (quiz_category_sel.isEmpty() && pageLoaded == 1) {

                if(quizTabResponse.data!!.categoryTab!!.isNotEmpty()){
                    initializeTopRecycleView(quizTabResponse.data!!.categoryTab!!)
                }

            }

            if (pageLoaded != 1) {
                adapter?.hideProgress()
                quizDataList.addAll(quizTabResponse.data?.quizData as MutableList<QuizData>)
                adapter?.notifyDataSetChanged()

            } else {
                // Page 1 adopts the response list as quizDataList, so later pages append to it. An
                // empty first page leaves whatever adapter is currently set.
                quizDataList = quizTabResponse.data?.quizData as MutableList<QuizData>
                if(quizDataList.isNotEmpty()){
                    pageItemCount= quizDataList.size

                    initializeRecycleView(quizDataList)
                }
            }
            // Reached only for responses with quiz data, so a null or error response leaves
            // pageLoaded unchanged and the next scroll asks for the same page again.
            apiDataLoaded=true
            pageLoaded++

            setTitleText(quizTabResponse.data.title)
        }
        // observeForever delivers responses whatever the fragment's lifecycle state, so the
        // observer must be removed by hand.
        if (mViewModel != null && mViewModel!!.getResponseData() != null) mViewModel!!.getResponseData()!!.observeForever(mQuizTabDataObserver!!)

        if (CommonMethods.isNetworkAvailable(activity)) {
            noInternet.visibility = View.GONE
            progressBar.visibility = View.VISIBLE
            // The first request always asks for all categories, with pageLoaded at 1 on a first
            // visit.
            mViewModel?.fetchData(url,"",pageLoaded)
            isLoadingPlay = true

        } else if (pageLoaded == 1) {
            noInternet.visibility = View.VISIBLE
            progressBar.visibility = View.GONE
            tvErrorMessage.text = activity?.getString(R.string.no_internet_found_n_check_your_connection_or_try_again)
        }
    }



    fun initializeTopRecycleView(challengeTabList: List<String>) {
        val adapter = TabAdapter(challengeTabList, this, context)
        qui_type_rec.adapter=adapter
    }

    // Replaces the list adapter, handing it the "QuizTab" label and the selected category, then
    // registers onScrollListener.
    fun initializeRecycleView(subNscCategoryWiseList: List<QuizData>) {
        adapter = QuizTabItemsAdapter(
            subNscCategoryWiseList as MutableList<*>,
            activity,"QuizTab",quiz_category_sel
        )
        qui_list_rec.adapter=adapter
        qui_list_rec.addOnScrollListener(onScrollListener)


    }

    fun setTitleText(title:String?) {
        title_quiz.visibility = View.VISIBLE
        title_quiz.text=title
    }


    // Entry point for loading. After the first response sets apiDataLoaded, or while the first
    // request is pending, later visits only log the page view.
    fun OnPageVisible() {
        callPageVisited()
        if (!apiDataLoaded && !isLoadingPlay)
            initListener()
    }

    // Switches category: "All" becomes an empty filter, the list is cleared at once with an empty
    // adapter, and page 1 of the new category is requested.
    override fun OnItemSelect(
        sel_tab: String,
        position: Int

    ) {
        CommonMethods.sendStoreClevertapEvent2(context,"Play", "QuizTab", 0,sel_tab,"",
            sel_tab,"",position,0,"","",
            "Tap","","")
        quiz_category_sel = if(sel_tab!="All") sel_tab else ""
        initializeRecycleView(ArrayList<QuizData>())
        pageLoaded=1
        // call the api
        if (CommonMethods.isNetworkAvailable(activity)) {
            progressBar.visibility = View.VISIBLE
            noInternet.visibility = View.GONE
            mViewModel?.fetchData(url,quiz_category_sel,pageLoaded)
            isLoadingPlay = true

        } else if (pageLoaded == 1) {
            noInternet.visibility = View.VISIBLE
            progressBar.visibility = View.GONE
            tvErrorMessage.text = activity?.getString(R.string.no_internet_found_n_check_your_connection_or_try_again)
        }

    }

    companion object {
        val TAG = "QuizCategotyTabFragment"
        /**
         * Shared by every instance; while it is set, each instance's onResume calls refreshData.
         */
        var isQuizRefresh:Boolean=false
        /**
         * Adds "callingFrom" to the given bundle, or to a new one when null, so the caller's
         * bundle is changed in place; initListener expects it to carry "tab".
         */
        fun newInstance(callingFrom: String, bundle: Bundle?): Fragment {
            val fragment: Fragment = QuizCategoryTabFragment()
            val args = bundle ?: Bundle()
            args.putString("callingFrom", callingFrom)
            fragment.setArguments(args)
            return fragment
        }
    }

    override fun onResume() {
        super.onResume()

        if (isQuizRefresh){
            refreshData()
        }
    }
    fun refreshData (){
        // Waits 400 ms, then requests page 1 of the current category. The flag is cleared only
        // when the network is available, so an offline resume keeps isQuizRefresh set and shows
        // only a toast.
        Handler().postDelayed(Runnable {
            if (CommonMethods.isNetworkAvailable(activity)) {
                isQuizRefresh = false
                pageLoaded = 1
                // call the api
                if (CommonMethods.isNetworkAvailable(activity)) {
                    progressBar.visibility = View.VISIBLE
                    noInternet.visibility = View.GONE
                    mViewModel?.fetchData(url, quiz_category_sel, pageLoaded)
                    isLoadingPlay = true

                } else if (pageLoaded == 1) {
                    noInternet.visibility = View.VISIBLE
                    progressBar.visibility = View.GONE
                    tvErrorMessage.text =
                        activity?.getString(R.string.no_internet_found_n_check_your_connection_or_try_again)
                }
            } else CommonMethods.timeToast(activity,getString(R.string.no_Internet_connection))
        },400)

    }

    override fun onToolbarMenuAction(item: MenuItem?): Boolean {
        TODO("not implemented")
    }

    override fun onCreateToolbarMenu(menu: Menu?, inflater: MenuInflater?) {
    }

    override fun onImageClick() {
    }

    override fun onSearchBarClose() {
    }

    override fun onSearchBarOpen() {
    }

    override fun onSearchTextChange(s: String?) {
    }

    override fun onSearchTextSubmit(s: String?) {
    }

    override fun onTitleClick() {
    }

    override fun onUpNavigation() {
    }
}
