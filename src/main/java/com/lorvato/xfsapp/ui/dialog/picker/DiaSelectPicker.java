/*
 * A single-choice dialog that sits at the bottom of the screen at full width and shows a list of
 * strings in a PickerView. Callers load options with setData, which also shows the dialog, or with
 * setDataWithoutShow, passing a flag along with them. On confirm, the listener receives the picker
 * position, that entry's text and the same flag. Both buttons dismiss the dialog.
 */
package com.lorvato.xfsapp.ui.dialog.picker;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 单项选择弹框
 */
public class DiaSelectPicker extends Dialog {

    /**
     * Caller-supplied value from the last setData call, handed back unchanged in
     * OnClickText.click.
     */
    private int flag;
    private List<String> mDatas = new ArrayList<>();
    private PickerView mPickerView;
    /**
     * Holds the text of the last confirmed entry.
     */
    private String text = "";
    private OnClickText onClickText;

    public DiaSelectPicker(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected DiaSelectPicker(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Only this constructor runs init(), which inflates the layout, sizes the window and wires the
     * buttons.
     */
    public DiaSelectPicker(Context context) {
        super(context, R.style.ActionSheetDialogStyle);
        init();
    }

    public void setOnClickText(OnClickText onClickText) {
        this.onClickText = onClickText;
    }

    private void init(){
        setTitle(null);
        setCancelable(true);
        setContentView(R.layout.dia_picker_select);
        Window window = this.getWindow();
        // Bottom gravity, y = 0 and a width equal to the screen width make the window span the
        // bottom edge.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.y = 0;
        params.width = UIUtils.getScreenWidth();
        window.setAttributes(params);
        mPickerView = findViewById(R.id.pickerView);
        TextView tvConfirm = findViewById(R.id.tvConfirm);
        TextView tvCancel = findViewById(R.id.tvCancel);
        tvCancel.setOnClickListener(view -> {
            dissDia();
        });
        tvConfirm.setOnClickListener(view -> {
            // If the selected entry is empty, the listener gets the first entry's text but keeps
            // the selected position. For example, with position 2 holding "", it receives (2,
            // mDatas.get(0), flag).
            text = mDatas.get(mPickerView.getPosition());
            if (onClickText != null){
                if (TextUtils.isEmpty(text))
                text = mDatas.get(0);
                onClickText.click(mPickerView.getPosition(),text,flag);
            }
            dissDia();
        });
    }

    /**
     * A null list keeps the previous options but still updates flag and shows the dialog.
     */
    public void setData(List<String> list,int flag){
        this.flag = flag;
        if (list != null){
            mDatas.clear();
            mDatas.addAll(list);
            mPickerView.setData(list);
        }
        showDia();
    }

    public void setDataWithoutShow(List<String> list,int flag){
        this.flag = flag;
        if (list != null){
            mDatas.clear();
            mDatas.addAll(list);
            mPickerView.setData(list);
        }
    }

    public void showDia() {
        // The isShowing check keeps show() from being called again on a visible dialog.
        if (!this.isShowing()) {
            this.show();
        }
    }

    public void dissDia() {
        this.dismiss();
    }

    public interface OnClickText{
        void click(int position,String res,int flag);
    }
}
