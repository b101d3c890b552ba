/*
 * Shows one body-composition metric from a scale reading, picked by a section number from 0 to 9,
 * as a value, a description and a coloured range bar with a marker. newInstance stores the section
 * number and the reading as arguments, and onCreate passes the number to a fragment-scoped
 * PageViewModel and keeps the reading in percentData. onCreateView binds the views, reads the
 * stored gender and observes the view model's position. On each emission, getGuidelineValue looks
 * up a WeightRangeMaodel, draws the bar through visibleViews and returns the marker position. The
 * observer then fills in that metric's icon, title, description and value, and records the metric
 * in index for the graph link.
 */
package com.ixrivio.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.branoza.GalriDex.R
import com.galridex.constants.CommonMethods
import com.galridex.logweight.WeightWaistHipSummaryActivity
import com.galridex.models.ProfileData
import com.galridex.models.WeightRangeMaodel
import com.galridex.utils.UnitWeight
import com.ixrivio.utils.WeightUtils
import com.ixrivio.viewmodel.PageViewModel
import java.text.DecimalFormat
import java.text.Format

/**
 * Must be built through newInstance, because onCreate reads both arguments and throws without
 * them.
 */
class PlaceholderFragment : Fragment() {

    /**
     * Raw reading as given to newInstance. It may contain thousands commas or be empty. It is
     * shown unchanged in the marker label, and a copy with commas removed and empty read as 0 is
     * used for range lookups and unit conversions.
     */
    private lateinit var percentData: String
    /**
     * Gender passed to the range lookups that take one. onCreateView overwrites it from the
     * band_gender preference before the observer is registered.
     */
    private var mGender: String = "male"

    /**
     * Scoped to this fragment by ViewModelProvider(this), so each page keeps its own position. Its
     * position LiveData drives every redraw.
     */
    lateinit var pageViewModel: PageViewModel
    /**
     * Metric currently shown, from 0 to 9. Each position emission sets it, and the graph link's
     * click listener reads it, so a tap before the first emission sends 0.
     */
    var index = 0

    /**
     * Bound to the same view as gdPercent, since both are R.id.percent: visibleViews sets its
     * colour and the observer sets its text.
     */
    private lateinit var percent: TextView;
    /**
     * Marker label. It holds the raw reading, or a unit-formatted weight for metrics 0, 7 and 9.
     */
    private lateinit var gdPercent: TextView
    /**
     * tvView1 to tvView5 are the category names along the bar, and view1 to view5 below are its
     * coloured segments. visibleViews decides how many of the five each metric shows.
     */
    private lateinit var tvView1: TextView
    private lateinit var tvView2: TextView
    private lateinit var tvView3: TextView
    private lateinit var tvView4: TextView
    private lateinit var tvView5: TextView
    private lateinit var view1: View
    private lateinit var view2: View
    private lateinit var view3: View
    private lateinit var view4: View
    private lateinit var view5: View

