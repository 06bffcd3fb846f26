/*
 * Account page with three lists: the user row, a push row, and about rows for feedback and logout.
 * All three lists share one item click handler, which branches on the list's id and the row
 * position. The password change link is shown only when fusername equals fusercode. Pressing back
 * asks for confirmation before the page closes.
 */
package com.lorvato.xfsapp.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.adapter.UserListAdapter;
import com.lorvato.xfsapp.data.UserDef;
import com.lorvato.xfsapp.utils.FormUtil;
import com.lorvato.xfsapp.view.user.ChangePwdActivity;
import com.lorvato.xfsapp.view.user.LoginActivity;

import java.util.List;

public class UserActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    private final static String TAG = UserActivity.class.getSimpleName();
    private ListView lvMineUser, lvMineOrder, lvMineAbout;
    private UserListAdapter userListAdapter, pushListAdapter, aboutListAdapter;

    private TextView mTvUpPwd ;

    /**
     * Field initializers run when the activity object is created, so the row shows fusername as it
     * was at that moment.
     */
    private String[] userItemNames = new String[]{UserDef.fusername};
    private String[] userItemContents = new String[]{""};
    private int[] userImgIds = new int[]{R.drawable.ic_menu_myplaces};

    private String[] pushItemNames = new String[]{"推送"};
    private String[] pushItemContents = new String[]{""};
    private int[] pushImgIds = new int[]{R.drawable.ic_menu_notifications};

    /**
     * Positions 0 and 1 match the lv_mine_about branches in onItemClick, so reordering these rows
     * means changing those branches too.
     */
    private String[] aboutItemNames = new String[]{"意见反馈","退出账号"};
    private String[] aboutItemContents = new String[]{"", ""};
    private int[] aboutImgIds = new int[]{R.drawable.ic_menu_share,R.drawable.ic_menu_info_details};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        initView();
    }

    private void initView() {

        lvMineUser = (ListView) findViewById(R.id.lv_mine_user);
        lvMineOrder = (ListView) findViewById(R.id.lv_mine_order);
        lvMineAbout = (ListView) findViewById(R.id.lv_mine_about);
        mTvUpPwd = (TextView) findViewById(R.id.mTvUpPwd);

        userListAdapter = new UserListAdapter(this, userItemNames, userItemContents, userImgIds);
        pushListAdapter = new UserListAdapter(this, pushItemNames, pushItemContents, pushImgIds);
        aboutListAdapter = new UserListAdapter(this, aboutItemNames, aboutItemContents, aboutImgIds);

        lvMineUser.setAdapter(userListAdapter);
        lvMineOrder.setAdapter(pushListAdapter);
        lvMineAbout.setAdapter(aboutListAdapter);

        // One listener serves all three lists, which is why onItemClick checks parent.getId().
        lvMineUser.setOnItemClickListener(this);
        lvMineOrder.setOnItemClickListener(this);
        lvMineAbout.setOnItemClickListener(this);

        //只有user账号才可以修改密码
        if (!UserDef.fusername.equals(UserDef.fusercode)) {
            // GONE hides the link and removes its space from the layout, and no click listener is
            // attached in this branch.
            mTvUpPwd.setVisibility(View.GONE);

        } else {
            // Inside the lambda, this refers to the activity, so the Intent is built from the
            // activity context.
            mTvUpPwd.setOnClickListener(v -> {
                Intent intent = new Intent(this, ChangePwdActivity.class);
                startActivity(intent);
            });
        }
    }

    public void initData(String responseStr) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Each parent matches at most one of these ids, so at most one branch runs per click even
        // though they are separate ifs.
        if (parent.getId() == R.id.lv_mine_user) {
            if(position == 0){
                Intent intent = new Intent(UserActivity.this,UserInfoActivity.class);
                startActivity(intent);
            }
        }
        if (parent.getId() == R.id.lv_mine_order) {
            if(position == 0){
                FormUtil.toast(this,"该功能尚未开通");
            }
        }
        if (parent.getId() == R.id.lv_mine_about) {
            if(position == 0){
                FormUtil.toast(this,"该功能尚未开通");
            }else if(position == 1){
                // Logout opens LoginActivity and then finishes this page; none of the UserDef
                // values are changed here.
                Intent intent = new Intent(UserActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data1) {
        super.onActivityResult(requestCode, resultCode, data1);
        if (data1 != null && resultCode == 1000) {
            List<String> data = (List<String>) data1.getSerializableExtra("allocation_contacts_selected");
        }

    }

    @Override
    public void onBackPressed() {
        // The default back behaviour is never invoked. The page closes only through the positive
        // button, and the negative button has no listener, so it just dismisses the dialog.
        new AlertDialog.Builder(this)
                .setTitle("确认退出吗？")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).setNegativeButton("返回", null).show();
    }

}
