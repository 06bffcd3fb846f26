/*
 * Builds the home grid for one module, chosen by the index given at construction, and pulls icons,
 * titles and badge counts from parallel TypeDef arrays. getCount and getView choose the same array
 * set for each index, so the two must stay in step. For indexes 3 and 4, the choice rests on
 * canDoSug() and UserDef.hasM2Rights, which are read again on each call. Each cell is inflated
 * fresh, and a badge appears only for counts above zero.
 */
package com.lorvato.xfsapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.data.DoSuggestDef;
import com.lorvato.xfsapp.data.TypeDef;
import com.lorvato.xfsapp.data.UserDef;

import java.util.List;

/*
 *首页的gridView的适配器
 */
public class HomeGridViewAdapter extends BaseAdapter {
    /**
     * getCount and getView also handle indexes 4 and 5; any other value gives an empty grid.
     */
    private int mIndex = 0;//类别标识  0：CRM,1:巡检,2:物流,3:建议系统
    private Context mContext;//上下文

    public HomeGridViewAdapter(Context context, int index) {
        mContext = context;
        mIndex = index;
    }

    @Override
    public int getCount() {
        switch (mIndex){
            case 0:return TypeDef.typecrmimg.length;
            case 1:return TypeDef.typexjimg.length;
            case 2:return TypeDef.typetmsimg.length;
            // canDoSug runs here and again for each cell, so the count and the arrays that getView
            // uses agree only while UserDef.partid is unchanged.
            case 3:return canDoSug()?TypeDef.typesuggestimg.length:TypeDef.typesuggestimg2.length;
            case 4:return UserDef.hasM2Rights == 1?TypeDef.typesuggestimgnew.length:TypeDef.typesuggestimgnew2.length;
            case 5:return TypeDef.typeattendimg.length;
        }
        // An unknown index gives zero cells, so getView is never asked to draw one.
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Items and ids carry no data, so click handling has to go by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so each cell starts from the layout's defaults, badge included.
        View view = View.inflate(mContext, R.layout.main_grid_item, null);
        ImageView img = (ImageView) view.findViewById(R.id.img_chooseImage);
        TextView title = (TextView) view.findViewById(R.id.tv_chooseText);
        TextView count = (TextView) view.findViewById(R.id.tv_choosecount);
        switch (mIndex) {
            case 0:
                img.setImageResource(TypeDef.typecrmimg[position]);
                title.setText(TypeDef.typecrm[position]);
                int cou = TypeDef.typecrmtip[position];
                if (cou > 0) {
                    count.setVisibility(View.VISIBLE);
                    count.setText(cou + "");
                }
                break;
            case 1:
                img.setImageResource(TypeDef.typexjimg[position]);
                title.setText(TypeDef.typexj[position]);
                int cou1 = TypeDef.typexjtip[position];
                if (cou1 > 0) {
                    count.setVisibility(View.VISIBLE);
                    count.setText(cou1 + "");
                }
                break;
            case 2:
                img.setImageResource(TypeDef.typetmsimg[position]);
                title.setText(TypeDef.typetms[position]);
                int cou2 = TypeDef.typetmstip[position];
                if (cou2 > 0) {
                    count.setVisibility(View.VISIBLE);
                    count.setText(cou2 + "");
                }
                break;
            case 3:
                int cou3 = 0;
                // The same check as in getCount picks between the two suggestion array sets, whose
                // lengths may differ.
                if(canDoSug()){
                    img.setImageResource(TypeDef.typesuggestimg[position]);
                    title.setText(TypeDef.typesuggest[position]);
                    cou3 = TypeDef.typesuggesttip[position];
                }else {
                    img.setImageResource(TypeDef.typesuggestimg2[position]);
                    title.setText(TypeDef.typesuggest2[position]);
                    cou3 = TypeDef.typesuggesttip2[position];
                }
                if (cou3 > 0) {
                    count.setVisibility(View.VISIBLE);
                    count.setText(cou3 + "");
                }
                break;
            case 4:
                int cou5 = 0 ;
                // Must match the hasM2Rights test in getCount, or the position can run past the
                // end of the chosen array.
                if(UserDef.hasM2Rights == 1) {
                    img.setImageResource(TypeDef.typesuggestimgnew[position]);
                    title.setText(TypeDef.typesuggestnew[position]);
                    cou5 = TypeDef.typesuggesttipnew[position];
                }
                else{
                    img.setImageResource(TypeDef.typesuggestimgnew2[position]);
                    title.setText(TypeDef.typesuggestnew2[position]);
                    cou5 = TypeDef.typesuggesttipnew2[position];
                }
                if (cou5 > 0) {
                    count.setVisibility(View.VISIBLE);
                    // Only this module caps the badge text: 150 shows as 99+, while 99 shows as
                    // 99.
                    count.setText(cou5>99?"99+":cou5 + "");
                }
                break;
            case 5:
                img.setImageResource(TypeDef.typeattendimg[position]);
                title.setText(TypeDef.typeattend[position]);
                int cou6 = TypeDef.typeattendtip[position];
                if (cou6 > 0) {
                    count.setVisibility(View.VISIBLE);
                    count.setText(cou6 + "");
                }
                break;
        }
        return view;
    }

    /*
    *判断是否有权限提交建议
    */
    private boolean canDoSug(){
        // A null or empty partid means the user cannot submit suggestions.
        if (UserDef.partid!=null&&UserDef.partid.size()>0){
            // Returns true as soon as one of the user's part ids equals an entry of the list built
            // from these ids; equals compares Integer values, not references.
            List<Integer> items = DoSuggestDef.getList(63,66,67,68,69,70,71,72,73,76);
            for(int i = 0;i<items.size();i++){
                for(int j = 0;j<UserDef.partid.size();j++){
                    if(items.get(i).equals(UserDef.partid.get(j))){
                        return true;
                    }
                }
            }
            // No match across all pairs means no right; the loops cost the list size times the
            // partid size.
            return false;
        }else {
            return false;
        }
    }
}
