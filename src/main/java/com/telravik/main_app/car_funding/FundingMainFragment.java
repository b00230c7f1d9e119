/*
 * Draws a four-step progress header (brand, type, bank request, finish) above the nested
 * navigation host R.id.funding_nav, and lets its icons jump between the step destinations. Each
 * click reads the current step and the chosen brand from the shared FundingMainModel singleton at
 * click time, then picks the navigation action whose source is that step. setViews recolours the
 * header. It runs with step 1 when the view is created, and again whenever a broadcast arrives
 * carrying method "setViews" and a page extra. The receiver is registered on the activity in the
 * first onResume and unregistered in onDestroy.
 */
package com.telravik.main_app.car_funding;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.telravik.R;
import com.telravik.databinding.FundingMainFragmentBinding;

public class FundingMainFragment extends Fragment {


    /**
     * Looked up again inside the click handlers from the activity's funding_nav host, so
     * navigation acts on the nested graph whose destinations are the steps.
     */
    private NavController navController;
    /**
     * Shared singleton. Its page decides which action each click uses (1 is the brand step, 2 the
     * type step, 3 the bank request step), and its brandId gates the type step.
     */
    private FundingMainModel fundingMainModel;
    /**
     * setViews writes through this binding, so setViews must not run before onCreateView has
     * inflated it.
     */
    public FundingMainFragmentBinding binding;
    /**
     * Created once in onResume. Because it stays non-null afterwards, later resumes do not
     * register it a second time.
     */
    private Receivers receiver;

