/*
 * Shows a paged list of blogs, either all blogs or only bookmarked ones depending on the
 * showBookmarks argument, and keeps the list current as bookmarks change anywhere in the app.
 * fetchBlogs sends the query, and fetchAllBlogsCallback appends each page to blogList, which is
 * the same list the adapter renders. The scroll listener asks for the next page near the end of
 * the list. Bookmark changes made in the adapter go out as package-scoped broadcasts.
 * BookmarkReceiver takes them back in, in every instance, and removes, refetches or replaces
 * entries.
 */
package com.galridex.blog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.blog.models.Blog;
import com.galridex.blog.models.Blogs;
import com.galridex.constants.CommonMethods;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class BlogListFragment extends Fragment {

    /**
     * Raw list shared by reference with AllBlogsListAdapter, so every change here must be followed
     * by notifyDataSetChanged. The fetch callback fills it, and the receiver edits it in place.
     */
    private final List blogList = new ArrayList();
    private boolean showBookmarks = false;
    BookmarkReceiver receiver;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private AllBlogsListAdapter listAdapter;
    private View noBlogsMessage;
    /**
     * Page to request next: 0 means the first page, whose response replaces the list, and the
     * server's reply sets the following value. A value of -1 stops the scroll listener from asking
     * for more.
     */
    private int pagination = 0;
    /**
     * Set when a request is sent and cleared in both callbacks, so scrolling cannot start a second
     * request while one is in flight.
     */
    private boolean isLoading = false;
    private View view_loading;
    private String category = "";
    private String blogTitle;
    /**
     * Handed to the adapter. Each event sends two broadcasts, the specific bookmark action and
     * then ACTION_BLOG_UPDATED, so every registered receiver in the app hears them, including this
     * fragment's own. The context check skips sending once the fragment is detached.
     */
    private final BookmarkListener bookmarkListener = new BookmarkListener() {
        @Override
        public void onBookmarkAdded(Blog blog, boolean isBookmarkScreen) {
            try {
                if (getContext() != null) {
                    sendBroadcast(blog, isBookmarkScreen, "ACTION_BOOKMARK_ADDED");
                    sendBroadcast(blog, isBookmarkScreen, "ACTION_BLOG_UPDATED");
                }
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
        }

        @Override
        public void onBookmarkRemoved(Blog blog, boolean isBookmarkScreen) {
            try {
                if (getContext() != null) {
                    sendBroadcast(blog, isBookmarkScreen, "ACTION_BOOKMARK_REMOVED");
                    sendBroadcast(blog, isBookmarkScreen, "ACTION_BLOG_UPDATED");
                }
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
        }
    };

    private final RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (!isLoading) {
                int totalChildCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItems = layoutManager.findFirstVisibleItemPosition();

                // Loads when the last item is on screen and the user is scrolling down. Example: 5
                // visible children starting at position 15 of 20 items gives 5 + 15 = 20 >= 20, so
                // the page held in pagination is fetched. Position 0 is excluded, so a short list
                // that fits on screen does not trigger loads.
                if (totalChildCount + firstVisibleItems >= totalItemCount &&
                        firstVisibleItems != 0 && dy > 0) {
                    if (pagination != -1)
                        fetchBlogs(pagination);
                }
            }
        }
    };

    /**
     * Shared by both the all-blogs and the bookmarks request, since both return the same Blogs
     * body.
     */
    private final NetworkManager.RequestCallback fetchAllBlogsCallback = new NetworkManager.RequestCallback() {

        @Override
        public void onSuccess(REQUEST request, Response response) {
            // Loading state is reset before the activity check, so a response that arrives after
            // detach still frees the scroll listener.
            isLoading = false;
            view_loading.setVisibility(View.GONE);
            if (getActivity() == null)
                return;


            Blogs blogs = (Blogs) response.body();
            // Only code 200 touches the list. Any other code leaves blogList and pagination as
            // they were, so the same page is asked for again on the next scroll.
            if (blogs.getCode() == 200) {
                if (pagination == 0)
                    blogList.clear();
                pagination = blogs.getBlogData().getPagination();
                ArrayList<Blog> blogArrayList = blogs.getBlogData().getBlogs();
                blogList.addAll(blogArrayList);
                // A ratio sent by the server is saved to preferences and then read back. A
                // response without one therefore reuses the last saved value, and "0.57" is used
                // only if none was ever saved.
                String ratio = "0.57";
                if (!TextUtils.isEmpty(blogs.getBlogData().getHeightAspectRatio())) {
                    CommonMethods.saveStringPreferences(getContext(), "0.57", blogs.getBlogData().getHeightAspectRatio());
                }
                String blogHeightAspectRatio = (String) CommonMethods.getPreferences(getContext(), "0.57", 2);
                if (!(TextUtils.isEmpty(blogHeightAspectRatio))) {
                    ratio = blogHeightAspectRatio;
                }
                listAdapter.setHeightAspectRatio(ratio);
                listAdapter.notifyDataSetChanged();

                // Runs after every successful page so the empty message follows the new list size.
                showHideNoBookmarksMessage();
            }

        }

        @Override
        public void onFailure(REQUEST request, Response response) {
            CommonMethods.printLog("e", "NetworkManager", "onFailure");
            isLoading = false;
            view_loading.setVisibility(View.GONE);
        }
    };

    /**
     * Arguments are read back in onCreate. A category is never put here, so category stays empty
     * and fetchBlogs sends no category filter.
     */
    public static BlogListFragment newInstance(boolean showBookmarks, String blogTitle) {
        BlogListFragment fragment = new BlogListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("showBookmarks", showBookmarks);
        bundle.putString("blogTitle", blogTitle);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            showBookmarks = getArguments().getBoolean("showBookmarks");
            category = getArguments().getString("category", "");
            blogTitle = getArguments().getString("blogTitle", "");
            getArguments().getString("title", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.blog_list_fragment, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.list);
        noBlogsMessage = view.findViewById(R.id.noBlogsMessage);
        view_loading = view.findViewById(R.id.view_loading);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        listAdapter = new AllBlogsListAdapter(getActivity(), blogList, showBookmarks, bookmarkListener, blogTitle);
        recyclerView.setAdapter(listAdapter);

        recyclerView.addOnScrollListener(onScrollListener);

        // Requests the page held in pagination, which is 0 on first creation.
        fetchBlogs(pagination);

        // Unregisters the receiver from an earlier view creation so that only one receiver per
        // fragment is registered at a time.
        if (receiver != null)
            getContext().unregisterReceiver(receiver);
        receiver = new BookmarkReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_BOOKMARK_ADDED");
        filter.addAction("ACTION_BOOKMARK_REMOVED");
        filter.addAction("ACTION_BLOG_UPDATED");
        // RECEIVER_NOT_EXPORTED exists only from API 33. There it keeps broadcasts from other apps
        // out, matching the setPackage restriction on the sending side.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getContext().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getContext().registerReceiver(receiver, filter);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView, so the receiver keeps working while the
        // view is torn down and rebuilt.
        getContext().unregisterReceiver(receiver);
    }

    /**
     * setPackage limits delivery to this app. Blog travels as a Serializable extra, which is why
     * the receiver casts getSerializableExtra back to Blog.
     */
    private void sendBroadcast(Blog blog, boolean isBookmarkScreen, String action) {
        Intent intent = new Intent(action);
        intent.setPackage(getContext().getPackageName());
        intent.putExtra("isBookmarkScreen", isBookmarkScreen);
        intent.putExtra("blog", (Serializable) blog);
        getContext().sendBroadcast(intent);
    }

    /**
     * The query always carries pagination and adds category and blogType only when they are
     * non-empty. showBookmarks picks GET_BLOGS_BOOKMARKS over GET_ALL_BLOGS, and both report to
     * fetchAllBlogsCallback.
     */
    private void fetchBlogs(int pagination) {
        isLoading = true;
        Map<String, Object> map = NetworkManager.getInstance().getRequestQueryMap();
        map.put("pagination", pagination);
        if (!TextUtils.isEmpty(category)) {
            map.put("category", category);
        }
        if (!TextUtils.isEmpty(blogTitle)) {
            map.put("blogType", blogTitle);
        }
        if (!showBookmarks) {
            if (getActivity() != null)
                NetworkManager.getInstance().request(getActivity().getApplicationContext(), map, REQUEST.GET_ALL_BLOGS, fetchAllBlogsCallback);
        } else {
            if (getActivity() != null)
                NetworkManager.getInstance().request(getActivity().getApplicationContext(), map, REQUEST.GET_BLOGS_BOOKMARKS, fetchAllBlogsCallback);
        }
        view_loading.setVisibility(View.VISIBLE);
    }

    /**
     * Only the bookmarks list shows the empty message. The all-blogs list stays visible even with
     * no items.
     */
    private void showHideNoBookmarksMessage() {
        if (showBookmarks && blogList.size() == 0) {
            noBlogsMessage.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            noBlogsMessage.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Matches on blog id, ignoring case, and returns false for an empty list.
     */
    private boolean contains(Blog blog) {
        if (blogList != null && blogList.size() > 0) {
            for (Blog item : (List<Blog>) blogList) {
                if (item.getBlogId().equalsIgnoreCase(blog.getBlogId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Removes only the first entry with a matching id and does not notify the adapter, so callers
     * must call notifyDataSetChanged.
     */
    private void removeBlog(Blog blog) {
        if (blogList != null && blogList.size() > 0) {
            for (int i = 0; i < blogList.size(); i++) {
                if (((Blog) blogList.get(i)).getBlogId().equalsIgnoreCase(blog.getBlogId())) {
                    blogList.remove(i);

                    return;
                }
            }
        }
    }

    /**
     * Replaces the first entry with a matching id and refreshes the adapter. It does nothing if
     * the blog is not in the list.
     */
    private void updateBlog(Blog blog) {
        if (blogList != null && blogList.size() > 0) {
            for (int i = 0; i < blogList.size(); i++) {
                if (((Blog) blogList.get(i)).getBlogId().equalsIgnoreCase(blog.getBlogId())) {
                    blogList.set(i, blog);
                    listAdapter.notifyDataSetChanged();

                    return;
                }
            }
        }
    }

    /**
     * Each fragment reacts according to its own mode. A bookmarks list adds or drops entries,
     * while an all-blogs list only swaps in the updated copy so its bookmark state shows.
     */
    public class BookmarkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Blog blog = (Blog) intent.getSerializableExtra("blog");

            if (intent.getAction().equalsIgnoreCase("ACTION_BOOKMARK_REMOVED")) {
                if (showBookmarks) {
                    if (contains(blog)) {
                        removeBlog(blog);
                        listAdapter.notifyDataSetChanged();
                        showHideNoBookmarksMessage();
                    }
                } else {
                    updateBlog(blog);
                }
            } else if (intent.getAction().equalsIgnoreCase("ACTION_BOOKMARK_ADDED")) {
                if (showBookmarks) {
                    if (!contains(blog)) {
                        // Resetting to 0 makes onSuccess clear the list, so the whole bookmark
                        // list is reloaded including the new entry.
                        pagination = 0;
                        fetchBlogs(pagination);
                    }
                } else {
                    updateBlog(blog);
                }
            } else if (intent.getAction().equalsIgnoreCase("ACTION_BLOG_UPDATED")) {
                // Every bookmark broadcast is followed by this action. In the all-blogs list the
                // same replacement therefore runs twice for one change.
                updateBlog(blog);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getActivity() != null) {
            if (showBookmarks) {
                ClevertapFirebaseAnalyticsUtils.pageScreenVisited(getActivity(), 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("Healthy Reads", "Bookmarks", "Blog"));
            } else {
                ClevertapFirebaseAnalyticsUtils.pageScreenVisited(getActivity(), 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("Healthy Reads", "All Tips", "Blog"));
            }

        }
    }
}
