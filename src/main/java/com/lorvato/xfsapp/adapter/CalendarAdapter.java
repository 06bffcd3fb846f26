/*
 * Feeds DateInfo cells to a calendar grid. Each cell shows the day number and a status label,
 * colored by words in the label. Days outside the month are greyed, long labels get a smaller
 * font, and each cell is one seventh of the screen width tall.
 */
package com.lorvato.xfsapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.model.DateInfo;
import com.lorvato.xfsapp.utils.UIUtils;
import com.lorvato.xfsapp.view.AttendviewActivity;

import java.util.List;

public class CalendarAdapter extends BaseAdapter {

	private List<DateInfo> list = null;
	private Context context = null;
	private int selectedPosition = -1;
    AttendviewActivity activity;

	public CalendarAdapter(AttendviewActivity c, List<DateInfo> list) {
		context = c;
		this.list = list;
        activity = c;
	}

	public List<DateInfo> getList() {
		return list;
	}

	public void setList(List<DateInfo> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as an empty grid.
		if (list == null) {
			return 0;
		}
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled view keeps its ViewHolder in the tag, so inflating and finding views happen
		// once per view.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_attendview, null);
			holder.date = (TextView) convertView.findViewById(R.id.item_date);
			holder.nongliDate = (TextView) convertView
					.findViewById(R.id.item_nongli_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.date.setText(list.get(position).getDate() + "");
		String nongliDate = list.get(position).getNongliDate();
        holder.nongliDate.setText(nongliDate);
		// Colors are reset to black first because a recycled view may still carry the green, red
		// or grey of an earlier cell.
		holder.date.setTextColor(Color.BLACK);
		holder.nongliDate.setTextColor(Color.BLACK);
		// The green words are checked first, so 旅游假 shows green even though it also contains 假,
		// which would otherwise turn it red.
		if (nongliDate.contains("出勤")||nongliDate.contains("公出")||nongliDate.contains("带薪")||nongliDate.contains("旅游假")) {
			holder.nongliDate.setTextColor(Color.GREEN);
		} else if (nongliDate.contains("假")||nongliDate.contains("旷工")){
            holder.nongliDate.setTextColor(Color.RED);
       }
		// Only the day number is greyed; the label keeps its status color.
		if (!list.get(position).isThisMonth()) {
			holder.date.setTextColor(Color.rgb(210, 210, 210));
		}
		// The second check overrides the first: a four-character label gets size 10, and a label
		// of five or more characters gets 8.
		if (list.get(position).getNongliDate().length()>3) {
			holder.nongliDate.setTextSize(10);
		}
		if (list.get(position).getNongliDate().length()>=5) {
			holder.nongliDate.setTextSize(8);
		}
		// The height is one seventh of the screen width, for example 1080 px wide gives rows 154
		// px high.
		convertView.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.WRAP_CONTENT, UIUtils.getScreenWidth()/7));
		return convertView;
	}

	private class ViewHolder {
		TextView date;
		TextView nongliDate;
	}

}
