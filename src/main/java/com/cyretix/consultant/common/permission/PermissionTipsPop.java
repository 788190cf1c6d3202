/*
 * Singleton top popup that explains why a permission group is requested. showPopup fills in a
 * title and body for some request types, then maps the type to Android permission names. The popup
 * is shown only if one of them is still denied; otherwise it dismisses itself. onDismiss drops the
 * singleton, so a later getInstance builds a fresh popup. An unknown type throws.
 */
package com.cyretix.consultant.common.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cyretix.consultant.common.R;

public class PermissionTipsPop extends BaseTopPop {

    /**
     * Cleared by onDismiss, so after each dismissal the next getInstance builds a new popup with
     * the context passed at that time.
     */
    private static PermissionTipsPop mInstance = null;
    /**
     * Assigned in createPopupById, which runs from the BaseTopPop constructor; having no
     * initializers keeps these assignments from being overwritten afterwards.
     */
    private TextView tvTitle;
    private TextView tvContent;

    /**
     * Double-checked creation; the context is used only when an instance is built, and later calls
     * ignore their argument.
     */
    public static PermissionTipsPop getInstance(Context context){
        if(mInstance == null){
            synchronized (PermissionTipsPop.class){
                if(mInstance == null){
                    mInstance = new PermissionTipsPop(context);
                }
            }
        }
        return mInstance;
    }

