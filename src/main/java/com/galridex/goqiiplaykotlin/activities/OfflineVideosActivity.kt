package com.galridex.goqiiplaykotlin.activities

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.branoza.GalriDex.R
import com.branoza.GalriDex.database.DatabaseHandler
import com.galridex.dashboard.BaseActivityNew
import com.galridex.goqiiplay.adapters.OfflineVideoAdapter

/**
 * Downloads: the videos saved for offline play, read from the offline video table and shown by
 * OfflineVideoAdapter, which plays, pauses, resumes and deletes them.
 */
class OfflineVideosActivity : BaseActivityNew(), OfflineVideoAdapter.DeleteListener {

    private lateinit var tvNoVideos: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_offline_videos)
        CustomTitleBarInit(findViewById<Toolbar>(R.id.toolbar), getString(R.string.screens_downloads))
        tvNoVideos = findViewById(R.id.tvNoVideos)
        val rvOfflineVideos = findViewById<RecyclerView>(R.id.rvOfflineVideos)
        rvOfflineVideos.layoutManager = LinearLayoutManager(this)
        val offlineList = DatabaseHandler.getInstance(this).getOfflineVideos()
        rvOfflineVideos.adapter = OfflineVideoAdapter(this, offlineList, this)
        deleteListener(offlineList.size)
    }

    override fun onResume() {
        super.onResume()
        isPaused = false
    }

    override fun onPause() {
        super.onPause()
        // the adapter's progress threads stop querying the download manager while this is set
        isPaused = true
    }

    override fun deleteListener(offlineListSize: Int) {
        tvNoVideos.visibility = if (offlineListSize == 0) View.VISIBLE else View.GONE
    }

    companion object {
        @JvmField
        var isPaused = false
    }
}
