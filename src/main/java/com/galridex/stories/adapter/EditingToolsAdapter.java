/*
 * Fills the tool bar with one TextView per tool and reports the tapped tool's ToolType to the
 * callback. The constructor fixes the entries once: nine tools in a set order, plus Watermark at
 * the end when withWatermark is true, making ten.
 */
package com.galridex.stories.adapter;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galridex.stories.ToolType;

import java.util.ArrayList;
import java.util.List;

/**
 * The editor's tool bar: one labelled entry per tool. With a watermark the bar also offers the
 * watermark tool.
 */
public class EditingToolsAdapter extends RecyclerView.Adapter<EditingToolsAdapter.ViewHolder> {

    public interface OnItemSelected {
        void onToolSelected(ToolType toolType);
    }

    /**
     * Parallel to mToolNames: index i holds the type whose label is at index i. addTool keeps this
     * true by adding to both lists together.
     */
    private final List<ToolType> mToolList = new ArrayList<>();
    private final List<String> mToolNames = new ArrayList<>();
    private final OnItemSelected mOnItemSelected;

    public EditingToolsAdapter(OnItemSelected onItemSelected, boolean withWatermark) {
        mOnItemSelected = onItemSelected;
        // The bar shows tools in this call order, not in the enum's declared order; for example,
        // Crop comes before Undo here.
        addTool("Brush", ToolType.BRUSH);
        addTool("Text", ToolType.TEXT);
        addTool("Eraser", ToolType.ERASER);
        addTool("Filter", ToolType.FILTER);
        addTool("Emoji", ToolType.EMOJI);
        addTool("Sticker", ToolType.STICKER);
        addTool("Crop", ToolType.CROP);
        addTool("Undo", ToolType.UNDO);
        addTool("Redo", ToolType.REDO);
        if (withWatermark) {
            addTool("Watermark", ToolType.WATERMARK);
        }
    }

    private void addTool(String name, ToolType toolType) {
        mToolNames.add(name);
        mToolList.add(toolType);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        // Padding of 12 dp, for example 36 px at density 3.0.
        int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.txtTool.setText(mToolNames.get(position));
        // The position is read when the tap happens, not captured at bind time, so a holder reused
        // for another row reports the row it now shows.
        holder.txtTool.setOnClickListener(v -> mOnItemSelected.onToolSelected(mToolList.get(holder.getAdapterPosition())));
    }

    @Override
    public int getItemCount() {
        return mToolList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtTool;

        ViewHolder(TextView itemView) {
            super(itemView);
            txtTool = itemView;
        }
    }
}
