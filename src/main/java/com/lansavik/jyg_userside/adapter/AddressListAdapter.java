/*
 * Shows a user's saved delivery addresses in a RecyclerView and turns each row's buttons into
 * actions. Editing opens EditAddressActivity with the row's data, deleting is handed to a
 * registered listener, and tapping the default label posts a set-default request whose success
 * reloads the host AddressActivity. Delete sends the removal request itself and, on success, drops
 * the row locally. Both requests use the login read when the adapter is built, and click handlers
 * keep the row position from bind time, so rows after a removed one must be rebound.
 */
package com.lansavik.jyg_userside.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.activity.AddressActivity;
import com.lansavik.jyg_userside.activity.EditAddressActivity;
import com.lansavik.jyg_userside.app.MyApplication;
import com.lansavik.jyg_userside.bean.Address;
import com.lansavik.jyg_userside.bean.Login;
import com.lansavik.jyg_userside.utils.Contants;
import com.lansavik.jyg_userside.utils.HttpsUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressListAdapter extends RecyclerView.Adapter<AddressListAdapter.ViewHolder> {
    private Context context;
    private List<Address.MsgBean> mDatas;
    /**
     * Read once when the adapter is constructed. If it is null, Delete and MoRen send nothing and
     * only show the token-failure message.
     */
    private Login login = MyApplication.getLogin();
    /**
     * Receives delete taps, which are null-checked, and select taps when type is 1, which are
     * called without a null check, so a selectable list needs a listener set before it is shown.
     */
    private onItemClick onItemClick;
    // 为 1 时条目可被选择
    private int type = 0;
    private boolean isSelf;

    public void setOnItemClick(AddressListAdapter.onItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public AddressListAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list is kept by reference, so setData, addData and the delete callback all work on the
     * caller's list.
     */
    public AddressListAdapter(Context context, List<Address.MsgBean> mDatas, boolean isSelf, int type) {
        this.context = context;
        this.mDatas = mDatas;
        this.isSelf = isSelf;
        this.type = type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_address, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.tvName = (TextView) view.findViewById(R.id.tv_name);
        holder.tvPhone = (TextView) view.findViewById(R.id.tv_phone);
        holder.tv_xiangxidizhi = (TextView) view.findViewById(R.id.tv_xiangxidizhi);
        holder.tv_moren = (TextView) view.findViewById(R.id.tv_moren);
        holder.tv_bianji = (TextView) view.findViewById(R.id.tv_bianji);
        holder.tv_shanchu = (TextView) view.findViewById(R.id.tv_shanchu);
        holder.ll_item_address_select = (LinearLayout) view.findViewById(R.id.ll_item_address_select);
        holder.ll_item = (LinearLayout) view.findViewById(R.id.ll_item);

        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isSelf) {
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tvName.setText(mDatas.get(position).getSname());
        holder.tvPhone.setText(mDatas.get(position).getMobile());
        // The map-picked address and the typed detail are joined with no separator, e.g. "X Road"
        // + "Unit 3" gives "X RoadUnit 3".
        holder.tv_xiangxidizhi.setText(mDatas.get(position).getMapaddress() + mDatas.get(position).getWriaddress());
        // 默认地址的显示状态
        if (mDatas.get(position).getFlag().equals("1")) {
            // A flag of "1" gets the btn_20 icon and the accent colour, and any other value gets
            // the btn_36 icon and grey. Both branches set icon and colour because reused holders
            // keep the previous row's look.
            Drawable img = context.getResources().getDrawable(R.drawable.btn_20);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first; without them the icon would not appear.
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            holder.tv_moren.setCompoundDrawables(img, null, null, null);
            holder.tv_moren.setTextColor(context.getResources().getColor(R.color.colorAccent));
        } else {
            Drawable img = context.getResources().getDrawable(R.drawable.btn_36);
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            holder.tv_moren.setCompoundDrawables(img, null, null, null);
            holder.tv_moren.setTextColor(context.getResources().getColor(R.color.text_gray));
        }

        // Only a selectable list (type 1) wires the select area, and the position passed is the
        // one captured at this bind.
        if (type == 1) {
            holder.ll_item_address_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick.onSelect(position);
                }
            });
        }

        holder.tv_bianji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The MsgBean travels as an intent extra under "address", so it must be
                // Serializable or Parcelable.
                Intent intent = new Intent(context, EditAddressActivity.class);
                Address.MsgBean msgBean = mDatas.get(position);
                intent.putExtra("address", msgBean);
                context.startActivity(intent);
            }
        });

        holder.tv_shanchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No deletion happens here: the address id and row position go to the listener,
                // and nothing happens if none is registered.
                if (onItemClick != null) {
                    onItemClick.onDelete(mDatas.get(position).getAdid(), position);
                }
            }
        });

        holder.tv_moren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoRen(mDatas.get(position).getAdid());
            }
        });


    }

    @Override
    public int getItemCount() {
        // Before any list is supplied, the adapter reports zero rows.
        return mDatas != null ? mDatas.size() : 0;
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void setData(ArrayList<Address.MsgBean> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list and ignores null or empty input. The list must already exist,
     * because the Context-only constructor leaves it null.
     */
    public void addData(ArrayList<Address.MsgBean> datas) {
        if (datas != null && datas.size() > 0) {
            mDatas.addAll(datas);
            notifyDataSetChanged();
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private TextView tvPhone;
        private TextView tv_xiangxidizhi;
        private TextView tv_moren;
        private TextView tv_bianji;
        private TextView tv_shanchu;
        private LinearLayout ll_item_address_select;
        private TextView tvDate;
        private LinearLayout ll_item;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 删除地址
     */
    public void Delete(String adid, final int position) {
        // The anonymous HttpsUtils subclass receives the reply. Status "1" is success and "9"
        // shows the token-failure message. Any other status, or a reply that is not valid JSON,
        // shows a retry message, and a transport error shows a network message.
        HttpsUtils utils = new HttpsUtils(Contants.DELETE_ADDRESS) {

            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(context, "网络连接异常，请检查网络设置", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject job = new JSONObject(response);
                    String status = job.getString("status");
                    if (status.equals("1")) {
                        // Order: notify the removal, drop the item, then rebind every row after it
                        // so their click handlers pick up shifted positions. For example, with 5
                        // rows, deleting position 1 leaves 4 and rebinds 3 rows starting at 1.
                        notifyItemRemoved(position);
                        mDatas.remove(position);
                        notifyItemRangeChanged(position, mDatas.size() - position);
                    } else if (status.equals("9")) {
                        Toast.makeText(context, R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "删除失败，请稍候重试", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "删除失败，请稍候重试", Toast.LENGTH_SHORT).show();
                }
            }
        };
        // All three parameters are added before clicent() is called. Without a login no request is
        // made.
        if (login != null) {
            utils.addParam("userid", login.getUserid());
            utils.addParam("token", login.getToken());
            utils.addParam("adid", adid);
            utils.clicent();
        } else
            Toast.makeText(context, R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();
    }

    /**
     * 设置默认地址
     */
    private void MoRen(String adid) {
        // Uses the same status handling as Delete, except that success reloads the whole list
        // instead of editing it locally.
        HttpsUtils utils = new HttpsUtils(Contants.MOREN_ADDRESS) {

            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(context, "网络连接异常，请检查网络设置", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject job = new JSONObject(response);
                    String status = job.getString("status");
                    if (status.equals("1")) {
                        if (context != null) {
                            // On success the context is cast to AddressActivity and its initData
                            // reloads the addresses. This ties the adapter to that activity: any
                            // other Context type throws ClassCastException here.
                            AddressActivity activity = (AddressActivity) context;
                            activity.initData();
                        }
                    } else if (status.equals("9")) {
                        Toast.makeText(context, R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "修改失败，请稍候重试", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "修改失败，请稍候重试", Toast.LENGTH_SHORT).show();
                }
            }
        };
        if (login != null) {
            utils.addParam("userid", login.getUserid());
            utils.addParam("token", login.getToken());
            utils.addParam("adid", adid);
            utils.clicent();
        } else
            Toast.makeText(context, R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();
    }

    /**
     * Callbacks for the host: onDelete gets the address id and row position, onSelect only the row
     * position.
     */
    public interface onItemClick {
        void onDelete(String adid, int position);

        void onSelect(int position);
    }
}
