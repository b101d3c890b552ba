/*
 * Edits one image in a square editor view and shares a JPEG screenshot of the result, with an
 * optional overlay of workout stats (activity type, distance, duration, pace). newInstance packs
 * the image path, list position and the four stats into arguments. onCreate reads them back, and
 * onCreateView builds the views, the bottom sheets and the GPSPhotoEditor. Tool taps from
 * EditingToolsAdapter arrive in onToolSelected, which either calls the editor directly or opens a
 * sheet whose callback later reaches the editor. A crop comes back through onActivityResult and
 * reloads the image, and sharing writes a temporary file that onResume deletes on the next resume.
 */
package com.ralrenor.view.fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnticipateOvershootInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.ChangeBounds
import androidx.transition.TransitionManager

import com.branoza.GalriDex.R
import com.galridex.challenges.model.InsightData
import com.galridex.constants.CommonMethods
import com.galridex.cropping.CropActivity
import com.galridex.goqiiplay.models.VideoDataModel
import com.galridex.imageedit.GPSPhotoEditor
import com.galridex.imageedit.GPSPhotoEditorView
import com.galridex.imageedit.OnPhotoEditorListener
import com.galridex.imageedit.PhotoFilter
import com.galridex.imageedit.TextStyleBuilder
import com.galridex.imageedit.ViewType
import com.galridex.stories.EmojiBSFragment
import com.galridex.stories.FilterListener
import com.galridex.stories.PropertiesBSFragment
import com.galridex.stories.StickerBSFragment
import com.galridex.stories.TextEditorDialogFragment
import com.galridex.stories.ToolType
import com.galridex.stories.adapter.EditingToolsAdapter
import com.galridex.stories.adapter.FilterViewAdapter
import com.ralrenor.view.GPSPhotoEditActivity

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream

