/*
 * Shows and edits the signed-in user's profile: avatar, nickname, gender, birthday, phone binding,
 * password state and WeChat binding. mUserVo is the shared in-memory copy that every row is
 * painted from and every edit writes into. Gender, birthday and avatar edits go to
 * NetUtils.updateUserInfo, whose success callback saves mUserVo through UserModel, while nickname,
 * password and phone edits come back through onActivityResult. An avatar goes from a permission
 * check to a picker, is compressed on a worker thread, returns to the main thread through
 * MyHandler, is uploaded, and is then sent as the new head URL. WeChat binding authorizes through
 * the share SDK, registers the returned data, and replaces the current user with the server's
 * answer.
 */
package com.dranero.mcn.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.request.RequestOptions;
import com.dranero.mcn.McnApplication;
import com.dranero.mcn.R;
import com.dranero.mcn.Vo.UserVo;
import com.dranero.mcn.exception.McnException;
import com.dranero.mcn.login.ModifyPswBeforeActivity;
import com.dranero.mcn.model.UserModel;
import com.dranero.mcn.network.McnCallBack;
import com.dranero.mcn.util.GlideLoadUtils;
import com.dranero.mcn.util.ImageUtil;
import com.dranero.mcn.util.LogUtils;
import com.dranero.mcn.util.NetUtils;
import com.dranero.mcn.view.AlbumCameraSelectDialog;
import com.dranero.mcn.view.GenderSelectDialog;
import com.dranero.mcn.yunxin.uikit.common.ToastHelper;
import com.dranero.mcn.yunxin.uikit.common.media.imagepicker.ImagePicker;
import com.dranero.mcn.yunxin.uikit.common.media.imagepicker.ImagePickerLauncher;
import com.dranero.mcn.yunxin.uikit.common.media.imagepicker.option.DefaultImagePickerOption;
import com.dranero.mcn.yunxin.uikit.common.media.imagepicker.option.ImagePickerOption;
import com.dranero.mcn.yunxin.uikit.common.media.imagepicker.ui.ImageTakeActivity;
import com.dranero.mcn.yunxin.uikit.common.media.model.GLImage;
import com.dranero.mcn.yunxin.uikit.common.util.sys.TimeUtil;
import com.dranero.util.RxPermissionsUtils;
import com.dranero.mcn.util.ToastUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import e.b.a.b.TimePickerBuilder;
import e.b.a.d.OnTimeSelectChangeListener;
import e.b.a.d.OnTimeSelectListener;
import e.b.a.f.TimePickerView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import observer.ResultObserver;

/**
 * 用户编辑资料页面
 */

public class UserInfoEditActivity extends BaseBusinessActivity implements GenderSelectDialog.OnItemClickListener {

    /**
     * Its OK result makes onActivityResult reload the current user from the application and
     * repaint only the phone row.
     */
    public static final int REQUEST_CODE_BIND_PHONE = 1001;//绑定手机号

    /**
     * Same value as the literal 200 that jumpAlbum passes for both camera and album picks, and
     * that onActivityResult matches to route a result into onPicked.
     */
    public static final int PHOTO_PZ = 200;//调用系统相册
    public ImageView iv_avatar;
    public TextView tv_account;
    public TextView tv_nick;
    public TextView tv_level;//等级信息
    public TextView tv_gender;
    public TextView tv_birthday;
    public TextView tv_phone;
    public ImageView iv_phone_arrow;
    public TextView tv_modify_psw;
    public TextView tv_bind_wx;
    public ImageView iv_bind_wx;

    /**
     * Built on the first avatar tap and reused after that; onDestroy dismisses it and clears the
     * reference.
     */
    public AlbumCameraSelectDialog albumCameraSelectDialog;

    /**
     * Built lazily in showGenderDialog with this activity as its listener, so a choice arrives in
     * itemClick.
     */
    public GenderSelectDialog genderSelectDialog;/*性别选择*/

    @Override
    public void loadData() {

    }

