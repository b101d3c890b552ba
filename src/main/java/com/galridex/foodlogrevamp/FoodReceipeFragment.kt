/*
 * Lets the user build a recipe from a list of foods, totals its nutrients, saves it in the local
 * database and sends pending recipes to the server. The ingredient list arrives through the
 * activity-scoped shared view model, is copied into one list the adapter displays, and can be
 * changed through the adapter's edit and delete callbacks. The create button is enabled only while
 * the meal name and the ingredient list are both non-empty. Pressing it runs callCreateRecipe off
 * the main thread: it sums each ingredient's first serving into a single one-serving food, inserts
 * a RecipeModel, adds the food to FoodUtils.lstSelectedFood, starts callAddRecipeApi and finishes
 * the activity with the new food id. The upload sends every recipe returned by allRecipesForUpload
 * in one request, and on success stores each server id against its local row with status "old".
 */
package com.galridex.foodlogrevamp

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RelativeLayout
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import com.branoza.GalriDex.R
import com.branoza.GalriDex.database.DatabaseHandler
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.galridex.foodlogrevamp.adapters.RecipeHomeAdapter
import com.galridex.foodlogrevamp.fatsecretapi.searchmodel.SearchV2FoodItem
import com.galridex.foodlogrevamp.fatsecretapi.searchmodel.SearchV2ServingItem
import com.galridex.foodlogrevamp.fatsecretapi.searchmodel.SearchV2Servings
import com.galridex.foodlogrevamp.models.RecipeData
import com.galridex.foodlogrevamp.models.RecipeModel
import com.galridex.foodlogrevamp.models.RecipeResponse
import com.galridex.models.ProfileData
import com.galridex.utils.DateTimeUtils
import com.galridex.widgets.GalriDexButton
import com.network.NetworkManager
import com.network.REQUEST
import com.yanzhenjie.album.mvp.BaseFragment
import java.security.SecureRandom
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Response

/**
 * A non-empty recipeName pre-fills the meal-name field in title case; the fragment is also the
 * click listener for its two buttons and receives the adapter's edit and delete callbacks.
 */
