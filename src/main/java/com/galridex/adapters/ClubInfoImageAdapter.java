/*
 * Pages through a list of clubs, each page showing the club's main image plus its name, member
 * count, privacy type and a join button. The image follows suffix rules: videos get a thumbnail, a
 * play icon and a tap that opens navigation screen 61, GIFs loop forever, and plain images load
 * either sized or as the "l_" variant depending on whether mModel is set, with the zoomable view
 * reset to zoom 1. Image and text binding sit in separate try blocks, so a failure in one is
 * logged and the other still runs. The join button starts ClubJoinActivity through the fragment
 * with request code 300, so the result returns to that fragment.
 */
package com.galridex.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.branoza.GalriDex.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.galridex.activities.ClubJoinActivity;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.constants.CommonMethods;
import com.galridex.models.ClubObjectParam;
import com.galridex.models.social.ClanPostData;
import com.galridex.social.ClubsFragment;
import com.galridex.utils.DownloadImage;
import com.galridex.utils.ImagesUtils;
import com.galridex.widgets.GalriDexTextView;
import com.galridex.widgets.ImageDetailView;
import com.galridex.widgets.TouchImageView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** * Adapter for Image Detailed View */
    public class ClubInfoImageAdapter extends PagerAdapter {

    public final Context mContext;
    /**
     * Raw list whose elements are cast to ClubObjectParam on each page.
     */
    public final List ClubList;
    public final LayoutInflater layoutInflater;
    /**
     * Used to launch the join screen so its result is delivered to this fragment.
     */
    public final ClubsFragment groupFragment;
    public ImageDetailView.ImageClickActionListener imgClickActionListener;
    /**
     * Not set by the constructor; while null, plain images take the placeholder-then-sized path.
     */
    public ClanPostData mModel;


    public ClubInfoImageAdapter(Context context, List list, ClubsFragment fragment, ImageDetailView.ImageClickActionListener listener) {
      mContext = context;
      ClubList = list;
      layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      groupFragment=fragment;
      imgClickActionListener = listener;
    }

    @Override
    public int getCount() {
      return ClubList != null ? ClubList.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
      return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      View view = layoutInflater.inflate(R.layout.clubdetailimage, null);
      // Zoomable view; each non-video path that sets an image resets the zoom to 1.
      TouchImageView imageDetailView=view.findViewById(R.id.iv);
      ImageView imgPlay=view.findViewById(R.id.imgPlay);
        if (ClubList != null) {
            try {
                // The context is cast to Activity; a non-activity context throws here and the
                // catch below skips image loading while the text is still bound.
                if (mContext != null && !((Activity) mContext).isDestroyed()) {
                    String  imageUrl=((ClubObjectParam) ClubList.get(position)).getMainImageUrl();
                    // Only the video check ignores case; a ".Gif" suffix falls to the plain-image
                    // path.
                    if (imageUrl.toLowerCase().endsWith(".mp4")) {
                        imgPlay.setVisibility(View.VISIBLE);
                        new DownloadImage(imageDetailView, null).execute(new String[]{imageUrl});
                        String finalImageUrl1 = imageUrl;
                        imageDetailView.setOnClickListener(v -> {
                            JSONObject masterObject = new JSONObject();
                            try {
                                masterObject.put("url", finalImageUrl1);
                                masterObject.put("showToolbar",false);

                            } catch (JSONException e) {
                                CommonMethods.printStackTrace(e);
                            }
                            AppNavigation.getAppNavigationScreen(mContext, true, 61, 0, "", "", false, masterObject.toString());
                        });
                    } else  if (imageUrl.endsWith(".gif") || imageUrl.endsWith(".GIF")) {
                        Glide.with(mContext).load(imageUrl).into(new SimpleTarget() {
                            @Override
                            public void onResourceReady(Object resource, GlideAnimation  glideAnimation) {
                                imgPlay.setVisibility(View.GONE);
                                imageDetailView.setVisibility(View.VISIBLE);
                                imageDetailView.setImageDrawable(((GlideDrawable) resource));
                                imageDetailView.setZoom(1);
                                ((GlideDrawable) resource).setLoopCount(GlideDrawable.LOOP_FOREVER);
                                ((GlideDrawable) resource).start();
                            }

                        });
                    } else {
                        if (mModel == null) {
                            // An empty URL shows the placeholder at once; the sized 1000 by 1000
                            // URL replaces it 200 ms later on the calling thread's looper.
                            ImagesUtils.getImageWithPlaceHolder(mContext.getApplicationContext(), "", imageDetailView, R.drawable.ic_blog_placeholder);
                            imgPlay.setVisibility(View.GONE);
                            String finalImageUrl2 = imageUrl;
                            new Handler().postDelayed(() -> {
                                ImagesUtils.getImageWithPlaceHolder(mContext.getApplicationContext(), CommonMethods.getImageUrlWithSizePx(finalImageUrl2, 1000, 1000), imageDetailView, R.drawable.ic_blog_placeholder);
                                imageDetailView.setZoom(1);
                            }, 200);

                        } else {
                            imgPlay.setVisibility(View.GONE);
                            String url=imageUrl;
                            // replace swaps every "s_" in the URL, e.g. ".../s_club.jpg" becomes
                            // ".../l_club.jpg".
                            ImagesUtils.getChatImage(mContext, url.replace("s_", "l_"), imageDetailView);
                            imageDetailView.setZoom(1);
                        }
                    }
                }
            }
            catch (Exception ex)
            {
              CommonMethods.printStackTrace(ex);
            }

            try
            {
              // Reads the element again so the text is bound even when image loading failed.
              ClubObjectParam object=(ClubObjectParam) ClubList.get(position);
                ((GalriDexTextView) view.findViewById(R.id.group_name)).setText(object.getClubName());
                ((GalriDexTextView) view.findViewById(R.id.tv_completion)).setText(object.getTotalMembers()+" Players");
                ((GalriDexTextView) view.findViewById(R.id.tv_type)).setText(object.getPrivacyType());
                GalriDexTextView go_ok = (GalriDexTextView) view.findViewById(R.id.btn_ok);
                // The club is stored as the button's tag and read back on click rather than
                // captured.
                go_ok.setTag(object);
                go_ok.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                    ClubObjectParam tag=(ClubObjectParam)view.getTag();
                    Intent in=new Intent(mContext, ClubJoinActivity.class);
                    in.putExtra("totalMembers",tag.getTotalMembers());
                    in.putExtra("privacyType",tag.getPrivacyType());
                    in.putExtra("clubName",tag.getClubName());
                    in.putExtra("clubDescription",tag.getClubDescription());
                    in.putExtra("mainImageUr",tag.getMainImageUrl());
                    in.putExtra("clubId",tag.getClubId());
                    // Started from the fragment rather than the context, so the result with code
                    // 300 goes to the fragment's onActivityResult.
                    groupFragment.startActivityForResult(in, 300);
                  }
                });
            }catch (Exception ex)
            {
                CommonMethods.printStackTrace(ex);
            }

        }
        // Added even when the list is null, leaving a page with no bound content.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page view that instantiateItem added.
        container.removeView((RelativeLayout) object);

    }
}
