/*
 * Holds the fewer views of a single-task quiz row: logo, title, action text, overlay and root
 * layout. Each is looked up by id once when the holder is built.
 */
package com.galridex.goqiiplay.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;

public class QuizViewHolderOneTask extends RecyclerView.ViewHolder {
    public ImageView logo;
    public TextView title;
    public TextView actionText;
    public View myView;
    public RelativeLayout overlay;
    public RelativeLayout root_layout;

    /**
     * A field whose id is absent from the row stays null.
     */
    public QuizViewHolderOneTask(View view) {
        super(view);
        myView = view;
        logo = (ImageView) myView.findViewById(R.id.logo);
        title = (TextView) myView.findViewById(R.id.title);
        actionText = (TextView) myView.findViewById(R.id.actionText);

        root_layout = (RelativeLayout) view.findViewById(R.id.root_layout);
        overlay = (RelativeLayout) view.findViewById(R.id.overlay);
    }
}
