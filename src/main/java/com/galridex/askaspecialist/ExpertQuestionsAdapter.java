package com.galridex.askaspecialist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.askaspecialist.models.ExpertQuestionModel;
import com.galridex.constants.CommonMethods;
import com.galridex.utils.ImagesUtils;
import com.galridex.utils.UnitDateTime;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the user's expert questions. Tapping a row opens its detail screen and marks it read. An
 * unread marker appears when the reply status is "unread".
 */
public class ExpertQuestionsAdapter extends RecyclerView.Adapter<ExpertQuestionsAdapter.ViewHolder>
{

    public LayoutInflater inflater;
    public Activity mContext;
    public List items;

    public ExpertQuestionsAdapter(Activity context, List items)
    {
        init(context, items);
    }

    public final void init(Activity context, List items)
    {
        mContext = context;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Holds its own copy of the caller's list, so later changes to that list are not seen
        // until setData hands over a list.
        this.items = new ArrayList<>();
        this.items.addAll(items);
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        public final TextView question;
        public final View parentView;
        public final TextView dateTime;
        public final TextView replies;
        public final TextView name;
        public final ImageView image;
        public final View lytReply;
        public final View replyStatus;
        public final TextView questionType;
        public final TextView category;

        public ViewHolder(View view)
        {
            super(view);
            parentView = view;
            question = (TextView) view.findViewById(R.id.question);
            name = (TextView) view.findViewById(R.id.name);
            replies = (TextView) view.findViewById(R.id.replies);
            dateTime = (TextView) view.findViewById(R.id.dateTime);
            image = (ImageView) view.findViewById(R.id.icProfilePic);
            lytReply = view.findViewById(R.id.lytReply);
            replyStatus = view.findViewById(R.id.replyStatus);
            questionType = view.findViewById(R.id.questionType);
            category = view.findViewById(R.id.category);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // With a null parent, the layout_ attributes on the item's root view are not applied.
        View view = inflater.inflate(R.layout.expert_questions_list_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        int position1 = holder.getAdapterPosition();
        final ExpertQuestionModel model = (ExpertQuestionModel) items.get(position1);
        holder.name.setText(model.getUserName());
        holder.question.setText(model.getQuestionText());
        String replies = model.getReplies();
        // The reply label only appears when replies is non-empty. A trimmed "1" gives "1 Reply"; "
        // 3 " gives "3 Replies".
        if(!TextUtils.isEmpty(replies))
        {
            replies = replies.trim() + (replies.trim().equals("1")?" Reply":" Replies");
            holder.replies.setText(replies);
            holder.lytReply.setVisibility(View.VISIBLE);
        }
        holder.dateTime.setText(UnitDateTime.getDisplayDateTimeAppointment(mContext, model.getCreatedTime()));
        ImagesUtils.getImage(mContext.getApplicationContext(), model.getUserImage(), holder.image);
        // The row index is stored on the view, so the click handler reads it from the tag rather
        // than capturing it.
        holder.parentView.setTag(position1);
        holder.parentView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(CommonMethods.isNetworkAvailable(mContext))
                {
                    int position = (int) v.getTag();
                    Intent questionDetail = new Intent(mContext, ExpertQuestionDetailActivity.class);
                    questionDetail.putExtra("questionId", ((ExpertQuestionModel) items.get(position)).getQuestionId());
                    mContext.startActivity(questionDetail);
                    ((ExpertQuestionModel) items.get(position)).setReplyStatus("read");
                    notifyDataSetChanged();
                }
                else
                {
                    CommonMethods.shortToast(mContext, mContext.getResources().getString(R.string.no_Internet_connection));
                }
            }
        });
        holder.questionType.setText(model.getQuestionType());
        holder.category.setText(model.getQuestionCategory());
        // Matches "unread" regardless of case; any other value, including null, hides the marker.
        if("unread".equalsIgnoreCase(model.getReplyStatus()))
        {
            holder.replyStatus.setVisibility(View.VISIBLE);
        }else
        {
            holder.replyStatus.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    /**
     * Keeps the passed list itself, so the caller's later edits to it appear after the next
     * notify.
     */
    public void setData(ArrayList items)
    {
        this.items = items;
        notifyDataSetChanged();
    }
}