    /**
     * Order matters: myHandler must exist before an avatar compression can post to it, and mUserVo
     * must be loaded before initViewState, because its bindPhone, modifyPsw and bindWX paint from
     * mUserVo and do nothing while it is null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_edit);
        myHandler = new MyHandler(this);
        setPageTitle("个人资料");
        mUserVo = McnApplication.getApplication().getCurrentUser();
        initViewState();
        initListener();
        setUserInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any exception from dismissing the dialog is only printed, so destruction still finishes.
        try {
            if (albumCameraSelectDialog != null) {
                albumCameraSelectDialog.dismiss();
                albumCameraSelectDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Binds the row views, then paints the three rows whose text and color depend on bound state;
     * setUserInfo calls this again if tv_birthday is still null.
     */
    @Override
    public void initViewState() {
        iv_avatar = (ImageView) findViewById(R.id.iv_avatar);
        tv_account = (TextView) findViewById(R.id.tv_account);
        tv_nick = (TextView) findViewById(R.id.tv_nick);
        tv_level = (TextView) findViewById(R.id.tv_level);
        tv_gender = (TextView) findViewById(R.id.tv_gender);
        tv_birthday = (TextView) findViewById(R.id.tv_birthday);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        iv_phone_arrow = (ImageView) findViewById(R.id.iv_phone_arrow);
        tv_modify_psw = (TextView) findViewById(R.id.tv_modify_psw);
        tv_bind_wx = (TextView) findViewById(R.id.tv_bind_wx);
        iv_bind_wx = (ImageView) findViewById(R.id.iv_bind_wx);
        bindPhone();
        modifyPsw();
        bindWX();
    }

