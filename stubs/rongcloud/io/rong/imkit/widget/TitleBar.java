// Stand-in for RongCloud IMKit's TitleBar: back arrow, title and a right view (hidden until the app shows it), built in code.
package io.rong.imkit.widget;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TitleBar extends LinearLayout {
    private final TextView mTitleView;
    private final TextView mRightView;

    public TitleBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        TextView back = new TextView(context);
        back.setText("<");
        back.setPadding(0, 0, pad, 0);
        back.setOnClickListener(v -> {
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        });
        mTitleView = new TextView(context);
        mTitleView.setGravity(Gravity.CENTER);
        mRightView = new TextView(context);
        mRightView.setText("···");
        mRightView.setVisibility(GONE);
        addView(back);
        addView(mTitleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(mRightView);
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    public TextView getRightView() {
        return mRightView;
    }
}
