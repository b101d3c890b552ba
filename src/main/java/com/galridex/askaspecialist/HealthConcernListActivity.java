/*
 * Shows the list of health concerns passed in by the caller and returns the tapped one as this
 * activity's result. The toolbar title depends on the optional adviceType extra, and the adapter
 * reports taps back through onItemSelected, which closes the screen.
 */
package com.galridex.askaspecialist;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.ToolbarActivityNew;
import com.galridex.askaspecialist.models.HealthConcern;

import java.util.ArrayList;

public class HealthConcernListActivity extends ToolbarActivityNew implements HealthConcernItemSelectListener, ToolbarActivityNew.OnToolbarNavigation
{
    public boolean isEditing;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_concern_list);
        String adviceType = "";
        // Without extras, adviceType stays "" and the health-concern title is used.
        if(getIntent().getExtras()!=null)
        {
            adviceType=getIntent().getExtras().getString("adviceType","");
        }
        // The match ignores case, so "secondopinion" also selects the medical-condition title.
        if(!TextUtils.isEmpty(adviceType) && adviceType.equalsIgnoreCase("SecondOpinion"))
            setToolbar(NAVTYPE.BACK, getString(R.string.label_choose_your_medical_condition));
        else
            setToolbar(NAVTYPE.BACK, getString(R.string.label_choose_your_health_concern));
        setNavigationListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(HealthConcernListActivity.this, LinearLayoutManager.VERTICAL, false);
        RecyclerView healthConcernList = (RecyclerView) findViewById(R.id.healthConcernList);
        healthConcernList.setLayoutManager(linearLayoutManager);
        // These reads expect the intent to carry extras; selectedItem defaults to -1 and is handed
        // to the adapter.
        Object itemsList = getIntent().getExtras().getSerializable("items");
        int selectedItem = getIntent().getExtras().getInt("selectedItem",-1);
        // If items is not an ArrayList, no adapter is set and the list stays empty.
        if(itemsList instanceof ArrayList)
        {
            ArrayList<HealthConcern> healthConcernArrayList = (ArrayList)itemsList;
            HealthConcernListAdapter adapter = new HealthConcernListAdapter(this, healthConcernArrayList, this, selectedItem);
            healthConcernList.setAdapter(adapter);
        }

        // Defaults to false when the extra is absent.
        isEditing = getIntent().getBooleanExtra("isEditing",false);
    }

    @Override
    public void onItemSelected(int position, HealthConcern item)
    {
        // Returns the tapped concern under "data" and its index under "selected" with RESULT_OK,
        // then closes; the caller receives these only if it started this activity for a result.
        Intent intent = new Intent();
        intent.putExtra("data", item);
        intent.putExtra("selected",position);
        setResult(RESULT_OK, intent);
        finish();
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
        onBackPressed();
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
}
