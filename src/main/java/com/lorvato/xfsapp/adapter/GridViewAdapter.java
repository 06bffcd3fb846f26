/*
 * Supplies grid cells from parallel lists of titles and image resources. The badge count for each
 * cell is read from TypeDef.typetmstip at the same position.
 */
package com.lorvato.xfsapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.data.TypeDef;

import java.util.ArrayList;
import java.util.List;

/*
 *首页的gridView的适配器
 */
public class GridViewAdapter extends BaseAdapter {

    private Context mContext;//上下文
    private List<Integer> imgs;//每一项的图片
    private List<String> titles;//每一项的标题
    public GridViewAdapter(Context context, ArrayList<String> titles, ArrayList<Integer> imgs){
        mContext = context;
        this.titles = titles;
        this.imgs = imgs;
    }
    @Override
    public int getCount() {
        // The count comes from imgs alone, so titles and TypeDef.typetmstip must have at least as
        // many entries, or getView fails with an out-of-range index.
        return imgs.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than any data.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated on every call and convertView is ignored, so nothing carries
        // over from a recycled cell.
        View view = View.inflate(mContext, R.layout.main_grid_item,null);
        ImageView img = view.findViewById(R.id.img_chooseImage);
        TextView title = view.findViewById(R.id.tv_chooseText);
        TextView count = view.findViewById(R.id.tv_choosecount);
        img.setImageResource(imgs.get(position));
        title.setText(titles.get(position));
        int cou =TypeDef.typetmstip[position] ;
        // The badge is touched only for counts above zero; otherwise it keeps the visibility set
        // in the layout.
        if (cou > 0) {
            count.setVisibility(View.VISIBLE);
            count.setText(cou+"");
        }
        return view;
    }
}
