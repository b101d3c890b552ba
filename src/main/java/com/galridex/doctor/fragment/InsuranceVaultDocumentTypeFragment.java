/*
 * Shows insurance records in a vertical list, or a no-records view when the list is null or empty,
 * and routes row actions through OnListFragmentInteractionListener. The records are set on a field
 * by newInstance, not stored in arguments. A fragment rebuilt by the framework through the empty
 * constructor therefore starts with no records and shows the empty view. onAttach requires the
 * host to implement the listener and onDetach clears it.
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
import com.galridex.doctor.adapter.InsuranceVaultRecyclerViewAdapter;
import com.galridex.doctor.model.InsuranceRecordModel;

import java.util.List;

/**
 * A fragment representing a document type fragment.
 * <p/>
 * Activities containing this fragment MUST implement the {@link OnListFragmentInteractionListener}
 * interface.
 */
public class InsuranceVaultDocumentTypeFragment extends Fragment {

    /**
     * Host listener passed to the adapter; set in onAttach, null after onDetach.
     */
    public OnListFragmentInteractionListener mListener;
    public List insuranceRecords;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public InsuranceVaultDocumentTypeFragment() {

    }

    /**
     * Stores the list itself on the new fragment without copying it, so later changes to the
     * caller's list show up here.
     */
    public static InsuranceVaultDocumentTypeFragment newInstance(List list) {
        InsuranceVaultDocumentTypeFragment fragment = new InsuranceVaultDocumentTypeFragment();
        fragment.setInsuranceRecords(list);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_health_record_item_list, container, false);

        // Set the adapter
        Context context = view.getContext();
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list);

        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        // The adapter is created only when there is at least one record; otherwise the list is
        // hidden and the no-records view shown.
        if (insuranceRecords != null && insuranceRecords.size() > 0)
            recyclerView.setAdapter(new InsuranceVaultRecyclerViewAdapter(getActivity(), insuranceRecords, mListener));
        else {
            (view.findViewById(R.id.noRecords)).setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        return view;
    }

    public final void setInsuranceRecords(List list) {
        this.insuranceRecords = list;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Hosts that do not implement the listener fail at attach time rather than when a row is
        // used.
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
        // Dropping the reference keeps the fragment from calling a host that has gone away.
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(InsuranceRecordModel.InsuranceRecordItem item);
        void onItemRemoved(InsuranceRecordModel.InsuranceRecordItem item);
    }
}
