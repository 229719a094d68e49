/*
 * Lists the user's wallet as a balance header row followed by paged bill entries, each showing an
 * avatar, name, note, time and signed amount. The refresh and load-more actions of
 * RefreshRecyclerView both store the requested page and ask MineRedPacketAppointer for mPageSize
 * entries of it. Results come in through respListData, where page 1 replaces the list and keeps
 * the reply for the header, and later pages are appended. The options menu adds one item that
 * opens the consume record screen.
 */
package com.lansavik.jyg_userside.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lansavik.jyg_userside.AppPageDispatch;
import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.base.BaseAdapter;
import com.lansavik.jyg_userside.base.BaseFragment;
import com.lansavik.jyg_userside.base.BaseViewHolder;
import com.lansavik.jyg_userside.bean.MyWalletBean;
import com.lansavik.jyg_userside.fragment.appointer.MineRedPacketAppointer;
import com.lansavik.jyg_userside.utils.Contants;
import com.lansavik.jyg_userside.utils.DateUtils;
import com.lansavik.jyg_userside.utils.GlideImgManager;
import com.lansavik.jyg_userside.widget.RefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MineRedPacketFragment extends BaseFragment {
    private RecyclerView mRecyclerView;
    private RefreshRecyclerView mRefreshRecyclerView;
    /**
     * Given this fragment at construction; reqMyWallet is its only use here.
     */
    private MineRedPacketAppointer appointer = new MineRedPacketAppointer(this);
    private BaseAdapter mBaseAdapter;
    /**
     * mPage holds the page the list widget last asked for, and respListData reads it to choose
     * between replacing and appending. mPageSize doubles as the full-page test: exactly 10 bills
     * means more may follow.
     */
    private int mPage, mPageSize = 10;
    private long mTime;
    /**
     * The page-1 reply, read by the header row for the balance. Later pages never replace it.
     */
    private MyWalletBean myWalletBean;

    public static MineRedPacketFragment newInstance() {
        MineRedPacketFragment fragment = new MineRedPacketFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required for onCreateOptionsMenu below to be called, so the menu item appears.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the shared refresh-list layout and passes it to the base implementation in
        // place of the container.
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_common_refreshrecyclerview, container, false);
        return super.onCreateView(inflater, rootView, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        mRefreshRecyclerView = (RefreshRecyclerView) rootView.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        // Lets rows draw into the list's padding area while scrolling.
        mRecyclerView.setClipToPadding(false);
        // Refresh and load-more do the same work, and the widget supplies the page number, so it
        // decides which page is fetched.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.reqMyWallet(mPage, mPageSize);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.reqMyWallet(mPage, mPageSize);
            }
        });
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        // The decoration comes from the adapter's getItemOffsets below, which leaves a 1dp gap
        // under every row.
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    public void initAdapter() {
        // Typed as Object because row 0 holds a placeholder BillBean for the header rather than a
        // real bill.
        mBaseAdapter = new BaseAdapter<Object>(getActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder viewHolder;
                // the first position is the balance header, the rest are bill entries
                if (viewType == 0) {
                    viewHolder = new BaseViewHolder(LayoutInflater.from(MineRedPacketFragment.this.getActivity()).inflate(R.layout.item_atcion_redpacket_head, parent, false), new BaseViewHolder.Callbacks2() {
                        @Override
                        public void bind(BaseViewHolder holder, Object data) {
                            // Null until the first page-1 reply, and until then the balance keeps
                            // the layout's text.
                            if (myWalletBean != null) {
                                holder.setText(R.id.tv_money, myWalletBean.data.balance);
                            }
                        }

                        @Override
                        public void onItemClick(BaseViewHolder holder, View view, int position) {
                            if (view.getId() == R.id.tv_take_cash) {
                                AppPageDispatch.beginTakeCashActivity(MineRedPacketFragment.this.getContext());
                            }
                        }
                    });
                    // Only tv_take_cash in the header forwards its clicks to onItemClick.
                    viewHolder.setItemChildViewClickListener(R.id.tv_take_cash);
                } else {
                    viewHolder = new BaseViewHolder(LayoutInflater.from(MineRedPacketFragment.this.getActivity()).inflate(R.layout.item_atcion_redpacket_body, parent, false), new BaseViewHolder.Callbacks2() {
                        @Override
                        public void bind(BaseViewHolder holder, Object data) {
                            MyWalletBean.DataBean.BillBean bean = (MyWalletBean.DataBean.BillBean) data;
                            ImageView img_head = (ImageView) holder.getView(R.id.img_head);
                            GlideImgManager.glideLoader(MineRedPacketFragment.this.getContext(),
                                    Contants.URL_PRE + bean.avatar, R.mipmap.ic_launcher_round, R.mipmap.ic_launcher_round, img_head, 0);
                            holder.setText(R.id.tv_name, bean.username);
                            holder.setText(R.id.tv_note, bean.note);
                            // The long 1000L keeps the multiplication in long arithmetic, turning
                            // seconds into milliseconds for DateUtils. For example, 1500000000
                            // becomes 1500000000000, which would not fit in an int.
                            holder.setText(R.id.tv_time, DateUtils.getTime(bean.time * 1000L));
                            // Mode 1 is shown with a minus sign and every other mode with a plus.
                            // For example, mode 1 with money 5 shows "-￥5", and mode 2 shows
                            // "+￥5".
                            holder.setText(R.id.tv_money, bean.mode == 1 ? "-￥" + bean.money : "+￥" + bean.money);
                        }

                        @Override
                        public void onItemClick(BaseViewHolder holder, View view, int position) {
                        }
                    });
                    viewHolder.setItemChildViewClickListener(R.id.tv_comment);
                }
                return viewHolder;
            }

            @Override
            public int getItemViewType(int position) {
                // Each position is its own view type, so only position 0 gets type 0 and the
                // header layout, and every other position inflates the body layout.
                return position;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, 0, 0, MineRedPacketFragment.this.getResources().getDimensionPixelSize(R.dimen.height_1dp));
            }
        };
    }

    @Override
    public void loadData() {
        // Shows the loading view and the widget's refresh indicator; requests go out only through
        // the actions set in initView.
        visibleLoading();
        mRefreshRecyclerView.showSwipeRefresh();
    }

    /**
     * Receives the wallet reply. endPage runs first so the widget leaves its loading state even
     * for an empty reply, and a null reply or null bill list leaves the list untouched and only
     * checks for the empty view.
     */
    public void respListData(MyWalletBean data) {
        mRefreshRecyclerView.endPage();
        if (data == null || data.data.bill == null) {
            showHasData();
            return;
        }
        // Page 1 rebuilds the list. An empty BillBean goes first as position 0 so the header has a
        // slot, then the bills follow, so 3 bills give 4 rows.
        if (mPage == 1) {
            myWalletBean = data;
            List<MyWalletBean.DataBean.BillBean> dataList = new ArrayList<>();
            dataList.add(new MyWalletBean.DataBean.BillBean());
            dataList.addAll(data.data.bill);
            mBaseAdapter.setData(dataList);
        } else {
            mBaseAdapter.addItems(data.data.bill);
        }
        // A short page ends paging. With mPageSize 10, a page of 7 bills shows no-more, while
        // exactly 10 offers the next page even if that page turns out empty.
        if (data.data.bill.size() != mPageSize)
            mRefreshRecyclerView.showNoMore();
        else
            mRefreshRecyclerView.showNextMore(mPage);
        showHasData();
    }

    public void showHasData() {
        // The no-data view needs an empty adapter on page 1. After page 1 is applied, the header
        // placeholder keeps the size at 1 or more, so this fires only when no page-1 data has been
        // set.
        if ((mBaseAdapter.getData() == null || mBaseAdapter.getData().size() == 0) && mPage == 1)
            visibleNoData();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_take_cash, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action_cash item opens the consume record screen, and the event still passes on to
        // the base handler.
        if (item.getItemId() == R.id.action_cash) {
            AppPageDispatch.beginConsumeRecordActivity(getContext());
        }
        return super.onOptionsItemSelected(item);
    }
}
