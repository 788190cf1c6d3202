// Stand-in for the rich-editor library's editor view: the served jp.wasabeef RichEditor plus the scroll it adds.
package com.lee.richeditor;

import android.content.Context;
import android.util.AttributeSet;

public class RichEditor extends jp.wasabeef.richeditor.RichEditor {
    public RichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void scrollToBottom() {
        pageDown(true);
    }
}
