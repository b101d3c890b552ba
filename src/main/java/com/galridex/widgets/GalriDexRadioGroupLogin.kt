/*
 * Inflates a layout holding two radio buttons into this LinearLayout and listens to both. Each
 * check change records the newly checked button's label and passes the new state to every
 * registered listener. Listeners get only the boolean, not which button changed, so one that needs
 * the choice reads getSelectedButtonText. setSelection checks a button in code, and that change
 * comes back through the same callback.
 */
package com.galridex.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RadioButton
import com.branoza.GalriDex.R
import com.galridex.interfaces.GalriDexSelectionListener

/**
 * The sign-in screen's two-button switch between mobile number (left) and email (right).
 */
class GalriDexRadioGroupLogin : LinearLayout, CompoundButton.OnCheckedChangeListener {

    lateinit var radioButtonLeft: RadioButton
    lateinit var radioButtonRight: RadioButton

    private val selectionListeners = ArrayList<GalriDexSelectionListener>()
    /**
     * Keeps its initial value until one of the buttons is checked.
     */
    private var selectedText: String = ""

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init()
    }

    private fun init() {
        // Passing this as the root attaches the inflated views to this layout, so findViewById
        // finds the buttons; !! makes a missing id fail while the view is being constructed.
        val view = View.inflate(context, R.layout.widget_radio_group_login, this)
        radioButtonLeft = view.findViewById<RadioButton>(R.id.galridex_widget_radio_group_rb_left)!!
        radioButtonRight = view.findViewById<RadioButton>(R.id.galridex_widget_radio_group_rb_right)!!
        radioButtonLeft.setOnCheckedChangeListener(this)
        radioButtonRight.setOnCheckedChangeListener(this)
    }

    /**
     * Adds a listener told of every check change, with the new checked state.
     */
    fun addSelectionListener(listener: GalriDexSelectionListener) {
        selectionListeners.add(listener)
    }

    fun getSelectedButtonText(): String = selectedText

    /**
     * An uncheck still notifies listeners but leaves selectedText at the last checked label.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            selectedText = buttonView.text.toString()
        }
        for (listener in selectionListeners) {
            listener.onSelected(isChecked)
        }
    }

    fun setSelection(radioGroupItem: RADIO_GROUP_ITEM) {
        // Every value other than RADIO_BUTTON_LEFT checks the right button. Setting isChecked to
        // true on a button that is already checked triggers no callback.
        when (radioGroupItem) {
            RADIO_GROUP_ITEM.RADIO_BUTTON_LEFT -> radioButtonLeft.isChecked = true
            else -> radioButtonRight.isChecked = true
        }
    }

    enum class RADIO_GROUP_ITEM {
        RADIO_BUTTON_LEFT,
        RADIO_BUTTON_RIGHT
    }
}
