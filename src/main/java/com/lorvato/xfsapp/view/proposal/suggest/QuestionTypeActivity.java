/*
 * Lets the user pick a question type from a server-supplied list and hands the choice back to the
 * calling screen. init creates the adapter over mDates and finds the RecyclerView. logic then
 * wires the list, sets the click handler and requests the types for UserDef.fattgroupid through
 * QuestionCallback, whose success handler fills the adapter. Tapping a row returns its name and id
 * as a RESULT_OK result and closes the screen.
 */
package com.lorvato.xfsapp.view.proposal.suggest;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.data.UserDef;
import com.lorvato.xfsapp.model.QuestionType;
import com.lorvato.xfsapp.net.HttpManger;
import com.lorvato.xfsapp.net.factory.IService;
import com.lorvato.xfsapp.utils.ToastUtil;
import com.lorvato.xfsapp.view.base.RxBaseActivity;
import com.lorvato.xfsapp.view.proposal.suggest.adapter.QeustionAdapter;

import java.util.ArrayList;
import java.util.List;

public class QuestionTypeActivity extends RxBaseActivity {

    private RecyclerView rvQuestion;
    private List<QuestionType> mDates;
    private QeustionAdapter mAdapter;

    public QuestionTypeActivity() {
        mDates = new ArrayList<>();
    }

    public void clickFeedBack(View view) {
        finish();
    }

    @Override
    public void init() {
        mAdapter = new QeustionAdapter(this, mDates);
        rvQuestion = findViewById(R.id.rvQuestion);
    }

    @Override
    public void logic() {
        // Uses rvQuestion and mAdapter, which are only set in init, so init must already have run.
        rvQuestion.setLayoutManager(new LinearLayoutManager(this));
        rvQuestion.setAdapter(mAdapter);
        // The tapped position indexes mDates, the list given to the adapter in init. The caller
        // receives the name under "type" and the id under "typeid".
        mAdapter.setOnClickItem(i -> {
            Bundle bundle = new Bundle();
            bundle.putString("type", mDates.get(i).getFname());
            bundle.putInt("typeid", mDates.get(i).getFid());
            Intent intent = new Intent();
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        });
        ques.reqeust(this, IService.commonService().questionType(UserDef.fattgroupid),"");
    }

    private QuestionCallback ques = new QuestionCallback();
    private class QuestionCallback extends HttpManger<List<QuestionType>> {

        @Override
        public void onSuccess(List<QuestionType> list) {
            // A null or empty reply leaves the list unchanged and only shows a long toast naming
            // the user's group.
            if(list == null || list.isEmpty()){
                ToastUtil.showLongToast("当前用户所属部门"+ UserDef.fattgroupname+"没有找到相关联的1级部门，请联系单位人行！");
                return;
            }
            mAdapter.refreshData(list);
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }
    }

    @Override
    public int resLayoutId() {
        return R.layout.activity_question_type;
    }

}
