/*
 * Shows the comments on a question in a RecyclerView. Each row shows the author's name and the
 * comment as styled HTML with clickable links, the creation time and the author's image. Tapping
 * the image opens a profile screen chosen by the comment's profile type. The rows read from items,
 * which the constructor fills with a copy and setData replaces.
 */
package com.galridex.askaspecialist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.askaspecialist.models.CommentsOnQuestion;
import com.galridex.models.ProfileData;
import com.galridex.userprofile.NewProfileActivity;
import com.galridex.userprofile.ProfileActivity;
import com.galridex.utils.ImagesUtils;
import com.galridex.utils.UnitDateTime;
import com.galridex.widgets.CircleImageView;

import java.util.ArrayList;

public class ExpertCommentsAdapter extends RecyclerView.Adapter<ExpertCommentsAdapter.ViewHolder> {

	public Activity mContext;
	public ArrayList items;
	public LayoutInflater inflater;

	public ExpertCommentsAdapter(Activity context, ArrayList items) {
		super();
		init(context, items);
	}

	/**
	 * Copies the given list into a new one, so later changes to the caller's list do not reach the
	 * adapter until setData is called.
	 */
	public final void init(Activity context, ArrayList items) {
		mContext = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = new ArrayList();
		this.items.addAll(items);
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// With a null parent, the layout params on the item XML's root are not applied.
		View v = inflater.inflate(R.layout.expert_questions_comment_item, null);
		return new ViewHolder(v);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		// This position is captured once at bind time and reused by the click listener below.
		final int adapterPosition = holder.getAdapterPosition();
		CommentsOnQuestion data = (CommentsOnQuestion) items.get(adapterPosition);

		// String.valueOf turns a null name into the text "null" before it is HTML-encoded.
		String userName = "<b><font color='#346ef2'>"+TextUtils.htmlEncode(String.valueOf(data.getUserName()))+"</font></b>";
		// Encoding first keeps markup in the comment from being rendered, and newlines become <br>
		// only after encoding so those tags survive, since Html.fromHtml would otherwise collapse
		// them.
		String commentText = "<font color='#262626'>"+TextUtils.htmlEncode(data.getCommentText()).replaceAll("\n", "<br>")+"</font>";
		holder.commentText.setText(Html.fromHtml(userName + " " + commentText, Html.FROM_HTML_MODE_LEGACY));
		Linkify.addLinks(holder.commentText, Linkify.ALL);

		// When the time is null or empty, the same value is set anyway, which clears the text left
		// over in a recycled row.
		if (data.getCreatedTime() != null && data.getCreatedTime().length() > 0) {
			holder.dateTime.setText(UnitDateTime.getDisplayDateTimeForFeedCreatedTime(mContext, data.getCreatedTime()));
		} else {
			holder.dateTime.setText(data.getCreatedTime());
		}
		ImagesUtils.getImage(mContext.getApplicationContext(), data.getUserImageUrl(), holder.image);

		holder.image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				CommentsOnQuestion data = (CommentsOnQuestion) items.get(adapterPosition);
				openProfile(data);
			}
		});
	}

	public final void openProfile(CommentsOnQuestion data) {
		if(data == null || TextUtils.isEmpty(data.getProfileType())) return;

		// Types "0" and "1" open the signed-in user's profile from ProfileData, not the comment
		// author's. Which activity opens depends on a ProfileData check of that user.
		if(data.getProfileType().equalsIgnoreCase("0") || data.getProfileType().equalsIgnoreCase("1")) {
			Intent intent;
			if(ProfileData.isAllianzUser(mContext)) {
				intent = new Intent(mContext, ProfileActivity.class);
			}
			else {
				intent = new Intent(mContext, NewProfileActivity.class);
				intent.putExtra("friendId",ProfileData.getUserId(mContext));
				intent.putExtra("fullName",ProfileData.getFirstName(mContext)+" "+ProfileData.getLastName(mContext));
				intent.putExtra("source","");
			}
			mContext.startActivity(intent);
		}
		else if(data.getProfileType().equalsIgnoreCase("4")) {
			AppNavigation.getAppNavigationScreen(mContext, true, 20, 0, "",data.getUserId(), false,"");
		}  else if(data.getProfileType().equalsIgnoreCase("5")) {
			AppNavigation.getAppNavigationScreen(mContext, true, 84, 0, "",data.getUserId(), false,"");
		}
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	public void setData(ArrayList items) {
		// Unlike init, this keeps the caller's list itself, not a copy.
		this.items = items;
		notifyDataSetChanged();
	}

	public class ViewHolder extends RecyclerView.ViewHolder {

		public final CircleImageView image;
		public final TextView commentText;
		public final TextView dateTime;
		public final View parentView;

		public ViewHolder(View itemView) {
			super(itemView);
			parentView = itemView;
			commentText = (TextView) itemView.findViewById(R.id.tv_headerFriends);
			dateTime = (TextView) itemView.findViewById(R.id.tv_dateTimeFriends);
			image = (CircleImageView) itemView.findViewById(R.id.iv_iconFriends);
		}
	}
}
