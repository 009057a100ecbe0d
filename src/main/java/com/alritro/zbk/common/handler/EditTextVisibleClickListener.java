/*
 * Click listener that toggles an EditText between hidden and plain password text. Each click flips
 * the clicked view's selected state and uses that state to pick the transformation. It then moves
 * the cursor to the end of the text.
 */
package com.alritro.zbk.common.handler;

import android.text.Editable;
import android.text.Selection;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import java.lang.ref.WeakReference;

/**
 * editText 密码显示和隐藏点击事件
 */
public class EditTextVisibleClickListener implements View.OnClickListener {

    /**
     * Weak reference, so the listener does not keep the EditText alive; clicks after it is
     * collected only toggle the view.
     */
    private WeakReference<EditText> mEditTextWeakReference;

    public EditTextVisibleClickListener(EditText editText) {
        mEditTextWeakReference = new WeakReference<>(editText);
    }

    @Override
    public void onClick(View v) {
        // The toggled selected state is the only record of visibility, so the next branch reads it
        // back.
        v.setSelected(!v.isSelected());// 切换 选择状态
        EditText editText = mEditTextWeakReference.get();
        if (editText != null) {
            if (v.isSelected()) { //密码可见和隐藏的切换
                editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            // Redraws the field so the new transformation shows at once.
            editText.postInvalidate();//输入框中的内容刷新
            //切换后将EditText光标置于末尾
            Editable editable = editText.getText();
            // Changing the transformation method can move the cursor, so it is put back at the end
            // of the text.
            Selection.setSelection(editable, editable.length());
        }
    }
}
