/*
 * Shows the detail page for one game whose id arrives as the intent extra "id". afterInitView
 * posts that id to the game-info address, and onRequestSuccessful fills the header image, cover,
 * name, synopsis, brochure, rating and a row of screenshots from the parsed GameDateilBaen. The
 * header bar fades in as the page scrolls, over a distance equal to the top image's height, which
 * is measured after layout. The action button reads 打开 and launches the game when its package is
 * installed; otherwise it reads 下载 and starts downloadAsyncTask, which writes the package to one
 * fixed file, drives the progress bar and, on success, hands the file to the system installer.
 * gameDateilBaen is shared by the click handler and the download task, and it stays null until the
 * response arrives.
 */
package com.quavedex.mutual.activity.find;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.beiing.flikerprogressbar.FlikerProgressBar;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.google.gson.JsonObject;
import com.quavedex.mutual.BaseNewActivity;
import com.quavedex.mutual.R;
import com.quavedex.mutual.bean.GameDateilBaen;
import com.prirevo.commonlibrary.gilde.GlideRoundTransform;
import com.prirevo.commonlibrary.net.okhttp.Result;
import com.prirevo.commonlibrary.util.JsonUtil;
import com.prirevo.commonlibrary.util.PxConvertUtil;
import com.prirevo.widget.ObservableScrollView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPreview;

public class GameDateilsActivity extends BaseNewActivity implements ObservableScrollView.ScrollViewListener {
    @BindView(R.id.iv_game_details_pic)
    ImageView iv_game_details_pic;
    @BindView(R.id.iv_game_details_cover)
    ImageView iv_game_details_cover;
    @BindView(R.id.tv_game_detail_name)
    TextView tv_game_detail_name;
    @BindView(R.id.tv_game_detail_brochure)
    TextView tv_game_detail_brochure;
    @BindView(R.id.rb_game_details_star)
    RatingBar rb_game_details_star;
    @BindView(R.id.ll_game_detail_icon)
    LinearLayout ll_game_detail_icon;
    @BindView(R.id.tv_game_detail_synopsis)
    TextView tv_game_detail_synopsis;
    @BindView(R.id.iv_game_back)
    ImageView iv_game_back;
    @BindView(R.id.tv_game_detail_title)
    TextView tv_game_detail_title;
    @BindView(R.id.rl_game_detail_head)
    RelativeLayout rl_game_detail_head;
    @BindView(R.id.tv_open)
    TextView tv_open;
    @BindView(R.id.game_round_flikerbar)
    FlikerProgressBar game_round_flikerbar;


    private ObservableScrollView scrollView;
    private GameDateilBaen gameDateilBaen;
    private RequestManager glideRequest;

