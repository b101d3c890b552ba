/*
 * Lists the attachments of one insurance record in a grid and opens a tapped file. onCreate reads
 * the record as JSON from the intent extra "InsuranceRecordItem", uses its insurer brand as the
 * title and fills attachments, which the inner adapter reads by position. A tap does not ask for
 * any permission first. A link ending in ".pdf" goes to an external viewer through a FileProvider
 * content URI, and any other link goes to ImagesUtils.showImage. The cell icon is chosen from the
 * file name, but the tap action is chosen from the file link, so a cell shows and opens as a PDF
 * only when both end in ".pdf".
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
import com.galridex.doctor.model.InsuranceRecordModel;
import com.galridex.utils.ImagesUtils;

import java.io.File;
import java.util.List;

public class ShowPdfListInsurance extends AppCompatActivity {

    /**
     * Set once in onCreate and read by both the adapter and the click listener, so grid positions
     * map directly onto list indices.
     */
    public List<InsuranceRecordModel.Attachment> attachments;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_show_pdflist);

        ImageView ivback = (ImageView) findViewById(R.id.back);
        TextView lbltitle = (TextView) findViewById(R.id.healthVaultTitle);


        Gson gson = new Gson();
        // The launching intent must carry the record as a JSON string under "InsuranceRecordItem",
        // parsed by Gson into InsuranceRecordItem.
        InsuranceRecordModel.InsuranceRecordItem recordItem = gson.fromJson(getIntent().getExtras().getString("InsuranceRecordItem"), InsuranceRecordModel.InsuranceRecordItem.class);
        attachments = recordItem.getAttachments();
        lbltitle.setText(recordItem.getInsurerBrand());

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

                // The test is endsWith on the link, so "/docs/policy.pdf" opens as a PDF, while
                // "/docs/policy.PDF" or any non-PDF link falls through to ImagesUtils.
                if (attachments.get(position).getFileLink().endsWith(".pdf")) {
                    File file = new File(attachments.get(position).getFileLink());
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The link is used as a local path; getUriForFile maps it under the
                    // "<package>.fileprovider" authority and throws IllegalArgumentException for
                    // paths outside the provider's configured roots.
                    Uri uri = FileProvider.getUriForFile(
                            ShowPdfListInsurance.this,
                            getApplicationContext()
                                    .getPackageName() + ".fileprovider", file);
                    intent.setDataAndType(uri, "application/pdf");

                    // Without the read grant, the external viewer cannot open the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(intent);

                } else {

                    // Non-PDF links are passed as raw path strings together with the application
                    // context, not as a URI.
                    ImagesUtils.showImage(getApplicationContext(), attachments.get(position).getFileLink());

                }
            }
        });


    }


    public class ImageAdapter extends BaseAdapter {
        public final Context mContext;

        public ImageAdapter(Context context) {
            mContext = context;
        }

        public int getCount() {
            // One cell per attachment; an empty list leaves the grid empty.
            return attachments.size();
        }

        /**
         * Placeholder item and id; binding reads attachments by position instead.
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

            // Each child view is found once per inflated cell and kept in the tag, so recycled
            // cells skip the lookups.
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

            // Date, share and options in the shared row layout are hidden on every cell.
            holder.lbldate.setVisibility(View.GONE);
            holder.btnShare.setVisibility(View.GONE);
            holder.btnOptions.setVisibility(View.GONE);

            // Uses the file name, not the link the tap handler tests: the name "policy.pdf" gets
            // the pdf icon, and the name "card.jpg" gets doc_item.
            if (attachments.get(position).getFileName().endsWith(".pdf")) {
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
}
