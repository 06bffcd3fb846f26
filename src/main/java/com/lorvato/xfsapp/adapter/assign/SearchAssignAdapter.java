/*
 * Shows each search-result ContactInfo as a checkbox, labelled with the real name and, when
 * present, the job name, and ticked according to isChecked.
 */
package com.lorvato.xfsapp.adapter.assign;

import android.content.Context;
import android.text.TextUtils;
import android.widget.CheckBox;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.adapter.base.CommonAdapter;
import com.lorvato.xfsapp.adapter.base.ViewHolder;
import com.lorvato.xfsapp.model.assign.ContactInfo;

import java.util.List;

public class SearchAssignAdapter extends CommonAdapter<ContactInfo> {

    public SearchAssignAdapter(Context context, int layoutId, List<ContactInfo> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(ViewHolder holder, ContactInfo contactInfo) {
        CheckBox checkBox = holder.getView(R.id.cbAssign);

        // A null or empty job name falls back to the real name alone; otherwise the text is the
        // name, "-" and the job name.
        if (contactInfo.getJobname() != null && !TextUtils.isEmpty(contactInfo.getJobname())) {
            checkBox.setText(contactInfo.getFrealname() + "-" + contactInfo.getJobname());
        } else {
            checkBox.setText(contactInfo.getFrealname());
        }
        // Set on every bind so that recycled rows reflect this contact.
        checkBox.setChecked(contactInfo.isChecked());
    }

}
