/*
 * Shows, in a bottom sheet, who reacted to one story. onViewCreated finds the tab row and pager,
 * then calls fetchList, which sends a FETCH_REACTION request keyed by the story id with this
 * fragment as the callback. onSuccess appends the returned rows to users and calls
 * setupFragmentPager, which splits them by reaction id into an All page plus one
 * ReactionListFragment per reaction present. It then stores the same rows as Reactions through
 * SocialDatabaseHandler. The seven availability flags are state shared between the grouping pass
 * and the tab-styling pass, which clears them again; dismissal is forwarded to the listener given
 * at creation.
 */
package com.galridex.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.branoza.GalriDex.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.tabs.TabLayout;
import com.galridex.challenges.fragments.ReactionListFragment;
import com.galridex.constants.CommonMethods;
import com.galridex.models.FetchReactionData;
import com.galridex.models.Reactions;
import com.galridex.models.RetchReationResponse;
import com.galridex.social.SocialDatabaseHandler;
import com.galridex.widgets.NonSwipableViewPager;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class REactionsBottomDialogFragment extends BottomSheetDialogFragment implements NetworkManager.RequestCallback {

    public TabLayout mTabLayout;
    public NonSwipableViewPager mPager;
    /**
     * Sent as the messageId query value and used as the key when reactions are stored locally;
     * being final, one sheet serves a single story for its whole life.
     */
    public final String  mStoriesId;

    /**
     * Created empty in onViewCreated and filled only by onSuccess, so it holds exactly one
     * response's rows when setupFragmentPager reads it.
     */
    public ArrayList<FetchReactionData> users;
    /*Reactions, 1=Like, 2= Heart, 3= Laugh Emoji,
     4=Oh Emoji, 5 = Tearful, 6= Folded Hands, 7 = Clap*/
    public boolean icon_likeAvailable = false;
    /**
     * Each of these flags, like icon_likeAvailable above, turns true when at least one row carries
     * the matching reaction id. It decides whether that reaction gets a page, and it is cleared
     * again once that reaction's tab receives its custom view.
     */
    public boolean icon_heart_Available = false;
    public boolean icon_smile_Available = false;
    public boolean icon_excited_Available = false;
    public boolean icon_cry_Available = false;
    public boolean icon_welcome_Available = false;
    public boolean icon_clap_Available = false;

    /**
     * Loaded in onViewCreated; the tab listener swaps them so that only the selected tab's text is
     * medium weight.
     */
    public Typeface regularTypeface, mediumTypeface;
    public DialogOnClickListener listener;

    /**
     * Leaves both the listener and the story id null, which onCreate treats as the cue to close
     * the sheet.
     */
    public REactionsBottomDialogFragment() {
        this(null, null);
    }

    public REactionsBottomDialogFragment(DialogOnClickListener listener,String mstoriesId) {
        this.listener = listener;
        mStoriesId=mstoriesId;
    }

    public static REactionsBottomDialogFragment newInstance(DialogOnClickListener listener, String stories_id) {
        return new REactionsBottomDialogFragment(listener, stories_id);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system, the sheet has neither its story nor its listener, so it closes.
        if (listener == null) {
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.reations_bottom_dialog, container, false);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        regularTypeface = ResourcesCompat.getFont(getActivity(), R.font.opensans_regular);
        mediumTypeface = ResourcesCompat.getFont(getActivity(), R.font.opensans_medium);
        mTabLayout = view.findViewById(R.id.tabs);
        mPager = view.findViewById(R.id.pager_frags);
        // A fresh list on each view creation keeps rows from an earlier response from being
        // counted twice when the request runs again.
        users = new ArrayList<>();
        // The request starts only after mTabLayout and mPager are found, because the success
        // callback builds its tabs on them.
        fetchList();
    }

    public final void fetchList() {
        // The shared query map from NetworkManager gets the story id under messageId; the answer
        // comes back through onSuccess or onFailure on this fragment.
        Map<String, Object> param = NetworkManager.getInstance().getRequestQueryMap();
        param.put("messageId", mStoriesId);
        NetworkManager.getInstance().request(getContext(), param, REQUEST.FETCH_REACTION, this);

    }

    /**
     * Does nothing when users is empty. Otherwise it groups rows by reaction id and builds pages.
     * For example, ids 1, 1 and 3 give an All page of 3, a page of 2 carrying position 1 and a
     * page of 1 carrying position 3, so the pager has three pages at indices 0 to 2.
     */
    public final void setupFragmentPager(NonSwipableViewPager viewPager){
        if(users!=null && users.size()>0){
            LeaderboardFragmentAdapter adapter = new LeaderboardFragmentAdapter(getChildFragmentManager(),getActivity());
            ArrayList<FetchReactionData> likeUsers = new ArrayList<>();
            ArrayList<FetchReactionData> loveusers = new ArrayList<>();
            ArrayList<FetchReactionData> smileusers = new ArrayList<>();
            ArrayList<FetchReactionData> excitedusers = new ArrayList<>();
            ArrayList<FetchReactionData> crydusers = new ArrayList<>();
            ArrayList<FetchReactionData> welcomeUsers = new ArrayList<>();
            ArrayList<FetchReactionData> clapUsers = new ArrayList<>();
            // A row whose id is outside 1 to 7 still counts toward All but lands in no reaction
            // list and raises no flag.
            for (int i =0;i<users.size();i++){
                if(users.get(i).getReactionId().equalsIgnoreCase(String.valueOf(1))){
                    icon_likeAvailable= true;
                    likeUsers.add(users.get(i));
                }else if(users.get(i).getReactionId().equalsIgnoreCase(String.valueOf(2))){
                    loveusers.add(users.get(i));
                    icon_heart_Available = true;
                }else if(users.get(i).getReactionId().equalsIgnoreCase(String.valueOf(3))){
                    smileusers.add(users.get(i));
                    icon_smile_Available = true;
                }else if(users.get(i).getReactionId().equalsIgnoreCase(String.valueOf(4))){
                    excitedusers.add(users.get(i));
                    icon_excited_Available = true;
                }else if(users.get(i).getReactionId().equalsIgnoreCase(String.valueOf(5))){
                    crydusers.add(users.get(i));
                    icon_cry_Available = true;
                }else if(users.get(i).getReactionId().equalsIgnoreCase(String.valueOf(6))){
                    welcomeUsers.add(users.get(i));
                    icon_welcome_Available = true;
                }else if(users.get(i).getReactionId().equalsIgnoreCase(String.valueOf(7))){
                    clapUsers.add(users.get(i));
                    icon_clap_Available = true;
                }
            }

            Bundle all = new Bundle();
            // The position argument holds the reaction id, not the pager index; getPageTitle reads
            // it to pick the label, with 0 marking the All page.
            all.putInt("position", 0);
            all.putInt("size", users.size());
            all.putParcelableArrayList("users", users);
            Fragment allFragment = new ReactionListFragment();
            allFragment.setArguments(all);
            // All is always added first, so it sits at pager index 0, and the reaction pages
            // follow in the fixed order 1 to 7, skipping absent ones.
            adapter.addFragment(allFragment);

            if (icon_likeAvailable) {
                Bundle like = new Bundle();
                like.putInt("position", 1);
                like.putInt("size", likeUsers.size());
                like.putParcelableArrayList("users", likeUsers);
                Fragment likeFragment = new ReactionListFragment();
                likeFragment.setArguments(like);
                adapter.addFragment(likeFragment);
            }

            if (icon_heart_Available) {
                Bundle love = new Bundle();
                love.putInt("position", 2);
                love.putInt("size", loveusers.size());
                love.putParcelableArrayList("users", loveusers);
                Fragment loveFragment = new ReactionListFragment();
                loveFragment.setArguments(love);
                adapter.addFragment(loveFragment);
            }

            if (icon_smile_Available) {
                Bundle smile = new Bundle();
                smile.putInt("position", 3);
                smile.putInt("size", smileusers.size());
                smile.putParcelableArrayList("users", smileusers);
                Fragment smileFragment = new ReactionListFragment();
                smileFragment.setArguments(smile);
                adapter.addFragment(smileFragment);
            }

            if (icon_excited_Available) {
                Bundle excited = new Bundle();
                excited.putInt("position", 4);
                excited.putInt("size", excitedusers.size());
                excited.putParcelableArrayList("users", excitedusers);
                Fragment excitedFragment = new ReactionListFragment();
                excitedFragment.setArguments(excited);
                adapter.addFragment(excitedFragment);
            }

            if (icon_cry_Available) {
                Bundle cry = new Bundle();
                cry.putInt("position", 5);
                cry.putInt("size", crydusers.size());
                cry.putParcelableArrayList("users", crydusers);
                Fragment cryFragment = new ReactionListFragment();
                cryFragment.setArguments(cry);
                adapter.addFragment(cryFragment);
            }

            if (icon_welcome_Available) {
                Bundle welcome = new Bundle();
                welcome.putInt("position", 6);
                welcome.putInt("size", welcomeUsers.size());
                welcome.putParcelableArrayList("users", welcomeUsers);
                Fragment welcomeFragment = new ReactionListFragment();
                welcomeFragment.setArguments(welcome);
                adapter.addFragment(welcomeFragment);
            }

            if (icon_clap_Available) {
                Bundle clap = new Bundle();
                clap.putInt("position", 7);
                clap.putInt("size", clapUsers.size());
                clap.putParcelableArrayList("users", clapUsers);
                Fragment clapFragment = new ReactionListFragment();
                clapFragment.setArguments(clap);
                adapter.addFragment(clapFragment);
            }

            // At most eight pages exist (All plus seven reactions), so a limit of 8 keeps every
            // list alive while the user moves between tabs.
            viewPager.setOffscreenPageLimit(8);
            // Linked before setAdapter so the TabLayout creates its tabs when the adapter arrives;
            // the custom views set below need those tabs to exist.
            mTabLayout.setupWithViewPager(viewPager);
            mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            viewPager.setAdapter(adapter);

            // The custom view replaces the adapter's title for display, and the All tab shows
            // plain text with no icon.
            TextView allTab = (TextView) LayoutInflater.from(adapter.mActivity).inflate(R.layout.custom_tab, null);
            allTab.setText("All " + users.size());
            allTab.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
            mTabLayout.getTabAt(0).setCustomView(allTab);

            // Tabs after "All" follow the order in which reaction fragments were added; each flag is cleared once its tab is styled
            for (int i = 1; i <= adapter.getCount(); i++) {
                // Flags are tested in the same order pages were added, so the first flag still set
                // always belongs to tab i. With ids 1 and 3, i=1 takes like and clears it, i=2
                // takes smile, and at i=3 every flag is already false, so no branch runs.
                if (icon_likeAvailable) {
                    TextView tabOne = (TextView) LayoutInflater.from(adapter.mActivity).inflate(R.layout.custom_tab, null);
                    tabOne.setText("" + likeUsers.size());
                    tabOne.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_like_small, 0, 0, 0);
                    mTabLayout.getTabAt(i).setCustomView(tabOne);
                    icon_likeAvailable = false;

                }else if (icon_heart_Available) {
                    TextView tabOne = (TextView) LayoutInflater.from(adapter.mActivity).inflate(R.layout.custom_tab, null);
                    tabOne.setText("" + loveusers.size());
                    tabOne.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_heart_small, 0, 0, 0);
                    mTabLayout.getTabAt(i).setCustomView(tabOne);
                    mTabLayout.getTabAt(i).setText("" + loveusers.size());
                    icon_heart_Available = false;
                }else if (icon_smile_Available) {
                    TextView tabOne = (TextView) LayoutInflater.from(adapter.mActivity).inflate(R.layout.custom_tab, null);
                    tabOne.setText("" + smileusers.size());
                    tabOne.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_smile_small, 0, 0, 0);
                    mTabLayout.getTabAt(i).setCustomView(tabOne);
                    icon_smile_Available = false;
                }else if (icon_excited_Available) {
                    TextView tabOne = (TextView) LayoutInflater.from(adapter.mActivity).inflate(R.layout.custom_tab, null);
                    tabOne.setText("" + excitedusers.size());
                    tabOne.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_excited_small, 0, 0, 0);
                    mTabLayout.getTabAt(i).setCustomView(tabOne);
                    icon_excited_Available = false;
                }
                else if (icon_cry_Available) {
                    TextView tabOne = (TextView) LayoutInflater.from(adapter.mActivity).inflate(R.layout.custom_tab, null);
                    tabOne.setText("" + crydusers.size());
                    tabOne.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_cry_small, 0, 0, 0);
                    mTabLayout.getTabAt(i).setCustomView(tabOne);
                    icon_cry_Available = false;
                }else if (icon_welcome_Available) {
                    TextView tabOne = (TextView) LayoutInflater.from(adapter.mActivity).inflate(R.layout.custom_tab, null);
                    tabOne.setText("" + welcomeUsers.size());
                    tabOne.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_welcome_small, 0, 0, 0);
                    mTabLayout.getTabAt(i).setCustomView(tabOne);
                    icon_welcome_Available = false;
                }else if (icon_clap_Available) {
                    TextView tabOne = (TextView) LayoutInflater.from(adapter.mActivity).inflate(R.layout.custom_tab, null);
                    tabOne.setText("" + clapUsers.size());
                    tabOne.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_clap_small, 0, 0, 0);
                    mTabLayout.getTabAt(i).setCustomView(tabOne);
                    icon_clap_Available = false;
                }
            }
            mTabLayout.invalidate();
            CommonMethods.applyFontedTab(getActivity(), viewPager, mTabLayout);
            // The casts assume every custom view is a TextView, which holds for all tabs built
            // above from custom_tab.
            TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {

                    if (tab.getCustomView() != null) {
                        ((TextView) tab.getCustomView()).setTypeface(mediumTypeface);
                    }

                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                    if (tab.getCustomView() != null) {
                        ((TextView) tab.getCustomView()).setTypeface(regularTypeface);
                    }

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            };
            mTabLayout.addOnTabSelectedListener(tabSelectedListener);
        }

    }

    @Override
    public void onSuccess(REQUEST requestType, Response response) {
        // A sheet dismissed before the answer came has no activity or child fragments to show it
        // with.
        if (getActivity() == null || !isAdded()) {
            return;
        }
        // A null body leaves the sheet without pages or tabs and writes nothing to the local
        // store.
        RetchReationResponse retchReationResponse = (RetchReationResponse) response.body();
       if(retchReationResponse!=null){
           users.addAll(retchReationResponse.getData());
           // Built before the database write so the lists appear from the response rows without
           // waiting on local storage.
           setupFragmentPager(mPager);

           ArrayList<Reactions> reactionses = new ArrayList<>();
           for (int i=0;i<retchReationResponse.getData().size();i++){
               FetchReactionData data = retchReationResponse.getData().get(i);
               Reactions reactions = new Reactions();
               // The id arrives as text, and Integer.parseInt throws unless it is a decimal
               // number, so this loop expects the same numeric strings the grouping pass matched
               // against 1 to 7.
               reactions.setReactionId(Integer.parseInt(data.getReactionId()));
               reactions.setSenderId(data.getUserId());
               reactions.setMessageId(data.getMessagingId());
               reactions.setUserName(data.getUserName());

               reactionses.add(reactions);
           }
           // Hands the full set of rows for this story to the local database handler, keyed by the
           // same id the request used.
           SocialDatabaseHandler.getInstance(getActivity()).updateReactions(mStoriesId, reactionses);
       }
    }

    /**
     * A failed request is ignored: the pager never gets an adapter and the tab row stays empty.
     */
    @Override
    public void onFailure(REQUEST requestType, Response response) {

    }

    // Pager adapter holding one reaction list fragment per tab
    public class LeaderboardFragmentAdapter extends FragmentPagerAdapter {
        /**
         * Pages kept in insertion order; a page's pager index equals the order of its addFragment
         * call, which the tab-styling loop relies on.
         */
        public final List mFragmentList = new ArrayList<>();
        /**
         * Used only as the context for inflating the custom tab views.
         */
        public Activity mActivity;

        /**
         * Built on the child fragment manager, so the reaction pages belong to this sheet and are
         * removed with it.
         */
        public LeaderboardFragmentAdapter(FragmentManager manager, FragmentActivity activity) {
            super(manager);
            mActivity = activity;
        }

        @Override
        public Fragment getItem(int position) {
            return (Fragment) mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment) {
            mFragmentList.add(fragment);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Both values come from the arguments set in setupFragmentPager. For example, the
            // smile page at pager index 2 carries position 3, so its title takes the branch for 3
            // together with that page's own count.
            int currentPosition = ((Fragment) mFragmentList.get(position)).getArguments().getInt("position", 0);
            int size = ((Fragment) mFragmentList.get(position)).getArguments().getInt("size", 0);
            if (currentPosition == 0) {
                return "All " + size;
            }else if (currentPosition == 1) {
                return "\uD83D\uDC4D " + size;
            }else if (currentPosition == 2) {
                return "❤️ " + size;
            } else if (currentPosition == 3) {
                return "\uD83D\uDE02" + " " + size;
            } else if (currentPosition == 4) {
                return "\uD83D\uDE2E" + " " + size;
            } else if (currentPosition == 5) {
                return "\uD83E\uDD72" + " " + size;
            } else if (currentPosition == 6) {
                return "\uD83D\uDE4F" + " " + size;
            } else if (currentPosition == 7) {
                return "\uD83D\uDC4F" + " " + size;
            } else {
                // Any position above 7 gets an empty title.
                return "";
            }
        }
    }


    /**
     * Notified when the reactions dialog is dismissed.
     */
    public interface DialogOnClickListener {
        void onDismiss();
    }


    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every dismissal of the dialog, after the superclass has handled it, so the
        // caller learns the sheet is gone.
        listener.onDismiss();
    }
}
