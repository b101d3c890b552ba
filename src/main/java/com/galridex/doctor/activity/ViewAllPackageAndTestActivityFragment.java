/*
 * Loads the catalogue of lab test packages and builds the screen from it. onCreateView inflates
 * the layout, registers the toolbar listener, binds the views and starts fetchOffers;
 * onViewCreated sets a back-style toolbar. On a 200 response, fetchOffers sizes and loads an
 * optional header image and inflates one section per package group through
 * ThyrocarePackageTestViewGenerater. It also collects the products of searchable groups into
 * toppackagesSearch. The first toolbar item (search) starts hidden and is revealed when that list
 * is non-empty; selecting it passes the list as JSON to the search screen.
 */
package com.galridex.doctor.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.branoza.GalriDex.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.galridex.ToolbarFragment;
import com.galridex.constants.CommonMethods;
import com.galridex.doctor.fragment.ThyrocarePackageTestViewGenerater;
import com.galridex.models.thyrocare.Toppackages;
import com.galridex.models.thyrocare.TyrocareData;
import com.galridex.models.thyrocare.TyrocareResponse;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class ViewAllPackageAndTestActivityFragment extends ToolbarFragment implements ToolbarFragment.OnToolbarNavigation {
    public View view;
    public ProgressBar pbProgress;

    public Menu menu;
    /**
     * Untyped list of products from searchable groups; it is null until a 200 response arrives and
     * is serialized when search is chosen.
     */
    public List toppackagesSearch;
    public LinearLayout llThyroDynamicContent;
    public ImageView imgThyrocareIntro;

    public ViewAllPackageAndTestActivityFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_view_all_package_and_test, container, false);
        setNavigationListener(this);

        initView(view);
        // A new fetch starts each time the view is created.
        fetchOffers();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbar(NAVTYPE.BACK, getString(R.string.title_thyrocare_view_all_package_fragment));
    }


    public final void initView(View view) {
        pbProgress = (ProgressBar) view.findViewById(R.id.pbProgress);
        imgThyrocareIntro = (ImageView) view.findViewById(R.id.imgThyrocareIntro);
        llThyroDynamicContent = (LinearLayout) view.findViewById(R.id.llThyroDynamicContent);
    }

    public final void fetchOffers() {
        NetworkManager.getInstance().request(getActivity(), REQUEST.FETCH_THYROCARE_PRODUCT_LIST, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {

                // The response is dropped if the fragment has no activity or the activity is
                // finishing or destroyed, so no views of a closed screen are touched.
                if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed())
                    return;
                TyrocareResponse thyrocareOffersResponse = (TyrocareResponse) response.body();
                // Only code 200 builds the screen; any other code leaves the progress bar showing
                // and the content hidden.
                if (thyrocareOffersResponse.getCode() == 200) {
                    TyrocareData data = thyrocareOffersResponse.getData();
                    List<Toppackages> packages = data.getPackages();
                    toppackagesSearch = new ArrayList();
                    String topImage = data.getTopImage();
                    if (!TextUtils.isEmpty(topImage)) {
                        // The ratio string is parsed as height over width and the image spans the
                        // screen width, with a 5dp margin on each side. For example, a width of
                        // 1080 with "0.5" gives a height of 540.
                        float topImageAspectRatio = Float.parseFloat(data.getTopImageAspectRatio());
                        int width = CommonMethods.getScreenWidth(getActivity());
                        int padding = CommonMethods.dpToPx(getActivity(), 5);
                        int height = (int) (width * topImageAspectRatio);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
                        params.setMargins(padding, padding, padding, padding);
                        imgThyrocareIntro.setLayoutParams(params);
                        // With a top image, the content container is shown once the image loads
                        // or fails, so both appear together. Without one it is shown at once.
                        Glide.with(getActivity()).load(topImage).placeholder(R.drawable.ic_blog_placeholder).into(new SimpleTarget() {
                            @Override
                            public void onResourceReady(Object o, GlideAnimation glideAnimation) {
                                // The untyped SimpleTarget callback casts the resource to
                                // GlideDrawable and delegates to the typed overload below.
                                onResourceReady((GlideDrawable) o, glideAnimation);
                            }

                            public void onResourceReady(GlideDrawable drawable, GlideAnimation glideAnimation) {
                                imgThyrocareIntro.setVisibility(View.VISIBLE);
                                imgThyrocareIntro.setImageDrawable(drawable);
                                llThyroDynamicContent.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                llThyroDynamicContent.setVisibility(View.VISIBLE);
                            }
                        });
                    } else {
                        llThyroDynamicContent.setVisibility(View.VISIBLE);
                    }
                    // Each group is inflated into this fragment's view with a 0.45 factor. The
                    // sixth argument is true for every group except the one found last by indexOf.
                    // Products of searchable groups are also added to the search list.
                    for (Toppackages toppackages : packages) {
                        if (toppackages.isSearchable()) {
                            toppackagesSearch.addAll(toppackages.getProducts());
                        }
                        ThyrocarePackageTestViewGenerater.inflateTyrocarePackages(getActivity(), view, toppackages, false, 0.45, (packages.indexOf(toppackages) != packages.size() - 1), false);
                    }

                    pbProgress.setVisibility(View.GONE);
                    // The search item is revealed only when there are searchable products and the
                    // menu has already been created.
                    if (toppackagesSearch.size() > 0) {
                        if (menu != null) {
                            menu.getItem(0).setVisible(true);
                        }
                    }
                }
            }

            @Override
            public void onFailure(REQUEST request, Response response) {
                CommonMethods.printLog("e", "NetworkManager", "onFailure");
                // On failure only the progress bar is hidden; the content container stays hidden.
                pbProgress.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onCreateToolbarMenu(Menu menu, MenuInflater inflater) {
        // The menu is inflated with the activity's menu inflater, and its first item stays hidden
        // until search data arrives.
        getActivity().getMenuInflater().inflate(R.menu.menu_view_all_package_and_test_activity, menu);
        this.menu = menu;
        menu.getItem(0).setVisible(false);
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menuSearch) {
            Intent intent = new Intent(getActivity(), SearchAllPackageAndTestActivity.class);
            // The search list goes to the search screen as a Gson JSON string under "searchItems".
            intent.putExtra("searchItems", new Gson().toJson(toppackagesSearch));
            startActivity(intent);
            return true;
        }

        // Items other than search fall through to the standard options handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onUpNavigation() {
        getActivity().onBackPressed();
    }

    @Override
    public void onTitleClick() {

    }

    @Override
    public void onImageClick() {

    }
}
