/*
 * Shows the health record items of one sorted category as a vertical list inside a fragment.
 * newInstance serializes the category to JSON in the fragment arguments, onCreate reads it back
 * with Gson, and onCreateView builds the list from it. The hosting context must implement
 * OnListFragmentInteractionListener; onAttach captures it, the list adapter receives it, and
 * onDetach clears it.
 */
package com.galridex.doctor.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.google.gson.Gson;
import com.galridex.doctor.adapter.MyItemRecyclerViewAdapter;
import com.galridex.doctor.model.HealthRecordModel;

public class HealthVaultDocumentTypeFragment extends Fragment  {

    public HealthRecordModel.CustomSortedHelthRecords customSortedHelthRecords;
    public OnListFragmentInteractionListener mListener;

    public HealthVaultDocumentTypeFragment() {
    }

    public static HealthVaultDocumentTypeFragment newInstance(HealthRecordModel.CustomSortedHelthRecords record) {

        HealthVaultDocumentTypeFragment fragment = new HealthVaultDocumentTypeFragment();
        Bundle args = new Bundle();
        // Stored as JSON text under "healthRecordCategory" so it is kept with the argument Bundle
        // when the fragment is recreated; onCreate must read the same key.
        args.putString("healthRecordCategory", new Gson().toJson(record));
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            Bundle mArgs = getArguments();
            String recordCategory = mArgs.getString("healthRecordCategory");

            customSortedHelthRecords = new Gson().fromJson(recordCategory, HealthRecordModel.CustomSortedHelthRecords.class);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_health_record_item_list, container, false);
        Context context = view.getContext();
        RecyclerView recyclerView =view.findViewById(R.id.list);

        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));

        // An absent or empty record list leaves the RecyclerView without an adapter, so nothing is
        // drawn.
        if (customSortedHelthRecords.getHealthRecords() != null && customSortedHelthRecords.getHealthRecords().size()>0) {

            // mListener is the host captured in onAttach, which runs before onCreateView in the
            // fragment lifecycle.
            recyclerView.setAdapter(new MyItemRecyclerViewAdapter(getActivity(), customSortedHelthRecords.getHealthRecords(), mListener));
        }

        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener fails at attach time with a
        // RuntimeException.
        if (context instanceof OnListFragmentInteractionListener) {
            mListener = (OnListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to a host it is no longer attached to.
        mListener = null;
    }


    /**
     * Contract the host must fulfil: one callback for interacting with a record item and one for
     * removing it.
     */
    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(HealthRecordModel.HealthRecordItem item);
        void onItemRemoved(HealthRecordModel.HealthRecordItem item);
    }
}
