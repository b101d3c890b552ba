/*
 * Shows four body-region buttons and, when one is tapped, starts SkinDiaryRecordsActivity with
 * that region's constant. The views are looked up in onCreateView and their listeners are attached
 * in onViewCreated, which runs after it, so the lateinit fields are set before any listener
 * touches them. openSkinDiary is also called from SkinDiaryPagerAdapter.
 */
package com.cyrotor.ui.main

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.branoza.GalriDex.R
import com.cyrotor.SkinDiaryRecordsActivity
import com.galridex.constants.CommonEnviornment

/**
 * Lets the user pick a body region and opens the skin diary records for it.
 */
class DermaSkinDiaryFragment : Fragment() {

    /**
     * These four are set in onCreateView; reading any of them before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var typeHeadAndNeck: LinearLayout
    lateinit var typeHand: LinearLayout
    lateinit var typeTrunkAndGenitals: LinearLayout
    lateinit var typeLegs: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val root = inflater.inflate(R.layout.fragment_derma_skin_diary, container, false)

        typeHeadAndNeck = root.findViewById(R.id.typeHeadAndNeck)
        typeHand = root.findViewById(R.id.typeHand)
        typeTrunkAndGenitals = root.findViewById(R.id.typeTrunkAndGenitals)
        typeLegs = root.findViewById(R.id.typeLegs)

        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        typeHeadAndNeck.setOnClickListener({
            openSkinDiary(CommonEnviornment.SKIN_DIARY_TYPE_HEAD_AND_NECK)
        })

        typeHand.setOnClickListener({
            openSkinDiary(CommonEnviornment.SKIN_DIARY_TYPE_HAND)
        })

        typeTrunkAndGenitals.setOnClickListener({
            openSkinDiary(CommonEnviornment.SKIN_DIARY_TYPE_TRUNK_AND_GENITALS)
        })

        typeLegs.setOnClickListener({
            openSkinDiary(CommonEnviornment.SKIN_DIARY_TYPE_LEGS)
        })
    }

    /**
     * Uses the host activity as the intent's context. The extras are keyed by plain strings, and
     * "skindairy" is passed exactly as spelled, so any reader of this intent must use the same
     * keys and value.
     */
    fun openSkinDiary(type: String) {

        val intent = Intent(activity, SkinDiaryRecordsActivity::class.java)
        intent.putExtra("recordType", type)
        intent.putExtra("type", "skindairy")
        startActivity(intent)
    }
}
