/*
 * Lets the user capture a photo or a video with the Album library's camera from the toolbar menu
 * and shows what came back. Both capture callbacks write the same two views, so whichever capture
 * finished last is what titleText and previewImage show; a cancel only shows a toast and leaves
 * both views as they were.
 */
package com.galridex.album;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.branoza.GalriDex.R;

import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;

/**
 * Two menu actions each run an Album.camera builder. The returned string is shown as text and loaded into
 * previewImage.
 */
public class CameraActivity extends AppCompatActivity {

    public TextView titleText;
    public ImageView previewImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera2);

        Toolbar toolbar = findViewById(R.id.tick);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar was just called; this
        // turns on the up arrow that onOptionsItemSelected handles as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        titleText = findViewById(R.id.tv_category_type);
        previewImage = findViewById(R.id.imageView5);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_album_camera, menu);
        return true;
    }

    /**
     * Opens the Album camera in still-image mode; the result arrives as a single string.
     */
    public final void chooseFromGallery() {
        Album.camera(this)
                .image()
                .onResult(new Action<String>() {
                    @Override
                    public void onAction(String result) {
                        // The result string is shown unchanged, then passed with previewImage to
                        // the loader from Album.getAlbumConfig().
                        titleText.setText(result);
                        Album.getAlbumConfig().getAlbumLoader().load(previewImage, result);
                    }
                })
                .onCancel(new Action<String>() {
                    @Override
                    public void onAction(String result) {
                        Toast.makeText(CameraActivity.this, R.string.cancel_order_confirmation_message, Toast.LENGTH_LONG).show();
                    }
                })
                .start();
    }

    /**
     * Opens the Album camera in video mode with quality 1 and both duration and size limits set to
     * Integer.MAX_VALUE.
     */
    public final void takePicture() {
        Album.camera(this)
                .video()
                .quality(1)
                .limitDuration(Integer.MAX_VALUE)
                .limitBytes(Integer.MAX_VALUE)
                .onResult(new Action<String>() {
                    @Override
                    public void onAction(String result) {
                        // Same display path as the image result: the string is shown as text and
                        // loaded into previewImage.
                        titleText.setText(result);
                        Album.getAlbumConfig().getAlbumLoader().load(previewImage, result);
                    }
                })
                .onCancel(new Action<String>() {
                    @Override
                    public void onAction(String result) {
                        Toast.makeText(CameraActivity.this, R.string.cancel_order_confirmation_message, Toast.LENGTH_LONG).show();
                    }
                })
                .start();
    }

    /**
     * lytlist starts the image capture and mainContents the video capture; every item returns
     * true, handled or not.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.lytlist: {
                chooseFromGallery();
                break;
            }
            case R.id.mainContents: {
                takePicture();
                break;
            }

            case android.R.id.home: {
                finish();
                break;
            }
        }
        return true;
    }

}
