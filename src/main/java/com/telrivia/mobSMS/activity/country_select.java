/*
 * Shows a country list grouped under letter headers, with an A–Z side index, and returns the
 * tapped country to the caller. onCreate runs initView, which sets up the RecyclerView and adapter
 * first and the IndexBar second. Only then does it load data, because initData fills the shared
 * contacts list that the adapter and the index listener both read, and it also calls
 * indexBar.setIndexs and adapter.notifyDataSetChanged. groupContacts turns the incoming string
 * pairs into one flat list in which each group is preceded by a header item.
 */
package com.telrivia.mobSMS.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrivia.R;
import com.telrivia.activity.BaseActivity;
import com.telrivia.bean.Countries;
import com.telrivia.adapter2.IndexedListAdapter;
import com.telrivia.model.ContactItem;
import com.telrivia.mobSMS.widget.IndexBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class country_select extends BaseActivity {

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private IndexBar indexBar;
    private TextView toastView;
    private Toolbar toolbar;

    /**
     * Shared by reference with the adapter. It is only cleared and refilled in place, never
     * reassigned, so the adapter keeps seeing it after notifyDataSetChanged.
     */
    private List<ContactItem> contacts = new ArrayList<>();
    private IndexedListAdapter adapter;

    /**
     * 初始化索引处理
     */
    private void initIndexBar() {
        indexBar = findViewById(R.id.indexbar);
        toastView = findViewById(R.id.tv_toast);
        // 索引表的当前选择的Toast展示
        indexBar.setSelectedIndexTextView(toastView);
        toastView.setVisibility(View.GONE);
        indexBar.setOnIndexChangedListener(new IndexBar.OnIndexChangedListener() {
            @Override
            public void onIndexChanged(String index) {
                // 通过索引，移动RecyclerView
                for (int i=0; i<contacts.size(); i++) {
                    if (index.equals(contacts.get(i).getInitial())) {
                        // Offset 0 puts the matched row flush at the top of the list, rather than
                        // just scrolling it into view.
                        layoutManager.scrollToPositionWithOffset(i, 0);
                        return;
                    }
                }
            }
        });
    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.rv);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // 点击选中国家并返回结果
        adapter = new IndexedListAdapter(this, contacts);
        adapter.setOnItemClickListener(new IndexedListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int i) {
                Intent intent=new Intent();
                // The adapter position indexes the same contacts list. The tapped item's name and
                // sort key become the result extras, and the caller must check for result code 1.
                intent.putExtra("country", contacts.get(i).getName());
                intent.putExtra("countryNum", contacts.get(i).getSortKey());
                setResult(1, intent);
                finish();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void initToolbar() {
        toolbar=findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.select_country));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    /**
     * 初始化数据
     */
    private void initData(List<String[]> countries) {
        List<ContactItem> list = new ArrayList<>();
        for (String[] country : countries) {
            // Each entry passes its first two strings to ContactItem. An entry with fewer than two
            // elements throws ArrayIndexOutOfBoundsException.
            list.add(new ContactItem(country[0], country[1]));
        }
        Log.d("country_select", "initData: "+list.size());
        Map<String, Object> map = groupContacts(list);
        contacts.clear();
        // Unchecked cast: groupContacts stores a List<ContactItem> under "data".
        contacts.addAll((Collection<? extends ContactItem>) map.get("data"));
        Object[] keyIndex = (Object[]) map.get("key");

        // 初始化索引表
        String[] indexArray = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
        // The strip always shows all 26 letters, not only the groups present. Touching a letter
        // without a group matches nothing in the search above.
        indexBar.setIndexs(indexArray);
        adapter.notifyDataSetChanged();
    }

    /**
     * 创建联系人头部（实际上创建数据）
     * @param initial 索引
     * @return 头模型
     */
    private ContactItem createGroupHeader(String initial) {
        // Only the initial and the index flag are set. Every other field keeps ContactItem's
        // defaults.
        ContactItem item = new ContactItem();
        item.setInitial(initial);
        item.setIndex(true);
        return item;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.country_select_layout);
        initView();
    }
    private void initView() {
        initRecyclerView();
        initIndexBar();
        // The starting intent must carry a Countries under "countries". Without it
        // getSerializableExtra returns null and getList throws.
        Countries countries=(Countries)getIntent().getSerializableExtra("countries");
        initData(countries.getList());
        initToolbar();
    }

    /**
     * 联系人排序处理
     * 按首字母分组，分组键从小到大排序，每组前插入一个头部项
     */
    public Map<String, Object> groupContacts(List<ContactItem> list){
        // Buckets items by upper-cased initial, with null or empty initials under "#". Items keep
        // their input order inside a group. Example: initials "b", "A", "" give keys ["#", "A",
        // "B"] and data [#-header, item, A-header, A-item, B-header, b-item].
        Map<String, List<ContactItem>> groups = new HashMap<>();
        for (ContactItem contact : list) {
            String initialKey = contact.getInitial();
            // 如果首key为空，默认为#
            if(TextUtils.isEmpty(initialKey)) {
                initialKey = "#";
            } else {
                // Locale.ROOT keeps the upper-casing independent of the device language, so "i"
                // becomes "I" even under a Turkish locale.
                initialKey = contact.getInitial().toUpperCase(Locale.ROOT);
            }
            if(groups.containsKey(initialKey)){
                groups.get(initialKey).add(contact);
            }else{
                List<ContactItem> groupList = new ArrayList<>();
                groupList.add(contact);
                groups.put(initialKey, groupList);
            }
        }
        Object[] newkey = groups.keySet().toArray();
        // Natural String order puts "#" (code 35) before "A" (code 65), so the "#" group leads the
        // list.
        Arrays.sort(newkey);
        List<ContactItem> dataList = new ArrayList<>();
        for(int i = 0;i < newkey.length;i++){
            ContactItem header = createGroupHeader(newkey[i].toString());
            dataList.add(header);
            dataList.addAll(groups.get(newkey[i]));
        }
        Map<String, Object> result = new HashMap<>();
        result.put("data", dataList); // 排序后的数据源
        result.put("key", newkey); // 排序后的索引
        return result;
    }
}
