/*
 * Wraps a two-button radio layout in a LinearLayout and reports which button is checked. Each
 * constructor inflates the layout and calls init, which ties both buttons to this view's
 * onCheckedChanged. When XML attributes are given, init also applies their texts and initial
 * choice. onCheckedChanged keeps selectedText as the text of the last button to become checked and
 * forwards each change to whichever listeners are set. getSelectedButtonText only reads that
 * cached text.
 */
package com.galridex.widgets

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import com.branoza.GalriDex.R
import com.galridex.interfaces.GalriDexCheckChangeListener
import com.galridex.interfaces.GalriDexSelectionListener

/**
 * Radio Group view with 2 radio buttons
 */
class GalriDexRadioGroup : LinearLayout, CompoundButton.OnCheckedChangeListener {

    lateinit var radioButtonLeft: RadioButton
    lateinit var radioButtonRight: RadioButton
    lateinit var radioGroup: RadioGroup

    /**
     * Assigned only when attributes are present, so it stays uninitialised for views built in
     * code.
     */
    private lateinit var typedArray: TypedArray
    private var selectionListener: GalriDexSelectionListener? = null
    private var checkChangeListener: GalriDexCheckChangeListener? = null
    /**
     * Empty until some button becomes checked. It is not refreshed when a checked button is
     * renamed through setLeftRadioText or setRightRadioText.
     */
    private var selectedText: String = ""

    constructor(context: Context) : super(context) {
        // With no attributes, no texts or initial choice are applied, and neither button starts
        // checked.
        init(null)
    }

    constructor(context: Context, attrs: AttributeSet)
            : super(context, attrs) {
        init(attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int)
            : super(context, attrs, defStyle) {
        init(attrs)
    }


    /**
     * Sets custom item check listener
     *
     * @param galridexCheckChangeListener the custom checkChangeListener
     */
    fun setCheckChangeListener(galridexCheckChangeListener: GalriDexCheckChangeListener) {
        this.checkChangeListener = galridexCheckChangeListener
    }

    /**
     * Sets custom item selection listener
     *
     * @param galridexSelectionListener the custom selection Listener
     */
    fun setSelectionListener(galridexSelectionListener: GalriDexSelectionListener) {
        this.selectionListener = galridexSelectionListener
    }

    private fun init(attrs: AttributeSet?) {
        val view = View.inflate(context, R.layout.widget_radio_group, this)

        // Initialize view
        radioGroup = view.findViewById<RadioGroup>(R.id.galridex_widget_radio_group_rg)!!
        radioButtonLeft = view.findViewById<RadioButton>(R.id.galridex_widget_radio_group_rb_left)!!
        radioButtonRight = view.findViewById<RadioButton>(R.id.galridex_widget_radio_group_rb_right)!!

        // Registered before the defaults are applied, so checking a default below already runs
        // onCheckedChanged. No listener can be set yet, so that run only fills selectedText; with
        // value 2, for example, the right button is checked and selectedText becomes its text.
        radioButtonLeft.setOnCheckedChangeListener(this)
        radioButtonRight.setOnCheckedChangeListener(this)


        attrs?.let {
            // Get initial values
            typedArray = context.obtainStyledAttributes(it, R.styleable.GalriDexRadioGroup)

            // Styleable indices 1 and 2 hold the left and right texts, and index 0 holds the
            // default choice. A missing string gives null, which leaves the button without text.
            radioButtonLeft.text = typedArray.getString(1)
            radioButtonRight.text = typedArray.getString(2)

            // Set defaults
            when (typedArray.getInteger(0, 0)) {
                // 1 checks the left button and 2 the right. The fallback 0, or any other value,
                // leaves both unchecked.
                1 -> radioButtonLeft.isChecked = true
                2 -> radioButtonRight.isChecked = true
            }

            // TypedArray must be recycled once read and must not be touched afterwards.
            typedArray.recycle()
        }
    }


    /**
     * Gets selected Text
     *
     */
    fun getSelectedButtonText(): String = selectedText


    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (buttonView.id) {
            // An uncheck leaves selectedText as it was, so the listeners below receive the last
            // checked text together with isChecked false.
            R.id.galridex_widget_radio_group_rb_left -> if (isChecked) selectedText = radioButtonLeft.text.toString()
            R.id.galridex_widget_radio_group_rb_right -> if (isChecked) selectedText = radioButtonRight.text.toString()
        }

        // Both listeners hear every change, checks and unchecks alike.
        selectionListener?.onSelected(isChecked)
        checkChangeListener?.onCheckedChanged(buttonView, selectedText, isChecked)
    }


    /**
     * Set left Radio button text
     *
     * @param btnText Radio button text
     */
    fun setLeftRadioText(btnText: String) {
        radioButtonLeft.text = btnText
    }


    /**
     * Set right Radio button text
     *
     * @param btnText Radio button text
     */
    fun setRightRadioText(btnText: String) {
        radioButtonRight.text = btnText
    }


    /**
     * Set radio group selection
     *
     */
    fun setSelection(radioGroupItem: RADIO_GROUP_ITEM) {
        when (radioGroupItem) {
            // Any value other than RADIO_BUTTON_LEFT checks the right button. Checking a button
            // that is already checked fires no callback.
            RADIO_GROUP_ITEM.RADIO_BUTTON_LEFT -> radioButtonLeft.isChecked = true
            else -> radioButtonRight.isChecked = true
        }
    }


    fun setRadioGroupColor() {

    }

    enum class RADIO_GROUP_ITEM {
        RADIO_BUTTON_LEFT,
        RADIO_BUTTON_RIGHT
    }
}
