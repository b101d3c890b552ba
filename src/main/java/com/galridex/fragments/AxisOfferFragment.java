/*
 * Fragment that shows one offer as an image card inside a carousel. onCreate measures the screen
 * width first, and onCreateView uses it to size the image, reads the scale and offer from the
 * arguments, and loads the offer image with Glide. Tapping the image opens the offer's FUA link in
 * an external viewer. The passed scale is then applied to the card's root carousel layout.
 */
package com.galridex.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.branoza.GalriDex.R;
import com.bumptech.glide.Glide;
import com.galridex.activities.AxisRewardsRedeemActivity;
import com.galridex.customview.CarouselLinearLayout;
import com.galridex.models.AxisOffers;

public class AxisOfferFragment extends Fragment
{
    /**
     * Display width in pixels, set during onCreate so it is ready before onCreateView sizes the
     * image.
     */
    public int screenWidth;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onCreateView derives the card size; getActivity() is usable here because
        // onCreate follows attachment.
        getWidthAndHeight();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {

        // With no parent container the fragment supplies no view at all.
        if (container == null) {
            return null;
        }



        LayoutInflater mInflater = LayoutInflater.from(getActivity());

        View bodyLayout  = mInflater.inflate(R.layout.axis_offer_card, container, false);


        // The arguments bundle is required, because both values are read from it without a null
        // check.
        float scale = getArguments().getFloat("scale");
        final AxisOffers offer = (AxisOffers) getArguments().getSerializable("offer");
        // For a 1080-pixel-wide screen the image becomes 648 by 466 pixels, since 648 × 0.72 =
        // 466.56 and the int cast truncates.
        int widthCarousel = (int)(screenWidth*0.60);
        int heightCarousel = (int)(widthCarousel*0.72);

        CarouselLinearLayout carouselLinearLayout = (CarouselLinearLayout) bodyLayout.findViewById(R.id.root_container);



        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(widthCarousel,heightCarousel);
        ImageView imageView = (ImageView)bodyLayout.findViewById(R.id.iv_image);
        imageView.setLayoutParams(params);

        // Without an offer the image keeps its size but loads nothing and gets no click action.
        if(offer != null) {
            Glide.with(getActivity()).load(offer.getImage()).placeholder(R.drawable.ic_blog_placeholder).into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    offer.getProductId();
                    ((AxisRewardsRedeemActivity) getActivity()).userType.equalsIgnoreCase("Axis");

                    // Offer links may come without a scheme
                    String fua = offer.getFUA();
                    if(!fua.startsWith("http://") && !fua.startsWith("https://"))
                        fua = "http://" + fua;


                    // ACTION_VIEW with an http(s) URI lets the system choose a browser or a
                    // matching app.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(fua));
                    startActivity(intent);



                }
            });


        }
        carouselLinearLayout.setScaleBoth(scale);


        return bodyLayout;

    }

    /**
     * Reads the current display metrics through the activity's window manager and stores only the
     * width.
     */
    public final void getWidthAndHeight() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;
        screenWidth = width;
    }
}
