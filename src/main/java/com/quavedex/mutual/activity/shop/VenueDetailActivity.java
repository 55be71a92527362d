/*
 * Shows a venue page whose header holds a banner carousel, the venue name and address, and three
 * fixed local images, followed by a two-column grid of store categories fetched from the server.
 * afterInitView sends three requests: the category list, the store details and the banners. Their
 * results all come back through onRequestSuccessful, which tells them apart by result URL. Tapping
 * a category opens a web page when the category has a URL; otherwise it opens one of two order
 * screens, chosen by whether sellerId is set. Two header buttons open a details popup and a Wi-Fi
 * popup, which dim the window by stepping the shared alpha field through mHandler from background
 * threads. The Wi-Fi popup also sends an HTTP request, and its status code drives wifiHandler's
 * view updates.
 */
package com.quavedex.mutual.activity.shop;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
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
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.quavedex.mutual.BaseNewActivity;
import com.quavedex.mutual.Constant;
import com.quavedex.mutual.R;
import com.quavedex.mutual.activity.ViewBigPagerActivity;
import com.quavedex.mutual.activity.WebViewActivity;
import com.quavedex.mutual.bean.BannerInfo;
import com.quavedex.mutual.bean.StoreCateBean;
import com.quavedex.mutual.bean.VenueDetailBean;
import com.quavedex.mutual.utils.GlideRoundImage;
import com.quavedex.mutual.utils.SpacesItemDecoration;
import com.prirevo.commonlibrary.data.BaseUserInfo;
import com.prirevo.commonlibrary.net.okhttp.Result;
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

/**
 * The views found in initView are used later by bindListener, afterInitView and
 * onRequestSuccessful, so initView must run before any of them.
 */
