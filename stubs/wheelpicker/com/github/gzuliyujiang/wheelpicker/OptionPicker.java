// Stand-in for AndroidPicker's OptionPicker: a bottom dialog with one NumberPicker and 取消/确定.
package com.github.gzuliyujiang.wheelpicker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.github.gzuliyujiang.wheelpicker.contract.OnOptionPickedListener;

import java.util.ArrayList;
import java.util.List;

public class OptionPicker extends Dialog {
    private List<?> data = new ArrayList<>();
    private int position;
    private int bodyWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    private OnOptionPickedListener listener;
    private NumberPicker wheelView;
    private Button okView;

    public OptionPicker(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /** Width of the wheel in dp. */
    public void setBodyWidth(int dp) {
        bodyWidth = (int) (dp * getContext().getResources().getDisplayMetrics().density);
    }

    public void setData(List<?> data) {
        this.data = data == null ? new ArrayList<>() : data;
        position = 0;
    }

    public void setDefaultValue(Object item) {
        int i = data.indexOf(item);
        if (i >= 0) {
            position = i;
        }
    }

    public void setOnOptionPickedListener(OnOptionPickedListener listener) {
        this.listener = listener;
    }

    /**
     * Returns a platform NumberPicker rather than the library's own WheelView, and here it stays
     * null until the dialog is first shown, because onCreate builds it.
     */
    public NumberPicker getWheelView() {
        return wheelView;
    }

    public Button getOkView() {
        return okView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button cancel = new Button(getContext());
        cancel.setText("取消");
        cancel.setOnClickListener(v -> dismiss());
        okView = new Button(getContext());
        okView.setText("确定");
        okView.setOnClickListener(v -> {
            int picked = wheelView.getValue();
            if (listener != null && picked < data.size()) {
                listener.onOptionPicked(picked, data.get(picked));
            }
            dismiss();
        });
        LinearLayout bar = new LinearLayout(getContext());
        bar.addView(cancel);
        bar.addView(new View(getContext()), new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(okView);

        wheelView = new NumberPicker(getContext());
        String[] labels = new String[Math.max(1, data.size())];
        labels[0] = "";
        for (int i = 0; i < data.size(); i++) {
            labels[i] = String.valueOf(data.get(i));
        }
        wheelView.setMinValue(0);
        wheelView.setMaxValue(labels.length - 1);
        wheelView.setDisplayedValues(labels);
        wheelView.setValue(Math.min(position, labels.length - 1));
        wheelView.setWrapSelectorWheel(false);
        wheelView.setOnValueChangedListener((p, o, n) -> position = n);

        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(bar);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(bodyWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        root.addView(wheelView, lp);
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
