/*
 * Lets the user pick up to six images or videos with the Album library and shows the picks in a
 * three-column grid. selectedFiles is the shared selection: the multi-choice picker starts with it
 * checked and replaces it with its result, a grid tap opens the gallery at that index, and the
 * gallery's result replaces it again. After each result the adapter receives the new list, and
 * categoryText is visible only while the list is not empty.
 */
package com.galridex.album;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.widget.Widget;

import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.impl.OnItemClickListener;
import com.yanzhenjie.album.widget.divider.Api21ItemDivider;

import java.util.ArrayList;

public class AlbumActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public AlbumAdapter adapter;
    public TextView categoryText;
    /**
     * Null until the first picker result; openPicker refuses to run while it is null or empty.
     */
    public ArrayList<AlbumFile> selectedFiles;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);

        toolbar = findViewById(R.id.tick);
        setSupportActionBar(toolbar);

        categoryText = findViewById(R.id.tv_category_type);

        RecyclerView rv_3_4 = findViewById(R.id.ratio_3_4);
        rv_3_4.setLayoutManager(new GridLayoutManager(this, 3));
        rv_3_4.addItemDecoration(new Api21ItemDivider(0, 10, 10));
        // A grid tap opens the gallery preview at the tapped index within the current selection.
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

    /**
     * Returns true for every item, handled or not, so unmatched items are reported as consumed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // This item opens the multi-choice picker; lyt_text opens the gallery at the first
            // selected file.
            case R.id.lyt_relatedto_spinner: {
                openMultiPicker();
                break;
            }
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

    /**
     * Two columns, at most six checked files, camera entry on with video quality 1 and both video
     * limits set to Integer.MAX_VALUE; the toolbar title must be non-null, since toString is
     * called on it.
     */
    public final void openMultiPicker() {
        Album.album(this)
                .multipleChoice()
                .columnCount(2)
                .selectCount(6)
                .camera(true)
                .cameraVideoQuality(1)
                .cameraVideoLimitDuration(Integer.MAX_VALUE)
                .cameraVideoLimitBytes(Integer.MAX_VALUE)
                .checkedList(selectedFiles)
                .widget(Widget.newDarkBuilder(this)
                        .title(toolbar.getTitle().toString())
                        .build())
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(ArrayList<AlbumFile> result) {
                        selectedFiles = result;
                        adapter.setAlbumFiles(selectedFiles);
                        // Hides the label when the picker returns an empty list, so it tracks the
                        // selection after every result.
                        categoryText.setVisibility(result.size() > 0 ? View.VISIBLE : View.GONE);
                    }
                })
                .onCancel(new Action<String>() {
                    @Override
                    public void onAction(String result) {
                        // Cancelling only shows a toast; selectedFiles and the grid keep their
                        // previous state.
                        Toast.makeText(AlbumActivity.this, R.string.cancel_order_confirmation_message, Toast.LENGTH_LONG).show();
                    }
                })
                .start();
    }

    /**
     * With no selection it shows a long toast and returns; otherwise the checkable gallery opens
     * at position, and its result replaces the selection exactly as the picker result does.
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
