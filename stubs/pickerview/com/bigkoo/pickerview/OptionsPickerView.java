// Stand-in for Android-PickerView 2.x OptionsPickerView: up to three linked NumberPicker columns.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.view.BasePickerView;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private ArrayList<T> items1;
    private ArrayList<ArrayList<T>> items2;
    private ArrayList<ArrayList<ArrayList<T>>> items3;
    private boolean linkage;
    private boolean cyclic = true;
    private final int[] selected = new int[3];
    private final NumberPicker[] wheels = new NumberPicker[3];
    private OnOptionsSelectListener listener;

    public OptionsPickerView(Context context) {
        super(context);
    }

    public void setPicker(ArrayList<T> options1Items) {
        setPicker(options1Items, null, null, false);
    }

    public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items,
                          ArrayList<ArrayList<ArrayList<T>>> options3Items, boolean linkage) {
        items1 = options1Items;
        items2 = options2Items;
        items3 = options3Items;
        this.linkage = linkage;
        selected[0] = selected[1] = selected[2] = 0;
        refresh();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        refresh();
    }

    public void setSelectOptions(int option1) {
        selected[0] = option1;
        selected[1] = selected[2] = 0;
        refresh();
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void returnData() {
        refresh();
        if (listener != null) {
            listener.onOptionsSelect(selected[0], selected[1], selected[2]);
        }
        dismiss();
    }

    @Override
    protected View createContent() {
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < 3; i++) {
            final int column = i;
            // Each column is a platform NumberPicker in this stub, where the library draws its own
            // WheelView, so wheel look and scrolling differ from the library.
            NumberPicker wheel = new NumberPicker(context);
            wheel.setOnValueChangedListener((picker, oldVal, newVal) -> {
                selected[column] = newVal;
                for (int k = column + 1; k < 3; k++) {
                    selected[k] = 0;
                }
                refresh();
            });
            row.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            wheels[i] = wheel;
        }
        refresh();
        return row;
    }

    private List<T> column(int i) {
        if (i == 0) {
            return items1;
        }
        if (i == 1) {
            return at(items2, linkage ? selected[0] : 0);
        }
        return at(at(items3, linkage ? selected[0] : 0), linkage ? selected[1] : 0);
    }

    private static <E> E at(List<E> list, int i) {
        return list != null && i >= 0 && i < list.size() ? list.get(i) : null;
    }

    private void refresh() {
        for (int i = 0; i < 3; i++) {
            List<T> items = column(i);
            if (items == null || items.isEmpty()) {
                selected[i] = 0;
                if (wheels[i] != null) {
                    wheels[i].setVisibility(View.GONE);
                }
                continue;
            }
            selected[i] = Math.max(0, Math.min(selected[i], items.size() - 1));
            NumberPicker wheel = wheels[i];
            if (wheel == null) {
                continue;
            }
            String[] labels = new String[items.size()];
            for (int k = 0; k < labels.length; k++) {
                labels[k] = String.valueOf(items.get(k));
            }
            wheel.setVisibility(View.VISIBLE);
            wheel.setDisplayedValues(null);
            wheel.setMinValue(0);
            wheel.setMaxValue(labels.length - 1);
            wheel.setDisplayedValues(labels);
            wheel.setValue(selected[i]);
            wheel.setWrapSelectorWheel(cyclic);
        }
    }
}
