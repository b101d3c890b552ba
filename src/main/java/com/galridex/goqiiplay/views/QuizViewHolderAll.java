/*
 * Holds the child views of a quiz list row: icons, texts, progress widgets, overlay, root layout
 * and the card container. Each is looked up by id once per holder, so binding can reuse the
 * references instead of searching the row again.
 */
package com.galridex.goqiiplay.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;

public class QuizViewHolderAll extends RecyclerView.ViewHolder {
    public ImageView icon;
    public ImageView logo;
    public TextView title;
    public TextView description;
    public TextView lives;
    public TextView actionText;
    public View myView;
    public ProgressBar progressBar;
    public RelativeLayout progressLayout;
    public RelativeLayout overlay;
    public RelativeLayout root_layout;
    public TextView progressText;
    public CardView cardType;

    /**
     * Any id missing from the inflated row leaves its field null, since findViewById returns null
     * for an id it cannot find. Callers must check before using the field. The later lookups rely
     * on the generic findViewById to infer the type instead of casting.
     */
    public QuizViewHolderAll(View view) {
        super(view);
        myView = view;
        icon = (ImageView) myView.findViewById(R.id.icon);
        logo = (ImageView) myView.findViewById(R.id.logo);
        title = (TextView) myView.findViewById(R.id.title);
        description = (TextView) myView.findViewById(R.id.description);
        lives = (TextView) myView.findViewById(R.id.lives);
        actionText = (TextView) myView.findViewById(R.id.actionText);

        progressBar = view.findViewById(R.id.progressBar);
        progressLayout = view.findViewById(R.id.progressLayout);
        root_layout = view.findViewById(R.id.root_layout);
        overlay = view.findViewById(R.id.overlay);
        progressText = view.findViewById(R.id.progressText);
        cardType = view.findViewById(R.id.cardType);

    }
}
