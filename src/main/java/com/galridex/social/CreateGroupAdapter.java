/*
 * Backs the friend list on the group screen: it draws each friend with a name, a round picture and
 * a tick for the selected state, toggles that state on tap and reports each change to a
 * SelectFriendsInterface listener. It keeps two list references. temp_arr_social_friends is the
 * full list given to the constructor, and arr_social_friends is the list shown, which the name
 * filter replaces. Both hold the same FriendsModel objects, so selection survives filtering. The
 * filter also tells CreateGroup whether any friend matched, and removeItem lets that screen clear
 * a selection by user id.
 */
package com.galridex.social;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branoza.GalriDex.R;
import com.galridex.constants.CommonMethods;
import com.galridex.social.models.FriendsModel;
import com.galridex.utils.ImagesUtils;

import java.util.ArrayList;

public class CreateGroupAdapter extends BaseAdapter implements Filterable {

    /**
     * Holds the rows currently shown. It starts as the full list and is replaced by the filter
     * results.
     */
    public ArrayList arr_social_friends;
    /**
     * Holds the full list. The filter and removeItem both read from it, so selections outside the
     * current search stay reachable.
     */
    public ArrayList temp_arr_social_friends;
    public Context mContext;
    public SelectFriendsInterface mListener;

    public interface SelectFriendsInterface {
        void selectFriends(FriendsModel friendsModel, boolean isSelected);
    }

    /**
     * Used only to tell the screen whether a search matched anyone.
     */
    public final CreateGroup createGroupInstance;

    /**
     * Both list fields start as the same list object, so until the first filter runs the shown
     * list and the full list are one.
     */
    public CreateGroupAdapter(Context mContext, ArrayList arr_socialfriends, CreateGroup createGroupInstance, SelectFriendsInterface mListener) {
        this.mContext = mContext;
        this.arr_social_friends = arr_socialfriends;
        this.createGroupInstance = createGroupInstance;
        this.temp_arr_social_friends = arr_socialfriends;
        this.mListener = mListener;
    }

    @Override
    public int getCount() {

        return arr_social_friends.size();
    }

    @Override
    public Object getItem(int position) {
        return arr_social_friends.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        GroupViewHolder holder;

        try {

            if (view == null) {
                holder = new GroupViewHolder();
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.creategroup_item, null);
                holder.rowView = (RelativeLayout) view.findViewById(R.id.layout_item);
                holder.friend_name = (TextView) view.findViewById(R.id.group_name);
                holder.friend_image = (ImageView) view.findViewById(R.id.group_image);
                holder.img_tick = (ImageView) view.findViewById
                        (R.id.img_tick);
                view.setTag(holder);
            } else
                holder = (GroupViewHolder) view.getTag();

            // The tick follows the model's flag, so a recycled row never keeps the previous
            // friend's tick.
            if (((FriendsModel) arr_social_friends.get(position)).isSelected()) {
                holder.img_tick.setVisibility(View.VISIBLE);
            } else {
                holder.img_tick.setVisibility(View.GONE);
            }

            final FriendsModel model = (FriendsModel) arr_social_friends.get(position);
            holder.friend_name.setText(model.getFriendName());

            ImagesUtils.getCircularImage(mContext.getApplicationContext(), model.getFriendImage(), holder.friend_image);

            // The row id carries its position for the click handler
            view.setId(position);

            // A new listener is set on every bind, so a recycled row acts on the position it
            // currently shows.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The position is read back from the view id and looked up in the shown list,
                    // so it names the row drawn there even after filtering.
                    int position = Integer.parseInt(v.getId() + "");
                    ((FriendsModel) arr_social_friends.get(position)).setSelected(!((FriendsModel) arr_social_friends.get(position)).isSelected());
                    // The list is redrawn before the listener runs, and the listener receives the
                    // flag's new value.
                    notifyDataSetChanged();

                    if (((FriendsModel) arr_social_friends.get(position)).isSelected())
                        mListener.selectFriends((FriendsModel) arr_social_friends.get(position), true);
                    else mListener.selectFriends((FriendsModel) arr_social_friends.get(position), false);

                }
            });
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
        return view;
    }

    public static class GroupViewHolder {
        public RelativeLayout rowView;
        public TextView friend_name;

        public ImageView friend_image;

        public ImageView img_tick;
    }

    /**
     * Scans the full list and matches by user id. Entries with a null id are
     * skipped.
     */
    public void removeItem(FriendsModel friendsModel) {
        // Every entry with a matching, non-null id is cleared, and the list is redrawn once for
        // each match.
        for (int p = 0; p < temp_arr_social_friends.size(); p++) {
            FriendsModel model = (FriendsModel) temp_arr_social_friends.get(p);
            if (model.getFriendUserId() != null && model.getFriendUserId().equals(friendsModel.getFriendUserId())) {
                ((FriendsModel) temp_arr_social_friends.get(p)).setSelected(false);
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public Filter getFilter() {

        // A new Filter is created on each call, so each keystroke in CreateGroup gets its own
        // instance.
        return new Filter() {

            @SuppressWarnings("unchecked")
            @Override
            public void publishResults(CharSequence constraint, FilterResults results) {

                // The results replace the shown list. For an empty search this is the full list
                // object itself.
                arr_social_friends = (ArrayList) results.values;

                // An empty result shows the no-friends label on the screen; any match hides it.
                if (arr_social_friends.size() == 0) {
                    createGroupInstance.updateStatus(false);
                } else {
                    createGroupInstance.updateStatus(true);
                }
                notifyDataSetChanged();
            }

            @SuppressLint("DefaultLocale")
            @Override
            public FilterResults performFiltering(CharSequence constraint) {

                FilterResults results = new FilterResults();
                ArrayList filteredArray = new ArrayList();

                // The search text and each name are lowercased and matched by prefix, so "jo"
                // finds "John" and "JOANNA" but not "Mojo".
                String filterString = constraint.toString().toLowerCase();
                CommonMethods.printLog("e", "VALUES", "constraint " + filterString);

                for (int i = 0; i < temp_arr_social_friends.size(); i++) {

                    FriendsModel model = (FriendsModel) temp_arr_social_friends.get(i);
                    if (model.getFriendName().toLowerCase().startsWith(filterString.toString()))
                        filteredArray.add(model);
                }


                results.count = filteredArray.size();

                results.values = filteredArray;
                CommonMethods.printLog("e", "VALUES", results.count + "");
                // An empty search returns the full list object instead of the copy. count still
                // equals the number of entries, since every name starts with "".
                if (filterString.length() == 0) {
                    results.values = temp_arr_social_friends;
                }


                return results;
            }
        };
    }
}
