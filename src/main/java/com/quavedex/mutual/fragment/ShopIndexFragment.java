/*
 * Runs a shop home screen with a banner carousel, one store's name, address, logo and distance, a
 * coupon dialog, a city label with a picker, and a way to hand the store's position to an
 * installed map app. initView sends the banner, coupon and store-detail requests through a
 * presenter made on first use, and onRequestSuccessful sorts each reply by its URL. A single
 * location fix, handled in onLocationChanged, stores the city and coordinates in SPUtil, and
 * getDistance reads those coordinates back, so the distance text is recomputed by whichever of the
 * fix and the store reply arrives second. City data is parsed from an asset on a worker thread,
 * and the Handler sets isLoaded on its own thread, which gates the city picker.
 */
package com.quavedex.mutual.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.quavedex.mutual.ActivityGoto;
import com.quavedex.mutual.Constant;
import com.quavedex.mutual.R;
import com.quavedex.mutual.activity.WebViewActivity;
import com.quavedex.mutual.activity.shop.PlaceOrderFragment;
import com.quavedex.mutual.activity.shop.VenueDetailActivity;
import com.quavedex.mutual.bean.BannerInfo;
import com.quavedex.mutual.bean.BeltGodListBean;
import com.quavedex.mutual.bean.BeltLevelAmountBean;
import com.quavedex.mutual.bean.CouponsBean;
import com.quavedex.mutual.bean.LeveInfo;
import com.quavedex.mutual.bean.VenueDetailBean;
import com.quavedex.mutual.bean.city.JsonBean;
import com.quavedex.mutual.model.GetJsonDataUtil;
import com.quavedex.mutual.utils.DateUtils;
import com.quavedex.mutual.utils.MoneyFormatUtil;
import com.quavedex.mutual.zxing.activity.CaptureActivity;
import com.prirevo.commonlibrary.data.BaseUserInfo;
import com.prirevo.commonlibrary.gilde.GlideImgManager;
import com.prirevo.commonlibrary.net.okhttp.Result;
import com.prirevo.commonlibrary.presenter.BaseHttpPresenter;
import com.prirevo.commonlibrary.ui.fragment.BaseFragment;
import com.prirevo.commonlibrary.util.JsonUtil;
import com.prirevo.commonlibrary.util.PxConvertUtil;
import com.prirevo.commonlibrary.util.SPUtil;
import com.prirevo.commonlibrary.util.StringUtil;
import com.prirevo.widget.prckerview.OptionsPickerView;
import com.prirevo.widget.widget.adapter.RecyclerViewAdapter;
import com.stx.xhb.xbanner.XBanner;

import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * Receives clicks from the six views wired in initView through onClick, and location results from
 * the client started there through onLocationChanged.
 */
public class ShopIndexFragment extends BaseFragment implements AMapLocationListener {

    protected BaseHttpPresenter httpPresenter;
    private List<View> viewList;
    /**
     * Store position: set from the store's location string, then replaced by mapOverly's result;
     * the second option in PopupMap navigates to this value.
     */
    private LatLng sourceLatLng;
    XBanner bannerView;
    /**
     * bannerInfos and imgs stay index-aligned: carousel position n shows imgs n and opens the URL
     * of bannerInfos n on click.
     */
    private List<BannerInfo> bannerInfos = new ArrayList<>();
    private List<String> imgs = new ArrayList<>();
    /**
     * Inflated once in onActivityCreated; coupon rows are added into it, and createDialog uses its
     * container as the dialog content.
     */
    private View dialog_coupons_shop;
    private RecyclerViewAdapter<BeltGodListBean> mAdapter;
    //    门店
    @BindView(R.id.iv_shop_scan)
    ImageView iv_shop_scan;
    /**
     * Store widgets, looked up through the activity in initView and filled when the store-detail
     * reply arrives.
     */
    TextView tv_venue_title, tv_venue_addres, tv_quavedex_distance;
    ImageView iv_quavedex_logo, iv_quavedex_tifei, iv_quavedex_bifu;
    RelativeLayout rl_quavedex_store;
    //    城市弹框
    @BindView(R.id.tv_game)
    TextView tv_game;
    public static ShopIndexFragment instance;
    /**
     * Sent as the id of the store-detail request.
     */
    private String storeId = "1";
    /**
     * Set only by the Handler after parsing ends; onClick opens the city picker only once this is
     * true.
     */
    private boolean isLoaded = false;
    /**
     * Filled together on the worker thread, so index i in options2CityItems holds the city names
     * of the province at index i in options1CityItems.
     */
    private ArrayList<JsonBean> options1CityItems = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2CityItems = new ArrayList<>();
    public AMapLocationClient mlocationClient;
    public AMapLocationClientOption mLocationOption = null;
    private VenueDetailBean venueDetailBean;
    /**
     * what codes for mHandler: start parsing, parsing done, parsing failed.
     */
    private static final int MSG_LOAD_DATA = 0x0001;
    private static final int MSG_LOAD_SUCCESS = 0x0002;
    private static final int MSG_LOAD_FAILED = 0x0003;
    /**
     * Worker that parses the city asset; keeping it lets MSG_LOAD_DATA start parsing at most once
     * per fragment.
     */
    private Thread thread;
    /**
     * Coupon dialog made by createDialog; the close icon and the see-coupons link both dismiss it.
     */
    Dialog couponDialog = null;

