/*
 * Lists health programs with a title, short description and a selection checkbox, and reports
 * selection changes to SelectHealthProgramActivity. Both click handlers cast the adapter's context
 * to that activity and call its listListner with the program and its position. The adapter must
 * therefore be created with that activity as its context.
 */
package com.galridex.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.models.healthprogram.Programs;

import java.util.List;

public class ProgramListAdapter extends RecyclerView.Adapter<ProgramListAdapter.ViewHolder> {
    /**
     * Items are cast to Programs on every read, and getStudentist hands out this same list.
     */
    public final List programs;

    public final Context mContext;


    public ProgramListAdapter(Context context, List programList) {
        mContext = context;
        this.programs = programList;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // With a null parent, layout parameters from the row's XML root are not applied to the
        // inflated view.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.program_list_row, null);



        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int index) {
        // The adapter position is captured once here and used by both click handlers; it is not
        // read again at click time.
        final int position = viewHolder.getAdapterPosition();
        viewHolder.programTitle.setText(((Programs) programs.get(position)).getProgramName());
        viewHolder.programDescription.setText(((Programs) programs.get(position)).getShortDesc());
        // The checkbox is reset from the model on each bind, so a recycled row shows this
        // program's state.
        viewHolder.chkSelected.setChecked(((Programs) programs.get(position)).isSelected());
        //  set tag here
        viewHolder.chkSelected.setTag(programs.get(position));


        // A checkbox tap has already toggled the box. This handler passes the program on without
        // copying the new state into it.
        viewHolder.chkSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Programs userDetails = (Programs) programs.get(position);
                ((SelectHealthProgramActivity) mContext).listListner(userDetails, position);
            }
        });
        viewHolder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Programs userDetails = (Programs) programs.get(position);
                // A tap on the row copies the checkbox's current state into the model before
                // reporting it; it does not toggle the box.
                userDetails.setSelected(viewHolder.chkSelected.isChecked());
                ((SelectHealthProgramActivity) mContext).listListner(userDetails, position);
            }
        });


    }

    @Override
    public int getItemCount() {
        return programs.size();
    }

    public List getStudentist() {
        return programs;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView programTitle;
        public final TextView programDescription;
        public final CheckBox chkSelected;
        public final RelativeLayout relativeLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.relativeLayout);
            programTitle = (TextView) itemView.findViewById(R.id.programTitle);
            programDescription = (TextView) itemView.findViewById(R.id.programDescription);
            chkSelected = (CheckBox) itemView.findViewById(R.id.chkSelected);


        }
    }
}
