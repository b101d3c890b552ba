/*
 * Shows the same selection grid as AlbumActivity, but its picker is reached through a two-button
 * dialog whose choice sets filterMale, after which the picker filters by MIME type. selectedFiles
 * is the shared state: the picker and gallery results both replace it, grid taps and the lyt_text
 * item open the gallery on it, and categoryText stays visible only while it is non-empty. The
 * dialog cannot be dismissed without choosing, so every picker launch from the menu has filterMale
 * freshly set.
 */
package com.galridex.album;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.widget.Widget;

import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.Filter;
import com.yanzhenjie.album.impl.OnItemClickListener;
import com.yanzhenjie.album.widget.divider.Api21ItemDivider;

import java.util.ArrayList;

public class AlbumFilterActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public AlbumAdapter adapter;
    public TextView categoryText;
    /**
     * Null until the first picker result; openPicker shows a toast and returns while it is null or
     * empty.
     */
    public ArrayList<AlbumFile> selectedFiles;
    /**
     * Written by the dialog just before openFilteredPicker reads it: the negative button labelled
     * R.string.female sets false, the positive one labelled R.string.ff sets true.
     */
    public boolean filterMale;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_filter);

        toolbar = findViewById(R.id.tick);
        setSupportActionBar(toolbar);

        categoryText = findViewById(R.id.tv_category_type);

        RecyclerView rv_3_4 = findViewById(R.id.ratio_3_4);
        rv_3_4.setLayoutManager(new GridLayoutManager(this, 3));
        rv_3_4.addItemDecoration(new Api21ItemDivider(0, 10, 10));
        // A grid tap opens the gallery preview at the tapped index of the current selection.
        adapter = new AlbumAdapter(this, new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                openPicker(position);
            }
        });
        rv_3_4.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_album, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, so unmatched items are reported as consumed too.
        switch (item.getItemId()) {
            case R.id.lyt_relatedto_spinner: {
                // setCancelable(false) means back cannot close the dialog; the picker opens only
                // after one of the two buttons is pressed.
                new AlertDialog.Builder(this).setCancelable(false)
                        .setTitle(R.string.app_id)
                        .setMessage(R.string.high_hr)
                        .setNegativeButton(R.string.female, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                filterMale = false;
                                openFilteredPicker();
                            }
                        })
                        .setPositiveButton(R.string.ff, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                filterMale = true;
                                openFilteredPicker();
                            }
                        })
                        .show();

                break;
            }
            // Opens the gallery at the first selected file, or shows the empty-selection toast.
            case R.id.lyt_text: {
                openPicker(0);
                break;
            }

            case android.R.id.home: {
                finish();
                break;
            }
        }
        return true;
    }

    public final void openFilteredPicker() {
        Album.album(this)
                .multipleChoice()
                .filterMimeType(new Filter<String>() {
                    @Override
                    public boolean filter(String item) {
                        return item.contains("jpeg");
                    }
                })
                .afterFilterVisibility(filterMale)
                .columnCount(2)
                .selectCount(6)
                .camera(true)
                .checkedList(selectedFiles)
                .widget(Widget.newDarkBuilder(this)
                        .title(toolbar.getTitle().toString())
                        .build())
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(ArrayList<AlbumFile> result) {
                        selectedFiles = result;
                        adapter.setAlbumFiles(selectedFiles);
                        // The label is hidden when the picker returns an empty list.
                        categoryText.setVisibility(result.size() > 0 ? View.VISIBLE : View.GONE);
                    }
                })
                .onCancel(new Action<String>() {
                    @Override
                    public void onAction(String result) {
                        // Cancelling only shows a toast; the previous selection and grid stay as
                        // they were.
                        Toast.makeText(AlbumFilterActivity.this, R.string.cancel_order_confirmation_message, Toast.LENGTH_LONG).show();
                    }
                })
                .start();
    }

    /**
     * With no selection it shows a long toast and returns; otherwise the checkable gallery opens
     * at position with the current selection, and its result replaces selectedFiles.
     */
    public final void openPicker(int position) {
        if (selectedFiles == null || selectedFiles.size() == 0) {
            Toast.makeText(this, R.string.no_products_in_wishlist, Toast.LENGTH_LONG).show();
            return;
        }

        Album.galleryAlbum(this)
                .checkable(true)
                .checkedList(selectedFiles)
                .currentPosition(position)
                .widget(Widget.newDarkBuilder(this)
                        .title(toolbar.getTitle().toString())
                        .build())
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(ArrayList<AlbumFile> result) {
                        selectedFiles = result;
                        adapter.setAlbumFiles(selectedFiles);
                        categoryText.setVisibility(result.size() > 0 ? View.VISIBLE : View.GONE);
                    }
                }).start();
    }

}
