/*
 * Shows one card per mesh group, each holding its own nested, swipeable list of that group's
 * devices. onBindViewHolder builds a LightGroupListAdapter per card from the group's devices and
 * the light-setting rows stored for that group. Tapping a card sends each stored device setting to
 * its lamp, and tapping a device row opens a settings screen. The swipe delete removes a device
 * from the adapter-level group and deletes its stored rows, then asks the callback to refresh. The
 * activity, callback, devices and group fields are read here but never assigned by this class, so
 * they must be set before those paths run.
 */
package com.talrator.spotlight.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.caltemex.le.mesh.meshframework.BLEMeshDevice;
import com.caltemex.le.mesh.meshframework.BLEMeshGroup;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.talrator.spotlight.R;
import com.talrator.spotlight.SpotApplication;
import com.talrator.spotlight.db.DeviceInfoDao;
import com.talrator.spotlight.db.LightSettingDao;
import com.talrator.spotlight.service.LightingService;
import com.talrator.spotlight.ui.activity.GreatFunctionActivity;
import com.talrator.spotlight.ui.activity.GroupSettingActivity;
import com.talrator.spotlight.ui.dialog.AddLightDialogFragment;
import com.talrator.spotlight.ui.fragment.SceneFragment;
import com.talrator.spotlight.ui.widget.InRecyclerView;