    /**
     * 获取实例
     */
    public static ShopIndexFragment getInstance() {
        // Cached in a static field, so every call returns the same fragment until it is destroyed.
        if (instance == null) {
            instance = new ShopIndexFragment();
        }
        return instance;
    }

    /**
     * Inflates the shop layout through the base class's init; the views are looked up later, in
     * onActivityCreated, once the activity holds this hierarchy.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return init(R.layout.fragment_index_shop);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewList = new ArrayList<View>();
        // Inflated before initView runs, so the coupon reply, which fills this view, finds it
        // already present.
        dialog_coupons_shop = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_coupons_shop, null);
        initView();
    }

    private void initView() {

        // Views are found through the activity rather than this fragment's root, so the fragment's
        // layout must already be attached when this runs.
        bannerView = (XBanner) getActivity().findViewById(R.id.banner);
//        门店
        tv_venue_title = (TextView) getActivity().findViewById(R.id.tv_venue_title);
        tv_venue_addres = (TextView) getActivity().findViewById(R.id.tv_venue_addres);
        tv_quavedex_distance = (TextView) getActivity().findViewById(R.id.tv_quavedex_distance);
        iv_quavedex_logo = (ImageView) getActivity().findViewById(R.id.iv_quavedex_logo);
        iv_quavedex_tifei = (ImageView) getActivity().findViewById(R.id.iv_quavedex_tifei);
        iv_quavedex_bifu = (ImageView) getActivity().findViewById(R.id.iv_quavedex_bifu);
        rl_quavedex_store = (RelativeLayout) getActivity().findViewById(R.id.rl_quavedex_store);


        iv_shop_scan.setOnClickListener(this);
        tv_game.setOnClickListener(this);
        iv_quavedex_tifei.setOnClickListener(this);
        rl_quavedex_store.setOnClickListener(this);
        iv_quavedex_bifu.setOnClickListener(this);
        tv_quavedex_distance.setOnClickListener(this);
        //        Banner
        Map<String, Object> map = new HashMap<>();
        map.put("postion", 1);
        map.put("appType", 2);
        // The reply comes back to the BANNER branch of onRequestSuccessful, which fills the
        // carousel.
        this.getHttpPresenter().sendRequest(Constant.BANNER, map);


        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String dateStr = formatter.format(curDate);//查询门店优惠卷
        // dateDiff compares the stored show date with today, both in yyyy-MM-dd form.
        Long daysSinceCouponDialog = DateUtils.dateDiff(SPUtil.get("dialog_coupons", BaseUserInfo.getInstance().getUserId(), "", getActivity()), dateStr);
        int days = (int) daysSinceCouponDialog.longValue();
        // The stored date is keyed by user id, so each user on the device gets the coupon request
        // until a show date is written for them; that date is saved only after a non-empty coupon
        // list is shown, so an empty reply lets the request repeat on the next initView.
        if (StringUtil.isEmpty(SPUtil.get("dialog_coupons", BaseUserInfo.getInstance().getUserId(), "", getActivity())))

        {

            Map<String, Object> params = new HashMap<>();
            params.put("page", 1);
            // At most three coupons are requested, so the dialog lists up to three rows.
            params.put("pageSize", 3);
            this.getHttpPresenter().sendRequest(Constant.USEABLE_COUPON, params);
        }


        //初始化定位
        mlocationClient = new AMapLocationClient(getActivity());
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置返回地址信息
        mLocationOption.setNeedAddress(true);
        //设置定位监听
        mlocationClient.setLocationListener(this);
        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        // onLocationChanged stops the client on its first callback, so this start yields one fix
        // per initView.
        mlocationClient.startLocation();

        // Starts city parsing through the Handler; the worker it spawns reports back with
        // MSG_LOAD_SUCCESS.
        mHandler.sendEmptyMessage(MSG_LOAD_DATA);

        bannerView.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, int position) {
                // A banner without an activity URL still shows but does nothing on click;
                // otherwise its title and URL go to the web view as extras.
                if (!StringUtil.isEmpty(bannerInfos.get(position).getActivityUrl()))
                    startActivity(new Intent().setClass(getActivity(), WebViewActivity.class)
                            .putExtra("title", bannerInfos.get(position).getTitle()).putExtra("url", bannerInfos.get(position).getActivityUrl()));

            }
        });

        displayLoading();
        Map<String, Object> params = new HashMap<>();
        params.put("id", storeId);
        // Store details drive the name, address, logo, map coordinates and distance; the distance
        // popup stays closed until this reply sets venueDetailBean.
        this.getHttpPresenter().sendRequest(Constant.STORE_DETAILS, params);


        Map<String, Object> godList = new HashMap<>();
        godList.put("page", 1);
        godList.put("pageSize", 4);
        godList.put("storeId", storeId);
        godList.put("categoryId", 1);


    }

    /**
     * Converts sourceLatLng from the BAIDU coordinate type into the map library's system, so the
     * second map option in PopupMap receives converted coordinates. sourceLatLng must be set
     * before coord() reads it; the store branch of onRequestSuccessful assigns it just before
     * calling here.
     */
    private void mapOverly() {
        CoordinateConverter converter = new CoordinateConverter(getActivity());
        converter.from(CoordinateConverter.CoordType.BAIDU);

// sourceLatLng待转换坐标
        converter.coord(sourceLatLng);
        // On API 22 and below the conversion result is not used and a fixed coordinate is stored
        // instead.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            sourceLatLng = new LatLng(32.023761, 118.785841);//低版本系统使用固定坐标
        } else {
            sourceLatLng = converter.convert();


        }

    }

    /**
     * Bottom-anchored chooser offering two map apps; each option dismisses the chooser, checks
     * that its package is installed, and then either starts a navigation intent or shows a toast.
     * It reads venueDetailBean, so it must only run after the store reply, which onClick guards.
     */
    private void PopupMap() {
        final View layout = View.inflate(getActivity(), R.layout.popup_choice_map, null);
        LinearLayout ll_quavedex_baidu = (LinearLayout) layout.findViewById(R.id.ll_quavedex_baidu);
        LinearLayout ll_quavedex_gaode = (LinearLayout) layout.findViewById(R.id.ll_quavedex_gaode);
        final Dialog dialog = new Dialog(getActivity(), R.style.MyDialogStyle);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(layout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.FILL_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.PopWindowAnimStyle);

        dialog.show();

        // The location string is ordered longitude,latitude, so index 1 is the latitude; for
        // example "a,b" produces a destination of latlng b,a.
        final String[] location = venueDetailBean.getLocation().split(",");
        ll_quavedex_baidu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                if (ShopIndexFragment.isAvilible(getActivity(), "com.baidu.BaiduMap")) {//传入指定应用包名
                    try {
                        // Intent.getIntent parses an intent: URI; the origin is a fixed 0,0 with a
                        // label, and the destination is the store in latitude,longitude order.
                        Intent intent = Intent.getIntent("intent://map/direction?" +
                                "origin=latlng:" + "0,0|name:我的位置" +   //起点
                                "&destination=latlng:" + location[1] + "," + location[0] + "|name:我的目的地" +        //终点
                                "&mode=driving&region=" +
                                "南京" +
                                "&src=" + "示例应用" + "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                        startActivity(intent); //启动调用
                    } catch (URISyntaxException e) {
                        // A malformed URI is only logged and no activity starts.
                        Log.e("intent", e.getMessage());
                    }
                } else {//未安装
                    Toast.makeText(getActivity(), "您尚未安装百度地图", Toast.LENGTH_LONG).show();
                }
            }
        });
        ll_quavedex_gaode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (ShopIndexFragment.isAvilible(getActivity(), "com.autonavi.minimap")) {//传入指定应用包名
                    try {
                        // This option passes sourceLatLng, the value left by mapOverly, rather
                        // than the raw location string.
                        Intent intent = Intent.getIntent("androidamap://navi?sourceApplication=" +
                                "示例应用" +
                                "&poiname=我的目的地&lat=" + sourceLatLng.latitude +//目的地点
                                "&lon=" + sourceLatLng.longitude +
                                "&dev=0");
                        startActivity(intent);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(getActivity(), "您尚未安装高德地图", Toast.LENGTH_LONG).show();
                }
            }
        });


    }

    /**
     * Collects the name of every installed package and tests membership; a null package list gives
     * false. Flag 0 requests basic package info only, which is enough for the names.
     */
    public static boolean isAvilible(Context context, String packageName) {
        //获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        //用于存储所有已安装程序的包名
        List<String> packageNames = new ArrayList<String>();
        //从pinfo中将包名字逐一取出，压入pName list中
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        //判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
        return packageNames.contains(packageName);


    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; only the distance and city actions depend on data that arrives
        // asynchronously, and both are guarded.
        switch (v.getId()) {
            case R.id.iv_quavedex_tifei:
                startActivity(new Intent().setClass(getActivity(), PlaceOrderFragment.class));
                break;
            case R.id.iv_quavedex_bifu:
                startActivity(new Intent().setClass(getActivity(), VenueDetailActivity.class));
                break;
            case R.id.rl_quavedex_store:
                startActivity(new Intent().setClass(getActivity(), VenueDetailActivity.class));
                break;

            case R.id.tv_quavedex_distance:
                // Opens once the store details have arrived; they may be late or have failed.
                if (venueDetailBean != null) {
                    PopupMap();
                }
                break;
            case R.id.tv_game:
                // isLoaded becomes true only after the worker has finished filling both city
                // lists.
                if (isLoaded) {
                    ShowPickerCityView();
                } else {
                    showToast("Please waiting until the data is parsed");
                }
                break;
            case R.id.iv_shop_scan:
                startActivity(new Intent().setClass(getActivity(), CaptureActivity.class));


        }
    }

    //    优惠券
    private Dialog createDialog(Context context) {
        // Wraps the container from the pre-inflated coupon view in a new centered, full-width
        // dialog and stores it in couponDialog so the close icon's listener can reach it. Each
        // call creates a new Dialog over the same view.
        LinearLayout layout = (LinearLayout) dialog_coupons_shop.findViewById(R.id.ll_shop_coupons);
        couponDialog = new Dialog(context, R.style.MyDialogStyle);
        TextView tv_shop_see_coupons = (TextView) layout.findViewById(R.id.tv_shop_see_coupons);
        couponDialog.setCancelable(true);// 可以用“返回键”取消
        couponDialog.setCanceledOnTouchOutside(true);
        couponDialog.setContentView(layout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

        Window window = couponDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.FILL_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.PopWindowAnimStyle);

        tv_shop_see_coupons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the coupon screen and then closes this dialog.
                ActivityGoto.getInstance().gotoCouponActivity(getActivity());
                couponDialog.dismiss();
            }
        });
        return couponDialog;
    }




    /**
     * Great-circle (haversine) distance in meters from the last stored fix to the given point,
     * longitude first. The fix is read back as strings written by onLocationChanged; before any
     * fix both default to "0.0", so distance is measured from latitude 0, longitude 0. Example: a
     * point one degree of latitude north of the fix, same longitude, gives a = -0.0174533 and b =
     * 0, so s = 2·asin(0.0087265) ≈ 0.0174533 rad, times 6378137 ≈ 111319 m, which callers divide
     * to about 111.3 km.
     */
    private double getDistance(double longitude2, double latitude2) {
        double Lat1 = rad(Double.parseDouble(SPUtil.get("LOCATION", "latLng", "0.0", getActivity())));
        double Lat2 = rad(latitude2);
        double a = Lat1 - Lat2;
        double b = rad(Double.parseDouble(SPUtil.get("LOCATION", "long", "0.0", getActivity()))) - rad(longitude2);
        // sin²(Δlat/2) + cos(lat1)·cos(lat2)·sin²(Δlon/2), square-rooted, arcsined and doubled,
        // gives the central angle in radians.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) +
                Math.cos(Lat1) * Math.cos(Lat2) * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        return s;
    }

    /**
     * Equatorial radius in meters; it fixes getDistance's result unit as meters.
     */
    private static final double EARTH_RADIUS = 6378137;

    /**
     * Degrees to radians: 180 gives π, and 1 gives about 0.0174533.
     */
    private static double rad(double d) {
        return d * Math.PI / 180.0;
    }

    //    地址
    private void ShowPickerCityView() {
        // The selected indices address options1CityItems and its child list directly, so they
        // depend on options2CityItems having been built in the same order. The chosen city's id
        // goes under the same key onLocationChanged writes, so whichever writes later wins.
        OptionsPickerView pvOptionsCity = new OptionsPickerView.Builder(getActivity(), new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                tv_game.setText(options1CityItems.get(options1).getChild().get(options2).getName());
                SPUtil.put("LOCATION_CACHE", "LOCATION_CITY", "" + options1CityItems.get(options1).getChild().get(options2).getId(), getActivity());
            }
        }).setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .build();
        // Two-level picker: provinces in the first column, and the selected province's city names
        // in the second.
        pvOptionsCity.setPicker(options1CityItems, options2CityItems);//二级选择器
        pvOptionsCity.show();
    }


    //    获取加载数据
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the looper of the thread that built this fragment, so isLoaded is written
            // there and not on the parsing worker.
            switch (msg.what) {
                case MSG_LOAD_DATA:
                    // The null check keeps a repeated MSG_LOAD_DATA from starting a second parse
                    // into the same lists.
                    if (thread == null) {
                        //子线程中解析省市区数据
                        thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                initJsonData();
                            }
                        });
                        thread.start();
                    }
                    break;

                case MSG_LOAD_SUCCESS:
                    isLoaded = true;
                    break;

            }
        }
    };

    /**
     * Runs on the worker thread: reads province.json through GetJsonDataUtil, parses it, keeps the
     * provinces as the first picker column and builds one list of city names per province, then
     * posts MSG_LOAD_SUCCESS so the Handler sets isLoaded.
     */
    private void initJsonData() {//解析数据

        String JsonData = new GetJsonDataUtil().getJson(getActivity(), "province.json");//获取province.json文件数据

        ArrayList<JsonBean> jsonBean = parseData(JsonData);//用Gson 转成实体

        /**
         * 添加省份数据
         * */
        options1CityItems = jsonBean;

        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）


            for (int c = 0; c < jsonBean.get(i).getChild().size(); c++) {//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getChild().get(c).getName();
                CityList.add(CityName);//添加城市
            }

            // Added in province order; for example, a province whose children are A and B gets [A,
            // B] at its own index.
            options2CityItems.add(CityList);
        }


        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);

    }

    /**
     * Turns a JSON array text into JsonBean objects one element at a time with Gson. On any
     * exception it logs, posts MSG_LOAD_FAILED and returns the beans read so far; for text that is
     * not an array at all that is an empty list.
     */
    public ArrayList<JsonBean> parseData(String result) {//Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                // optJSONObject yields null for an element that is not an object, so toString on
                // it throws and control goes to the catch.
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(MSG_LOAD_FAILED);
        }
        return detail;
    }



    @Override
    public BaseHttpPresenter getHttpPresenter() {
        // Created on first use and reused afterwards; the banner request in initView is the first
        // to build it.
        if (this.httpPresenter == null) {
            this.httpPresenter = new BaseHttpPresenter(getContext(), this);
        }
        return this.httpPresenter;
    }

    /**
     * Returns null; each request in this class passes its URL and parameters to sendRequest
     * directly.
     */
    @Override
    public String getRequestURL() {
        return null;
    }

    @Override
    public Map<String, Object> getRequestParams() {
        return null;
    }

    @Override
    public void onRequestFailed(Result result) {
        super.onRequestFailed(result);
        // Shows the server's message for any failed request, whatever its URL.
        showToast(result.getrMessage());
    }

    /**
     * 将字符串经纬度转为 LatLng
     *
     * @param lagtitude
     * @param longtitude
     * @return
     */
    private LatLng gpsConvertToMap(String lagtitude, String longtitude) {
        // new Double(String) parses the text and throws NumberFormatException on input that is not
        // numeric.
        Double dlat = new Double(lagtitude);
        Double dlot = new Double(longtitude);
        return gpsConvertToMap(dlat.doubleValue(), dlot.doubleValue());
    }

    /**
     * Latitude comes first, so callers pass latitude, then longitude.
     */
    private LatLng gpsConvertToMap(double lagtitude, double longtitude) {
        return new LatLng(lagtitude, longtitude);
    }

    @Override
    public void onRequestSuccessful(Result result) {
        // Each reply is routed by comparing its URL with the request constants, one branch per
        // request type.
        super.onRequestSuccessful(result);

//门店
        if (Constant.STORE_DETAILS.equals(result.getUrl())) {
            // Setting venueDetailBean here is what the distance popup and onLocationChanged both
            // test before using store data.
            venueDetailBean = JsonUtil.json2Entity(result.getResult().toString(), VenueDetailBean.class);
            tv_venue_title.setText(venueDetailBean.getName());
            tv_venue_addres.setText(venueDetailBean.getAddres());
            String[] location = venueDetailBean.getLocation().split(",");
            // Index 1 goes in as latitude and index 0 as longitude; mapOverly then replaces the
            // result with its converted form.
            sourceLatLng = gpsConvertToMap(location[1], location[0]);
            mapOverly();

            // getDistance takes longitude first; meters divided by 1000 give km. Without a stored
            // fix this is measured from the 0.0 defaults, and onLocationChanged recomputes it once
            // a fix arrives.
            tv_quavedex_distance.setText(MoneyFormatUtil.getDf(getDistance(Double.parseDouble(location[0]), Double.parseDouble(location[1])) / 1000) + "km");
            GlideImgManager.glideLoader(getActivity(), venueDetailBean.getLogo(), R.drawable.img_picture_default,
                    R.drawable.img_picture_default, iv_quavedex_logo);
        }
/*优惠券*/
        else if (Constant.USEABLE_COUPON.equals(result.getUrl())) {
            // Rows are added and the dialog shown only for a non-empty list; with no coupons
            // nothing is shown and no date is stored.
            List<CouponsBean> couponsBeanList = JsonUtil.fromJsonList(result.getResultArray().toString(), CouponsBean.class);
            if (couponsBeanList.size() > 0) {
                LinearLayout ll_shop_addview_coupons = (LinearLayout) dialog_coupons_shop.findViewById(R.id.ll_shop_addview_coupons);
                ImageView iv_close_coupons;
                iv_close_coupons = (ImageView) dialog_coupons_shop.findViewById(R.id.iv_close_coupons);
                // couponDialog is tested for null because it is only set when createDialog runs
                // below.
                iv_close_coupons.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (couponDialog != null) {
                            couponDialog.dismiss();
                        }
                    }
                });
                LayoutInflater mInflater = LayoutInflater.from(getActivity());
                for (int i = 0; i < couponsBeanList.size(); i++) {
                    LinearLayout ll = (LinearLayout) mInflater.inflate(R.layout.item_shop_coupons, null, false);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // A 10 dp top margin between rows, converted to pixels for the screen's
                    // density.
                    lp.topMargin = PxConvertUtil.dip2px(getActivity(), 10);
                    TextView tv_item_shop_coupon = (TextView) ll.findViewById(R.id.tv_item_shop_coupon);
                    tv_item_shop_coupon.setText(couponsBeanList.get(i).getName());

                    TextView tv_item_coupon_amount = (TextView) ll.findViewById(R.id.tv_item_coupon_amount);
                    tv_item_coupon_amount.setText("￥" + couponsBeanList.get(i).getAmount());
                    TextView tv_item_coupon_sure = (TextView) ll.findViewById(R.id.tv_item_coupon_sure);
                    tv_item_coupon_sure.setText("(满" + couponsBeanList.get(i).getOrderAmountLimit() + "可用)");
                    TextView tv_item_shop_coupon_status = (TextView) ll.findViewById(R.id.tv_item_shop_coupon_status);
                    tv_item_shop_coupon_status.setText(couponsBeanList.get(i).getOrderLimit());
                    ll_shop_addview_coupons.addView(ll, lp);

                }
                // Shown after every row is added; today's date is then stored for this user, which
                // stops initView from requesting coupons again.
                createDialog(getActivity()).show();
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                String dateStr = formatter.format(curDate);
                SPUtil.put("dialog_coupons", BaseUserInfo.getInstance().getUserId(), dateStr, getActivity());
            }

        }
       /* 轮播图*/
        else if (Constant.BANNER.equals(result.getUrl())) {
            // bannerInfos is replaced and imgs emptied, so imgs keeps one entry per bannerInfos element.
            bannerInfos = JsonUtil.fromJsonList(result.getResultArray().toString(), BannerInfo.class);
            imgs.clear();
            for (int i = 0; i < bannerInfos.size(); i++) {
                imgs.add(bannerInfos.get(i).getImageUrl());
            }

            // Only the image URLs are passed as data; loadBanner reads imgs by position.
            bannerView.setData(imgs, null);//设置数据源
            bannerView.setmAdapter(new XBanner.XBannerAdapter() {
                @Override
                public void loadBanner(XBanner banner, Object model, View view, int position) {
                    Log.i("--->position", "" + position);
                    // The same placeholder drawable is used while loading and on error.
                    Glide.with(getActivity()).load(imgs.get(position)).placeholder(R.drawable.img_picture_default).error(R.drawable.img_picture_default).into((ImageView) view);
                }
            });
            bannerView.startAutoPlay();


        }

