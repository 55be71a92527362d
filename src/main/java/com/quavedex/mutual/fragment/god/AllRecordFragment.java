/*
 * Shows the user's orders as a paged, pull-to-refresh list and lets them act on each order from
 * its row. initView builds an adapter whose holder picks, for each order, its tag icon, status
 * text and colour, and which action buttons to show. Button clicks either open another activity or
 * send a request through the one BaseHttpPresenter. List pages are requested by getData and
 * onResume using the page field. onRequestSuccessful appends list rows and reloads from page 1
 * after an order action succeeds, while onRequestFailed steps back the page of a failed load-more.
 */
package com.quavedex.mutual.fragment.god;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.hyphenate.helpdesk.easeui.util.IntentBuilder;
import com.quavedex.mutual.Constant;
import com.quavedex.mutual.R;
import com.quavedex.mutual.activity.my.god.ApplyCancellationsActivity;
import com.quavedex.mutual.activity.my.god.GameLevelingFinishActivity;
import com.quavedex.mutual.activity.order.OrderDetailActivity;
import com.quavedex.mutual.activity.order.refund.RefundProgressActivity;
import com.quavedex.mutual.activity.order.refund.StoreRefundRefuseActivity;
import com.quavedex.mutual.bean.OrderListBean;
import com.quavedex.mutual.bean.OrderStatus;
import com.quavedex.mutual.bean.UserInfo;
import com.quavedex.mutual.chat.ChatActivity;
import com.quavedex.mutual.chat.MessageHelper;
import com.quavedex.mutual.utils.MoneyFormatUtil;
import com.quavedex.mutual.utils.PopupOrderStatus;
import com.prirevo.commonlibrary.net.okhttp.Result;
import com.prirevo.commonlibrary.presenter.BaseHttpPresenter;
import com.prirevo.commonlibrary.rxbus.RxBus;
import com.prirevo.commonlibrary.rxbus.RxBusResult;
import com.prirevo.commonlibrary.ui.fragment.BaseFragment;
import com.prirevo.commonlibrary.util.DialogUtil;
import com.prirevo.commonlibrary.util.JsonUtil;
import com.prirevo.commonlibrary.util.StringUtil;
import com.prirevo.widget.widget.adapter.Action;
import com.prirevo.widget.widget.adapter.BaseAdapterHolder;
import com.prirevo.widget.widget.adapter.RecyclerViewAdapter;
import com.prirevo.widget.widget.adapter.ViewHolder;
import com.prirevo.widget.widget.recyclerview.ReRecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds on BaseFragment, which declares the getRequestURL and getRequestParams hooks and the
 * request callbacks overridden below.
 */
public class AllRecordFragment extends BaseFragment {

    public static AllRecordFragment instance;
    /**
     * Creates the fragment on the first call and returns that same object on every later call, so
     * all callers share its page counter and list state.
     */
    public static AllRecordFragment getInstance(){
        if(instance==null){
            instance = new AllRecordFragment();
        }
        return instance;
    }

    @BindView(R.id.recycler_view)
    ReRecyclerView reRecyclerView;

    /**
     * Holds the rows on screen. mDatas is replaced by each parsed response, so it only ever holds
     * the most recent page, not every loaded row.
     */
    private RecyclerViewAdapter<OrderListBean> mAdapter;
    private List<OrderListBean> mDatas = new ArrayList<>();
    /**
     * One-based page number sent with list requests. getData and onResume set it, and
     * onRequestFailed steps it back after a failed load-more.
     */
    private int page=1;
    /**
     * Sent as the page size and compared with the size of each response to detect the last page.
     */
    private int pageSize=10;
    /**
     * Loading dialog created in onActivityCreated. It is shown before order action requests and
     * closed in both request callbacks.
     */
    private Dialog dialogOrder;
    protected BaseHttpPresenter httpPresenter;
    /**
     * Shared map for the order action requests. Each click overwrites its orderId. List requests
     * use the separate map that getRequestParams builds.
     */
    Map<String,Object> params=new HashMap<>();

