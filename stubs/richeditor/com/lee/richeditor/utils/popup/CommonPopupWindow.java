// Stand-in for richeditor's CommonPopupWindow (the app only declares a field of this type).
package com.lee.richeditor.utils.popup;

import android.widget.PopupWindow;

public class CommonPopupWindow extends PopupWindow {
}
