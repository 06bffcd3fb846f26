/*
 * Binds delivery records to list rows: it formats the bill date from a timestamp, joins the
 * customer number and name, turns the numeric status into a label and shows the driver details.
 * Tapping the driver line asks for confirmation and then places a call to the driver's number. The
 * call goes through only if the CALL_PHONE permission is already granted; otherwise a toast is
 * shown and nothing is dialed.
 */
package com.lorvato.xfsapp.adapter;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.model.DeliveryInfo;
import com.lorvato.xfsapp.utils.CommonAdapter;
import com.lorvato.xfsapp.utils.ToastUtil;
import com.lorvato.xfsapp.utils.Util;
import com.lorvato.xfsapp.utils.ViewHolder;

import java.util.List;

public class K3PSOrderlistAdapter extends CommonAdapter<DeliveryInfo> {
    /**
     * Kept for the dialog and for startActivity inside the click listener.
     */
    private Context context;

    public K3PSOrderlistAdapter(Context context, List<DeliveryInfo> list, int layoutid) {
        super(context, list, layoutid);
        this.context = context;
    }

    @Override
    public void convert(ViewHolder helper, DeliveryInfo item) {
        // The customer shows as (number)name, for example number 1002 and name A give (1002)A; the
        // driver line ends with the renter driver's name after a space.
        helper.setText(R.id.tv_bill_date, "单据日期:" + Util.timeStamp2Date(item.getBillDate() + "", null))
                .setText(R.id.tv_fbirdname, item.getSaleCompanyName())
                .setText(R.id.tv_fbillid, item.getBillId())
                .setText(R.id.tv_fcustomername, "(" + item.getCustomerNumber() + ")" + item.getCustomerName())
                .setText(R.id.tv_fcarno, item.getCarMessage())
                .setText(R.id.tv_fstatename, getCarStatus(item.getStatus()))
                .setText(R.id.tv_fdriverinfo, "司机:" + item.getDriverName() + ",电话：" + item.getDriverPhone() + " " + item.getRenterDriverName());

        // The listener is set again on every bind, so a recycled row always dials the number of
        // the item it now shows.
        helper.setOnClickLisener(R.id.tv_fdriverinfo, new View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {


                // With no driver phone (the getter gives 无) the click does nothing.
                if (TextUtils.isEmpty(item.getDriverPhone()) || "无".equals(item.getDriverPhone())) {

                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage("是否拨打电话？").setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The number is read at confirmation from the same item that the
                            // listener captured.
                            String phone_num = item.getDriverPhone();
                            // ACTION_CALL dials straight away instead of opening the dialer, which
                            // is why CALL_PHONE is checked first.
                            Intent intent = new Intent(Intent.ACTION_CALL,
                                    Uri.parse("tel:" + phone_num));
                            //检查权限
                            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                ToastUtil.showLongToast("电话权限未配置！");
                                return;
                            }
                            context.startActivity(intent);
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        // Cancel does nothing beyond the dialog's own dismissal.
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).show();
                }
            }
        });
    }
    // 车辆状态编号转状态名称
    private String getCarStatus(int status) {
        // The status codes go in steps (0, 10, 20, 30, 35, 38, 40, 50); any other value, for
        // example 25, gives an empty label.
        String name = "";
        switch (status) {
            case 0:
                name = "预派车";
                break;
            case 10:
                name = "已组单完成";
                break;
            case 20:
                name = "已派车";
                break;
            case 30:
                name = "发车";
                break;
            case 35:
                name = "回司";
                break;
            case 38:
                name = "已签字";
                break;
            case 40:
                name = "收车";
                break;
            case 50:
                name = "未派车";
                break;
            default:
                break;
        }
        return name;
    }
}