    /**
     * Inflates the header, fetches the shared model and wires the three clickable icons;
     * finishLogo gets no listener.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater,R.layout.funding_main_fragment,container,false);
        // set the instance of FundingMainModel
        if (getActivity() != null){
            // Fetched once here; after each matching broadcast the receiver refreshes this
            // reference.
            fundingMainModel = FundingMainModel.getInstance(getActivity());
        }
        // update the views
        setViews(1);


        // brand logo on click
        binding.brandIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null){
                    // The nav host is found through the activity because it sits outside this
                    // fragment's own view.
                    navController = Navigation.findNavController(getActivity(), R.id.funding_nav);
                }
                // Each action id is valid only from its source destination, so page must name the
                // step currently shown. Page 1 is the brand step itself, so a click there does
                // nothing.
                if (fundingMainModel.getPage() == 2){
                    navController.navigate(R.id.action_funding_CarType_Fragment2_to_carFundingFragment2);
                }else if (fundingMainModel.getPage() == 3){
                    navController.navigate(R.id.action_ahlyBankRequestFragment_to_carFundingFragment2);
                }
            }
        });

        // type logo on click
        binding.typeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A brand must be chosen (brandId above its default 0) before the type step can
                // open; from page 1 or 3 the click moves forward or back to it.
                if (fundingMainModel.getBrandId() > 0){
                    // Page 2 is the type step itself, so a click there does nothing.
                    if (fundingMainModel.getPage() == 3){
                        if (getActivity() != null){
                            navController = Navigation.findNavController(getActivity(), R.id.funding_nav);
                        }
                        navController.navigate(R.id.action_ahlyBankRequestFragment_to_funding_CarType_Fragment2);
                    }else if (fundingMainModel.getPage() == 1){
                        if (getActivity() != null){
                            navController = Navigation.findNavController(getActivity(), R.id.funding_nav);
                        }
                        navController.navigate(R.id.action_carFundingFragment2_to_funding_CarType_Fragment2);
                    }
                }else if (fundingMainModel.getPage() == 3){
                    if (getActivity() != null){
                        navController = Navigation.findNavController(getActivity(), R.id.funding_nav);
                    }
                    navController.navigate(R.id.action_ahlyBankRequestFragment_to_carFundingFragment2);
                    Toast.makeText(getActivity(), getString(R.string.choose_brand), Toast.LENGTH_SHORT).show();

                }else if (fundingMainModel.getPage() == 1){
                    Toast.makeText(getActivity(), getString(R.string.choose_brand), Toast.LENGTH_SHORT).show();

                }
            }
        });

        // bank request logo on click
        binding.requestIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // There is no brand check here, so the bank request step opens from page 1 or 2
                // even while brandId is 0; on page 3 the click does nothing.
                if (fundingMainModel.getPage() == 1){
                    if (getActivity() != null){
                        navController = Navigation.findNavController(getActivity(), R.id.funding_nav);
                    }
                    navController.navigate(R.id.action_carFundingFragment2_to_ahlyBankRequestFragment);
                }else if (fundingMainModel.getPage() == 2){
                    if (getActivity() != null){
                        navController = Navigation.findNavController(getActivity(), R.id.funding_nav);
                    }
                    navController.navigate(R.id.action_funding_CarType_Fragment2_to_ahlyBankRequestFragment);
                }
            }
        });
        return binding.getRoot();
    }

    // function to set the views programmatically
    public void setViews(int i){

        // Skipped entirely while the fragment is detached, because every drawable lookup needs the
        // activity as context.
        if (getActivity() != null){

            // Step i from 1 to 3 gets its yellow icon and the yellow line after it, while the
            // other icons are blue and the other lines gray. For example, i = 2 colours typeIcon
            // and secondLine yellow and leaves finishLogo grey.
            if (i == 1){
                binding.brandIcon.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.brand_yellow));
                binding.typeIcon.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.car_type_blue));
                binding.requestIcon.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.funding_blue_icon));
                binding.finishLogo.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.finish_grey));

                binding.firstLine.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.yellow_line));
                binding.secondLine.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.gray_line));
                binding.thirdLine.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.gray_line));

            }else if (i == 2){
                binding.brandIcon.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.brand_blue_icon));
                binding.typeIcon.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.car_type_yellow));
                binding.requestIcon.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.funding_blue_icon));
                binding.finishLogo.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.finish_grey));

                binding.firstLine.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.gray_line));
                binding.secondLine.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.yellow_line));
                binding.thirdLine.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.gray_line));

            }else if (i == 3){
                binding.brandIcon.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.brand_blue_icon));
                binding.typeIcon.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.car_type_blue));
                binding.requestIcon.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.funding_yellow_icon));
                binding.finishLogo.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.finish_grey));

                binding.firstLine.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.gray_line));
                binding.secondLine.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.gray_line));
                binding.thirdLine.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.yellow_line));

            }else {
                binding.brandIcon.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.brand_blue_icon));
                binding.typeIcon.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.car_type_blue));
                binding.requestIcon.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.funding_blue_icon));
                binding.finishLogo.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.finish_green));

                binding.firstLine.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.gray_line));
                binding.secondLine.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.gray_line));
                binding.thirdLine.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.gray_line));
            }

        }

        
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    // register the broadcast receiver
    @Override
    public void onResume() {
        super.onResume();

        if (receiver == null) {
            receiver = new Receivers();
            // Senders must use this exact action string. The filter matches only the action, so
            // the method and page extras are checked in onReceive.
            IntentFilter filter = new IntentFilter("com.shater.mz.telravik");
            if (getActivity() != null){
                // Nothing unregisters it in onPause, so broadcasts keep updating the header while
                // the fragment is paused, up to onDestroy.
                getActivity().registerReceiver(receiver, filter);
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // This is the only place the receiver is unregistered, and it uses the same activity it
        // was registered on.
        if (receiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(receiver);
        }
    }



    // broadcast receiver to update the page views
    private class Receivers extends BroadcastReceiver {
        /**
         * Receivers registered without a handler run on the main thread, so touching the binding
         * here is allowed. Broadcasts with a different or missing method extra are ignored, and a
         * missing page extra falls back to 1, the brand step.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // get the method
            String message = intent.getStringExtra("method");

            // check that the requested method is setViews
            if (message != null && message.length() > 0 && "setViews".equals(message)) {
                // get the given page
                int result = intent.getIntExtra("page",1);
                // a sent request replaces the shared model, so the icons follow the current one
                fundingMainModel = FundingMainModel.getInstance(context);
                // update the page views
                setViews(result);
            }

        }
    }
    
    
}
