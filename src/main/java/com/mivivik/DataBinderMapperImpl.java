/*
 * DataBindingUtil turns a layout id or a root view tag into a binding through these overrides, and
 * only activity_delivery_item_dialog_layout is recognised.
 */
package com.mivivik;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mivivik.databinding.ActivityDeliveryItemDialogLayoutBinding;

/**
 * The app's data-binding mapper (written by Android's build where it runs): the one layout bound
 * through DataBindingUtil is activity_delivery_item_dialog_layout.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.activity_delivery_item_dialog_layout) {
            return new ActivityDeliveryItemDialogLayoutBinding(component, view);
        }
        return null;
    }

    /**
     * A layout whose root has several views is bound from the first view only; an empty array
     * gives null.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return views.length == 0 ? null : getDataBinder(component, views[0], layoutId);
    }

    @Override
    public int getLayoutId(String tag) {
        // Any tag other than this exact string maps to 0, meaning no layout.
        return "layout/activity_delivery_item_dialog_layout_0".equals(tag)
                ? R.layout.activity_delivery_item_dialog_layout : 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        // The layout binds no variables, so there is no BR id to name.
        return null;
    }
}
