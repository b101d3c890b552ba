/*
 * Lists the simple name of every class in AppNavigation.classes and opens the tapped entry through
 * AppNavigation.getAppNavigationScreen, passing the list position as the index. A few fixed
 * positions show a "Coming Soon" toast instead of navigating. Leaving with back always reports
 * RESULT_OK to the caller.
 */
package com.galridex.appnavigation;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.branoza.GalriDex.R;
import com.galridex.constants.CommonMethods;

import java.util.ArrayList;
import java.util.List;

public class AppNavigationActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_navigation);

        List<String> list = new ArrayList<>();
        // Names are added in array order, so a row's position equals the index into
        // AppNavigation.classes that is passed on click.
        for(int i=0; i< AppNavigation.classes.length;i++){
            list.add(AppNavigation.classes[i].getSimpleName());

        }

        ListView listView = findViewById(R.id.appNavigationList);

        ArrayAdapter listAdapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, android.R.id.text1, list);
        listView.setAdapter(listAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> av, View v, final int position, long id) {
                // These positions are matched by number alone, so they must change with the order
                // of AppNavigation.classes.
                if(position==7||position==10||position==17||position==22||position==36||position==44)
                CommonMethods.timeToast(AppNavigationActivity.this,"Coming Soon......");
                else
                AppNavigation.getAppNavigationScreen(AppNavigationActivity.this,true,position,0,"",null,false,"");
            }
        });

    }


    @Override
    public void onBackPressed() {
        // The result is set before super so that it is in place when the activity finishes.
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }
}
