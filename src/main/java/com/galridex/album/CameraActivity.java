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

import e.c1.a.a;
import e.c1.a.b_2;

/**
 * Two menu actions each run a b_2.b builder. The returned string is shown as text and loaded into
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
        getSupportActionBar().t(true);

        titleText = findViewById(R.id.tv_category_type);
        previewImage = findViewById(R.id.imageView5);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_album_camera, menu);
        return true;
    }

    public final void chooseFromGallery() {
        b_2.b(this)
                .b()
                .c(new e.c1.a.a<String>() {
                    @Override
                    public void a(String result) {
                        // The result string is shown unchanged, then passed with previewImage to
                        // the loader from b_2.e().
                        titleText.setText(result);
                        b_2.e().a().b(previewImage, result);
                    }
                })
                .b(new e.c1.a.a<String>() {
                    @Override
                    public void a(String result) {
                        // On cancel, only a toast is shown; the previous text and image stay.
                        Toast.makeText(CameraActivity.this, R.string.cancel_order_confirmation_message, Toast.LENGTH_LONG).show();
                    }
                })
                .d();
    }

    public final void takePicture() {
        b_2.b(this)
                .a()
                .f(1)
                .e(Integer.MAX_VALUE)
                .d(Integer.MAX_VALUE)
                .c(new a<String>() {
                    @Override
                    public void a(String result) {
                        // Same handling as chooseFromGallery, so both paths update the text and
                        // preview alike.
                        titleText.setText(result);
                        b_2.e().a().b(previewImage, result);
                    }
                })
                .b(new a<String>() {
                    @Override
                    public void a(String result) {
                        Toast.makeText(CameraActivity.this, R.string.cancel_order_confirmation_message, Toast.LENGTH_LONG).show();
                    }
                })
                .g();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Always returns true, so any unmatched menu item is also reported as handled.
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
