/*
 * Binds leave-list records to list rows through CommonAdapter, and gives static lookups between
 * period names, period ids and attendance bill-type names.
 */
package com.lorvato.xfsapp.adapter;

import android.content.Context;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.model.AttendLeavelist;
import com.lorvato.xfsapp.utils.CommonAdapter;
import com.lorvato.xfsapp.utils.ViewHolder;

import java.util.List;

/*
 *
 *主管请假列表适配器
 */
public class AttendLeavellistAdapter extends CommonAdapter<AttendLeavelist> {

    public AttendLeavellistAdapter(Context context, List<AttendLeavelist> mlist, int layoutid) {
        super(context, mlist, layoutid);
    }

    @Override
    public void convert(ViewHolder helper, AttendLeavelist item) {
        // Fills four text views from the item's date, state, user name and type name; each setText
        // returns the holder, so the calls chain.
        helper.setText(R.id.tv_date,item.getFDATE()).
                setText(R.id.tv_state,item.getFSTATE()).
                setText(R.id.tv_username,item.getFUSERNAME()).
                setText(R.id.tv_typename,item.getFTYPENAME());

    }
    //获取时段编号
    public static int getdatetypeid(String name){
        // Any name other than 上午 or 下午, null included, maps to 0, so an unknown name reads the
        // same as 上午.
        if("上午".equals(name)){
            return 0;
        }
        if("下午".equals(name)){
            return 1;
        }
        return 0;
    }
    //通过出勤单类型编号获取出勤单类型名称
    public static String getattendtype(int billtype){
        String name = "";
        // Only these four codes have names; any other code gives an empty string.
        switch (billtype){
            case 19821:name = "请假单" ;break;
            case 19822:name = "公出单" ;break;
            case 19823:name = "出勤调整单" ;break;
            case 19836:name = "销假单" ;break;
            default:break;
        }
        return name;
    }
    //通过时段编号获取时段名称
    public static String getdatetypename(int id){
        // The inverse of getdatetypeid for 0 and 1; any other id gives an empty string.
        if(id == 0){
            return "上午" ;
        }else if(id == 1){
            return "下午";
        }else {
            return "";
        }
    }
}
