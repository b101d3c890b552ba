/*
 * Shows a four-column grid of sticker images fetched from the network. onCreateView sets up the
 * grid and adapter, then fetchChallengesList sends a FETCH_STICKERS request through
 * NetworkManager. On success the request is cached and renderGenericPage refills challengesList,
 * which the inner adapter reads directly for its count and images. The loading view is shown
 * before the request and hidden on both success and failure. Tapping a sticker loads its URL as a
 * bitmap through Glide.
 */
package com.ralrenor.view.fragments;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.galridex.constants.CommonMethods;
import com.galridex.models.healthstore.FetchStickersResponse;
import com.galridex.models.healthstore.Stickers;
import com.galridex.utils.ImagesUtils;
import com.network.NetworkManager;
import com.network.REQUEST;
import com.network.caching.CacheAPI;
import com.network.caching.CacheUtil;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Response;

public class StickerFragment extends Fragment {

    /**
     * Shared with StickerAdapter, which reads it directly; it is cleared and refilled in place so
     * the adapter keeps the same reference.
     */
    public ArrayList<Stickers> challengesList = new ArrayList<>();
    public StickerAdapter stickerAdapter;
    public RecyclerView sticker_rec;
    public View mLoadingView;

    public StickerFragment() {
        // Required empty public constructor
    }

    /**
     * Attaches an empty argument bundle; nothing is read from it.
     */
    public static StickerFragment newInstance() {
        StickerFragment stickerFragment = new StickerFragment();

        Bundle args = new Bundle();
        stickerFragment.setArguments(args);
        return stickerFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.sticker_frag_gps, container, false);
        sticker_rec = (RecyclerView) view.findViewById(R.id.rvEmoji);
        mLoadingView = view.findViewById(R.id.view_loading);

        GridLayoutManager lLayout = new GridLayoutManager(requireActivity(), 4);
        sticker_rec.setLayoutManager(lLayout);

        stickerAdapter = new StickerAdapter();
        sticker_rec.setAdapter(stickerAdapter);

        // Runs every time the view is created, so a recreated view fetches the stickers again.
        fetchChallengesList();
        return view;
    }


    public final void fetchChallengesList() {
        // With no network nothing is requested and the loading view is never shown, so the grid
        // stays empty.
        if (CommonMethods.isNetworkAvailable(getContext())) {
            showLoading(true);
            Map<String, Object> mapValues = NetworkManager.getInstance().getRequestQueryMap();
            // Sends the request only while the fragment is attached; showLoading(true) above has
            // already done nothing if it is detached.
            if (getActivity() != null) {
                NetworkManager.getInstance().request(getActivity().getApplicationContext(), mapValues, REQUEST.FETCH_STICKERS, new NetworkManager.RequestCallback() {
                    @Override
                    public void onSuccess(REQUEST request, Response response) {
                        FetchStickersResponse fetchChallengesResponse = (FetchStickersResponse) response.body();
                        // A null body skips caching and rendering, but the loading view is still
                        // hidden below.
                        if (fetchChallengesResponse != null) {
                            // Records this request in the cache with type DYNAMIC before the
                            // stickers are rendered.
                            CacheUtil.cache(new CacheAPI(request, CacheUtil.TYPE.DYNAMIC, null));
                            renderGenericPage(fetchChallengesResponse);
                        }
                        showLoading(false);
                    }

                    @Override
                    public void onFailure(REQUEST request, Response response) {
                        showLoading(false);
                    }
                });
            }

        }
    }

    public final void renderGenericPage(FetchStickersResponse data) {
        // Skips rendering if the fragment is detached, its activity is finishing, or no response
        // was given.
        if (getActivity() != null && !getActivity().isFinishing() && data != null) {
            // The list is cleared once a response arrives; it is refilled and the grid refreshed
            // only when the response carries data.
            challengesList.clear();
            if (data.getData() != null) {
                challengesList.addAll(data.getData().getStickers());
                stickerAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * When the network is unavailable at the moment of the call, a request to show the loading
     * view only shows a no-internet toast; a request to hide it is always honoured.
     */
    public final void showLoading(boolean show) {
        if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
            if (!show || CommonMethods.isNetworkAvailable(getActivity())) {
                mLoadingView.setVisibility(show ? View.VISIBLE : View.GONE);
            } else {
                CommonMethods.shortToast(getActivity(), getString(R.string.no_Internet_connection));
            }
        }
    }

    /**
     * Declared as an inner class so it can read the fragment's challengesList and activity without
     * holding copies.
     */
    public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.ViewHolder> {
        public class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView imgSticker;

            public ViewHolder(final View itemView) {
                super(itemView);
                imgSticker = (ImageView) itemView.findViewById(R.id.imgSticker);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // getLayoutPosition is read at tap time, so the URL comes from the sticker
                        // currently shown in that cell.
                        Glide.with(StickerFragment.this.getActivity()).
                                load(challengesList.get(getLayoutPosition()).getUrl()).
                                asBitmap().
                                into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    }

                                    @Override
                                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                        super.onLoadFailed(e, errorDrawable);
                                    }
                                });
                    }
                });

            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_sticker, parent, false);

            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            // Goes through the fragment's activity, so binding needs the fragment to be attached.
            ImagesUtils.getImage(StickerFragment.this.getActivity().getApplicationContext(),challengesList.get(position).getUrl(),holder.imgSticker);
        }

        @Override
        public int getItemCount() {
            return challengesList.size();
        }
    }
}
