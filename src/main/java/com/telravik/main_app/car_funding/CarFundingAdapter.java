/*
 * Shows the brands held by the InitialData singleton in a grid, one FundingModelBinding row per
 * brand, with the brand photo loaded by Picasso. Tapping a photo stores that brand's id in the
 * FundingMainModel singleton and sets its type, year and status positions to 0. It then navigates
 * within the funding_nav graph to the car type screen. The count and every bind read the instance
 * captured at construction, so the grid follows whatever that instance holds when the adapter is
 * notified.
 */
package com.telravik.main_app.car_funding;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.telravik.R;
import com.telravik.databinding.FundingModelBinding;
import com.telravik.models.initial.InitialData;
import com.squareup.picasso.Picasso;

public class CarFundingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    public boolean loading;
    private final Context context;
    private InitialData initialData;
    private FundingMainModel fundingMainModel;
    private Activity anActivity;
    /**
     * Looked up again on each click, not once at construction.
     */
    private NavController navContoller;

    public CarFundingAdapter(Context context, InitialData all, Activity activity) {

        this.context = context;
        initialData = InitialData.getInstance();
        anActivity = activity;
        fundingMainModel = FundingMainModel.getInstance(context);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        FundingModelBinding fundingModelBinding = FundingModelBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);

        return new CarListViewHolder(fundingModelBinding);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof CarListViewHolder) {
            ((CarListViewHolder) holder).bindView();
        }


    }

    @Override
    public int getItemCount() {

        // A null or empty brand list gives 0 rows.
        if (initialData.getBrands() != null && initialData.getBrands().size() > 0) {

            return initialData.getBrands().size();

        } else return 0;
    }

    public class CarListViewHolder extends RecyclerView.ViewHolder {


        FundingModelBinding fundingModelBinding;

        public CarListViewHolder(FundingModelBinding fundingModelBinding) {
            super(fundingModelBinding.getRoot());
            this.fundingModelBinding = fundingModelBinding;
        }

        void bindView() {
            // The brand is found by getAdapterPosition(), because bindView takes no position. An
            // empty or null photo shows no_car without a Picasso call, and a failed load shows
            // no_car as the error image.
            if (initialData.getBrands().get(getAdapterPosition()).getPhoto() != null && !initialData.getBrands().get(getAdapterPosition()).getPhoto().equals("")) {
                Picasso.get().load(initialData.getBrands().get(getAdapterPosition()).getPhoto()).error(context.getResources().getDrawable(R.drawable.no_car))
                        .into(fundingModelBinding.brandImage);
            } else {
                fundingModelBinding.brandImage.setImageResource(R.drawable.no_car);
            }
            fundingModelBinding.brandImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int brandId;
                    // The position is read again at click time, so the id comes from the brand the
                    // row shows now.
                    brandId = initialData.getBrands().get(getAdapterPosition()).getBrandId();
                    // findNavController throws IllegalStateException if the activity has no
                    // navigation host with the funding_nav id.
                    navContoller = Navigation.findNavController(anActivity, R.id.funding_nav);
                    // The brand is stored and the type, year and status positions are set to 0
                    // before navigating, so the next screen reads these values.
                    fundingMainModel.setBrandId(brandId);
                    fundingMainModel.setTypePosition(0);
                    fundingMainModel.setYearPosition(0);
                    fundingMainModel.setStatusPosition(0);
                    navContoller.navigate(R.id.action_carFundingFragment2_to_funding_CarType_Fragment2);

                }
            });

        }


    }
}