class FoodReceipeFragment(private val recipeName: String = "") : BaseFragment(), View.OnClickListener,
    RecipeHomeAdapter.IRecipeHomeAdapter {
    lateinit var mainView: View
    /**
     * Scoped to the activity, so a list posted to arrayList by any fragment of the same activity
     * replaces this screen's ingredients through the observer set up in allInit.
     */
    val sharedViewModel: FoodSharedViewModel by activityViewModels()
    private var rvFoodIngredients: RecyclerView? = null
    private var foodListAdapter: RecipeHomeAdapter? = null
    private var rlAddFoodIngredients: RelativeLayout? = null
    /**
     * The adapter is built with this instance, so setUpAdapter, onDelete and the ruler-dialog
     * callback change it in place and then notify the adapter, never reassign it.
     */
    private var lstReciepeFoods: ArrayList<SearchV2FoodItem> = ArrayList<SearchV2FoodItem>()
    private var edtRecipeMealName: EditText? = null
    private var btnCreateFood: GalriDexButton? = null
    /**
     * Held so that a dialog that is still visible can be dismissed before a new one replaces it.
     */
    private var foodRulerDialogFragment: FoodRulerDialogFragment? = null
    /**
     * mainView has to be assigned before allInit runs, because every lookup in allInit goes
     * through it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mainView = inflater.inflate(R.layout.fragment_food_receipe, container, false)
        allInit()
        return mainView
    }

    /**
     * setButtonEnable runs once here so the button starts with the right state: a pre-filled name
     * with no ingredients still leaves it disabled.
     */
    fun allInit() {
        rlAddFoodIngredients = mainView.findViewById<RelativeLayout>(R.id.rlAddFoodIngredients)
        rvFoodIngredients = mainView.findViewById<RecyclerView>(R.id.rvFoodIngredients)
        edtRecipeMealName = mainView.findViewById<EditText>(R.id.edtRecipeMealName)
        // Capitalises each word as it is typed, which matches the title case that toCamelCase
        // gives a passed-in name.
        edtRecipeMealName?.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS
        btnCreateFood = mainView.findViewById<GalriDexButton>(R.id.btnCreateFood)
        btnCreateFood?.setOnClickListener(this)
        if (recipeName.isNotEmpty()) edtRecipeMealName?.setText(toCamelCase(recipeName))
        setButtonEnable()
        // The cast only changes the static type; the adapter receives this same list object.
        foodListAdapter = RecipeHomeAdapter(requireContext(), lstReciepeFoods as ArrayList<Any?>, this@FoodReceipeFragment)
        rvFoodIngredients?.adapter = foodListAdapter
        rlAddFoodIngredients?.setOnClickListener(this)
        // LiveData hands the current value to a new active observer, so coming back to this view
        // reloads the list; tying it to viewLifecycleOwner stops updates once the view is
        // destroyed.
        sharedViewModel.arrayList.observe(viewLifecycleOwner, {
            setUpAdapter(it)
        })
        edtRecipeMealName?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            // The button state is recomputed on every edit, so clearing the name disables it at
            // once.
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                setButtonEnable()
            }

            override fun afterTextChanged(p0: Editable?) {

            }
        })
    }

    /**
     * Adding ingredients opens FoodRecipeSearch with the current list. Creating goes ahead only
     * while the button is enabled, so a click that reaches this method while it is disabled does
     * nothing.
     */
    override fun onClick(v: View?) {
        if (v != null && v.id == R.id.rlAddFoodIngredients) {
            (activity as FoodRecipeActivity).setUpFragment(
                FoodRecipeSearch(
                    lstReciepeFoods
                ), true
            )
        } else if (v != null && v.id == R.id.btnCreateFood && btnCreateFood != null && btnCreateFood!!.isEnabled) {
            // Runs on the IO dispatcher so that the database insert in callCreateRecipe stays off
            // the main thread.
            CoroutineScope(Dispatchers.IO).launch {
                callCreateRecipe()
            }
        }
    }

    /**
     * Splits on single spaces and drops empty pieces, so runs of spaces collapse to one; e.g. "
     * chicken  SALAD" becomes "Chicken Salad", and a string of only spaces becomes "".
     */
    fun toCamelCase(text: String): String {
        if (text.isEmpty()) return text
        val list = text.split(" ").filter { it.isNotEmpty() }
        return list.joinToString(" ") { word ->
            word.lowercase(Locale.ROOT).replaceFirstChar { it.uppercaseChar() }
        }
    }

    /**
     * Builds the recipe as a food with one serving whose nutrients are the sums over all
     * ingredients, stores it, and returns control to the calling activity; the button rule
     * guarantees at least one ingredient, though the loop also copes with none and then gives
     * all-zero totals.
     */
    fun callCreateRecipe() {
          var tempServingItem:SearchV2ServingItem?
          var lstServings: ArrayList<SearchV2ServingItem?>
          var foodItem = SearchV2FoodItem()
          val servingObj = SearchV2ServingItem()
          lstServings = ArrayList<SearchV2ServingItem?>()

          var totalCalories = 0.0
          var totalFat = 0.0
          var totalProtien = 0.0
          var totalCarb = 0.0
          var totalSodium = 0.0
          var totalFiber = 0.0
          var foodNames = JSONArray()
          var totalCalcium = 0.0
          var totalPotassium = 0.0
          var totalIron = 0.0
          var totalSugar = 0.0
          var totalVitaminA = 0.0
          var totalVitaminC = 0.0
          var totalVitaminD = 0.0
          var totalSaturatedFat = 0.0
          var totalMonounsaturatedFat = 0.0
          var totalPolyunsaturatedFat = 0.0
          var totalCholestrol = 0.0
          var totalMetricAmount = 0.0

          val recipeDatalist = ArrayList<RecipeData>()

          for (i in 0 until lstReciepeFoods.size) {

              // Takes the first entry of FoodUtils.getServings for each ingredient, so every
              // ingredient needs at least one serving or the indexing fails.
              tempServingItem = FoodUtils.getServings(lstReciepeFoods[i].servings)[0]
              // Collects the names in order; the string form is stored as foodDetails and later
              // parsed back into a JSONArray for upload.
              foodNames.put(lstReciepeFoods[i].foodName)//Add food names
              val recipeListModel = RecipeData()
              recipeListModel.foodName = lstReciepeFoods[i].foodName
              // The per-ingredient snapshot reads servings.serving[0] directly rather than the
              // getServings result that the totals use.
              recipeListModel.lstServingItem = lstReciepeFoods[i].servings.serving[0]
              recipeDatalist.add(recipeListModel)

              val quantity = lstReciepeFoods[i].quantity
              // A local copy so the doubling in the half-unit branch does not change the
              // ingredient's stored quantity.
              var tempQuantity = quantity


              val lstTempServingItems = FoodUtils.getServings(lstReciepeFoods[i].servings)
              // The first serving's numberOfUnits, turned into a number, selects which rule
              // applies.
              val tempNoOfUnit=FoodUtils.getCalculatedCount(lstTempServingItems[0].numberOfUnits)
              // Worked example: numberOfUnits "0.5", calories "50" and quantity 3 give
              // tempQuantity 6 and add 300; quantity 0.5 adds 50.
              if (tempNoOfUnit == 0.5) {
                  // Half-unit serving: a quantity of 0.5 counts once, any other quantity counts twice
                  if (tempQuantity == 0.5) {
                      totalCalories += FoodUtils.getCalculatedCount(tempServingItem.calories)
                      totalFat += FoodUtils.getCalculatedCount(tempServingItem.fat)
                      totalCarb += FoodUtils.getCalculatedCount(tempServingItem.carbohydrate)
                      totalProtien += FoodUtils.getCalculatedCount(tempServingItem.protein)
                      totalFiber += FoodUtils.getCalculatedCount(tempServingItem.fiber)
                      totalSodium += FoodUtils.getCalculatedCount(tempServingItem.sodium)

                      totalCalcium += FoodUtils.getCalculatedCount(tempServingItem.calcium)
                      totalPotassium+= FoodUtils.getCalculatedCount(tempServingItem.potassium)
                      totalVitaminA+= FoodUtils.getCalculatedCount(tempServingItem.vitaminA)
                      totalVitaminC+= FoodUtils.getCalculatedCount(tempServingItem.vitaminC)
                      totalSaturatedFat+= FoodUtils.getCalculatedCount(tempServingItem.saturatedFat)
                      totalMonounsaturatedFat+=FoodUtils.getCalculatedCount(tempServingItem.monounsaturatedFat)
                      totalPolyunsaturatedFat= totalPolyunsaturatedFat.plus(FoodUtils.getCalculatedCount(tempServingItem.polyunsaturatedFat))
                      totalCholestrol+= FoodUtils.getCalculatedCount(tempServingItem.cholesterol)
                      totalIron+= FoodUtils.getCalculatedCount(tempServingItem.iron)
                      totalSugar+= FoodUtils.getCalculatedCount(tempServingItem.sugar)
                      totalVitaminD+= FoodUtils.getCalculatedCount(tempServingItem.vitaminD)
                      totalMetricAmount += FoodUtils.getCalculatedCount(tempServingItem.metricServingAmount)
                  }
                  else {
                      // Doubling turns a count of half-units into a multiplier of the listed
                      // amount; for quantity 1 the factor becomes 2.
                      tempQuantity = tempQuantity.plus(tempQuantity)
                      totalCalories += FoodUtils.getCalculatedCount(tempServingItem.calories).times(tempQuantity)
                      totalFat += FoodUtils.getCalculatedCount(tempServingItem.fat).times(tempQuantity)
                      totalCarb += FoodUtils.getCalculatedCount(tempServingItem.carbohydrate).times(tempQuantity)
                      totalProtien += FoodUtils.getCalculatedCount(tempServingItem.protein).times(tempQuantity)
                      totalFiber += FoodUtils.getCalculatedCount(tempServingItem.fiber).times(tempQuantity)
                      totalSodium += FoodUtils.getCalculatedCount(tempServingItem.sodium).times(tempQuantity)

                      totalCalcium += FoodUtils.getCalculatedCount(tempServingItem.calcium).times(tempQuantity)
                      totalPotassium+= FoodUtils.getCalculatedCount(tempServingItem.potassium).times(tempQuantity)
                      totalVitaminA+= FoodUtils.getCalculatedCount(tempServingItem.vitaminA).times(tempQuantity)
                      totalVitaminC+= FoodUtils.getCalculatedCount(tempServingItem.vitaminC).times(tempQuantity)
                      totalSaturatedFat+= FoodUtils.getCalculatedCount(tempServingItem.saturatedFat).times(tempQuantity)
                      totalMonounsaturatedFat+=FoodUtils.getCalculatedCount(tempServingItem.monounsaturatedFat).times(tempQuantity)
                      totalPolyunsaturatedFat= totalPolyunsaturatedFat.plus(FoodUtils.getCalculatedCount(tempServingItem.polyunsaturatedFat).times(tempQuantity))
                      totalCholestrol+= FoodUtils.getCalculatedCount(tempServingItem.cholesterol).times(tempQuantity)
                      totalIron+= FoodUtils.getCalculatedCount(tempServingItem.iron).times(tempQuantity)
                      totalSugar+= FoodUtils.getCalculatedCount(tempServingItem.sugar).times(tempQuantity)
                      totalVitaminD+= FoodUtils.getCalculatedCount(tempServingItem.vitaminD).times(tempQuantity)
                      totalMetricAmount += FoodUtils.getCalculatedCount(tempServingItem.metricServingAmount).times(tempQuantity)
                  }

              } else {
                  //Calculate for Number Of Units (Recipe)
                  totalCalories += FoodUtils.getCalculatedCount(tempServingItem.calories).times(tempQuantity)
                  // Worked example: numberOfUnits "1", quantity 2 and fat "3.5" add 7.0 to
                  // totalFat.
                  totalFat += FoodUtils.getCalculatedCount(tempServingItem.fat).times(tempQuantity)
                  totalCarb += FoodUtils.getCalculatedCount(tempServingItem.carbohydrate).times(tempQuantity)
                  totalProtien += FoodUtils.getCalculatedCount(tempServingItem.protein).times(tempQuantity)
                  totalFiber += FoodUtils.getCalculatedCount(tempServingItem.fiber).times(tempQuantity)
                  totalSodium += FoodUtils.getCalculatedCount(tempServingItem.sodium).times(tempQuantity)

                  totalCalcium += FoodUtils.getCalculatedCount(tempServingItem.calcium).times(tempQuantity)
                  totalPotassium+= FoodUtils.getCalculatedCount(tempServingItem.potassium).times(tempQuantity)
                  totalVitaminA+= FoodUtils.getCalculatedCount(tempServingItem.vitaminA).times(tempQuantity)
                  totalVitaminC+= FoodUtils.getCalculatedCount(tempServingItem.vitaminC).times(tempQuantity)
                  totalSaturatedFat+= FoodUtils.getCalculatedCount(tempServingItem.saturatedFat).times(tempQuantity)
                  totalMonounsaturatedFat+=FoodUtils.getCalculatedCount(tempServingItem.monounsaturatedFat).times(tempQuantity)
                  totalPolyunsaturatedFat= totalPolyunsaturatedFat.plus(FoodUtils.getCalculatedCount(tempServingItem.polyunsaturatedFat).times(tempQuantity))
                  totalCholestrol+= FoodUtils.getCalculatedCount(tempServingItem.cholesterol).times(tempQuantity)
                  totalIron+= FoodUtils.getCalculatedCount(tempServingItem.iron).times(tempQuantity)
                  totalSugar+= FoodUtils.getCalculatedCount(tempServingItem.sugar).times(tempQuantity)
                  totalVitaminD+= FoodUtils.getCalculatedCount(tempServingItem.vitaminD).times(tempQuantity)
                  totalMetricAmount += FoodUtils.getCalculatedCount(tempServingItem.metricServingAmount).times(tempQuantity)
              }
          }

          // String.format with no locale uses the device default, so in a locale that writes
          // decimals with a comma the stored values look like "12,5".
          val strCalories = String.format("%.1f", totalCalories)
          // Saved as nutritionData; callAddRecipeApi parses it back into RecipeData entries when
          // it builds the upload.
          val json = Gson().toJson(recipeDatalist)//NUTRITION DATA
          val foodDetails = foodNames.toString()
          val strFat = String.format("%.1f", totalFat)
          val strCarb = String.format("%.1f", totalCarb)
          val strProtien = String.format("%.1f", totalProtien)
          val strFiber = String.format("%.1f", totalFiber)
          val strSodium = String.format("%.1f", totalSodium)

          val strCalcium=String.format("%.1f", totalCalcium)
          val strPotassium=String.format("%.1f", totalPotassium)
          val strVitaminA=String.format("%.1f", totalVitaminA)
          val strVitaminC=String.format("%.1f", totalVitaminC)
          val strSaturatedFat=String.format("%.1f", totalSaturatedFat)
          val strMonounsaturatedFat=String.format("%.1f", totalMonounsaturatedFat)
          val strPolyunsaturatedFat=String.format("%.1f", totalPolyunsaturatedFat)
          val strMetricAmount=String.format("%.1f", totalMetricAmount)
          val strCholestrol=String.format("%.1f", totalCholestrol)
          val strIron=String.format("%.1f", totalIron)
          val strSugar=String.format("%.1f", totalSugar)
          val strVitaminD=String.format("%.1f", totalVitaminD)

          // The recipe becomes a food of type "Recipe" with quantity 1, so its serving totals are
          // what gets logged.
          foodItem.foodName = edtRecipeMealName?.text.toString()
          foodItem.foodType = "Recipe"
          foodItem.quantity = 1.0
          foodItem.viewType = 4
          // A random five-digit id drawn from getFoodId, used as the food id the activity result
          // carries.
          foodItem.foodId = getFoodId().toString() //Temp Random Food Id
          // Fills the single serving with the formatted totals and fixed descriptions,
          // numberOfUnits "1" and isDefault "1", so the recipe reads like any one-serving food.
          servingObj.fiber=strFiber
          servingObj.calcium=strCalcium
          servingObj.potassium=strPotassium
          servingObj.measurementDescription="serving"
          servingObj.vitaminA=strVitaminA
          servingObj.vitaminC=strVitaminC
          servingObj.metricServingUnit="serving"
          servingObj.calories=strCalories
          servingObj.saturatedFat=strSaturatedFat
          servingObj.carbohydrate=strCarb
          servingObj.metricServingAmount=strMetricAmount
          servingObj.sodium=strSodium
          servingObj.monounsaturatedFat=strMonounsaturatedFat
          servingObj.polyunsaturatedFat=strPolyunsaturatedFat
          servingObj.servingDescription="1 serving"
          servingObj.protein=strProtien
          servingObj.fat= strFat
          servingObj.cholesterol=strCholestrol
          servingObj.iron=strIron
          servingObj.sugar=strSugar
          servingObj.numberOfUnits="1"
          servingObj.vitaminD=strVitaminD
          servingObj.isDefault="1"
          lstServings.add(servingObj)
          val modelServingObj = SearchV2Servings()
          modelServingObj.serving =lstServings
          foodItem.servings=modelServingObj
          // Epoch milliseconds stored as text; callAddRecipeApi converts it back with toLong to
          // produce the upload's dates.
          val recoipeCreationTime=Calendar.getInstance().timeInMillis.toString()
          val strUserId = ProfileData.getUserId(requireContext())
          val status = "new"

          val foodItemJsonDetails = Gson().toJson(foodItem)
          // Status starts as "new"; the upload success handler later replaces it with "old" and
          // sets serverId.
          val recipeModel = RecipeModel(
              0, 0, strUserId, recoipeCreationTime, edtRecipeMealName?.text.toString(),
              strCalories,
              json,
              strCarb,
              strFiber,
              strProtien,
              strSodium,
              strFat,
              foodDetails,
              "Recipe",
              status,
              foodItemJsonDetails,
              0, "N"
          )

          val dbHandler = DatabaseHandler.getInstance(requireContext())
          // The id the database returns for the inserted recipe becomes localId on the food added
          // to the selection below.
          val insertedId = dbHandler.insertRecipe(recipeModel).toLong()
          val model = foodItem
          model.localId = insertedId
          val values = ContentValues()
          // Stores a recipeId on the new row through a fresh call to getFoodId.
          values.put("recipeId", getFoodId())
          dbHandler.updateRecipeField(insertedId.toInt(), values)
          val returnIntent = Intent()
          // The calling activity receives the recipe's foodId under the key "recipeFoodId".
          returnIntent.putExtra("recipeFoodId", model.foodId)
          model.isSelected=true

          // Marked as selected and added to the shared FoodUtils.lstSelectedFood, which outlives
          // this activity.
          FoodUtils.lstSelectedFood.add(model)
          // The upload is started and not waited for, so the activity finishes right after it is
          // launched.
          CoroutineScope(Dispatchers.Default).launch {
              callAddRecipeApi()
          }
          activity?.setResult(Activity.RESULT_OK, returnIntent)
          activity?.finish()
    }

    /**
     * Sends every recipe returned by allRecipesForUpload as one JSON array in the "data" query
     * parameter, then writes each server id back to its local row.
     */
    fun callAddRecipeApi() {
        val jsonArray = JSONArray()

        val dbHandler = DatabaseHandler.getInstance(requireContext())
        val recipeList = dbHandler.allRecipesForUpload
        for (i in 0 until recipeList.size) {
            val model = recipeList[i]
        val recipJsonObj = JSONObject()
            recipJsonObj.put("name", model.name)
            // createdTime must be numeric text, as callCreateRecipe writes it; toLong throws
            // NumberFormatException on anything else.
            recipJsonObj.put("createdTime", DateTimeUtils.millisToDateFormat(model.createdTime.toLong(), "yyyy-MM-dd HH:mm:ss"));
            recipJsonObj.put("logDate", DateTimeUtils.millisToDateFormat(model.createdTime.toLong(), "yyyy-MM-dd"));
            recipJsonObj.put("calories", model.calories);
            recipJsonObj.put("carbs", model.carbs);
            recipJsonObj.put("fiber", model.fiber)
            recipJsonObj.put("protein", model.protein)
            recipJsonObj.put("sodium", model.sodium)
            recipJsonObj.put("fat", model.fat)
            // foodetails has to hold a JSON array string such as the foodNames output, or the
            // JSONArray constructor throws.
            recipJsonObj.put("foodDetails", JSONArray(model.foodetails))
            recipJsonObj.put("l_recipeId", model.recipeId)
            recipJsonObj.put("lastModifiedDate",  "")
            recipJsonObj.put("status", "new");
            recipJsonObj.put("source", "galridex")
            // recipeId is sent under both "l_recipeId" and "recipeId".
            recipJsonObj.put("recipeId", model.recipeId)

            val sampleData = ArrayList<RecipeData>()
            // A null or empty nutritionData leaves sampleData empty, so "nutritionData" is sent as
            // an empty object.
            if(!model.nutritionData.isNullOrEmpty()) {
            val reviewArry = JsonParser.parseString(model.nutritionData).asJsonArray
            val gson = Gson()
            for (ele in reviewArry) {
             sampleData.add(gson.fromJson(ele, RecipeData::class.java))
            }
            }
            //Nutrition Data
            val jsonObjectSingleMeal = JSONObject() //"Eggs":{...}
            // Entries are keyed by food name and JSONObject.put replaces an existing key, so of
            // two ingredients sharing a name only the last one is sent.
            for (j in sampleData.indices) {
                val recipeData = sampleData[j]
                val jsonObjectMealData = JSONObject() //{...}
                val newJSONObject = JSONObject() //{"calories":"12"}
                newJSONObject.put("calories", recipeData.lstServingItem.calories)
                newJSONObject.put("fat", recipeData.lstServingItem.fat)
                newJSONObject.put("carbohydrate", recipeData.lstServingItem.carbohydrate)
                newJSONObject.put("protein", recipeData.lstServingItem.protein)
                newJSONObject.put("fiber", recipeData.lstServingItem.fiber)
                newJSONObject.put("sodium", recipeData.lstServingItem.sodium)
                newJSONObject.put("saturatedFat", recipeData.lstServingItem.saturatedFat)
                newJSONObject.put("monounsaturatedFat", recipeData.lstServingItem.monounsaturatedFat)
                newJSONObject.put("polyunsaturatedFat", recipeData.lstServingItem.polyunsaturatedFat)
                newJSONObject.put("cholesterol", recipeData.lstServingItem.cholesterol)
                newJSONObject.put("iron", recipeData.lstServingItem.iron)
                newJSONObject.put("sugar", recipeData.lstServingItem.sugar)
                newJSONObject.put("vitaminA", recipeData.lstServingItem.vitaminA)
                newJSONObject.put("vitaminC", recipeData.lstServingItem.vitaminC)
                newJSONObject.put("vitaminD", recipeData.lstServingItem.vitaminD)
                newJSONObject.put("calcium", recipeData.lstServingItem.calcium)
                newJSONObject.put("potassium", recipeData.lstServingItem.potassium)
                newJSONObject.put("measurementDescription", recipeData.lstServingItem.measurementDescription)
                newJSONObject.put("numberOfUnits", recipeData.lstServingItem.numberOfUnits)
                newJSONObject.put("metricServingUnit", recipeData.lstServingItem.metricServingUnit)
                newJSONObject.put("metricServingAmount", recipeData.lstServingItem.metricServingAmount)
                newJSONObject.put("servingDescription", recipeData.lstServingItem.servingDescription)
                // Each food name maps to an object whose "SelectedServing" holds that ingredient's
                // stored first serving as sent.
                jsonObjectMealData.put("SelectedServing", newJSONObject)
                jsonObjectSingleMeal.put(recipeData.foodName, jsonObjectMealData)
            }

            recipJsonObj.put("nutritionData", jsonObjectSingleMeal)

            jsonArray.put(recipJsonObj)
        }

        // The query map comes from the NetworkManager singleton; the safe call skips adding "data"
        // when the map is null.
        val requestQueryMap = NetworkManager.getInstance().requestQueryMap
        requestQueryMap?.put("data", jsonArray.toString())
        NetworkManager.getInstance().request(requireContext(),requestQueryMap, REQUEST.ADD_RECIPE,object : NetworkManager.RequestCallback {
            override fun onSuccess(request: REQUEST, response: Response<*>?) {
                // A body that is not a RecipeResponse is ignored and leaves every row unchanged.
                val recipeResponse:RecipeResponse? = response?.body() as?RecipeResponse
                recipeResponse?.let {
                    // Each returned entry pairs the recipe's localId with its serverId; the row is
                    // matched on that localId and marked "old".
                    for(i in 0 until it.data.size) {
                        val values = ContentValues()
                        values.put("status", "old")
                        values.put("serverId", it.data[i].serverId)
                        dbHandler.updateRecipeByusingRecipeId(it.data[i].localId, values);
                    }
                }
            }
            // On failure no row is updated, so the sent recipes keep their "new" status.
            override fun onFailure(request: REQUEST, response: Response<*>?) {}
        })
    }

     /**
      * nextInt(90000) returns 0 through 89999, so the result lies between 10000 and 99999
      * inclusive; separate calls are independent draws.
      */
     fun getFoodId(): Int {
        val rnds = SecureRandom()
        return 10000 + rnds.nextInt(90000)
    }

    /**
     * Clears and refills the same list the adapter holds, then rechecks the button, since the list
     * may have become empty or non-empty.
     */
    fun setUpAdapter(lsFoods: ArrayList<SearchV2FoodItem>) {
        lstReciepeFoods.clear()
        lstReciepeFoods.addAll(lsFoods)
        foodListAdapter?.notifyDataSetChanged()
        setButtonEnable()
    }


    /**
     * Enabled only when the trimmed name is non-empty and at least one ingredient exists; a name
     * of only spaces keeps it disabled.
     */
    fun setButtonEnable() {
        if (edtRecipeMealName?.text.toString().trim().isNotEmpty()) {
            if (lstReciepeFoods.size > 0) btnCreateFood?.isEnabled = true
            else btnCreateFood?.isEnabled = false
        } else {
            btnCreateFood?.isEnabled = false
        }
    }

    /**
     * Opens the ruler dialog for the tapped ingredient, passing false for isEditRecipe.
     */
    override fun onEdit(position: Int) {
        callEditRulerDialogFragment(lstReciepeFoods[position], position, false)
    }

    /**
     * Removing the last ingredient disables the create button through setButtonEnable.
     */
    override fun onDelete(position: Int) {
        lstReciepeFoods.removeAt(position)
        foodListAdapter?.notifyDataSetChanged()
        setButtonEnable()
    }


    /**
     * The callback captures pos and replaces the ingredient at that index with the edited model,
     * then refreshes the list and the button state.
     */
    fun callEditRulerDialogFragment(item: SearchV2FoodItem, pos: Int, isEditRecipe: Boolean) {
        if (foodRulerDialogFragment?.isVisible == true) {
            foodRulerDialogFragment?.dismiss()
        }
        foodRulerDialogFragment = FoodRulerDialogFragment(
            item
        ) { model ->
            lstReciepeFoods[pos] = model
            foodListAdapter!!.notifyDataSetChanged()
            setButtonEnable()
        }
        // The dialog is shown on the activity's fragment manager with an empty tag.
        foodRulerDialogFragment?.show(requireActivity().supportFragmentManager, "")
    }


}
