/*
 * Runs the app's login screen. A splash image covers the form and animates away after a 3-second
 * countdown. Saved credentials are restored from preferences, and the login button is enabled only
 * while both fields hold text. A click runs the steps in a fixed order: network check, runtime
 * permission request, server version check, then either the update dialog or the login call. A
 * successful login parses the JSON reply into LoginDao, copies its fields into static UserDef
 * fields, saves the credentials, forwards the launch extras to BaseActivity and closes this
 * screen.
 */
package com.lorvato.xfsapp.view.user;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.collection.SimpleArrayMap;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.data.UserDef;
import com.lorvato.xfsapp.data.WSDef;
import com.lorvato.xfsapp.iface.BaseTextWatcher;
import com.lorvato.xfsapp.model.LoginDao;
import com.lorvato.xfsapp.rx.timer.CountDownListener;
import com.lorvato.xfsapp.rx.timer.RxCountDown;
import com.lorvato.xfsapp.ui.dialog.SystemDialog;
import com.lorvato.xfsapp.utils.Endecrypt;
import com.lorvato.xfsapp.utils.FormUtil;
import com.lorvato.xfsapp.utils.LogUtil;
import com.lorvato.xfsapp.utils.SPUtils;
import com.lorvato.xfsapp.utils.StringUtil;
import com.lorvato.xfsapp.utils.ToastUtil;
import com.lorvato.xfsapp.utils.UpdateManager;
import com.lorvato.xfsapp.utils.Util;
import com.lorvato.xfsapp.utils.WebServiceUtils;
import com.lorvato.xfsapp.view.BaseActivity;
import com.lorvato.xfsapp.widge.XEditText;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class LoginActivity extends RxAppCompatActivity implements View.OnClickListener {
    private Button btnLogin;
    /**
     * username and password are read from the fields when login() runs; vername is the installed
     * version name, compared with the server's version string.
     */
    private String username, password, vername;
    private LoginDao loginDao;
    private String server_version;

    /**
     * Extras from the Intent that started this screen, passed on to BaseActivity so they survive
     * the login step; it may be null, so each use is null-checked.
     */
    private Bundle deepBundle;

    /**
     * Drives the splash delay; it is finished in onDestroy.
     */
    private RxCountDown countDown;
    private ImageView ivStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login);
        deepBundle = getIntent().getExtras();
        // initView must run before logic(): logic attaches watchers to the fields found here, and
        // getUserInfo calls setEnableLogin, which needs btnLogin.
        initView();
        logic();

    }

    private void initView() {
        countDown = new RxCountDown();
        btnLogin = findViewById(R.id.btn_login);
        txt_username = findViewById(R.id.txt_username);
        txt_password = findViewById(R.id.txt_password);
        ivStart = (ImageView) findViewById(R.id.ivStart);
        vername = UpdateManager.getVersionName(this);
        TextView softVersion = findViewById(R.id.softversion);
        // Appends the version name to the text the layout already gives this label.
        softVersion.setText(softVersion.getText() + vername);

        btnLogin.setOnClickListener(this);
        startAnim();
    }

    private void startAnim() {
        // Per-second ticks are ignored; only completion after 3 seconds matters, and it starts the
        // splash animation.
        countDown.countDown(this, 3, new CountDownListener() {
            @Override
            public void success(int second) {

            }

            @Override
            public void onCompleted() {
                //使用AnimationUtils类的loadAnimation方法加载动画资源文件
                Animation animation = AnimationUtils.loadAnimation(LoginActivity.this, R.anim.start_img_anim);
                ivStart.startAnimation(animation);//使用ImageView的startAnimation方法执行动画
                //设置动画监听器
                animation.setAnimationListener(new Animation.AnimationListener() {
                    //动画执行前
                    public void onAnimationStart(Animation animation) {
                    }

                    //动画执行结束时
                    public void onAnimationEnd(Animation animation) {
                        // GONE hides the splash image and removes it from layout once the
                        // animation ends.
                        ivStart.setVisibility(View.GONE); //隐藏启动图

                    }

                    //动画重复执行时
                    public void onAnimationRepeat(Animation animation) {
                    }

                });
            }
        });
    }

    //读取保存的登录信息
    private void getUserInfo() {
        // Mode 0 is MODE_PRIVATE; this is the same "UserInfo" file that saveUserLoginInfo writes.
        SharedPreferences sp = getSharedPreferences("UserInfo", 0);
        // Missing keys return null, and setText(null) leaves the field empty; each setText also
        // fires the watchers registered in logic().
        txt_username.setText(sp.getString("username", null));
        txt_password.setText(sp.getString("password", null));
        // The watchers have already set the flags from length > 0, so this only re-asserts them
        // when the username is non-blank and the trimmed password has at least 6 characters.
        if (txt_username.getText().toString().trim().length() > 0
                && txt_password.getText().toString().trim().length() >= 6) {
            isUser = true;
            isPwd = true;
            setEnableLogin();
        }
    }

    /**
     * Called only after a successful login, so the stored pair is one the server accepted; the
     * same values are mirrored into UserDef static fields.
     */
    private void saveUserLoginInfo(String username, String pwd) {
        SharedPreferences sp = getSharedPreferences("UserInfo", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("username", username);
        editor.putString("password", pwd);
        // apply() commits to memory at once and writes to disk in the background.
        editor.apply();
        UserDef.fusername = username;
        UserDef.password = pwd;
    }

    private XEditText txt_username, txt_password;
    /**
     * Each flag means its field is non-empty; setEnableLogin enables the button only when both are
     * true.
     */
    private boolean isPwd, isUser;

    private void logic() {
        txt_username.addTextChangedListener(new BaseTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // For example, typing one character sets isUser true; if the password is also
                // non-empty, the button turns on.
                int len = s.length();
                isUser = len > 0;
                setEnableLogin();
                if (len > 0) {
                    // The clear icon appears only while there is text. Tapping it empties the
                    // field, which re-enters this watcher with len 0, removes the icon and
                    // disables the button.
                    Drawable drawable = getResources().getDrawable(R.mipmap.input_delete);
                    // setCompoundDrawables draws nothing unless bounds are set, unlike the
                    // WithIntrinsicBounds variant.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    txt_username.setCompoundDrawables(null, null, drawable, null);
                    txt_username.setDrawableRightListener(view -> txt_username.setText(""));
                } else {
                    txt_username.setCompoundDrawables(null, null, null, null);
                    txt_username.setDrawableRightListener(null);
                }
            }
        });
        // Same logic as the username watcher; there is no minimum length here, unlike the
        // 6-character check in getUserInfo.
        txt_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int len = s.length();
                isPwd = len > 0;
                setEnableLogin();
                if (len > 0) {
                    Drawable drawable = getResources().getDrawable(R.mipmap.input_delete);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    txt_password.setCompoundDrawables(null, null, drawable, null);
                    txt_password.setDrawableRightListener(view -> txt_password.setText(""));
                } else {
                    txt_password.setCompoundDrawables(null, null, null, null);
                    txt_password.setDrawableRightListener(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Runs last so that the restored text triggers the watchers just registered.
        getUserInfo();
    }

    private void setEnableLogin(){
        btnLogin.setEnabled(isUser&&isPwd);
    }

    /*运行时权限*/
    private List<String> mPermissionList = new ArrayList<>();
    /**
     * These are checked on every click; only the ones not yet granted are requested.
     */
    private String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE};
    /**
     * Request code matched in onRequestPermissionsResult to resume the flow.
     */
    private final int MY_PERMISSIONS_REQUEST = 0;

    /**
     * Gate before checkVersion. If every permission is granted, the flow continues synchronously;
     * otherwise the system dialog is shown and onRequestPermissionsResult picks it up.
     */
    private void requestPermission(){
        /*逐个判断你要的权限是否已经通过*/
        mPermissionList.clear();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager
                    .PERMISSION_GRANTED) {
                mPermissionList.add(permission);//添加还未授予的权限
            }
        }
        /*申请权限*/
        if (mPermissionList.isEmpty()) {//未授予的权限为空,表示都授予了
            checkVersion();
        } else {//请求权限方法
            // Only the missing permissions are requested; this local array hides the field of the
            // same name.
            String[] permissions = mPermissionList.toArray(new String[mPermissionList.size
                    ()]);//将List转为数组
            ActivityCompat.requestPermissions(this, permissions, MY_PERMISSIONS_REQUEST);
        }
    }

    /**
     * 检测所有的权限是否都已授权
     */
    private boolean verifyPermissions(int[] grantResults) {
        // Stops at the first denial and shows one toast; an empty array yields true.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "请在设置中授予应用所需权限", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[]
            grantResults) {
        // If anything is denied, the flow stops here and the user stays on this screen; the next
        // click asks again.
        if (requestCode == MY_PERMISSIONS_REQUEST) {
            if (verifyPermissions(grantResults)) {//同意了授权
                checkVersion();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:// 登录
                // Nothing else runs without a network, since both the version check and the login
                // are web service calls.
                if (Util.isNetworkConnected(LoginActivity.this) == false) {
                    toast("没有网络,请联网");
                    return;
                }
                // Starts the chain: permissions, then checkVersion, then login or update.
                requestPermission();
                break;
        }
    }


    private void checkVersion() {
        final WebServiceUtils.Response response = new WebServiceUtils.Response() {
            @Override
            public void onSuccess(SoapObject result) {
                // A null result is only logged; no message is shown, and login does not run.
                if (result == null) {
                    LogUtil.i("result == null");
                    return;
                }
                // The first property is the server's version string. The comparison is exact: for
                // example, "1.2" against "1.2.0" counts as different and opens the update path.
                server_version = result.getProperty(0).toString();
                LogUtil.i("serverVersion === " + server_version);
                if (vername.equals(server_version)) {
                    login();
                } else {
                    updateapk(server_version);
                }
            }

            @Override
            public void onError(Exception e) {
                LogUtil.i(e.toString());
                toast("失败了...");
            }
        };

        WebServiceUtils.call(WSDef.Version, null, response, this, "验证版本...");
    }

    private void updateapk(String serverVersion) {
        // Only when external storage is mounted but not writable: warn, re-enter the permission
        // flow and return. That flow calls checkVersion again once everything is granted.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            //sdcard不可写时申请读写权限
            if (!Environment.getExternalStorageDirectory().canWrite()) {
                FormUtil.toast(LoginActivity.this, "升级系统,权限不够,请设置磁盘读写权限");
                requestPermission();
                return;
            }

        }
        // On this path login() is not called; the update dialog takes over.
        UpdateManager mUpdateManager = new UpdateManager(this, serverVersion);// 有更新
        mUpdateManager.showNoticeDialog();
    }

    private void login() {
        // The device identifier from Util.getIMei is sent as the "mac" parameter.
        String phone = Util.getIMei(this);
        Log.i("Login:::", "phone ==== " + phone);
        username = txt_username.getText().toString();
        password = txt_password.getText().toString();
        // The watchers already keep the button disabled for empty fields; this check guards the
        // later call path.
        if (username.equals("") || password.equals("")) {
            toast("请输入账号和密码");
            return;
        }

        Endecrypt e = new Endecrypt();
        // Both the entered password and its get3DESEncrypt form go into the request parameters.
        String md5pwid = e.get3DESEncrypt(password);


        //映射登陆服务必备参数信息
        SimpleArrayMap<String, Object> params = new SimpleArrayMap<>();
        params.put("user", username);
        params.put("pwd", password);
        params.put("md5pwd", md5pwid);
        params.put("bdpf", 0);
        params.put("mac", phone);
        LogUtil.i("login==user==" + username);

        final Intent intent = new Intent(LoginActivity.this, BaseActivity.class);
        if (deepBundle != null)
            intent.putExtras(deepBundle);
        final WebServiceUtils.Response response = new WebServiceUtils.Response() {

            @Override
            public void onSuccess(SoapObject result) {
                // A null result is treated as wrong credentials, shown both as a toast and as a
                // dialog.
                if (result == null) {
                    LogUtil.i("result === null");
                    toast("用户名或密码错误！");
                    new SystemDialog.Builder(LoginActivity.this)
                            .setMessage("用户名或密码错误，请重新输入")
                            .setCancelBtn("确定", null)
                            .build()
                            .show();
                    return;
                }
                try {
                    //gson解析json数据
                    LogUtil.i("login==response===" + result.getProperty(0).toString());
                    Gson gson = new Gson();
                    // The first property holds a JSON string that Gson maps onto LoginDao.
                    loginDao = gson.fromJson(result.getProperty(0).toString(), LoginDao.class);
                    if (loginDao == null) {
                        return;
                    }
                    // saveUserInfo returns false and shows the server's message when the reply
                    // carries one, so navigation happens only on a clean reply.
                    if (saveUserInfo(loginDao)) {
                        // The welcome uses the group and real name when a real name is present;
                        // otherwise it uses the att-prefixed group and name.
                        if (!StringUtil.IsNullOrEmpty(UserDef.frealname)) {
                            toast("欢迎：【" + UserDef.fgroupname + "-" + UserDef.frealname + "】");
                        } else {
                            toast("欢迎：【" + UserDef.fattgroupname + "-" + UserDef.fattrealname + "】");
                        }
                        // Credentials are persisted only after the server reply has been accepted.
                        saveUserLoginInfo(username, password);


                        final Intent intent = new Intent(LoginActivity.this, BaseActivity.class);
                        if (deepBundle != null)
                            intent.putExtras(deepBundle);
                        // Opens BaseActivity with the forwarded extras; finish() removes this
                        // screen from the back stack, so Back does not return to it.
                        startActivity(intent);
                        finish();
                    }
                } catch (Exception e) {
                    // Any parse or copy failure is reported as a toast with the exception message;
                    // the user stays on this screen.
                    toast("异常：" + e.getMessage());
                }
            }

            @Override
            public void onError(Exception e) {
                LogUtil.i(e.toString());
                toast("失败了...");
            }
        };
        WebServiceUtils.call(WSDef.Login, params, response, this, "正在登录...");
    }

    public void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown started in startAnim before the activity goes away.
        countDown.finish();
        super.onDestroy();
    }

    //保存用户信息
    private boolean saveUserInfo(LoginDao loginDao) {
        if (loginDao == null) {
            ToastUtil.showShortToast("获取用户信息失败");
            return false;
        }
        // Both null and empty messages count as no message, so the reply is accepted.
        if (loginDao.getMessage() != null && !loginDao.getMessage().isEmpty()) {
            ToastUtil.showShortToast(loginDao.getMessage());
            return false;
        }
        SPUtils.put(this, "userInfo", JSON.toJSONString(loginDao));
        UserDef.fuserid = loginDao.getFUserID();
        UserDef.fgroupid = loginDao.getFGroupID();
        UserDef.frealname = loginDao.getFRealName();
        UserDef.fgroupname = loginDao.getFGroupName();
        UserDef.fpsnid = loginDao.getFpsnid();
        UserDef.fYFGroupid = loginDao.getFYFGroupid();
        UserDef.fYFGroupname = loginDao.getFYFGroupname();
        UserDef.fYFfzjgid = loginDao.getFYFfzjgid();
        UserDef.fYFfzjgname = loginDao.getFYFfzjgname();
        UserDef.fCompanyid = loginDao.getFCompanyid();
        UserDef.fCompanyname = loginDao.getFCompanyname();
        UserDef.fAreaid = loginDao.getFAreaid();
        UserDef.fAreaname = loginDao.getFAreaname();
        UserDef.fEmpid = loginDao.getFEmpid();
        UserDef.fEmpname = loginDao.getFEmpname();
        UserDef.fusercode = loginDao.getFusercode();
        UserDef.fattuserid = loginDao.getFattuserid();
        UserDef.fattrealname = loginDao.getFattrealname();
        UserDef.fattcompanyid = loginDao.getFattcompanyid();
        UserDef.fattcompanyname = loginDao.getFattcompanyname();
        UserDef.fattgroupid = loginDao.getFattgroupid();
        UserDef.fattgroupname = loginDao.getFattgroupname();
        UserDef.fattomjname = loginDao.getFattomjname();
        UserDef.fattrzdate = loginDao.getFattrzdate();
        UserDef.ftel = loginDao.getFtel();

        UserDef.role_attleave_ck01 = loginDao.getRole_attleave_ck01();
        UserDef.role_attleave_ck02 = loginDao.getRole_attleave_ck02();
        UserDef.role_attleave_ck03 = loginDao.getRole_attleave_ck03();
        UserDef.role_attleave_ck04 = loginDao.getRole_attleave_ck04();
        UserDef.role_attleave_ck05 = loginDao.getRole_attleave_ck05();
        UserDef.attleave_filter = loginDao.getAttleave_filter();
        UserDef.partid = loginDao.getPartid();

        Log.i("TAG", "saveUserInfo: "+loginDao.getHasM2Rights());
        // Copied last, after logging the value; the success path in login() depends on this method
        // returning true.
        UserDef.hasM2Rights = loginDao.getHasM2Rights();
        return true;
    }


}