    /**
     * Height in pixels of the top image, read once after layout. It is the scroll distance over
     * which the header goes from transparent to opaque.
     */
    private int imageHeight;
    private static final int INSTALL_TOKEN = 1;
    private static final String TAG = "Update_log";
    /**
     * The directory and file are fixed, so every download overwrites the same AutoUpdate.apk, and
     * installApp reads from exactly this path.
     */
    private static final String FILE_PATH = Environment.getExternalStorageDirectory() + "/AutoUpdate/";
    private static final String FILE_NAME = FILE_PATH + "AutoUpdate.apk";

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        // There are three bands of y. At or above the top, the header is fully transparent white.
        // Within the image height, the background alpha and the title opacity grow linearly. Past
        // it, the header switches to an opaque fixed color and the title is fully shown. For
        // example, imageHeight 400 and y 100 give scale 0.25 and alpha 63.75, which the cast
        // truncates to 63.
        if (y <= 0) {
            //设置颜色透明
            rl_game_detail_head.setBackgroundColor(Color.argb(0, 255, 255, 255));
        } else if (y > 0 && y <= imageHeight) { //滑动中,在规定处理内
            //颜色渐变
            float scale = (float) y / imageHeight;
            float alpha = (255 * scale);
            rl_game_detail_head.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
            //文字透明度渐变
            tv_game_detail_title.setAlpha(scale);

        } else {    //滑动超出特定处理
            //恢复默认
            rl_game_detail_head.setBackgroundColor(Color.argb(255, 227, 29, 26));
            //文字保留
            tv_game_detail_title.setAlpha(1.0F);
        }
    }

    private void initListeners() {
        ViewTreeObserver vto = iv_game_details_pic.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself, so the height is read only once, after a layout
                // pass, when getHeight returns the measured size rather than 0.
                iv_game_details_pic.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                imageHeight = iv_game_details_pic.getHeight(); //获取imageView高度
                scrollView.setScrollViewListener(GameDateilsActivity.this);
            }
        });


    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_game_details);
    }

    @Override
    public void beforeInitView() {
        init();
        // Used for the cover and screenshot loads in onRequestSuccessful, so it has to exist
        // before the response arrives.
        glideRequest = Glide.with(this);
    }

    @Override
    public void initView() {
        scrollView = (ObservableScrollView) findViewById(R.id.scrollview);
        ViewTreeObserver vto = iv_game_details_pic.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                iv_game_details_pic.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                iv_game_details_pic.getWidth();
                scrollView.setScrollViewListener(GameDateilsActivity.this);
            }
        });
        initListeners();
    }

    @Override
    public void afterInitView() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("id", getIntent().getStringExtra("id"));
        // The address comes from the system property mutual.game.info, with a built-in default.
        // onRequestSuccessful repeats the same lookup to recognise this response.
        getHttpPresenter().sendRequest2(System.getProperty("mutual.game.info", "http://api.game-portal.example/game/un/info"), jsonObject);
    }

    @Override
    public void onRequestSuccessful(Result result) {
        super.onRequestSuccessful(result);
        // Only the response whose URL matches the game-info address is handled here; other results
        // on the same presenter get only the base class handling above.
        if (System.getProperty("mutual.game.info", "http://api.game-portal.example/game/un/info").equals(result.getUrl())) {
            // Once this is set, the download/open button starts responding in onClick.
            gameDateilBaen = JsonUtil.json2Entity(result.getResult().toString(), GameDateilBaen.class);
            Glide.with(this).load(gameDateilBaen.getCover()).
                    error(R.drawable.img_banner_default).into(iv_game_details_pic);
            glideRequest.load(gameDateilBaen.getPicture()).
                    error(R.drawable.img_banner_default).transform(new GlideRoundTransform(this, 1)).
                    into(iv_game_details_cover);
            tv_game_detail_name.setText(gameDateilBaen.getName());
            tv_game_detail_title.setText(gameDateilBaen.getName());
            tv_game_detail_synopsis.setText(gameDateilBaen.getSynopsis());
            tv_game_detail_brochure.setText(gameDateilBaen.getBrochure());
            rb_game_details_star.setRating(gameDateilBaen.getSort());

            // The icon field is a comma-separated list of screenshot URLs. For example,
            // "a.png,b.png" gives two entries, and each becomes one thumbnail and one preview
            // photo.
            String[] list = gameDateilBaen.getIcon().split(",");
            if (isAvilible(this, gameDateilBaen.getPackage_name())) {
                tv_open.setText("打开");
            } else {
                tv_open.setText("下载");
            }
            final ArrayList<String> photos = new ArrayList<>();
            for (String temp : list) {
                photos.add(temp);
            }
            for (int i = 0; i < list.length; i++) {
                ImageView imageView = new ImageView(this);
                // Each thumbnail is 126 by 224 dp, converted to pixels. The end margin of 10 is
                // taken as raw pixels, because LayoutParams margins are pixel values.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(PxConvertUtil.dip2px(this, 126), PxConvertUtil.dip2px(this, 224));
                params.setMarginEnd(10);
                imageView.setLayoutParams(params);
                glideRequest.load(list[i]).error(R.drawable.img_banner_default).into(imageView);
                ll_game_detail_icon.addView(imageView);
            }
            // The listener sits on the container, so a tap anywhere in the row opens the preview
            // at the first photo, not at the tapped one.
            ll_game_detail_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhotoPreview.builder()
                            .setPhotos(photos)
                            .setAction(1)
                            .setCurrentItem(0)
                            .start(GameDateilsActivity.this);
                }
            });
        }
    }

    @Override
    public void bindListener() {
        iv_game_back.setOnClickListener(this);
        tv_open.setOnClickListener(this);
    }

    /**
     * Collects the name of every package that PackageManager reports as installed and checks for
     * an exact string match. It is called both to pick the button label and again at click time.
     */
    public static boolean isAvilible(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        List<String> packageNames = new ArrayList<String>();// 用于存储所有已安装程序的包名
        // 从packageInfos中将包名字逐一取出，压入packageNames中
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        return packageNames.contains(packageName);// 判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_game_back:
                finish();
                break;
            case R.id.tv_open:
                // 详情还没返回时不响应
                if (gameDateilBaen == null) {
                    break;
                }
                // Checked again rather than trusting the label, since the game may have been
                // installed or removed after the page loaded.
                boolean isInstall = isAvilible(this, gameDateilBaen.getPackage_name());
                if (isInstall) {
                    Intent intent = this.getPackageManager().getLaunchIntentForPackage(gameDateilBaen.getPackage_name());
                    startActivity(intent);
                } else {
                    // The button is swapped for the progress bar before the task starts, so the
                    // same button cannot start a second download.
                    tv_open.setVisibility(View.GONE);
                    game_round_flikerbar.setVisibility(View.VISIBLE);
                    new downloadAsyncTask().execute();
                    game_round_flikerbar.setEnabled(false);
                }
                break;
            default:
                break;
        }
    }

    private void installApp() {
        File appFile = new File(FILE_NAME);
        // If the download left no file, nothing is handed to the installer.
        if (!appFile.exists()) {
            return;
        }
        // 跳转到安装页面
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the installer screen start in its own task. The FileProvider authority
        // below must match a provider declared for this app, or getUriForFile throws.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 7.0起不能把file://交给安装器，经FileProvider给出content://并授权读取
        intent.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", appFile),
                "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }

    /**
     * Downloads gameDateilBaen.getGame_url() to FILE_NAME on a background thread. It returns 1 on
     * success and null after any caught exception, and onPostExecute uses that to decide whether
     * to install.
     */
    class downloadAsyncTask extends AsyncTask<Void, Integer, Integer> {

        @Override
        protected void onPreExecute() {
            Log.e(TAG, "执行至--onPreExecute");
        }

        @Override
        protected Integer doInBackground(Void... params) {
            Log.e(TAG, "执行至--doInBackground");
            URL url = null;
            HttpURLConnection connection = null;
            InputStream in = null;
            FileOutputStream out = null;
            try {
                url = new URL(gameDateilBaen.getGame_url());
                connection = (HttpURLConnection) url.openConnection();
                in = connection.getInputStream();
                // The length is -1 when the server sends none, in which case the loop below reads
                // until end of stream.
                long fileLength = connection.getContentLength();//文件大小
                File file_path = new File(FILE_PATH);
                if (!file_path.exists()) {
                    // mkdir creates only the last directory level, which is enough here because
                    // the parent is the external storage root.
                    file_path.mkdir();
                }
                out = new FileOutputStream(new File(FILE_NAME));
                // A 1 MiB buffer. Each read may fill less than that, so only len bytes are
                // written.
                byte[] buffer = new byte[1024 * 1024];
                int len = 0;//每次读取的字节大小
                long readLength = 0;//总共下载的大小
                Log.e(TAG, "执行至--readLength = 0");
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    readLength += len;//总共下载的大小
                    // Percent of bytes read so far: for example, 500000 of 2000000 gives 25. The
                    // division is done in float, so it does not truncate to 0 before scaling.
                    int curProgress = (int) ((((float) readLength) / fileLength) * 100);
                    Log.e(TAG, "当前下载进度：" + curProgress);
                    publishProgress(curProgress);//更新进度
                    // 文件大小未知时(-1)读到流结束为止
                    if (fileLength > 0 && readLength >= fileLength) {
                        Log.e(TAG, "执行至--readLength >= fileLength");
                        break;
                    }
                }
                // Reached only when the loop ends without an exception; the streams are closed in
                // finally either way.
                out.flush();
                return 1;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                //这样的finally代码块，保证这段代码不管正常执行还是抛异常都一定会执行
                //通常用于进行 "资源清理" 工作
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
                if (connection != null)
                    connection.disconnect();
            }
            // Reached only after a caught exception, and it signals failure to onPostExecute.
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            Log.e(TAG, "异步更新进度接收到的值：" + values[0]);
            game_round_flikerbar.setProgress(values[0]);
            // Runs on the UI thread. finishLoad is called only when exactly 100 is published,
            // which happens once the bytes read reach the known length.
            if (values[0] == 100) {
                game_round_flikerbar.finishLoad();
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            // 下载失败时(null)不安装，以免装上残缺或旧的安装包
            if (result != null) {
                installApp();
            }
        }
    }

}
