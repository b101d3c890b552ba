/*
 * A full-screen dialog that shows one attachment, either as a PDF in a web view through a bundled
 * pdf.js viewer or as an image. onCreateView picks the path from the model's path field. The text
 * PDF, in any letter case, sends the URI through openAttacmentLink, which copies the content into
 * the app cache and loads the viewer on that copy. Any other value loads the URI as an image with
 * a placeholder. Only one of the two views is visible at a time.
 */
package com.galridex;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import com.branoza.GalriDex.R;
import com.galridex.models.CorporateUriModel;
import com.galridex.utils.ImagesUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CorporateWebViewdialog extends DialogFragment {


    public interface ICorporateDialog {
    }

    public WebView webView;
    public Context mContext;
    public ICorporateDialog iCorporateDialog;
    public CorporateUriModel uriModels;
    public ImageView ivClose;
    public ImageView imgDocument;

    /**
     * The context and model come only through this constructor and are read in onCreateView, so
     * both must be set before the dialog is shown.
     */
    public CorporateWebViewdialog(Context mContext, CorporateUriModel uriModels, ICorporateDialog iCorporateDialog) {
        this.mContext = mContext;
        this.uriModels = uriModels;
        this.iCorporateDialog = iCorporateDialog;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen style must be set here in onCreate, before the dialog window is built.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.corporate_web_dialog, container, false);
        webView = view.findViewById(R.id.wvPdf);
        ivClose = view.findViewById(R.id.ivClose);
        imgDocument = view.findViewById(R.id.imgDocument);
        if (uriModels.getPath().equalsIgnoreCase("PDF")) {
            openAttacmentLink(uriModels.getmUri());
            webView.setVisibility(View.VISIBLE);
            imgDocument.setVisibility(View.GONE);
        } else {
            ImagesUtils.getImageWithPlaceHolder(mContext, uriModels.getmUri().toString(), imgDocument, R.drawable.ic_blog_placeholder);
            webView.setVisibility(View.GONE);
            imgDocument.setVisibility(View.VISIBLE);
        }

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        return view;
    }

    public final void loadPdfIntoWebView(Uri pdfUri) {
        // Every call writes to the same cache file name, so a later attachment replaces the
        // earlier copy.
        File tempFile = new File(mContext.getCacheDir(), "temp.pdf");
        try {
            InputStream inputStream = mContext.getContentResolver().openInputStream(pdfUri);
            OutputStream outputStream = new FileOutputStream(tempFile);
            byte[] buffer = new byte[1024];
            int length;
            // Copies in 1 KB chunks until read returns 0 or -1 at the end of the stream.
            while ((length = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }
            outputStream.flush();
            outputStream.close();
            inputStream.close();

            // The viewer gets a content URI from the FileProvider under this authority rather than
            // the source URI. The authority must match the one the app declares for its provider.
            Uri contentUri = FileProvider.getUriForFile(mContext, "com.branoza.GalriDex.fileprovider", tempFile);
            String pdfUrl = "file:///android_asset/pdfjs/web/viewer.html?file=" + contentUri.toString();
            // The pdf.js viewer is a script, which the web view runs only with JavaScript on.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadUrl(pdfUrl);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void openAttacmentLink(Uri uri) {
        loadPdfIntoWebView(uri);
    }
}