//城市选择
        else if (Constant.LEVEL.equals(result.getUrl())) {
            // The LEVEL reply rebuilds the three-level lists from scratch.
            mDatas.clear();
            options2Items.clear();
            options3Items.clear();
            mDatas = JsonUtil.fromJsonList(result.getResultArray().toString(), LeveInfo.class);
            //左侧列表
            for (int i = 0; i < mDatas.size(); i++) {
                ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
                ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）

//                如果无城市数据，则填充字段＂＂
                if (mDatas.get(i).getChild().isEmpty()) {
                    String AreaName = "";
                    CityList.add(AreaName);
                    Province_AreaList.add(CityList);
                } else {
                    for (int c = 0; c < mDatas.get(i).getChild().size(); c++) {//遍历该省份的所有城市
                        String CityName = mDatas.get(i).getChild().get(c).getLevelName();

                        CityList.add(CityName);//添加城市

//                    遍历城市级联内的字段
                        ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表
//                                      如果各地市县内无数据，则示：暂无
                        if (mDatas.get(i).getChild().get(c).getChild().isEmpty()) {
                            // A city without areas gets a placeholder entry so its third column is
                            // never empty.
                            String AreaName = "暂无";
                            City_AreaList.add(AreaName);
                        }
//                                                        如果打地市县内有数据
                        else {

                            for (int d = 0; d < mDatas.get(i).getChild().get(c).getChild().size(); d++) {
                                String AreaName = mDatas.get(i).getChild().get(c).getChild().get(d).getLevelName();
                                City_AreaList.add(AreaName);//遍历该城市的所有地区

                            }

                        }
                        Province_AreaList.add(City_AreaList);

                    }
                }

                // Index i in options2Items and options3Items both belong to mDatas i; for example,
                // city C1 with areas X, Y and city C2 with none give [C1, C2] and [[X, Y],
                // [placeholder]].
                options2Items.add(CityList);
                options3Items.add(Province_AreaList);

            }
        }
