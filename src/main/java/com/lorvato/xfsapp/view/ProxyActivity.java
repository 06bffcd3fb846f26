/*
 * When started with an intent whose data URI is null, launches MainActivity; otherwise onCreate
 * does nothing beyond the base setup, and this activity is not finished here.
 */
package com.lorvato.xfsapp.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class ProxyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 未带数据启动时跳转到主界面
        Intent intent = getIntent();
        Uri uri = intent.getData();
        if (uri == null) {
            intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
    }
}
