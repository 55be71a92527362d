/*
 * Shows the game center screen. Once the activity is created, it sets up three four-column grids
 * and then posts one game-list request. onRequestSuccessful splits the returned list by
 * classify_id into the hot ("1"), new ("2") and remaining grids. All three grids share the same
 * item binding: name text, a picture with a default error image, and a click that opens the
 * details screen with the game's id. The three "more" links open the full game list with codes
 * "1", "2" or "3", and the request hooks getRequestURL and getRequestParams return null because
 * the request is sent directly through the presenter.
 */
package com.quavedex.mutual.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.quavedex.mutual.ActivityGoto;
import com.quavedex.mutual.R;
import com.quavedex.mutual.activity.find.GameDateilsActivity;
import com.quavedex.mutual.bean.GameListBean;
import com.prirevo.commonlibrary.net.okhttp.Result;
import com.prirevo.commonlibrary.ui.fragment.BaseFragment;
import com.prirevo.commonlibrary.util.JsonUtil;
import com.prirevo.widget.widget.adapter.BaseAdapterHolder;
import com.prirevo.widget.widget.adapter.RecyclerViewAdapter;
import com.prirevo.widget.widget.adapter.ViewHolder;
import com.prirevo.widget.widget.recyclerview.ReRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 发现界面
 */
public class FindFragment extends BaseFragment {