//        盒尾金额
        else if (Constant.BELT_AMOUNT.equals(result.getUrl())) {
            // Builds one list of child level names per item and appends it, so the lists line up
            // with beltLevelAmountBeanList by index.
            beltLevelAmountBeanList = JsonUtil.fromJsonList(result.getResultArray().toString(), BeltLevelAmountBean.class);
            for (int i = 0; i < beltLevelAmountBeanList.size(); i++) {
                ArrayList<String> beltLeveList = new ArrayList<>();
                for (int j = 0; j < beltLevelAmountBeanList.get(i).getChild().size(); j++) {
                    beltLeveList.add(beltLevelAmountBeanList.get(i).getChild().get(j).getLevelName());
                }
                beltLevelAmountBeanList2Item.add(beltLeveList);
            }

        }


    }

    /*停止广告线程*/
    @Override
    public void onStop() {
        super.onStop();
        // Stops the carousel timer while the screen is not visible; startAutoPlay runs when banner
        // data arrives.
        bannerView.stopAutoPlay();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The next host (a new sign-in, a rebuilt screen) gets a new fragment, not this one bound to
        // the closed screen.
        instance = null;
    }

    /**
     * Three-level lists built by the LEVEL branch; options2Items i and options3Items i both belong
     * to mDatas i.
     */
    private List<LeveInfo> mDatas = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    /**
     * Built by the BELT_AMOUNT branch; each list in the second field holds the child level names
     * of the item at the same index in the first.
     */
    private List<BeltLevelAmountBean> beltLevelAmountBeanList = new ArrayList<>();
    private ArrayList<ArrayList<String>> beltLevelAmountBeanList2Item = new ArrayList<>();
    private double amount = 1;
    private int beltstartLevelNum = 0;
    private String beltstartLevelsrc = "";

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Stopped on the first callback, success or failure, so location is a single attempt per
        // initView.
        mlocationClient.stopLocation();
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                tv_game.setText(amapLocation.getCity());
                // The city name is compared as text; a match stores a fixed id, and any other city
                // stores its ad code under the same key.
                if (amapLocation.getCity().equals("南京市")) {
                    SPUtil.put("LOCATION_CACHE", "LOCATION_CITY", "811", getActivity());
                } else {
                    SPUtil.put("LOCATION_CACHE", "LOCATION_CITY", amapLocation.getAdCode(), getActivity());
                }
                // Saved as strings for getDistance, replacing its 0.0 defaults.
                SPUtil.put("LOCATION", "latLng", "" + amapLocation.getLatitude(), getActivity());
                SPUtil.put("LOCATION", "long", "" + amapLocation.getLongitude(), getActivity());
                // If the store reply has already arrived, the distance is recomputed with the
                // fresh fix; otherwise the store branch computes it when that reply comes.
                if (venueDetailBean != null) {
                    String[] location = venueDetailBean.getLocation().split(",");
                    tv_quavedex_distance.setText(MoneyFormatUtil.getDf(getDistance(Double.parseDouble(location[0]), Double.parseDouble(location[1])) / 1000) + "km");
                }
//可在其中解析amapLocation获取相应内容。
                amapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                amapLocation.getLatitude();//获取纬度
                amapLocation.getLongitude();//获取经度
                amapLocation.getAccuracy();//获取精度信息
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(amapLocation.getTime());
                df.format(date);//定位时间
                amapLocation.getAddress();//地址，如果option中设置isNeedAddress为false，则没有此结果，网络定位结果中会有地址信息，GPS定位不返回地址信息。
                amapLocation.getCountry();//国家信息
                amapLocation.getProvince();//省信息
                amapLocation.getCity();//城市信息
                amapLocation.getDistrict();//城区信息
                amapLocation.getStreet();//街道信息
                amapLocation.getStreetNum();//街道门牌号信息
                amapLocation.getCityCode();//城市编码
                amapLocation.getAdCode();//地区编码


            } else {
//定位失败时，可以通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息，详见错误码表。

                Log.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());

            }
        }

    }
}
