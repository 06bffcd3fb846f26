/*
 * Routes an incoming launch to the next screen and then closes itself. It reads the `type`, `fid`
 * and `state` int extras, each defaulting to -1 when absent, and forwards them. If no user code is
 * stored it sends them to the login screen, otherwise to the main screen.
 */
package com.lorvato.xfsapp;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvato.xfsapp.data.UserDef;
import com.lorvato.xfsapp.utils.LogUtil;
import com.lorvato.xfsapp.view.BaseActivity;
import com.lorvato.xfsapp.view.user.LoginActivity;

public class LinkActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        int type=intent.getIntExtra("type",-1);
        // The incoming key is `fid`, but it is forwarded under the key `id`.
        int id=intent.getIntExtra("fid",-1);
        int state =intent.getIntExtra("state",-1);

        LogUtil.i("type ===== "+type);
        LogUtil.i("id ===== "+id);
        LogUtil.i("state ===== "+state);
        String userCode = UserDef.fusercode;
        Intent intent2 = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("type",type);
        bundle.putInt("id",id);
        bundle.putInt("state",state);
        intent2.putExtras(bundle);
        // A null or empty user code both count as not logged in.
        if (TextUtils.isEmpty(userCode)){
            intent2.setClass(LinkActivity.this, LoginActivity.class);
        }else {
            intent2.setClass(LinkActivity.this, BaseActivity.class);
        }
        startActivity(intent2);
        // Finishing keeps this pass-through screen off the back stack, so Back does not return to
        // it.
        finish();
    }
}