    /**
     * Legend entries, each showing one of the model's range strings beside a circle drawable. The
     * field names give the slot, not always the colour shown: for weight, tvYellow carries a red
     * circle.
     */
    private lateinit var tvBlue: TextView
    private lateinit var tvGreen: TextView
    private lateinit var tvYellow: TextView
    private lateinit var tvOrange: TextView
    private lateinit var tvRed: TextView


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getInt returns 0 for a missing key, and the elvis gives 0 when the fragment has no
        // arguments at all.
        pageViewModel = ViewModelProvider(this).get(PageViewModel::class.java).apply {
            setIndex(arguments?.getInt(ARG_SECTION_NUMBER) ?: 0)
        }
        // requireArguments throws IllegalStateException when there are no arguments, and the !!
        // throws when the reading was stored as null. newInstance must therefore get a non-null
        // string, though it may be empty.
        percentData = requireArguments().getString(ARG_PERCENT_DATA)!!

    }


    /**
     * Binds every lateinit view field before registering the observer. getGuidelineValue calls
     * visibleViews, which writes to those fields, so any emission must come after they are all
     * set.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.weight_log_scale_detail_fragment, container, false)
        val infoTxt = root.findViewById(R.id.info_title) as TextView
        val iconImg = root.findViewById(R.id.icon_img) as ImageView
        val progressBar = root.findViewById(R.id.progress_bar) as ProgressBar
        val infoPerceTxt = root.findViewById(R.id.info_perce) as TextView
        val layIndication = root.findViewById(R.id.layIndication) as RelativeLayout
        val tvDescr = root.findViewById(R.id.tvDescr) as TextView
        val tvIdealValue = root.findViewById(R.id.tvIdealValue) as TextView
        val tvViewGraph = root.findViewById(R.id.tvViewGraph) as TextView
        val layBar = root.findViewById(R.id.layBar) as RelativeLayout
        // gdPercent here and percent further down are both bound to R.id.percent.
        gdPercent = root.findViewById(R.id.percent)
        tvView1  = root.findViewById(R.id.tvView1)
        tvView2  = root.findViewById(R.id.tvView2)
        tvView3  = root.findViewById(R.id.tvView3)
        tvView4  = root.findViewById(R.id.tvView4)
        tvView5  = root.findViewById(R.id.tvView5)
        view1 = root.findViewById(R.id.view1)
        view2 = root.findViewById(R.id.view2)
        view3 = root.findViewById(R.id.view3)
        view4 = root.findViewById(R.id.view4)
        view5 = root.findViewById(R.id.view5)
        // Guideline whose percent positions the marker along the bar.
        val gd = root.findViewById(R.id.gd) as Guideline
        tvViewGraph.setOnClickListener {
            // Any exception while building or starting the intent is printed through CommonMethods
            // instead of propagating out of the click.
            try {
                val intent = Intent(
                    context,
                    WeightWaistHipSummaryActivity::class.java
                )
                // Sends the metric currently shown. The observer updates index on each emission.
                intent.putExtra("index", index)
                // Request code 800 tags the result returned from the summary screen.
                startActivityForResult(intent, 800)
            } catch (e: Exception) {
                CommonMethods.printStackTrace(e)
            }

        }

        tvBlue = root.findViewById(R.id.view_indication_blue)
        tvGreen = root.findViewById(R.id.view_indication_green)
        tvYellow = root.findViewById(R.id.view_indication_yellow)
        tvOrange = root.findViewById(R.id.view_indication_orange)
        tvRed = root.findViewById(R.id.view_indication_red)
        percent = root.findViewById(R.id.percent)
        // The preference defaults to 1 when unset. Only a stored 0 maps to female; any other value
        // maps to male.
        val maleFemaleIndex = CommonMethods.getPreferences(
            context, "band_gender"
            , 1
        ) as Int
        mGender = if (maleFemaleIndex == 0) {
            "female"
        } else {
            "male"
        }
        // JavaScript is enabled and the view is drawn on a hardware layer. The progress bar is
        // hidden by the client that the observer assigns.
        val logDetInfoWv = root.findViewById(R.id.log_det_info) as WebView
        logDetInfoWv.settings.javaScriptEnabled = true
        logDetInfoWv.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        // LiveData delivers only while the view lifecycle is at least STARTED. Each value must be
        // a non-null numeric string, because s!!.toInt() throws otherwise.
        pageViewModel.position.observe(
            viewLifecycleOwner,
            Observer<String?> { s ->
                val guidelineParcent: Float= getGuidelineValue(percentData, s!!.toInt());
                // Keep the marker from running off the end of the bar
                gd.setGuidelinePercent(if (guidelineParcent >= 0.9f) 0.86f else guidelineParcent)

                    // The raw reading goes in first. Metrics 0, 7 and 9 then overwrite it with a
                    // unit-formatted weight.
                    gdPercent.text = percentData
                    // Example: "1,234.5" becomes "1234.5" and an empty reading becomes "0", so the
                    // toFloat calls below always receive digits when the reading is numeric.
                    val readingValue = percentData.replace(",", "", true).ifEmpty { "0" }


                // Hidden on every emission and shown again only for metric 0, so moving away from
                // weight drops the ideal-weight line.
                tvIdealValue.visibility = View.GONE
                // Recorded for the graph link's click listener.
                this.index = s.toInt()
                // A value outside 0 to 9 never gets here, because getGuidelineValue throws on it
                // first.
                when (s.toInt()) {

                    // Weight: the marker label and ideal-weight line go through
                    // UnitWeight.getDisplayWeight, and the value line shows kilograms and pounds
                    // together.
                    0 -> {
                            gdPercent.text = UnitWeight.getDisplayWeight(activity,readingValue.toFloat())

                        layBar.visibility = View.VISIBLE
                        layIndication.visibility = View.VISIBLE
                        tvIdealValue.visibility = View.VISIBLE
                        tvIdealValue.text =
                            "Your Ideal Weight is " + UnitWeight.getDisplayWeight(activity,WeightUtils.getIdealWeight(activity).toFloat()) + "."
                        iconImg.setBackgroundResource(R.drawable.weight_scale)
                        // Both string arrays are indexed by metric number, so each needs at least
                        // ten entries for metric 9 to resolve.
                        infoTxt.text = this.resources.getStringArray(R.array.weight_scale_info)[0]
                        tvDescr.text = this.resources.getStringArray(R.array.weight_detail_info)[0]
                        if (!TextUtils.isEmpty(percentData)) {
                            // "##.##" prints at most two decimals and drops trailing zeros. For
                            // example, 154.3234 prints as "154.32" and 154.0 as "154".
                            val decimalFormat: Format = DecimalFormat("##.##")
                            val lbs = UnitWeight.getPoundsFromKG(readingValue.toFloat())

                            // The kilogram part is the raw reading with any comma kept, while
                            // pounds come from the comma-free value. A reading of "1,234.5" shows
                            // its comma here.
                            infoPerceTxt.text = "(" + percentData + "kg/" + decimalFormat.format(lbs) + "lbs)"
                        } else {
                            infoPerceTxt.text = ""
                        }
                    }
                    // Body fat: the value line shows the reading as a percentage.
                    1 -> {
                        layBar.visibility = View.VISIBLE
                        layIndication.visibility = View.VISIBLE
                        iconImg.setBackgroundResource(R.drawable.body_fat_percentage)
                        infoTxt.text = this.resources.getStringArray(R.array.weight_scale_info)[1]
                        tvDescr.text = this.resources.getStringArray(R.array.weight_detail_info)[1]
                        if (!TextUtils.isEmpty(percentData)) {
                            infoPerceTxt.text = "($percentData%)"
                        } else {
                            infoPerceTxt.text = ""
                        }
                    }
                    // BMI: the value line shows the reading without a unit.
                    2 -> {
                        layBar.visibility = View.VISIBLE
                        layIndication.visibility = View.VISIBLE
                        iconImg.setBackgroundResource(R.drawable.bmi_scale)
                        tvDescr.text = this.resources.getStringArray(R.array.weight_detail_info)[2]
                        infoTxt.text = this.resources.getStringArray(R.array.weight_scale_info)[2]
                        if (!TextUtils.isEmpty(percentData)) {
                            infoPerceTxt.text = "($percentData)"
                        } else {
                            infoPerceTxt.text = ""
                        }
                    }
                    // Visceral fat level: shown without a unit, like BMI.
                    3 -> {
                        layBar.visibility = View.VISIBLE
                        layIndication.visibility = View.VISIBLE
                        iconImg.setBackgroundResource(R.drawable.visceral_fat_level)
                        infoTxt.text = this.resources.getStringArray(R.array.weight_scale_info)[3]
                        tvDescr.text = this.resources.getStringArray(R.array.weight_detail_info)[3]
                        if (!TextUtils.isEmpty(percentData)) {
                            infoPerceTxt.text = "($percentData)"
                        } else infoPerceTxt.text = ""
                    }
                    // Protein: the value line shows a percentage.
                    4 -> {
                        layBar.visibility = View.VISIBLE
                        layIndication.visibility = View.VISIBLE
                        iconImg.setBackgroundResource(R.drawable.protein)
                        infoTxt.text = this.resources.getStringArray(R.array.weight_scale_info)[4]
                        tvDescr.text = this.resources.getStringArray(R.array.weight_detail_info)[4]
                        if (!TextUtils.isEmpty(percentData)) {
                            infoPerceTxt.text = "($percentData%)"
                        } else {
                            infoPerceTxt.text = ""
                        }
                    }
                    // Body water: the value line shows a percentage.
                    5 -> {
                        layBar.visibility = View.VISIBLE
                        layIndication.visibility = View.VISIBLE
                        iconImg.setBackgroundResource(R.drawable.body_water_percentage)
                        infoTxt.text = this.resources.getStringArray(R.array.weight_scale_info)[5]
                        tvDescr.text = this.resources.getStringArray(R.array.weight_detail_info)[5]
                        if (!TextUtils.isEmpty(percentData)) {
                            infoPerceTxt.text = "($percentData%)"
                        } else {
                            infoPerceTxt.text = ""
                        }
                    }
                    // Basal metabolic rate: the bar and legend are hidden, visibleViews has no
                    // branch for this metric, and the value line gets a kcal/d suffix.
                    6 -> {
                        layBar.visibility=View.GONE
                        layIndication.visibility=View.GONE
                        iconImg.setBackgroundResource(R.drawable.basal_metabolic_rate)
                        tvDescr.text = this.resources.getStringArray(R.array.weight_detail_info)[6]
                        infoTxt.text = this.resources.getStringArray(R.array.weight_scale_info)[6]
                        if (!TextUtils.isEmpty(percentData)) {
                            infoPerceTxt.text = "($percentData" + "kcal/d)"
                        } else {
                            infoPerceTxt.text = ""
                        }
                    }
                    // Muscle mass: the value is a weight, so both the marker label and the value
                    // line use getDisplayWeight, with no parentheses.
                    7 -> {
                        gdPercent.text = UnitWeight.getDisplayWeight(activity,readingValue.toFloat())

                        layBar.visibility = View.VISIBLE
                        layIndication.visibility = View.VISIBLE
                        iconImg.setBackgroundResource(R.drawable.muscle_mass)
                        infoTxt.text = this.resources.getStringArray(R.array.weight_scale_info)[7]
                        tvDescr.text = this.resources.getStringArray(R.array.weight_detail_info)[7]
                        if (!TextUtils.isEmpty(percentData)) {
                            infoPerceTxt.text = UnitWeight.getDisplayWeight(activity,readingValue.toFloat())
                        } else {
                            infoPerceTxt.text = ""
                        }
                    }
                    // Skeletal muscle: the bar and legend are hidden as for metric 6, and the
                    // value line is a formatted weight. Unlike metrics 7 and 9, the marker label
                    // keeps the raw reading.
                    8 -> {
                        layBar.visibility=View.GONE
                        layIndication.visibility=View.GONE
                        iconImg.setBackgroundResource(R.drawable.skeletal_muscle_detail)
                        infoTxt.text = this.resources.getStringArray(R.array.weight_scale_info)[8]
                        tvDescr.text = this.resources.getStringArray(R.array.weight_detail_info)[8]
                        if (!TextUtils.isEmpty(percentData)) {
                            infoPerceTxt.text = UnitWeight.getDisplayWeight(activity,readingValue.toFloat())
                        } else {
                            infoPerceTxt.text = ""
                        }                    }
                    // Bone mineral content: the text is handled the same way as for muscle mass.
                    9 -> {
                        gdPercent.text = UnitWeight.getDisplayWeight(activity,readingValue.toFloat())

                        layBar.visibility = View.VISIBLE
                        layIndication.visibility = View.VISIBLE
                        iconImg.setBackgroundResource(R.drawable.bone_mineral_content)
                        infoTxt.text = this.resources.getStringArray(R.array.weight_scale_info)[9]
                        tvDescr.text = this.resources.getStringArray(R.array.weight_detail_info)[9]
                        if (!TextUtils.isEmpty(percentData)) {
                            infoPerceTxt.text = UnitWeight.getDisplayWeight(activity,readingValue.toFloat())
                        } else {
                            infoPerceTxt.text = ""
                        }
                    }


                }
                // Reassigned on every emission. Whichever client is current hides the progress bar
                // once a page finishes loading in the WebView.
                logDetInfoWv.webViewClient = object : WebViewClient() {
                    override fun onPageFinished(view: WebView?, url: String?) {
                        super.onPageFinished(view, url)
                        progressBar.visibility = View.GONE
                    }
                }
            })
        return root
    }

    // Sets the range labels, legend entries and bar colours for the given metric
    fun visibleViews(index: Int, model : WeightRangeMaodel)
    {
        // Runs first on every call, so the marker label takes the model's colour for every metric.
        // Metrics 6 and 8 have no branch below, so their labels, segments and legend stay as the
        // previous metric left them.
        percent.setTextColor(model.color)
        // Each branch sets the visibility of all five labels, segments and legend entries and the
        // colour of all five segments, including hidden ones. Label text is not always cleared.
        when (index) {

            // Weight: three bands coloured blue, green and red. The third legend slot, tvYellow,
            // uses the red circle to match the red third segment.
            0 -> {
                tvView1.text="Underweight"
                tvView2.text="Ideal"
                tvView3.text="Overweight"

                tvView1.visibility=View.VISIBLE
                tvView2.visibility=View.VISIBLE
                tvView3.visibility=View.VISIBLE
                tvView4.visibility=View.GONE
                tvView5.visibility=View.GONE

                view1.visibility=View.VISIBLE
                view2.visibility=View.VISIBLE
                view3.visibility=View.VISIBLE
                view4.visibility=View.GONE
                view5.visibility=View.GONE

                tvBlue.visibility = View.VISIBLE
                tvGreen.visibility = View.VISIBLE
                tvYellow.visibility = View.VISIBLE
                tvOrange.visibility = View.GONE
                tvRed.visibility = View.GONE

                // The legend shows range1 to range3, and the two unused slots are blanked.
                tvBlue.setText(model.range1)
                tvGreen.setText(model.range2)
                tvYellow.setText(model.range3)
                tvOrange.setText("")
                tvRed.setText("")
                tvBlue.setCompoundDrawablesWithIntrinsicBounds(R.drawable.view_blue_circle_weight, 0, 0, 0)
                tvGreen.setCompoundDrawablesWithIntrinsicBounds(R.drawable.view_green_circle_weight, 0, 0, 0)
                tvYellow.setCompoundDrawablesWithIntrinsicBounds(R.drawable.view_red_circle_weight, 0, 0, 0)
                tvOrange.setCompoundDrawablesWithIntrinsicBounds(R.drawable.view_orange_circle_weight, 0, 0, 0)
                tvRed.setCompoundDrawablesWithIntrinsicBounds(R.drawable.view_red_circle_weight, 0, 0, 0)

                view1.setBackgroundColor(requireActivity().getColor(R.color.seekbar_blue))
                view2.setBackgroundColor(requireActivity().getColor(R.color.seekbar_green))
                view3.setBackgroundColor(requireActivity().getColor(R.color.seekbar_red))
                view4.setBackgroundColor(requireActivity().getColor(R.color.galridex_progress_orange))
                view5.setBackgroundColor(requireActivity().getColor(R.color.seekbar_red))
            }

            // Body fat: all five bands and legend entries, blue through red, showing range1 to
            // range5.
            1 -> {
                tvView1.text="Essential Fat"
                tvView2.text="Athletes"
                tvView3.text="Fitness"
                tvView4.text="Average"
                tvView5.text="Obese"
                tvBlue.setText(model.range1)
                tvGreen.setText(model.range2)
                tvYellow.setText(model.range3)
                tvOrange.setText(model.range4)
                tvRed.setText(model.range5)
                tvView1.visibility=View.VISIBLE
                tvView2.visibility=View.VISIBLE
                tvView3.visibility=View.VISIBLE
                tvView4.visibility=View.VISIBLE
                tvView5.visibility=View.VISIBLE

                view1.visibility=View.VISIBLE
                view2.visibility=View.VISIBLE
                view3.visibility=View.VISIBLE
                view4.visibility=View.VISIBLE
                view5.visibility=View.VISIBLE

                tvBlue.visibility = View.VISIBLE
                tvGreen.visibility = View.VISIBLE
                tvYellow.visibility = View.VISIBLE
                tvOrange.visibility = View.VISIBLE
                tvRed.visibility = View.VISIBLE
                tvBlue.setCompoundDrawablesWithIntrinsicBounds(R.drawable.view_blue_circle_weight, 0, 0, 0)
                tvGreen.setCompoundDrawablesWithIntrinsicBounds(R.drawable.view_green_circle_weight, 0, 0, 0)
                tvYellow.setCompoundDrawablesWithIntrinsicBounds(R.drawable.view_yellow_circle_weight, 0, 0, 0)
                tvOrange.setCompoundDrawablesWithIntrinsicBounds(R.drawable.view_orange_circle_weight, 0, 0, 0)
                tvRed.setCompoundDrawablesWithIntrinsicBounds(R.drawable.view_red_circle_weight, 0, 0, 0)

                view1.setBackgroundColor(requireActivity().getColor(R.color.seekbar_blue))
                view2.setBackgroundColor(requireActivity().getColor(R.color.seekbar_green))
                view3.setBackgroundColor(requireActivity().getColor(R.color.seekbar_yellow))
                view4.setBackgroundColor(requireActivity().getColor(R.color.galridex_progress_orange))
                view5.setBackgroundColor(requireActivity().getColor(R.color.seekbar_red))
            }
            // BMI: four bands are visible (labels and segments 1, 2, 3 and 5), with segment 4
            // hidden. The orange legend slot holds range4 with a red circle to match the red fifth
            // segment, and the red slot is hidden.
            2 -> {
                tvView1.text="Underweight"
                tvView2.text="Healthy weight"
                tvView3.text="Overweight"
                tvView4.text="Average"
                tvView5.text="Obese"
                tvBlue.setText(model.range1)
                tvGreen.setText(model.range2)
                tvYellow.setText(model.range3)
                tvOrange.setText(model.range4)
                tvRed.setText("")
                tvView1.visibility=View.VISIBLE
                tvView2.visibility=View.VISIBLE
                tvView3.visibility=View.VISIBLE
                tvView4.visibility=View.GONE
                tvView5.visibility=View.VISIBLE


                view1.visibility=View.VISIBLE
                view2.visibility=View.VISIBLE
                view3.visibility=View.VISIBLE
                view4.visibility=View.GONE
                view5.visibility=View.VISIBLE

                tvBlue.visibility = View.VISIBLE
                tvGreen.visibility = View.VISIBLE
                tvYellow.visibility = View.VISIBLE
                tvOrange.visibility = View.VISIBLE
                tvRed.visibility = View.GONE
                tvBlue.setCompoundDrawablesWithIntrinsicBounds(R.drawable.view_blue_circle_weight, 0, 0, 0)
                tvGreen.setCompoundDrawablesWithIntrinsicBounds(R.drawable.view_green_circle_weight, 0, 0, 0)
                tvYellow.setCompoundDrawablesWithIntrinsicBounds(R.drawable.view_yellow_circle_weight, 0, 0, 0)
                tvOrange.setCompoundDrawablesWithIntrinsicBounds(R.drawable.view_red_circle_weight, 0, 0, 0)

                view1.setBackgroundColor(requireActivity().getColor(R.color.seekbar_blue))
                view2.setBackgroundColor(requireActivity().getColor(R.color.seekbar_green))
                view3.setBackgroundColor(requireActivity().getColor(R.color.seekbar_yellow))
                view4.setBackgroundColor(requireActivity().getColor(R.color.galridex_progress_orange))
                view5.setBackgroundColor(requireActivity().getColor(R.color.seekbar_red))
            }
            // Visceral fat: the first band is hidden, leaving green, yellow and red segments. The
            // blue, green and yellow legend slots carry range1 to range3 with green, yellow and
            // red circles to match.
            3 -> {
                tvView1.text="Underweight"
                tvView2.text="Normal"
                tvView3.text="High"
                tvView4.text="Average"
                tvView5.text="Very High"
                tvBlue.setText(model.range1)
                tvGreen.setText(model.range2)
                tvYellow.setText(model.range3)
                tvOrange.setText("")
                tvRed.setText("")
                tvView1.visibility=View.GONE
                tvView2.visibility=View.VISIBLE
                tvView3.visibility=View.VISIBLE
                tvView4.visibility=View.GONE
                tvView5.visibility=View.VISIBLE


                view1.visibility=View.GONE
                view2.visibility=View.VISIBLE
                view3.visibility=View.VISIBLE
                view4.visibility=View.GONE
                view5.visibility=View.VISIBLE

                tvBlue.visibility = View.VISIBLE
                tvGreen.visibility = View.VISIBLE
                tvYellow.visibility = View.VISIBLE
                tvOrange.visibility = View.GONE
                tvRed.visibility = View.GONE
                tvBlue.setCompoundDrawablesWithIntrinsicBounds(R.drawable.view_green_circle_weight, 0, 0, 0)
                tvGreen.setCompoundDrawablesWithIntrinsicBounds(R.drawable.view_yellow_circle_weight, 0, 0, 0)
                tvYellow.setCompoundDrawablesWithIntrinsicBounds(R.drawable.view_red_circle_weight, 0, 0, 0)
                tvOrange.setCompoundDrawablesWithIntrinsicBounds(R.drawable.view_orange_circle_weight, 0, 0, 0)
                tvRed.setCompoundDrawablesWithIntrinsicBounds(R.drawable.view_red_circle_weight, 0, 0, 0)

                view1.setBackgroundColor(requireActivity().getColor(R.color.seekbar_blue))
                view2.setBackgroundColor(requireActivity().getColor(R.color.seekbar_green))
                view3.setBackgroundColor(requireActivity().getColor(R.color.seekbar_yellow))
                view4.setBackgroundColor(requireActivity().getColor(R.color.galridex_progress_orange))
                view5.setBackgroundColor(requireActivity().getColor(R.color.seekbar_red))
            }
            // Protein: three bands ordered red, yellow, green, so the lowest range sits at the red
            // end. The legend circles follow the same order.
            4 -> {
                tvView1.text="Insufficient"
                tvView2.text="Normal"
                tvView3.text="Good"
                tvBlue.setText(model.range1)
                tvGreen.setText(model.range2)
                tvYellow.setText(model.range3)
                tvOrange.setText("")
                tvRed.setText("")
                tvView1.visibility=View.VISIBLE
                tvView2.visibility=View.VISIBLE
                tvView3.visibility=View.VISIBLE
                tvView4.visibility=View.GONE
                tvView5.visibility=View.GONE


                view1.visibility=View.VISIBLE
                view2.visibility=View.VISIBLE
                view3.visibility=View.VISIBLE
                view4.visibility=View.GONE
                view5.visibility=View.GONE

                tvBlue.visibility = View.VISIBLE
                tvGreen.visibility = View.VISIBLE
                tvYellow.visibility = View.VISIBLE
                tvOrange.visibility = View.GONE
                tvRed.visibility = View.GONE
                tvBlue.setCompoundDrawablesWithIntrinsicBounds(R.drawable.view_red_circle_weight, 0, 0, 0)
                tvGreen.setCompoundDrawablesWithIntrinsicBounds(R.drawable.view_yellow_circle_weight, 0, 0, 0)
                tvYellow.setCompoundDrawablesWithIntrinsicBounds(R.drawable.view_green_circle_weight, 0, 0, 0)
                tvOrange.setCompoundDrawablesWithIntrinsicBounds(R.drawable.view_orange_circle_weight, 0, 0, 0)
                tvRed.setCompoundDrawablesWithIntrinsicBounds(R.drawable.view_red_circle_weight, 0, 0, 0)

                view1.setBackgroundColor(requireActivity().getColor(R.color.seekbar_red))
                view2.setBackgroundColor(requireActivity().getColor(R.color.seekbar_yellow))
                view3.setBackgroundColor(requireActivity().getColor(R.color.seekbar_green))
                view4.setBackgroundColor(requireActivity().getColor(R.color.galridex_progress_orange))
                view5.setBackgroundColor(requireActivity().getColor(R.color.seekbar_red))
            }
            // Body water: same labels, bands and colours as protein.
            5 -> {
                tvView1.text="Insufficient"
                tvView2.text="Normal"
                tvView3.text="Good"
                tvBlue.setText(model.range1)
                tvGreen.setText(model.range2)
                tvYellow.setText(model.range3)
                tvOrange.setText("")
                tvRed.setText("")
                tvView1.visibility=View.VISIBLE
                tvView2.visibility=View.VISIBLE
                tvView3.visibility=View.VISIBLE
                tvView4.visibility=View.GONE
                tvView5.visibility=View.GONE


                view1.visibility=View.VISIBLE
                view2.visibility=View.VISIBLE
                view3.visibility=View.VISIBLE
                view4.visibility=View.GONE
                view5.visibility=View.GONE

                tvBlue.visibility = View.VISIBLE
                tvGreen.visibility = View.VISIBLE
                tvYellow.visibility = View.VISIBLE
                tvOrange.visibility = View.GONE
                tvRed.visibility = View.GONE
                tvBlue.setCompoundDrawablesWithIntrinsicBounds(R.drawable.view_red_circle_weight, 0, 0, 0)
                tvGreen.setCompoundDrawablesWithIntrinsicBounds(R.drawable.view_yellow_circle_weight, 0, 0, 0)
                tvYellow.setCompoundDrawablesWithIntrinsicBounds(R.drawable.view_green_circle_weight, 0, 0, 0)
                tvOrange.setCompoundDrawablesWithIntrinsicBounds(R.drawable.view_orange_circle_weight, 0, 0, 0)
                tvRed.setCompoundDrawablesWithIntrinsicBounds(R.drawable.view_red_circle_weight, 0, 0, 0)


                view1.setBackgroundColor(requireActivity().getColor(R.color.seekbar_red))
                view2.setBackgroundColor(requireActivity().getColor(R.color.seekbar_yellow))
                view3.setBackgroundColor(requireActivity().getColor(R.color.seekbar_green))
                view4.setBackgroundColor(requireActivity().getColor(R.color.galridex_progress_orange))
                view5.setBackgroundColor(requireActivity().getColor(R.color.seekbar_red))
            }
            // Muscle mass: four bands coloured red, yellow, blue and green, with range1 to range4
            // in the legend. Both the fourth and fifth labels read "Very High", and the fifth is
            // hidden.
            7 -> {

                tvView1.text="Low"
                tvView2.text="Normal"
                tvView3.text="High"
                tvView4.text="Very High"
                tvView5.text="Very High"
                tvBlue.setText(model.range1)
                tvGreen.setText(model.range2)
                tvYellow.setText(model.range3)
                tvOrange.setText(model.range4)
                tvRed.setText("")
                tvView1.visibility=View.VISIBLE
                tvView2.visibility=View.VISIBLE
                tvView3.visibility=View.VISIBLE
                tvView4.visibility=View.VISIBLE
                tvView5.visibility=View.GONE


                view1.visibility=View.VISIBLE
                view2.visibility=View.VISIBLE
                view3.visibility=View.VISIBLE
                view4.visibility=View.VISIBLE
                view5.visibility=View.GONE

                tvBlue.visibility = View.VISIBLE
                tvGreen.visibility = View.VISIBLE
                tvYellow.visibility = View.VISIBLE
                tvOrange.visibility = View.VISIBLE
                tvRed.visibility = View.GONE

                tvBlue.setCompoundDrawablesWithIntrinsicBounds(R.drawable.view_red_circle_weight, 0, 0, 0)
                tvGreen.setCompoundDrawablesWithIntrinsicBounds(R.drawable.view_yellow_circle_weight, 0, 0, 0)
                tvYellow.setCompoundDrawablesWithIntrinsicBounds(R.drawable.view_blue_circle_weight, 0, 0, 0)
                tvOrange.setCompoundDrawablesWithIntrinsicBounds(R.drawable.view_green_circle_weight, 0, 0, 0)
                tvRed.setCompoundDrawablesWithIntrinsicBounds(R.drawable.view_red_circle_weight, 0, 0, 0)


                view1.setBackgroundColor(requireActivity().getResources().getColor(R.color.seekbar_red))
                view2.setBackgroundColor(requireActivity().getResources().getColor(R.color.seekbar_yellow))
                view3.setBackgroundColor(requireActivity().getResources().getColor(R.color.seekbar_blue))
                view4.setBackgroundColor(requireActivity().getResources().getColor(R.color.seekbar_green))
                view5.setBackgroundColor(requireActivity().getResources().getColor(R.color.seekbar_red))

            }
            // Bone mineral content: same three-band red, yellow, green layout as protein and body
            // water.
            9 -> {
                tvView1.text="Insufficient"
                tvView2.text="Normal"
                tvView3.text="Good"
                tvBlue.setText(model.range1)
                tvGreen.setText(model.range2)
                tvYellow.setText(model.range3)
                tvOrange.setText("")
                tvRed.setText("")
                tvView1.visibility=View.VISIBLE
                tvView2.visibility=View.VISIBLE
                tvView3.visibility=View.VISIBLE
                tvView4.visibility=View.GONE
                tvView5.visibility=View.GONE


                view1.visibility=View.VISIBLE
                view2.visibility=View.VISIBLE
                view3.visibility=View.VISIBLE
                view4.visibility=View.GONE
                view5.visibility=View.GONE

                tvBlue.visibility = View.VISIBLE
                tvGreen.visibility = View.VISIBLE
                tvYellow.visibility = View.VISIBLE
                tvOrange.visibility = View.GONE
                tvRed.visibility = View.GONE
                tvBlue.setCompoundDrawablesWithIntrinsicBounds(R.drawable.view_red_circle_weight, 0, 0, 0)
                tvGreen.setCompoundDrawablesWithIntrinsicBounds(R.drawable.view_yellow_circle_weight, 0, 0, 0)
                tvYellow.setCompoundDrawablesWithIntrinsicBounds(R.drawable.view_green_circle_weight, 0, 0, 0)
                tvOrange.setCompoundDrawablesWithIntrinsicBounds(R.drawable.view_orange_circle_weight, 0, 0, 0)
                tvRed.setCompoundDrawablesWithIntrinsicBounds(R.drawable.view_red_circle_weight, 0, 0, 0)

                view1.setBackgroundColor(requireActivity().getResources().getColor(R.color.seekbar_red))
                view2.setBackgroundColor(requireActivity().getResources().getColor(R.color.seekbar_yellow))
                view3.setBackgroundColor(requireActivity().getResources().getColor(R.color.seekbar_green))
                view4.setBackgroundColor(requireActivity().getResources().getColor(R.color.galridex_progress_orange))
                view5.setBackgroundColor(requireActivity().getResources().getColor(R.color.seekbar_red))
            }
        }



    }

    /**
     * Looks up the WeightRangeMaodel for this reading and metric, applies it to the bar through
     * visibleViews and returns its percent. The observer uses that percent as the marker's
     * Guideline fraction.
     */
    fun getGuidelineValue(strWeight: String?,type:Int): Float {
        // Commas are removed before parsing, so "1,234.5" is read as 1234.5. An empty reading (a
        // weighing without this value) is read as 0, as the weight screen's tile shows it.
        val weight = strWeight?.replace(",", "", true)?.ifEmpty { "0" }
// Assigned in every branch. It is null only for a type outside 0 to 9, which makes the !! below
// throw NullPointerException, so callers must stay in that range.
val model : WeightRangeMaodel?
        val rangePercent: Float
        when (type) {

            0 -> {
                // weight is null only when strWeight is null. toFloat throws NumberFormatException
                // on non-numeric text such as "12a".
                model = WeightUtils.getWeightRange(activity, weight?.toFloat())
                rangePercent = model.percent
            }

            1-> {
                // Body fat, body water, muscle mass and types 6, 8 and 9 also use the gender read
                // in onCreateView.
                model = WeightUtils.getBodyFatRange(activity, weight?.toFloat(), mGender);
                rangePercent = model.percent
            }

            2 -> {
                model = WeightUtils.getBMIRange(activity, weight?.toFloat())
                rangePercent = model.percent
            }
            3 -> {
                model = WeightUtils.getVisceralFatRange(activity, weight?.toFloat())
                rangePercent = model.percent
            }
            4 -> {
                model = WeightUtils.getProtienRange(activity, weight?.toFloat())
                rangePercent = model.percent
            }
            5 -> {
                // Body water and muscle mass also take the profile age from ProfileData.
                model = WeightUtils.getWaterRange(activity, weight?.toFloat(), mGender, ProfileData.getUserAge(activity))
                rangePercent = model.percent
            }
            6 -> {
                // Types 6, 8 and 9 all go through getBMCRange with gender, so they share one range
                // set.
                model = WeightUtils.getBMCRange(activity, weight?.toFloat(), mGender);
                rangePercent = model.percent
            }
            7 -> {
                model = WeightUtils.getMuscleMassRange(activity,weight?.toFloat(), mGender, ProfileData.getUserAge(activity))
                rangePercent = model.percent
            }
            8 -> {
                model = WeightUtils.getBMCRange(activity, weight?.toFloat(), mGender);
                rangePercent = model.percent
            }
            9 -> {
                model = WeightUtils.getBMCRange(activity, weight?.toFloat(), mGender);
                rangePercent = model.percent
            }
            else -> {
                model = null
                rangePercent = 0.0f
            }

        }

        // Redraws the bar before returning, so every call changes views as well as computing a
        // value.
        visibleViews(type,model!!)
        return rangePercent;
    }

    companion object {

        /**
         * Argument keys written by newInstance and read back in onCreate.
         */
        private const val ARG_SECTION_NUMBER = "section_number"
        private const val ARG_PERCENT_DATA = "percent_data"

        /**
         * Builds the fragment with the two arguments onCreate needs. sectionNumber picks the
         * metric, from 0 to 9, and parcentageData must be non-null because onCreate asserts it.
         */
        fun newInstance(sectionNumber: Int, parcentageData: String?): PlaceholderFragment {
            return PlaceholderFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_SECTION_NUMBER, sectionNumber)
                    putString(ARG_PERCENT_DATA, parcentageData)
                }
            }
        }
    }
}
