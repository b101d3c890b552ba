/*
 * Shows a paged list of skin diary records fetched from the server. It uses a three-column grid
 * when the "type" argument equals "skindairy" (ignoring case) and a vertical list otherwise.
 * onCreateView reads the arguments, then onViewCreated builds the adapter over recordsList,
 * attaches the matching layout manager and the scroll listener, and requests the first page. Each
 * fetch sends type, recordType and the current pagination value, and appends the returned records
 * to recordsList. isLoading and shouldLoadMore gate the scroll listener, while a successful delete
 * or forceFetchSkinDiaryRecords starts again from page zero.
 */
package com.cyrotor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.branoza.GalriDex.R
import com.cyrotor.models.SkinDiaryRecord
import com.cyrotor.models.SkinDiaryRecordsResponse
import com.galridex.constants.CommonMethods
import com.galridex.models.BaseResponse
import com.galridex.widgets.GalriDexTextView
import com.network.NetworkManager
import com.network.REQUEST

import retrofit2.Response

class SkinDiaryRecordsFragment : Fragment() {
    lateinit var rvSkinDiary: RecyclerView
    lateinit var tvNoRecords: GalriDexTextView
    /**
     * Decides the layout and is sent with every fetch; only "skindairy" in any letter case selects
     * the grid.
     */
    var type: String? = ""
    var recordType: String? = ""
    var layoutManagerGrid: GridLayoutManager? = null
    var layoutManagerLinear: LinearLayoutManager? =null
    var recordsList = ArrayList<SkinDiaryRecord>()
    /**
     * Sent as "pagination" and then replaced by the value the server returns; zero marks the first
     * page, which clears recordsList before the results are added.
     */
    var pagination = 0
    var adapter:SkinDiaryRecordsAdapter?=null
    /**
     * Becomes false once the server repeats the page number it was sent, and the scroll listener
     * then stops requesting pages.
     */
    var shouldLoadMore = true
    var isLoading = false
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view = inflater.inflate(R.layout.fragment_skin_diary_records, container, false)
        rvSkinDiary=view.findViewById(R.id.rvSkinDiary)
        tvNoRecords=view.findViewById(R.id.tvNoRecords)
        // With no arguments bundle this is null, and "skindairy".equals(null, true) is false, so
        // the list layout is used.
        type = arguments?.getString("type","")
        recordType = arguments?.getString("recordType","")
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The mode string uses the same "skindairy" test as the layout manager chosen below, so
        // the adapter's item style matches the grid or list.
        adapter= SkinDiaryRecordsAdapter(activity,recordsList,if ("skindairy".equals(type, true)) "grid" else "list",
            object : SkinDiaryRecordsAdapter.DeleteListener {
                override fun onDeleteClick(skinDiaryDetails: SkinDiaryRecord?) {
                    deleteSkinDiaryRecord(skinDiaryDetails);
                }
            });
        if ("skindairy".equals(type, true))
        {
            layoutManagerGrid = GridLayoutManager(activity, 3)
            rvSkinDiary.layoutManager=layoutManagerGrid

        }
        else{
            layoutManagerLinear = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            rvSkinDiary.layoutManager=layoutManagerLinear
        }
        // The listener reads only the layout manager that the test above created, because it
        // repeats the same "skindairy" check before each access.
        rvSkinDiary.addOnScrollListener(onScrollListenerGrid);
        rvSkinDiary.adapter = adapter
        fetchSkinDiaryRecords()
    }
    /**
     * Deletes by skinRecordId, and on code 200 resets pagination to 0 and refetches so the list is
     * rebuilt from the first page. The server message is toasted whenever data is present,
     * whatever the code.
     */
    fun deleteSkinDiaryRecord(skinDiaryDetails: SkinDiaryRecord?) {
        if (CommonMethods.isNetworkAvailable(activity)) {
            // Blocks scroll-triggered loads during the delete; on success it stays set into the
            // following fetch, which clears it.
            isLoading = true
            val networkManager = NetworkManager.getInstance()
            val requestObject = networkManager.requestQueryMap
            requestObject.put(
                "skinRecordId",
                skinDiaryDetails?.skinRecordId
            )

            networkManager.request(activity?.applicationContext, requestObject,
                REQUEST.DELETE_SKIN_DIARY_RECORD,
                object :
                    NetworkManager.RequestCallback {
                    override fun onSuccess(requestCode: REQUEST, response: Response<*>) {
                        val responseData = response.body() as BaseResponse
                        if (responseData.code == 200) {
                            pagination = 0
                            fetchSkinDiaryRecords()
                        } else {
                            isLoading = false
                        }
                        if (responseData.data != null)
                            CommonMethods.shortToast(
                                activity,
                                responseData.data.message
                            )
                    }

                    override fun onFailure(requestCode: REQUEST, response: Response<*>) {
                        isLoading = false
                        CommonMethods.shortToast(activity, "Something went wrong")
                    }
                })
        } else
            CommonMethods.shortToast(activity, getString(R.string.no_Internet_connection))
    }

    /**
     * Clears both flags before fetching, so that after a reload scroll paging works again even if
     * the end had been reached earlier.
     */
    fun forceFetchSkinDiaryRecords(){
        isLoading = false
        shouldLoadMore = true
        pagination = 0
        fetchSkinDiaryRecords()
    }
    fun fetchSkinDiaryRecords() {
        if (CommonMethods.isNetworkAvailable(activity)) {
            // While set, the scroll listener issues no further requests. It is cleared on failure,
            // on a non-200 code, or once a successful page has been appended.
            isLoading = true
            val networkManager = NetworkManager.getInstance()
            val requestObject = networkManager.requestQueryMap
            requestObject.put("type", type)
            requestObject.put("recordType", recordType)
            requestObject.put("pagination", pagination)

            networkManager.request(activity?.applicationContext, requestObject,
                REQUEST.FETCH_SKIN_DIARY_RECORDS,
                object :
                    NetworkManager.RequestCallback {
                    override fun onSuccess(requestCode: REQUEST, response: Response<*>) {
                        val responseData = response.body() as SkinDiaryRecordsResponse
                        if (responseData.code == 200) {
                            // A null records list becomes empty, so an empty page still counts as
                            // loaded and reaches the append and flag reset below.
                            if (responseData.data?.records==null) {
                                    responseData.data?.records=ArrayList<SkinDiaryRecord>()}
                            // Only the first page clears the list, and the "no records" label is
                            // shown or hidden only here.
                            if (pagination == 0) {
                                recordsList.clear()
                                if (responseData.data?.records == null || responseData.data?.records?.size == 0) {
                                    tvNoRecords.visibility = View.VISIBLE
                                } else {
                                    tvNoRecords.visibility = View.GONE
                                }

                            }
                            if (responseData.data?.records != null) {
                                // The server returns the same page number when there is nothing more to load
                                if (responseData.data?.pagination != null && pagination == responseData.data?.pagination) {
                                    shouldLoadMore = false
                                } else {
                                    shouldLoadMore = true
                                    // Example: sending 0 and receiving 1 stores 1 and keeps
                                    // paging; a later request with 1 that returns 1 sets
                                    // shouldLoadMore to false.
                                    pagination = responseData.data?.pagination!!
                                }
                                recordsList.addAll(responseData.data?.records!!)
                                isLoading = false
                                // A full refresh is used because a first page replaces the content
                                // rather than extending it.
                                adapter?.notifyDataSetChanged()
                            }
                        } else {
                            isLoading = false
                        }
                    }

                    override fun onFailure(requestCode: REQUEST, response: Response<*>) {
                        isLoading = false
                        CommonMethods.shortToast(activity, "Something went wrong"+type)
                    }
                })
        } else
            CommonMethods.shortToast(activity, getString(R.string.no_Internet_connection))
    }

    // Loads the next page once the visible items reach the end of the list
    val onScrollListenerGrid: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (!isLoading) {
                // This is the number of item views currently laid out, not the adapter size, which
                // is read on the next line.
                val totalItemCount = if ("skindairy".equals(type, true)) layoutManagerGrid!!.getChildCount() else layoutManagerLinear!!.getChildCount()
                val totalItems = if ("skindairy".equals(type, true)) layoutManagerGrid!!.getItemCount() else layoutManagerLinear!!.getItemCount()
                val firstVisiblePositions: Int = if ("skindairy".equals(type, true)) layoutManagerGrid!!.findFirstVisibleItemPosition() else layoutManagerLinear!!.findFirstVisibleItemPosition()
                if (shouldLoadMore) {
                    // Example: 9 visible views from position 12 with 21 items gives 9 + 12 = 21 ≥
                    // 21, so the next page is requested; -1 means no item is visible.
                    if (totalItemCount + firstVisiblePositions >= totalItems
                        && firstVisiblePositions >= 0) {
                        fetchSkinDiaryRecords()
                    }
                }
            }
        }
    }

    companion object{
        val TAG = "SkinDiaryRecordsFragment"
    }
}
