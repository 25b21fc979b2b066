/*
 * Contract for host code to add an action to the screenshot popup. getFunction returns a Function
 * holding a label and a callback for the given activity, or null to add nothing. When its entry is
 * tapped, the callback receives the screenshot file path.
 */
package com.lanvitor.android.maze;

import android.app.Activity;
import android.support.annotation.Nullable;

/**
 * 当前接口是暴露给外部接入方,接入方可以实现该接口来完成操作
 */
public interface MazeItem {

    /**
     * activity is null when no activity has been resumed yet.
     */
    Function getFunction(@Nullable Activity activity);

    interface ItemCallBack{
        void onItemClick(String fileName);
    }

    class Function{
        private String item;
        private ItemCallBack callBack;

        public String getItem() {
            return item;
        }

        public void setItem(String item) {
            this.item = item;
        }

        @Nullable
        public ItemCallBack getItemCallBack() {
            return callBack;
        }

        public void setItemCallBack(ItemCallBack callBack) {
            this.callBack = callBack;
        }
    }
}
