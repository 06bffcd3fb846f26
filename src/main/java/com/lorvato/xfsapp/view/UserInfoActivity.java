/*
 * Fills eight EditTexts on the profile page from static UserDef values when the activity is
 * created. initView runs first but does nothing, and no code reads the fields back. clickFeedBack
 * closes the page.
 */
package com.lorvato.xfsapp.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.data.UserDef;

public class UserInfoActivity extends Activity {

    private static final String TAG = UserInfoActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo);
        initView();
        bindForm();
    }

    /**
     * Values are read once in onCreate, so later changes to UserDef do not refresh these fields.
     */
    private void bindForm() {
        EditText usercode = ((EditText) findViewById(R.id.txt_usercode));
        usercode.setText(UserDef.fusercode);

        EditText realname = ((EditText) findViewById(R.id.txt_realname));
        realname.setText(UserDef.fattrealname);

        EditText companyname = ((EditText) findViewById(R.id.txt_companyname));
        // This field is filled from fattcompanyname, which is a different value from the
        // fCompanyname shown in txt_xjcompanyname below.
        companyname.setText(UserDef.fattcompanyname);

        EditText groupname = ((EditText) findViewById(R.id.txt_groupname));
        groupname.setText(UserDef.fattgroupname);

        EditText omjname = ((EditText) findViewById(R.id.txt_omjname));
        omjname.setText(UserDef.fattomjname);

        EditText rzdate = ((EditText) findViewById(R.id.txt_rzdate));
        rzdate.setText(UserDef.fattrzdate);

        EditText pricearea = ((EditText) findViewById(R.id.txt_pricearea));
        // txt_pricearea is filled from fAreaname, not from one of the fatt-prefixed values.
        pricearea.setText(UserDef.fAreaname);

        EditText xjcompanyname = ((EditText) findViewById(R.id.txt_xjcompanyname));
        xjcompanyname.setText(UserDef.fCompanyname);

    }

    public void initView() {
    }

    /**
     * 返回上一页
     */
    public void clickFeedBack(View view) {
        finish();
    }
}
