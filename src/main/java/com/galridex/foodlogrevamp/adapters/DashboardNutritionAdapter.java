/*
 * Lists the food entries logged for one meal type. Each row shows a 12-hour time, a description, a
 * nested nutrition-details list and a nested image gallery. The constructor copies the incoming
 * entries, so later changes to the caller's list show only in a new adapter. Tapping an image
 * opens a pager dialog over all of that entry's images. Tapping edit loads the entry into
 * FoodUtils' static state (type, selected food, date, image Uris) and asks FoodRevampActivity to
 * show FoodLogUpdateFragment, so the context must be that activity.
 */
package com.galridex.foodlogrevamp.adapters;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.constants.CommonMethods;
import com.galridex.dialog.ImagePagerDetailDialog;
import com.galridex.foodlogrevamp.FoodLogUpdateFragment;
import com.galridex.foodlogrevamp.FoodRevampActivity;
import com.galridex.foodlogrevamp.FoodUtils;
import com.galridex.foodlogrevamp.interfaces.IGalleryCallBack;
import com.galridex.foodlogrevamp.models.FoodDashboardModel;
import com.galridex.widgets.GalriDexTextView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class DashboardNutritionAdapter extends RecyclerView.Adapter<DashboardNutritionAdapter.NutritionViewHolder> {

    public Context mContext;
    /**
     * Filled with addAll from a raw list in the constructor; any element that is not a
     * FoodDashboardModel fails with ClassCastException on the first read.
     */
    public ArrayList<FoodDashboardModel> foodDashboardModels = new ArrayList<>();
    public String foodType;

    public DashboardNutritionAdapter(Context mContext, ArrayList foodDashboardModels, String foodType) {
        this.mContext = mContext;
        this.foodType = foodType;
        this.foodDashboardModels.addAll(foodDashboardModels);
    }

    @Override
    public NutritionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.adpater_dashboard_log_data, parent, false);
        return new NutritionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NutritionViewHolder holder, int position) {
        // The gallery row is hidden when the entry has no images.
        if (foodDashboardModels.get(position).getFoodImages().isEmpty()) {
            holder.rvFoodImageGallery.setVisibility(View.GONE);
        } else {
            holder.rvFoodImageGallery.setVisibility(View.VISIBLE);
        }
        // Entries with status "old", in any letter case, always offer edit. Other entries show a
        // progress spinner instead of edit while any image path does not start with "https", for
        // example a local content Uri.
        if (foodDashboardModels.get(position).getStatus().equalsIgnoreCase("old")) {
            holder.btnFoodEdit.setVisibility(View.VISIBLE);
            holder.progressFood.setVisibility(View.GONE);
        } else {
            if (isHavingLocalImage(foodDashboardModels.get(position).getFoodImages())) {
                holder.btnFoodEdit.setVisibility(View.GONE);
                holder.progressFood.setVisibility(View.VISIBLE);
            } else {
                holder.btnFoodEdit.setVisibility(View.VISIBLE);
                holder.progressFood.setVisibility(View.GONE);
            }
        }

        // A new image adapter is built on every bind. Its callback captures this bind's position,
        // and pos is the index of the tapped image within that row.
        DashboardFoodImageAdapter dashboardFoodImageAdapter = new DashboardFoodImageAdapter(mContext, foodType, foodDashboardModels.get(position).getFoodImages(), new IGalleryCallBack() {
            @Override
            public void onCallBack(int pos) {
                openImages(foodDashboardModels.get(position).getFoodImages().get(pos), position, pos);
            }
        });
        holder.rvFoodImageGallery.setAdapter(dashboardFoodImageAdapter);

        // The time is taken from the text after the first space in getTime. A value without
        // seconds, such as "14:30", fails this pattern and falls into the catch, where the HH:mm
        // fallback turns it into 12-hour text such as "02:30 PM".
        DateFormat inputFormat = new SimpleDateFormat("hh:mm:ss");
        // Stays empty if both parses fail, leaving the time label blank.
        String outputTime = "";
        try {
            outputTime = FoodUtils.getRequestDate(inputFormat.parse(foodDashboardModels.get(position).getTime().split(" ")[1]),"hh:mm a");
        } catch (ParseException e) {
            // The fallback runs only when the time part is non-empty. If getTime has no space,
            // split yields one element and indexing [1] throws ArrayIndexOutOfBoundsException,
            // which this catch does not handle.
            if (!foodDashboardModels.get(position).getTime().split(" ")[1].isEmpty()) {
                // Convert 24-hour format to 12-hour format
                SimpleDateFormat inputFormat24 = new SimpleDateFormat("HH:mm");
                SimpleDateFormat outputFormat24 = new SimpleDateFormat("hh:mm a");
                try {
                    Date date = inputFormat24.parse(foodDashboardModels.get(position).getTime().split(" ")[1]);
                    outputTime = outputFormat24.format(date);
                    System.out.println("Converted time: " + outputTime);
                } catch (ParseException ex) {
                    ex.printStackTrace();
                }
            }
            e.printStackTrace();
        }
        // Replace "am" with "AM" and "pm" with "PM"

        String amPmFormattedTime = outputTime.replace("am", "AM").replace("pm", "PM");


        // Shows the time with the marker in upper case, or an empty label when parsing failed.
        holder.txtLogTime.setText(amPmFormattedTime);
        holder.txtFoodDesc.setText(foodDashboardModels.get(position).getFoodDesciption());
        // The nested nutrition list also gets a fresh adapter on every bind.
        holder.rvNutritionDetails.setAdapter(new DashboardNutritionDetailsAdapter(mContext, foodDashboardModels.get(position).getLstFoodDetails()));
        if (position == foodDashboardModels.size() - 1) {
            holder.viewLine.setVisibility(View.GONE);
        } else {
            holder.viewLine.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true as soon as one path does not start with "https", otherwise false, and false for
     * an empty list. For example, ["https:a", "content:b"] gives true.
     */
    public final boolean isHavingLocalImage(ArrayList<String> imageUrls) {
        for (int i = 0; i < imageUrls.size(); i++) {
            if (imageUrls.get(i).startsWith("https") || (imageUrls.get(i).startsWith("https"))) {
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Joins the entry's image paths with commas (a, b, c becomes "a,b,c"), passes the result
     * through FoodUtils.removeLastString, and opens ImagePagerDetailDialog at index, the tapped
     * image. The context is cast to AppCompatActivity for its fragment manager, so the adapter
     * must be created with an activity context.
     */
    public final void openImages(String imagePath, int pos, int index) {
        if (!foodDashboardModels.get(pos).getFoodImages().isEmpty()) {
            String realImages = "";
            for (int i = 0; i < foodDashboardModels.get(pos).getFoodImages().size(); i++) {

                // Starting from the first element without a separator keeps a leading comma out of
                // the joined string.
                if (realImages.isEmpty()) {
                    realImages = foodDashboardModels.get(pos).getFoodImages().get(i);
                } else {
                    realImages = realImages + "," + foodDashboardModels.get(pos).getFoodImages().get(i);
                }
            }
            String images = FoodUtils.removeLastString(realImages);

            ImagePagerDetailDialog feedImagePagerDetailDialog = new ImagePagerDetailDialog();
            feedImagePagerDetailDialog.setActionListeners(new ImagePagerDetailDialog.ImagePagerDetailDialogActionListener() {
                @Override
                public void onCloseClick() {
                    feedImagePagerDetailDialog.dismiss();
                }
            }, null, images, index);
            feedImagePagerDetailDialog.show(((AppCompatActivity) mContext).getSupportFragmentManager(), ImagePagerDetailDialog.class.getName());
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("imagePath", imagePath);
            // Reached only when the entry has no images; it shows the single imagePath passed in.
            CommonMethods.showImageDetailDialog(mContext, imagePath);
        }
    }

    @Override
    public int getItemCount() {
        return foodDashboardModels.size();
    }

    public class NutritionViewHolder extends RecyclerView.ViewHolder {

        public GalriDexTextView txtLogTime, txtFoodDesc, btnFoodEdit;
        public RecyclerView rvNutritionDetails, rvFoodImageGallery;
        public ProgressBar progressFood;
        public View viewLine;

        public NutritionViewHolder(View itemView) {
            super(itemView);
            txtLogTime = itemView.findViewById(R.id.txtLogTime);
            txtFoodDesc = itemView.findViewById(R.id.txtFoodDesc);
            btnFoodEdit = itemView.findViewById(R.id.btnFoodEdit);
            rvFoodImageGallery = itemView.findViewById(R.id.rvFoodImageGallery);
            rvNutritionDetails = itemView.findViewById(R.id.rvNutritionDetails);
            progressFood = itemView.findViewById(R.id.progressFood);
            viewLine = itemView.findViewById(R.id.viewLine);
            btnFoodEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The meal type and the entry's converted food list are written to FoodUtils
                    // before the date is parsed. The converted list is held locally across
                    // clearData and then appended to lstSelectedFood.
                    FoodUtils.foodType = foodType;
                    ArrayList lstData = FoodUtils.setUpdatedData(foodDashboardModels.get(getAdapterPosition()), foodType);
                    FoodUtils.clearData();
                    FoodUtils.lstSelectedFood.addAll(lstData);
                    // Parses the full stored date-time. A value that does not match leaves the
                    // selected date unchanged and does not open the update screen, even though the
                    // food data above is already written.
                    DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm");
                    try {
                        Date date = inputFormat.parse(foodDashboardModels.get(getAdapterPosition()).getTime());
                        FoodUtils.selectedDate.setTime(date);
                        FoodUtils.selectedDate.set(Calendar.HOUR_OF_DAY, date.getHours());
                        FoodUtils.selectedDate.set(Calendar.MINUTE, date.getMinutes());
                        ArrayList lstImg = new ArrayList<>();
                        // Each stored image path is parsed into a Uri and appended to the static
                        // FoodUtils.lstUri before the update fragment is shown.
                        for (String s : foodDashboardModels.get(getAdapterPosition()).getFoodImages()) {
                            lstImg.add(Uri.parse(s));
                        }
                        FoodUtils.lstUri.addAll(lstImg);
                        ((FoodRevampActivity) mContext).setUpFragment(FoodLogUpdateFragment.newInstance(foodDashboardModels.get(getAdapterPosition()).getServer_id(), foodDashboardModels.get(getAdapterPosition()).getActivity_id(), foodDashboardModels.get(getAdapterPosition()).getFoodDesciption(), foodDashboardModels.get(getAdapterPosition()).getFastingId()), true);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
