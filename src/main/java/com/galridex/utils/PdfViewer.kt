/*
 * Shows a PDF fetched from a URL passed in the launching intent, with the intent's title in the
 * toolbar. onCreate ties the viewer to the activity's lifecycle scope and registers a status
 * callback that drives one progress dialog: shown at load start, updated with a percentage, and
 * dismissed on success or error, where a toast also appears. The show and dismiss helpers check
 * isDestroyed first, so a late callback does not touch a dead activity's dialog. Up navigation
 * acts like back; the other toolbar callbacks do nothing.
 */
package com.galridex.utils

import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import com.branoza.GalriDex.R
import com.galridex.ToolbarActivityNew
import com.galridex.constants.CommonMethods
import com.galridex.dialog.PleaseWaitDialog
import com.rajat.pdfviewer.PdfRendererView
import androidx.lifecycle.lifecycleScope

class PdfViewer : ToolbarActivityNew(), ToolbarActivityNew.OnToolbarNavigation {
    lateinit var pdfView: PdfRendererView
    lateinit var pleaseWaitDialog: PleaseWaitDialog
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pdf_viewer)
        pdfView = findViewById(R.id.pdfView)
        pleaseWaitDialog = PleaseWaitDialog(this, "Please wait while loading..")
        // The extras bundle may be null, so title and url are nullable; TextUtils.isEmpty covers
        // both null and empty and falls back to "View PDF".
        val title = intent?.extras?.getString("title", "")
        val url = intent?.extras?.getString("url", "")
        setToolbar(
            ToolbarActivityNew.NAVTYPE.BACK, if (TextUtils.isEmpty(title))
                "View PDF"
            else
                title
        )
        setNavigationListener(this)

        // When url is null, nothing is loaded and no listener is attached, so no dialog or toast
        // appears.
        url?.let {
            pdfView.initWithUrl(url, lifecycleCoroutineScope = lifecycleScope, lifecycle = lifecycle)
            pdfView.statusListener = object : PdfRendererView.StatusCallBack {
                override fun onPdfLoadStart() {
                    super.onPdfLoadStart()
                    // The download calls this on its IO thread, where no dialog can be shown.
                    runOnUiThread { showPleaseWaitDialog() }
                }

                override fun onPdfLoadProgress(
                    progress: Int,
                    downloadedBytes: Long,
                    totalBytes: Long?
                ) {
                    super.onPdfLoadProgress(progress, downloadedBytes, totalBytes)
                    // Progress can still arrive while the activity closes, so the message is only
                    // updated while it is neither finishing nor destroyed.
                    if (!isFinishing && !isDestroyed) pleaseWaitDialog.setMessage(
                        this@PdfViewer, "Please wait while loading.. $progress%"
                    )
                }

                override fun onPdfLoadSuccess(absolutePath: String) {
                    super.onPdfLoadSuccess(absolutePath)
                    dismissPleaseWaitDialog()
                }

                override fun onError(error: Throwable) {
                    super.onError(error)
                    dismissPleaseWaitDialog()
                    CommonMethods.shortToast(this@PdfViewer, "Something went wrong")
                }

                override fun onPageChanged(currentPage: Int, totalPage: Int) {
                    super.onPageChanged(currentPage, totalPage)
                }
            }
        }
    }

    fun showPleaseWaitDialog() {
        if (!isDestroyed) {
            // The isShowing check keeps a repeated start callback from showing the dialog twice.
            if (!pleaseWaitDialog.isShowing) pleaseWaitDialog.show()
        }
    }

    fun dismissPleaseWaitDialog() {
        if (!isDestroyed) {
            if (pleaseWaitDialog.isShowing) pleaseWaitDialog.dismiss()
        }
    }

    override fun onTitleClick() {

    }

    override fun onUpNavigation() {
        onBackPressed()
    }

    override fun onImageClick() {
    }

    override fun onToolbarMenuAction(item: MenuItem): Boolean {
        return false
    }

    override fun onCreateToolbarMenu(menu: Menu): Boolean {
        return false
    }
}
