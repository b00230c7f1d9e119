/*
 * Holds the car-funding form state for the whole process in one lazily created instance: applicant
 * details, selection positions, the chosen brand and type, header images and the current step
 * number page. Fragments reach it through getInstance, and FundingMainFragment reads page and
 * brandId on each header click to pick a navigation action. It extends java.util.Observable. Most
 * setters mark it changed with setChanged while the position setters do not, and observers learn
 * of a change only when notifyObservers is called. The inner UserData class groups another set of
 * applicant fields and reports its edits through the outer instance's changed flag.
 */
package com.telravik.main_app.car_funding;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;

import androidx.databinding.PropertyChangeRegistry;
import androidx.recyclerview.widget.DiffUtil;

import com.telravik.models.cars.carlist.CarList;

import java.util.Observable;

public class FundingMainModel extends Observable {

    /**
     * Static, so the state survives fragment and view recreation for the life of the process until
     * setInstance replaces it.
     */
    @SuppressLint("StaticFieldLeak")
    private static FundingMainModel instance;
    /**
     * Holds the Context of whoever last called getInstance, overwritten on every call; the
     * suppression silences lint's warning about keeping a Context in a static field.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context mContext;
    private int brandImage;
    /**
     * Stays 0 until a step calls setPage. The header click handlers act only on 1, 2 or 3, so with
     * 0 every header click does nothing.
     */
    private int page = 0;
    private String full_name;
    private String gender;
    private String national_id;
    private String phone;
    private String city;
    private String work;
    private String price;
    private String salary;
    private String status;
    /**
     * Each position starts at index 0, and the position setters below skip setChanged, so changing
     * them leaves the changed flag as it was.
     */
    private int statusPosition = 0;
    private int typePosition = 0;
    private int yearPosition = 0;
    private int genderPosition = 0;
    private int workPosition = 0;
    private int cityPosition = 0;
    private int salaryConvertedPosition = 0;
    private String year;
    private Drawable typeImage;
    private int fundingImage;
    private int finishImage;
    private int lineOne;
    private int lineTwo;
    private int lineThree;
    /**
     * These three default to the string "0" rather than null, unlike the other text fields, which
     * stay null until set.
     */
    private String sema = "0";
    private String traffic_fines = "0";
    private String transfer_salary;
    private String bank_issues = "0";
    private int type_id;
    private String bank_issue_money;

    /**
     * 0 means no brand chosen; the fragment's type icon treats only values above 0 as a selection.
     */
    private int brandId =0;

    private transient PropertyChangeRegistry propertyChangeRegistry = new PropertyChangeRegistry();

    /**
     * Creates the instance on first use and returns that same object until setInstance replaces
     * it; the context argument only refreshes mContext. For example, after setInstance(null) the
     * next call builds a fresh model with page 0, brandId 0 and sema "0".
     */
    public static FundingMainModel getInstance(Context context) {
        if (instance == null) {
            instance = new FundingMainModel();
        }
        mContext = context;
        return instance;
    }

    public int getGenderPosition() {
        return genderPosition;
    }

    public void setGenderPosition(int genderPosition) {
        this.genderPosition = genderPosition;
    }

    public int getWorkPosition() {
        return workPosition;
    }

    public void setWorkPosition(int workPosition) {
        this.workPosition = workPosition;
    }

    public int getCityPosition() {
        return cityPosition;
    }

    public void setCityPosition(int cityPosition) {
        this.cityPosition = cityPosition;
    }

    public int getSalaryConvertedPosition() {
        return salaryConvertedPosition;
    }

    public void setSalaryConvertedPosition(int salaryConvertedPosition) {
        this.salaryConvertedPosition = salaryConvertedPosition;
    }

    public int getStatusPosition() {
        return statusPosition;
    }

    public void setStatusPosition(int statusPosition) {
        this.statusPosition = statusPosition;
    }

    public int getTypePosition() {
        return typePosition;
    }

    public void setTypePosition(int typePosition) {
        this.typePosition = typePosition;
    }

