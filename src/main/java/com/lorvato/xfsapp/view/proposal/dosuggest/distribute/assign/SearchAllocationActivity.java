/*
 * Lets the user filter a full contact list, received under "allocation_contacts_info", by typed
 * text, and toggle contacts in or out of a selection list received under
 * "allocation_contacts_selected". Each text change rebuilds searchContacts from contactInfos, then
 * refreshes the adapter and the empty view. Tapping a result flips its checked flag and adds it to
 * or removes it from selectedContacts. The right title returns selectedContacts with result code
 * 1000 under the same key that ConfirmSelectedActivity uses, while back and cancel close without a
 * result. logic attaches listeners to views and to the adapter that init creates, so init must run
 * first.
 */
package com.lorvato.xfsapp.view.proposal.dosuggest.distribute.assign;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.adapter.assign.SearchAssignAdapter;
import com.lorvato.xfsapp.adapter.base.OnItemClickListener;
import com.lorvato.xfsapp.iface.BaseTextWatcher;
import com.lorvato.xfsapp.model.assign.ContactInfo;
import com.lorvato.xfsapp.utils.StatusBarUtils;
import com.lorvato.xfsapp.view.base.RxBaseActivity;
import com.lorvato.xfsapp.widge.EmptyView;
import com.lorvato.xfsapp.widge.XEditText;
import com.lorvato.xfsapp.widge.suspension.DividerItemDecoration;

import java.util.ArrayList;

public class SearchAllocationActivity extends RxBaseActivity implements View.OnClickListener {

    private LinearLayoutManager linearLayoutManager;
    private TextView tvTitle, tvRightTitle, tvCancel;
    private ImageView ivLeft;
    private XEditText etSearch;
    private RecyclerView recyclerViewSearch;
    private ArrayList<ContactInfo> contactInfos;//全部联系人
    /**
     * The adapter is built with this list, and the list is only cleared and refilled here, never
     * reassigned, so the adapter notifications refer to the list being changed.
     */
    private ArrayList<ContactInfo> searchContacts = new ArrayList<>();
    /**
     * init overwrites this initial list with the intent extra, so a missing extra leaves it null.
     */
    private ArrayList<ContactInfo> selectedContacts = new ArrayList<>();
    private SearchAssignAdapter searchAssignAdapter;
    private LinearLayout ll_search_content;
    private EmptyView emptyView;

    @Override
    public void init() {
        contactInfos = (ArrayList<ContactInfo>) getIntent().getSerializableExtra("allocation_contacts_info");
        selectedContacts = (ArrayList<ContactInfo>) getIntent().getSerializableExtra("allocation_contacts_selected");

        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(getResources().getString(R.string.please_select));
        ivLeft = findViewById(R.id.ivLeft);
        tvRightTitle = findViewById(R.id.tvRightTitle);
        tvRightTitle.setVisibility(View.VISIBLE);
        tvCancel = findViewById(R.id.tvCancel);
        etSearch = findViewById(R.id.etSearch);
        recyclerViewSearch = findViewById(R.id.recyclerViewSearch);
        ll_search_content = findViewById(R.id.ll_search_content);
        emptyView = findViewById(R.id.emptyView);

        StatusBarUtils.darkMode(this);
        StatusBarUtils.setPaddingSmart(this, ll_search_content);

        linearLayoutManager = new LinearLayoutManager(this);
        recyclerViewSearch.setLayoutManager(linearLayoutManager);
        searchAssignAdapter = new SearchAssignAdapter(this, R.layout.item_assign, searchContacts);
        recyclerViewSearch.setAdapter(searchAssignAdapter);
        recyclerViewSearch.addItemDecoration(new DividerItemDecoration(this, 1));

    }

