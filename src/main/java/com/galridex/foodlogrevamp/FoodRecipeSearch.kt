/*
 * Runs a food search screen. Typed text is debounced and sent to a paged search API, results fill
 * one list, and the user's picks fill a second list. The Next button pushes the picks to an
 * activity-scoped shared view model and goes back. Both adapters hold the same lstFood and
 * lstSelectedFood instances, so every change to those lists is followed by notifyDataSetChanged.
 * Scrolling to the end loads the next page while hasRecord is true, and isLoading stops
 * overlapping requests. Choosing an item clears the field, and isOnItemSelect and searchString
 * keep results visible and paging on the saved query.
 */
package com.galridex.foodlogrevamp

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.branoza.GalriDex.R
import com.galridex.foodlogrevamp.fatsecretapi.FatSecretApiManager
import com.galridex.foodlogrevamp.fatsecretapi.FatSecretSearchAdapter
import com.galridex.foodlogrevamp.fatsecretapi.FatSecretSelectedListAdapter
import com.galridex.foodlogrevamp.fatsecretapi.FoodRecipeSearchAdapter
import com.galridex.foodlogrevamp.fatsecretapi.interfaces.FatSecretSearchResponse
import com.galridex.foodlogrevamp.fatsecretapi.searchmodel.SearchV2FoodItem
import com.galridex.foodlogrevamp.fatsecretapi.searchmodel.SearchV2Response
import com.galridex.foodlogrevamp.fatsecretapi.searchmodel.SearchV2ServingItem
import com.galridex.widgets.GalriDexButton
import com.galridex.widgets.GalriDexTextView
import com.yanzhenjie.album.mvp.BaseFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The constructor list is only kept in tempSelectedFood and copied into lstSelectedFood when the
 * view is built, so items added or removed on screen change lstSelectedFood, not that list.
 */