    public int getYearPosition() {
        return yearPosition;
    }

    public void setYearPosition(int yearPosition) {
        this.yearPosition = yearPosition;
    }

    /**
     * Swaps the process-wide instance. Callers holding the old reference, such as the fragment's
     * fundingMainModel field, keep reading the old object until they call getInstance again.
     */
    public void setInstance(FundingMainModel instance) {
        FundingMainModel.instance = instance;
    }

    public int getPage() {
        return page;
    }

    public int getType_id() {
        return type_id;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
        // Only raises the inherited changed flag; hasChanged stays true until notifyObservers or
        // clearChanged runs.
        setChanged();
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
        setChanged();
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
        setChanged();
    }

    public String getFull_name() {
        return full_name;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
        setChanged();
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
        setChanged();
    }

    public String getNational_id() {
        return national_id;
    }

    public void setNational_id(String national_id) {
        this.national_id = national_id;
        setChanged();
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
        setChanged();
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
        setChanged();
    }

    public String getWork() {
        return work;
    }

    public void setWork(String work) {
        this.work = work;
        setChanged();
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
        setChanged();
    }

    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
        setChanged();
    }

    public String getSema() {
        return sema;
    }

    public void setSema(String sema) {
        this.sema = sema;
        setChanged();
    }

    public String getTraffic_fines() {
        return traffic_fines;
    }

    public void setTraffic_fines(String traffic_fines) {
        this.traffic_fines = traffic_fines;
        setChanged();
    }

    public String getTransfer_salary() {
        return transfer_salary;
    }

    public void setTransfer_salary(String transfer_salary) {
        this.transfer_salary = transfer_salary;
        setChanged();
    }

    public String getBank_issues() {
        return bank_issues;
    }

    public void setBank_issues(String bank_issues) {
        this.bank_issues = bank_issues;
        setChanged();
    }

    public String getBank_issue_money() {
        return bank_issue_money;
    }

    public void setBank_issue_money(String bank_issue_money) {
        this.bank_issue_money = bank_issue_money;
        setChanged();
    }
    public void setPage(int page) {
        this.page = page;
        // Logs every step change at error level under the tag "page". This value decides which
        // navigation action ids the header may use.
        Log.e("page", String.valueOf(page));
        setChanged();
    }

    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
        setChanged();
    }

    public int getBrandImage() {
        return brandImage;
    }

    public void setBrandImage(int brandImage) {
        this.brandImage = brandImage;
        setChanged();
    }

    public Drawable getTypeImage() {
        return typeImage;
    }

    public void setTypeImage(Drawable typeImage) {
        this.typeImage = typeImage;
        setChanged();
    }

    public int getFundingImage() {
        return fundingImage;
    }

    public void setFundingImage(int fundingImage) {
        this.fundingImage = fundingImage;
        setChanged();
    }

    public int getFinishImage() {
        return finishImage;
    }

    public void setFinishImage(int finishImage) {
        this.finishImage = finishImage;
        setChanged();
    }

    public int getLineOne() {
        return lineOne;
    }

    public void setLineOne(int lineOne) {
        this.lineOne = lineOne;
        setChanged();
    }

    public int getLineTwo() {
        return lineTwo;
    }

    public void setLineTwo(int lineTwo) {
        this.lineTwo = lineTwo;
        setChanged();
    }

    public int getLineThree() {
        return lineThree;
    }

    public void setLineThree(int lineThree) {
        this.lineThree = lineThree;
        setChanged();
    }

    /**
     * Both checks use equals, so an item whose contents changed counts as a different item, and
     * DiffUtil reports a removal plus an insertion instead of a change. areContentsTheSame runs
     * only for pairs already judged the same item, and it repeats that same test.
     */
    public static DiffUtil.ItemCallback<CarList> DIFF_CALLBACK = new DiffUtil.ItemCallback<CarList>() {
        @Override
        public boolean areItemsTheSame(CarList oldItem, CarList newItem) {
            return oldItem.equals(newItem);
        }

        @Override
        public boolean areContentsTheSame(CarList oldItem, CarList newItem) {
            return oldItem.equals(newItem);
        }
    };



    /**
     * Non-static inner class, so each UserData belongs to one FundingMainModel. Its setters raise
     * that outer object's changed flag instead of notifying the data-binding callbacks held in its
     * own registry.
     */
    public class UserData implements androidx.databinding.Observable {
        private String userName;
        private String sex;
        private String phone;
        private String idNumber;
        private String city;
        private String work;
        private String carPrice;
        private String currentSalary;
        private int isSalaryConverted;
        private int isHaveLoan;
        private int isStumbled;
        private int isHaveTrafficViolations;

        /**
         * Created eagerly here, and the methods below also create it on demand whenever it is
         * null.
         */
        private transient PropertyChangeRegistry propertyChangeRegistry = new PropertyChangeRegistry();

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
            FundingMainModel.this.setChanged();
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
            FundingMainModel.this.setChanged();
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
            FundingMainModel.this.setChanged();
        }

        public String getIdNumber() {
            return idNumber;
        }

        public void setIdNumber(String idNumber) {
            this.idNumber = idNumber;
            FundingMainModel.this.setChanged();
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
            FundingMainModel.this.setChanged();
        }

        public String getWork() {
            return work;
        }

        public void setWork(String work) {
            this.work = work;
            FundingMainModel.this.setChanged();
        }

        public String getCarPrice() {
            return carPrice;
        }

        public void setCarPrice(String carPrice) {
            this.carPrice = carPrice;
            FundingMainModel.this.setChanged();
        }

        public String getCurrentSalary() {
            return currentSalary;
        }

        public void setCurrentSalary(String currentSalary) {
            this.currentSalary = currentSalary;
            FundingMainModel.this.setChanged();
        }

        public int getIsSalaryConverted() {
            return isSalaryConverted;
        }

        public void setIsSalaryConverted(int isSalaryConverted) {
            this.isSalaryConverted = isSalaryConverted;
            FundingMainModel.this.setChanged();
        }

        public int getIsHaveLoan() {
            return isHaveLoan;
        }

        public void setIsHaveLoan(int isHaveLoan) {
            this.isHaveLoan = isHaveLoan;
            FundingMainModel.this.setChanged();
        }

        public int getIsStumbled() {
            return isStumbled;
        }

        public void setIsStumbled(int isStumbled) {
            this.isStumbled = isStumbled;
            FundingMainModel.this.setChanged();
        }

        public int getIsHaveTrafficViolations() {
            return isHaveTrafficViolations;
        }

        public void setIsHaveTrafficViolations(int isHaveTrafficViolations) {
            this.isHaveTrafficViolations = isHaveTrafficViolations;
            FundingMainModel.this.setChanged();
        }

        /**
         * Reports propertyId to callbacks added through addOnPropertyChangedCallback. It is
         * synchronized on this UserData, like add and remove, so registry creation and use cannot
         * interleave across threads.
         */
        private synchronized void notifyChange(int propertyId) {
            if (propertyChangeRegistry == null) {
                propertyChangeRegistry = new PropertyChangeRegistry();
            }
            propertyChangeRegistry.notifyChange(this, propertyId);
        }

        /**
         * Creates the registry first when it is missing, then stores the callback in it.
         */
        @Override
        public synchronized void addOnPropertyChangedCallback(androidx.databinding.Observable.OnPropertyChangedCallback callback) {
            if (propertyChangeRegistry == null) {
                propertyChangeRegistry = new PropertyChangeRegistry();
            }
            propertyChangeRegistry.add(callback);
        }

        /**
         * Removing does nothing when no registry exists, since no callback could have been added
         * without creating one.
         */
        @Override
        public synchronized void removeOnPropertyChangedCallback(androidx.databinding.Observable.OnPropertyChangedCallback callback) {
            if (propertyChangeRegistry != null) {
                propertyChangeRegistry.remove(callback);
            }
        }
    }
}
