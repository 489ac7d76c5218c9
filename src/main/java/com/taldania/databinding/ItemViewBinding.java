package com.taldania.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taldania.DataBinderMapperImpl;
import com.taldania.R;

/**
 * The binding of layout item_view, as the data-binding compiler generates it: the banner ImageView
 * img and the variable test.
 */
public abstract class ItemViewBinding extends ViewDataBinding {

    public final ImageView img;

    protected ItemViewBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, ImageView img) {
        super(bindingComponent, root, localFieldCount);
        this.img = img;
    }

    /**
     * Inflates item_view and binds it through the app's DataBinderMapperImpl.
     */
    public static ItemViewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        View view = inflater.inflate(R.layout.item_view, root, attachToRoot);
        if (attachToRoot) {
            view = root.getChildAt(root.getChildCount() - 1);
        }
        return (ItemViewBinding) new DataBinderMapperImpl().getDataBinder(null, view, R.layout.item_view);
    }
}
