/*
 * Renders one list row per ZGdayBillmdfEntry and holds static helpers that translate between
 * numeric codes and their display labels. What a type code means depends on the customer type:
 * "在档" uses an eight-code table, while every other value, null included, uses a five-code one.
 * gettypename and gettypeid are inverses for codes 1 to 8 or 1 to 5. getcheckname and getcheckid
 * are inverses for check codes 1 and 2. Unknown input maps to "" or 0.
 */
package com.lorvato.xfsapp.adapter;

import android.content.Context;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.model.ZGdayBillmdfEntry;
import com.lorvato.xfsapp.utils.CommonAdapter;
import com.lorvato.xfsapp.utils.ViewHolder;

import java.util.List;

public class ZGdaymdflistAdapter extends CommonAdapter<ZGdayBillmdfEntry> {


    /**
     * Labels for the "在档" table. The array order is not the code order, since code 5 is "其它" and
     * code 6 is "申请转移".
     */
    public static String[] zdtype = {"申请升级","申请降级","申请禁用","申请信息变动","申请转移","增加项目","关闭项目","其它"};
    /**
     * Labels for the other table, listed in code order 1 to 5.
     */
    public static String[] qztype = {"申请放弃","申请转正常","申请延期","申请转移","其它"};

    public ZGdaymdflistAdapter(Context context, List<ZGdayBillmdfEntry> mData, int itemLayoutResId) {
        super(context, mData, itemLayoutResId);
    }

    @Override
    public void convert(ViewHolder holder, ZGdayBillmdfEntry item) {
        holder.setText(R.id.tv_fcustomername, item.getFcustomerName());
        holder.setText(R.id.tv_fcustomertype, item.getFcustomertype());
        // The type label needs both the customer type and the code, because the same code means
        // different things in the two tables.
        holder.setText(R.id.tv_ftypename, gettypename(item.getFcustomertype(), item.getFtype()));
        holder.setText(R.id.tv_fchecktypename, getcheckname(item.getFchecktype()));
    }

    /**
     * Returns "" for a code outside the chosen table. For example, code 6 with customer type "在档"
     * gives "申请转移", but with any other customer type it gives "".
     */
    public static String gettypename(String FCustomertype, int ftype) {
        String sType = "";

        if(FCustomertype != null && FCustomertype.equals("在档"))
        {
            switch (ftype){
                case 1 : sType = "申请升级";break;
                case 2 : sType = "申请降级";break;
                case 3 : sType = "申请禁用";break;
                case 4 : sType = "申请信息变动";break;
                case 5 : sType = "其它";break;
                case 6 : sType = "申请转移";break;
                case 7 : sType = "增加项目";break;
                case 8 : sType = "关闭项目";break;

            }
        }
        else{
            if(ftype == 1 ){
                sType = "申请放弃";
            }
            else if(ftype == 2 ){
                sType = "申请转正常";
            }
            else if(ftype == 3 ){
                sType = "申请延期";
            }
            else if(ftype == 4 )
            {
                sType = "申请转移";
            }
            else if(ftype == 5 )
            {
                sType = "其它";
            }
        }
        return sType;
    }

    /**
     * sType must not be null, since a switch or equals on a null String throws
     * NullPointerException; a label that matches nothing returns 0.
     */
    public static int gettypeid(String FCustomertype, String sType) {

        int ftype = 0;

        if(FCustomertype != null && FCustomertype.equals("在档"))
        {
            // Maps the label first to a zero-based index and then shifts it to the 1-based code.
            // For example, "其它" gives index 4 and then code 5, and "申请转移" gives 5 and then 6,
            // which matches gettypename.
            int temp = -1;

            switch (sType) {
                case "申请升级":
                    temp = 0;
                    break;
                case "申请降级":
                    temp = 1;
                    break;
                case "申请禁用":
                    temp = 2;
                    break;
                case "申请信息变动":
                    temp = 3;
                    break;
                case "申请转移":
                    temp = 5;
                    break;
                case "其它":
                    temp = 4;
                    break;
                case "增加项目":
                    temp = 6;
                    break;
                case "关闭项目":
                    temp = 7;
                    break;
                default:
                    break;
            }


            switch (temp)
            {
                case 0 : ftype = 1;break;
                case 1 : ftype = 2;break;
                case 2 : ftype = 3;break;
                case 3 : ftype = 4;break;
                case 4 : ftype = 5;break;
                case 5 : ftype = 6;break;
                case 6 : ftype = 7;break;
                case 7 : ftype = 8;break;
            }
        }
        else
        {
            if(sType.equals("申请放弃") ){
                ftype = 1;
            }
            else if(sType.equals("申请转正常")){
                ftype = 2;
            }
            else if(sType.equals("申请延期")){
                ftype = 3;
            }
            else if(sType.equals("申请转移")){
                ftype = 4;
            }
            else if(sType.equals("其它")){
                ftype = 5;
            }

        }

        return ftype;
    }
    public static int getcheckid(String checktype)
    {

        int checkID = 0;
        if("不同意".equals(checktype))
        {
            checkID = 1;
        }
        else if("同意".equals(checktype))
        {
            checkID = 2;
        }

        return checkID;
    }

    public static String getcheckname(int checktype)
    {

        String sName = "";
        if(checktype == 1)
        {
            sName = "不同意";
        }
        else if(checktype == 2)
        {
            sName = "同意";
        }


        return sName;
    }



}
