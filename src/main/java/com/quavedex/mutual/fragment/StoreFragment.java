/*
 * Builds the store screen: a header with an image carousel, the venue title and address, three
 * fixed preview images and two buttons, above a two-column grid of store categories.
 * onActivityCreated builds the header and adapter and fires three requests (store details,
 * category list, carousel). onRequestSuccessful sends each response, matched by its URL, into the
 * header fields, the adapter or the carousel. Tapping a category opens a web page or an order
 * page. The details popup and the wifi popup share the alpha field and mHandler to fade the window
 * to about half opacity and back, and the wifi popup shows the result of an HTTP request through
 * wifiHandler.
 */
package com.quavedex.mutual.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.quavedex.mutual.ActivityGoto;
import com.quavedex.mutual.Constant;
import com.quavedex.mutual.R;
import com.quavedex.mutual.activity.WebViewActivity;
import com.quavedex.mutual.activity.shop.BeltDetailsActivity;
import com.quavedex.mutual.activity.shop.BeltGodListActivity;
import com.quavedex.mutual.bean.BannerInfo;
import com.quavedex.mutual.bean.StoreCateBean;
import com.quavedex.mutual.bean.VenueDetailBean;
import com.quavedex.mutual.utils.SpacesItemDecoration;
import com.prirevo.commonlibrary.data.BaseUserInfo;
import com.prirevo.commonlibrary.net.okhttp.Result;
import com.prirevo.commonlibrary.presenter.BaseHttpPresenter;
import com.prirevo.commonlibrary.ui.fragment.BaseFragment;
import com.prirevo.commonlibrary.util.JsonUtil;
import com.prirevo.commonlibrary.util.PxConvertUtil;
import com.prirevo.commonlibrary.util.StringUtil;
import com.prirevo.widget.widget.adapter.BaseAdapterHolder;
import com.prirevo.widget.widget.adapter.RecyclerViewAdapter;
import com.prirevo.widget.widget.adapter.ViewHolder;
import com.prirevo.widget.widget.flowlayout.FlowLayout;
import com.prirevo.widget.widget.flowlayout.TagAdapter;
import com.prirevo.widget.widget.flowlayout.TagFlowLayout;
import com.prirevo.widget.widget.recyclerview.ReRecyclerView;
import com.stx.xhb.xbanner.XBanner;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class StoreFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    ReRecyclerView recyclerView;
    /**
     * Built in onActivityCreated; with a header set, adapter position 0 is the header, and the
     * span lookup relies on that.
     */
    private RecyclerViewAdapter<StoreCateBean> mAdapter;

    /**
     * Replaced by each category response; its rows reach the adapter through addAll.
     */
    List<StoreCateBean> mDatas=new ArrayList<>();

    /**
     * Sent as "id" in the details request and as "storeId" in the category request, and passed to
     * BeltGodListActivity.
     */
    private String storeId="1";
    /**
     * Stays empty in this class, so category clicks without a URL go to BeltGodListActivity rather
     * than BeltDetailsActivity.
     */
    private String sellerId="";
    @BindView(R.id.store_view)
    View store_view;


    /**
     * Inflated once in onActivityCreated and handed to the adapter as its header row; the venue,
     * carousel and button views below are looked up inside it.
     */
    private View mHeaderViews = null;

    XBanner bannerView;
    TextView tv_venue_title;
    TextView tv_venue_addres;
    private TextView tv_store_details_popup;
    private TextView tv_store_wifi;
    /**
     * Window alpha shared by the fade threads of both popups: they step it between 1.0 and about
     * 0.5, and mHandler applies each value on the main thread.
     */
    float   alpha = 1.0f;
    /**
     * Only the wifi popup uses and reuses this field; the details popup lives in a local variable,
     * so onDestroy can dismiss only this one.
     */
    private PopupWindow popupWindow;

    private LinearLayout ll_wifi_success;
    private LinearLayout ll_connect_wifi;
    private TextView tv_connect_tv;
    private ImageView iv_wifi;
    LottieAnimationView animation_view;
    private TextView tv_confirm;
    private LinearLayout ll_store_detail_banner;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // On API 21 and above the content is laid out under a transparent status bar; on 19 and 20
        // the translucent-status flag is used instead.
        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = getActivity().getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getActivity().getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= 19) {
            WindowManager.LayoutParams localLayoutParams = getActivity().getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
        return init(R.layout.frament_store);
    }
    private List<View> viewList;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewList = new ArrayList<>();
        // The light-status-bar flag exists only from API 23, where it gives dark status icons.
        // setSystemUiVisibility replaces the whole value, so LAYOUT_STABLE set in onCreateView is
        // dropped here. Below 23, store_view is given a solid colour instead.
        if (Build.VERSION.SDK_INT>=23) {
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }else {
            store_view.setBackgroundColor(getResources().getColor(R.color.line));
        }
        // INVISIBLE rather than GONE, so the title bar keeps the back button's space.
        backBtn.setVisibility(View.INVISIBLE);
        setTitleText("线下飞");

       mHeaderViews = View.inflate(getActivity(), R.layout.venue_store_god_head, null);

       bannerView=mHeaderViews.findViewById(R.id.banner);
       tv_venue_title = mHeaderViews.findViewById(R.id.tv_venue_title);
       tv_venue_addres = mHeaderViews.findViewById(R.id.tv_venue_addres);

       tv_store_details_popup=mHeaderViews.findViewById(R.id.tv_store_details_popup);
       tv_store_wifi = mHeaderViews.findViewById(R.id.tv_store_wifi);
       ll_store_detail_banner = mHeaderViews.findViewById(R.id.ll_store_detail_banner);

       // Three local drawables become 176x99 dp images. setMarginEnd gets 10 raw pixels, not dp.
       List<Integer> list=new ArrayList<>();
       list.add(R.drawable.img_store_banner1);
        list.add(R.drawable.img_store_banner2);
        list.add(R.drawable.img_store_banner3);
        for (int i = 0; i < list.size(); i++) {
            ImageView imageView=new ImageView(getActivity());
            LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(PxConvertUtil.dip2px(getActivity(),176),PxConvertUtil.dip2px(getActivity(),99));
            layoutParams.setMarginEnd(10);
            imageView.setLayoutParams(layoutParams);
            imageView.setImageResource(list.get(i));
            ll_store_detail_banner.addView(imageView);
        }
     // Child indexes 0 to 2 follow the order of the list above; each opens the photo page with an
     // android.resource URI naming the same drawable, so changing the list means changing these
     // three listeners too.
     ll_store_detail_banner.getChildAt(0).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
             ArrayList<String> photoPaths = new ArrayList<>();
             photoPaths.add("android.resource://" + getActivity().getPackageName() + "/drawable/img_store_banner1");
             ActivityGoto.getInstance().gotoPhotoPickerPage(photoPaths,getActivity());
         }
     });
     ll_store_detail_banner.getChildAt(1).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
             ArrayList<String> photoPaths = new ArrayList<>();
             photoPaths.add("android.resource://" + getActivity().getPackageName() + "/drawable/img_store_banner2");
             ActivityGoto.getInstance().gotoPhotoPickerPage(photoPaths,getActivity());
         }
     });
     ll_store_detail_banner.getChildAt(2).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
             ArrayList<String> photoPaths = new ArrayList<>();
             photoPaths.add("android.resource://" + getActivity().getPackageName() + "/drawable/img_store_banner3");
             ActivityGoto.getInstance().gotoPhotoPickerPage(photoPaths,getActivity());
         }
     });
        mAdapter = new RecyclerViewAdapter<StoreCateBean>(getActivity()) {
            @Override
            public ViewHolder<StoreCateBean> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
                // Each row shows the logo through Glide, with the default picture as both
                // placeholder and error image, then name, summary and price.
                return new BaseAdapterHolder<StoreCateBean>(parent, R.layout.item_store_god) {

                    @Override
                    public void setData(ViewHolder viewHolder, final StoreCateBean object, int position) {
                        super.setData(viewHolder, object, position);
                        ImageView imageView = (ImageView) viewHolder.getView(R.id.iv_item_venue_logo);

                        imageView.setTag(R.id.image_tag, position);
                        Glide.with(getActivity())
                                .load(object.getLogo())
                                .crossFade()
                                .error(R.drawable.img_picture_default)
                                .placeholder(R.drawable.img_picture_default)
                                .into(imageView);

                        viewHolder.setText(R.id.tv_item_venue_title, object.getName());

                        viewHolder.setText(R.id.tv_item_venue_summary, object.getSummary());

                        viewHolder.setText(R.id.tv_item_venue_amount, object.getPrice());

                        // A non-empty URL marks a link item: the button shows its "look" label and
                        // the unit is blank. Otherwise the button shows the order label and the
                        // unit text is the price unit prefix followed by getUnit().
                        if (!StringUtil.isEmpty(object.getUrl())){
                            viewHolder.setText(R.id.tv_item_venue_look, "去看看");
                            viewHolder.setText(R.id.tv_item_venue_unit, "");
                        }else {
                            viewHolder.setText(R.id.tv_item_venue_look, "去下单");
                            viewHolder.setText(R.id.tv_item_venue_unit, "元/"+object.getUnit());
                        }

                        // The button repeats the routing in onItemViewClick below; keep the two in
                        // step when changing the extras or targets.
                        viewHolder.setOnClickListener(R.id.tv_item_venue_look, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!StringUtil.isEmpty(object.getUrl())) {
                                    // Every target gets the summary, the hosting activity's
                                    // "tableNumber" extra and FLAG_ACTIVITY_CLEAR_TOP; link items
                                    // also get the url and the name as title.
                                    startActivity(new Intent().putExtra("summary", object.getSummary()).putExtra("tableNumber",getActivity().getIntent().getStringExtra("tableNumber")).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).setClass(getActivity(), WebViewActivity.class).putExtra("url", object.getUrl()).putExtra("title",object.getName()));
                                }else {
                                    // With a sellerId the order goes straight to
                                    // BeltDetailsActivity; without one, BeltGodListActivity gets
                                    // storeId. Both get categoryId, unit and price.
                                    if (!StringUtil.isEmpty(sellerId)){
                                        startActivity(new Intent().putExtra("summary", object.getSummary()).putExtra("tableNumber",getActivity().getIntent().getStringExtra("tableNumber")).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("categoryId", object.getId()).putExtra("unit",object.getUnit()).putExtra("price", object.getPrice()).putExtra("sellerId",sellerId).setClass(getActivity(), BeltDetailsActivity.class));

                                    }else {
                                        startActivity(new Intent().putExtra("summary", object.getSummary()).putExtra("tableNumber",getActivity().getIntent().getStringExtra("tableNumber")).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("categoryId", object.getId()).putExtra("unit",object.getUnit()).putExtra("price", object.getPrice()).putExtra("storeId",storeId).setClass(getActivity(), BeltGodListActivity.class));

                                    }
                                }

                            }
                        });



                    }

                    /**
                     * 子项点击
                     *
                     */
                    @Override
                    public void onItemViewClick(StoreCateBean object) {
                        // The same three-way choice as the button: URL first, then sellerId, then
                        // storeId.
                        super.onItemViewClick(object);

                        if (!StringUtil.isEmpty(object.getUrl())) {
                            startActivity(new Intent().putExtra("summary", object.getSummary()).putExtra("tableNumber",getActivity().getIntent().getStringExtra("tableNumber")).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).setClass(getActivity(), WebViewActivity.class).putExtra("url", object.getUrl()).putExtra("title",object.getName()));
                        }else {
                            if (!StringUtil.isEmpty(sellerId)){
                                startActivity(new Intent().putExtra("summary", object.getSummary()).putExtra("tableNumber",getActivity().getIntent().getStringExtra("tableNumber")).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("categoryId", object.getId()).putExtra("unit",object.getUnit()).putExtra("price", object.getPrice()).putExtra("sellerId",sellerId).setClass(getActivity(), BeltDetailsActivity.class));

                            }else {
                                startActivity(new Intent().putExtra("summary", object.getSummary()).putExtra("tableNumber",getActivity().getIntent().getStringExtra("tableNumber")).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("categoryId", object.getId()).putExtra("unit",object.getUnit()).putExtra("price", object.getPrice()).putExtra("storeId",storeId).setClass(getActivity(), BeltGodListActivity.class));

                            }
                        }
                    }
                };
            }

        };

        // Two spans: the header takes the full span count (2), and every category takes 1, so
        // categories pair up two per row under the header.
        final GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return mAdapter.getItemViewType(position) == RecyclerViewAdapter.TYPE_HEADER ? manager.getSpanCount() : 1;
            }
        });
        mAdapter.setHeader(mHeaderViews);
        recyclerView.setAdapter(mAdapter);
        // Pull-to-refresh is turned off, so the three requests below are the only loads.
        recyclerView.getSwipeRefreshLayout().setEnabled(false);
        // px2dip turns 10 into a dp figure, and that figure is what the decoration receives as
        // spacing.
        recyclerView.addItemDecoration(new SpacesItemDecoration( PxConvertUtil.px2dip(getActivity(),10)));
        recyclerView.setLayoutManager(manager);




        displayLoading();

        // The details response fills venueDetailBean, which the details popup needs before it will
        // open.
        Map<String, Object> map=new HashMap<>();
        map.put("id",storeId);
        getHttpPresenter().sendRequest(Constant.STORE_DETAILS,map);


        // Uses getRequestURL and getRequestParams, so onRequestSuccessful can recognise the
        // response by the same URL.
        getHttpPresenter().sendRequest(getRequestURL(), getRequestParams());

        // Both buttons are handled by this fragment's onClick.
        tv_store_details_popup.setOnClickListener(this);
        tv_store_wifi.setOnClickListener(this);

        // The carousel request sends "postion" and "appType" as literal values; its response is
        // matched by Constant.BANNER in onRequestSuccessful.
        Map<String, Object> params=new HashMap<>();
        params.put("postion",1001);
        params.put("appType",2);
        getHttpPresenter().sendRequest(Constant.BANNER,params);
        // A tap reads bannerInfos at the tapped position and opens a web page only when that entry
        // has an activityUrl. bannerInfos and imgs are filled from the same response, so their
        // positions line up.
        bannerView.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, int position) {
                if (!StringUtil.isEmpty(bannerInfos.get(position).getActivityUrl()))
                    startActivity(new Intent().setClass(getActivity(),WebViewActivity.class).putExtra("title", bannerInfos.get(position).getTitle()).putExtra("url",bannerInfos.get(position).getActivityUrl()));
            }});
    }

    /**
     * Parallel lists: imgs[i] holds bannerInfos[i].getImageUrl(), rebuilt together when the
     * carousel response arrives.
     */
    private List<BannerInfo> bannerInfos=new ArrayList<>();
    private List<String> imgs=new ArrayList<>();
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_store_details_popup:
// 展示商铺详情（详情返回之后）
                if (venueDetailBean != null) {
                    StoreDetailPopup(tv_store_details_popup);
                }
                break;
            case R.id.tv_store_wifi:
