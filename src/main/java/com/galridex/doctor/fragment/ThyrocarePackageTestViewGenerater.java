/*
 * Builds product sections inside a host view: inflateTyrocarePackages reads the display type of a
 * Toppackages and hands its products to drawScroll, drawTags or drawList. Each draw method
 * inflates a section layout, sets or hides its title, adds one child view per Product in list
 * order, and attaches the section to the LinearLayout llThyroDynamicContent inside rootView. Every
 * product view's click leads to showTestPackageDetails, or, for view-all cards in the scroll
 * layout, to the view-all screen. All methods are static and keep no state between calls, so each
 * call adds one more section below the existing ones.
 */
package com.galridex.doctor.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.branoza.GalriDex.R;
import com.bumptech.glide.Glide;
import com.galridex.constants.CommonMethods;
import com.galridex.customview.FlowLayout;
import com.galridex.doctor.activity.ThyrocareTestPakageDetailsActivity;
import com.galridex.models.thyrocare.Product;
import com.galridex.models.thyrocare.Toppackages;

import java.util.List;

public abstract class ThyrocarePackageTestViewGenerater
{
    /**
     * Only the scroll layout uses showDescription and mLayoutScalePercentage, and only the list
     * layout uses the product type, so changing these values has no effect on a tags section.
     */
    public static void inflateTyrocarePackages(Activity activity,
                                               View rootView,
                                               Toppackages topPackages,
                                               boolean showDescription,
                                               double mLayoutScalePercentage,
                                               boolean showSeparator,
                                               boolean ifRowMargin)
    {
        final List<Product> items = topPackages.getProducts();
        // Display types are matched without regard to case, so "Scroll" and "SCROLL" both pick the
        // scroll layout; a type other than scroll, tags or list adds nothing to the host.
        if (topPackages.getDisplayType().equalsIgnoreCase("scroll"))
        {
            drawScroll(activity,
                    rootView, items,
                    topPackages.getTitle(),
                    topPackages.getHeightAspectRatio(),
                    showDescription,
                    mLayoutScalePercentage,
                    showSeparator,
                    ifRowMargin);
        }
        else
            if (topPackages.getDisplayType().equalsIgnoreCase("tags"))
            {
                drawTags(activity,
                        rootView, items,
                        topPackages.getTitle(),
                        showSeparator,
                        ifRowMargin);
            }
            else
                if (topPackages.getDisplayType().equalsIgnoreCase("list"))
                {
                    drawList(activity,
                            rootView, items,
                            topPackages.getTitle(),
                            topPackages.getProductType(),
                            showSeparator,
                            ifRowMargin);
                }

    }

