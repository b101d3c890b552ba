/*
 * Builds the chat screen's views, connects a ChatFragmentNewViewModel to them, and keeps cardList,
 * the list the adapter shows, in step with what the view model posts. Loads start in
 * loadFromDatabase or in the swipe handler, both of which call fetchChatData. Results come back
 * through onChatCardsReceived, which reads the static fromDbServer to choose between replacing and
 * merging, then sorts, and scrolls when savedDirection is "new". Sent text and picked pictures go
 * through createMsgCard and then reload, and so does a RELOAD_CHAT_FOR_PUSH broadcast while the
 * receiver is registered between onStart and onStop. Views exist from onCreateView; the view model
 * exists only from onActivityCreated.
 */
package com.galridex.chat.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.branoza.GalriDex.R;
import com.galridex.GalleryAlbumActivity;
import com.galridex.ToolbarFragment;
import com.galridex.adapters.GenericFoodStoreCardAdapter;
import com.galridex.chat.activities.ChatBookmarkActivityNew;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.models.healthstore.Card;
import com.network.REQUEST;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Timer;

/**
 * The coach chat: cards from the local chat table first, then the server, shown oldest first.
 * Typed messages become cards through ChatFragmentNewViewModel.createMsgCard, which stores them
 * with status "new" and starts SyncChatData to deliver them.
 */
