/*
 * Screen for changing the signed-in user's password, with inputs for the old, new and confirmed
 * password, inline error labels and a confirm button. Text and focus listeners keep three flags,
 * and setEnable recomputes the button from them after every text change. Comparing the old field
 * with UserDef.password enables or disables the other two inputs. On click, the handler rechecks
 * emptiness and new/confirm equality, then sends the request through ChangePwd, whose success path
 * broadcasts an update, removes the saved password and opens the login screen.
 */
package com.lorvato.xfsapp.view.user;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.data.UserDef;
import com.lorvato.xfsapp.iface.BaseTextWatcher;
import com.lorvato.xfsapp.model.NullObjDao;
import com.lorvato.xfsapp.net.HttpManger;
import com.lorvato.xfsapp.net.factory.IService;
import com.lorvato.xfsapp.rx.bus.RxBus;
import com.lorvato.xfsapp.utils.ToastUtil;
import com.lorvato.xfsapp.view.base.RxBaseActivity;
import com.lorvato.xfsapp.widge.XEditText;

public class ChangePwdActivity extends RxBaseActivity {

    private ImageView ivBack;
    private XEditText etOld;
    private XEditText etNew;
    private XEditText etConfirm;
    private TextView tvOldErr;
    private TextView tvNewErr;
    private TextView tvConErr;
    private Button btnConfirm;
    /**
     * These hold the trimmed values captured when confirm is clicked and are read only inside that
     * click handler.
     */
    private String oldPwd;
    private String newPwd;
    private String conPwd;
    /**
     * isOld, isNew and isCon are the three conditions setEnable combines. Each is rewritten on
     * every text change of its own field.
     */
    private boolean isOld;
    private boolean isNew;
    private boolean isCon;
    /**
     * One request helper is created per activity and reused for every submit.
     */
    private ChangePwd changePwd=new ChangePwd();             //修改密码网络请求
    private Button btnClose;

    @Override
    public void init() {
        ivBack = findViewById(R.id.ivBack);
        etOld = findViewById(R.id.etOld);
        etNew = findViewById(R.id.etNew);
        etConfirm = findViewById(R.id.etConfirm);
        tvOldErr = findViewById(R.id.tvOldErr);
        tvNewErr = findViewById(R.id.tvNewErr);
        tvConErr = findViewById(R.id.tvConErr);
        btnConfirm = findViewById(R.id.btnConfirm);
        // logic registers listeners on each view found here, so these lookups must already have
        // run when logic starts.
        btnClose=findViewById(R.id.btnClose);
    }

