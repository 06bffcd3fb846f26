/*
 * Collects a project budget request (material template, price type, contract area, contact phone
 * and one or more project types) and asks the web service to produce a spreadsheet. initView fills
 * the two spinners from array resources and pre-fills the name and phone fields from UserDef.
 * exportData checks the fields in a fixed order and stops at the first missing one with a toast.
 * It then sends the parameters and writes the decoded reply bytes to an .xls file.
 */
package com.lorvato.xfsapp.view;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.collection.SimpleArrayMap;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.data.TipDef;
import com.lorvato.xfsapp.data.UserDef;
import com.lorvato.xfsapp.data.WSDef;
import com.lorvato.xfsapp.utils.FileUtil;
import com.lorvato.xfsapp.utils.FormUtil;
import com.lorvato.xfsapp.utils.StringUtil;
import com.lorvato.xfsapp.utils.WebServiceUtils;

import org.ksoap2.serialization.SoapObject;

public class ProjectPriceActivity extends Activity {

    private static final String TAG = "ProjectPriceActivity";
    /**
     * Name and phone start with UserDef's values but stay editable, and exportData reads them back
     * from the fields.
     */
    private EditText txt_fusername, txt_ftel, txt_farea;
    private Spinner sp_fmodel, sp_fpricetype;
    /**
     * Six project-type boxes; each checked one adds its label to the projecttype parameter.
     */
    private CheckBox cbtj, cbsd, cbkttf, cbxf, cbzx, cbszwx;

    public ProjectPriceActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_projectprice);
        initView();
    }

    public void initView() {

        txt_fusername = (EditText) findViewById(R.id.txt_fusername);
        txt_ftel = (EditText) findViewById(R.id.txt_ftel);
        txt_farea = (EditText) findViewById(R.id.txt_farea);

        cbtj = (CheckBox) findViewById(R.id.cbtj);
        cbsd = (CheckBox) findViewById(R.id.cbsd);
        cbkttf = (CheckBox) findViewById(R.id.cbkttf);
        cbxf = (CheckBox) findViewById(R.id.cbxf);
        cbzx = (CheckBox) findViewById(R.id.cbzx);
        cbszwx = (CheckBox) findViewById(R.id.cbszwx);

        sp_fmodel = (Spinner) findViewById(R.id.sp_fmodel);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.modelType_array, R.layout.support_simple_spinner_dropdown_item);
        sp_fmodel.setAdapter(adapter);

        sp_fpricetype = (Spinner) findViewById(R.id.sp_fpricetype);
        ArrayAdapter<CharSequence> adapter_a = ArrayAdapter.createFromResource(this,
                R.array.priceType_array, R.layout.support_simple_spinner_dropdown_item);
        sp_fpricetype.setAdapter(adapter_a);

        txt_fusername.setText(UserDef.frealname);
        txt_ftel.setText(UserDef.ftel);

    }

    public void exportData(View v) {

        // 选择模板
        String fmodel = sp_fmodel.getSelectedItem().toString();
        if (StringUtil.IsNullOrEmpty(fmodel)) {
            FormUtil.toast(this, "请选择材料模板!");
            return;
        }
        // Only the exact label 写字办公 maps to model 0; any other selected template sends 1.
        int fmodelInt = fmodel.equals("写字办公") ? 0 : 1;

        // 选择价格类型
        String fpricetype = sp_fpricetype.getSelectedItem().toString();
        if (StringUtil.IsNullOrEmpty(fpricetype)) {
            FormUtil.toast(this, "请选择价格类型!");
            return;
        }

        // 承包面积
        String farea = txt_farea.getText().toString();
        if (StringUtil.IsNullOrEmpty(farea)) {
            FormUtil.toast(this, "请输入承包面积!");
            return;
        }

        // 联系电话
        String ftel = txt_ftel.getText().toString();
        if (StringUtil.IsNullOrEmpty(ftel)) {
            FormUtil.toast(this, "请输入联系电话!");
            return;
        }

        // 选择工程类型
        String projecttype = "";
        // Each checked box appends its label plus a comma; for example, 土建 and 消防 give 土建,消防,
        // before TrimEnd is applied with a comma, and no checked box leaves an empty string that
        // stops the export.
        projecttype += cbtj.isChecked() == true ? "土建," : "";
        projecttype += cbsd.isChecked() == true ? "水电," : "";
        projecttype += cbkttf.isChecked() == true ? "空调通风," : "";
        projecttype += cbxf.isChecked() == true ? "消防," : "";
        projecttype += cbzx.isChecked() == true ? "装饰装修," : "";
        projecttype += cbszwx.isChecked() == true ? "市政外线," : "";
        if (StringUtil.IsNullOrEmpty(projecttype)) {
            FormUtil.toast(this, "请选择工程类型!");
            return;
        }
        projecttype = StringUtil.TrimEnd(projecttype, ",");

        SimpleArrayMap param = new SimpleArrayMap();
        param.put("model", fmodelInt);
        param.put("projecttype", projecttype);
        // Area id and group name come from UserDef, not the form; the price type is sent as the
        // spinner's label text.
        param.put("fareaid", UserDef.fAreaid);
        param.put("filedprice", fpricetype);
        param.put("area", farea);
        param.put("realname", txt_fusername.getText().toString());
        param.put("tel", ftel);
        param.put("groupname", UserDef.fgroupname);

        // The activity and TipDef.donging are passed along with the request; the callbacks below
        // report the outcome.
        WebServiceUtils.call(WSDef.GettelFile, param, new WebServiceUtils.Response() {
            @Override
            public void onSuccess(SoapObject result) {
                try {
                    if (result == null) {
                        FormUtil.toast(ProjectPriceActivity.this, "导出失败!");
                        return;
                    }
                    // 转换出来的结果
                    String json = result.getProperty(0).toString();
                    // Property 0 carries the encoded file; FileUtil.decode turns it into the bytes
                    // that are written under a fixed .xls file name.
                    byte[] bfile = FileUtil.decode(json);
                    boolean bfinish = FileUtil.createFileWithByte(bfile, "示例公司工程材料预算表.xls");
                    FormUtil.toast(ProjectPriceActivity.this, bfinish ? "成功导出根目录下" : "生成错误!");
                } catch (Exception ex) {
                    // A failure while decoding or writing shows a toast with the exception
                    // message.
                    FormUtil.toast(ProjectPriceActivity.this, "异常:" + ex.getMessage());
                }
            }

            @Override
            public void onError(Exception e) {
                // Transport errors are only logged, with no toast to the user.
                Log.d(WSDef.GettelFile, e.getMessage());
            }
        }, this, TipDef.donging);

    }

    /**
     * 返回
     */
    public void clickFeedBack(View v) {
        finish();
    }
}
