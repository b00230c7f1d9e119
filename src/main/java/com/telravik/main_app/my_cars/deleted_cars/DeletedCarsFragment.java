/*
 * Hosts the deleted-cars list. onCreateView builds a vertical RecyclerView with an empty
 * DeletedAdapter. swapList then installs a fresh adapter holding the given cars and switches
 * between the list and the noData message.
 */
package com.telravik.main_app.my_cars.deleted_cars;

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

import java.util.ArrayList;

public class DeletedCarsFragment extends Fragment {

    RecyclerView recyclerView;
    /**
     * Replaced on every swapList, so a DeleteListener set on an earlier instance no longer
     * applies; set it on this field after the call.
     */
    public DeletedAdapter adapter;

    public static DeletedCarsFragment newInstance() {
        return new DeletedCarsFragment();
    }

    private TextView noData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_deleted_cars, container, false);
        recyclerView = view.findViewById(R.id.recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        noData = view.findViewById(R.id.noData);
        adapter = new DeletedAdapter(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        return view;
    }

    /**
     * Call only after onCreateView, because it uses recyclerView and noData. A null carList fails
     * at the size check.
     */
    public void swapList(ArrayList<CarAdv> carList) {
        adapter = new DeletedAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        // Zero cars hides the list and shows noData, and the new adapter is left empty.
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
