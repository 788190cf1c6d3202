// Stand-in for StepView's HorizontalStepView: a row of step icons joined by lines, with each step's name below.
package com.baoyachi.stepview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baoyachi.stepview.bean.StepBean;

import java.util.ArrayList;
import java.util.List;

public class HorizontalStepView extends LinearLayout {

    private final Indicator mIndicator;
    private final LinearLayout mTexts;
    private List<StepBean> mSteps = new ArrayList<>();
    private int mTextSize = 14;
    private int mCompletedTextColor = Color.WHITE;
    private int mUnCompletedTextColor = 0xFFB1B1B1;
    private int mCompletedLineColor = Color.WHITE;
    private int mUnCompletedLineColor = 0xFFB1B1B1;
    private Drawable mCompleteIcon;
    private Drawable mDefaultIcon;
    private Drawable mAttentionIcon;

    public HorizontalStepView(Context context) {
        this(context, null);
    }

    public HorizontalStepView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalStepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        mIndicator = new Indicator(context);
        addView(mIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, dp(30)));
        mTexts = new LinearLayout(context);
        addView(mTexts, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public HorizontalStepView setStepViewTexts(List<StepBean> steps) {
        mSteps = steps == null ? new ArrayList<StepBean>() : steps;
        refresh();
        return this;
    }

    public HorizontalStepView setTextSize(int textSize) {
        mTextSize = textSize;
        refresh();
        return this;
    }

    public HorizontalStepView setStepViewComplectedTextColor(int color) {
        mCompletedTextColor = color;
        refresh();
        return this;
    }

    public HorizontalStepView setStepViewUnComplectedTextColor(int color) {
        mUnCompletedTextColor = color;
        refresh();
        return this;
    }

    public HorizontalStepView setStepsViewIndicatorCompletedLineColor(int color) {
        mCompletedLineColor = color;
        refresh();
        return this;
    }

    public HorizontalStepView setStepsViewIndicatorUnCompletedLineColor(int color) {
        mUnCompletedLineColor = color;
        refresh();
        return this;
    }

    public HorizontalStepView setStepsViewIndicatorCompleteIcon(Drawable icon) {
        mCompleteIcon = icon;
        refresh();
        return this;
    }

    public HorizontalStepView setStepsViewIndicatorDefaultIcon(Drawable icon) {
        mDefaultIcon = icon;
        refresh();
        return this;
    }

    public HorizontalStepView setStepsViewIndicatorAttentionIcon(Drawable icon) {
        mAttentionIcon = icon;
        refresh();
        return this;
    }

    private void refresh() {
        mTexts.removeAllViews();
        for (StepBean step : mSteps) {
            TextView text = new TextView(getContext());
            text.setText(step.getName());
            text.setTextSize(mTextSize);
            text.setGravity(Gravity.CENTER_HORIZONTAL);
            text.setTypeface(null, step.getState() == StepBean.STEP_CURRENT ? Typeface.BOLD : Typeface.NORMAL);
            text.setTextColor(step.getState() == StepBean.STEP_UNDO ? mUnCompletedTextColor : mCompletedTextColor);
            mTexts.addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        mIndicator.invalidate();
    }

    private class Indicator extends View {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Indicator(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int count = mSteps.size();
            if (count == 0) return;
            float cell = getWidth() / (float) count;
            float centerY = getHeight() / 2f;
            int half = dp(10);
            int lastCompleted = -1;
            for (int i = 0; i < count; i++) {
                if (mSteps.get(i).getState() == StepBean.STEP_COMPLETED) lastCompleted = i;
            }
            mPaint.setStrokeWidth(dp(2));
            for (int i = 0; i < count - 1; i++) {
                boolean completed = i <= lastCompleted;
                mPaint.setColor(completed ? mCompletedLineColor : mUnCompletedLineColor);
                mPaint.setPathEffect(completed ? null : new DashPathEffect(new float[]{dp(4), dp(3)}, 0));
                canvas.drawLine(cell * (i + 0.5f) + half, centerY, cell * (i + 1.5f) - half, centerY, mPaint);
            }
            mPaint.setPathEffect(null);
            for (int i = 0; i < count; i++) {
                int state = mSteps.get(i).getState();
                Drawable icon = state == StepBean.STEP_COMPLETED ? mCompleteIcon : state == StepBean.STEP_CURRENT ? mAttentionIcon : mDefaultIcon;
                int centerX = (int) (cell * (i + 0.5f));
                // When an icon is null, this stub draws a small dot, whereas the library falls
                // back to its own bundled icons.
                if (icon != null) {
                    icon.setBounds(centerX - half, (int) centerY - half, centerX + half, (int) centerY + half);
                    icon.draw(canvas);
                } else {
                    mPaint.setColor(state == StepBean.STEP_UNDO ? mUnCompletedLineColor : mCompletedLineColor);
                    canvas.drawCircle(centerX, centerY, half / 2f, mPaint);
                }
            }
        }
    }
}
