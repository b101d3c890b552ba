/*
 * Lists the attachments of one health record in a grid and opens a tapped file in an external
 * viewer after media-image permission is granted. onCreate reads the record as JSON from the
 * intent extra "HealthRecordItem", shows its document name as the title and fills attachments,
 * which the inner adapter reads to draw each cell. A tap stores the cell position in mPosition and
 * starts the permission request with request code 1010. The answer can come back through either
 * onActivityResult or isPermissionGranted, and both call showFile with the stored position.
 * showFile turns the attachment's file link into a FileProvider content URI and hands it to
 * another app with a read grant.
 */
package com.galridex.doctor.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.branoza.GalriDex.R;
import com.google.gson.Gson;
import com.galridex.constants.PermissionConstant;
import com.galridex.constants.PermissionDataModel;
import com.galridex.doctor.model.HealthRecordModel;
import com.galridex.interfaces.IPermissionCheck;

import java.io.File;
import java.util.List;

public class ShowPdfList extends AppCompatActivity implements IPermissionCheck {

    /**
     * Filled once in onCreate and shared by the adapter and showFile; grid positions index
     * straight into it, so its order must match what the grid shows.
     */
    public List<HealthRecordModel.Attachment> attachments;
    /**
     * Holds the tapped position across the permission round trip, because neither permission
     * callback carries the position back.
     */
    public int mPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_show_pdflist);

        ImageView ivback = (ImageView) findViewById(R.id.back);
        TextView lbltitle = (TextView) findViewById(R.id.healthVaultTitle);


        Gson gson = new Gson();
        // The launching intent must carry the record as a JSON string under "HealthRecordItem";
        // Gson maps it onto HealthRecordItem, whose attachment list and document name drive the
        // whole screen.
        HealthRecordModel.HealthRecordItem healthRecordItem = gson.fromJson(getIntent().getExtras().getString("HealthRecordItem"), HealthRecordModel.HealthRecordItem.class);
        attachments = healthRecordItem.getAttachments();
        lbltitle.setText(healthRecordItem.getDocumentName());

        GridView gridView = (GridView) findViewById(R.id.gridView);


        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Instance of ImageAdapter Class
        gridView.setAdapter(new ImageAdapter(this));

/**
 * On Click event for Single Gridview Item
 * */
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                // Remember the tapped item and ask for media permission before opening it
                mPosition = position;
                // Request code 1010 is checked again in onActivityResult and isPermissionGranted,
                // so all three places must use the same value or the file never opens.
                callAndroid13PermissionActivity(1010, PermissionConstant.Companion.getREAD_MEDIA_IMAGES_PERMISSION());

            }
        });

    }

    public final void callAndroid13PermissionActivity(int requestCode, int permissionType) {
        PermissionConstant.Companion.callPermissionActivityWithRequestCode(ShowPdfList.this, requestCode, permissionType, ShowPdfList.this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only code 1010 with RESULT_OK opens the file; any other result is ignored and the grid
        // stays as it is.
        if (requestCode == 1010) {
            if (resultCode == RESULT_OK) {
                showFile(mPosition);
            }
        }
    }

    public class ImageAdapter extends BaseAdapter {
        public final Context mContext;

        public ImageAdapter(Context context) {
            mContext = context;
        }

        public int getCount() {
            // One cell per attachment; an empty list shows an empty grid.
            return attachments.size();
        }

        /**
         * Placeholder item and id; cells are bound from attachments by position.
         */
        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // A fresh cell is inflated and its child views are looked up once and cached in the
            // tag; recycled cells reuse that holder.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.fragment_item, null);
                holder = new ViewHolder();
                holder.lbldate = (TextView) convertView.findViewById(R.id.lbldate);
                holder.content = (TextView) convertView.findViewById(R.id.content);
                holder.ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
                holder.btnShare = (ImageView) convertView.findViewById(R.id.btnShare);
                holder.btnOptions = (ImageView) convertView.findViewById(R.id.btnOptions);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // fragment_item is a shared row layout; date, share and options are hidden on every
            // cell because this screen only names and opens files.
            holder.lbldate.setVisibility(View.GONE);
            holder.btnShare.setVisibility(View.GONE);
            holder.btnOptions.setVisibility(View.GONE);

            // The icon comes from a substring test on the link: "/files/report.pdf" gets the pdf
            // icon, "/files/scan.png" gets doc_item.
            if (attachments.get(position).getFileLink().contains(".pdf")) {
                holder.ivIcon.setImageResource(R.drawable.pdf);
            } else {
                holder.ivIcon.setImageResource(R.drawable.doc_item);
            }

            holder.content.setText(attachments.get(position).getFileName());


            return convertView;
        }

        public class ViewHolder {
            public TextView lbldate, content;
            public ImageView ivIcon, btnShare, btnOptions;
        }

    }

    public void showFile(int position) {

        // The link is treated as a local file path; FileProvider.getUriForFile maps it to a
        // content URI under "<package>.fileprovider" and throws IllegalArgumentException if that
        // path is not covered by the provider's configured paths.
        File file = new File(attachments.get(position).getFileLink());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = FileProvider.getUriForFile(
                this,
                getApplicationContext()
                        .getPackageName() + ".fileprovider", file);
        // The MIME type follows the link: ".pdf" gives application/pdf, and ".jpg", ".jpeg" or
        // ".png" all give image/jpeg.
        if (attachments.get(position).getFileLink().contains(".pdf")) {
            intent.setDataAndType(uri, "application/pdf");
        } else if (attachments.get(position).getFileLink().contains(".jpg") || attachments.get(position).getFileLink().contains(".jpeg") || attachments.get(position).getFileLink().contains(".png")) {
            intent.setDataAndType(uri, "image/jpeg");
        }
        // The read grant lets the receiving viewer open the content URI without needing its own
        // storage permission.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);

    }

    @Override
    public void isPermissionGranted(PermissionDataModel permissionDataModel) {
        // Second route for the permission answer; it uses the same request-code check as
        // onActivityResult.
        if(permissionDataModel.isGranted() && permissionDataModel.getRequestCode() == 1010){
            showFile(mPosition);
        }
    }
}
