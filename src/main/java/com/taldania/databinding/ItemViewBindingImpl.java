package com.taldania.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

import com.taldania.BR;
import com.taldania.R;

/**
 * Generated-style implementation of ItemViewBinding. The layout has no binding expressions, so
 * there is nothing to execute; the variable test is only kept.
 */
public class ItemViewBindingImpl extends ItemViewBinding {

    private Object mTest;

    public ItemViewBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0, root.findViewById(R.id.img));
        root.setTag(null);
        setRootTag(root);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId == BR.test) {
            mTest = variable;
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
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
}
