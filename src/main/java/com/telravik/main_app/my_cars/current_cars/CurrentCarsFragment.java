/*
 * Hosts the current-cars list. onCreateView builds a vertical RecyclerView with an empty
 * CurrentAdapter. swapList later installs a fresh adapter and switches between the list and the
 * noData message, depending on whether any cars were given.
 */
package com.telravik.main_app.my_cars.current_cars;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telravik.R;
import com.telravik.models.cars.carlist.CarAdv;
import com.telravik.util.dialog.DialogIsSold;
import com.telravik.util.dialog.DialogSoidBy;

import java.util.ArrayList;

public class CurrentCarsFragment extends Fragment {

    RecyclerView recyclerView;
    /**
     * swapList replaces this adapter, so any listener must be set on the field again after each
     * swapList call, or the new rows' buttons get no handlers.
     */
    public CurrentAdapter adapter;
    private TextView noData;
    private DialogIsSold dialogIsSold;
    private DialogSoidBy dialogSoldBy;

    public static CurrentCarsFragment newInstance() {
        return new CurrentCarsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_current_cars_fragmet, container, false);
        recyclerView = view.findViewById(R.id.recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        noData = view.findViewById(R.id.noData);
        adapter = new CurrentAdapter(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        return view;
    }

    /**
     * Must run after onCreateView, because it uses recyclerView and noData. carList must not be
     * null, since its size is read directly.
     */
    public void swapList(ArrayList<CarAdv> carList) {

        adapter = new CurrentAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        // An empty list hides the RecyclerView and shows noData instead. The new adapter then
        // stays empty.
        if (carList.size() > 0) {
            adapter.swapList(carList);
            recyclerView.setVisibility(View.VISIBLE);
            noData.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            noData.setVisibility(View.VISIBLE);
        }
    }




}
