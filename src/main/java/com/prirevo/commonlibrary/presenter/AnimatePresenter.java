package com.prirevo.commonlibrary.presenter;

/**
 * 界面切换动画
 * Held by the base screens; the close animations themselves are read from the theme in
 * BaseActivity, so nothing is kept here yet.
 */
public class AnimatePresenter {
}
