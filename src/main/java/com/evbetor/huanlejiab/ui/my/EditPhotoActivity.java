/*
 * Shows the current user's avatar and lets them replace it with a camera shot or a gallery pick,
 * which is then cropped and uploaded. Tapping the image or the right-hand "编辑" action checks
 * camera and storage permissions, explaining and requesting them if needed, then offers a choice
 * popup. Each pick returns through onActivityResult, which sends the image to a UCrop step. When
 * cropping succeeds, it uploads the file, posts the returned URL as the new avatar, updates the
 * cached user and refreshes the view. backUri and newUri carry the camera output and crop
 * destination between these separate activity results.
 */
package com.evbetor.huanlejiab.ui.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.EmptySignature;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.evbetor.huanlejiab.R;
import com.evbetor.huanlejiab.base.BaseActivity;
import com.evbetor.huanlejiab.bean.BaseBean;
import com.evbetor.huanlejiab.bean.EventMessage;
import com.evbetor.huanlejiab.bean.UpLoadBean;
import com.evbetor.huanlejiab.bean.User;
import com.evbetor.huanlejiab.bean.UserBean;
import com.evbetor.huanlejiab.popup.MaterialPopup;
import com.evbetor.huanlejiab.popup.PhotoPopup;
import com.evbetor.huanlejiab.util.CropUtils;
import com.evbetor.huanlejiab.util.L;
import com.evbetor.huanlejiab.util.New;
import com.evbetor.huanlejiab.util.OriginalKey;
import com.evbetor.huanlejiab.util.X;
import com.evbetor.huanlejiab.util.net.MyCallBack;
import com.evbetor.huanlejiab.util.net.NetConfig;
import com.evbetor.huanlejiab.view.image_selector.MultiImageSelectorActivity;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class EditPhotoActivity extends BaseActivity {
    /**
     * backUri is where the camera writes its photo and is read back when CAMERA_REQUESTCODE
     * returns; newUri is the crop destination, built fresh before each crop.
     */
    private Uri backUri, newUri;
    /**
     * Distinct request codes let onActivityResult tell the gallery, camera, crop and
     * permission-settings returns apart.
     */
    private static final int PHOTO_REQUESTCODE = 0x111;
    private static final int CROP_REQUESTCODE = 0x333;
    private static final int CAMERA_REQUESTCODE = 0x222;
    private static final int REQ_CODE_PERMISSION = 0x444;
    private SubsamplingScaleImageView mPvPhoto;
    /**
     * Profile data read once in initData; its logo URL is the image shown on start.
     */
    private UserBean.BodyBean mBodyBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acti_edit_photo);
        initView();
        initData();
    }

    private void initData() {
        mBodyBean = User.getInstance().getUserBean();
        // An empty logo falls back to the default head drawable inside setHeadImg.
        setHeadImg(mBodyBean.getLogo());
    }

    private void initView() {
        setLeft();
        setTitle("我的头像");
        setRightText("编辑");
        mPvPhoto = (SubsamplingScaleImageView) findViewById(R.id.pv_photo);
        // Tapping the picture and the right-hand action both go through the same permission check.
        mPvPhoto.setOnClickListener(v -> getPermission(EditPhotoActivity.this));
    }

    @Override
    public void onRightClick(View v) {
        super.onRightClick(v);
        getPermission(EditPhotoActivity.this);
    }

    private void showPhotoSlt() {
        PhotoPopup photoPopup = new PhotoPopup(EditPhotoActivity.this, new PhotoPopup.CallBack() {
            @Override
            public void toCamera() {
                // The camera choice asks for the camera permission itself, since the popup can
                // also be reached after a partial denial in getPermission; only a full grant opens
                // the camera.
                XXPermissions.with(EditPhotoActivity.this)
                        .permission("android.permission.CAMERA")
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                if (all) {
                                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    // The output URI must be stored before launching, because the
                                    // capture result arrives later in onActivityResult and is read
                                    // from backUri there.
                                    backUri = CropUtils.buildUri();
                                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, backUri);
                                    startActivityForResult(cameraIntent, CAMERA_REQUESTCODE);
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                // A permanent denial leads to the settings prompt; a plain denial
                                // does nothing.
                                if (never) {
                                    gotoSysSetting(EditPhotoActivity.this);
                                }
                            }
                        });
            }

            @Override
            public void toPhoto() {
                // Opens the picker with its own camera tile hidden and in single-select mode;
                // onActivityResult uses only the first returned path.
                Intent crop = new Intent(EditPhotoActivity.this, MultiImageSelectorActivity.class);
                // 是否显示拍摄图片
                crop.putExtra("show_camera", false);
                // 选择模式：单选
                crop.putExtra("select_count_mode", 0);
                startActivityForResult(crop, PHOTO_REQUESTCODE);
            }
        });
        photoPopup.showPopupWindow();
    }

    private void getPermission(final Context context) {
        // Camera, read storage and write storage must all be granted to skip the explanation
        // popup.
        if (XXPermissions.isGranted(context, "android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE")) {
            showPhotoSlt();
        } else {
            MaterialPopup materialPopup = new MaterialPopup(context);
            materialPopup.setTitle(getResources().getString(R.string.author_explain));
            materialPopup.setMessage(getResources().getString(R.string.permissions_explains));
            //确定
            materialPopup.setPositiveButton("我知道了", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    materialPopup.dismiss();
                    XXPermissions.with(context)
                            .permission("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE",
                                    "android.permission.WRITE_EXTERNAL_STORAGE")
                            .request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    L.e("--------all---------" + all);
                                    if (all)
                                        showPhotoSlt();
                                }

                                @Override
                                public void onDenied(List<String> permissions, boolean never) {
                                    L.e("-------never----------" + never);
                                    // A permanent denial sends the user to the settings prompt;
                                    // any other denial still opens the choice popup, where the
                                    // camera path asks again on its own.
                                    if (never) {
                                        gotoSysSetting(context);
                                    } else {
                                        showPhotoSlt();
                                    }
                                }
                            });

                }
            });
            materialPopup.showPopupWindow();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 从系统权限设置页返回
            case XXPermissions.REQUEST_CODE:
                getPermission(this);
                break;
            case PHOTO_REQUESTCODE:
                if (resultCode == Activity.RESULT_OK) {
                    ArrayList<String> result =
                            data.getStringArrayListExtra("select_result");
                    // A cancelled or empty pick leaves nothing to crop; otherwise the picked path
                    // is wrapped as a file URI and cropped into a new destination.
                    if (result != null && !result.isEmpty()) {
                        File file = new File(result.get(0));
                        Uri uri = Uri.fromFile(file);
                        newUri = CropUtils.buildUri();
                        CropUtils.startCropBackActivity(EditPhotoActivity.this, uri, newUri, CROP_REQUESTCODE);
                    }
                }
                break;
            case CAMERA_REQUESTCODE:
                if (resultCode == Activity.RESULT_OK) {
                    // The photo was written to backUri before the camera launched, so only the
                    // crop destination is new here.
                    newUri = CropUtils.buildUri();
                    CropUtils.startCropBackActivity(EditPhotoActivity.this, backUri, newUri, CROP_REQUESTCODE);
                }
                break;
            case CROP_REQUESTCODE:
                if (resultCode == Activity.RESULT_OK) {
                    // The dialog spans both network calls and is hidden in whichever callback ends
                    // the chain.
                    showProgressDialog();
                    final Uri output = UCrop.getOutput(data);
                    if (output != null) {
                        File file = new File(output.getPath());
                        Map<String, String> map = New.map();
                        // The upload runs first; its response body is treated as the stored image
                        // URL and then sent in the profile update.
                        map.put("type", "updateLogo");
                        X.upLoad(NetConfig.UP_LOAD, map, file, new MyCallBack<String>(EditPhotoActivity.this) {
                            @Override
                            public void onResponse(String result) {
                                L.e("UP_LOAD" + result);
                                final UpLoadBean upLoadBean = New.parse(result, UpLoadBean.class);
                                Map<String, String> map = New.map();
                                // The uploaded URL becomes avatarUrl for the user update; the
                                // cached user, the view and the EventBus event are all updated
                                // only once that second call succeeds.
                                map.put("avatarUrl", upLoadBean.getBody());
                                X.post(NetConfig.USER_UPDATE, map, new MyCallBack<String>(EditPhotoActivity.this) {
                                    @Override
                                    public void onResponse(String result) {
                                        hideProgressDialog();
                                        User.updateUserBean("logo", upLoadBean.getBody());
                                        setHeadImg(upLoadBean.getBody());
                                        // Broadcasts the change on the default EventBus with the
                                        // tag 修改头像 and an empty payload.
                                        EventBus.getDefault().post(new EventMessage<String>("修改头像", ""));
                                        showSuccessToast();
                                    }

                                    @Override
                                    public void onErrorResponse(String result) {
                                        hideProgressDialog();
                                        // Error bodies from either call are parsed as BaseBean,
                                        // and their error message is shown.
                                        BaseBean bean = New.parse(result, BaseBean.class);
                                        showFailToast(bean.getErrorMsg());
                                    }
                                });
                            }

                            @Override
                            public void onErrorResponse(String result) {
                                hideProgressDialog();
                                BaseBean bean = New.parse(result, BaseBean.class);
                                showFailToast(bean.getErrorMsg());
                            }
                        });

                    }
                }
                break;
        }

    }

    private void setHeadImg(String headUrl) {
        // No URL shows the bundled default head image.
        if (TextUtils.isEmpty(headUrl)) {
            mPvPhoto.setImage(ImageSource.resource(R.drawable.ic_head_df));

        } else {
            /**
             * 根据url读取缓存
             */
            final File file = DiskLruCacheWrapper.get(Glide.getPhotoCacheDir(this), 250 * 1024 * 1024)
                    .get(new OriginalKey(headUrl, EmptySignature.obtain()));
            // The lookup above opens a 250 MB cache (250 × 1024 × 1024 = 262,144,000 bytes) over
            // Glide's photo cache directory, keyed by OriginalKey with the URL and an empty
            // signature. On a miss, Glide downloads the file and the view is set once it is ready.
            if (file == null) {
                /**
                 * 根据url获取文件
                 */
                Glide.with(this).load(headUrl).downloadOnly(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(File resource, Transition<? super File> transition) {
                        // The view loads from the downloaded file's local path; this runs
                        // asynchronously, after setHeadImg has returned.
                        mPvPhoto.setImage(ImageSource.uri(resource.getPath()));
                    }
                });
            } else {
                mPvPhoto.setImage(ImageSource.uri(file.getPath()));
            }

        }
    }

    private void gotoSysSetting(final Context context) {
        // Explains that camera permission was refused and offers to open the system permission
        // page; the return from it is handled by the XXPermissions.REQUEST_CODE case in
        // onActivityResult.
        MaterialPopup materialPopup = new MaterialPopup(this);
        materialPopup.setTitle("权限申请");
        materialPopup.setMessage("由于相机权限被拒绝，需要您跳转设置页面进行授权");
        materialPopup.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XXPermissions.startPermissionActivity(EditPhotoActivity.this);
                materialPopup.dismiss();
            }
        });
        // Cancelling only closes the prompt; the next tap or 编辑 runs the permission check again.
        materialPopup.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                materialPopup.dismiss();
            }
        });
        materialPopup.showPopupWindow();
    }
}
