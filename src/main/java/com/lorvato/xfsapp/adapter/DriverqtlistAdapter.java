/*
 * Binds driver delivery-question records to list rows and turns the numeric state id into a text
 * label through the static getState, which other code can call too.
 */
package com.lorvato.xfsapp.adapter;

import android.content.Context;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.model.Appquestionlist;
import com.lorvato.xfsapp.utils.CommonAdapter;
import com.lorvato.xfsapp.utils.ViewHolder;

import java.util.List;

/*
 *司机交货问题列表适配器
 */
public class DriverqtlistAdapter extends CommonAdapter<Appquestionlist> {

    public DriverqtlistAdapter(Context context, List<Appquestionlist> mlist, int layoutid){
        super(context,mlist,layoutid);
    }
    @Override
    public void convert(ViewHolder helper, Appquestionlist item) {
        // The state column shows the getState label rather than the raw id.
        helper.setText(R.id.tv_fbillid,item.getFbillid())
                .setText(R.id.tv_fdrivertime,item.getFdrivertime())
                .setText(R.id.tv_fcustomername,item.getFcustomname())
                .setText(R.id.tv_fstatename,getState(item.getFstateid()));
    }
    /**
     * Maps 0, 1 and 2 to the three state labels; any other id, for example 3, gives an empty
     * string, so the row shows a blank state.
     */
    public static String getState(int statid){
        String state = "";
        switch (statid){
            case 0:state = "未提交" ;break;
            case 1:state = "未处理" ;break;
            case 2:state = "已处理" ;break;
            default:break;
        }
        return state;
    }
}
