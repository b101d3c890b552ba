/*
 * Lists recorded tracking sessions by loading one LocationBean per distinct sessionId from Realm
 * and showing them through SessionsAdapter. The query runs asynchronously. Its first change
 * callback copies the results into the list that backs the adapter, refreshes the adapter and
 * detaches itself, so later database changes do not update the screen.
 */
package com.ralrenor.view;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.ralrenor.util.LocationBean;
import com.ralrenor.view.adapter.SessionsAdapter;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

public class HistoryActivity extends AppCompatActivity {

    public Realm mRealm;
    public SessionsAdapter mAdapter;
    public ArrayList mSessionList;
    private RealmResults<LocationBean> mSessionResults;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);

        mRealm = Realm.getDefaultInstance();
        mSessionList = new ArrayList<LocationBean>();
        // The adapter gets mSessionList, which starts empty and is filled by the query callback in
        // listSessions.
        mAdapter = new SessionsAdapter(this, mSessionList);

        // The RecyclerView is wired to the adapter before the query starts, so the adapter is
        // attached when results arrive.
        initViews();
        listSessions();
    }

    public final void initViews() {
        RecyclerView recyclerView = findViewById(R.id.rv_sessions);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(mAdapter);
    }


    public final void listSessions() {
        // distinct on sessionId keeps one row per session; findAllAsync returns at once, and the
        // rows are delivered through the change listener.
        mSessionResults = mRealm.where(LocationBean.class)
                .distinct("sessionId")
                .findAllAsync();
        mSessionResults.addChangeListener(realmResults -> {
                    mSessionList.addAll((RealmResults) realmResults);
                    mAdapter.notifyDataSetChanged();

                    ((RealmResults) realmResults).removeAllChangeListeners();
                });
    }

    @Override
    public void onDestroy() {
        // Closes the Realm instance opened in onCreate.
        mRealm.close();
        super.onDestroy();
    }
}
