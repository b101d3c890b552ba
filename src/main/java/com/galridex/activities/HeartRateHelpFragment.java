/*
 * Inflates the help layout and fills its RecyclerView with a vertical list whose rows come from
 * HeartRateHelpAdapter.
 */
package com.galridex.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;

/**
 * Lists the heart-rate help rows of HeartRateHelpAdapter.
 */
public class HeartRateHelpFragment extends Fragment {

    /**
     * The fragment takes no arguments, so no Bundle is set.
     */
    public static HeartRateHelpFragment newInstance() {
        return new HeartRateHelpFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_heart_rate_help, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter gets the host activity. That activity is available here because onCreateView
        // runs only while the fragment is attached.
        recyclerView.setAdapter(new HeartRateHelpAdapter(getActivity()));
        return view;
    }
}