    /**
     * Every row sends its taps to onClick, with this activity as the one shared listener.
     */
    @Override
    public void initListener() {
        findViewById(R.id.ll_avatar).setOnClickListener(this);
        findViewById(R.id.ll_nick).setOnClickListener(this);
        findViewById(R.id.ll_gender).setOnClickListener(this);
        findViewById(R.id.ll_birthday).setOnClickListener(this);
        findViewById(R.id.ll_phone).setOnClickListener(this);
        findViewById(R.id.ll_modify_psw).setOnClickListener(this);
        findViewById(R.id.ll_bind_wx).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ll_avatar:
                jumpAlbumCheck();
                break;
            case R.id.ll_nick:
                if (null != mUserVo) {
                    // Request code 100 is matched in onActivityResult, which reads the new name
                    // from the "newNick" extra.
                    startActivityForResult(EditNickActivity.creareIntent(this, mUserVo.nickName), 100);
                }
                break;
            case R.id.ll_gender:
                showGenderDialog();
                break;
            case R.id.ll_birthday:
                showTimePicker(view);
                break;
            case R.id.ll_phone:
                // Binding opens only when no number is bound or no user is loaded; once a mobile
                // exists the tap does nothing, which matches the arrow that bindPhone hides.
                if (mUserVo == null || TextUtils.isEmpty(mUserVo.mobile)) {
                    startTargetActivityForResult(context, BindPhoneNumberActivity.class, REQUEST_CODE_BIND_PHONE);
                }
                break;
            case R.id.ll_modify_psw:
                if (mUserVo != null) {
                    // Changing the password needs a bound mobile, which is passed to
                    // ModifyPswBeforeActivity together with the constant 3; an OK result under 102
                    // marks the password as set.
                    if (TextUtils.isEmpty(mUserVo.mobile)) {
                        ToastUtils.showToast(getApplicationContext(), "请先绑定手机号");
                        return;
                    }
                    startActivityForResult(ModifyPswBeforeActivity.createIntent(this, mUserVo.mobile, 3), 102);
                }
                break;
            case R.id.ll_bind_wx:
                // Authorization starts only while weixinId is zero or below, the same test bindWX
                // uses to paint the row as unbound.
                if (mUserVo != null && mUserVo.weixinId <= 0) authorization();
                break;
            default:
                break;
        }
    }

    /**
     * An unbound number shows a red 未绑定 with a visible arrow to invite a tap, and a bound one
     * shows in dark text with the arrow hidden; with a null mUserVo the layout's defaults stay.
     */
    private void bindPhone() {
        if (mUserVo != null) {
            if (TextUtils.isEmpty(mUserVo.mobile)) {
                tv_phone.setText("未绑定");
                tv_phone.setTextColor(Color.parseColor("#FC2A41"));
                iv_phone_arrow.setVisibility(View.VISIBLE);
            } else {
                tv_phone.setText(mUserVo.mobile);
                tv_phone.setTextColor(Color.parseColor("#333333"));
                iv_phone_arrow.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void modifyPsw() {
        if (mUserVo != null) {
            // Any non-zero existPwd counts as set; onActivityResult sets it to 1 after a password
            // change and calls this again.
            if (mUserVo.existPwd != 0) { //设置过密码
                tv_modify_psw.setText("已设置");
                tv_modify_psw.setTextColor(Color.parseColor("#333333"));
            } else {
                tv_modify_psw.setText("未设置");
                tv_modify_psw.setTextColor(Color.parseColor("#FC2A41"));
            }
        }
    }

    private void bindWX() {
        if (mUserVo != null) {
            // loginSuccess calls this after binding, so the row repaints from the new user's
            // weixinId.
            if (mUserVo.weixinId <= 0) {
                tv_bind_wx.setText("未绑定");
                tv_bind_wx.setTextColor(Color.parseColor("#FC2A41"));
                iv_bind_wx.setVisibility(View.VISIBLE);
            } else {
                tv_bind_wx.setText("已绑定");
                tv_bind_wx.setTextColor(Color.parseColor("#333333"));
                iv_bind_wx.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void showGenderDialog() {
        if (genderSelectDialog == null) {
            genderSelectDialog = new GenderSelectDialog(this);
            genderSelectDialog.setOnItemClickListener(this);
        }
        genderSelectDialog.show();
    }

    /**
     * The label maps 1 to 男 and every other value to 女, the raw value goes into mUserVo.sex, and
     * only the gender is sent, with empty strings and zero for the other fields; the save to
     * UserModel happens in modifyUserInfo's success callback.
     */
    @Override
    public void itemClick(int gender) {
        showStyleWithData(2, tv_gender, gender == 1 ? "男" : "女");
        mUserVo.sex = gender;
        modifyUserInfo("", "", gender, 0);
    }

    private void showTimePicker(View view) {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // Calendar months are zero-based, so (1900, 0, 1) is January 1, 1900 and (2030, 11, 31) is
        // December 31, 2030.
        startDate.set(1900, 0, 1);// 开始时间
        endDate.set(2030, 11, 31);// 结束时间

        //时间选择器
        TimePickerBuilder pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Only a positive millisecond value is applied, the same test setUserInfo uses to
                // treat a birthday as set; a picked date before the Unix epoch has a negative time
                // and is neither shown nor saved.
                if (date.getTime() > 0) {
                    showStyleWithData(2, tv_birthday, TimeUtil.getDateString4(date.getTime()));
                    // The birthday is kept as epoch milliseconds and sent alone, with gender 0 and
                    // empty strings for the rest.
                    mUserVo.birthday = date.getTime();
                    modifyUserInfo("", "", 0, mUserVo.birthday);
                }
            }
        });
        pvTime.a(selectedDate);
        pvTime.a(startDate, endDate);
        pvTime.a("年", "月", "日", "时", "分", "秒");
        pvTime.a(true);
        pvTime.c(true);
        pvTime.a(new OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {

            }
        });
        pvTime.a(new boolean[]{true, true, true, false, false, false});
        pvTime.a("确定");
        pvTime.c(22).g(20);
        pvTime.d(true);
        pvTime.b(true);
        pvTime.f(Color.parseColor("#333333"));
        pvTime.d(Color.parseColor("#333333"));
        pvTime.b(Color.parseColor("#333333"));
        pvTime.e(Color.WHITE);
        pvTime.a(Color.WHITE);
        TimePickerView pvCustomTime = pvTime.a();
        Dialog mDialog = pvCustomTime.e();
        // With a dialog present, the layout params ask for full width, bottom gravity and no side
        // margins, and the window, if any, is moved to the bottom with a slide animation and light
        // dimming.
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            pvCustomTime.f().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.1f);//设置阴影
            }
        }
        pvCustomTime.b(view);
    }

    /**
     * Static with a weak reference, so a pending message does not keep a destroyed activity alive;
     * it is created in onCreate on the main thread, so handleMessage runs there and may touch
     * views. What 1 carries the compressed file path to upload and what 2 signals a failure; if
     * the activity is gone the message is dropped.
     */
    public static class MyHandler extends Handler {

        public WeakReference<UserInfoEditActivity> tWeakReference;

        public MyHandler(UserInfoEditActivity t) {
            tWeakReference = new WeakReference<>(t);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UserInfoEditActivity t = tWeakReference.get();
            if (t != null) {
                switch (msg.what) {
                    case 1:
                        String string = (String) msg.obj;
                        t.updateSingleImg(string);
                        break;
                    case 2:
                        t.updateHeadFail();
                        break;
                }
            }
        }

    }

    /**
     * Ends the avatar flow on any failure by hiding the loading dialog shown in updateAvatar; it
     * is called from MyHandler and from updateSingleImg's callback.
     */
    public void updateHeadFail() {
        dismissLoadDialog();
        Toast.makeText(UserInfoEditActivity.this, "头像上传失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * Set in onCreate before any worker thread can post to it.
     */
    public MyHandler myHandler;

    /**
     * An empty path returns before the loading dialog appears; otherwise the dialog stays up until
     * updateHeadFail or modifyUserInfo's callback dismisses it.
     */
    private void updateAvatar(final String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }

        showLoadDialog("正在上传头像, 请稍等...", true);
        // Decoding and compressing run off the main thread, and results come back only through
        // myHandler because views must be touched on the main thread.
        new Thread() {
            @Override
            public void run() {
                Bitmap bitmap = ImageUtil.getBitmap(path);
                File file = new File(getFilesDir(), "UserHead.png");
                // Removes an earlier UserHead.png from the app's files directory so compression
                // writes the new image under that fixed name.
                if (file.exists()) {
                    if (file.delete()) {
                        file = new File(getFilesDir(), "UserHead.png");
                    }
                }
                if (bitmap != null) {
                    try {
                        // compressAndGenImage returns the written file or null; null is treated as
                        // a failure, the same as an exception or a bitmap that could not be
                        // decoded.
                        file = ImageUtil.compressAndGenImage(bitmap, file.getAbsolutePath(), 30, true);
                        if (file != null) {
                            myHandler.sendMessage(myHandler.obtainMessage(1, file.getAbsolutePath()));
                        } else {
                            myHandler.sendEmptyMessage(2);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        myHandler.sendEmptyMessage(2);//发生异常
                    }
                } else {
                    myHandler.sendEmptyMessage(2);//图片bitmap为空
                }
            }
        }.start();

    }

    /**
     * Gets UserModel lazily from the activity-scoped ViewModelProviders and hands it the whole
     * mUserVo; callers change mUserVo first, so every field they set is saved together.
     */
    private void updateUserInfo() {
        if (mUserModel == null) {
            mUserModel = ViewModelProviders.of(this).get(UserModel.class);
        }
        mUserModel.updateUser(mUserVo);
    }

    /**
     * Album pick of one image with crop and no camera tile; the result returns to onActivityResult
     * under requestCode.
     */
    public static void selectImageFromAlbum(Activity activity, int requestCode) {
        ImagePickerOption imagePickerOption = DefaultImagePickerOption.getInstance().setCrop(true);
        imagePickerOption.setPickType(ImagePickerOption.PickType.Image)
                .setMultiMode(false)
                .setSelectMax(1)
                .setShowCamera(false);
        ImagePickerLauncher.selectImage(activity, requestCode, imagePickerOption);
    }

    /**
     * The camera path sets single-image crop options on ImagePicker's shared instance, then starts
     * ImageTakeActivity directly for a result under requestCode.
     */
    public static void takePhoto(Activity activity, int requestCode) {
        ImagePickerOption option = DefaultImagePickerOption.getInstance();
        option.setPickType(ImagePickerOption.PickType.Image)
                .setShowCamera(true)
                .setMultiMode(false)
                .setSelectMax(1)
                .setCrop(true);
        ImagePicker.getInstance().setOption(option);
        Intent intent = new Intent(activity, ImageTakeActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Only RESULT_OK is handled; a cancelled screen leaves mUserVo and every row as they were.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 200 comes from both camera and album; a null intent is reported as a pick error.
            if (requestCode == 200) {
                if (data == null) {
                    ToastHelper.showToastLong(this, R.string.picker_image_error);
                    return;
                }
                onPicked(data);
            } else if (requestCode == 100) {
                if (data == null) {
                    return;
                }
                String nickName = data.getStringExtra("newNick");
                // An empty nickname is ignored, while a non-empty one is shown in dark text,
                // stored in mUserVo and saved through updateUserInfo; modifyUserInfo is not called
                // on this path.
                if (!TextUtils.isEmpty(nickName)) {
                    showStyleWithData(2, tv_nick, nickName);
                    mUserVo.nickName = nickName;
                    updateUserInfo();
                }
            } else if (requestCode == 102) { //修改密码
                // Any OK result under 102 marks the password as set without reading data, then
                // repaints that row and saves.
                mUserVo.existPwd = 1;
                modifyPsw();
                updateUserInfo();
            } else if (requestCode == REQUEST_CODE_BIND_PHONE) {
                // No data is read from the bind screen's result; the bound number comes from the
                // application's current user, and only the phone row is repainted.
                mUserVo = mcnApplication.getCurrentUser();
                bindPhone();
            }
        }
    }


    /**
     * 处理 单选/拍照 图片结果
     */
    private void onPicked(Intent data) {
        if (data == null) {
            return;
        }
        // Reads the picker's list under "extra_result_items"; only the first image's path is used,
        // and a missing or empty list ends the flow with no message.
        ArrayList<GLImage> images = (ArrayList<GLImage>) data.getSerializableExtra("extra_result_items");
        if (images == null || images.isEmpty()) {
            return;
        }
        updateAvatar(images.get(0).getPath());

    }

    /**
     * 更新用户头像
     */
    private void updateSingleImg(String path) {
        // The callback receives either a Throwable or the uploaded URL; only a non-null,
        // non-Throwable value with non-empty text counts as success, and every other case falls
        // through to updateHeadFail.
        NetUtils.updateSingleImg(path, new McnCallBack() {
            @Override
            public void callBack(Object o) {
                String url;
                if (!(o instanceof Throwable)) {
                    if (o != null) {
                        url = o.toString();
                        if (!TextUtils.isEmpty(url)) {
                            GlideLoadUtils.getInstance().glideLoadImgCircle(UserInfoEditActivity.this, o.toString(),
                                    iv_avatar, new RequestOptions().error(R.drawable.image_choose_normal)
                                            .placeholder(R.drawable.image_choose_normal));
                            // The URL is stored in mUserVo and sent alone as the avatar; the
                            // loading dialog is dismissed in modifyUserInfo's callback.
                            mUserVo.headurl = url;
                            modifyUserInfo(url, "", 0, 0);
                            return;
                        }
                    }
                }
                updateHeadFail();
            }
        });
    }

    /**
     * 更新用户头像/昵称/性别/生日
     */
    private void modifyUserInfo(String avatarUrl, String nick, int gender, long birthday) {
        // Fields not being changed are passed as empty strings or zero. The callback always
        // dismisses the loading dialog first; success saves mUserVo through updateUserInfo, and a
        // failure shows a message only for McnException and stays silent for other throwables.
        NetUtils.updateUserInfo(avatarUrl, nick, gender, birthday, new McnCallBack() {
            @Override
            public void callBack(Object o) {
                dismissLoadDialog();
                if (!(o instanceof Throwable)) {
                    updateUserInfo();
                } else {
                    if (o instanceof McnException) {
                        McnException mcnException = (McnException) o;
                        Toast.makeText(UserInfoEditActivity.this, mcnException.msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }

    /**
     * 设置用户信息
     */
    private void setUserInfo() {

        // Falls back to the application's current user; with none the screen is closed, because
        // every row is painted from it.
        if (mUserVo == null) {
            mUserVo = mcnApplication.getCurrentUser();
        }
        if (mUserVo == null) {
            finishAnim();
            return;
        }

        // Rebinds the views if initViewState has not run yet.
        if (tv_birthday == null) {
            initViewState();
        }
        String nickText = "";
        String mobilePhoneText = "";
        String genderText = "";
        String birthdayText = "";
        // The avatar loads as a circle, with the default head image as placeholder and on error.
        GlideLoadUtils.getInstance().glideLoadImgCircle(this, mUserVo.headurl, iv_avatar,
                new RequestOptions().error(R.drawable.ic_default_user_headphoto)
                        .placeholder(R.drawable.ic_default_user_headphoto));

        // The account row shows the bound mobile, or the red 未设置 hint when there is none.
        if (!TextUtils.isEmpty(mUserVo.mobile)) {
            mobilePhoneText = mUserVo.mobile;
            tv_account.setText(mobilePhoneText);
        } else {
            showStyleWithData(1, tv_account, "未设置");
        }

        if (!TextUtils.isEmpty(mUserVo.nickName)) {
            nickText = mUserVo.nickName;
            tv_nick.setText(nickText);
        } else {
            showStyleWithData(1, tv_nick, "未设置");
        }
        // Only 1 (男) and 2 (女) count as set; any other sex value shows the red 未设置 hint.
        if (mUserVo.sex == 1 || mUserVo.sex == 2) {
            genderText = mUserVo.sex == 1 ? "男" : "女";
            tv_gender.setText(genderText);
        } else {
            showStyleWithData(1, tv_gender, "未设置");
        }
        // A birthday of zero or below counts as unset, which matches the positive-time check in
        // the birthday picker.
        if (mUserVo.birthday > 0) {
            birthdayText = TimeUtil.getDateString4(mUserVo.birthday);
            tv_birthday.setText(birthdayText);
        } else {
            showStyleWithData(1, tv_birthday, "未设置");
        }

    }

    /**
     * @param style 样式 1：红色提示 ； 2：黑色
     */
    private void showStyleWithData(int style, TextView textView, String textString) {
        // An empty text forces style 1: (2, tv_nick, "") turns into style 1 and shows 未设置 in red,
        // while (2, tv_nick, "abc") shows abc in #333333.
        style = (style == 1 || TextUtils.isEmpty(textString)) ? 1 : style;
        if (style == 1) {
            textView.setText(TextUtils.isEmpty(textString) ? "未设置" : textString);
            textView.setTextColor(Color.parseColor("#fc2a41"));
        } else {
            textView.setText(textString);
            textView.setTextColor(Color.parseColor("#333333"));
        }
    }

    /**
     * 跳转到相册选择
     */
    private void jumpAlbum() {
        // Built once; pos 1 starts the camera and any other position opens the album, both under
        // request code 200.
        if (albumCameraSelectDialog == null) {
            albumCameraSelectDialog = new AlbumCameraSelectDialog(this);
            albumCameraSelectDialog.setOnItemClickListener(new AlbumCameraSelectDialog.OnItemClickListener() {
                @Override
                public void itemClick(int pos) {
                    if (pos == 1) {
                        takePhoto(UserInfoEditActivity.this, 200);
                    } else {
                        selectImageFromAlbum(UserInfoEditActivity.this, 200);
                    }
                }
            });
        }
        albumCameraSelectDialog.show();
    }

    /**
     * 权限检测
     */
    private void jumpAlbumCheck() {
        // Storage read and camera must both be granted already to open the chooser; otherwise both
        // are requested under code 123, and onRequestPermissionsResult reopens the flow.
        boolean b = RxPermissionsUtils.checkPermissionsIsGranted2(UserInfoEditActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
        boolean b1 = RxPermissionsUtils.checkPermissionsIsGranted2(UserInfoEditActivity.this, Manifest.permission.CAMERA);
        if (b && b1) {
            jumpAlbum();
        } else {
            //申请拍摄权限+读取存储权限
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 123);
        }
    }

    /**
     * 授权
     */
    private void authorization() {
        // Fetches WeChat account data through the share SDK; only a non-null result map goes on to
        // register, an error shows a toast, and a cancel does nothing.
        UMShareAPI.get(UserInfoEditActivity.this).getPlatformInfo(UserInfoEditActivity.this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                if (map != null) {
                    register(map);
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                LogUtils.d(TAG, "onError 授权失败");
                showToast("授权失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {

            }
        });
    }

    /**
     * 注册
     */
    private void register(Map<String, String> data) {
        // Adds a "type" entry of "1" to the map from the SDK before sending; the ViewModel comes
        // from the same activity-scoped provider that updateUserInfo uses.
        data.put("type", String.valueOf(1));
        ViewModelProviders.of(this).get(UserModel.class).registerWithWx(data, new ResultObserver<UserVo>() {
            @Override
            public void onError(Throwable e) {
                if (e instanceof McnException) {
                    showToast(((McnException) e).msg);
                } else {
                    showToast("登录失败，请重试~！");
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(UserVo result) {
                // A null user counts as a failure and shows the same toast as an error.
                if (null != result) {
                    loginSuccess(result);
                } else {
                    showToast("登录失败，请重试~！");
                }
            }
        });

    }

    private void loginSuccess(UserVo userVo) {
        UserModel userModel = ViewModelProviders.of(this).get(UserModel.class);
        // Carries over the _id of the user the model already holds, when there is one; the new
        // user then becomes both the application's current user and mUserVo, and only the WeChat
        // row is repainted.
        if (userModel.getUser().getValue() != null) {
            userVo._id = userModel.getUser().getValue()._id;
        }
        userModel.updateUser(userVo);//更新用户信息
        McnApplication.getApplication().setCurrentUser(userVo);
        mUserVo = userVo;
        bindWX();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 123) {
            // Indexes follow the order requested in jumpAlbumCheck, storage then camera; both must
            // be granted, and a denial leaves the screen with no chooser and no message.
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                // 授权
                jumpAlbum();
            }
        }
    }
}
