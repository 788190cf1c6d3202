/*
 * Abstract popup pinned to the top of the screen. The constructor takes the content view from the
 * subclass hook createPopupById. Both show and dismiss build a vertical slide on the display view.
 */
package com.cyretix.consultant.common.permission;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import razerdp.basepopup.BasePopupWindow;

public  abstract class BaseTopPop extends BasePopupWindow {

    public Context mContext;
    public BaseTopPop(Context context) {
        super(context);
        mContext = context;
        // The subclass hook runs inside this constructor, before subclass field initializers, so
        // subclass fields assigned in the hook must not have initializers of their own.
        setContentView(onCreateContentView());
        setPopupGravity(Gravity.TOP);
    }

    public View onCreateContentView() {
        return createPopupById();
    }

    protected abstract View createPopupById();

    @Override
    protected Animator onCreateShowAnimator() {
        return createAnimator(true);
    }

    @Override
    protected Animator onCreateDismissAnimator() {
        return createAnimator(false);
    }

    private Animator createAnimator(boolean isShow){
        // Show slides in from three quarters of the height above, and dismiss slides back there;
        // for example, a height of 200 animates from -150 to 0 over 300 ms.
        float from = isShow ? -getHeight()*0.75f : 0f;
        float to = isShow ? 0f : -getHeight()*0.75f;
        ObjectAnimator animator = ObjectAnimator.ofFloat(getDisplayAnimateView(), View.TRANSLATION_Y, from, to);
        animator.setDuration(300);
        return animator;
    }

}
