/*
 * Hosts a vertical list of sold adverts backed by SoldAdapter, with a noData text shown in its
 * place when there is nothing to list. onCreateView builds the list and its adapter. swapList must
 * be called after that, since it uses recyclerView and noData.
 */
package com.telravik.main_app.my_cars.sold_cars;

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

public class SoldCarsFragment extends Fragment {

RecyclerView recyclerView;
    public SoldAdapter adapter;
    private TextView noData;

    public static SoldCarsFragment newInstance() {
        return new SoldCarsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_saled_cars, container, false);
        recyclerView=view.findViewById(R.id.recycler);
        noData=view.findViewById(R.id.noData);
        LinearLayoutManager manager=new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        // getActivity() is passed so the adapter can find the NavController when a row is tapped.
        adapter=new SoldAdapter(getActivity());
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        return view;


    }


    /**
     * Each call replaces the adapter with a new SoldAdapter before filling it. carAdvs must not be
     * null, since its size is read. A non-empty list shows the rows and hides noData, while an
     * empty list hides the rows and shows noData.
     */
    public void swapList(ArrayList<CarAdv> carAdvs){
        adapter=new SoldAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        if(carAdvs.size()>0){
        adapter.swapList(carAdvs);
    recyclerView.setVisibility(View.VISIBLE);
    noData.setVisibility(View.GONE);}else{
        recyclerView.setVisibility(View.GONE);
            noData.setVisibility(View.VISIBLE);

        }
    }


}
