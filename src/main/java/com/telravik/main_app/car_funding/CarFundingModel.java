/*
 * Holds data-binding models: a CarFundingModel singleton with a list of FundingModel, and
 * FundingModel itself with a brand name, an int image and an id. Each class keeps its own
 * PropertyChangeRegistry and overrides add and remove, so callbacks that bindings register go into
 * the same registry its setters notify. Gson's @SerializedName maps JSON keys onto FundingModel's
 * fields.
 */
package com.telravik.main_app.car_funding;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.Observable;
import androidx.databinding.PropertyChangeRegistry;

import com.google.gson.annotations.SerializedName;
import com.telravik.BR;

import java.util.ArrayList;

public class CarFundingModel extends BaseObservable implements Observable {

    /**
     * Created on the first getInstance call and returned on every later one.
     */
    private static CarFundingModel instance = null;
    private ArrayList<FundingModel> carFundingModels;

    public static CarFundingModel getInstance() {
        if (instance == null) {
            instance = new CarFundingModel();
        }
        return instance;
    }

    @Bindable
    ArrayList<FundingModel> getCarFundingModels() {
        return this.carFundingModels;
    }

    public void setCarFundingModels(ArrayList<FundingModel> carFundingModels) {
        this.carFundingModels = carFundingModels;
        // Each setter sends the binding id of its property.
        notifyChange(BR.carFundingModels);
    }

    /**
     * Gson skips transient fields, so an instance it builds has a null registry. This is why every
     * method here creates the registry lazily instead of relying on this initializer.
     */
    private transient PropertyChangeRegistry propertyChangeRegistry = new PropertyChangeRegistry();

    /**
     * All three methods are synchronized on the instance, so notifying, adding and removing do not
     * run at the same time.
     */
    private synchronized void notifyChange(int propertyId) {
        if (propertyChangeRegistry == null) {
            propertyChangeRegistry = new PropertyChangeRegistry();
        }
        propertyChangeRegistry.notifyChange(this, propertyId);
    }

    @Override
    public synchronized void addOnPropertyChangedCallback(OnPropertyChangedCallback onPropertyChangedCallback) {
        if (propertyChangeRegistry == null) {
            propertyChangeRegistry = new PropertyChangeRegistry();
        }
        propertyChangeRegistry.add(onPropertyChangedCallback);
    }

    @Override
    public synchronized void removeOnPropertyChangedCallback(OnPropertyChangedCallback onPropertyChangedCallback) {
        // Removing before any callback was added finds no registry and does nothing.
        if (propertyChangeRegistry != null) {
            propertyChangeRegistry.remove(onPropertyChangedCallback);
        }
    }

    public static class FundingModel extends BaseObservable implements Observable {
        @SerializedName("brandName")
        private String brandName;
        @SerializedName("brandImage")
        private int brandImage;
        @SerializedName("id")
        private int id;

        /**
         * setSelected sends no change notice, so bound views only pick up a new value when they
         * are rebound.
         */
        private boolean isSelected = false;
        private transient PropertyChangeRegistry propertyChangeRegistry = new PropertyChangeRegistry();

        /**
         * The constructor sets fields directly without notifying, since no callback can be
         * registered yet.
         */
        public FundingModel(String brandName, int brandImage, int id) {
            this.brandImage = brandImage;
            this.brandName = brandName;
            this.id = id;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        @Bindable
        public String getBrandName() {
            return this.brandName;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
            notifyChange(BR.brandName);
        }

        @Bindable
        public int getId() {
            return this.id;
        }

        public void setId(int id) {
            this.id = id;
            notifyChange(BR.id);
        }

        /**
         * Same lazy registry as the outer class, needed here too because the field is transient.
         */
        private synchronized void notifyChange(int propertyId) {
            if (propertyChangeRegistry == null) {
                propertyChangeRegistry = new PropertyChangeRegistry();
            }
            propertyChangeRegistry.notifyChange(this, propertyId);
        }

        @Override
        public synchronized void addOnPropertyChangedCallback(OnPropertyChangedCallback onPropertyChangedCallback) {
            if (propertyChangeRegistry == null) {
                propertyChangeRegistry = new PropertyChangeRegistry();
            }
            propertyChangeRegistry.add(onPropertyChangedCallback);
        }

        @Override
        public synchronized void removeOnPropertyChangedCallback(OnPropertyChangedCallback onPropertyChangedCallback) {
            if (propertyChangeRegistry != null) {
                propertyChangeRegistry.remove(onPropertyChangedCallback);
            }
        }

        @Bindable
        public int getBrandImage() {
            return this.brandImage;
        }

        public void setBrandImage(int brandImage) {
            this.brandImage = brandImage;
            notifyChange(BR.brandImage);
        }
    }
}
