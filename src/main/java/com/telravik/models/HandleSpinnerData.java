package com.telravik.models;

import com.telravik.main_app.car_rating.search.model.RatingSearchModel;
import com.telravik.models.initial.Brand;
import com.telravik.models.initial.City;
import com.telravik.models.initial.Color;
import com.telravik.models.initial.InitialData;
import com.telravik.models.initial.ModelClass;
import com.telravik.models.initial.Type;

import java.util.ArrayList;
import java.util.List;

/**
 * Spinner helpers shared by the forms: the name lists that fill the brand, model, class, city and
 * colour spinners (in the order of the data, callers put their placeholder before them), and the
 * reverse lookups from an id or a year to its index in such a list. A lookup that finds nothing
 * gives 0, the same as "nothing preselected", and a null list gives an empty name list.
 */
public class HandleSpinnerData {

    /**
     * initialData itself must not be null; only a null brand list inside it gives an empty result.
     */
    public static ArrayList<String> getBrandNameList(InitialData initialData) {
        return brandNames(initialData.getBrands());
    }

    /**
     * Same names from a rating search reply; model and its getData() must not be null.
     */
    public static ArrayList<String> getBrandNameList(RatingSearchModel model) {
        return brandNames(model.getData().getBrands());
    }

    /**
     * One name per brand in list order, so name i belongs to brands.get(i) until the caller adds
     * its placeholder.
     */
    private static ArrayList<String> brandNames(List<Brand> brands) {
        ArrayList<String> names = new ArrayList<>();
        if (brands != null) {
            for (Brand brand : brands) {
                names.add(brand.getBrandName());
            }
        }
        return names;
    }

    public static ArrayList<String> getModelNameList(List<Type> types) {
        ArrayList<String> names = new ArrayList<>();
        if (types != null) {
            for (Type type : types) {
                names.add(type.getTypeName());
            }
        }
        return names;
    }

    public static ArrayList<String> getClassesNameList(List<ModelClass> classes) {
        ArrayList<String> names = new ArrayList<>();
        if (classes != null) {
            for (ModelClass modelClass : classes) {
                names.add(modelClass.getClassName());
            }
        }
        return names;
    }

    public static ArrayList<String> getCityNameList(List<City> cities) {
        ArrayList<String> names = new ArrayList<>();
        if (cities != null) {
            for (City city : cities) {
                names.add(city.getCityName());
            }
        }
        return names;
    }

    public static ArrayList<String> getColors(List<Color> colors) {
        ArrayList<String> names = new ArrayList<>();
        if (colors != null) {
            for (Color color : colors) {
                names.add(color.getColorName());
            }
        }
        return names;
    }

    /**
     * Index of the brand with this id in brands; 0 when it is not there.
     */
    public static int getBrandPosition(int brandId, List<Brand> brands) {
        if (brands != null) {
            for (int i = 0; i < brands.size(); i++) {
                // When ids repeat, the first match wins.
                if (brands.get(i).getBrandId() == brandId) return i;
            }
        }
        // 0 is also the index of a real first entry, so the caller cannot tell "not found" from
        // "first".
        return 0;
    }

    /**
     * Index of the model with this id in types; 0 when it is not there.
     */
    public static int getModelPosition(int modelId, List<Type> types) {
        if (types != null) {
            for (int i = 0; i < types.size(); i++) {
                // The id is boxed, so a null id is skipped instead of being unboxed, which would
                // throw.
                Integer typeId = types.get(i).getTypeId();
                if (typeId != null && typeId == modelId) return i;
            }
        }
        return 0;
    }

    /**
     * Index of the class with this id in classes; 0 when it is not there.
     */
    public static int getClassPosition(int classId, List<ModelClass> classes) {
        if (classes != null) {
            for (int i = 0; i < classes.size(); i++) {
                if (classes.get(i).getClassId() == classId) return i;
            }
        }
        return 0;
    }

    /**
     * Index of the year in years (years as strings, e.g. "2019"); 0 when it is not there.
     */
    public static int getYearPosition(int year, List<String> years) {
        // The match is on text, so 2019 finds only an entry spelled exactly "2019". years must not
        // be null.
        int index = years.indexOf(String.valueOf(year));
        return index < 0 ? 0 : index;
    }
}
