/*
 * Shows a meal picker made of icon views and keeps the chosen meal as a label string. initView
 * inflates the layout into this view, looks up the icons, registers this view as their click
 * listener and selects dinner by default. onClick maps the tapped view's id to a FoodSelection,
 * and setFoodSelection swaps every icon between its selected and plain drawable and records the
 * label that getFoodSelection returns.
 */
package com.galridex.foodlogrevamp.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.branoza.GalriDex.R;

public class CustomFoodLayout extends RelativeLayout implements View.OnClickListener {

    public ImageView ivBreakfast, ivLunch, ivSnacks, ivDinner, ivSkipped;

    /**
     * Holds the display label of the current meal. It is empty only until initView applies the
     * default, which all three constructors trigger.
     */
    public String stringSelectedFood = "";

    public CustomFoodLayout(Context context) {
        super(context);
        initView(context);
    }

    public CustomFoodLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomFoodLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        // Passing this view as the root attaches the layout's children directly under this
        // RelativeLayout, so the lookups below search inside this view.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_food_selection, this);

        ivBreakfast = view.findViewById(R.id.ivBreakfast);
        ivLunch = view.findViewById(R.id.ivLunch);
        ivSnacks = view.findViewById(R.id.ivSnacks);
        ivDinner = view.findViewById(R.id.ivDinner);
        ivSkipped = view.findViewById(R.id.ivSkipped);

        ivSnacks.setOnClickListener(this);
        ivLunch.setOnClickListener(this);
        ivDinner.setOnClickListener(this);
        ivBreakfast.setOnClickListener(this);

        // The default makes getFoodSelection return "Dinner" instead of an empty string before any
        // tap.
        setFoodSelection(FoodSelection.dinner);
    }

    @Override
    public void onClick(View view) {
        // A click from any other view matches no branch and leaves the selection unchanged.
        if (view.getId() == R.id.ivBreakfast) {
            setFoodSelection(FoodSelection.breakfast);
        } else if (view.getId() == R.id.ivLunch) {
            setFoodSelection(FoodSelection.lunch);
        } else if (view.getId() == R.id.ivSnacks) {
            setFoodSelection(FoodSelection.snacks);
        } else if (view.getId() == R.id.ivDinner) {
            setFoodSelection(FoodSelection.dinner);
        }
    }

    public String getFoodSelection() {
        return stringSelectedFood;
    }

    public enum FoodSelection {
        breakfast,
        lunch,
        snacks,
        dinner
    }

    /**
     * Every case resets all four meal icons, so only one shows a selected drawable at a time. For
     * example, lunch sets the label "Lunch", gives the lunch icon food_r_lunch_selected and puts
     * the plain drawables on the other three. The stored label is capitalised, unlike the enum
     * constant names.
     */
    public void setFoodSelection(FoodSelection foodSelection) {
        switch (foodSelection) {
            case breakfast:
                stringSelectedFood = "Breakfast";
                ivBreakfast.setImageResource(R.drawable.breakfast_selected);
                ivDinner.setImageResource(R.drawable.food_r_dinner);
                ivLunch.setImageResource(R.drawable.food_r_lunch);
                ivSnacks.setImageResource(R.drawable.food_r_snacks);
                break;
            case lunch:
                stringSelectedFood = "Lunch";
                ivBreakfast.setImageResource(R.drawable.food_r_breakfast);
                ivDinner.setImageResource(R.drawable.food_r_dinner);
                ivLunch.setImageResource(R.drawable.food_r_lunch_selected);
                ivSnacks.setImageResource(R.drawable.food_r_snacks);
                break;
            case snacks:
                stringSelectedFood = "Snacks";
                ivBreakfast.setImageResource(R.drawable.food_r_breakfast);
                ivDinner.setImageResource(R.drawable.food_r_dinner);
                ivLunch.setImageResource(R.drawable.food_r_lunch);
                ivSnacks.setImageResource(R.drawable.food_r_snacks_selected);
                break;
            case dinner:
                stringSelectedFood = "Dinner";
                ivBreakfast.setImageResource(R.drawable.food_r_breakfast);
                ivDinner.setImageResource(R.drawable.food_r_dinner_selected);
                ivLunch.setImageResource(R.drawable.food_r_lunch);
                ivSnacks.setImageResource(R.drawable.food_r_snacks);
                break;
        }
    }
}
