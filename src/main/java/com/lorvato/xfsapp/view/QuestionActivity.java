/*
 * Feedback form screen: the submit button runs submit, which reads the text field and shows a
 * toast asking for input when it is empty, and clickFeedBack closes the screen.
 */
package com.lorvato.xfsapp.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.utils.FormUtil;

public class QuestionActivity extends Activity implements View.OnClickListener{

    private EditText etContent;
    private Button btnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);
        initView();
    }

    private void initView() {
        etContent = (EditText) findViewById(R.id.et_feedback_content);
        btnSubmit = (Button) findViewById(R.id.btn_feedback_submit);
        btnSubmit.setOnClickListener(this);
    }

    private void submit() {
        String content = etContent.getText().toString();
        if (content.equals("")) {
            FormUtil.toast(this, "反馈信息不能为空！");
            return;
        }
    }

    @Override
    public void onClick(View v) {
        // The activity listens only to the submit button, so the id switch has a single case.
        switch (v.getId()) {
            case R.id.btn_feedback_submit:
                submit();
                break;
        }
    }

    public void clickFeedBack(View view) {
        finish();
    }


}