    @Override
    public void logic() {
        //返回
        ivBack.setOnClickListener(v -> {
            finish();
        });
        btnClose.setOnClickListener(v->{
            finish();
        });
        //旧密码输入框焦点变化监听
        etOld.setOnFocusChangeListener((v, hasFocus) -> {
            //输入框失去焦点
            if (!hasFocus) {
                //校验输入密码是否与持有密码相同
                if (!TextUtils.equals(etOld.getText().toString().trim(), UserDef.password)) {
                    //密码错误，其它两个输入框不可用
                    etNew.setEnabled(false);
                    // Leaving the old field with a wrong value disables both later inputs. This
                    // check compares the trimmed text, while the watcher below compares the raw
                    // text.
                    etConfirm.setEnabled(false);
                    tvOldErr.setVisibility(View.VISIBLE);
                } else {
                    // A correct old password locks its field once focus leaves, so it can no
                    // longer be edited.
                    etOld.setEnabled(false);
                }
            }
        });
        //输入框输入监听
        etOld.addTextChangedListener(new BaseTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //是否输入为原密，正确的话输入框其它两个变为可用
                if (TextUtils.equals(s.toString(), UserDef.password)) {
                    // Re-enabling happens only on an exact match with UserDef.password. A
                    // non-matching text disables nothing here; only the focus listener does that.
                    etNew.setEnabled(true);
                    etConfirm.setEnabled(true);
                    tvOldErr.setVisibility(View.INVISIBLE);
                }
                //是否有输入
                isOld = s.length() > 0;
                // isOld records only that something was typed, not that it is correct.
                setEnable();
            }
        });
        //新密码输入框焦点变化监听
        etNew.setOnFocusChangeListener((v, hasFocus) -> {
            //焦点失去
            if (!hasFocus) {
                //输入的长度
                String text = etNew.getText().toString().trim();
                // Trimmed length must be 6 to 18. For example, 5 characters disables the confirm
                // field and shows the error.
                if (text.length() < 6 || text.length() > 18) {
                    etConfirm.setEnabled(false);
                    tvNewErr.setVisibility(View.VISIBLE);
                } else {
                    tvNewErr.setVisibility(View.INVISIBLE);
                }
            }
        });
        //新密码输入框输入变化监听
        etNew.addTextChangedListener(new BaseTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int length = s.toString().length();
                // Untrimmed length is used here, so 6 characters gives true and 19 gives false. A
                // false result disables nothing in this listener.
                isNew = length >= 6 && length <= 18;
                //验证通过，隐藏错误标识
                if (isNew) {
                    tvNewErr.setVisibility(View.INVISIBLE);
                    //确认输入框可用
                    etConfirm.setEnabled(true);
                }
                setEnable();
            }
        });
        //确认密码输入框,输入变化监听
        etConfirm.addTextChangedListener(new BaseTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int length = s.length();
                // Only the length is checked here; equality with the new password waits for the
                // click.
                isCon = length >= 6 && length <= 18;
                //输入内容，与原密码相同
                if (s.toString().equals(UserDef.password)) {
                    //隐藏确认密码错误
                    tvConErr.setVisibility(View.INVISIBLE);
                    //打开确认按钮
                    btnConfirm.setEnabled(true);
                }
                // This runs after the branch above, so the button always ends up as isCon && isNew
                // && isOld, whatever that branch set.
                setEnable();
            }
        });
        //确认btn监听
        btnConfirm.setOnClickListener(v->{
            oldPwd = etOld.getText().toString().trim();
            newPwd = etNew.getText().toString().trim();
            conPwd = etConfirm.getText().toString().trim();
            // Checks run on trimmed text, so whitespace-only input counts as empty. The first
            // empty field stops the submit with its own toast.
            if (oldPwd.isEmpty()){
                ToastUtil.showShortToast("请输入旧密码");
                return;
            }
            if (newPwd.isEmpty()){
                ToastUtil.showShortToast("请输入新密码");
                return;
            }
            if (conPwd.isEmpty()){
                ToastUtil.showShortToast("请输入确认密码");
                return;
            }
            //新旧密码验证通过，确认密码不等
            if (!TextUtils.equals(newPwd,conPwd)){
                //显示错误标识
                tvConErr.setVisibility(View.VISIBLE);
                //不可用
                btnConfirm.setEnabled(false);
                // A mismatch leaves the button disabled until the next text change recomputes it
                // through setEnable.
                return;
            }
            //隐藏错误标识
            tvConErr.setVisibility(View.INVISIBLE);
            //修改密码
            changePwd.reqeust(ChangePwdActivity.this, IService.commonService().changePwd(UserDef.fusercode,oldPwd,newPwd),"请稍后...");
        });
    }

    /**
     * 确认按钮状态
     */
    private void setEnable(){

        btnConfirm.setEnabled(isCon&&isNew&&isOld);
    }
    @Override
    public int resLayoutId() {
        return R.layout.activity_change_pwd;
    }


    //修改密码接口
    class ChangePwd extends HttpManger<NullObjDao>{
        @Override
        public void onSuccess(NullObjDao nullObjDao) {
            super.onSuccess(nullObjDao);
            ToastUtil.showShortToast("修改成功");

            // Posts the string "updatepwd" on the RxBus singleton before this screen closes.
            RxBus.getInstance().post("updatepwd");

            Intent i=new Intent(ChangePwdActivity.this,LoginActivity.class);
            // 清除保存的密码
            getSharedPreferences("UserInfo",MODE_PRIVATE).edit().remove("password").apply();
            // The saved password is already removed when the login screen starts, and finish then
            // takes this screen off the back stack.
            startActivity(i);

            finish();
        }
    }
}
