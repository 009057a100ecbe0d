/*
 * Shows a two-wheel province and city picker in an AlertDialog and hands the chosen pair to a
 * callback. The data comes from the city plist resource. The root map's first value is a list of
 * one-entry maps, each keyed by a province name with that province's city list as its value. The
 * province wheel drives the city wheel: when it stops scrolling, the city adapter's list is
 * swapped. The confirm button reads both wheel positions against that same list.
 */
package com.alritro.zbk.common.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import com.alritro.machao.common.util.XmlParser;
import com.alritro.zbk.R;

import java.util.List;
import java.util.Map;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class DialogUtil {

    public static void showCityDialog(Context context, final OnChoiceCityCallBack callBack) {
        View dialogView;
        // Parsed again on every call. The plist root must have at least one entry, or
        // iterator().next() throws NoSuchElementException.
        final Map map = XmlParser.parsePlist(context, R.xml.city);
        // Unchecked cast. Only the root's first entry is used, and its value must be a list of
        // single-entry province maps.
        final List<Map<String, List<String>>> citys = (List<Map<String, List<String>>>) ((Map.Entry) map.entrySet().iterator().next()).getValue();
        LayoutInflater mInflater = LayoutInflater.from(context);
        dialogView = mInflater.inflate(R.layout.wheel_picker_2, null);
        final WheelView provPickerWv = (WheelView) dialogView.findViewById(R.id.wheel_picker_1);
        final WheelView cityPickerWv = (WheelView) dialogView.findViewById(R.id.wheel_picker_2);
        provPickerWv.setWheelBackground(R.drawable.wheel_bg_holo);
        provPickerWv.setWheelForeground(R.drawable.wheel_val_holo);
        provPickerWv.setShadowColor(0xFFFFFFFF, 0x88FFFFFF, 0x00FFFFFF);
        cityPickerWv.setWheelBackground(R.drawable.wheel_bg_holo);
        cityPickerWv.setWheelForeground(R.drawable.wheel_val_holo);
        cityPickerWv.setShadowColor(0xFFFFFFFF, 0x88FFFFFF, 0x00FFFFFF);
        final ProvenceWheelAdapter provenceWheelAdapter = new ProvenceWheelAdapter(context, citys);
        provPickerWv.setViewAdapter(provenceWheelAdapter);
        // The city wheel starts with the first province's cities; an empty province list makes
        // get(0) throw.
        final CityWheelAdapter cityWheelAdapter = new CityWheelAdapter(context, citys.get(0).entrySet().iterator().next().getValue());
        cityPickerWv.setViewAdapter(cityWheelAdapter);

        provPickerWv.setVisibleItems(5);
        cityPickerWv.setVisibleItems(5);
        provPickerWv.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // When the province wheel stops, the city wheel's list is swapped for that
                // province's cities, and the city wheel goes back to the first of them.
                List<String> list = citys.get(provPickerWv.getCurrentItem()).entrySet().iterator().next().getValue();
                cityWheelAdapter.updateCitys(list);
                cityPickerWv.setCurrentItem(0);
            }
        });
        new AlertDialog.Builder(context)
                .setView(dialogView)
                .setTitle("请选择城市")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Province and city are looked up again from the current wheel positions,
                        // not read from the adapters. The city index stays in range because the
                        // scroll listener resets it to 0 whenever the province wheel settles.
                        String provence = citys.get(provPickerWv.getCurrentItem()).entrySet().iterator().next().getKey();
                        String city = citys.get(provPickerWv.getCurrentItem()).entrySet().iterator().next().getValue().get(cityPickerWv.getCurrentItem());
                        // A null callback is allowed; the dialog still closes, and no choice is
                        // reported.
                        if (callBack != null) {
                            callBack.onChoice(provence, city);
                        }
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Shows each map's first key, the province name, with one row per province map.
     */
    private static class ProvenceWheelAdapter extends AbstractWheelTextAdapter {
        private List<Map<String, List<String>>> mCityList;

        protected ProvenceWheelAdapter(Context context, List<Map<String, List<String>>> cityList) {
            super(context);
            this.mCityList = cityList;
        }

        @Override
        public int getItemsCount() {
            return mCityList.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            return mCityList.get(index).entrySet().iterator().next().getKey();
        }
    }

    /**
     * Holds the city names of one province at a time; updateCitys replaces the reference rather
     * than copying the list.
     */
    private static class CityWheelAdapter extends AbstractWheelTextAdapter {
        private List<String> mCityList;

        protected CityWheelAdapter(Context context, List<String> cityList) {
            super(context);
            this.mCityList = cityList;
        }

        public void updateCitys(List<String> citys) {
            this.mCityList = citys;
            // Tells the wheel its data changed so it draws the new list; without this call the old
            // cities would stay on screen.
            notifyDataChangedEvent();
        }

        @Override
        public int getItemsCount() {
            return mCityList.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            return mCityList.get(index);
        }
    }

    /**
     * Receives the province key and the city name; it is invoked only from the confirm button.
     */
    public interface OnChoiceCityCallBack {
        void onChoice(String provence, String city);
    }
}
