/*
 * Shows one reward's detail card and a paged list of users who claimed it. A JSON "fai" argument
 * is parsed into FAI for the rewardId and re-serialized as the "fai" request parameter.
 * fetchRewardDetail sends the request, and loadData fills the header views on the first page and
 * appends each page's claims to the list shared with JoinedFriendAdapter. The scroll listener and
 * the retry view call fetchRewardDetail again. isLoading blocks overlapping requests,
 * shouldLoadMore stops paging, and pagination carries the server's next-page value between calls.
 */
package com.galridex.challenges;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.google.gson.Gson;
import com.galridex.activities.JoinedFriendAdapter;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.CommonMethods;
import com.galridex.models.challenges.FetchRewardDetailData;
import com.galridex.models.challenges.FetchRewardDetailResponse;
import com.galridex.models.challenges.RewardCard;
import com.galridex.models.healthstore.FAI;
import com.galridex.utils.ImagesUtils;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Response;

public class RewardDetailFragment extends Fragment
{
	public RecyclerView listUsers;
	/**
	 * The same list instance is handed to the adapter, so adding to it and calling
	 * notifyDataSetChanged updates the list on screen.
	 */
	public ArrayList joinedFriends = new ArrayList();
	public TextView tvHeader, tvSubHeader, tvProductStock, tvClaimCount, tvRecentClaims, tvNoclaim;
	public ProgressBar progressBar;
	public ImageView ivGiftIcon, imgNoClaim;
	public View lytNoclaim, view, retry, viewNoInternetConnection;
	/**
	 * 0 marks the first page; after each response it holds the value the server returned, which is
	 * sent with the next request.
	 */
	public int pagination = 0;
	public String rewardId;
	public boolean isLoading = false, shouldLoadMore = true;
	public String fai;
	public LinearLayoutManager LinearLayoutManager;
	public JoinedFriendAdapter joinedFriendsAdapter;