    /**
     * Builds a section with one row per product, showing a type icon, the name and a price pair,
     * and attaches it to the host only after every row is built.
     */
    public static void drawList(final Activity activity,
                                 View rootView,
                                 List<Product> items,
                                 final String title,
                                 String productType,
                                 boolean showSeparator,
                                 boolean ifRowMargin)
    {

        // With no activity there is no inflater or click target, so nothing is added.
        if (activity == null) return;

        LayoutInflater inflater;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        LinearLayout contentLayout = rootView.findViewById(R.id.llThyroDynamicContent);
        // Inflating with a null parent drops the root layout params from the XML, so the section
        // takes the default params of contentLayout.addView.
        View rowView = inflater.inflate(R.layout.tyrocare_product_list, null, false);

        TextView txtTitle=rowView.findViewById(R.id.tvTitle);

        // The title must be non-null because it is trimmed; a blank or whitespace-only title hides
        // the title view, and any other title is shown trimmed.
        if (title.trim().length()>0)
        {
            txtTitle.setText(title.trim());
        }
        else
        {
            txtTitle.setVisibility(View.GONE);
        }

        LinearLayout parentLayout=rowView.findViewById(R.id.llItems);
        for (final Product product : items)
        {
            View view = inflater.inflate(R.layout.tyrocare_product_list_item, null, false);
            ImageView imgTestPackageType = view.findViewById(R.id.imgTestPackageType);
            TextView txtName=view.findViewById(R.id.txtTestPkgname);
            TextView txtTestPkgOldValue=view.findViewById(R.id.txtTestPkgOldValue);
            // OR-ing the flag adds a strike-through while keeping the paint flags the view already
            // has.
            txtTestPkgOldValue.setPaintFlags(txtTestPkgOldValue.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            TextView txtTestPkgNewValue=view.findViewById(R.id.txtTestPkgNewValue);

            // The icon follows the section's product type, not each product, so every row in one
            // section gets the same icon; any type other than "package" gets the test icon.
            if (productType.equalsIgnoreCase("package"))
            {
                imgTestPackageType.setImageResource(R.drawable.img_test_package);
            }
            else
            {
                imgTestPackageType.setImageResource(R.drawable.img_test);
            }
            txtName.setText(product.getProductName());

            // A missing home-collection charge counts as 0, which selects the two-price display
            // below.
            int homeCollectionCharges = product.getProductJson().getHc() != null ? product.getProductJson().getHc() : 0;
            int tc = product.getProductJson().getTc();


            // With no home-collection charge both prices show: tc 1200 and rate "999" give a
            // struck-through tc and the rate as the current price. With a charge, only tc shows as
            // the current price. The rate goes through Integer.parseInt, so it must be a
            // whole-number string; "999.5" throws NumberFormatException.
            if (homeCollectionCharges == 0)
            {
                txtTestPkgOldValue.setText("\u20B9 "+CommonMethods.getCurrrancyFormatedValue(tc));
                txtTestPkgNewValue.setText("\u20B9 "+CommonMethods.getCurrrancyFormatedValue(Integer.parseInt(product.getProductJson().getRate())));

            }
            else
            {
                // INVISIBLE rather than GONE keeps the empty slot, so price columns stay aligned
                // with rows that show two prices.
                txtTestPkgOldValue.setVisibility(View.INVISIBLE);
                txtTestPkgNewValue.setText("\u20B9 "+ CommonMethods.getCurrrancyFormatedValue(tc));
            }

            // The listener captures this iteration's product and the section title, so each row
            // opens its own product.
            view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    showTestPackageDetails(activity, product,title);
                }
            });
            parentLayout.addView(view);
        }


        // Visibility is set both ways so the result does not depend on the separator's default in
        // the layout.
        if(showSeparator)
        {
            rowView.findViewById(R.id.seperater).setVisibility(View.VISIBLE);
        }
        else
        {
            rowView.findViewById(R.id.seperater).setVisibility(View.GONE);
        }

        contentLayout.addView(rowView);

    }

    /**
     * Builds a section that shows each product as a clickable name tag in a FlowLayout, with no
     * prices or images.
     */
    public static void drawTags(final Activity activity,
                                 View rootView,
                                 final List<Product> items,
                                 final String title,
                                 boolean showSeparator,
                                 boolean ifRowMargin)
    {
        if (activity == null) return;

        LayoutInflater inflater;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        LinearLayout contentLayout = rootView.findViewById(R.id.llThyroDynamicContent);
        View rowView = inflater.inflate(R.layout.tyrocare_product_tag, null, false);

        TextView txtTitle=rowView.findViewById(R.id.tvTitle);

        if (title.trim().length()>0)
        {
            txtTitle.setText(title.trim());
        }
        else
        {
            txtTitle.setVisibility(View.GONE);
        }

        FlowLayout parentLayout=rowView.findViewById(R.id.flow);
        for (final Product product : items)
        {
            // The cast requires the root of the tag item layout to be a TextView; any other root
            // throws ClassCastException.
            TextView view = (TextView) inflater.inflate(R.layout.tyrocare_product_tag_item, null, false);
            view.setText(product.getProductName());

            view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    showTestPackageDetails(activity, product,title);
                }
            });
            parentLayout.addView(view);
        }

        if(showSeparator)
        {
            rowView.findViewById(R.id.seperater).setVisibility(View.VISIBLE);
        }
        else
        {
            rowView.findViewById(R.id.seperater).setVisibility(View.GONE);
        }


        contentLayout.addView(rowView);

    }



    /**
     * Builds a section of fixed-size cards, one per product. sizePercentage is a fraction of the
     * screen width, not a percent: on a 1080 px screen, 0.4 gives 432 px wide cards, and a ratio
     * of "0.75" makes them 324 px tall.
     */
    public static void drawScroll(final Activity activity,
                                   View rootView,
                                   List<Product> items,
                                   final String title,
                                   String ratio,
                                   boolean showText,
                                   double sizePercentage,
                                   boolean showSeparator,
                                   boolean ifRowMargin)
    {

        if (activity==null) return;

        LayoutInflater inflater;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        LinearLayout contentLayout = rootView.findViewById(R.id.llThyroDynamicContent);
        View rowView = inflater.inflate(R.layout.tyrocare_product_scroll, null, false);
        TextView txtTitle=rowView.findViewById(R.id.tvTitle);
        if (title.trim().length()>0)
        {
            txtTitle.setText(title.trim());
        }
        else
        {
            txtTitle.setVisibility(View.GONE);
        }

        LinearLayout packageLay=rowView.findViewById(R.id.packageLay);
        // Unlike the other layouts, the section is attached before its cards are built, so a parse
        // failure below leaves a section that shows only a title. Cards added later still appear
        // because packageLay belongs to the attached section.
        contentLayout.addView(rowView);

        // Height / width = ratio

        float paddingInDps = 5;
        // The ratio is height divided by width and must parse as a float, or NumberFormatException
        // is thrown.
        final float aspectRatio = Float.parseFloat(ratio);

        int max = items.size();
        if (max < 0) return;

        // An empty product list skips the loop and leaves a section with a title and no cards.
        int screenWidth = CommonMethods.getScreenWidth(activity);
        int itemWidth = (int) (screenWidth * sizePercentage);
        // Padding scales from 5 dp and is truncated to whole dp before conversion: 0.4 gives 2 dp
        // and 0.3 gives 1 dp on every side.
        int paddingInPix = CommonMethods.dpToPx(activity, (int) (paddingInDps * sizePercentage));
        int itemHeight = (int) (itemWidth * aspectRatio);

        // One LayoutParams object is shared by all cards, so every card in the section has the
        // same size and margins.
        LinearLayout.LayoutParams mainCardLayoutParams = new LinearLayout.LayoutParams(itemWidth, itemHeight);
        mainCardLayoutParams.setMargins(paddingInPix, paddingInPix, paddingInPix, paddingInPix);

        for (final Product product : items)
        {
            View view = inflater.inflate(R.layout.thyrocare_package_lay, null ,false);
            CardView mainCard=view.findViewById(R.id.mainCard);
            mainCard.setLayoutParams(mainCardLayoutParams);
            TextView tvPackageTitle=view.findViewById(R.id.tvPackageTitle);
            TextView tvOldPrice=view.findViewById(R.id.tvPackagetvOldPrice);
            TextView tvNewPrice=view.findViewById(R.id.tvPackagetvNewPrice);
            TextView tvDetails=view.findViewById(R.id.tvDetails);
            TextView tvPackageDesc=view.findViewById(R.id.tvPackageDesc);
            ImageView tvPackageImage = view.findViewById(R.id.tvPakageImage);

            String productUrl = product.getProductUrl();
            // The image is loaded only for a non-empty URL and a live activity, because Glide.with
            // rejects a destroyed activity.
            if (!productUrl.equalsIgnoreCase("") && !activity.isDestroyed() && !activity.isFinishing())
            {
                tvPackageImage.setVisibility(View.VISIBLE);
                Glide.with(activity).load(productUrl).placeholder(R.drawable.ic_blog_placeholder).into(tvPackageImage);
            }

            // "N" hides all text so the card shows only its image, and "Y" fills and sizes the
            // text; any other value leaves the layout's default text, sizes and colors untouched.
            if (product.getIfTextVisible().equalsIgnoreCase("N"))
            {
                tvPackageTitle.setVisibility(View.GONE);
                tvOldPrice.setVisibility(View.GONE);
                tvNewPrice.setVisibility(View.GONE);
                tvDetails.setVisibility(View.GONE);
                tvPackageDesc.setVisibility(View.GONE);
            }
            else if (product.getIfTextVisible().equalsIgnoreCase("Y") )
            {

                // Text sizes scale with sizePercentage. At 0.4, the title and both prices are 12
                // sp, the details are 11.2 sp and the description is 8 sp.
                float size = (float) (sizePercentage*30);
                tvPackageTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
                tvOldPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
                tvNewPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);

                tvDetails.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) (sizePercentage*28));
                tvPackageDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) (sizePercentage*20));

                tvOldPrice.setPaintFlags(tvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                // A non-empty color must be a form Color.parseColor accepts, such as #RRGGBB or
                // #AARRGGBB, or IllegalArgumentException is thrown.
                if (product.getBgColor().length()>0)
                {
                    mainCard.setCardBackgroundColor(Color.parseColor(product.getBgColor()));
                }

                tvPackageTitle.setText(product.getProductName());

                if (showText)
                {
                    tvPackageDesc.setText(product.getProductDescription());
                } else
                {
                    tvPackageDesc.setVisibility(View.GONE);
                }



                // A missing or zero tc blanks the struck-through price, so only the rate shows.
                if (product.getProductJson().getTc() !=null && product.getProductJson().getTc() != 0)
                {
                    tvOldPrice.setText("\u20B9" + CommonMethods.getCurrrancyFormatedValue(product.getProductJson().getTc()));
                }
                else
                {
                    tvOldPrice.setText("");
                }

                // As in the list layout, the rate must be a whole-number string for
                // Integer.parseInt.
                tvNewPrice.setText("\u20B9"+CommonMethods.getCurrrancyFormatedValue(Integer.parseInt(product.getProductJson().getRate())));

            }

            // A view-all card always shows its image view and loads whatever URL it has, even an
            // empty one, leaving the placeholder; its click opens the view-all screen instead of
            // the details screen.
            if (product.isViewAll())
            {
                tvPackageImage.setVisibility(View.VISIBLE);
                if (!activity.isDestroyed() && !activity.isFinishing())
                {
                    Glide.with(activity).load(productUrl).placeholder(R.drawable.ic_blog_placeholder).into(tvPackageImage);
                }
                mainCard.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        CommonMethods.showViewAllTestAndPackageActivity(activity);
                    }
                });
            }
            else
            {
                mainCard.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        showTestPackageDetails(activity, product,title);
                    }
                });
            }
            packageLay.addView(view);

        }

        if(showSeparator)
        {
            rowView.findViewById(R.id.seperater).setVisibility(View.VISIBLE);
        }
        else
        {
            rowView.findViewById(R.id.seperater).setVisibility(View.GONE);
        }

    }



    /**
     * Starts the details screen only when a network is available, passing the product name and its
     * report code; otherwise shows the no-internet notice. Request code 1001 lets the calling
     * activity recognise the result in onActivityResult.
     */
    public static void showTestPackageDetails(Activity activity, Product product,String title)
    {
        if (CommonMethods.isNetworkAvailable(activity))
        {
            Intent intent = new Intent(activity, ThyrocareTestPakageDetailsActivity.class);
            intent.putExtra("PACKAGE_NAME",product.getProductName());
            intent.putExtra("OFFERCODE", product.getProductJson().getReportCode());
            activity.startActivityForResult(intent, 1001);
        }
        else
        {
            CommonMethods.showNoInternet(activity);
        }
    }


}
