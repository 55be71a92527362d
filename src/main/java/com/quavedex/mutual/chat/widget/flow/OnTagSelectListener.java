/*
 * Callback that hands over a FlowTagLayout's list of selected tag positions.
 */
package com.quavedex.mutual.chat.widget.flow;

import java.util.List;

/**
 * 选项卡 的选中状态
 */
public interface OnTagSelectListener {

    void onItemSelect(FlowTagLayout parent, List<Integer> selectedList);

}
