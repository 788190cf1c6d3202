/*
 * Dialog for replying to a review: it applies the custom_dialog style and shows whatever content
 * view the caller builds.
 */
package com.cyretix.consultant.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.cyretix.consultant.R;

/**
 * 描述:评论回复dialog
 */
public class ReviewReplyDialog extends Dialog {

    public ReviewReplyDialog(Context context, View contentView){
        super(context, R.style.custom_dialog);
        setContentView(contentView);
    }

}
