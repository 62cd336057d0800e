/*
 * Chains bottom dialogs so that each choice opens the next list, and only the last choice calls
 * the ReportView. The city data is read from the assets once into a static map of province to city
 * to districts and kept for the life of the process. Dialog positions count from 1, so every
 * lookup subtracts 1 before indexing the list the dialog was built from.
 */
package com.telrenor.mall.util;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrenor.mall.dialog.BottomBtnItemDialog;
import com.telrenor.mall.picker.ItemView;
import com.telrenor.mall.picker.ReportView;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Pickers answered through ReportView.showDialog(index, ...). Type 6: province, city and district
 * one after another from assets/city.json, answered as (province index, province, city, district).
 * Type 5: one of the given items, answered as (item index, item, null, null).
 */
public class CityPicker {

    /**
     * Null until loadCities first runs. The nested pickers read it directly, which works because
     * the province list was built from it first.
     */
    private static Map<String, Map<String, List<String>>> cities;

    public static void show(Activity activity, ReportView view, int type) {
        show(activity, view, null, type);
    }

    public static void show(final Activity activity, final ReportView view, final List<String> items, int type) {
        // Any type other than 6 takes the item path, not only type 5.
        if (type != 6) {
            pick(activity, items, new ItemView() {
                @Override
                public void onItemSelected(int position) {
                    // Example: the second item gives position 2, so index 1 and items.get(1) are
                    // reported.
                    view.showDialog(position - 1, items.get(position - 1), null, null);
                }
            });
            return;
        }
        // The key set is copied into a list so that a row number maps to a province by index.
        final List<String> provinces = new ArrayList<String>(loadCities(activity).keySet());
        pick(activity, provinces, new ItemView() {
            @Override
            public void onItemSelected(final int p) {
                final String province = provinces.get(p - 1);
                final Map<String, List<String>> cityMap = cities.get(province);
                final List<String> cityNames = new ArrayList<String>(cityMap.keySet());
                pick(activity, cityNames, new ItemView() {
                    @Override
                    public void onItemSelected(int c) {
                        final String city = cityNames.get(c - 1);
                        final List<String> districts = cityMap.get(city);
                        pick(activity, districts, new ItemView() {
                            @Override
                            public void onItemSelected(int d) {
                                // Example: choosing the second province, the first city and the
                                // third district reports (1, province, city, districts.get(2)).
                                // Only the province index is passed on; the city and district
                                // positions are not.
                                view.showDialog(p - 1, province, city, districts.get(d - 1));
                            }
                        });
                    }
                });
            }
        });
    }

    // BottomBtnItemDialog numbers its items from 1
    private static void pick(Context context, List<String> names, ItemView itemView) {
        BottomBtnItemDialog dialog = new BottomBtnItemDialog(context).build().setCancelable(true);
        for (String name : names) {
            // Every row gets the same ItemView, which receives that row's number.
            dialog.addItem(name, null, itemView, null);
        }
        dialog.show();
    }

    private static Map<String, Map<String, List<String>>> loadCities(Context context) {
        if (cities == null) {
            try {
                // Read as UTF-8 whatever the device's default charset is.
                InputStreamReader reader = new InputStreamReader(context.getAssets().open("city.json"), "UTF-8");
                cities = new Gson().fromJson(reader, new TypeToken<Map<String, Map<String, List<String>>>>() {
                }.getType());
                reader.close();
            } catch (IOException e) {
                // A missing or unreadable city.json becomes a RuntimeException rather than an
                // empty picker.
                throw new RuntimeException(e);
            }
        }
        return cities;
    }
}
