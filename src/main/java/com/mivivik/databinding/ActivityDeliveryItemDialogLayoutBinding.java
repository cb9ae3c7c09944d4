/*
 * The constructor takes an already inflated root and finds both buttons by id, and the inflate
 * factories inflate the layout and pass it to the constructor with the default component. With no
 * variables or observable fields, the binding lifecycle methods do nothing and report no pending
 * work.
 */
package com.mivivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mivivik.R;

/**
 * The binding of layout activity_delivery_item_dialog_layout (written by Android's build where it
 * runs): its two remove buttons. The layout binds no variables.
 */
public class ActivityDeliveryItemDialogLayoutBinding extends ViewDataBinding {

    public final AppCompatButton btnRemove;
    public final AppCompatButton btnRemoveConfirm;

    public ActivityDeliveryItemDialogLayoutBinding(DataBindingComponent component, View root) {
        // The final 0 is the number of observable fields the binding tracks; there are none.
        super(component, root, 0);
        // findViewById gives null when the root lacks these ids, so a root from another layout
        // leaves the button fields null.
        btnRemove = root.findViewById(R.id.btn_remove);
        btnRemoveConfirm = root.findViewById(R.id.btn_remove_confirm);
    }

    public static ActivityDeliveryItemDialogLayoutBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent, so the root's layout params are not applied and the view is
        // left unattached.
        return inflate(inflater, null, false);
    }

    public static ActivityDeliveryItemDialogLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        return new ActivityDeliveryItemDialogLayoutBinding(DataBindingUtil.getDefaultComponent(),
                inflater.inflate(R.layout.activity_delivery_item_dialog_layout, parent, attach));
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // False tells the caller that the variable id does not belong to this layout.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
