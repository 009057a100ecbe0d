// Stand-in for kankan.wheel.widget (Android Wheel), which no registry serves.
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Gives the wheel one text row per item; subclasses give the count and the texts.
 */
public abstract class AbstractWheelTextAdapter {
    protected Context context;
    private final DataSetObservable dataSetObservable = new DataSetObservable();

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    /**
     * The row of the item at index; outside the items the row is blank, so the first and last
     * items can still reach the middle of the wheel.
     */
    public TextView getItem(int index, ViewGroup parent) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textView.setSingleLine();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
        textView.setPadding(padding, padding, padding, padding);
        if (index >= 0 && index < getItemsCount()) {
            textView.setText(getItemText(index));
        }
        return textView;
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        dataSetObservable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        dataSetObservable.unregisterObserver(observer);
    }

    /**
     * Tells the wheels that show this adapter that its items changed.
     */
    protected void notifyDataChangedEvent() {
        dataSetObservable.notifyChanged();
    }
}
