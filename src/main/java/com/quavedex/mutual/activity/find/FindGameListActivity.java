/*
 * Shows a list of games fetched from a server and lets the user open or download each one.
 * afterInitView posts a request whose URL comes from the "mutual.game.classify" system property
 * (with a default), and onRequestSuccessful uses the same property to recognise the reply, parse
 * its "list" and fill the adapter. Each row's button opens the game if its package is installed;
 * otherwise it swaps the button for a progress bar and starts an AsyncTask. That task streams the
 * game's URL into FILE_NAME on external storage, reports percentages and, if it succeeds, calls
 * installApp to hand the file to the package installer. Every download writes to the same file
 * path.
 */
package com.quavedex.mutual.activity.find;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.beiing.flikerprogressbar.FlikerProgressBar;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.google.gson.JsonObject;
import com.quavedex.mutual.BaseNewActivity;
import com.quavedex.mutual.R;
import com.quavedex.mutual.bean.GameListBean;
import com.prirevo.commonlibrary.gilde.GlideRoundTransform;
import com.prirevo.commonlibrary.net.okhttp.Result;
import com.prirevo.commonlibrary.util.JsonUtil;
import com.prirevo.widget.widget.adapter.BaseAdapterHolder;
import com.prirevo.widget.widget.adapter.RecyclerViewAdapter;
import com.prirevo.widget.widget.adapter.ViewHolder;
import com.prirevo.widget.widget.recyclerview.ReRecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class FindGameListActivity extends BaseNewActivity {
    @BindView(R.id.rv_find_game_list)
    ReRecyclerView rv_find_game_list;
    /**
     * Replaced by the parsed list each time a matching response arrives in onRequestSuccessful,
     * then appended to mAdapter.
     */
    private List<GameListBean.ListBean> mDatas = new ArrayList<>();
    private RecyclerViewAdapter<GameListBean.ListBean> mAdapter;
    /**
     * Set in beforeInitView and read by every row bind in initView, so it must exist before rows
     * bind.
     */
    private RequestManager glideRequest;
    private Context context;
    Thread downLoadThread;
    private static final String TAG = "Update_log";
    /*下载保存路径*/
    private static final String FILE_PATH = Environment.getExternalStorageDirectory() + "/AutoUpdate/";
    /*下载的APK名称*/
    private static final String FILE_NAME = FILE_PATH + "AutoUpdate.apk";
    /*请求更新Flag*/
    public static boolean versionUpdate = false;
    /*版本更新描述*/
    private String update_describe;
    private String forceUpdate;
    /*安装APP标记*/
    private static final int INSTALL_TOKEN = 1;
    /*远程version的VersionCode*/
    private int update_versionCode;
    /*远程version的保存路径*/
    private String apk_path;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_find_game_list);

    }

    @Override
    public void beforeInitView() {
        init();
        setTitleText("游戏列表");
        // Paired with the closeDialog call at the start of onRequestSuccessful.
        loadingDialog();
        // Glide.with(this) ties these image loads to this activity's lifecycle.
        glideRequest = Glide.with(this);

    }

    @Override
    public void initView() {
        // Each row is built from item_find_game_list by an anonymous BaseAdapterHolder, which
        // binds the data and handles clicks.
        mAdapter = new RecyclerViewAdapter<GameListBean.ListBean>(this) {

            @Override
            public ViewHolder<GameListBean.ListBean> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
                return new BaseAdapterHolder<GameListBean.ListBean>(parent, R.layout.item_find_game_list) {

                    @Override
                    public void setData(final ViewHolder viewHolder, final GameListBean.ListBean object, int position) {
                        super.setData(viewHolder, object, position);
                        viewHolder.setText(R.id.tv_item_game_list_brochure, object.getBrochure());
                        // The label is chosen when the row binds, but the click handler checks
                        // again because the package may have been installed or removed since then.
                        if (isAvilible(FindGameListActivity.this, object.getPackage_name())) {
                            viewHolder.setText(R.id.tv_item_lable, "打开");
                        } else {
                            viewHolder.setText(R.id.tv_item_lable, "下载");
                        }

                        // If loading fails, the default picture is shown; GlideRoundTransform gets
                        // a radius argument of 10.
                        glideRequest
                                .load(object.getPicture())
                                .error(R.drawable.img_picture_default)
                                .transform(new GlideRoundTransform(FindGameListActivity.this, 10))
                                .into((ImageView) viewHolder.getView(R.id.iv_item_game_list_picture));
                        viewHolder.setText(R.id.tv_item_game_list_name, object.getName());
                        viewHolder.setOnClickListener(R.id.tv_item_lable, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (isAvilible(FindGameListActivity.this, object.getPackage_name())) {
                                    // Gets the package's launcher intent from PackageManager and
                                    // starts it.
                                    Intent intent = getPackageManager().getLaunchIntentForPackage(object.getPackage_name());
                                    startActivity(intent);

                                } else {
                                    // Hiding the label also removes this row's way to start
                                    // another download while the progress bar is visible.
                                    viewHolder.setVisible(R.id.tv_item_lable,false);
                                    viewHolder.setVisible(R.id.item_round_flikerbar,true);
                                    // Declared final so the local AsyncTask below can update it
                                    // from onProgressUpdate.
                                    final FlikerProgressBar item_round_flikerbar = (FlikerProgressBar) viewHolder.getView(R.id.item_round_flikerbar);
                                    // A local class so that it captures this row's object and
                                    // progress bar. It returns 1 on success and null on any
                                    // exception.
                                    class downloadAsyncTask extends AsyncTask<Void, Integer, Integer> {
                                        @Override
                                        protected void onPreExecute() {
                                            Log.e(TAG, "执行至--onPreExecute");
                                        }

                                        @Override
                                        protected Integer doInBackground(Void... voids) {
                                            // Runs on a background thread; the network and file
                                            // work must stay off the UI thread.
                                            Log.e(TAG, "执行至--doInBackground");
                                            HttpURLConnection connection = null;
                                            InputStream in = null;
                                            FileOutputStream out = null;
                                            try {
                                                URL url = new URL(object.getGame_url());
                                                connection = (HttpURLConnection) url.openConnection();
                                                in = connection.getInputStream();
                                                // HttpURLConnection gives -1 when the server sends
                                                // no length, which the loop's break condition allows
                                                // for.
                                                long fileLength = connection.getContentLength();
                                                File file = new File(FILE_PATH);
                                                // mkdir creates only the last directory of
                                                // FILE_PATH, not any missing parents.
                                                if (!file.exists()) {
                                                    file.mkdir();
                                                }
                                                // Opening the stream truncates whatever an earlier
                                                // download left in FILE_NAME.
                                                out = new FileOutputStream(new File(FILE_NAME));
                                                // 1 MiB read buffer; a read may fill less of it, so
                                                // only len bytes are written.
                                                byte[] buffer = new byte[1024 * 1024];
                                                long readLength = 0;
                                                int len;
                                                Log.e(TAG, "执行至--readLength = 0");
                                                while ((len = in.read(buffer)) != -1) {
                                                    out.write(buffer, 0, len);
                                                    readLength += len;
                                                    // The float cast avoids integer division to 0.
                                                    // Example: 524288 bytes read of 2097152 gives 0.25 ×
                                                    // 100 = 25.
                                                    int curProgress = (int) (((float) readLength / fileLength) * 100);
                                                    Log.e(TAG, "当前下载进度：" + curProgress);
                                                    // Sends the value to onProgressUpdate, which
                                                    // AsyncTask runs on the UI thread.
                                                    publishProgress(curProgress);
                                                    // 文件大小未知时(-1)读到流结束为止
                                                    if (fileLength > 0 && readLength >= fileLength) {
                                                        Log.e(TAG, "执行至--readLength >= fileLength");
                                                        break;
                                                    }
                                                }
                                                // Flushed before returning 1; the finally block
                                                // still closes the streams and the connection after
                                                // the return.
                                                out.flush();
                                                return 1;
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            } finally {
                                                if (out != null) {
                                                    try {
                                                        out.close();
                                                    } catch (IOException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                                if (in != null) {
                                                    try {
                                                        in.close();
                                                    } catch (IOException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                                if (connection != null) {
                                                    connection.disconnect();
                                                }
                                            }
                                            // Reached only after the catch, so onPostExecute
                                            // receives null and skips the install.
                                            return null;
                                        }

                                        @Override
                                        protected void onProgressUpdate(Integer... values) {
                                            Log.e(TAG, "异步更新进度接收到的值：" + values[0]);
                                            item_round_flikerbar.setProgress(values[0]);
                                            // finishLoad is called only on exactly 100, which
                                            // happens when the known length is fully read, e.g.
                                            // 2097152 of 2097152.
                                            if(values[0] == 100){
                                                item_round_flikerbar.finishLoad();
                                            }
                                        }

                                        @Override
                                        protected void onPostExecute(Integer integer) {
                                            // 下载失败时(null)不安装，以免装上残缺或旧的安装包
                                            if (integer != null) {
                                                installApp();
                                            }
                                        }
                                    }
                                    // execute() queues the task on AsyncTask's default executor,
                                    // which runs tasks one at a time, so downloads started on
                                    // several rows run in turn.
                                    new downloadAsyncTask().execute();

                                }
                            }
                        });


                    }


                    @Override
                    public void onItemViewClick(GameListBean.ListBean object) {
                        super.onItemViewClick(object);
                        // The game id is sent as a String extra "id", built by string
                        // concatenation.
                        startActivity(new Intent().putExtra("id", "" + object.getId())
                                .setClass(FindGameListActivity.this, GameDateilsActivity.class));

                    }
                };
            }

        };
        // Vertical linear list backed by the adapter built above.
        rv_find_game_list.setLayoutManager(new LinearLayoutManager(this));
        rv_find_game_list.setAdapter(mAdapter);

    }

    /**
     * Collects every installed package name and checks whether packageName is among them. It is
     * called on every row bind and every button click.
     */
    public static boolean isAvilible(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();
        // Flags 0 asks only for basic PackageInfo, which is enough to read packageName.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        List<String> pName = new ArrayList<String>();
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(packageName);
    }

    @Override
    public void bindListener() {


    }

    @Override
    public void onRequestSuccessful(Result result) {
        super.onRequestSuccessful(result);
        closeDialog();
        // Must use the same property key and default as afterInitView, or the reply is not
        // recognised and the list stays empty.
        if (System.getProperty("mutual.game.classify", "http://games.example/game/un/list").equals(result.getUrl())) {
            // The reply's "list" element is turned back into JSON text and parsed as ListBean
            // items.
            mDatas = JsonUtil.fromJsonList(result.getResult().get("list").toString(), GameListBean.ListBean.class);
            // addAll appends the parsed items to the adapter.
            mAdapter.addAll(mDatas);
            // The whole list comes in one response, so the view is marked as having no more data.
            rv_find_game_list.showNoMore();
        }

    }


    /**
     * 安装一个APK文件
     */
    private void installApp() {
        File appFile = new File(FILE_NAME);
        // If the file is missing, for example when no download has finished, nothing happens.
        if (appFile.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK starts the installer as a separate task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // 7.0起不能把file://交给安装器，经FileProvider给出content://并授权读取
            intent.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", appFile), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
        }
    }

    @Override
    public void afterInitView() {
        // pid is fixed to "7", classify_id comes from the launching intent's "type" extra, and
        // popularity and activity are sent as empty strings.
        JsonObject params = new JsonObject();
        params.addProperty("pid", "7");
        params.addProperty("classify_id", getIntent().getStringExtra("type"));
        params.addProperty("popularity", "");
        params.addProperty("activity", "");
        // The response reaches onRequestSuccessful, which matches it by comparing result.getUrl()
        // with this same URL.
        getHttpPresenter().sendRequest2(System.getProperty("mutual.game.classify", "http://games.example/game/un/list"), params);


    }
}