// 跳转手机WIFI设置界面
                if (isWifiConnected(getActivity())){
                    StoreDetailWifi(tv_store_wifi);
                }else {
                    startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
                }
                break;
            default:
                break;
        }
    }


    /**
     * Reads the TYPE_WIFI NetworkInfo from ConnectivityManager and returns whether that network is
     * connected.
     */
    public boolean isWifiConnected(Context context) { ConnectivityManager connectivityManager = (ConnectivityManager) context   .getSystemService(Context.CONNECTIVITY_SERVICE); NetworkInfo wifiNetworkInfo = connectivityManager   .getNetworkInfo(ConnectivityManager.TYPE_WIFI);   return wifiNetworkInfo.isConnected(); }  //判断wifi是否连接



    /**
     * Fixed tag labels shown in the details popup's flow layout; they do not come from the details
     * response.
     */
    private String[] mVals = new String[]{"奶茶咖啡", "甜点小食", "王者荣耀", "手游吃鸡",
            "陪玩代练","高速Wifi ", "免费充电"
    };

    /**
     * Null until the STORE_DETAILS response arrives; the header texts and the details popup read
     * it.
     */
    private VenueDetailBean venueDetailBean;


    /**
     *
     * 商铺详情
     */
    private void StoreDetailPopup(View view) {


        // A new popup is created on every call and filled from venueDetailBean, so it always shows
        // the latest details.
        final PopupWindow popupWindow = new PopupWindow(getActivity());
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View mView = inflater.inflate(R.layout.popup_store_details, null);

        ImageView iv_close = (ImageView) mView.findViewById(R.id.iv_close);
        TextView tv_store_phone = (TextView) mView.findViewById(R.id.tv_store_phone);
        TextView tv_store_title = (TextView) mView.findViewById(R.id.tv_store_title);
        TextView tv_store_addres = (TextView) mView.findViewById(R.id.tv_store_addres);
        TextView tv_store_summary = (TextView) mView.findViewById(R.id.tv_store_summary);

        tv_store_title.setText(venueDetailBean.getName());
        tv_store_addres.setText(venueDetailBean.getAddres());
        tv_store_summary.setText(venueDetailBean.getSummary());
        final LayoutInflater mInflater = LayoutInflater.from(getActivity());
        final TagFlowLayout flowlayout = (TagFlowLayout) mView.findViewById(R.id.flowlayout);
        TagAdapter<String> tagAdapter = new TagAdapter<String>(mVals) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // Inflated against the flow layout for its layout params, but not attached; the
                // flow layout adds the returned view itself.
                TextView tv = (TextView) mInflater.inflate(R.layout.store_tv, flowlayout, false);
                tv.setText(s);
                return tv;
            }
        };
        tv_store_phone.setText(Html.fromHtml("联系电话：<font color='#f54747'>13800000000</font>"));
        // Tapping the phone line opens the dialer through call().
        tv_store_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                call("13800000000");
            }
        });
        flowlayout.setAdapter(tagAdapter);
        // The tag listener only returns true and does nothing else.
        flowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                return true;
            }
        });
        popupWindow.setContentView(mView);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.Animation);
        popupWindow.setOutsideTouchable(false);
        // On dismiss a thread raises alpha by 0.01 every 4 ms while it is below 1.0. From 0.5 that
        // is about 50 steps, roughly 200 ms, each posted to mHandler.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (alpha < 1.0f) {
                            try {
                                Thread.sleep(4);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            Message msg = mHandler.obtainMessage();
                            msg.what = 1;
                            alpha += 0.01f;
                            msg.obj = alpha;
                            mHandler.sendMessage(msg);
                        }
                    }
                }).start();
            }
        });
        // Shown at the bottom, horizontally centred, in the window that holds the given view.
        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // Fade-out: while alpha is above 0.5, subtract 0.01 every 4 ms. From 1.0 that is about 50
        // steps, roughly 200 ms. Float rounding can leave the last value slightly off 0.5.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (alpha > 0.5f) {
                    try {
                        Thread.sleep(4);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Message msg = mHandler.obtainMessage();
                    msg.what = 1;
                    alpha -= 0.01f;
                    msg.obj = alpha;
                    mHandler.sendMessage(msg);
                }
            }
        }).start();
    }


    /**
     * Created on the main thread, so its messages run there, which is why the OkHttp callbacks go
     * through it. 200 shows success and 100 shows failure, both swapping the connecting layout for
     * the result layout. Any other code shows the connecting layout again.
     */
    Handler wifiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                iv_wifi.setImageResource(R.drawable.ic_wifi_success);
                ll_wifi_success.setVisibility(View.VISIBLE);
                ll_connect_wifi.setVisibility(View.GONE);
                tv_connect_tv.setText("Wifi连接成功~");
            }else if (msg.what == 100){
                tv_connect_tv.setText("Wifi连接失败，请与工作人员联系");
                iv_wifi.setImageResource(R.drawable.ic_wifi_fail);
                ll_wifi_success.setVisibility(View.VISIBLE);
                ll_connect_wifi.setVisibility(View.GONE);

            }else {
                ll_wifi_success.setVisibility(View.GONE);
                ll_connect_wifi.setVisibility(View.VISIBLE);

            }
        }
    };
    /**
     * Reuses the popupWindow field but inflates a fresh layout each time and rebinds the view
     * fields, so wifiHandler always updates the dialog now on screen. It shows a 280 dp wide
     * centred dialog, starts the Lottie animation, fades the window, then sends the request.
     */
    private void StoreDetailWifi(View view) {


        if (popupWindow==null){
            popupWindow = new PopupWindow(getActivity());

        }
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View mView = inflater.inflate(R.layout.dialog_wifi, null);

        ll_wifi_success = mView.findViewById(R.id.ll_wifi_success);
        ll_connect_wifi = mView.findViewById(R.id.ll_connect_wifi);
        animation_view = mView.findViewById(R.id.animation_view);
        iv_wifi = mView.findViewById(R.id.iv_wifi);
        tv_connect_tv = mView.findViewById(R.id.tv_connect_tv);
        tv_confirm = mView.findViewById(R.id.tv_confirm);
        animation_view.playAnimation();

        popupWindow.setContentView(mView);
        popupWindow.setWidth(PxConvertUtil.dip2px(getActivity(),280));
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(false);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (alpha < 1.0f) {
                            try {
                                Thread.sleep(4);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            Message msg = mHandler.obtainMessage();
                            msg.what = 1;
                            alpha += 0.01f;
                            msg.obj = alpha;
                            mHandler.sendMessage(msg);
                        }
                    }
                }).start();
            }
        });
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (alpha > 0.5f) {
                    try {
                        Thread.sleep(4);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Message msg = mHandler.obtainMessage();
                    msg.what = 1;
                    alpha -= 0.01f;
                    msg.obj = alpha;
                    mHandler.sendMessage(msg);
                }
            }
        }).start();


        // Local time in the default time zone, formatted with dashes between every field.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String time = formatter.format(curDate);
        // authQuery is "n=", the user's phone, "&u=openid&t=", then the time. Its length is then
        // appended as "&l=". For a 40-character authQuery, the hex-encoded text ends with the hex
        // of "&l=40".
        String authQuery = "n=" + BaseUserInfo.getInstance().getPhone() + "&u=openid&t=" + time;


        OkHttpClient mOkHttpClient = new OkHttpClient();

        // The base address can be overridden with the mutual.wifi system property; href carries
        // the hex form of the query.
        Request request = new Request.Builder().url(System.getProperty("mutual.wifi", "http://203.0.113.1/wx.html") + "?href="+str2HexStr(authQuery + "&l=" + authQuery.length()) + "&id=YOUR_WECHAT_ACCOUNT_ID").build();

        Call call = mOkHttpClient.newCall(request);
        // OkHttp runs these callbacks on a background thread, so each result goes through
        // wifiHandler before any view is touched.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                wifiHandler.sendEmptyMessage(100);

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
               // 200 is the only answer that connects; any other is a failure (100)
               wifiHandler.sendEmptyMessage(response.code() == 200 ? 200 : 100);
            }
        });

    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in; the user still places the call.
     */
    private void call(String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    /**
     * Message 1 carries the alpha value as a Float, boxed from the fade threads.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // the fade threads may still post after the fragment left its activity
                    if (getActivity() != null) {
                        setBackgroundAlpha((float) msg.obj);
                    }
                    break;
            }
        }
    };

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // Sets the alpha of the whole activity window and adds FLAG_DIM_BEHIND. The popups are
        // separate windows, so they stay opaque while the screen behind them fades.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }


    @Override
    public void onDestroy() {
        // Only the wifi popup is held in a field, so only it can be dismissed here.
        super.onDestroy();
if (popupWindow!=null){
    popupWindow.dismiss();
}
    }

    /**
     * Created lazily on first use and reused afterwards; it reports results back to this fragment,
     * which is passed in as the callback target.
     */
    protected BaseHttpPresenter httpPresenter;
    @Override
    public BaseHttpPresenter getHttpPresenter() {
        if (httpPresenter == null)
            httpPresenter = new BaseHttpPresenter(getContext(), this);
        return httpPresenter;
    }
    /**
     * Each byte of the string, in the platform default charset, becomes two uppercase hex digits,
     * high nibble first. For example, "n=" gives bytes 0x6E and 0x3D, so "6E3D". The 0x0f0 mask
     * keeps the shifted value within 0 to 15 even for negative bytes.
     */
    public static String str2HexStr(String str) {
        char[] chars = "0123456789ABCDEF".toCharArray();
        StringBuilder sb = new StringBuilder("");
        byte[] bs = str.getBytes();
        int bit;

        for (int i = 0; i < bs.length; i++) {
            bit = (bs[i] & 0x0f0) >> 4;
            sb.append(chars[bit]);
            bit = bs[i] & 0x0f;
            sb.append(chars[bit]);
        }
        return sb.toString().trim();
    }

    @Override
    public String getRequestURL() {
        // Also used in onRequestSuccessful to recognise the category response.
        return Constant.STORE_CATEGORY_LIST;
    }//获取请求链接

    @Override
    public Map<String, Object> getRequestParams() {
        Map<String, Object> params=new HashMap<>();
           params.put("storeId",storeId);
        return params;
    }//获取请求参数（如果需要再设置）
    @Override
    public void onRequestSuccessful(Result result) {
        super.onRequestSuccessful(result);
        if (getRequestURL().equals(result.getUrl())) {
            mDatas= JsonUtil.fromJsonList(result.getResultArray().toString(),StoreCateBean.class);
            // addAll appends, so a second category response would add its rows after the first.
            mAdapter.addAll(mDatas);
        }else if (Constant.STORE_DETAILS.equals(result.getUrl())) {
            venueDetailBean=   JsonUtil.json2Entity(result.getResult().toString(),VenueDetailBean.class);
            tv_venue_title.setText(  venueDetailBean.getName());
            tv_venue_addres.setText( venueDetailBean.getAddres());
        }else  if (Constant.BANNER.equals(result.getUrl()))
        {
            // Replacing bannerInfos here also changes what the click listener set in
            // onActivityCreated reads.
            bannerInfos = JsonUtil.fromJsonList(result.getResultArray().toString(), BannerInfo.class);
            if (bannerInfos.size()>0) {
                imgs.clear();
                for (int i = 0; i < bannerInfos.size(); i++) {
                    imgs.add(bannerInfos.get(i).getImageUrl());
                }
                bannerView.setData(imgs, null);//第二个参数为提示文字资源集合
                bannerView.setmAdapter(new XBanner.XBannerAdapter() {
                    @Override
                    public void loadBanner(XBanner banner, Object model, View view, int position) {
                        Log.i("--->position", position + "");
                        Glide.with(getActivity())
                                .load(imgs.get(  position))
                                .placeholder(R.drawable.img_picture_default)
                                .error(R.drawable.img_picture_default)
                                .into(((ImageView) view));
                    }
                });
                bannerView.startAutoPlay();
            }else {
                bannerView.setVisibility(View.GONE);
            }

        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Autoplay is started only in the carousel branch of onRequestSuccessful.
        bannerView.stopAutoPlay();
    }
}