class GPSEditImageFragmemt : Fragment(), OnPhotoEditorListener, View.OnClickListener,
    PropertiesBSFragment.Properties, EmojiBSFragment.EmojiListener,
    StickerBSFragment.StickerListener, EditingToolsAdapter.OnItemSelected,
    WatermarkFormatFragment.WatermarkListener, FilterListener {
    /**
     * Holds the scheme-less path of the temporary share file; assigned in shareCard before
     * gotoShare is set, so onResume only reads it once it is initialized.
     */
    lateinit var bitmapUri: Uri
    var mContext: Activity? = null
    private var mRvTools: RecyclerView? = null
    private var mRvFilters: RecyclerView? = null
    /**
     * The adapter reports tool taps back to this fragment through onToolSelected.
     */
    private val mEditingToolsAdapter = EditingToolsAdapter(this, true)
    /**
     * Reused for every filter-strip toggle; showFilter re-clones it from the root layout each
     * time, so earlier edits do not carry over.
     */
    private val mConstraintSet = ConstraintSet()
    private var mRootView: ConstraintLayout? = null
    private var mTxtCurrentTool: TextView? = null
    private var mPhotoEditor: GPSPhotoEditor? = null
    private var mPhotoEditorView: GPSPhotoEditorView? = null
    private var mPropertiesBSFragment: PropertiesBSFragment? = null
    private var mEmojiBSFragment: EmojiBSFragment? = null
    private var mStickerBSFragment: StickerBSFragment? = null
    private var mwatermarkFormatFragment: WatermarkFormatFragment? = null
    /**
     * Path of the image currently shown; replaced by the cropped file's path when a crop succeeds.
     */
    private var imageUrl: String? = null
    var mSource: String? = null
    /**
     * Index of this image in the host activity's list, passed back to updateListCrop after a crop.
     */
    var currentPosition = 0
    /**
     * True while the filter strip is slid into view; onClick uses it to decide whether a tap on
     * the tool label should hide the strip.
     */
    private var mIsFilterVisible = false
    private val TAG = "GPSEditImageFragmemt"
    /**
     * Set once a share intent has been started, so the following onResume knows a temp file needs
     * removing.
     */
    private var gotoShare = false

    /**
     * Four alternative watermark overlays; onWatermarkClick keeps exactly one of them visible.
     */
    private lateinit var format1_lay: View
    private lateinit var format2_lay: View
    private lateinit var format3_lay: View
    private lateinit var format4_lay: View
    private lateinit var format1_act: TextView
    private lateinit var format1_km: TextView
    private lateinit var format1_duration: TextView
    private lateinit var format1_pace: TextView
    private lateinit var format2_act: TextView
    private lateinit var format2_km: TextView
    private lateinit var format2_duration: TextView
    private lateinit var format2_pace: TextView
    private lateinit var format3_act: TextView
    private lateinit var format3_km: TextView
    private lateinit var format3_duration: TextView
    private lateinit var format3_pace: TextView
    private lateinit var format4_km: TextView
    private lateinit var format4_duration: TextView
    private lateinit var format4_pace: TextView
    /**
     * The stats strings are set only in onCreate when arguments exist, and initViews reads them,
     * so the fragment must be created with arguments, as newInstance does.
     */
    lateinit var activityType: String
    lateinit var totalDistance: String
    lateinit var totalDuration: String
    lateinit var avgPace: String




    // After returning from the share screen, remove the temporary share file.
    override fun onResume() {
        super.onResume()
        try {
            // bitmapUri is safe to read here because shareCard assigns it before it sets
            // gotoShare. If the path lookup or the delete throws, the catch below skips the reset,
            // and the cleanup is tried again on the next resume.
            if (gotoShare) {
                if (requireActivity() != null && bitmapUri != null) {
                    var realPath: String? = null
                    realPath = getPath(bitmapUri, requireActivity())
                    val fdelete = File(realPath)
                    if (fdelete.exists()) {
                        fdelete.delete()
                    }
                }
                gotoShare = false
            }
        } catch (e: Exception) {
            CommonMethods.printStackTrace(e)
        }
    }

    // Shares the edited image.
    fun shareCard() {
        mPhotoEditor?.clearHelperBox()
        val insightData: InsightData = InsightData()
        insightData.shareText ="Share GalriDex "
        shareCard(insightData, mPhotoEditorView)
    }


    fun shareCard(pData: InsightData, shareView: View?) {
        try {
            val mInsightData = VideoDataModel()
            // The share view must be a RelativeLayout or null; any other type throws here, and the
            // outer catch logs the exception.
            val mView = shareView as RelativeLayout?
            val shareFilePath =
                CommonMethods.getCacheDir(mContext) + File.separator + "temp" + File.separator
            val fileDir = File(shareFilePath)
            if (!fileDir.exists()) fileDir.mkdirs()
            val mTempShareFile = File(shareFilePath, "tmpShareFile.jpg")
            var destination: OutputStream? = null
            // An earlier share file is removed first, so a failed screenshot cannot leave a stale
            // image that gets shared instead.
            if (mTempShareFile.exists()) mTempShareFile.delete()
            val screenshot: Bitmap? = CommonMethods.screenshot(mView)

            if (screenshot != null) {
                try {
                    destination =
                        FileOutputStream(File(shareFilePath, "tmpShareFile.jpg"))
                    // JPEG at quality 100, written straight from the rendered view so that all
                    // overlays and edits are included.
                    screenshot.compress(Bitmap.CompressFormat.JPEG, 100, destination)
                } catch (ex: IOException) {
                    CommonMethods.printStackTrace(ex)
                } finally {
                    try {
                        destination?.flush()
                    } catch (ex: IOException) {
                        CommonMethods.printStackTrace(ex)
                    }
                }
            }
            // A scheme-less path such as "/data/.../cache/temp/tmpShareFile.jpg", kept for the
            // cleanup in onResume.
            bitmapUri = Uri.parse(mTempShareFile.getPath())
            shareImageUriNew(mTempShareFile.getPath())
            // If the screenshot was null, the share has already been launched, then this
            // dereference throws; the catch logs it and gotoShare stays false.
            mInsightData.imageWidth = screenshot!!.width
            mInsightData.heightAspectRatio = screenshot.height.toFloat() / screenshot.width.toFloat()
            mInsightData.thumbnail = bitmapUri.toString()
            mInsightData.setShareText(pData.shareText)
            mInsightData.shareOutside = pData.shareText
            // Set last, so the cleanup in onResume runs only when every step above succeeded.
            gotoShare = true
        } catch (e: Exception) {
            CommonMethods.printStackTrace(e)
        }

    }

    /**
     * Resolves a Uri to a file path by reading the MediaStore DATA column of the first row. It
     * returns "" when the resolver gives no cursor; an empty cursor makes getString throw.
     */
    fun getPath(uri: Uri, context: Context): String {
        val projection =
            arrayOf(MediaStore.Images.Media.DATA)
        val cursor: Cursor = context.contentResolver.query(uri, projection, null, null, null)
            ?: return ""
        val column_index: Int = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
        cursor.moveToFirst()
        val s: String = cursor.getString(column_index)
        cursor.close()
        return s
    }


    fun shareImageUriNew(imagePath: String?) {
        val shareFile = File(imagePath)
        val uri = Uri.fromFile(shareFile)
        // The authority string must match the FileProvider declared for the app. Otherwise
        // getUriForFile throws and no share sheet opens.
        val contentUri = FileProvider.getUriForFile(
            requireActivity(),
            "com.branoza.GalriDex.fileprovider",
            shareFile
        )
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri)
        // The read grant lets the receiving app open the content Uri; the CommonMethods call then
        // grants it further.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        CommonMethods.grantUriReadWrirePermission(activity, shareIntent, contentUri)
        shareIntent.setType("image/*")
        startActivity(shareIntent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // mCropImage is assigned only here, so the crop tool always starts from the image
            // passed in the arguments, even after an earlier crop.
            imageUrl = requireArguments().getString("imageUrl")
            mCropImage = imageUrl
            currentPosition = requireArguments().getInt("position")
            mSource = requireArguments().getString("mSource")
            // A missing or null value falls back to "", and getDuration turns "" into "".
            totalDuration= requireArguments().getString("TotalDuration", "")
            totalDuration= getDuration(totalDuration)
            totalDistance= requireArguments().getString("TotalDistance", "")
            avgPace= requireArguments().getString("AvgPace", "")
            activityType= requireArguments().getString("Activity_type", "")
        }
        gotoShare = false
    }

    // Formats "h:m:s" as "Xh Ym" and "m:s" as "Xm Ys".
    fun getDuration(dur: String):String{

        // Needs at least two colon-separated parts with a numeric first part; otherwise toInt or
        // index 1 throws, and nothing in this method catches it.
        val durlist: List<String> = dur.split(":")
        val durMutable: MutableList<String> = durlist.toMutableList()
        var finalDur = ""

        if (dur.isNotEmpty() && durMutable.size >0) {

            // Only leading zeros of the first part are stripped: "01:25:30" becomes "1h 25m",
            // "07:05" becomes "7m 05s", and "12:03:00" stays "12h 03m". The seconds of an h:m:s
            // value are dropped.
            if(durMutable[0].toInt() < 10) {
                durMutable[0] = durMutable[0].toInt().toString()
            }

            if(durMutable.size == 3)
                finalDur = durMutable[0]+ "h " + durMutable[1]+"m"

            else
                finalDur = durMutable[0] + "m " + durMutable[1] + "s"
        }

        return finalDur
    }


    private var mCropImage: String? = null
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // Request code 1 is the one the CROP tool uses when it starts CropActivity.
            if (requestCode == 1) {
                if (data != null && data.extras != null) {
                    // The crop screen returns its result as a Uri string under "URI", and only its
                    // path part is kept.
                    imageUrl = Uri.parse(data.getExtras()!!.getString("URI")).path
                    val mPhotoImage = mPhotoEditorView!!.source
                    // Reloads the editor source and rebuilds the filter previews from the new
                    // image path.
                    handleIntentImage(mPhotoImage)
                    if (activity is GPSPhotoEditActivity) {
                        val mEditImageActivity: GPSPhotoEditActivity =
                            activity as GPSPhotoEditActivity
                        // Tells the host list that the image at this position now points to the
                        // cropped file.
                        mEditImageActivity.updateListCrop(currentPosition, imageUrl)
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.gps_edit_activity_layout, container, false) as ViewGroup
        mContext = activity
        // Must run before the lines below, which dereference the views it finds with !!.
        initViews(rootView)
        // The bottom sheets are created once per view and reused; each one reports back to this
        // fragment through the listener set on it.
        mPropertiesBSFragment = PropertiesBSFragment()
        mEmojiBSFragment = EmojiBSFragment()
        mStickerBSFragment = StickerBSFragment()
        mwatermarkFormatFragment = WatermarkFormatFragment()
        mStickerBSFragment!!.setStickerListener(this)
        mEmojiBSFragment!!.setEmojiListener(this)
            mwatermarkFormatFragment!!.setWatermarkListener(this)
            // The watermark sheet gets the image path as it is at view creation; a later crop does
            // not update it.
            mwatermarkFormatFragment!!.setImageUrl(imageUrl)
        mPropertiesBSFragment!!.setPropertiesChangeListener(this)
        val llmTools = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        mRvTools!!.setLayoutManager(llmTools)
        mRvTools!!.setAdapter(mEditingToolsAdapter)
        val mPhotoImage = mPhotoEditorView!!.source
        // The image is loaded into the source view before the editor is built on that view.
        handleIntentImage(mPhotoImage)
        // Pinch-to-scale is turned on for added text.
        mPhotoEditor = GPSPhotoEditor.Builder(mContext, mPhotoEditorView)
            .setPinchTextScalable(true)
            .build()
        if (mPhotoEditor != null) {
            mPhotoEditor!!.setOnPhotoEditorListener(this)
        }
        return rootView
    }

    /**
     * Loads the image from imageUrl and builds a new FilterViewAdapter on each call, so the filter
     * previews always follow the current image.
     */
    private fun handleIntentImage(source: ImageView) {
        source.setImageURI(Uri.parse(imageUrl))
        val mFilterViewAdapter = FilterViewAdapter(this, imageUrl)
        val llmFilters =
            LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        mRvFilters!!.setLayoutManager(llmFilters)
        mRvFilters!!.setAdapter(mFilterViewAdapter)
    }

    private fun initViews(rootView: ViewGroup) {
        mPhotoEditorView = rootView.findViewById(R.id.photoEditorView)
        val dm: DisplayMetrics?
        val width: Int
        dm = DisplayMetrics()
        // If the activity or display is not available, dm keeps its default fields and width
        // becomes 0.
        if (getActivity() != null && getActivity()!!.getWindowManager() != null && getActivity()!!.getWindowManager().getDefaultDisplay() != null) getActivity()!!.getWindowManager()
            .getDefaultDisplay().getMetrics(dm)

        // Make the editor square, as wide as the screen.
        width = dm.widthPixels
        // Height and width are both set to the screen width, so the editor is square.
        if (mPhotoEditorView != null && mPhotoEditorView!!.getLayoutParams() != null) {
            mPhotoEditorView!!.getLayoutParams().height = width
        }
        if (mPhotoEditorView != null && mPhotoEditorView!!.getLayoutParams() != null) {
            mPhotoEditorView!!.getLayoutParams().width = width
        }

        mTxtCurrentTool = rootView.findViewById(R.id.txtCurrentTool)
        mRvTools = rootView.findViewById(R.id.rvConstraintTools)
        mRvFilters = rootView.findViewById(R.id.rvFilterView)
        mRootView = rootView.findViewById(R.id.rootView)
        // The tool label starts hidden; tool callbacks still update its text.
        mTxtCurrentTool?.setVisibility(View.GONE)

        format1_act = rootView.findViewById(R.id.act1)
        format1_km = rootView.findViewById(R.id.format1_km)
        format1_duration = rootView.findViewById(R.id.format1_duration)
        format1_pace = rootView.findViewById(R.id.format1_pace)
        format1_lay = rootView.findViewById(R.id.format1_lay)
        format2_lay = rootView.findViewById(R.id.format2_lay)
        format3_lay = rootView.findViewById(R.id.format3_lay)
        format4_lay = rootView.findViewById(R.id.format4_lay)
        format2_act = rootView.findViewById(R.id.act2)
        format2_km = rootView.findViewById(R.id.format2_km)
        format2_duration = rootView.findViewById(R.id.format2_duration)
        format2_pace = rootView.findViewById(R.id.format2_pace)
        format3_act = rootView.findViewById(R.id.act3)
        format3_km = rootView.findViewById(R.id.format3_km)
        format3_duration = rootView.findViewById(R.id.format3_duration)
        format3_pace = rootView.findViewById(R.id.format3_pace)
        format4_km = rootView.findViewById(R.id.format4_km)
        format4_duration = rootView.findViewById(R.id.format4_duration)
        format4_pace = rootView.findViewById(R.id.format4_pace)

        // Format 1 is filled here, so it holds the stats before any watermark format is picked.
        format1_act.setText(activityType)
        format1_km.setText(totalDistance)
        format1_duration.setText(totalDuration)
        format1_pace.setText(avgPace)
    }

    override fun onClick(view: View) {
        when (view.getId()) {
            // The label acts as a close button only while the filter strip is shown, because
            // showFilter attaches this listener only in that state.
            R.id.txtCurrentTool -> if (mIsFilterVisible) {
                showFilter(false)
                mTxtCurrentTool!!.setText("")
            }
        }
    }

    private fun showFilter(isVisible: Boolean) {
        mIsFilterVisible = isVisible
        // Cloning keeps every other constraint in the root layout; only the filter strip's START
        // and END are changed below.
        mConstraintSet.clone(mRootView)
        if (isVisible) {
            mTxtCurrentTool!!.setOnClickListener(this)
            val cancelDrawable = mContext!!.getResources().getDrawable(R.drawable.close_google_fit)
            mTxtCurrentTool!!.setCompoundDrawablesWithIntrinsicBounds(null, null, null, cancelDrawable)
            // When visible, the strip is pinned from parent start to parent end, so it spans the
            // full width.
            mConstraintSet.clear(mRvFilters!!.getId(), ConstraintSet.START)
            mConstraintSet.connect(
                mRvFilters!!.getId(),
                ConstraintSet.START,
                ConstraintSet.PARENT_ID,
                ConstraintSet.START
            )
            mConstraintSet.connect(
                mRvFilters!!.getId(),
                ConstraintSet.END,
                ConstraintSet.PARENT_ID,
                ConstraintSet.END
            )
        } else {
            mTxtCurrentTool!!.setOnClickListener(null)
            mTxtCurrentTool!!.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            // When hidden, the strip's start is tied to the parent's end and its end is cleared,
            // which places it just past the right edge.
            mConstraintSet.connect(
                mRvFilters!!.getId(), ConstraintSet.START,
                ConstraintSet.PARENT_ID, ConstraintSet.END
            )
            mConstraintSet.clear(mRvFilters!!.getId(), ConstraintSet.END)
        }
        val changeBounds = ChangeBounds()
        changeBounds.setDuration(350)
        changeBounds.interpolator = AnticipateOvershootInterpolator(1.0f)
        // Must be called before applyTo, so that the constraint change animates over 350 ms
        // instead of jumping.
        TransitionManager.beginDelayedTransition(mRootView!!, changeBounds)
        mConstraintSet.applyTo(mRootView)
    }

    override fun onEditTextChangeListener(rootView: View, text: String, colorCode: Int) {
        // Reopens the text dialog with the text and color the view already has; the result
        // replaces that same view's text instead of adding a new one.
        TextEditorDialogFragment.show(childFragmentManager, text, colorCode)
            .setOnTextEditorListener { inputText, newColorCode ->
                val styleBuilder = TextStyleBuilder()
                styleBuilder.withTextColor(newColorCode)
                mPhotoEditor!!.editText(rootView, inputText, styleBuilder)
                mTxtCurrentTool!!.setText(R.string.label_text)
            }
    }

    override fun onEmojiClick(emojiUnicode: String) {
        mPhotoEditor!!.addEmoji(emojiUnicode)
        mTxtCurrentTool!!.setText(R.string.label_emoji)
    }

    override fun onFilterSelected(photoFilter: PhotoFilter) {
        mPhotoEditor!!.setFilterEffect(photoFilter)
    }

    /**
     * The brush property callbacks each change one brush setting and keep the tool label on
     * "brush".
     */
    override fun onColorChanged(colorCode: Int) {
        mPhotoEditor!!.setBrushColor(colorCode)
        mTxtCurrentTool!!.setText(R.string.label_brush)
    }

    override fun onOpacityChanged(opacity: Int) {
        mPhotoEditor!!.setOpacity(opacity)
        mTxtCurrentTool!!.setText(R.string.label_brush)
    }

    override fun onBrushSizeChanged(brushSize: Int) {
        mPhotoEditor!!.setBrushSize(brushSize.toFloat())
        mTxtCurrentTool!!.setText(R.string.label_brush)
    }

    override fun onStickerClick(bitmap: Bitmap) {
        mPhotoEditor!!.addImage(bitmap)
        mTxtCurrentTool!!.setText(R.string.label_sticker)
    }

    override fun onToolSelected(toolType: ToolType) {
        when (toolType) {
            ToolType.BRUSH -> {
                // Drawing mode is turned on first, and the properties sheet then lets the user
                // adjust color, opacity and size.
                mPhotoEditor!!.setBrushDrawingMode(true)
                mTxtCurrentTool!!.setText(R.string.label_brush)
                mPropertiesBSFragment!!.show(
                    childFragmentManager,
                    mPropertiesBSFragment!!.getTag()
                )
            }
            ToolType.UNDO -> mPhotoEditor!!.undo()
            ToolType.REDO -> mPhotoEditor!!.redo()
            ToolType.TEXT -> TextEditorDialogFragment.show(childFragmentManager, mContext)
                .setOnTextEditorListener { inputText, colorCode ->
                    val styleBuilder = TextStyleBuilder()
                    styleBuilder.withTextColor(colorCode)
                    mPhotoEditor!!.addText(inputText, styleBuilder)
                    mTxtCurrentTool!!.setText(R.string.label_text)
                }
            ToolType.ERASER -> {
                mPhotoEditor!!.brushEraser()
                mTxtCurrentTool!!.setText(R.string.label_eraser_mode)
            }
            ToolType.FILTER -> {
                mTxtCurrentTool!!.setText(R.string.label_filter)
                // The filter strip slides in; onFilterSelected applies the chosen filter, and a
                // tap on the tool label hides the strip again.
                showFilter(true)
            }
            ToolType.EMOJI -> mEmojiBSFragment!!.show(
                childFragmentManager,
                mEmojiBSFragment!!.getTag()
            )
            ToolType.STICKER -> mStickerBSFragment!!.show(
                childFragmentManager,
                mStickerBSFragment!!.getTag()
            )
            ToolType.CROP -> {
                // Starts cropping only when an image path was supplied. The crop screen receives a
                // file Uri string under "imageUri", and its result returns to onActivityResult
                // with request code 1.
                if (!TextUtils.isEmpty(mCropImage)) {
                    val uri = Uri.fromFile(File(mCropImage))
                    val cropImageIntent = Intent(mContext, CropActivity::class.java)
                    cropImageIntent.putExtra("imageUri", uri.toString())
                    startActivityForResult(cropImageIntent, 1)
                }
            }
            ToolType.WATERMARK -> mwatermarkFormatFragment!!.show(
                childFragmentManager,
                mwatermarkFormatFragment!!.getTag()
            )
        }
    }

    /**
     * Format index 0 to 3 shows one overlay, hides the other three and refills the shown overlay's
     * texts from the stored stats; format 3 has no activity-type field. Any other index leaves
     * every overlay unchanged.
     */
    override fun onWatermarkClick(watermarkFormat: Int) {
        when(watermarkFormat) {
            0 -> {
                format1_lay.visibility=View.VISIBLE
                format2_lay.visibility=View.GONE
                format3_lay.visibility=View.GONE
                format4_lay.visibility=View.GONE

                format1_act.text = activityType
                format1_km.text = totalDistance
                format1_duration.text = totalDuration
                format1_pace.text = avgPace
            }
            1 -> {
                format1_lay.visibility=View.GONE
                format2_lay.visibility=View.VISIBLE
                format3_lay.visibility=View.GONE
                format4_lay.visibility=View.GONE

                format2_act.text =activityType
                format2_km.text =totalDistance
                format2_duration.text =totalDuration
                format2_pace.text =avgPace
            }
            2 -> {
                format1_lay.visibility=View.GONE
                format2_lay.visibility=View.GONE
                format3_lay.visibility=View.VISIBLE
                format4_lay.visibility=View.GONE

                format3_act.text =activityType
                format3_km.text =totalDistance
                format3_duration.text =totalDuration
                format3_pace.text =avgPace
            }
            3 -> {
                format1_lay.visibility=View.GONE
                format2_lay.visibility=View.GONE
                format3_lay.visibility=View.GONE
                format4_lay.visibility=View.VISIBLE

                format4_km.text =totalDistance
                format4_duration.text =totalDuration
                format4_pace.text =avgPace
            }
            else -> {
            }
        }
    }

    /**
     * Required by OnPhotoEditorListener; added, removed and moved views need no extra handling
     * here.
     */
    override fun onAddViewListener(viewType: ViewType, numberOfAddedViews: Int) {}
    override fun onRemoveViewListener(viewType: ViewType, numberOfAddedViews: Int) {}
    override fun onStartViewChangeListener(viewType: ViewType) {}
    override fun onStopViewChangeListener(viewType: ViewType) {}

    companion object {
        @JvmStatic
        fun newInstance(imageUrl: String?, position: Int, mSource: String?, bun: Bundle): Fragment {
            val fragment: Fragment = GPSEditImageFragmemt()
            val bundle = Bundle()
            bundle.putString("imageUrl", imageUrl)
            bundle.putInt("position", position)
            bundle.putString("mSource", mSource)

            bundle.putString("Activity_type", bun.getString("Activity_type"))
            bundle.putString("AvgPace", bun.getString("AvgPace"))
            bundle.putString("TotalDistance", bun.getString("TotalDistance"))
            bundle.putString("TotalDuration", bun.getString("TotalDuration"))
            fragment.setArguments(bundle)
            return fragment
        }
    }
}