    /**
     * Parses the expected finish time and the finish time. A string that does not match throws
     * ParseException, which the holder catches, leaving the overtime mark hidden as the reset set
     * it.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return init(R.layout.activity_order_list);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView needs reRecyclerView, which is bound after onCreateView has inflated the
        // layout. The loading dialog is created here, before any row button can be pressed.
        initView();
        dialogOrder = PopupOrderStatus.createLoadingDialog(getActivity(), "");
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public BaseHttpPresenter getHttpPresenter() {
        // Created on first use and passed this fragment, so both list loads and order action
        // requests report back to onRequestSuccessful or onRequestFailed here.
        if(httpPresenter == null)
            httpPresenter = new BaseHttpPresenter(getContext(), this);
        return httpPresenter;
    }

    private void initView() {

        mAdapter = new RecyclerViewAdapter<OrderListBean>(getActivity()) {
            @Override
            public ViewHolder<OrderListBean> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
                return new BaseAdapterHolder<OrderListBean>(parent, R.layout.item_receive_record){
                    @Override
                    public void setData(com.prirevo.widget.widget.adapter.ViewHolder viewHolder, final OrderListBean object, int position) {
                        super.setData(viewHolder, object, position);
                        // Order type "1" gets one tag, an order with an empty storeId gets the
                        // other, and any other order hides the tag. Every branch sets visibility
                        // because a recycled row would otherwise keep the previous order's tag.
                        if(  "1".equals(object.getOrderType())){
                            viewHolder.setImageResource(R.id.iv_item_order_type,R.drawable.ic_tag_tifei);
                            viewHolder.setVisible(R.id.iv_item_order_type,true);

                        }else  if (StringUtil.isEmpty(object.getStoreId())) {
                            viewHolder.setImageResource(R.id.iv_item_order_type,R.drawable.ic_tag_peifei);
                            viewHolder.setVisible(R.id.iv_item_order_type,true);
                        }else{
                            viewHolder.setVisible(R.id.iv_item_order_type,false);
                        }

                        // Every optional label and button is cleared or hidden first, and the
                        // branches below only switch on what applies. Without this, a recycled row
                        // that showed a start button for one order would still show it for the
                        // next.
                        viewHolder.setText(R.id.tv_item_order_status_mediate,"");
                        viewHolder.setVisible(R.id.tv_item_order_status_finshTime,false);
                        viewHolder.setVisible(R.id.tv_item_order_status_back,false);
                        viewHolder.setVisible(R.id.tv_item_order_status_im,false);
                        viewHolder.setVisible(R.id.tv_item_order_status_speed,false);

                        viewHolder.setVisible(R.id.tv_item_order_status_complet,false);
                        viewHolder.setVisible(R.id.tv_item_order_status_start,false);

                        // On closed orders, cancel, pay and refund are hidden. The refund-progress
                        // button shows only when statusSub is "100" and the order has no storeId.
                        if (object.getStatusMain() == OrderStatus.CLOSE) {
                            viewHolder.setVisible(R.id.tv_item_order_status_cancel,false);
                            viewHolder.setVisible(R.id.tv_item_order_status_pay,false);
                            viewHolder.setVisible(R.id.tv_item_refount,false);
                            if (object.getStatusSub().equals("100")) {
                                if (!StringUtil.isEmpty(object.getStoreId())) {
                                    viewHolder.setVisible(R.id.tv_item_order_status_speed,false);
                                } else {
                                    viewHolder.setVisible(R.id.tv_item_order_status_speed,true);
                                }
                            } else {
                                viewHolder.setVisible(R.id.tv_item_order_status_speed,false);
                            }
                            viewHolder.setVisible(R.id.tv_item_order_status_im,false);
                        }else{
                            // 超过预计完成时间时显示超时标记
                            if (object.getStatusMain() == OrderStatus.WAIT_START||object.getStatusMain() == OrderStatus.SERVICE) {
                            // For orders waiting to start or in service, the current time is
                            // compared with the expected finish time. The overtime mark shows once
                            // now is equal to or later than expected; for example, an order
                            // expected at 12:00 shows it from 12:00 on.
                            Date curDate = new Date(System.currentTimeMillis());
                            Date expectFinishDate = null;
                            try {
                                expectFinishDate = dateFormat.parse(object.getExpectFinshTime());
                                if(curDate.getTime()<expectFinishDate.getTime()){
                                    viewHolder.setVisible(R.id.tv_item_order_status_finshTime,false);

                                }else if(curDate.getTime()>=expectFinishDate.getTime()){
                                    viewHolder.setVisible(R.id.tv_item_order_status_finshTime,true);

                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            }else if ( object.getStatusMain() == OrderStatus.WAIT_ACCEPTANCE){
                                Date expectFinishDate = null;
                                Date finishDate = null;
                                try {
                                    expectFinishDate = dateFormat.parse(object.getExpectFinshTime());
                                    finishDate = dateFormat.parse(object.getFinishTime());
                                    if(finishDate.getTime()<expectFinishDate.getTime()){
                                        viewHolder.setVisible(R.id.tv_item_order_status_finshTime,false);

                                    }else if(finishDate.getTime()>=expectFinishDate.getTime()){
                                        viewHolder.setVisible(R.id.tv_item_order_status_finshTime,true);

                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                            // 子状态与子状态结果拼接后判断
                            if (object.getStatusMain() == OrderStatus.WAIT_START) {
                                // A statusSub of "0" means no sub-process is running, so a waiting
                                // order offers start and cancel. Otherwise statusSub and
                                // statusSubResult are joined as strings; for example, "100" and
                                // "0" give "1000", which is then matched against the refund
                                // constants.
                                if (object.getStatusSub().equals("0")) {
                                    viewHolder.setVisible(R.id.tv_item_order_status_start,true);
                                    viewHolder.setVisible(R.id.tv_item_order_status_back,true);
                                } else if ((object.getStatusSub() + object.getStatusSubResult()).equals(OrderStatus.REFUND_MEDIATE)) {
                                    viewHolder.setVisible(R.id.tv_item_order_status_speed,true);
                                } else if ((object.getStatusSub() + object.getStatusSubResult()).equals(OrderStatus.REFOUNT)) {
                                    viewHolder.setVisible(R.id.tv_item_order_status_speed,true);
                                    viewHolder.setVisible(R.id.tv_item_order_status_im,true);
                                } else if ((object.getStatusSub() + object.getStatusSubResult()).equals(OrderStatus.REFUND_REFUSE)) {
                                    viewHolder.setVisible(R.id.tv_item_order_status_speed,true);
                                    viewHolder.setText(R.id.tv_item_order_status_mediate,"客服介入");
                                }

                            } else if (object.getStatusMain() == OrderStatus.SERVICE) {
                                // An order in service with statusSub "0" offers cancel and
                                // complete. The joined sub-status cases choose between the
                                // mediation text, refund progress and chat.
                                if (object.getStatusSub().equals("0")) {
                                    viewHolder.setVisible(R.id.tv_item_order_status_back,true);
                                    viewHolder.setVisible(R.id.tv_item_order_status_complet,true);
                                } else if ((object.getStatusSub() + object.getStatusSubResult()).equals(OrderStatus.REFUND_MEDIATE)) {
                                    viewHolder.setText(R.id.tv_item_order_status_mediate,"客服介入");
                                } else if ((object.getStatusSub() + object.getStatusSubResult()).equals(OrderStatus.REFOUNT)) {
                                    viewHolder.setVisible(R.id.tv_item_order_status_speed,true);
                                    viewHolder.setVisible(R.id.tv_item_order_status_im,true);
                                } else if ((object.getStatusSub() + object.getStatusSubResult()).equals(OrderStatus.REFUND_REFUSE)) {
                                    viewHolder.setVisible(R.id.tv_item_order_status_speed,true);
                                }

                            } else if (object.getStatusMain() == OrderStatus.WAIT_ACCEPTANCE) {
                                // Orders awaiting acceptance always offer chat, and also offer
                                // refund progress whenever a sub-process is running.
                                if (!object.getStatusSub().equals("0")) {
                                    viewHolder.setVisible(R.id.tv_item_order_status_speed,true);
                                }
                                viewHolder.setVisible(R.id.tv_item_order_status_im,true);
                            }
                            // When statusSub is "100", the mediation label text is chosen from
                            // statusSubResult values "0" to "500". Any other result leaves the
                            // text set by the branches above.
                            if (object.getStatusSub().equals("100")) {
                                if (object.getStatusSubResult().equals("0")) {
                                    viewHolder.setText(R.id.tv_item_order_status_mediate,"退款中");
                                } else if (object.getStatusSubResult().equals("100")) {
                                    viewHolder.setText(R.id.tv_item_order_status_mediate,"拒绝退款");
                                } else if (object.getStatusSubResult().equals("200")) {
                                    viewHolder.setText(R.id.tv_item_order_status_mediate,"客服介入");
                                } else if (object.getStatusSubResult().equals("300")) {
                                    viewHolder.setText(R.id.tv_item_order_status_mediate,"部分退款");
                                }else if (object.getStatusSubResult().equals("400")) {
                                    viewHolder.setText(R.id.tv_item_order_status_mediate,"全额退款");
                                }else if (object.getStatusSubResult().equals("500")) {
                                    viewHolder.setText(R.id.tv_item_order_status_mediate,"不退款");
                                }

                            }


                        }
                        // The status colour follows statusMain, using both literal codes and
                        // OrderStatus constants. There is no default case, so any other status
                        // leaves the colour the view already had.
                        switch (object.getStatusMain()    ){
                            case 0	:viewHolder.setTextColor(R.id.tv_item_order_status,Color.parseColor("#ff8800"));break;
                            case 7 	:
                                     viewHolder.setTextColor(R.id.tv_item_order_status,Color.parseColor("#ff8800"));break;
                            case OrderStatus.MATCH:
                            case OrderStatus.SERVICE:
                            case OrderStatus.WAIT_ACCEPTANCE:  viewHolder.setTextColor(R.id.tv_item_order_status,Color.parseColor("#28a7ec"));break;
                            case 50	:
                            case 120	:viewHolder.setTextColor(R.id.tv_item_order_status,Color.parseColor("#ff8800"));break;
                            case 190	:
                            case 999	:viewHolder.setTextColor(R.id.tv_item_order_status,Color.parseColor("#13c260"));break;

                        }
                        // Listeners are attached on every bind and capture this row's object, so a
                        // recycled view always acts on the order it currently shows.
                        viewHolder.setOnClickListener(R.id.tv_item_order_status_im, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Opens the help-desk chat. The skill group comes from
                                // Constant.getImNumber for the order's payId, and the receiver
                                // nickname is "im_" followed by that payId.
                                Intent intent = new IntentBuilder(getActivity())
                                        .setTargetClass(ChatActivity.class)
                                        .setVisitorInfo(MessageHelper.createVisitorInfo())
                                        .setServiceIMNumber(Constant.getImNumber(object.getPayId()))//指定当前聊天技能组
                                        .setTitleName(UserInfo.getInstance().getNickname())  //用户昵称
                                        .setToNickName("im_" + object.getPayId())  //IM推送对方昵称
                                        .setShowUserNick(false)  //指定接收方是否获取自己推送名称
                                        .build();
                                intent.putExtra("url", Constant.OBTAIN_INFO);
                                startActivity(intent);
                            }
                        });
                        viewHolder.setOnClickListener(R.id.tv_item_order_status_back, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // A storeId that is not the empty string opens
                                // StoreRefundRefuseActivity; an empty one opens
                                // ApplyCancellationsActivity. Because "".equals(null) is false, a
                                // null storeId also takes the first branch.
                                if (!"".equals(object.getStoreId())) {
                                    startActivity(new Intent()
                                            .putExtra("orderId", object.getOrderId())
                                            .setClass(getActivity(), StoreRefundRefuseActivity.class));
                                } else {
                                    startActivity(new Intent()
                                            .putExtra("orderId", object.getOrderId())
                                            .setClass(getActivity(), ApplyCancellationsActivity.class));
                                }
                            }
                        });
                        viewHolder.setOnClickListener(R.id.tv_item_order_status_complet, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Order type "2" asks for confirmation and then sends
                                // STORE_ORDER_CONFIRM, whose success reloads the list. Every other
                                // type opens GameLevelingFinishActivity for the order instead.
                                if ("2".equals(object.getOrderType())) {
                                    new DialogUtil(getActivity()).showConfirmDialog("确认完成", "是否确认服务完成", "确认", "取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogOrder.show();
                                            params.put("orderId",object.getOrderId());
                                            getHttpPresenter().sendRequest(Constant.STORE_ORDER_CONFIRM,params);

                                        }
                                    }, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {

                                        }
                                    });
                                } else {

                                    startActivity(new Intent().putExtra("orderId", object.getOrderId()).setClass(getActivity(), GameLevelingFinishActivity.class));
                                }
                            }
                        });
                        viewHolder.setOnClickListener(R.id.tv_item_order_status_start, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Order type "1" must be confirmed in a dialog before ORDER_START
                                // is sent. Other types send it at once. Success triggers
                                // getData(true) in onRequestSuccessful.
                                if ("1".equals(object.getOrderType())) {
                                    new DialogUtil(getActivity()).showConfirmDialog("开始服务", "即将开始服务，请在开始服务前对买家当前段位截图留证", "已截图", "再等等", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialogOrder.show();
                                            params.put("orderId",object.getOrderId());
                                            getHttpPresenter().sendRequest(Constant.ORDER_START,params);
                                        }
                                    }, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    });
                                } else {
                                    dialogOrder.show();
                                    params.put("orderId",object.getOrderId());
                                    getHttpPresenter().sendRequest(Constant.ORDER_START,params);
                                }

                            }
                        });
                        viewHolder.setOnClickListener(R.id.tv_item_order_status_speed, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                startActivity(new Intent()
                                        .putExtra("orderId", object.getOrderId())
                                        .setClass( getActivity(), RefundProgressActivity.class)
                                );
                            }
                        });


                        viewHolder.setText(R.id.tv_item_order_title,object.getTitle());
                        viewHolder.setText(R.id.tv_item_order_server,object.getDescription());
                        viewHolder.setText(R.id.tv_item_order_createTime,object.getCreate_time());
                        // For closed orders, statusSub "100", "900" and "200" each get their own
                        // label, and any other value gets the completed label. All other main
                        // statuses take their text from Constant.getStatus.
                        if (object.getStatusMain() == OrderStatus.CLOSE) {

                            if (object.getStatusSub().equals("100")) {
                                viewHolder.setText(R.id.tv_item_order_status,"退款成功");
                            } else if (object.getStatusSub().equals("900")) {
                                viewHolder.setText(R.id.tv_item_order_status,"已取消");
                            } else if (object.getStatusSub().equals("200")) {
                                viewHolder.setText(R.id.tv_item_order_status,"已关闭");
                            } else {
                                viewHolder.setText(R.id.tv_item_order_status,"订单完成");
                            }
                        } else {
                        viewHolder.setText(R.id.tv_item_order_status,Constant.getStatus(getActivity(),object.getStatusMain()));
                        }
                        // The amount is formatted by MoneyFormatUtil and prefixed with the yuan
                        // sign.
                        viewHolder.setText(R.id.tv_item_order_amount,"￥"+ MoneyFormatUtil.getDf(object.getAmount()));

                        // The avatar is loaded by payId into the head image view.
                        Constant.glideLoader(getActivity(),object.getPayId(),((ImageView)viewHolder.getView(R.id.iv_item_order_head)),true);

            }

                    @Override
                    public void onItemViewClick(OrderListBean object) {
                        super.onItemViewClick(object);
                        // Tapping anywhere else on the row opens the order's detail screen.
                        startActivity(new Intent().setClass(getActivity(), OrderDetailActivity.class).putExtra("orderId",object.getOrderId()));
                    }
                };
            }
        };

        reRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        reRecyclerView.setAdapter(mAdapter);
        reRecyclerView.setItemSpace(0, 10, 0, 10);
        // Only shows the refresh spinner. The first page is requested by onResume, and either
        // callback dismisses the spinner.
        reRecyclerView.showSwipeRefresh();
        // Pull-to-refresh reloads from page 1, and load-more asks for the next page. Both go
        // through getData.
        reRecyclerView.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                getData(true);
            }
        });
        reRecyclerView.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                getData(false);
            }
        });


        // On an "order_refresh" bus event, delivered on a worker thread, the handler only installs
        // a new refresh action that calls getData(true). It sends no request itself.
        RxBus.getInstance().toObserverableChildThread("order_refresh", new RxBusResult() {
            @Override
            public void onRxBusResult(Object o) {
                reRecyclerView.setRefreshAction(new Action() {
                    @Override
                    public void onAction() {
                        getData(true);
                    }
                });
            }
        });

    }

    /**
     * 获取订单列表
     */
    public void getData(boolean isRefresh) {

        // Refresh restarts at page 1. Load-more bumps the page before sending; onRequestFailed
        // steps it back if that request fails.
        if (isRefresh) {
            page = 1;
            getHttpPresenter().sendRequest(getRequestURL(), getRequestParams());
        } else {
            // For example, a load-more from page 3 asks for page 4, and a failure of that request
            // brings page back to 3.
            page=page+1;
            getHttpPresenter().sendRequest(getRequestURL(), getRequestParams());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume clears the rows and reloads page 1, so returning from a detail or action
        // screen shows the list as the server now has it.
        mAdapter.clear();
        mDatas.clear();
        page=1;
        getHttpPresenter().sendRequest(getRequestURL(), getRequestParams());
    }

    @Override
    public void onRequestFailed(Result r) {
        super.onRequestFailed(r);
        // Any failed request, whether a list load or an order action, stops the spinner and closes
        // the loading dialog.
        reRecyclerView.dismissSwipeRefresh();
        PopupOrderStatus.closeDialog(dialogOrder);
        // A failed load-more gives its page back, so the next load-more asks for it again.
        if (getRequestURL().equals(r.getUrl()) && page > 1) {
            // The page > 1 guard keeps page at 1 when a first-page load fails.
            page--;
        }
    }

    @Override
    public void onRequestSuccessful(Result r) {
        super.onRequestSuccessful(r);
        PopupOrderStatus.closeDialog(dialogOrder);
        // Only responses to the list URL change the rows; order action responses fall to the
        // branches below.
        if (getRequestURL().equals(r.getUrl())) {
            // A page 1 response replaces the rows, whether it came from a refresh or onResume;
            // later pages are appended.
            if (page == 1) {
                mAdapter.clear();
                mDatas.clear();
            }
            // The JSON result array is parsed into beans. mDatas is reassigned to just this page
            // before it is added to the adapter.
            mDatas = JsonUtil.fromJsonList(r.getResultArray().toString(), OrderListBean.class);
            mAdapter.addAll(mDatas);
            // A page shorter than pageSize is treated as the last one: with pageSize 10, a
            // response of 7 rows shows the no-more footer. A full page of 10 lets one more
            // load-more run, which may come back empty and then show the footer.
            if (mDatas.size() < pageSize) {
                reRecyclerView.showNoMore();
            }
        } else if(Constant.ORDER_START.equals(r.getUrl())){
            getData(true);
        }else if(Constant.ORDER_COMPLET.equals(r.getUrl())){
            getData(true);
        }else if(Constant.STORE_ORDER_REFUND.equals(r.getUrl())){
            getData(true);
        }else if(Constant.STORE_ORDER_CONFIRM.equals(r.getUrl())){
            getData(true);
        }

        // The spinner is dismissed after every successful response, whatever its URL.
        reRecyclerView.dismissSwipeRefresh();
    }

    @Override
    public String getRequestURL() {
        return Constant.ORDER_LIST;
    }

    @Override
    public Map<String, Object> getRequestParams() {
        // A new map is built on each call, so it always carries the current page. status "0", role
        // "1" and pageSize are sent unchanged with every request.
        Map<String,Object> params=new HashMap<>();
        params.put("page",page);
        params.put("pageSize",pageSize);
        params.put("status","0");
        params.put("role","1");
        return params;
    }
}