class FoodRecipeSearch(mlstSelectedFoods: ArrayList<SearchV2FoodItem>) : BaseFragment(), View.OnClickListener,
    FatSecretSearchAdapter.IFatSecretSearchAdapterClick, FatSecretSelectedListAdapter.ISelectedListAdapter {
    lateinit var mainView: View
    private var llEmptyView: LinearLayout? = null
    private var pageNumber = 0
    private var rvRecipes: RecyclerView? = null
    private var btnNext: GalriDexButton? = null
    private var llSearchResult: LinearLayout? = null
    /**
     * Page index sent with each search request. It is reset to 0 for a new query and raised by one
     * for each load triggered by scrolling.
     */
    private var pagination = 0
    private var fatSecretSearchAdapter: FoodRecipeSearchAdapter? = null
    /**
     * Results gathered across pages. The search adapter reads this same instance, so it is cleared
     * and appended to in place and never reassigned.
     */
    private var lstFood: ArrayList<SearchV2FoodItem> = ArrayList()
    /**
     * Current picks, shared by reference with both adapters. Contents are replaced in place so the
     * adapters keep seeing the live list.
     */
    private var lstSelectedFood: ArrayList<SearchV2FoodItem> = ArrayList()
    /**
     * Stays true while fewer results are loaded than the total the API reports. It gates further
     * page loads.
     */
    private var hasRecord: Boolean = true
    /**
     * Set before each request and cleared in the success callback, so scroll events during a
     * request trigger nothing.
     */
    private var isLoading: Boolean = false
    private var mLayoutManager: LinearLayoutManager? = null
    private var ivClearText: ImageView? = null
    private val sharedViewModel: FoodSharedViewModel by activityViewModels()
    private var edtSearchText: EditText? = null
    private var rvSelectedFood: RecyclerView? = null
    private var fatSecretSelectedListAdapter: FatSecretSelectedListAdapter? = null
    private var foodRulerDialogFragment: FoodRulerDialogFragment? = null
    private var txtRecipeSearching: GalriDexTextView? = null
    /**
     * Once set by a selection, the empty-field branch of the text watcher no longer clears
     * searchString or swaps results for the empty view.
     */
    private var isOnItemSelect = false
    /**
     * The latest coroutine started by the text watcher. Each edit cancels the previous one.
     */
    private var job: Job? = null
    /**
     * Last non-empty query saved when an item is picked. Paging uses it when the field is empty.
     */
    var searchString = ""
    private var tempSelectedFood:  ArrayList<SearchV2FoodItem> = ArrayList()
    /**
     * Keeps the caller's earlier picks until allInit copies them into lstSelectedFood.
     */
    init {
        this.tempSelectedFood = mlstSelectedFoods
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hideKeyboard(requireContext(), view)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mainView = inflater.inflate(R.layout.fragment_food_recipe_search, container, false)
        // mainView must be assigned first, because allInit looks up every child view on it.
        allInit()

        return mainView
    }

    private fun allInit() {
        llEmptyView = mainView.findViewById(R.id.llEmptyView)
        llSearchResult = mainView.findViewById(R.id.llSearchResult)
        txtRecipeSearching = mainView.findViewById(R.id.txtRecipeSearching)
        ivClearText = mainView.findViewById(R.id.iv_clear_text)
        edtSearchText = mainView.findViewById(R.id.edt_search_text)
        mLayoutManager = LinearLayoutManager(activity)
        mLayoutManager!!.orientation = LinearLayoutManager.VERTICAL
        rvRecipes = mainView.findViewById(R.id.rvRecipes)
        rvRecipes?.layoutManager = mLayoutManager
        rvRecipes?.addOnScrollListener(onScrollListener)
        btnNext = mainView.findViewById(R.id.btnNext)
        btnNext?.setOnClickListener(this)
        // Clear before adding so that rebuilding the view does not duplicate the earlier picks.
        lstSelectedFood.clear()
        lstSelectedFood.addAll(tempSelectedFood)

        rvSelectedFood = mainView.findViewById<RecyclerView>(R.id.rvSelectedFood)
        // Both adapters get the same list instances, so a pick shows up in both the results and
        // the selected strip.
        fatSecretSearchAdapter = FoodRecipeSearchAdapter(requireContext(), lstFood, lstSelectedFood, this)
        fatSecretSelectedListAdapter = FatSecretSelectedListAdapter(requireContext(), lstSelectedFood, this)
        rvRecipes?.adapter = fatSecretSearchAdapter
        rvSelectedFood?.adapter = fatSecretSelectedListAdapter
        // Next starts enabled only when earlier picks were passed in.
        setButtonEnabled()
        ivClearText?.visibility = View.GONE
        ivClearText?.setOnClickListener(this)
        edtSearchText?.addTextChangedListener(object : TextWatcher {
            // Holds the pending delayed search, so a later edit can drop it before it fires.
            private val handler = Handler()
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Drops any queued search on every keystroke, so only a pause of 500 ms after the
                // last edit reaches the API.
                handler.removeCallbacksAndMessages(null)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(editable: Editable) {
                job?.cancel()
                job = CoroutineScope(Dispatchers.Main).launch {
                    // Any text shows the clear icon. Empty text hides it and the searching label.
                    if ("${edtSearchText?.text}".isNotEmpty() && "${edtSearchText?.text}".length>0) {
                        ivClearText?.visibility = View.VISIBLE
                    } else {
                        // An empty field with no earlier selection forgets the saved query and
                        // shows the empty view in place of results.
                        if (!isOnItemSelect) {
                            searchString = ""
                        }
                        ivClearText?.visibility = View.GONE
                        txtRecipeSearching?.visibility = View.GONE
                        if (!isOnItemSelect) {
                            isOnItemSelect = false
                            llSearchResult?.visibility = View.GONE
                            llEmptyView?.visibility = View.VISIBLE
                        }
                    }
                    // Search 500 ms after the last edit, once at least 3 characters are typed
                    handler.postDelayed({
                        // The length is checked before trimming. "egg" posts a search 500 ms
                        // later, while "eg" posts a callback that does nothing.
                        if ("${edtSearchText?.text}".length >= 3) {
                            txtRecipeSearching?.visibility = View.VISIBLE
                            llSearchResult?.visibility = View.GONE
                            llEmptyView?.visibility = View.GONE
                            // A new query restarts paging at page 0 and empties the old results
                            // before the request, so the new pages replace them.
                            pageNumber = 0
                            pagination = 0
                            lstFood.clear()
                            callSearchApi("${edtSearchText?.text}".trim(), pagination)
                        }
                    }, 500)
                }
            }
        })
    }

    /**
     * Next is enabled only while at least one food is picked.
     */
    private fun setButtonEnabled() {
        if(lstSelectedFood.size > 0){
            btnNext?.isEnabled = true;
        }else{
            btnNext?.isEnabled = false;
        }
    }

    /**
     * Rebuilds the picks after a checkbox change. It copies the current picks and appends the item
     * if it is now checked. It then looks for unchecked result rows whose foodId is among the
     * picks. Finally it applies a minimum quantity to every pick.
     */
    private fun setSelectedFoodItemList(item: SearchV2FoodItem) {
        val tempSelectedItems = ArrayList<SearchV2FoodItem>()
        tempSelectedItems.addAll(lstSelectedFood)
        if (item.isSelected) {
            tempSelectedItems.add(item)
        }
        // The inner break only leaves the inner loop, so foundPosition ends as the match for the
        // last unchecked matching row. At most one pick is removed per call.
        var isRemoved = false
        var foundPosition = 0
        for (j in lstFood.indices) {
            if (!lstFood[j].isSelected) {
                for (i in tempSelectedItems.indices) {
                    if (lstFood[j].foodId == tempSelectedItems[i].foodId) {
                        isRemoved = true
                        foundPosition = i
                        break
                    }
                }
            }
        }
        if (isRemoved) {
            tempSelectedItems.removeAt(foundPosition)
        }
        lstSelectedFood.clear()
        for (i in tempSelectedItems.indices) {
            var searchItem = tempSelectedItems[i]
            val servings = FoodUtils.getServings(searchItem.servings)
            // The first serving must exist. If its count works out to 0.5, the minimum is 0.5.
            // Otherwise an unedited quantity is raised to at least 1. For example, 0.25 with count
            // 0.5 becomes 0.5, 0.25 unedited otherwise becomes 1.0, and an edited 0.25 stays.
            if (FoodUtils.getCalculatedCount((servings[0] as SearchV2ServingItem).numberOfUnits) == 0.5) {
                if (searchItem.quantity > 0.5) {
                    searchItem.quantity = searchItem.quantity
                } else {
                    searchItem.quantity = 0.5
                }
            } else {
                if (searchItem.isQuantityEdited) {
                    searchItem.quantity = searchItem.quantity
                } else {
                    if (searchItem.quantity > 1) {
                        searchItem.quantity = searchItem.quantity
                    } else {
                        searchItem.quantity = 1.0
                    }
                }
            }
            lstSelectedFood.add(searchItem)
        }

        // The selection changes what both lists show, so both adapters are refreshed.
        fatSecretSearchAdapter!!.notifyDataSetChanged()
        fatSecretSelectedListAdapter!!.notifyDataSetChanged()
    }

    private fun hideKeyboard(context: Context, view: View) {
        val inputMethodManager: InputMethodManager =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * isLoading is raised before the request. Each successful page is appended to lstFood rather
     * than replacing it.
     */
    private fun callSearchApi(searchString: String, page: Int) {
        isLoading = true
        FatSecretApiManager().searchFood(requireContext(), searchString, page,
            object : FatSecretSearchResponse {
                // Only the success callback is handled here, and isLoading is cleared only on this
                // path.
                override fun onResponseSuccess(response: SearchV2Response?) {
                    txtRecipeSearching?.visibility = View.GONE
                    if (response != null && response.searchV2FoodSearch != null &&
                        response.searchV2FoodSearch.searchV2Results != null &&
                        response.searchV2FoodSearch.searchV2Results.food != null &&
                        response.searchV2FoodSearch.searchV2Results.food.size > 0
                    ) {
                        lstFood.addAll(response.searchV2FoodSearch.searchV2Results.food)
                        fatSecretSearchAdapter?.notifyDataSetChanged()
                        llSearchResult?.visibility = View.VISIBLE
                        llEmptyView?.visibility = View.GONE
                        // For example, totalResults "45" with 20 items loaded keeps paging on, and
                        // at 45 it stops. totalResults must parse as an integer.
                        hasRecord =  lstFood.size < Integer.parseInt(response.searchV2FoodSearch.totalResults)
                    } else {
                        // An empty page stops paging. Results already shown stay visible, and the
                        // empty view appears only when nothing has loaded.
                        hasRecord = false
                        if (lstFood.isEmpty()) {
                            llSearchResult?.visibility = View.GONE
                            llEmptyView?.visibility = View.VISIBLE
                        }
                    }
                    isLoading = false

                }
            })
    }

    private val onScrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (!isLoading) {
                val visibleItemCount = mLayoutManager!!.childCount
                val totalItemCount = mLayoutManager!!.itemCount
                val pastVisibleItems = mLayoutManager!!.findFirstVisibleItemPosition()
                // Loads more when the last visible row reaches the end. For example, first visible
                // 15 plus 5 visible is 20, which is at least the 20 items.
                if (hasRecord && pastVisibleItems + visibleItemCount >= totalItemCount) {
                    pagination++
                    var searchKey: String = "${edtSearchText?.text}"
                    // After a selection the field is empty, so paging continues with the saved
                    // query.
                    if (searchKey.isEmpty()) {
                        searchKey = searchString
                    }
                    callSearchApi(searchKey, pagination)
                }
            }
        }
    }

    override fun onClick(v: View?) {
        if (v == ivClearText) {
            searchString = ""
            edtSearchText?.setText("")
        } else if (v == btnNext) {
            if(btnNext!!.isEnabled){
                // Publishes the picks to the activity-scoped view model before going back, so the
                // previous screen can read them.
                sharedViewModel.updateArrayList(lstSelectedFood)
                requireActivity().onBackPressed()
            }
        }
    }

    /**
     * Checks or unchecks the result row and rebuilds the picks. It then clears the field so the
     * user can search again.
     */
    override fun onItemSelect(position: Int, isChecked: Boolean) {
        lstFood[position].isSelected = isChecked
        setSelectedFoodItemList(lstFood[position])
        // Set before the field is cleared, so the empty-text handling keeps results and
        // searchString in place.
        isOnItemSelect = true
        // Saves the typed query before the field is cleared, so paging keeps loading that search.
        // A selection made with the field already empty keeps the saved query.
        if ("${edtSearchText?.text}".isNotEmpty()) {
            searchString = "${edtSearchText?.text}"
        }
        // Clearing the field also cancels any pending delayed search through the text watcher.
        edtSearchText?.setText("")
        edtSearchText?.hint = this.resources.getText(R.string.food_add_more_hint)
        setButtonEnabled()
    }

    /**
     * Copies the new quantity to the result row and to every pick with the same foodId. Marking
     * picks as edited stops setSelectedFoodItemList from raising them back to 1.
     */
    override fun onQuantity(searchItem: SearchV2FoodItem, position: Int) {
        this.lstFood[position].quantity = searchItem.quantity
        for (i in lstSelectedFood.indices) {

            if (searchItem.foodId == lstSelectedFood[i].foodId) {
                lstSelectedFood[i].quantity = searchItem.quantity
                lstSelectedFood[i].isQuantityEdited  = true
            }
        }
        setButtonEnabled()
    }

    override fun onEditClick(searchItem: SearchV2FoodItem, position: Int) {
        callEditRulerDialogFragment(searchItem, position, false)
    }


    /**
     * Dismisses a dialog that is still showing before opening a new one. Its callback replaces the
     * result row at position and any pick with the same foodId, then refreshes both lists.
     */
    private fun callEditRulerDialogFragment(searchItem: SearchV2FoodItem, position: Int, isServingEdit: Boolean) {
        if (foodRulerDialogFragment != null && foodRulerDialogFragment!!.isVisible) {
            foodRulerDialogFragment!!.dismiss()
        }
        foodRulerDialogFragment = FoodRulerDialogFragment(searchItem) { item ->
            lstFood[position] = item
            for (i in lstSelectedFood.indices) {

                if (item.foodId == lstSelectedFood[i].foodId) {
                    lstSelectedFood.set(i, item)
                }
            }
            fatSecretSearchAdapter!!.notifyDataSetChanged()
            fatSecretSelectedListAdapter!!.notifyDataSetChanged()
        }
        foodRulerDialogFragment!!.show(requireActivity().supportFragmentManager, "")
    }

    /**
     * Removes by position in the selected list and refreshes both adapters. The hint is chosen by
     * whether FoodUtils.lstSelectedFood is empty.
     */
    override fun onCloseSelect(searchItem: SearchV2FoodItem, position: Int) {
        lstSelectedFood.removeAt(position)
        fatSecretSearchAdapter!!.notifyDataSetChanged()
        fatSecretSelectedListAdapter!!.notifyDataSetChanged()
        if (FoodUtils.lstSelectedFood.isEmpty()) {
            setHintToSearchEdit(this.resources.getText(R.string.food_search_default_hint) as String)
        } else {
            setHintToSearchEdit(this.resources.getText(R.string.food_add_more_hint) as String)
        }
        setButtonEnabled()
    }

    /**
     * An empty hint falls back to the default search hint.
     */
    fun setHintToSearchEdit(hint: String) {
        edtSearchText?.hint = if (hint.isEmpty()) getText(R.string.food_search_default_hint) else hint
    }
}
