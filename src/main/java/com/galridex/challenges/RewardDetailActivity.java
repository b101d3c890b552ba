/*
 * Hosts the reward detail screen: it sets a back-style toolbar titled "Reward Details" and places
 * a RewardDetailFragment into R.id.container, handing it the launching intent's extras. Up
 * navigation maps to the back key, and the toolbar menu hooks return false.
 */
package com.galridex.challenges;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.branoza.GalriDex.R;
import com.galridex.ToolbarActivityNew;

public class RewardDetailActivity extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reward_detail);
		setToolbar(NAVTYPE.BACK, "Reward Details");
		setNavigationListener(this);

		Bundle bundle = new Bundle();
		// When the intent has no extras, an empty bundle is passed, so the fragment finds no "fai"
		// argument and requests with a null rewardId.
		RewardDetailFragment fragment = RewardDetailFragment.newInstance(getIntent().getExtras() != null ? getIntent().getExtras() : bundle);
		getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, RewardDetailFragment.class.getSimpleName()).commit();
	}


	@Override
	public boolean onCreateToolbarMenu(Menu menu)
	{
		return false;
	}

	@Override
	public boolean onToolbarMenuAction(MenuItem item)
	{
		return false;
	}

	@Override
	public void onImageClick()
	{

	}

	@Override
	public void onTitleClick()
	{

	}

	@Override
	public void onUpNavigation()
	{
		// The toolbar's up arrow acts exactly like the system back key.
		onBackPressed();
	}
}
