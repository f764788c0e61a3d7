/*
 * Lists all mesh devices on the main screen, one row per device, each with its name, a more icon
 * and a delete icon. Online rows are drawn white and others grey, but only after at least one
 * address has been passed to addNewAddress; until then every row is grey. The more icon opens a
 * bottom sheet whose three entries get listeners built from the row position. The delete icon
 * opens a confirmation dialog whose message depends on whether lightingService reports a
 * connection.
 */
package com.talrator.spotlight.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caltemex.le.mesh.meshframework.BLEMeshDevice;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.talrator.spotlight.R;
import com.talrator.spotlight.service.LightingService;
import com.talrator.spotlight.ui.dialog.DeleteDeviceDialogFragment;
import com.talrator.spotlight.ui.fragment.LightFragment;

import java.util.ArrayList;

public class LightMainListAdapter extends RecyclerView.Adapter<LightMainListAdapter.ViewHolder> {
    /**
     * Raw list of BLEMeshDevice indexed by adapter position; getItemCount reads its size without a
     * null check.
     */
    public ArrayList devices = new ArrayList();
    public OnDeviceActionListener listener;
    public LightingService lightingService;
    public Context context;
    public FragmentActivity activity;

    public ArrayList newAddresses = new ArrayList<>();
    /**
     * Set whenever a new address arrives, and cleared by the first bind that draws an offline
     * listed device white.
     */
    public boolean highlightPending;
    public SparseIntArray onlineStates = new SparseIntArray(); // k:设备ID v:设备状态（1:在线 0:不在线）

    /**
     * Null and duplicate addresses are ignored; a new address sets highlightPending and rebinds
     * every row.
     */
    public final void addNewAddress(String address) {
        if(address == null){
            return;
        }
        if (!newAddresses.contains(address)) {
            newAddresses.add(address);
            highlightPending = true;
            notifyDataSetChanged();
        }
    }

    @Override
    public final void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        BLEMeshDevice device = (BLEMeshDevice) devices.get(position);
        holder.tvLightName.setText(device.getName());
        // onClick reads these position tags; onDeleteDevice uses getAdapterPosition instead.
        holder.ivMore.setTag(position);
        holder.ivOffLine.setTag(position);

        if (newAddresses.isEmpty()) {
            holder.tvLightName.setTextColor(Color.parseColor("#757575"));
            holder.ivOffLine.setImageResource(R.mipmap.delete_grey);
            holder.ivMore.setImageResource(R.mipmap.more1_grey);
            return;
        }
        if(onlineStates.get(device.getId(),0) == 1) {
            holder.tvLightName.setTextColor(Color.WHITE);
            holder.ivOffLine.setImageResource(R.mipmap.delete_white);
            holder.ivMore.setImageResource(R.mipmap.more1_white);
        }else {
            holder.tvLightName.setTextColor(Color.parseColor("#757575"));
            holder.ivOffLine.setImageResource(R.mipmap.delete_grey);
            holder.ivMore.setImageResource(R.mipmap.more1_grey);
            // Example: after address A is added, the first bind of offline device A draws it white
            // and clears the flag, so any later bind of A draws it grey again.
            if (newAddresses.contains(device.getBleAddress()) && highlightPending) {
                holder.tvLightName.setTextColor(Color.WHITE);
                holder.ivOffLine.setImageResource(R.mipmap.delete_white);
                holder.ivMore.setImageResource(R.mipmap.more1_white);
                highlightPending = false;
            }
        }
    }

    @NonNull
    @Override
    public final ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Stored because onClick builds the bottom sheet from it; it is only set once a holder has
        // been created.
        context = parent.getContext();
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_light_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public final int getItemCount() {
        return devices.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_light_name)
        public TextView tvLightName;
        @BindView(R.id.iv_more)
        public ImageView ivMore;
        @BindView(R.id.iv_offline)
        public ImageView ivOffLine;

        public final LightMainListAdapter adapter = LightMainListAdapter.this;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * The device is looked up when the dialog opens. listener must be a
         * LightFragment.LightFragmentListener, or the cast throws when deletion is confirmed.
         */
        public final void showDeleteDialog(final int position, String deleteTip) {
            final BLEMeshDevice device = (BLEMeshDevice) devices.get(position);
            DeleteDeviceDialogFragment dialog = new DeleteDeviceDialogFragment();
            dialog.message = deleteTip;
            dialog.deleteListener = new DeleteDeviceDialogFragment.DeleteListener() {
                @Override
                public void onDelete() {
                    ((LightFragment.LightFragmentListener) listener).deleteDevice(device);
                }
            };
            dialog.show(activity.getSupportFragmentManager(), "");
        }

        @OnClick(R.id.iv_more)
        public void onClick(View v) {
            // The tag holds the position from the last bind, which can differ from
            // getAdapterPosition if items move without a rebind.
            int position = (int) v.getTag();
            final BottomSheetDialog dialog =
                    new BottomSheetDialog(context, R.style.BottomSheetDialogStyle);
            final View sheet = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_light, null);
            sheet.findViewById(R.id.tv_rename).setOnClickListener(new RenameDeviceClickListener(this, position, dialog));
            sheet.findViewById(R.id.tv_firmware_upgrade).setOnClickListener(new ConnectDeviceClickListener(this, position, dialog));
            sheet.findViewById(R.id.tv_connect_device).setOnClickListener(new DismissAndRefreshClickListener(this, dialog));
            dialog.setContentView(sheet);
            try {
                // A failure here, such as a parent that is not a ViewGroup, is only logged, and
                // the sheet is still shown.
                Object parent = sheet.getParent();
                ((ViewGroup) parent).setBackgroundResource(android.R.color.transparent);//避免底部白色背景
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog.show();
        }

        @OnClick(R.id.iv_offline)
        public void onDeleteDevice(View view) {
            // getAdapterPosition returns NO_POSITION while the row is being removed or before an
            // update is laid out, and the click is then ignored.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // Only the message differs; both branches confirm through the same delete listener.
            if (lightingService.isConnected()) {
                showDeleteDialog(position, activity.getResources().getString(R.string.is_delete_device));
            } else {
                showDeleteDialog(position, activity.getResources().getString(R.string.force_delete));
            }
        }
    }

    /**
     * Declares no methods.
     */
    public interface OnDeviceActionListener {
    }
}