    private PermissionTipsPop(Context context) {
        super(context);
        setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    protected View createPopupById() {
        // Inflates through the BasePopupWindow overload that takes a layout id, then looks up the
        // two text views that setContent writes to.
        View content = createPopupById(R.layout.pop_permission_tips);
        tvTitle = content.findViewById(R.id.tv_title);
        tvContent = content.findViewById(R.id.tv_content);
        return content;
    }

    /**
     * Each TYPE_n is a popup title and each VALUE_n is its body text; showPopup picks the pair for
     * a request type.
     */
    public static final String TYPE_1 = "存储空间权限说明";
    public static final String VALUE_1 = "用于下载读取文件，文章发布、咨询回复、更换头像等场景，应用于版本升级等场景";

    public static final String TYPE_2 = "相机/存储空间权限说明";
    public static final String VALUE_2 = "用于文章发布、咨询回复、更换头像等场景，请设置为允许";

    public static final String TYPE_3 = "录音/相机/存储空间权限说明";
    public static final String VALUE_3 = "用于在线互动交流，主动发送消息，请设置为允许";

    public static final String TYPE_4 = "录音/相机/存储空间权限说明";
    public static final String VALUE_4 = "用于在线互动交流，主动发送消息，请设置为允许";

    /**
     * findViewById returns null for an id missing from the layout, so each view is written only if
     * it was found.
     */
    private void setContent(String title, String content){
        if(tvTitle != null){
            tvTitle.setText(title);
        }
        if(tvContent != null){
            tvContent.setText(content);
        }
    }

    //存储权限
    public static final int PERMISSION_STORAGE = 0x1;
    //相机/存储空间权限
    public static final int PERMISSION_CAMERA_STORAGE = 0x2;
    //相机/权限
    public static final int PERMISSION_CAMERA = 0x7;
    //相机、读取
    public static final int PERMISSION_CAMERA_READ_EXTERNAL = 0x3;
    //相机、写入
    public static final int PERMISSION_CAMERA_WRITE_EXTERNAL = 0x4;
    //语音、读取、写入
    public static final int PERMISSION_AUDIO_STORAGE = 0x5;
    //相机、语音、写入
    public static final int PERMISSION_CAMERA_AUDIO = 0x6;
    //语音、相机、读、写
    public static final int PERMISSION_AUDIO_CAMERA_STORAGE = 0x9;
    //消息权限
    public static final int PERMISSION_MESSAGE = 0x8;

    /**
     * Only the storage, camera-storage, message and camera types set text, and camera reuses the
     * camera-storage wording. For any other type, the views keep whatever text they already show
     * before handlePermissionType decides whether to display the popup.
     */
    public void showPopup(int permissionType){
        if(permissionType == PERMISSION_STORAGE){
            setContent(TYPE_1, VALUE_1);
        }else if(permissionType == PERMISSION_CAMERA_STORAGE){
            setContent(TYPE_2, VALUE_2);
        }else if(permissionType == PERMISSION_MESSAGE){
            setContent(TYPE_3, VALUE_3);
        }else if(permissionType == PERMISSION_CAMERA){
            setContent(TYPE_2, VALUE_2);
        }
        handlePermissionType(permissionType);
    }


    /**
     * Initialized after the superclass constructor returns; that is in time, since only
     * handlePermissionType reads them.
     */
    private String PERMISSION_CAMERA_1 = Manifest.permission.CAMERA;
    private String PERMISSION_RECORD_AUDIO = Manifest.permission.RECORD_AUDIO;
    private String PERMISSION_READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
    private String PERMISSION_WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private void handlePermissionType(int permissionType){
        String[] permissionArr;
        // For example, PERMISSION_CAMERA_AUDIO (0x6) checks camera, record audio and write
        // storage. An unlisted value such as 0xA throws IllegalStateException before anything is
        // shown or dismissed.
        switch (permissionType){
            case PERMISSION_STORAGE:
                permissionArr =new String[]{PERMISSION_READ_EXTERNAL_STORAGE,PERMISSION_WRITE_EXTERNAL_STORAGE};
                break;
            case PERMISSION_CAMERA_STORAGE:
                permissionArr =new String[]{PERMISSION_CAMERA_1, PERMISSION_READ_EXTERNAL_STORAGE,PERMISSION_WRITE_EXTERNAL_STORAGE};
                break;
            case PERMISSION_CAMERA_READ_EXTERNAL:
                permissionArr =new String[]{PERMISSION_CAMERA_1, PERMISSION_READ_EXTERNAL_STORAGE};
                break;
            case PERMISSION_CAMERA_WRITE_EXTERNAL:
                permissionArr =new String[]{PERMISSION_CAMERA_1,PERMISSION_WRITE_EXTERNAL_STORAGE};
                break;
            case PERMISSION_AUDIO_STORAGE:
                permissionArr =new String[]{PERMISSION_RECORD_AUDIO, PERMISSION_READ_EXTERNAL_STORAGE,PERMISSION_WRITE_EXTERNAL_STORAGE};
                break;
            case PERMISSION_CAMERA_AUDIO:
                permissionArr =new String[]{PERMISSION_CAMERA_1, PERMISSION_RECORD_AUDIO,PERMISSION_WRITE_EXTERNAL_STORAGE};
                break;
            case PERMISSION_CAMERA:
                permissionArr =new String[]{PERMISSION_CAMERA_1};
                break;
            case PERMISSION_MESSAGE:
                permissionArr =new String[]{Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE};
                break;
            case PERMISSION_AUDIO_CAMERA_STORAGE:
                permissionArr =new String[]{Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE};
                break;
             default:
                 throw new IllegalStateException("Unexpected value: " + permissionType);
        }
        // If camera is granted but write storage is denied, the popup is shown. When every listed
        // permission is granted, onDismiss hides the popup and releases the singleton.
        if(permissionArr.length>0){
            if(hasDeniedPermission(mContext,permissionArr)){
                showPopupWindow();
            }else{
                onDismiss();
            }
        }else{
            onDismiss();
        }
    }

    /**
     * Returns on the first denied permission, so entries after it are not checked.
     */
    private boolean hasDeniedPermission(Context context, String[] perms){
        for(String perm:perms) {
            if(ContextCompat.checkSelfPermission(context, perm) == PackageManager.PERMISSION_DENIED){
                return true;
            }
        }
        return false;
    }
    @Override
    public void onDismiss() {
        // When the popup is not showing, only the singleton reference is cleared. Otherwise it is
        // dismissed first and then cleared, so the next getInstance creates a new popup.
        if(!isShowing()){
            mInstance = null;
            return;
        }
        dismiss();
        mInstance = null;
    }
}
