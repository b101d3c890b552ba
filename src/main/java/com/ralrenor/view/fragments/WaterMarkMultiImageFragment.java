/*
 * Shows a three-column grid of watermark previews built from a single image file. newInstance
 * stores the file path in the arguments, and when the view is created init decodes the file and
 * gives the bitmap and the listener to WatermarkImagesAdapter. setListener must be called before
 * the view is created, because init passes the listener's value at that point to the adapter.
 */
package com.ralrenor.view.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.ralrenor.util.ItemSelectedListener;
import com.ralrenor.util.WatermarkImagesAdapter;

import java.io.File;

public class WaterMarkMultiImageFragment extends Fragment {

    public WatermarkImagesAdapter adapter;
    public ItemSelectedListener listener;
    public static WaterMarkMultiImageFragment newInstance(String imagePath) {
        WaterMarkMultiImageFragment fragment = new WaterMarkMultiImageFragment();
        Bundle args = new Bundle();
        // the image file path is passed under the "bitmap" key
        args.putString("bitmap", imagePath);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(ItemSelectedListener listener){
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public RecyclerView captured_pic_rec;
    /**
     * Requires the arguments set by newInstance; without them getArguments() is null, and a null
     * path makes new File throw NullPointerException.
     */
    public void init(View view){
        captured_pic_rec = (RecyclerView) view.findViewById(R.id.imagerec);

        String bitmapPath = getArguments().getString("bitmap");
        File file = new File(bitmapPath);
        Bitmap bitmap = null;
        // A missing file, or one BitmapFactory cannot decode, gives a null bitmap, which is passed
        // to the adapter without an error.
        bitmap = file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
        adapter = new WatermarkImagesAdapter(requireActivity(),bitmap,listener);
        GridLayoutManager lLayout = new GridLayoutManager(requireActivity(), 3);
        captured_pic_rec.setLayoutManager(lLayout);
        captured_pic_rec.setAdapter(adapter);
    }

    public WaterMarkMultiImageFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.watermark_frag, container, false);
        init(view);
        return view;
    }
}
