/*
 * Shows and edits the signed-in user's profile. onCreate binds and styles the views, wires the
 * click handlers, registers a broadcast receiver and fetches the profile from the server. Sex and
 * birthday edits go straight to updateUser, the real name is edited in another screen, and the
 * avatar goes through a camera or album pick, a system crop and an upload. The photo flow spans
 * several callbacks that share imgName, cameraPath, cutfile and isClickRequestCameraPermission, so
 * imgName must be set before the camera result arrives and a CutFor method must set cutfile before
 * the crop result arrives. onDestroy releases the three request tags and the receiver.
 */
package com.jallemex.seven.my;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.gson.Gson;
import com.jallemex.BaseApplication;
import com.jallemex.Http.HttpManager;
import com.jallemex.Http.TsHttpCallback;
import com.jallemex.bean.Result;
import com.jallemex.bean.UserInfo;
import com.jallemex.common.CommonParam;
import com.jallemex.common.SharedPreferencesUtils;
import com.jallemex.seven.BaseActivity;
import com.jallemex.seven.OnRepeatFastClickListener;
import com.jallemex.seven.R;
import com.jallemex.util.CommonUtils;
import com.jallemex.util.PermissionUtils;
import com.jallemex.view.AndroidActionSheetFragment;
import com.jallemex.view.CustomDatePicker;
import com.jallemex.view.GlideCircleTransform;
import com.jallemex.view.IconFontTextView;
import com.jallemex.view.RoundedImageView;
import com.jallemex.view.music.widget.Toasty;
import com.jallemex.view.util.DensityUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class UserInfoActivity extends BaseActivity{

    /**
     * Both hold this activity and are set in onCreate; they serve as the Activity or Context for
     * permission checks, FileProvider Uris and cache-dir lookups.
     */
    private Activity mActivity;
    private Context mContext;


    @BindView(R.id.back)
    IconFontTextView back;
    @BindView(R.id.textTitle)
    TextView textTitle;
    @BindView(R.id.validate_text)
    TextView validate_text;
    @BindView(R.id.encryCode)
    TextView encryCode;

    //用户头像
    @BindView(R.id.avar_pic)
    RoundedImageView avar_pic;

    @BindView(R.id.icon_text)
    TextView icon_text;
    @BindView(R.id.name_text)
    TextView name_text;
    @BindView(R.id.bir_text)
    TextView bir_text;
    @BindView(R.id.sex_text)
    TextView sex_text;
    @BindView(R.id.account_text)
    TextView account_text;

    @BindView(R.id.username)
    TextView username;
    @BindView(R.id.usersex)
    TextView usersex;
    @BindView(R.id.user_account)
    TextView user_account;
    @BindView(R.id.validityDate)
    TextView validityDate;

    @BindView(R.id.user_birthday)
    TextView user_birthday;
    //学校
    @BindView(R.id.user_ll_sc)
    LinearLayout user_ll_sc;
    @BindView(R.id.user_sc)
    LinearLayout user_sc;
    //设置头像
    @BindView(R.id.avar_ll)
    LinearLayout avar_ll;

    @BindView(R.id.line_sex)
    LinearLayout line_sex;

    @BindView(R.id.line_name_ll)
    LinearLayout line_name_ll;

    @BindView(R.id.line_birth)
    LinearLayout line_birth;

    @BindView(R.id.line_account)
    LinearLayout line_account;

    @BindView(R.id.account)
    TextView account;
    @BindView(R.id.line_encry)
    LinearLayout line_encry;
    /**
     * Server id of the user, empty until getData succeeds; updateUser sends it with every change
     * and changeRealName passes it on, so an edit made before the first profile load carries an
     * empty id.
     */
    private String id="";
    /**
     * Handles the action registered in initBroadcast. Flag "updateUserName" copies the sent name
     * into the name label and "setInviter" reloads the whole profile; any other flag is ignored,
     * including the "updateAvar" this activity sends itself after an avatar upload.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // "flag" defaults to "", so a missing flag falls through both branches.
            String flag = intent.getExtras().getString("flag","");
            if ("updateUserName".equals(flag)) {
                String username = intent.getExtras().getString("username");
                UserInfoActivity.this.username.setText(username);
            }else if("setInviter".equals(flag)){
                getData();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_info);
        // Binding must come before initView, which styles and wires the bound views.
        ButterKnife.bind(this);
        mActivity = this;
        mContext = this;
        initView();
        // Registered before the first fetch so broadcasts sent while the page is open reach it;
        // onDestroy unregisters this same instance.
        initBroadcast();
        //获取用户信息
        getData();
    }


    public void initBroadcast(){
        IntentFilter filter = new IntentFilter("user.info.broadcast.action");
        registerReceiver(broadcastReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Each tag matches the one passed by getData, updateUser and updateUserAvar, so requests
        // still in flight are cancelled when the page closes.
        HttpManager.getInstance().cancelTag("URL_GET_USERINFO");
        HttpManager.getInstance().cancelTag("USER_INURL_UPDATE_USER");
        HttpManager.getInstance().cancelTag("URL_UPDATE_USEAVAR");
        unregisterReceiver(broadcastReceiver);
    }

    private void initView() {
        textTitle.setTypeface(BaseApplication.typeface);
        validate_text.setTypeface(BaseApplication.typeface);

        icon_text.setTypeface(BaseApplication.typeface);
        name_text.setTypeface(BaseApplication.typeface);
        bir_text.setTypeface(BaseApplication.typeface);
        sex_text.setTypeface(BaseApplication.typeface);
        account_text.setTypeface(BaseApplication.typeface);

        username.setTypeface(BaseApplication.typeface);

        user_birthday.setTypeface(BaseApplication.typeface);
        usersex.setTypeface(BaseApplication.typeface);
        user_account.setTypeface(BaseApplication.typeface);
        validityDate.setTypeface(BaseApplication.typeface);
        boolean checkedUser = (boolean) SharedPreferencesUtils.getParam(BaseApplication.sContext, "cashUser", false);

        // The avatar address saved by updateUserAvar after a successful upload, or empty if none
        // has been saved yet.
        String avar = (String) SharedPreferencesUtils.getParam(this, "userAvar", "");

        // Loads the avatar as a bitmap, rounds it with GlideCircleTransform and falls back to
        // img_boy on error; skipping the memory cache forces a fresh load instead of reusing an
        // in-memory copy. The custom target only places the bitmap on avar_pic.
        Glide.with(getApplicationContext()).load(avar).asBitmap()
                .transform(new GlideCircleTransform(getApplicationContext()))
                .error(R.mipmap.img_boy)
                .skipMemoryCache(true)
                .into(new BitmapImageViewTarget(avar_pic) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        avar_pic.setImageBitmap(resource);
                    }
                });


        textTitle.setText("个人资料");
        // The birthday field cannot be typed into; turning off the cursor and focus lets a tap
        // reach the click listener, which opens the date picker.
        user_birthday.setCursorVisible(false);//设置不可以编辑
        user_birthday.setFocusable(false);
        user_birthday.setFocusableInTouchMode(false);
        user_birthday.setOnClickListener(v -> {

            initDatePicker();
        });
        // Choosing a sex updates the label at once and then sends only that field: updateUser("男",
        // "") puts sex and id into the request and leaves birthday out because it is empty.
        line_sex.setOnClickListener(v -> {
            String[] sexs = {"男", "女"};
            AndroidActionSheetFragment.build(getSupportFragmentManager())
                    .setChoice(AndroidActionSheetFragment.Builder.CHOICE.ITEM)
                    .setTitle("性别")
                    .setItems(sexs)
                    .setOnItemClickListener(position -> {
                        if (position == 0) {
                            usersex.setText("男");
                            updateUser("男", "");
                        } else if (position == 1) {
                            usersex.setText("女");
                            updateUser("女", "");
                        }
                    })
                    .show();
        });
        // The school row shows only when a school code is stored and is not the literal string
        // "null"; user_sc is hidden in every case.
        String schoolcode=(String)SharedPreferencesUtils.getParam(this, "schoolcode","");
        if(!TextUtils.isEmpty(schoolcode)&&!schoolcode.equals("null")){
            user_ll_sc.setVisibility(View.VISIBLE);
        }else{
            user_ll_sc.setVisibility(View.GONE);
        }
        user_sc.setVisibility(View.GONE);

        // Position 0 starts the camera flow in takePhoto and position 1 the gallery flow in
        // pickFromAlbum; both continue in onActivityResult.
        avar_ll.setOnClickListener(v -> {
            String[] sexs = {"拍照", "相册"};
            AndroidActionSheetFragment.build(getSupportFragmentManager())
                    .setChoice(AndroidActionSheetFragment.Builder.CHOICE.ITEM)
                    .setTitle("设置头像")
                    .setItems(sexs)
                    .setOnItemClickListener(position -> {
                        if (position == 0) {
                            takePhoto();

                        } else if (position == 1) {
                            pickFromAlbum();
                        }
                    })
                    .show();
        });

        line_name_ll.setOnClickListener(new OnRepeatFastClickListener() {
            @Override
            protected void onRepeatFastClick(View v) {
                //修改真实姓名
                changeRealName();
            }
        });
    }


    /**
     * 请求 CAMERA权限 回调
     *
     * @param requestCode  权限请求的标识码
     * @param permissions  申请的权限
     * @param grantResults 授权结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Handles two request codes. After a REQUEST_PERMISSION grant, the camera opens when
        // isClickRequestCameraPermission is set and the gallery opens otherwise. After a
        // REQUEST_PERMISSION_CAMERA grant, the camera opens only if storage permission is also
        // held. A denied REQUEST_PERMISSION is silent, while a denied camera request shows a
        // warning.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CommonParam.REQUEST_PERMISSION:
                if (PermissionUtils.checkRequestPermissionsResult(grantResults)) {
                    if (isClickRequestCameraPermission) {
                        //系统照相机
                        isClickRequestCameraPermission = false;
                        long curT = System.currentTimeMillis();
                        // Builds two matching names from one timestamp. With curT 123456,
                        // cameraPath is the external cache dir plus "/camera/123456.jpg" and
                        // imgName is "camera/123456.jpg", so CutForCamera(cacheDir, imgName) later
                        // resolves to the same file the camera wrote.
                        cameraPath = mActivity.getExternalCacheDir() + "/camera/" + curT + ".jpg";
                        imgName = "camera/" + curT + ".jpg";
                        String cu = mActivity.getExternalCacheDir() + "/camera/";
                        File parent = new File(cu);
                        // The camera subfolder has to exist before the camera app writes into it.
                        if (!parent.exists()) {
                            parent.mkdirs();
                        }
                        Intent intent = new Intent();
                        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//授予对输出文件Uri的读取权限
                        // The output file is shared through the FileProvider authority;
                        // getUriForFile throws if the provider's path configuration does not cover
                        // the camera subfolder of the external cache.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "com.jallemex.seven.fileprovider", new File(cameraPath)));
                        startActivityForResult(intent, CommonParam.REQUEST_CHOOSE_CAMERA);
                    } else {
                        //系统相册
                        Intent intent = new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, CommonParam.REQUEST_CHOOSE_IMG);
                    }
                }
                break;
            case CommonParam.REQUEST_PERMISSION_CAMERA:
                if (PermissionUtils.checkRequestPermissionsResult(grantResults)) {
                    if (PermissionUtils.checkSDCardPermission(mContext)) {
                        //既有相机权限也有存储权限
                        isClickRequestCameraPermission = false;
                        long curT = System.currentTimeMillis();
                        cameraPath = mActivity.getExternalCacheDir() + "/camera/" + curT + ".jpg";
                        imgName = "camera/" + curT + ".jpg";
                        String cu = mActivity.getExternalCacheDir() + "/camera/";
                        File parent = new File(cu);
                        if (!parent.exists()) {
                            //不存在就去创建
                            parent.mkdirs();
                        }
                        //系统照相机
                        //创建跳转到照相机Intent
                        Intent intent = new Intent();
                        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//授予对输出文件Uri的读取权限
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "com.jallemex.seven.fileprovider", new File(cameraPath)));
                        //设置拍摄照片以后存放的地方
                        startActivityForResult(intent, CommonParam.REQUEST_CHOOSE_CAMERA);
                    } else {
                        Toasty.warning(BaseApplication.sContext, "请在设置中开启存储权限").show();
                    }
                } else {
                    Toasty.warning(BaseApplication.sContext, "打开照相机请求被拒绝!").show();
                }
                break;
        }
    }

    /**
     * 打开系统相册
     */
    private void pickFromAlbum() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //系统相册
            Intent intent = new Intent(Intent.ACTION_PICK,
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, CommonParam.REQUEST_CHOOSE_IMG);

        } else {
            //系统相册
            Intent intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(intent, CommonParam.REQUEST_CHOOSE_IMG);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Chains three requests: a camera or gallery result opens the system crop with code
        // PHONE_CAMERA, and the crop result is then shown and uploaded. Only RESULT_OK is handled,
        // so a cancelled step ends the chain.
        super.onActivityResult(requestCode, resultCode, data);
        Intent intent = null;
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CommonParam.REQUEST_CHOOSE_CAMERA:
                    // imgName was set by takePhoto or by the permission callback; joining it to
                    // the cache dir path rebuilds the file the camera wrote.
                    intent = CutForCamera(mActivity.getExternalCacheDir().getPath(), imgName);
                    startActivityForResult(intent, CommonParam.PHONE_CAMERA);
                    break;
                case CommonParam.REQUEST_CHOOSE_IMG:
                    // The picked image's Uri from the gallery result becomes the crop input.
                    intent = CutForPhoto(data.getData());
                    startActivityForResult(intent, CommonParam.PHONE_CAMERA);
                    break;
                case CommonParam.PHONE_CAMERA:
                    // cutfile was set by whichever CutFor method built the crop request, and the
                    // crop app writes its output there through EXTRA_OUTPUT.
                    File file = new File(cutfile.getPath());
                    // Shows the cropped file right away, before the upload finishes, with the same
                    // circle transform and fallback image as initView.
                    Glide.with(getApplicationContext()).load(file)
                            .transform(new GlideCircleTransform(getApplicationContext()))
                            .error(R.mipmap.img_boy)
                            .skipMemoryCache(true)
                            .into(avar_pic);
                    updateUserAvar(file);
                    break;
            }
        }
    }

    //相机图片名字
    String imgName = "";
    /**
     * Crop output file chosen by CutForCamera or CutForPhoto and read back when the PHONE_CAMERA
     * result arrives; mCutUri holds its file Uri.
     */
    File cutfile;
    Uri mCutUri;

    /**
     * 记录是哪种来源照相机 还是相册
     */
    private boolean isClickRequestCameraPermission = false;
    //照相机图片路径
    String cameraPath = "";

    private void takePhoto() {
        // Requires mounted external storage because the photo is written into the external cache
        // dir.
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // From Android 7.0 on, both camera and storage permission must already be held. If
                // either is missing, the flag is set and a warning is shown, but no permission
                // request is made here, so the camera does not open.
                if (PermissionUtils.checkCameraPermission(mContext)) {

                    if (PermissionUtils.checkSDCardPermission(mContext)) {
                        //同时获取相机和存储卡权限
                        imgName = System.currentTimeMillis() + ".jpg";
                        File file = new File(mActivity.getExternalCacheDir(), imgName);
                        try {
                            // Replaces any existing file with a new empty one; an exception is
                            // only printed, and the camera is launched anyway.
                            if (file.exists()) {
                                file.delete();
                            }
                            file.createNewFile();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Uri uri = FileProvider.getUriForFile(this, "com.jallemex.seven.fileprovider", file);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        startActivityForResult(intent, CommonParam.REQUEST_CHOOSE_CAMERA);
                    } else {
                        //仅拥有相机权限
                        isClickRequestCameraPermission = true;
                        Toasty.warning(BaseApplication.sContext, "请在设置中开启存储权限").show();
                    }
                } else {
                    //没有相机权限
                    isClickRequestCameraPermission = true;
                    Toasty.warning(BaseApplication.sContext, "请在设置中开启照相权限").show();
                }
            } else {
                //系统版本 小于7.0
                //系统照相机
                //创建跳转到照相机Intent
                Intent intent1 = new Intent();
                intent1.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                intent1.addCategory(Intent.CATEGORY_DEFAULT);
                imgName = System.currentTimeMillis() + ".jpg";
                File file = new File(mActivity.getExternalCacheDir(), imgName);
                try {
                    if (file.exists()) {
                        file.delete();
                    }
                    file.createNewFile();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Uri uri = Uri.fromFile(file);
                intent1.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                //设置拍摄照片以后存放的地方
                startActivityForResult(intent1, CommonParam.REQUEST_CHOOSE_CAMERA);
            }


        } else {
            Toasty.warning(BaseApplication.sContext, "请确认已经插入SD卡").show();
        }
    }

    /**
     * Builds the crop request for a photo just taken. The input is camerapath/imgName, and the
     * output is a new timestamped JPEG in the public Pictures dir on API 29 and above or in the
     * external cache below that. The result is a 50 dp square written to that file.
     */
    private Intent CutForCamera(String camerapath, String imgName) {
        //裁剪后存入
        if (Build.VERSION.SDK_INT >= 29) {
            cutfile = new File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    System.currentTimeMillis() + ".jpg");
        } else {
            cutfile = new File(getExternalCacheDir(),
                    System.currentTimeMillis() + ".jpg");
        }

        Intent intent = new Intent("com.android.camera.action.CROP");
        File file = new File(camerapath, imgName);
        Uri inputUri = null;

        Uri outputUri = null;
        // From 7.0 on, the input is handed over as a FileProvider content Uri with a read grant,
        // and before 7.0 as a file Uri; the output stays a file Uri in both cases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            inputUri = FileProvider.getUriForFile(mActivity, "com.jallemex.seven.fileprovider", file);//通过FileProvider创建一个content类型的Uri
        } else {
            inputUri = Uri.fromFile(file);
        }
        outputUri = Uri.fromFile(cutfile);
        mCutUri = outputUri;//设置了裁剪输出文件地址

        intent.putExtra("crop", true);
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", DensityUtil.dip2px(mActivity, 50));
        intent.putExtra("outputY", DensityUtil.dip2px(mActivity, 50));

        intent.putExtra("scale", true);

        // return-data false keeps the bitmap out of the result Intent; the cropped image is read
        // from cutfile instead.
        intent.putExtra("return-data", false);  //请求返回返回值data,如果已经输出到制定空间就不需要加这个

        if (inputUri != null) {
            intent.setDataAndType(inputUri, "image/*");
        }

        if (outputUri != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);  // 输出到指定文件
        }

        intent.putExtra("noFaceDetection", true);

        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

        return intent;
    }

    /**
     * Gallery variant of CutForCamera: it chooses the output file the same way and asks for the
     * same square 50 dp crop, takes the picked Uri as input, and leaves out the return-data and
     * outputFormat extras.
     */
    private Intent CutForPhoto(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= 29) {
            cutfile = new File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    System.currentTimeMillis() + ".jpg");
        } else {
            cutfile = new File(getExternalCacheDir(),
                    System.currentTimeMillis() + ".jpg");
        }
        Uri outputUri = null;

        outputUri = Uri.fromFile(cutfile);
        mCutUri = outputUri;//设置了裁剪输出文件地址

        intent.putExtra("crop", true);
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", DensityUtil.dip2px(mActivity, 50));
        intent.putExtra("outputY", DensityUtil.dip2px(mActivity, 50));

        intent.putExtra("scale", true);

        if (uri != null) {
            intent.setDataAndType(uri, "image/*");
        }

        if (outputUri != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);  // 输出到指定文件
        }

        intent.putExtra("noFaceDetection", true);

        return intent;
    }

    /**
     * Opens the real-name editor with the displayed name and the server id; the receiver above
     * updates the name label if an "updateUserName" broadcast arrives.
     */
    public void changeRealName() {
        Intent intent = new Intent(UserInfoActivity.this, SetRealNameActivity.class);
        intent.putExtra("realname", this.username.getText().toString());
        intent.putExtra("id", id);
        intent.setClass(UserInfoActivity.this, SetRealNameActivity.class);

        // The launched screen starts in a new task and is kept out of the recent-apps list.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startActivity(intent);
    }

    /**
     * back closes the page; account opens the inviter screen and passes the account label's
     * current text.
     */
    @OnClick({R.id.back, R.id.account})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.account:
                Intent accountintent = new Intent(UserInfoActivity.this, MyInviterActivity.class);
                accountintent.putExtra("userAccount", this.account.getText().toString());
                accountintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(accountintent);
                break;

        }

    }

    /**
     * Opens a looping date picker limited to the range from 2000-01-01 up to today. "now" is
     * today's date as yyyy-MM-dd plus " 00:00", the same format as the lower bound, and the picker
     * starts at 2010-01-01. A chosen date is written to the label and sent as the birthday alone,
     * since updateUser("", time) leaves sex out.
     */
    private void initDatePicker() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String now = sdf.format(new Date()) + " 00:00";
        CustomDatePicker customDatePicker1 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                user_birthday.setText(time);
                updateUser("", time);
            }
        }, "2000-01-01 00:00", now);

        customDatePicker1.setIsLoop(true); // 设置是否循环滚动
        customDatePicker1.show("2010-01-01");
    }

    private void getData() {
        Map<String, Object> params = new HashMap<>();
        // Posts an empty body with the token header under the tag URL_GET_USERINFO, which
        // onDestroy cancels.
        HttpManager.getInstance().doHeaderTokenPost(this, "https://www.picturebook.example/app/api/userinfo", params, "URL_GET_USERINFO", new TsHttpCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onSuccess(Response response, Result o) {
                if (o.getCode() == 0) {
                    Gson gson = CommonUtils.createGson();
                    // The payload arrives as a generic object, so it is serialized back to JSON
                    // and parsed again into UserInfo.
                    UserInfo loginuser = gson.fromJson(gson.toJson(o.getObj()), UserInfo.class);
                    if (loginuser != null) {
                        // A null field becomes an empty label, while validityDate is set only when
                        // present, so otherwise its earlier text remains.
                        encryCode.setText(loginuser.getInviter() == null ? "" : loginuser.getInviter() + "");
                        usersex.setText(loginuser.getSex() == null ? "" : loginuser.getSex() + "");
                        user_birthday.setText(loginuser.getBirthday() == null ? "" : loginuser.getBirthday() + "");
                        username.setText(loginuser.getRealname() == null ? "" : loginuser.getRealname() + "");
                        user_account.setText(loginuser.getUsername() == null ? "" : loginuser.getUsername() + "");
                        // Kept for updateUser and changeRealName.
                        id = loginuser.getId();
                        if(loginuser.getValidityDate()!=null){

                            validityDate.setText(loginuser.getValidityDate());
                        }
                    }
                } else {
                    // A non-zero code shows the server's message; network errors and failures do
                    // nothing because their callbacks below are empty.
                    Toasty.error(BaseApplication.sContext, o.getMsg()).show();
                }
            }

            @Override
            public void onError(Response response, String errorMsg) {

            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }

    /**
     * Sends only the non-empty fields plus id. For example, sex "女" with birthday "" sends {sex:
     * 女, id}, and two empty arguments send id alone. Code 0 shows a success toast, and any other
     * code shows the server message.
     */
    private void updateUser(String sex, String birthday) {
        Map<String, Object> params = new HashMap<>();
        if (sex != null && !sex.equals("")) {
            params.put("sex", sex);
        }
        if (birthday != null && !birthday.equals("")) {
            params.put("birthday", birthday);
        }
        params.put("id", id);
        HttpManager.getInstance().doPostrawToken(this, "https://www.picturebook.example/app/api/user/updateUserInfo", params, "USER_INURL_UPDATE_USER", new TsHttpCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onSuccess(Response response, Result o) {

                if (o != null) {
                    if (o.getCode() == 0) {
                        Toasty.info(BaseApplication.sContext, "修改成功!").show();
                    }else{
                        Toasty.error(BaseApplication.sContext, o.getMsg()).show();
                    }
                } else {
                    Toasty.error(BaseApplication.sContext, "").show();
                }
            }

            @Override
            public void onError(Response response, String errorMsg) {

            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        });


    }
    /**
     *  更新用户头像
     */
    private void updateUserAvar(File file) {
        // Uploads the cropped file as the new avatar and skips the upload when file is null. On
        // code 0, the returned object's text is saved as userAvar, which initView reads next time,
        // and an "updateAvar" broadcast goes out on the action this page listens to.
        if (file != null) {
            Map<String, Object> params = new HashMap<>();
            HttpManager.getInstance().updateUserAvar(this, "https://www.picturebook.example/app/api/user/updateUserAvar", params, "URL_UPDATE_USEAVAR",file, new TsHttpCallback() {
                @Override
                public void onBeforeRequest(Request request) {

                }

                @Override
                public void onSuccess(Response response, Result o) {
                    if (o != null) {
                        if (o.getCode() == 0) {
                            SharedPreferencesUtils.setParam(UserInfoActivity.this, "userAvar", o.getObj().toString());
                            Toasty.info(BaseApplication.sContext, o.getMsg()).show();
                            Intent intent = new Intent("user.info.broadcast.action");
                            intent.putExtra("flag", "updateAvar");
                            sendBroadcast(intent);
                        }else{
                            Toasty.error(BaseApplication.sContext, o.getMsg()).show();
                        }
                    } else {
                        Toasty.error(BaseApplication.sContext, "").show();
                    }
                }

                @Override
                public void onError(Response response, String errorMsg) {

                }

                @Override
                public void onFailure(Call call, IOException e) {

                }
            });
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the page directly; any other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            // 返回键直接关闭页面
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

}
