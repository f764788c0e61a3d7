/*
 * Shows the group rows stored in the local database in a vertical list. init sets the layout
 * manager, builds an MTGroupAdapter, gives it the loaded groups and the host activity, then
 * attaches it to the list.
 */
package com.talrator.spotlight.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.talrator.common.base.BaseFragment;
import com.talrator.spotlight.R;
import com.talrator.spotlight.SpotApplication;
import com.talrator.spotlight.ui.adapter.MTGroupAdapter;

import java.util.List;

import entity.GroupItem;

public class MtGroupFragment extends BaseFragment {

    @BindView(R.id.rv_group)
    public RecyclerView mRvGroup;

    public MTGroupAdapter adapter;

    public MtGroupFragment() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mtgroup;
    }

    @Override
    public void init(View view) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mRvGroup.setLayoutManager(linearLayoutManager);
        adapter = new MTGroupAdapter();
        // loadAll reads every group row at once on the calling thread; the list is loaded only
        // when init runs.
        List<GroupItem> groupItems = SpotApplication.getInstance().getDaoSession().getGroupDao().loadAll();
        adapter.setGroups(groupItems);
        adapter.setMainActivity(getActivity());
        mRvGroup.setAdapter(adapter);
    }
}
