/*
 * Filter panel where the user picks grouped options, four dates and a keyword, then reports the
 * choice through OnFilter. newInstance registers the fragment with an Observable, and later update
 * calls replace the problem-type and department options. reset builds the option groups in
 * mFilters, in an order set by the flag argument, and sends an empty filter. Confirm turns the
 * dates into millisecond stamps and passes each group's type to the listener. update indexes into
 * mFilters, so it relies on reset having run during onCreateView.
 */
package com.lorvato.xfsapp.view.filter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.plumcookingwine.tree.dao.TreeListDao;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.model.suggest.AllPartDao;
import com.lorvato.xfsapp.rx.bus.RxBus;
import com.lorvato.xfsapp.ui.recyclerview.manager.FullyGridLayoutManager;
import com.lorvato.xfsapp.utils.LogUtil;
import com.lorvato.xfsapp.utils.ToastUtil;
import com.lorvato.xfsapp.utils.UnitUtil;
import com.lorvato.xfsapp.utils.datapicker.CustomDatePicker;

import io.reactivex.subjects.BehaviorSubject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Filter2Fragment extends Fragment implements Observer {

    /**
     * Only DESTROY is ever emitted, in onDestroy, and it ends the RxBus subscription made in
     * initEvent.
     */
    private final BehaviorSubject<FragmentEvent> lifecycleSubject = BehaviorSubject.create();
    private TextView tvSTime, tvETime,tvSubSTime,tvSubETime;//选择日期
    private EditText mEtKeyWord;//关键词
    private Button btnConfirm, btnReset;
    private CustomDatePicker mPicker;
    private LinearLayout llTime,llAddOpt;
    /**
     * The current time, formatted when the view is built; the picker is shown with it.
     */
    private String now;
    /**
     * The option groups shown by the adapter. reset fills it, and toFilter and update read it by
     * position, so those positions must match the order in which reset adds the groups.
     */
    private List<TreeListDao<Filter2Dao, Filter2Dao.OptionDao>> mFilters = new ArrayList<>();
    private Filter2Adapter mAdapter;
    private Observable observable;
    /**
     * Read from the arguments in onCreate. FLAG_DO_SUGGEST_LIST builds four groups including
     * anonymity, FLAG_SUGGEST_LIST builds three, and any non-zero value also shows llAddOpt.
     */
    private int sugFlag;
    /**
     * These hold the latest problem-type and department options from update, so type() and
     * depart() can rebuild those groups with every check cleared.
     */
    private List<Filter2Dao.OptionDao> questions = new ArrayList<>();
    private List<Filter2Dao.OptionDao> departs = new ArrayList<>();
    private OnFilter onFilter;

    public static final int FLAG_DO_SUGGEST_LIST = 0;
    public static final int FLAG_SUGGEST_LIST = 1;

    public static Filter2Fragment newInstance(Observable observable, int mSugFlag) {
        Filter2Fragment customFragments = new Filter2Fragment();
        // observable is kept only in this field, not in the arguments bundle, so a fragment the
        // system recreates from its arguments has it null.
        customFragments.observable = observable;
        customFragments.observable.registObserver(customFragments);
        Bundle args = new Bundle();
        args.putInt("flag", mSugFlag);
        customFragments.setArguments(args);
        return customFragments;
    }

    public interface OnFilter {
        /**
         * type1 to type4 are adoption, problem type, department and anonymity, in that order;
         * anonymity is 0 in FLAG_SUGGEST_LIST mode. This fragment always passes isMe as false, and
         * every time is a stamp string or an empty string.
         */
        void filter(boolean isMe, int type1, int type2, int type3, int type4, String stTime, String etTime,String substTime,String subetTime, String key);
    }

    public void setOnFilter(OnFilter onFilter) {
        this.onFilter = onFilter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without an activity the method returns before reading sugFlag, which then stays 0.
        if (getActivity() == null) {
            return;
        }
        // ADJUST_PAN pans the window so that a focused field, such as the keyword box, stays above
        // the soft keyboard instead of the layout being resized.
        getActivity().getWindow().
                setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        sugFlag = getArguments().getInt("flag", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_patrol_filter2, container, false);

        initView(view);

        initEvent();

        return view;
    }

    private void initView(View view) {
        RecyclerView rvFilter = view.findViewById(R.id.rvFilter);
        tvSTime = view.findViewById(R.id.tvSTime);
        tvETime = view.findViewById(R.id.tvETime);
        tvSubSTime = view.findViewById(R.id.tvSubSTime);
        tvSubETime = view.findViewById(R.id.tvSubETime);
        mEtKeyWord = view.findViewById(R.id.mEtKeyWord);
        btnConfirm = view.findViewById(R.id.btn_confirm);
        btnReset = view.findViewById(R.id.btn_reset);
        llTime = view.findViewById(R.id.llTime);
        llAddOpt = view.findViewById(R.id.llAddOpt);

        if (sugFlag == 0) {
            llAddOpt.setVisibility(View.GONE);
        } else {
            llAddOpt.setVisibility(View.VISIBLE);
        }

        GridLayoutManager layoutManager = new FullyGridLayoutManager(getActivity(), 3);
        // option items take one column, group headers take the full row
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int itemViewType = mAdapter.getItemViewType(position);
                if (itemViewType == 1) {
                    return 1;
                }
                return 3;
            }

        });
        rvFilter.setLayoutManager(layoutManager);
        mAdapter = new Filter2Adapter(mFilters);
        rvFilter.setAdapter(mAdapter);

        // The same format builds the picker's upper bound, five 365-day years ahead:
        // 1000L*60*60*24*365*5 = 157,680,000,000 ms, computed as a long because of 1000L, where an
        // int product would overflow.
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm", Locale.CHINA);
        now = sdf.format(new Date());
        // Only the first ten characters of the picked value are kept, the yyyy-MM-dd date. The
        // field flag, set by selectTime just before the picker opens, chooses which of the four
        // fields receives it.
        mPicker = new CustomDatePicker(getActivity(), s -> {
            switch (flag){
                case 0:
                    tvSTime.setText(s.substring(0,10));
                    break;
                case 1:
                    tvETime.setText(s.substring(0,10));
                    break;
                case 2:
                    tvSubSTime.setText(s.substring(0,10));
                    break;
                case 3:
                    tvSubETime.setText(s.substring(0,10));
                    break;
            }

        }, "2017-1-1 00:00", sdf.format(new Date(System.currentTimeMillis() + 1000L * 60 * 60 * 24 * 365 * 5)));
        mPicker.showSpecificTime(false);
        mPicker.setIsLoop(false);
    }

    private void initEvent() {
        // A "refresh" string posted on the RxBus resets all filters; any other string is ignored.
        RxBus.getInstance().toObserverable(String.class)
                .compose(RxLifecycle.bindUntilEvent(lifecycleSubject, FragmentEvent.DESTROY))
                .subscribe(s -> {
                    if ("refresh".equals(s)) {
                        reset();
                    }
                });

        // Runs once the views and adapter exist. It fills mFilters and, if a listener is already
        // set, sends it an empty filter.
        reset();

        tvSTime.setOnClickListener(view -> selectTime(0));

        tvETime.setOnClickListener(view -> selectTime(1));

        tvSubSTime.setOnClickListener(view -> selectTime(2));

        tvSubETime.setOnClickListener(view -> selectTime(3));

        btnConfirm.setOnClickListener(view -> filter());

        btnReset.setOnClickListener(view -> reset());

        // When the callback passes false, the date row is hidden and its two dates are cleared, so
        // they drop out of the next filter.
        mAdapter.setOnIsAgree(isAgree -> {
            if (isAgree) {
                llTime.setVisibility(View.VISIBLE);
            } else {
                llTime.setVisibility(View.GONE);
                tvSTime.setText("");
                tvETime.setText("");
            }
        });
    }

    private void selectTime(int flag) {
        this.flag = flag;
        mPicker.show(now);
    }

    /**
     * Which date field the picker callback writes to: 0 start, 1 end, 2 sub start, 3 sub end.
     */
    private int flag = 0;

    /**
     * The questions list object itself becomes the group's children, so clearing its checks here
     * also clears any earlier selection.
     */
    private TreeListDao<Filter2Dao, Filter2Dao.OptionDao> type() {
        TreeListDao<Filter2Dao, Filter2Dao.OptionDao> filterTree = new TreeListDao<>();
        filterTree.setGroupDao(new Filter2Dao(2, 0, "问题类型", ""));
        for (Filter2Dao.OptionDao option : questions) {
            option.setCheck(false);
        }

        filterTree.setSubList(questions);

        return filterTree;
    }

    /**
     * Works like type(), but for the departments held in departs.
     */
    private TreeListDao<Filter2Dao, Filter2Dao.OptionDao> depart() {
        TreeListDao<Filter2Dao, Filter2Dao.OptionDao> filterTree = new TreeListDao<>();
        filterTree.setGroupDao(new Filter2Dao(1, 0, "关联部门", ""));
        for (Filter2Dao.OptionDao option : departs) {
            option.setCheck(false);
        }

        filterTree.setSubList(departs);

        return filterTree;
    }

    /**
     * Fixed anonymity choices, "real name" and "anonymous", built with first arguments 0 and 1.
     */
    private TreeListDao<Filter2Dao, Filter2Dao.OptionDao> knowName() {
        List<Filter2Dao.OptionDao> list = new ArrayList<>();
        list.add(new Filter2Dao.OptionDao(0, "实名", "实名", false));
        list.add(new Filter2Dao.OptionDao(1, "匿名", "匿名", false));

        TreeListDao<Filter2Dao, Filter2Dao.OptionDao> filterTree = new TreeListDao<>();
        filterTree.setGroupDao(new Filter2Dao(4, 4, "是否匿名", ""));
        filterTree.setSubList(list);

        return filterTree;
    }

    /**
     * Fixed adoption choices, "adopted" and "not adopted", built with first arguments 2 and 1.
     */
    private TreeListDao<Filter2Dao, Filter2Dao.OptionDao> allow() {
        List<Filter2Dao.OptionDao> list = new ArrayList<>();
        list.add(new Filter2Dao.OptionDao(2, "采纳", "采纳", false));
        list.add(new Filter2Dao.OptionDao(1, "未采纳", "未采纳", false));

        TreeListDao<Filter2Dao, Filter2Dao.OptionDao> filterTree = new TreeListDao<>();
        filterTree.setGroupDao(new Filter2Dao(3, 3, "是否采纳", ""));
        filterTree.setSubList(list);

        return filterTree;
    }

    private void filter() {
        String stTime = tvSTime.getText().toString().trim();
        String etTime = tvETime.getText().toString().trim();
        String sSubTime = tvSubSTime.getText().toString().trim();
        String eSubTime = tvSubETime.getText().toString().trim();
        String key = mEtKeyWord.getText().toString().trim();

        // If either start date is after its end date, a toast says the end time cannot be earlier
        // than the start time and nothing is sent. The check runs before a day is added, so equal
        // start and end dates pass.
        if (Long.valueOf(UnitUtil.dateToStamp(stTime)) > Long.valueOf(UnitUtil.dateToStamp(etTime))
                || Long.valueOf(UnitUtil.dateToStamp(sSubTime)) > Long.valueOf(UnitUtil.dateToStamp(eSubTime))) {
            ToastUtil.showShortToast("结束时间不能小于开始时间");
            return;
        }

        // Adding 86,400,000 ms (one day) moves the end stamp to the next midnight, so the whole
        // chosen end date falls inside the range. Empty fields stay empty strings.
        etTime = TextUtils.isEmpty(etTime) ? etTime : String.valueOf(Long.valueOf(UnitUtil.dateToStamp(etTime)) + (1000L * 60 * 60 * 24));
        // The start times are sent as the chosen day's midnight stamp.
        stTime = TextUtils.isEmpty(stTime) ? stTime : String.valueOf(Long.valueOf(UnitUtil.dateToStamp(stTime)));
        sSubTime = TextUtils.isEmpty(sSubTime) ? sSubTime : String.valueOf(Long.valueOf(UnitUtil.dateToStamp(sSubTime)));
        eSubTime = TextUtils.isEmpty(eSubTime) ? eSubTime : String.valueOf(Long.valueOf(UnitUtil.dateToStamp(eSubTime)) + (1000L * 60 * 60 * 24));
        toFilter(stTime, etTime,sSubTime,eSubTime, key);
    }

    private void toFilter(String startTime, String endTime,String subStart,String subEnd, String key) {
        if (onFilter != null) {
            // Both branches send adoption, problem type, department and anonymity. In list mode
            // mFilters is [allow, type, depart], so indexes 0, 1 and 2 are read and anonymity is
            // sent as 0. In the other mode it is [depart, type, knowName, allow], read as 3, 1, 0,
            // 2.
            if(sugFlag==FLAG_SUGGEST_LIST){
                int suggestType=mFilters.get(0).getGroupDao().getType();
                // An adoption type of 0 is replaced by 3 before sending, and the other branch does
                // the same.
                suggestType=suggestType==0? 3:suggestType;
                onFilter.filter(false, suggestType
                        , mFilters.get(1).getGroupDao().getType()
                        , mFilters.get(2).getGroupDao().getType()
                        , 0, startTime, endTime, subStart,subEnd,key);
            }else {
                int suggestType=mFilters.get(3).getGroupDao().getType();
                suggestType=suggestType==0? 3:suggestType;
                onFilter.filter(false, suggestType, mFilters.get(1).getGroupDao().getType()
                        , mFilters.get(0).getGroupDao().getType()
                        , mFilters.get(2).getGroupDao().getType()
                        , startTime, endTime,subStart, subEnd,key);
            }

        }
    }

    /**
     * The group order here fixes the indexes that toFilter and update use. Finishing with toFilter
     * gives the listener the cleared state.
     */
    public void reset() {
        mFilters.clear();
        if(sugFlag==FLAG_DO_SUGGEST_LIST){
            mFilters.add(depart());
            mFilters.add(type());
            mFilters.add(knowName());
            mFilters.add(allow());
        }else {
            mFilters.add(allow());
            mFilters.add(type());
            mFilters.add(depart());
        }

        mAdapter.setData(mFilters);

        tvSTime.setText("");
        tvETime.setText("");
        tvSubETime.setText("");
        tvSubSTime.setText("");
        mEtKeyWord.setText("");
        toFilter("", "","","", "");
    }

    @Override
    public void update(AllPartDao allPartDao) {
        if (questions == null) {
            return;
        }
        // New options go into temporary lists first: each problem by FID and each group by
        // FGROUPID, with the name used for both labels and every check off.
        List<Filter2Dao.OptionDao> tmpTypes = new ArrayList<>();
        List<Filter2Dao.OptionDao> tmpDeparts = new ArrayList<>();
        for (AllPartDao.ProblemBean problemBean : allPartDao.getProblem()) {
            tmpTypes.add(new Filter2Dao.OptionDao(problemBean.getFID(), problemBean.getFABBREVIATION(), problemBean.getFABBREVIATION(), false));
        }
        for (AllPartDao.PartBean partBean : allPartDao.getPart()) {
            tmpDeparts.add(new Filter2Dao.OptionDao(partBean.getFGROUPID(), partBean.getFGROUPNAME(), partBean.getFGROUPNAME(), false));
        }
        questions.clear();
        questions.addAll(tmpTypes);
        departs.clear();
        departs.addAll(tmpDeparts);
        // The groups to replace are found with the index layout reset built; problem types sit at
        // index 1 in both modes.
        if(sugFlag==FLAG_SUGGEST_LIST){
            mFilters.get(1).setSubList(tmpTypes);
            mFilters.get(2).setSubList(tmpDeparts);
        }else {
            mFilters.get(1).setSubList(tmpTypes);
            mFilters.get(0).setSubList(tmpDeparts);
        }
        // This only redraws; unlike reset, it sends nothing to the listener.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        lifecycleSubject.onNext(FragmentEvent.DESTROY);
        // In a recreated fragment observable is null (the log text names screen rotation), so the
        // NullPointerException is caught and logged.
        try {
            observable.removeObserver(this);
        } catch (NullPointerException ex) {
            LogUtil.e("横竖屏切换问题:" + ex);
        }
    }
}