public class VenueDetailActivity extends BaseNewActivity {
    /**
     * Lives inside the header view. It is filled from the BANNER response and hidden when that
     * response has no entries.
     */
    XBanner bannerView;
    TextView tv_venue_title, tv_venue_addres;
    /**
     * Only the Wi-Fi popup uses this field and reuses it across taps. The details popup builds its
     * own local PopupWindow, so onDestroy can dismiss only this one.
     */
    private PopupWindow popupWindow;
    private RecyclerViewAdapter<StoreCateBean> mAdapter;
    /**
     * Replaced wholesale each time a category-list response arrives.
     */
    List<StoreCateBean> mDatas = new ArrayList<>();
    private VenueDetailBean venueDetailBean;
    /**
     * Sent as "storeId" in the category request and as "id" in the details request. It is also
     * handed to the list screen when sellerId is empty.
     */
    private String storeId = "1";
    /**
     * Stays empty unless assigned elsewhere. While it is empty, category taps go to
     * BeltGodListActivity with storeId instead of BeltDetailsActivity with sellerId.
     */
    private String sellerId = "";
    /**
     * Inflated in initView and installed as the adapter header, so it scrolls with the grid and
     * spans both columns.
     */
    private View mHeaderViews = null;
    @BindView(R.id.recyclerView)
    ReRecyclerView recyclerView;
    /**
     * These are reassigned every time StoreDetailWifi inflates a fresh layout. wifiHandler always
     * writes to the set found most recently.
     */
    private LinearLayout ll_wifi_success, ll_connect_wifi, ll_store_detail_banner;
    private TextView tv_store_details_popup, tv_store_wifi, tv_confirm;
    private ImageView iv_wifi;
    private TextView tv_connect_tv;
    LottieAnimationView animation_view;


    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_venue);
        init();
    }

    @Override
    public void beforeInitView() {
        setTitleText("示例场馆");
    }


    @Override
    public void initView() {
        // Inflated without a parent because the adapter, not a layout, attaches it.
        mHeaderViews = View.inflate(this, R.layout.venue_store_god_head, null);
        bannerView = mHeaderViews.findViewById(R.id.banner);
        tv_venue_title = mHeaderViews.findViewById(R.id.tv_venue_title);
        tv_venue_addres = mHeaderViews.findViewById(R.id.tv_venue_addres);
        tv_store_details_popup = mHeaderViews.findViewById(R.id.tv_store_details_popup);
        tv_store_wifi = mHeaderViews.findViewById(R.id.tv_store_wifi);
        ll_store_detail_banner = mHeaderViews.findViewById(R.id.ll_store_detail_banner);
        // Each drawable becomes a 176×99 dp ImageView in the horizontal strip. The end margin of
        // 10 is raw pixels, not dp.
        ArrayList<Integer> list = new ArrayList<>();
        list.add(R.drawable.img_store_banner1);
        list.add(R.drawable.img_store_banner2);
        list.add(R.drawable.img_store_banner3);
        for (int i = 0; i < list.size(); i++) {
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(PxConvertUtil.dip2px(this, 176), PxConvertUtil.dip2px(this, 99));
            layoutParams.setMarginEnd(10);
            imageView.setLayoutParams(layoutParams);
            imageView.setImageResource(list.get(i));
            ll_store_detail_banner.addView(imageView);
        }
        // The "index" extra on each child matches that image's position in the list above, so
        // reordering or adding drawables means updating these three listeners. getChildAt would
        // return null for a missing child.
        ll_store_detail_banner.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent().setClass(VenueDetailActivity.this, ViewBigPagerActivity.class).putExtra("index", 0));
            }
        });
        ll_store_detail_banner.getChildAt(1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent().setClass(VenueDetailActivity.this, ViewBigPagerActivity.class).putExtra("index", 1));
            }
        });
        ll_store_detail_banner.getChildAt(2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent().setClass(VenueDetailActivity.this, ViewBigPagerActivity.class).putExtra("index", 2));
            }
        });
        mAdapter = new RecyclerViewAdapter<StoreCateBean>(this) {
            @Override
            public ViewHolder<StoreCateBean> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
                // Each grid cell uses item_store_god. setData binds one StoreCateBean and sets up
                // the button's routing.
                return new BaseAdapterHolder<StoreCateBean>(parent, R.layout.item_store_god) {
                    @Override
                    public void setData(ViewHolder viewHolder, final StoreCateBean object, final int position) {
                        super.setData(viewHolder, object, position);
                        ImageView imageView = (ImageView) viewHolder.getView(R.id.iv_item_venue_logo);
                        // Stores the adapter position on the image under the image_tag key,
                        // leaving the view's plain tag free.
                        imageView.setTag(R.id.image_tag, position);
                        Glide.with(VenueDetailActivity.this).load(object.getLogo()).transform(new CenterCrop(VenueDetailActivity.this), new GlideRoundImage(VenueDetailActivity.this)).crossFade().error(R.drawable.img_picture_default).placeholder(R.drawable.img_picture_default).into((ImageView) viewHolder.getView(R.id.iv_item_venue_logo));
                        viewHolder.setText(R.id.tv_item_venue_title, object.getName());
                        viewHolder.setText(R.id.tv_item_venue_summary, object.getSummary());
                        viewHolder.setText(R.id.tv_item_venue_amount, object.getPrice());
                        // A non-empty URL gets the link label and no unit text. Otherwise the cell
                        // gets the order label and a unit suffix built from getUnit().
                        if (!StringUtil.isEmpty(object.getUrl())) {
                            viewHolder.setText(R.id.tv_item_venue_look, "去看看");
                            viewHolder.setText(R.id.tv_item_venue_unit, "");
                        } else {
                            viewHolder.setText(R.id.tv_item_venue_look, "去下单");
                            viewHolder.setText(R.id.tv_item_venue_unit, "元/" + object.getUnit());
                        }
                        // The button repeats exactly the routing in onItemViewClick below, so a
                        // change to one branch has to be mirrored in the other.
                        viewHolder.setOnClickListener(R.id.tv_item_venue_look, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!StringUtil.isEmpty(object.getUrl())) {
                                    // FLAG_ACTIVITY_CLEAR_TOP means that if WebViewActivity is
                                    // already on the back stack, the activities above it are
                                    // cleared instead of a second copy being stacked.
                                    startActivity(new Intent().putExtra("summary", object.getSummary()).putExtra("tableNumber", "").setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).setClass(VenueDetailActivity.this, WebViewActivity.class).putExtra("url", object.getUrl()).putExtra("title", object.getName()));
                                } else {
                                    if (!StringUtil.isEmpty(sellerId)) {
                                        startActivity(new Intent().putExtra("summary", object.getSummary()).putExtra("tableNumber", "").setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("categoryId", object.getId()).putExtra("unit", object.getUnit()).putExtra("price", object.getPrice()).putExtra("sellerId", sellerId).setClass(VenueDetailActivity.this, BeltDetailsActivity.class));
                                    } else {
                                        startActivity(new Intent().putExtra("summary", object.getSummary()).putExtra("tableNumber", "").setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("categoryId", object.getId()).putExtra("unit", object.getUnit()).putExtra("price", object.getPrice()).putExtra("storeId", storeId).setClass(VenueDetailActivity.this, BeltGodListActivity.class));
                                    }
                                }
                            }
                        });
                    }


                    // Handles a tap anywhere on the cell with the same three-way choice as the
                    // button: URL, then sellerId, then storeId.
                    @Override
                    public void onItemViewClick(StoreCateBean object) {
                        super.onItemViewClick(object);
                        if (!StringUtil.isEmpty(object.getUrl())) {
                            startActivity(new Intent().putExtra("summary", object.getSummary()).putExtra("tableNumber", "").setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).setClass(VenueDetailActivity.this, WebViewActivity.class).putExtra("url", object.getUrl()).putExtra("title", object.getName()));
                        } else {
                            if (!StringUtil.isEmpty(sellerId)) {
                                startActivity(new Intent().putExtra("summary", object.getSummary()).putExtra("tableNumber", "").setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("categoryId", object.getId()).putExtra("unit", object.getUnit()).putExtra("price", object.getPrice()).putExtra("sellerId", sellerId).setClass(VenueDetailActivity.this, BeltDetailsActivity.class));
                            } else {
                                startActivity(new Intent().putExtra("summary", object.getSummary()).putExtra("tableNumber", "").setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("categoryId", object.getId()).putExtra("unit", object.getUnit()).putExtra("price", object.getPrice()).putExtra("storeId", storeId).setClass(VenueDetailActivity.this, BeltGodListActivity.class));
                            }
                        }
                    }

                };
            }
        };
        // Two columns. The span lookup gives the header the full span count, so position 0 (the
        // header) takes 2 and every category item takes 1, which lays items out two per row.
        final GridLayoutManager manager = new GridLayoutManager(this, 2);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return (mAdapter.getItemViewType(position) == RecyclerViewAdapter.TYPE_HEADER ? manager.getSpanCount() : 1);
            }
        });
        // The header must be set before the adapter is attached, so position 0 reports TYPE_HEADER
        // from the first layout pass.
        mAdapter.setHeader(mHeaderViews);
        recyclerView.setAdapter(mAdapter);
        // Pull-to-refresh is switched off, so the grid only fills from the single request in
        // afterInitView.
        recyclerView.getSwipeRefreshLayout().setEnabled(false);
        recyclerView.addItemDecoration(new SpacesItemDecoration(PxConvertUtil.px2dip(this, 10)));
        recyclerView.setLayoutManager(manager);
    }


    /**
     * Hex-encodes the string's bytes in the platform default charset, two uppercase digits per
     * byte, high nibble first. For example, "n=" has bytes 0x6E 0x3D and becomes "6E3D". An empty
     * input gives "", and a null input throws.
     */
    public static String str2HexStr(String str) {

        char[] chars = "0123456789ABCDEF".toCharArray();
        StringBuilder sb = new StringBuilder("");
        byte[] bs = str.getBytes();
        int bit;

        for (int i = 0; i < bs.length; i++) {
            // Masking with 0xF0 before shifting discards the sign extension of negative bytes. A
            // byte of -1 widens to 0xFFFFFFFF, & 0xF0 gives 0xF0, and >> 4 gives 15, so the index
            // stays within 0..15.
            bit = (bs[i] & 0x0f0) >> 4;
            sb.append(chars[bit]);
            bit = bs[i] & 0x0f;
            sb.append(chars[bit]);
        }
        // The output holds only hex digits, so trim never removes anything here.
        return sb.toString().trim();
    }

    /**
     * The same URL serves both to send the category request and to recognize its response in
     * onRequestSuccessful.
     */
    @Override
    public String getRequestURL() {
        return Constant.STORE_CATEGORY_LIST;
    }

    @Override
    public Map<String, Object> getRequestParams() {
        // Both ids are always sent, even when sellerId is still the empty string.
        Map<String, Object> params = new HashMap<>();
        params.put("storeId", storeId);
        params.put("sellerId", sellerId);
        return params;
    }

    @Override
    public void onRequestSuccessful(Result result) {
        super.onRequestSuccessful(result);
        if (getRequestURL().equals(result.getUrl())) {
            // mDatas is replaced, but addAll appends to the adapter's rows. A second category
            // response would therefore add rows rather than replace them.
            mDatas = JsonUtil.fromJsonList(result.getResultArray().toString(), StoreCateBean.class);
            mAdapter.addAll(mDatas);
        } else if (Constant.BANNER.equals(result.getUrl())) {
            // imgs is filled in the same order as bannerInfos, so a banner position indexes both
            // lists. Both the loader below and the click listener in afterInitView depend on that.
            bannerInfos = JsonUtil.fromJsonList(result.getResultArray().toString(), BannerInfo.class);
            if (bannerInfos.size() > 0) {
                for (int i = 0; i < bannerInfos.size(); i++) {
                    imgs.add(bannerInfos.get(i).getImageUrl());
                }
                // No tip texts are passed. The XBannerAdapter below loads each page from imgs by
                // position.
                bannerView.setData(imgs, null);
                bannerView.setmAdapter(new XBanner.XBannerAdapter() {
                    @Override
                    public void loadBanner(XBanner banner, Object model, View view, int position) {
                        Log.i("--->position", position + "");
                        Glide.with(VenueDetailActivity.this).load(imgs.get(position)).placeholder(R.drawable.img_picture_default).error(R.drawable.img_picture_default).into((ImageView) view);
                    }
                });
                bannerView.startAutoPlay();
            } else {
                // With an empty banner list the carousel is hidden, and auto-play never starts.
                bannerView.setVisibility(View.GONE);
            }

        } else if (Constant.STORE_DETAILS.equals(result.getUrl())) {
            // Once this arrives, venueDetailBean is non-null, which is what onClick checks before
            // opening the details popup.
            venueDetailBean = JsonUtil.json2Entity(result.getResult().toString(), VenueDetailBean.class);
            tv_venue_title.setText(venueDetailBean.getName());
            tv_venue_addres.setText(venueDetailBean.getAddres());
        }
    }

    @Override
    public void afterInitView() {
        // The three requests are sent one after another without waiting; each response is handled
        // as it comes back.
        displayLoading();
        getHttpPresenter().sendRequest(getRequestURL(), getRequestParams());
        Map<String, Object> map = new HashMap<>();
        map.put("id", storeId);
        getHttpPresenter().sendRequest(Constant.STORE_DETAILS, map);
        Map<String, Object> params = new HashMap<>();
        // The "postion" key, 1001 and appType 2 are sent exactly as written, so the key spelling
        // must match what the server reads.
        params.put("postion", 1001);
        params.put("appType", 2);
        getHttpPresenter().sendRequest(Constant.BANNER, params);
        bannerView.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, int position) {
                // Looks up the tapped banner in bannerInfos and opens a web page only when it has
                // a non-empty activity URL. Otherwise the tap does nothing.
                if (!StringUtil.isEmpty(bannerInfos.get(position).getActivityUrl())) {
                    startActivity(new Intent().setClass(VenueDetailActivity.this, WebViewActivity.class).putExtra("title", bannerInfos.get(position).getTitle()).putExtra("url", bannerInfos.get(position).getActivityUrl()));
                }
            }
        });
    }

    @Override
    public void bindListener() {
        // The activity itself handles both clicks, and onClick sorts them by view id.
        tv_store_details_popup.setOnClickListener(this);
        tv_store_wifi.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_store_details_popup:
                // A tap before the STORE_DETAILS response arrives does nothing, because
                // StoreDetailPopup reads venueDetailBean without a null check.
                if (venueDetailBean != null) StoreDetailPopup(tv_store_details_popup);
                break;
            case R.id.tv_store_wifi:
                //判断wifi是否连接
                if (isWifiConnected(this)) {
                    StoreDetailWifi(tv_store_wifi);
                } else {
                    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reads the connection state of the Wi-Fi network type only. Mobile data counts as not
     * connected.
     */
    public boolean isWifiConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return wifiNetworkInfo.isConnected();
    }

    /**
     * Builds a new bottom popup on every call from venueDetailBean, which the caller has already
     * checked for null. It dims the window while shown and restores it on dismiss.
     */
    private void StoreDetailPopup(View view) {
        final PopupWindow popupWindow = new PopupWindow(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View mView = inflater.inflate(R.layout.popup_store_details, null);
        final ImageView iv_close = mView.findViewById(R.id.iv_close);
        final TextView tv_store_phone = mView.findViewById(R.id.tv_store_phone);
        TextView tv_store_title = mView.findViewById(R.id.tv_store_title);
        TextView tv_store_addres = mView.findViewById(R.id.tv_store_addres);
        TextView tv_store_summary = mView.findViewById(R.id.tv_store_summary);
        tv_store_title.setText(venueDetailBean.getName());
        tv_store_addres.setText(venueDetailBean.getAddres());
        tv_store_summary.setText(venueDetailBean.getSummary());
        final LayoutInflater mInflater = LayoutInflater.from(this);
        final TagFlowLayout flowlayout = mView.findViewById(R.id.flowlayout);
        // Each string in mVals becomes one tag, inflated from store_tv with the flow layout as
        // parent but not attached, so the layout adds it itself.
        final TagAdapter<String> tagAdapter = new TagAdapter<String>(mVals) {
            @Override
            public View getView(FlowLayout parent, final int position, String tagText) {
                TextView tv = (TextView) mInflater.inflate(R.layout.store_tv, flowlayout, false);
                tv.setText(tagText);
                return tv;
            }
        };
        // Rendered as HTML so only the number is colored. The click listener dials the same number
        // through call().
        tv_store_phone.setText(Html.fromHtml("联系电话：<font color='#f54747'>13800000000</font>"));
        tv_store_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                call("13800000000");
            }
        });
        flowlayout.setAdapter(tagAdapter);
        // Returns true for every tag and does nothing else, so a tag tap has no effect.
        flowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                return true;
            }
        });
        // Full width, content height, focusable so it takes key input, and shown with the
        // Animation style. Outside touches are not set to dismiss it.
        popupWindow.setContentView(mView);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.Animation);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Raises alpha by 0.01 every 4 ms until it reaches 1, posting each value to
                // mHandler. Starting from about 0.5, that is roughly 50 steps, or at least about
                // 200 ms.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (alpha < 1) {
                            try {
                                Thread.sleep(4);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            Message msg = mHandler.obtainMessage();
                            msg.what = 1;
                            alpha += (float) 0.01;
                            msg.obj = alpha;
                            mHandler.sendMessage(msg);
                        }
                    }
                }).start();
            }
        });
        // Anchored to the bottom of the window and centered horizontally.
        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Lowers alpha by 0.01 every 4 ms while it is above 0.5. From 1.0 that takes about 50
        // steps, and because of float rounding it stops near 0.5 rather than exactly on it. The
        // work runs off the main thread, so window changes go through mHandler.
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
                    alpha -= (float) 0.01;
                    msg.obj = alpha;
                    mHandler.sendMessage(msg);
                }
            }
        }).start();

    }

    /**
     * Reuses the popupWindow field but inflates new content on every call, centers it at 280 dp
     * wide, dims the window, and then sends the auth request whose result wifiHandler shows.
     */
    private void StoreDetailWifi(View view) {
        if (popupWindow == null) {
            popupWindow = new PopupWindow(this);
        }
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View mView = inflater.inflate(R.layout.dialog_wifi, null);
        ll_wifi_success = mView.findViewById(R.id.ll_wifi_success);
        ll_connect_wifi = mView.findViewById(R.id.ll_connect_wifi);
        animation_view = mView.findViewById(R.id.animation_view);
        iv_wifi = mView.findViewById(R.id.iv_wifi);
        tv_connect_tv = mView.findViewById(R.id.tv_connect_tv);
        tv_confirm = mView.findViewById(R.id.tv_confirm);
        // The loading animation plays until wifiHandler switches the visible layout.
        animation_view.playAnimation();
        popupWindow.setContentView(mView);
        popupWindow.setWidth(PxConvertUtil.dip2px(this, 280));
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
                        // Same restore loop as the details popup: alpha climbs in 0.01 steps back
                        // to 1.
                        while (alpha < 1) {
                            try {
                                Thread.sleep(4);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            Message msg = mHandler.obtainMessage();
                            msg.what = 1;
                            alpha += (float) 0.01;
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
                // Same dimming loop as the details popup: alpha falls to about 0.5 in 0.01 steps.
                while (alpha > 0.5f) {
                    try {
                        Thread.sleep(4);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Message msg = mHandler.obtainMessage();
                    msg.what = 1;
                    alpha -= (float) 0.01;
                    msg.obj = alpha;
                    mHandler.sendMessage(msg);
                }
            }
        }).start();
        // The timestamp uses local time with dashes between every field, and it is embedded in the
        // query below as t.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        Date curDate = new Date(System.currentTimeMillis());
        String time = formatter.format(curDate);
        // The query carries the user's phone as n, a fixed u value and the timestamp as t. The l
        // parameter below is the length of this query before l is appended. For example, a
        // 40-character query becomes that query plus "&l=40" before hex encoding.
        String authQuery = "n=" + BaseUserInfo.getInstance().getPhone() + "&u=openid&t=" + time;
        OkHttpClient mOkHttpClient = new OkHttpClient();
        // The base URL comes from the system property mutual.wifi, with a built-in fallback. The
        // query, with l appended, is hex-encoded into the href parameter.
        final Request request = new Request.Builder().url(System.getProperty("mutual.wifi", "http://203.0.113.1/wx.html") + "?href=" + str2HexStr(authQuery + "&l=" + authQuery.length()) + "&id=WECHAT_ACCOUNT_ID").build();
        Call call = mOkHttpClient.newCall(request);
        // OkHttp runs these callbacks off the main thread, so they only post to wifiHandler. A
        // failure posts 100, and any response posts its HTTP status code.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                wifiHandler.sendEmptyMessage(100);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                wifiHandler.sendEmptyMessage(response.code());

            }
        });
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in but does not place the call.
     */
    private void call(String phone) {
        Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Sets the activity window's alpha, where 1 is opaque and 0.5 is the dimmed value the popups
     * aim for, and adds FLAG_DIM_BEHIND on each call.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Created during activity construction on the main thread, so handleMessage runs there. what 1
     * carries a Float alpha in obj, and any other value is ignored.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    setBackgroundAlpha((float) msg.obj);
                    break;

                default:
                    break;
            }
        }

    };

    /**
     * A status of 200 shows the success icon and text. The value 100, used for a request failure,
     * shows the failure icon and text. Any other code, such as 404, hides the result layout and
     * shows the connect layout again.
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
            } else if (msg.what == 100) {
                tv_connect_tv.setText("Wifi连接失败，请与工作人员联系");
                iv_wifi.setImageResource(R.drawable.ic_wifi_fail);
                ll_wifi_success.setVisibility(View.VISIBLE);
                ll_connect_wifi.setVisibility(View.GONE);
            } else {
                ll_wifi_success.setVisibility(View.GONE);
                ll_connect_wifi.setVisibility(View.VISIBLE);
            }
        }
    };
    /**
     * Shared by the four fade threads and mHandler. Each step reads and writes it directly, with
     * no locking.
     */
    float alpha = 1.0f;
    private List<BannerInfo> bannerInfos = new ArrayList<>();
    private List<String> imgs = new ArrayList<>();
    /**
     * The seven tag labels shown in the details popup's flow layout, in this order.
     */
    private String[] mVals = new String[]{"奶茶咖啡", "甜点小食", "王者荣耀", "手游吃鸡", "陪玩代练", "高速Wifi ", "免费充电"};


    @Override
    protected void onDestroy() {
        // Only the Wi-Fi popup held in the field is dismissed here. Each details popup is local to
        // StoreDetailPopup and is not tracked.
        super.onDestroy();
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }


}