public class ChatFragmentNew extends ToolbarFragment implements ToolbarFragment.OnToolbarNavigation, View.OnClickListener,
        ClickListener {

    /**
     * Every fetchChatData call uses this end point, both for the first page and for older pages.
     */
    private static final String FETCH_CHAT_URL = "userchatconversation/fetch_chat";

    /**
     * Shared by every instance: SyncChatData and MyJobIntentService set them from the background.
     */
    public static boolean isUploadRunning = false;
    /**
     * onChatCardsReceived reads this: 0 makes the posted cards replace cardList, and any other
     * value merges them in. It keeps its value until something sets it again.
     */
    public static int fromDbServer = 0;
    /**
     * Counts the older pages asked for since the last refreshAllData, which resets it to 0; each
     * swipe adds one before passing it to fetchChatData.
     */
    public static int pageLoaded = 0;

    public RecyclerView chatRecyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public ProgressBar progressBar;
    public TextView txtOffline;
    public EditText messageInput;
    public ImageView btnSend;
    public ImageView btnAttach;
    public GenericFoodStoreCardAdapter galridexPlayCardAdapter;
    /**
     * Only cleared and refilled in place, never reassigned; the adapter is notified after each
     * change.
     */
    public ArrayList<Card> cardList = new ArrayList<>();
    private ChatFragmentNewViewModel viewModel;
    private LinearLayoutManager layoutManager;
    private String mScreen = "";
    private String analyticsPrefix = "";
    private boolean isVisibleToUser = false;
    /**
     * When this is "new", the list scrolls to the last card after a result. loadFromDatabase sets
     * it to "new", and the view model may change it through setSavedDirection.
     */
    private String savedDirection = "new";
    private boolean isSwipeOn = false;
    /**
     * Kept in a field so onDestroy can remove it, because observeForever ties it to no lifecycle.
     */
    private Observer<ArrayList<Card>> mChatDataObserver;
    private ReloadChatReceiver mReloadChatReceiver;

    public static void setUploadRunning(boolean running) {
        isUploadRunning = running;
    }

    /**
     * The value set here decides, at the next onChatCardsReceived, whether the cards replace the
     * list or merge into it.
     */
    public static void setFromDbServer(int from) {
        fromDbServer = from;
    }

    /**
     * A null bundle is replaced with an empty one, so arguments are never null.
     */
    public static ChatFragmentNew newInstance(Bundle b) {
        ChatFragmentNew chatFragment = new ChatFragmentNew();
        chatFragment.setArguments(b != null ? b : new Bundle());
        return chatFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chat_fragment_new_fragment, container, false);
        // onViewCreated and onActivityCreated use these views, so they must be found here first.
        chatRecyclerView = view.findViewById(R.id.chatrecyclerView);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        progressBar = view.findViewById(R.id.progressBar);
        txtOffline = view.findViewById(R.id.txt_offline);
        messageInput = view.findViewById(R.id.messageInput);
        btnSend = view.findViewById(R.id.btn_send);
        btnAttach = view.findViewById(R.id.btn_attach);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The toolbar title is the stored coach name in camel case, with a back arrow that
        // onUpNavigation handles.
        setToolbar(ToolbarFragment.NAVTYPE.BACK, CommonMethods.toCamelCase(CommonSharedPreferences.getCoachName(getActivity())));
        setNavigationListener(this);
        updateToolbarViews();
        layoutManager = new LinearLayoutManager(getActivity());
        // Cards fill from the bottom of the view, so a short chat sits next to the input box and
        // the newest card is last.
        layoutManager.setStackFromEnd(true);
        chatRecyclerView.setLayoutManager(layoutManager);
        messageInput.addTextChangedListener(new InputTextWatcher());
        btnSend.setOnClickListener(this);
        btnAttach.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // ViewModelProviders.of(this) scopes the view model to this fragment.
        viewModel = ViewModelProviders.of(this).get(ChatFragmentNewViewModel.class);
        // fetchChatData reports the direction back through setSavedDirection.
        viewModel.setChatFragment(this);
        // The network state feeds onNetworkInfoChanged for the offline banner, observed with the
        // view's lifecycle.
        viewModel.registerNetworkConnectivityReceiver();
        viewModel.getNetworkState().observe(getViewLifecycleOwner(), this::onNetworkInfoChanged);
        mChatDataObserver = this::onChatCardsReceived;
        // observeForever keeps delivering results even while the fragment is stopped; onDestroy
        // removes the observer.
        viewModel.getResponseData().observeForever(mChatDataObserver);
        // The spinner stays visible until the first result reaches onChatCardsReceived.
        progressBar.setVisibility(View.VISIBLE);
        refreshAllData();
        // A pull asks the server for the page before the oldest card shown.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            // With no cards there is no oldest message to page back from, so an online pull on an
            // empty list fetches nothing and shows no toast.
            if (CommonMethods.isNetworkAvailable(getActivity()) && cardList.size() > 0) {
                isSwipeOn = true;
                pageLoaded++;
                // Cards are kept oldest first, so cardList.get(0) is the oldest card, and its id
                // and timestamp mark where the older page ends. The first pull after a refresh
                // moves pageLoaded from 0 to 1.
                viewModel.fetchChatData(FETCH_CHAT_URL, cardList.get(0).getMessageId(), "1", "old",
                        true, pageLoaded, cardList.get(0).getMessageTimestamp());
                // Each pull creates a fresh Timer that runs SwipeResetTask once, with this
                // fragment, after 3000 ms.
                new Timer().schedule(new SwipeResetTask(this), 3000);
            } else if (!CommonMethods.isNetworkAvailable(getActivity())) {
                CommonMethods.timeToast(getActivity(), getString(R.string.no_Internet_connection));
            }
            // Runs whichever branch was taken, so the pull spinner always stops at once.
            swipeRefreshLayout.setRefreshing(false);
        });
    }

    /**
     * Reloads from the first page: the local table first, the server when it holds nothing.
     */
    public void refreshAllData() {
        pageLoaded = 0;
        // Cleared first so nothing old stays on screen while the load runs. The null check covers
        // a refresh that comes before any result has built the adapter.
        cardList.clear();
        if (galridexPlayCardAdapter != null) {
            galridexPlayCardAdapter.notifyDataSetChanged();
        }
        loadFromDatabase();
    }

    private void loadFromDatabase() {
        savedDirection = "new";
        if (viewModel != null) {
            // Asks for the newest page: 0L for both the message id and the timestamp, direction
            // "new" and page 1; the boolean is false here and true on a swipe. viewModel is null
            // until onActivityCreated, so an earlier call loads nothing.
            viewModel.fetchChatData(FETCH_CHAT_URL, 0L, "1", "new", false, 1, 0L);
        }
    }

    private void onChatCardsReceived(ArrayList<Card> cards) {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        // A page from the local table replaces what is shown; a server page adds the cards not
        // shown yet.
        if (fromDbServer == 0) {
            cardList.clear();
            cardList.addAll(cards);
        } else {
            // Each incoming card is checked against every card already shown. A card counts as
            // shown only when both its id and its timestamp match, with two nulls counting as
            // equal. Example: if {id 7, t 100} is shown, the incoming {7, 100} is skipped and {7,
            // 200} is added.
            for (Card card : cards) {
                boolean shown = false;
                for (Card existing : cardList) {
                    if (Objects.equals(existing.getMessageId(), card.getMessageId()) && Objects.equals(existing.getMessageTimestamp(), card.getMessageTimestamp())) {
                        shown = true;
                        break;
                    }
                }
                if (!shown) {
                    cardList.add(card);
                }
            }
        }
        // Sorting after both paths puts the whole list in CardTimestampComparator's order, so
        // server cards appended at the end still fall into place.
        Collections.sort(cardList, new CardTimestampComparator());
        // These values are read on every result, but setAdapterData uses them only once, because
        // the adapter is built a single time.
        mScreen = (String) CommonMethods.getPreferences(getActivity(), "analyticsScreenChat", 2);
        analyticsPrefix = (String) CommonMethods.getPreferences(getActivity(), "analyticsPrefixChat", 2);
        // The adapter exists only after the first result; later results only notify it.
        if (galridexPlayCardAdapter == null) {
            setAdapterData();
        } else {
            galridexPlayCardAdapter.notifyDataSetChanged();
        }
        // Older pages keep the reading position; new messages scroll to the end.
        if ("new".equals(savedDirection) && cardList.size() > 0) {
            chatRecyclerView.scrollToPosition(cardList.size() - 1);
        }
    }

    private void onNetworkInfoChanged(List<NetworkInfo> list) {
        // Only the first entry of the list is read, and a null entry counts as offline, which
        // shows the banner.
        NetworkInfo info = list.get(0);
        if (txtOffline != null) {
            txtOffline.setVisibility(info != null && info.isConnected() ? View.GONE : View.VISIBLE);
        }
    }

    public void setAdapterData() {
        galridexPlayCardAdapter = new GenericFoodStoreCardAdapter(getActivity(), cardList, mScreen, adapterListener,
                getChildFragmentManager(), REQUEST.CHAT_DATA, "opensans_regular", analyticsPrefix, true, "");
        chatRecyclerView.setAdapter(galridexPlayCardAdapter);
        // The touch listener is added together with the adapter, which is built once, so listeners
        // do not pile up on later results.
        chatRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), chatRecyclerView, this));
    }

    private final GenericFoodStoreCardAdapter.GenericFoodStoreListener adapterListener = new GenericFoodStoreCardAdapter.GenericFoodStoreListener() {
        @Override
        public void dismissCard(Card card) {
            // Removal uses Card.equals and changes only the list on screen; this method does not
            // touch the local table.
            cardList.remove(card);
            if (galridexPlayCardAdapter != null) {
                galridexPlayCardAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * The send button: a non-blank message is stored as a new card and shown at once. The attach
     * button picks one picture; ChatActivityNew hands its result (request 1) back here.
     */
    @Override
    public void onClick(View v) {
        if (v != null && v.getId() == R.id.btn_attach) {
            Intent gallery = new Intent(getActivity(), GalleryAlbumActivity.class);
            // Asks the gallery screen for a single image with the camera allowed; the picked URIs
            // come back under "GalleryList".
            gallery.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
            gallery.putExtra("isLimitedCount", true);
            gallery.putExtra("maxLimitCount", 1);
            gallery.putExtra("viewType", "imageOnly");
            gallery.putExtra("showCamera", true);
            // Started through the activity rather than the fragment, so request code 1 is not
            // remapped and the result goes to the activity's onActivityResult first.
            requireActivity().startActivityForResult(gallery, 1);
        } else if (v != null && v.getId() == R.id.btn_send) {
            // The text is trimmed, so input made only of whitespace sends nothing and leaves the
            // box as it is.
            String text = messageInput.getText().toString().trim();
            if (!text.isEmpty()) {
                // An empty path marks a text card; onActivityResult passes empty text and a path
                // for a picture.
                viewModel.createMsgCard(text, "");
                messageInput.setText("");
                // Reloading from the local table right after createMsgCard shows the card that was
                // just stored.
                loadFromDatabase();
            }
        }
    }

    /**
     * The picture picked is stored as a new image card, which SyncChatData uploads and then sends.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<Uri> uris = data.getParcelableArrayListExtra("GalleryList");
            // Only the first picked URI is used. When getPath gives null for it, the chat is left
            // unchanged.
            String path = uris != null && uris.size() > 0 ? CommonMethods.getPath(getActivity(), uris.get(0)) : null;
            if (path != null) {
                viewModel.createMsgCard("", path);
                loadFromDatabase();
            }
        }
    }

    @Override
    public void onClick(View view, int position) {
    }

    @Override
    public void onLongClick(View view, int position) {
    }

    @Override
    public void onCreateToolbarMenu(Menu menu, MenuInflater inflater) {
        if (getActivity() != null) {
            // Clearing before inflating stops the bookmark item from being added twice when the
            // menu is rebuilt.
            menu.clear();
            requireActivity().getMenuInflater().inflate(R.menu.chatnew_menu, menu);
        }
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        if (item != null && item.getItemId() == R.id.bookmark) {
            startActivity(new Intent(getActivity(), ChatBookmarkActivityNew.class));
            return true;
        }
        return false;
    }

    public void misVisibleToUserGet(boolean visible) {
        isVisibleToUser = visible;
    }

    public void setSavedDirection(String direction) {
        savedDirection = direction;
    }

    public void setSwipeOn(boolean swipeOn) {
        isSwipeOn = swipeOn;
    }

    @Override
    public void onTitleClick() {
    }

    @Override
    public void onImageClick() {
    }

    @Override
    public void onUpNavigation() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Whatever the key code, this closes the screen and reports the key as handled.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        onUpNavigation();
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The receiver is registered only while the fragment is started, and onStop unregisters
        // this same instance.
        IntentFilter filter = new IntentFilter("RELOAD_CHAT_FOR_PUSH");
        mReloadChatReceiver = new ReloadChatReceiver();
        // The export flag exists from API 33; RECEIVER_NOT_EXPORTED limits the receiver to
        // broadcasts sent from inside this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireContext().registerReceiver(mReloadChatReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            requireContext().registerReceiver(mReloadChatReceiver, filter);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        requireContext().unregisterReceiver(mReloadChatReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the forever observer stops the view model from calling back into this destroyed
        // fragment.
        if (mChatDataObserver != null && viewModel != null) {
            viewModel.getResponseData().removeObserver(mChatDataObserver);
        }
    }

    public class ReloadChatReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Synced cards are in the local table; it is read again from the newest page.
            loadFromDatabase();
        }
    }
}