    @Override
    public void logic() {
        ivLeft.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvRightTitle.setOnClickListener(this);

        etSearch.addTextChangedListener(new BaseTextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                int length = charSequence.length();

                Drawable searchDrawable = getResources().getDrawable(R.drawable.ic_search);
                searchDrawable.setBounds(0, 0, searchDrawable.getMinimumWidth(), searchDrawable.getMinimumHeight());

                // Clearing before each rebuild keeps results from piling up across keystrokes, and
                // with empty text the list stays empty.
                searchContacts.clear();

                if (length > 0) {
                    Drawable clearDrawable = getResources().getDrawable(R.drawable.ic_clear);
                    clearDrawable.setBounds(0, 0, clearDrawable.getMinimumWidth(), clearDrawable.getMinimumHeight());
                    etSearch.setCompoundDrawables(searchDrawable, null, clearDrawable, null);

                    // setText("") fires this watcher again with empty text, which switches back to
                    // the search-only icon, removes this listener and shows the empty state.
                    etSearch.setDrawableRightListener(view -> {
                        etSearch.setText("");
                        searchContacts.clear();
                        searchAssignAdapter.notifyDataSetChanged();
                    });

                    // A contact matches when its real name or job name contains the raw text,
                    // which is case-sensitive. Failing that, it matches when its index tag equals
                    // the text ignoring case, or its pinyin or keyword contains the upper-cased
                    // text. For example, typing "zh" can match a pinyin containing "ZH". The
                    // else-if chain adds each contact at most once.
                    for (ContactInfo contactInfo : contactInfos) {
                        if (contactInfo.getFrealname().contains(charSequence.toString()) || contactInfo.getJobname().contains(charSequence.toString())) {
                            //模糊搜索筛选人名、筛选岗位
                            searchContacts.add(contactInfo);
                        } else {//否则筛选为索引栏
                            if (contactInfo.getBaseIndexTag().toUpperCase().equals(charSequence.toString().toUpperCase())) {
                                searchContacts.add(contactInfo);
                            } else if (contactInfo.getBaseIndexPinyin().contains(charSequence.toString().toUpperCase())) {
                                searchContacts.add(contactInfo);
                            } else if (contactInfo.getKeyword().contains(charSequence.toString().toUpperCase())) {
                                searchContacts.add(contactInfo);
                            }
                        }
                    }
                } else {
                    etSearch.setCompoundDrawables(searchDrawable, null, null, null);

                    etSearch.setDrawableRightListener(null);
                }
                searchAssignAdapter.notifyDataSetChanged();
                // The empty view is switched between two states depending on whether any contact
                // matched.
                if (searchContacts.size() > 0) {
                    emptyView.setView(0);
                } else {
                    emptyView.setView(1);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                super.beforeTextChanged(s, start, count, after);
            }

            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the search key is handled, and it just hides the keyboard, since filtering
                // already ran on each change. Returning true consumes it, and other actions fall
                // through with false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard(etSearch);
                    return true;
                }
                return false;
            }
        });

        searchAssignAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                // The position indexes searchContacts, the filtered list on screen, not
                // contactInfos.
                ContactInfo contactInfo = searchContacts.get(position);
                if (contactInfo.isChecked()) {
                    contactInfo.setChecked(false);
                    // List.remove matches by equals, so whether a contact from contactInfos is
                    // found in the separately deserialized selectedContacts depends on how
                    // ContactInfo defines equality.
                    selectedContacts.remove(contactInfo);
                } else {
                    contactInfo.setChecked(true);
                    selectedContacts.add(contactInfo);
                }
                // Only the tapped row is redrawn so that it shows its new checked state.
                searchAssignAdapter.notifyItemChanged(position);
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                // Returning false leaves long clicks unconsumed.
                return false;
            }
        });
    }

    @Override
    public int resLayoutId() {
        return R.layout.activity_search_allocation;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivLeft:
            case R.id.tvCancel:
                // Back and cancel both finish without setResult, so any toggles made here are not
                // returned.
                finish();
                break;
            case R.id.tvRightTitle:
                //关闭搜索页面，返回已选择数据集合
                Intent mIntent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("allocation_contacts_selected", selectedContacts);
                mIntent.putExtras(bundle);
                // Uses result code 1000 and the same key as ConfirmSelectedActivity, so the caller
                // can handle both screens the same way.
                setResult(1000, mIntent);
                finish();
                break;
        }
    }

    /**
     * 隐藏软键盘
     */
    public void hideKeyboard(View v) {
        // Hides the soft keyboard for the window the given view is attached to, with no extra
        // flags.
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
}
