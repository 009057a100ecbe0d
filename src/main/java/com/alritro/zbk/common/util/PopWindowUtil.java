/*
 * Builds a full-width single-choice popup window with one radio button per option string, all
 * inside a radio group and all sharing one click listener. That listener reads each clicked view's
 * integer tag as its position and passes it to the caller's listener. The window is returned
 * without being shown, so the caller chooses where to display it.
 */
package com.alritro.zbk.common.util;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alritro.zbk.R;

public class PopWindowUtil {

    /**
     * The returned boolean sets whether the tapped button stays checked: true keeps it checked and
     * false clears it. The popup closes in both cases.
     */
    public static interface PopupWindowItemClickListener {
        public boolean onItemClick(View view, int position);
    }

    public static PopupWindow getSingleChoicePopupWindow(Context context,
            String[] optionItemArray, int startItem,
            final PopupWindowItemClickListener itemClickListener) {
        if (optionItemArray == null || optionItemArray.length == 0) {
            throw new IllegalArgumentException("请检查参数！！！！！！");
        }
        final int itemCount = optionItemArray.length;

        // An out-of-range start index falls back to the first item, so startItem 5 with three
        // options checks item 0.
        if (startItem < 0 || startItem >= itemCount) {
            startItem = 0;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.popup_single_choice_list, null);
        final PopupWindow popupWindow = new PopupWindow(contentView,
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        RadioGroup radioGroup = (RadioGroup) contentView.findViewById(R.id.container_rg);
        // The content view carries tag -1, so a click outside the items only dismisses
        OnClickListener popupItemListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Option buttons carry their index from 0 to n-1 as their tag. Every tag is set
                // before the window is returned, so the cast always finds an Integer.
                int position = (Integer) v.getTag();
                if (position >= 0 && itemClickListener != null) {
                    ((RadioButton) v).setChecked(itemClickListener.onItemClick(v, position));
                }
                popupWindow.dismiss();
            }
        };
        for (int i = 0; i < itemCount; i++) {
            RadioButton radioButton = (RadioButton) inflater.inflate(R.layout.popup_single_choice_item, radioGroup, false);
            int resId;
            radioButton.setText(optionItemArray[i]);
            radioButton.setChecked(i == startItem);
            radioButton.setOnClickListener(popupItemListener);
            radioButton.setTag(i);
            radioGroup.addView(radioButton);
            // The first button gets the first-item background and the last button gets the
            // last-item one. A single option counts as first, so with one item it never gets the
            // last-item background.
            if (i == 0) {
                resId = R.drawable.selector_popuwindow_first_button;
            } else if (i == itemCount - 1) {
                resId = R.drawable.selector_popuwindow_last_button;
            } else {
                resId = R.drawable.selector_popuwindow_button;
            }
            radioButton.setBackgroundResource(resId);
        }
        contentView.setOnClickListener(popupItemListener);
        contentView.setTag(-1);
        // Focusability together with a non-null background lets the popup close on a touch outside
        // it or on Back.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        return popupWindow;
    }

}
