/*
 * A searchable list of test packages, passed in by the launching activity as a JSON array string
 * in the "searchItems" extra. initView parses each array element into a Product with Gson and
 * gives the list to PackageSearchAdapter. The adapter keeps the full list plus a filtered copy,
 * and the RecyclerView displays only the copy. The text watcher on tvSearch narrows or restores
 * that copy on every edit and toggles the no-results view. Tapping a row opens the details screen
 * for a result with request code 1001, which the hosting activity's onActivityResult handles.
 */
package com.galridex.doctor.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.galridex.constants.CommonMethods;
import com.galridex.models.thyrocare.Product;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SearchAllPackageAndTestActivityFragment extends Fragment {
    public PackageSearchAdapter packageSearchAdapternew;
    /**
     * Shared by the fragment and its inner adapter, which shows or hides it after each filter; it
     * is bound in initView, before any text change can reach the adapter.
     */
    public LinearLayout llNoResults;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_search_all_package_and_test, container, false);
        initView(view);
        return view;
    }
    public final void initView(View view) {
        ProgressBar pbProgress =view.findViewById(R.id.pbProgress);
        ImageView ivBack = view.findViewById(R.id.iv_back);
        TextView tvSearch = view.findViewById(R.id.tvSearch);
        llNoResults = view.findViewById(R.id.llNoResults);
        RecyclerView rvTests = view.findViewById(R.id.rvTests);
        rvTests.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Reads the hosting activity's intent, so the fragment depends on that activity being
        // started with a "searchItems" extra.
        Intent i=getActivity().getIntent();
        String items=i.getStringExtra("searchItems");
        // The extra must be a JSON array: parseString throws on malformed JSON, and getAsJsonArray
        // throws if the top level is not an array. An empty array "[]" gives an empty list.
        JsonArray jsonArray = JsonParser.parseString(items).getAsJsonArray();
        List<Product>products=new ArrayList<>();
        for (JsonElement jsonElement : jsonArray) {
            Product product = new Gson().fromJson(jsonElement, Product.class);
            products.add(product);
        }

        packageSearchAdapternew = new PackageSearchAdapter(getActivity(), LayoutInflater.from(getActivity()), products);
        rvTests.setAdapter(packageSearchAdapternew);

        tvSearch.addTextChangedListener(textWatcher);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    public final TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Text that is only whitespace restores the full list. Otherwise the untrimmed text is
            // passed on, so "thy " with a trailing space only matches names that contain "thy ".
            if (editable.toString().trim().length() > 0) {
                packageSearchAdapternew.updateList(editable.toString());
            } else {
                packageSearchAdapternew.resaetList();

            }
        }
    };
    /**
     * products is the unchanged source list and productsFiltered is what getItemCount and
     * onBindViewHolder use, so adapter positions always refer to the filtered list.
     */
    public class PackageSearchAdapter extends RecyclerView.Adapter<PackageViewHolder> {
        public final Context context;
        public final LayoutInflater inflater;
        public final List<Product> products;
        public final List<Product> productsFiltered;

        public PackageSearchAdapter(Context context, LayoutInflater inflater, List<Product> products) {
            this.context = context;
            this.products = products;
            // A separate copy, so emptying and refilling it during a search never alters products.
            productsFiltered = new ArrayList<>(products);
            this.inflater = inflater;

        }

        @Override
        public PackageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.tyrocare_product_list_item, parent, false);
            return new PackageViewHolder(view);
        }

        public void updateList(String keyword) {
            // Removing every element of the list from itself empties it, the same as clear(),
            // before it is refilled from the full list.
            productsFiltered.removeAll(productsFiltered);
            for (Iterator<Product> iterator = products.iterator(); iterator.hasNext(); ) {
                Product product = iterator.next();
                // A case-insensitive substring match on the product name: the keyword "LIPID"
                // matches "Lipid Profile" because both sides are lowercased first.
                if (product.getProductName().toLowerCase().contains(keyword.toLowerCase())) {
                    productsFiltered.add(product);
                }
            }
            if (productsFiltered.size() > 0) {
                llNoResults.setVisibility(View.GONE);
            } else {
                llNoResults.setVisibility(View.VISIBLE);
            }
            // Every row is rebound, because any number of items may have been added or removed.
            notifyDataSetChanged();

        }

        public void resaetList() {
            llNoResults.setVisibility(View.GONE);
            productsFiltered.clear();
            productsFiltered.addAll(products);
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(PackageViewHolder holder, int position) {
            Product product = productsFiltered.get(position);
            holder.txtTestPkgname.setText(product.getProductName());

            // When getHc() is 0 or none, tc appears struck through as the old price and rate as the new
            // price; rate must be an integer string for parseInt. Otherwise only tc is shown, and
            // the old-price view is INVISIBLE rather than GONE so the row keeps its layout.
            if (product.getProductJson().getHc() == null || product.getProductJson().getHc() == 0) {
                holder.txtTestPkgOldValue.setText("\u20B9 " + CommonMethods.getCurrrancyFormatedValue(product.getProductJson().getTc()));
                holder.txtTestPkgNewValue.setText("\u20B9 " + CommonMethods.getCurrrancyFormatedValue(Integer.parseInt(product.getProductJson().getRate())));
                holder.txtTestPkgOldValue.setVisibility(View.VISIBLE);
            } else {
                holder.txtTestPkgOldValue.setVisibility(View.INVISIBLE);
                holder.txtTestPkgNewValue.setText("\u20B9 " + CommonMethods.getCurrrancyFormatedValue(product.getProductJson().getTc()));

            }
            // A new listener is set on every bind, so a recycled row opens the product bound to it
            // now rather than the one it first showed.
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTestPackageDetails(getActivity(), product);

                }
            });
        }

        @Override
        public int getItemCount() {
            return productsFiltered.size();
        }

        /**
         * The request is started from the activity, not the fragment, so result code 1001 arrives
         * in the activity's onActivityResult. With no network, nothing starts and the no-internet
         * message is shown.
         */
        public final void showTestPackageDetails(Activity context, Product product) {
            if (CommonMethods.isNetworkAvailable(context)) {
                Intent intent = new Intent(context, ThyrocareTestPakageDetailsActivity.class);
                intent.putExtra("PACKAGE_NAME", product.getProductName());
                // The product's report code is passed under the "OFFERCODE" key.
                intent.putExtra("OFFERCODE", product.getProductJson().getReportCode());
                context.startActivityForResult(intent,1001);

            } else {
                CommonMethods.showNoInternet(context);
            }
        }
    }
    public class PackageViewHolder extends RecyclerView.ViewHolder {
        public final TextView txtTestPkgname;
        public final TextView txtTestPkgOldValue;
        public final TextView txtTestPkgNewValue;
        public final View mView;

        public PackageViewHolder(View view) {
            super(view);
            mView = view;
            txtTestPkgname = view.findViewById(R.id.txtTestPkgname);
            txtTestPkgOldValue = (TextView) view.findViewById(R.id.txtTestPkgOldValue);
            // The strike-through flag is added once per holder, so every reuse of the view keeps
            // it and binding only changes its text and visibility.
            txtTestPkgOldValue.setPaintFlags(txtTestPkgOldValue.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            txtTestPkgNewValue = (TextView) view.findViewById(R.id.txtTestPkgNewValue);
        }
    }
}