	public static RewardDetailFragment newInstance(Bundle bundle)
	{
		// Guarantees getArguments is non-null for the fragment.
		if (bundle == null) bundle = new Bundle();
		RewardDetailFragment fragment = new RewardDetailFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Kept in a field because initViews looks up every child view through it, so initViews
		// must run after this.
		view = inflater.inflate(R.layout.fragment_reward_detail, container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		if (getArguments() != null)
		{
			String faiString = getArguments().getString("fai");

			if (faiString != null)
			{
				// On a parse failure the error is logged and the request still goes out with
				// whatever rewardId and fai already hold.
				try
				{
					FAI fai = new Gson().fromJson(faiString, FAI.class);
					rewardId = fai.getRewardId();
					// The parameter is Gson's serialization of the parsed object, not the raw
					// argument string.
					this.fai = new Gson().toJson(fai);
				}
				catch (Exception e)
				{
					CommonMethods.printStackTrace(e);
				}
			}
		}

		initViews();
		// A recreated view starts again from the first page so the card views are filled.
		pagination = 0;
		shouldLoadMore = true;
		fetchRewardDetail();

		ClevertapFirebaseAnalyticsUtils.pageScreenVisited(getActivity(), 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("Reward_Detail_Page","","Store"));
	}
	@Override
	public void onResume() {
		super.onResume();
		ClevertapFirebaseAnalyticsUtils.setFirebaseCurrentScreen(getActivity(), "Reward_Detail_Page", "Store");
	}


	public final void initViews()
	{
		listUsers = (RecyclerView) view.findViewById(R.id.listUsers);
		tvHeader = (TextView) view.findViewById(R.id.tvHeader);
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		tvSubHeader = (TextView) view.findViewById(R.id.tvSubHeader);
		tvProductStock = (TextView) view.findViewById(R.id.tvProductStock);
		tvClaimCount = (TextView) view.findViewById(R.id.tvClaimCount);
		tvRecentClaims = (TextView) view.findViewById(R.id.tvRecentClaims);
		ivGiftIcon = (ImageView) view.findViewById(R.id.ivGiftIcon);
		lytNoclaim = view.findViewById(R.id.lytNoclaim);
		imgNoClaim = (ImageView) view.findViewById(R.id.imgNoClaim);
		tvNoclaim = (TextView) view.findViewById(R.id.tvNoclaim);
		viewNoInternetConnection = view.findViewById(R.id.viewNoInternetConnection);
		retry = view.findViewById(R.id.retry);
		LinearLayoutManager = new LinearLayoutManager(getActivity());
		listUsers.setLayoutManager(LinearLayoutManager);
		joinedFriendsAdapter = new JoinedFriendAdapter(joinedFriends, getActivity(), 0);
		listUsers.setAdapter(joinedFriendsAdapter);
		listUsers.addOnScrollListener(mScrollListener);
		retry.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				fetchRewardDetail();
			}
		});
	}

	public final void fetchRewardDetail()
	{
		// A request starts only when the network is up and none is in flight. Otherwise the
		// no-internet view is shown, but only if no claims have been loaded yet.
		if (CommonMethods.isNetworkAvailable(getContext()) && !isLoading)
		{
			isLoading = true;
			Map params = NetworkManager.getInstance().getRequestQueryMap();
			params.put("rewardId", rewardId);
			params.put("fai", fai);
			params.put("pagination", pagination);
			if(getActivity()!=null) {
				NetworkManager.getInstance().request(getActivity().getApplicationContext(), params, REQUEST.FETCH_REWARD_DETAIL, new NetworkManager.RequestCallback() {
					@Override
					public void onSuccess(REQUEST request, Response response) {
						// Results are applied only while the host activity exists and is not
						// finishing.
						if(getActivity()!= null && !getActivity().isFinishing()) {
							FetchRewardDetailResponse fetchRewarddetailResponse = (FetchRewardDetailResponse) response.body();

							if (fetchRewarddetailResponse != null) {
								// A null body or a code other than 200 leaves the views unchanged,
								// but isLoading is still cleared so a scroll or retry can ask
								// again.
								if (fetchRewarddetailResponse.getCode() == 200) {
									loadData(fetchRewarddetailResponse);
								}
							}

							isLoading = false;
						}
					}

					@Override
					public void onFailure(REQUEST request, Response response) {
						// A failed request changes no views; it only allows the next attempt.
						isLoading = false;
					}
				});
			}
		}
		else if (joinedFriends.size() == 0)
		{
			viewNoInternetConnection.setVisibility(View.VISIBLE);
		}
	}

	public final void loadData(FetchRewardDetailResponse fetchRewarddetailResponse)
	{
		FetchRewardDetailData data = fetchRewarddetailResponse.getData();

		if (data != null)
		{
			viewNoInternetConnection.setVisibility(View.GONE);
			// On the first page the list is emptied and the card views are filled.
			if (pagination == 0)
			{
				joinedFriends.clear();
				if (data.getRewardCard() != null && data.getRewardCard().size() > 0)
				{
					RewardCard rewardCard = data.getRewardCard().get(0);
					tvHeader.setText(rewardCard.getHeader());
					tvSubHeader.setText(rewardCard.getSubHeader());
					tvProductStock.setTypeface(tvProductStock.getTypeface(), Typeface.ITALIC);
					tvProductStock.setText(rewardCard.getProductStock());
					// The bar's maximum is the denominator and its progress the numerator; for
					// example, numerator 3 and denominator 10 fill three tenths of the bar.
					progressBar.setMax(rewardCard.getDenominator());
					progressBar.setProgress(rewardCard.getNumerator());
					ImagesUtils.getImage(getContext().getApplicationContext(), rewardCard.getImageUrl(), ivGiftIcon);
				}

				if (!TextUtils.isEmpty(data.getClaimCount()))
				{
					tvClaimCount.setTypeface(tvClaimCount.getTypeface(), Typeface.ITALIC);
					tvClaimCount.setText(data.getClaimCount() + " ");
				}
				else
				{
					// Hidden when empty; nothing in this fragment makes it visible again.
					tvClaimCount.setVisibility(View.GONE);
				}

				if (!TextUtils.isEmpty(data.getClaimCardTitle()))
				{
					tvRecentClaims.setText(data.getClaimCardTitle());
				}
				else
				{
					tvRecentClaims.setVisibility(View.GONE);
				}

				// An empty first page shows the placeholder text and image instead of the list.
				if (data.getClaims() == null || data.getClaims().size() == 0)
				{
					lytNoclaim.setVisibility(View.VISIBLE);
					tvNoclaim.setText(data.getNoClaimText());
					ImagesUtils.getImage(getContext().getApplicationContext(), data.getNoClaimImage(), imgNoClaim);
				}
			}

			// Taken from every response, even one with no claims.
			pagination = data.getPagination();

			if (data.getClaims() != null && data.getClaims().size() != 0)
			{
				joinedFriends.addAll(data.getClaims());
				joinedFriendsAdapter.notifyDataSetChanged();
			}
			else
			{
				// A page without claims ends scroll-driven paging; the retry view can still start
				// a request.
				shouldLoadMore = false;
			}
		}
	}

	public final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener()
	{
		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy)
		{
			if (shouldLoadMore && !isLoading)
			{
				int visibleItemCount = LinearLayoutManager.getChildCount();
				int totalItemCount = LinearLayoutManager.getItemCount();
				int firstVisibleItemPosition = LinearLayoutManager.findFirstVisibleItemPosition();

				// Fires once the last item is on screen; for example, 5 visible children starting
				// at position 15 of 20 items gives 5 + 15 = 20 ≥ 20, so the next page is fetched.
				if (visibleItemCount + firstVisibleItemPosition >= totalItemCount)
				{
					fetchRewardDetail();
				}
			}
		}
	};
}