    /**
     * These fields are filled by FindFragment_ViewBinding from the inflated layout. They stay
     * package-visible so that class can assign them, and they are set to null again on unbind.
     */
    @BindView(R.id.tv_hot_more)
    TextView tv_hot_more;
    @BindView(R.id.tv_new_more)
    TextView tv_new_more;
    @BindView(R.id.tv_j_more)
    TextView tv_j_more;
    @BindView(R.id.hotgame)
    LinearLayout hotgame;
    @BindView(R.id.newgame)
    LinearLayout newgame;
    @BindView(R.id.jgame)
    LinearLayout jgame;
    @BindView(R.id.rv_fragment_hot)
    ReRecyclerView rv_fragment_hot;
    @BindView(R.id.rv_fragment_new)
    ReRecyclerView rv_fragment_new;
    @BindView(R.id.rv_fragment_jj)
    ReRecyclerView rv_fragment_jj;
    /**
     * The adapters are created in initView, and onRequestSuccessful only adds to them, so initView
     * has to run before any response arrives.
     */
    RecyclerViewAdapter<GameListBean.ListBean> hotAdapter;
    RecyclerViewAdapter<GameListBean.ListBean> newAdapter;
    RecyclerViewAdapter<GameListBean.ListBean> jjmAdapter;
    /**
     * mDatas is replaced on each response; the three split lists are emptied first, so a second
     * successful response (the view laid out anew) does not append to what they already hold.
     */
    private List<GameListBean.ListBean> mDatas = new ArrayList<>();
    private List<GameListBean.ListBean> mHotDatas = new ArrayList<>();
    private List<GameListBean.ListBean> mNewDatas = new ArrayList<>();
    private List<GameListBean.ListBean> mJJDatas = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view comes from the base class's init with the fragment_find layout, and the bound
        // fields are used only from onActivityCreated on.
        return init(R.layout.fragment_find);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView runs before the request so that the adapters exist when onRequestSuccessful
        // calls addAll on them.
        initView();
        JsonObject params = new JsonObject();
        // pid is fixed to 7 and the three filters are sent as empty strings. The response is then
        // split locally by classify_id rather than by the request.
        params.addProperty("pid", "7");
        params.addProperty("classify_id", "");
        params.addProperty("popularity", "");
        params.addProperty("activity", "");
        // The URL is read from the mutual.game.list system property, with a built-in default.
        // onRequestSuccessful reads the same property with the same default to recognise this
        // response, so the two must change together.
        getHttpPresenter().sendRequest2(System.getProperty("mutual.game.list", "http://api.example/game/un/list"), params);
    }

    private void initView() {
        // backBtn belongs to the base fragment, and INVISIBLE hides it while keeping its space in
        // the title bar.
        backBtn.setVisibility(View.INVISIBLE);
        setTitleText("游戏中心");
        // Each item shows the game's name and picture. Glide falls back to img_picture_default
        // when the picture fails to load.
        hotAdapter = new RecyclerViewAdapter<GameListBean.ListBean>(getActivity()) {
            @Override
            public ViewHolder<GameListBean.ListBean> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
                return new BaseAdapterHolder<GameListBean.ListBean>(parent, R.layout.find_item) {
                    @Override
                    public void setData(ViewHolder viewHolder, GameListBean.ListBean object, int position) {
                        super.setData(viewHolder, object, position);
                        viewHolder.setText(R.id.tv_name, object.getName());
                        Glide.with(getContext())
                                .load(object.getPicture())
                                .error(R.drawable.img_picture_default)
                                .into((ImageView) viewHolder.getView(R.id.iv_img));
                    }

                    @Override
                    public void onItemViewClick(GameListBean.ListBean object) {
                        super.onItemViewClick(object);
                        // The clicked game's id is passed as the "id" extra to
                        // GameDateilsActivity.
                        FindFragment.this.startActivity(new Intent().setClass(FindFragment.this.getActivity(), GameDateilsActivity.class).putExtra("id",object.getId()));
                    }
                };
            }
        };
        // Same binding as hotAdapter; only the grid it feeds differs.
        newAdapter = new RecyclerViewAdapter<GameListBean.ListBean>(getActivity()) {
            @Override
            public ViewHolder<GameListBean.ListBean> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
                return new BaseAdapterHolder<GameListBean.ListBean>(parent, R.layout.find_item) {
                    @Override
                    public void setData(ViewHolder viewHolder, GameListBean.ListBean object, int position) {
                        super.setData(viewHolder, object, position);
                        viewHolder.setText(R.id.tv_name, object.getName());
                        Glide.with(getContext())
                                .load(object.getPicture())
                                .error(R.drawable.img_picture_default)
                                .into((ImageView) viewHolder.getView(R.id.iv_img));
                    }

                    @Override
                    public void onItemViewClick(GameListBean.ListBean object) {
                        super.onItemViewClick(object);
                        FindFragment.this.startActivity(new Intent().setClass(FindFragment.this.getActivity(), GameDateilsActivity.class).putExtra("id",object.getId()));
                    }
                };
            }
        };
        // Same binding as hotAdapter, for the grid of every remaining classify_id.
        jjmAdapter = new RecyclerViewAdapter<GameListBean.ListBean>(getActivity()) {
            @Override
            public ViewHolder<GameListBean.ListBean> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
                return new BaseAdapterHolder<GameListBean.ListBean>(parent, R.layout.find_item) {
                    @Override
                    public void setData(ViewHolder viewHolder, GameListBean.ListBean object, int position) {
                        super.setData(viewHolder, object, position);
                        viewHolder.setText(R.id.tv_name, object.getName());
                        Glide.with(getContext())
                                .load(object.getPicture())
                                .error(R.drawable.img_picture_default)
                                .into((ImageView) viewHolder.getView(R.id.iv_img));
                    }

                    @Override
                    public void onItemViewClick(GameListBean.ListBean object) {
                        super.onItemViewClick(object);
                        FindFragment.this.startActivity(new Intent().setClass(FindFragment.this.getActivity(), GameDateilsActivity.class).putExtra("id",object.getId()));
                    }
                };
            }
        };
        // Each grid has four columns, and 15 is passed as the first argument of setItemSpace.
        // Pull-to-refresh is switched off for all three lists below.
        rv_fragment_hot.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        rv_fragment_hot.setItemSpace(15, 0, 0, 0);
        rv_fragment_hot.setAdapter(hotAdapter);
        rv_fragment_new.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        rv_fragment_new.setItemSpace(15, 0, 0, 0);
        rv_fragment_new.setAdapter(newAdapter);
        rv_fragment_jj.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        rv_fragment_jj.setItemSpace(15, 0, 0, 0);
        rv_fragment_jj.setAdapter(jjmAdapter);
        rv_fragment_hot.getSwipeRefreshLayout().setEnabled(false);
        rv_fragment_new.getSwipeRefreshLayout().setEnabled(false);
        rv_fragment_jj.getSwipeRefreshLayout().setEnabled(false);
    }

    @Override
    @OnClick({R.id.tv_hot_more, R.id.tv_new_more, R.id.tv_j_more})
    public void onClickSecurity(View v) {
        super.onClickSecurity(v);
        switch (v.getId()) {
            case R.id.tv_hot_more:
                ActivityGoto.getInstance().gotoActivityGameList(getActivity(), "1");
                break;
            case R.id.tv_new_more:
                ActivityGoto.getInstance().gotoActivityGameList(getActivity(), "2");
                break;
            case R.id.tv_j_more:
                ActivityGoto.getInstance().gotoActivityGameList(getActivity(), "3");
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestSuccessful(Result result) {
        super.onRequestSuccessful(result);
        // Only the game-list response is handled; any other result reaching this fragment is left
        // untouched.
        if (System.getProperty("mutual.game.list", "http://api.example/game/un/list").equals(result.getUrl())) {
            // The result's list field is turned back into JSON text and parsed into ListBean
            // objects.
            mDatas = JsonUtil.fromJsonList(result.getResult().get("list").toString(), GameListBean.ListBean.class);
            mHotDatas.clear();
            mNewDatas.clear();
            mJJDatas.clear();
            // For classify_id values 1, 2, 5, 2, the items go to hot, new, remaining and new. Any
            // value other than "1" or "2" lands in the remaining grid.
            for (int i = 0; i < mDatas.size(); i++) {
                if (mDatas.get(i).getClassify_id().equals("1")) {
                    mHotDatas.add(mDatas.get(i));
                } else if (mDatas.get(i).getClassify_id().equals("2")) {
                    mNewDatas.add(mDatas.get(i));
                } else {
                    mJJDatas.add(mDatas.get(i));
                }
            }
            // Only the remaining grid is hidden when it gets no items; an empty hot or new list
            // leaves its grid visible but empty.
            if (mJJDatas.size() > 0) {
                jjmAdapter.addAll(mJJDatas);
            } else {
                rv_fragment_jj.setVisibility(View.GONE);
            }
            hotAdapter.addAll(mHotDatas);
            newAdapter.addAll(mNewDatas);
        }
    }


    /**
     * Returns null because the request in onActivityCreated supplies its own URL and parameters.
     */
    @Override
    public String getRequestURL() {
        return null;
    }

    @Override
    public Map<String, Object> getRequestParams() {
        return null;
    }
}