import entity.DeviceInfo;
import entity.GroupDeviceInfo;
import org.greenrobot.greendao.query.QueryBuilder;
import com.yanzhenjie.recyclerview.OnItemClickListener;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import device.ota.HexUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SceneListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Supplies toast strings and the fragment manager for the add-light dialog; nothing in this
     * class assigns it.
     */
    public FragmentActivity activity;
    /**
     * Set only in onCreateViewHolder, so the swipe menu, card taps and device taps all rely on a
     * holder having been created first.
     */
    public Context context;

    /**
     * Untyped list of BLEMeshGroup, cast on every read; setGroups replaces its contents.
     */
    public ArrayList groups = new ArrayList();
    /**
     * Must implement SceneFragment.SceneFragmentCallback, because the delete menu casts it to that
     * type to trigger a refresh.
     */
    public SceneCallback callback;

    /**
     * The list that the swipe-delete menu indexes by adapter position; it is separate from the
     * per-group lists built in onBindViewHolder.
     */
    public List<BLEMeshDevice> devices;
    /**
     * The one scene card currently shown as selected; a card tap clears it before selecting the
     * new card.
     */
    public View selectedView;
    /**
     * Read by the swipe-delete menu and by device taps; onBindViewHolder shadows it with a local
     * variable of the same name.
     */
    public BLEMeshGroup group;

    public LightingService lightingService;
    public SceneListAdapter(LightingService lightingService){
        new HashMap<>();
        this.lightingService = lightingService;
    }

    public interface SceneCallback{

    }

    /**
     * Handed to every nested LightGroupListAdapter; it holds only a reference back to this
     * adapter.
     */
    public static final class GroupActionHandler implements LightGroupListAdapter.OnGroupActionListener {
        public final SceneListAdapter adapter;

        public GroupActionHandler(SceneListAdapter adapter) {
            this.adapter = adapter;
        }
    }

    public SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu menu, int position) {
            // 各种文字和图标属性设置。
            int width = context.getResources().getDimensionPixelSize(R.dimen.dp_60);
            SwipeMenuItem deleteItem = new SwipeMenuItem(context); // 创建菜单：
            deleteItem.setBackground(R.drawable.selector_grey);// 背景。
            deleteItem.setImage(R.mipmap.delete);// 图标。
            deleteItem.setText(context.getResources().getString(R.string.delete));
            deleteItem.setWidth(width);
            // -1 equals ViewGroup.LayoutParams.MATCH_PARENT, so the delete button takes the full
            // row height.
            deleteItem.setHeight(-1);
            // Only the right-hand menu gets an item and leftMenu stays empty, so rows open by
            // swiping one way only.
            menu.addMenuItem(deleteItem); // 在Item创建时添加菜单。
        }
    };

    /**
     * RecyclerView的Item的Menu点击监听。
     */
    public OnItemMenuClickListener menuItemClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
            // The menu closes before any check, so a rejected delete still hides it.
            menuBridge.closeMenu();
            // The check uses the adapter-level group field, not the card whose list was swiped, so
            // it depends on that field being set to the matching group.
            if(group.getName().equals("ALL")){
                ToastUtils.showShort(activity.getResources().getString(R.string.delete_all_reject));
                return;
            }
            // adapterPosition indexes the adapter-level devices list, which has to line up with
            // the rows of the swiped nested list.
            BLEMeshDevice device = devices.get(adapterPosition);
            device.removeFromGroup(group);
            LightSettingDao dao = SpotApplication.instance.daoSession.lightSettingDao;;
            QueryBuilder qb = dao.queryBuilder();
            // Every stored row for this group id and MAC is deleted, whereas the effect listener
            // updates only the first such row.
            qb.where(LightSettingDao.Properties.GroupId.eq(group.getId()),
                    LightSettingDao.Properties.Mac.eq(device.getBleAddress()));
            ArrayList<GroupDeviceInfo> infos = (ArrayList<GroupDeviceInfo>) qb.list();
            if (infos.size()>0) {
                for(GroupDeviceInfo info : infos){
                    SpotApplication.instance.daoSession.lightSettingDao.delete(info);
                }
            }
            ((SceneFragment.SceneFragmentCallback)callback).refreshScenes();
        }
    };

    /**
     * The caller's groups are copied in, so later changes to that list do not appear here.
     * getItemCount sees the new size at once, while the redraw waits 500 ms.
     */
    public void setGroups(List<BLEMeshGroup> groups){
        this.groups.clear();
        this.groups.addAll(groups);

        // new Handler() binds to the calling thread's looper, so setGroups must run on a thread
        // that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        },500);
    }

    public class ViewHolderBody extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_group_name)
        public TextView tvGroupName;
        @BindView(R.id.tv_device_count)
        public TextView tvDeviceCount;
        @BindView(R.id.iv_more)
        public ImageView ivMore;
        @BindView(R.id.rv_light)
        public InRecyclerView rvLight;
        @BindView(R.id.tv_add_light)
        public TextView tvAddLight;
        @BindView(R.id.rl_scene)
        public RelativeLayout rlScene;

        /**
         * Gives code that holds only a view holder a way to reach the enclosing adapter.
         */
        public final SceneListAdapter adapter = SceneListAdapter.this;

        public ViewHolderBody(@NonNull View itemView) {
            super(itemView);
            // Runs the generated binding, which fills the fields above and routes clicks on
            // iv_more and tv_add_light to onMore and onAddLight.
            ButterKnife.bind(this, itemView);
        }
        @OnClick(R.id.iv_more)
        public void onMore(View view){
            // The tag is the group position set in onBindViewHolder; each of the three sheet
            // actions receives it.
            int i = (int) view.getTag();
            final BottomSheetDialog dialog = new BottomSheetDialog(context,R.style.BottomSheetDialogStyle);
            LayoutInflater inflater = LayoutInflater.from(context);
            View bottomSheetView = inflater.inflate(R.layout.dialog_bottom_group,null);
            bottomSheetView.findViewById(R.id.tv_rename).setOnClickListener(
                    new RenameSceneGroupClickListener(this,i,dialog)
            );
            bottomSheetView.findViewById(R.id.tv_delete_group).setOnClickListener(
                    new DeleteSceneGroupClickListener(this,i,dialog)
            );
            bottomSheetView.findViewById(R.id.tv_add_light).setOnClickListener(
                    new AddSceneLightClickListener(this,dialog,i)
            );
            dialog.setContentView(bottomSheetView);

            // Making the sheet's parent container transparent lets the layout's own background
            // show. If this fails, the error is logged and the sheet still opens.
            try{
                ((ViewGroup) bottomSheetView.getParent()).setBackgroundResource(android.R.color.transparent);
            }catch (Exception e){
                e.printStackTrace();
            }

            dialog.show();
        }

        @OnClick(R.id.tv_add_light)
        public void onAddLight(View view){
            // Offers every network device with brightness level 1 that is not already in the
            // tapped group.
            int i = (int) view.getTag();
            BLEMeshGroup group = (BLEMeshGroup) groups.get(i);
            List<BLEMeshDevice> availableDevices = getAvailableDevices(SceneListAdapter.this,group);
            // With nothing to add, only a toast appears and no dialog is created.
            if(availableDevices.size()==0) {
                ToastUtils.showShort(activity.getResources().getString(R.string.device_is_null));
                return;
            }
            final AddLightDialogFragment dialog = new AddLightDialogFragment();
            dialog.meshGroup = group;
            dialog.devices = availableDevices;
            dialog.show(activity.getSupportFragmentManager(), "");
            dialog.itemListener = new AddLightItemAdapter.DeviceAddedListener() {
                @Override
                public void onDeviceAdded() {
                    // The list redraws 500 ms later, as in setGroups, while the dialog closes at
                    // once.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            notifyDataSetChanged();
                        }
                    },500);
                    dialog.dismiss();
                }
            };
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_scene_item, parent, false);
        ViewHolderBody viewHolderBody = new ViewHolderBody(view);

        // Every nested list shares one menu creator and one menu listener, and both act on the
        // adapter-level group and devices fields rather than on this card's group.
        viewHolderBody.rvLight.setSwipeMenuCreator(swipeMenuCreator);
        viewHolderBody.rvLight.setOnItemMenuClickListener(menuItemClickListener);
        viewHolderBody.rvLight.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The row view's tag must be its BLEMeshDevice. The first DeviceInfo stored under
                // that device id decides which screen opens.
                BLEMeshDevice device = (BLEMeshDevice) v.getTag();
                DeviceInfoDao dao = SpotApplication.instance.daoSession.deviceInfoDao;
                QueryBuilder queryBuilder = dao.queryBuilder();
                queryBuilder.where(DeviceInfoDao.Properties.DeviceId.eq(device.getId()));
                ArrayList<DeviceInfo> list = (ArrayList<DeviceInfo>) queryBuilder.list();
                // A device with no stored record ignores the tap.
                if(list.size()==0)return;
                String[] infos = list.get(0).deviceName.split("-");
                // The stored name is split on '-' and the first part tested for "FL". For example,
                // "FL-01" opens GroupSettingActivity with MAC and group id, while any other name
                // opens GreatFunctionActivity with only id and name.
                if(infos[0].contains("FL")){
                    Intent intent = new Intent(context, GroupSettingActivity.class);
                    // The real id is passed only when the brightness level is 1. SparseIntArray
                    // returns 0 for a missing key, so unknown devices also get deviceId 0.
                    if(SpotApplication.instance.brightnessLevels.get(device.getId())==1){
                        intent.putExtra("deviceId", device.getId());
                    }else{
                        intent.putExtra("deviceId", 0);
                    }

                    intent.putExtra("deviceName", device.getName());
                    intent.putExtra("mac", device.getBleAddress());
                    // Uses the adapter-level group, not the group of the card that was tapped.
                    intent.putExtra("groupId", group.getId());
                    context.startActivity(intent);
                }else{
                    Intent intent = new Intent(context, GreatFunctionActivity.class);
                    if(SpotApplication.instance.brightnessLevels.get(device.getId())==1){
                        intent.putExtra("deviceId", device.getId());
                    }else{
                        intent.putExtra("deviceId", 0);
                    }
                    intent.putExtra("deviceName", device.getName());
                    context.startActivity(intent);
                }
            }
        });
        return viewHolderBody;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Each bind creates a fresh layout manager and nested adapter, so nothing but the views
        // carries over from a recycled holder.
        BLEMeshGroup group = (BLEMeshGroup) groups.get(position);
        List<BLEMeshDevice> devices = group.getAllDevices();
        ViewHolderBody viewHolder = (ViewHolderBody) holder;
        viewHolder.tvGroupName.setText(group.getName());
        // Positions are stored as tags so onMore and onAddLight know which group's card was
        // tapped.
        viewHolder.ivMore.setTag(position);
        viewHolder.tvAddLight.setTag(position);
        // For example, a group with 3 devices shows "3" directly followed by the devices string.
        viewHolder.tvDeviceCount.setText(devices.size() + context.getResources().getString(R.string.devices));
        viewHolder.rvLight.setLayoutManager(new LinearLayoutManager(context));
        // The add-light shortcut shows only on empty groups; non-empty groups reach it through the
        // more menu.
        if(devices.isEmpty()){
            viewHolder.tvAddLight.setVisibility(View.VISIBLE);
        }else{
            viewHolder.tvAddLight.setVisibility(View.GONE);
        }
        //设备在组内的信息
        LightSettingDao lightSettingDao = SpotApplication.instance.daoSession.lightSettingDao;
        QueryBuilder qb = lightSettingDao.queryBuilder();
        // These rows feed the nested list at bind time; the card click queries again so that it
        // sends the current values.
        qb.where(LightSettingDao.Properties.GroupId.eq(group.getId()));
        List<GroupDeviceInfo> list = qb.list();

        LightGroupListAdapter adapter = new LightGroupListAdapter(SpotApplication.instance.brightnessLevels,devices,list, group, new GroupActionHandler(SceneListAdapter.this));
        viewHolder.rvLight.setAdapter(adapter);

        viewHolder.rlScene.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only one card stays selected across the whole list, since selectedView lives on
                // the adapter.
                if(selectedView!=null) {
                    selectedView.setSelected(false);
                }
                selectedView = v;
                selectedView.setSelected(true);

                byte[] framePacketHexBytes;
                String hue = "0000";
                String saturation = "00";
                String brightness = "00";
                int index = 0;
                LightSettingDao lightSettingDao = SpotApplication.instance.daoSession.lightSettingDao;
                QueryBuilder qb = lightSettingDao.queryBuilder();
                qb.where(LightSettingDao.Properties.GroupId.eq(group.getId()));
                List<GroupDeviceInfo> infos = qb.list();
                // One packet is sent for each stored row whose MAC matches a group device, so a
                // device with no row gets nothing.
                for(BLEMeshDevice device : devices ){
                    for(GroupDeviceInfo info : infos){
                        if(info.mac.equals(device.getBleAddress())){
                            // LIGHT_SETTING keeps no hue or saturation, so both go out as 0.
                            // brightness and lightModel must be in 0..255. A single
                            // digit gets a leading zero, e.g. 5 gives "05" and 200 gives "c8".
                            brightness = Integer.toHexString(info.lightBrightness);
                            index = info.lightModel;
                            String ind = Integer.toHexString(index);
                            if(brightness.length()==1){
                                brightness = "0"+brightness;
                            }
                            if(saturation.length()==1){
                                saturation = "0"+saturation;
                            }
                            if(ind.length()==1){
                                ind ="0"+ind;
                            }
                            // Example: brightness 100 and lightModel 1 give "01016400000001",
                            // which is 7 bytes.
                            framePacketHexBytes = HexUtils.hexToBytes("0101" + brightness + saturation + hue+ind);
                            // Unlike the effect listener, this uses sendCustomData rather than the
                            // throttled send.
                            lightingService.sendCustomData(framePacketHexBytes, device.getId());
                        }
                    }
                }
            }
        });
    }

    /**
     * Starts from every device in the current mesh network, keeps those whose brightness level is
     * 1, then removes any that are already in the group. For example, network devices A, B and C
     * with levels 1, 0 and 1 and a group holding C leave [A]. A null or empty group list leaves
     * the filtered list unchanged.
     */
    public static List<BLEMeshDevice> getAvailableDevices(SceneListAdapter adapter, BLEMeshGroup group){
        List<BLEMeshDevice> availableDevices = adapter.lightingService.meshManager.getCurrentNetwork().getAllDevices();
        SparseIntArray brightnessLevels = SpotApplication.instance.brightnessLevels;
        List<BLEMeshDevice> devices = group.getAllDevices();
        List<BLEMeshDevice> list = new ArrayList<>();
        for(BLEMeshDevice device : availableDevices){
            if(brightnessLevels.get(device.getId())==1){
                list.add(device);
            }
        }

        if(devices!=null&&devices.size()>0) {
            for (BLEMeshDevice device : devices) {
                // contains and remove both compare with BLEMeshDevice.equals, so group members are
                // dropped only if they compare equal to the network's instances.
                if (list.contains(device)) {
                    list.remove(device);
                }
            }
        }
        return list;
    }

    @Override
    public int getItemCount() {
        // One card per stored group.
        return groups.size();
    }

}
