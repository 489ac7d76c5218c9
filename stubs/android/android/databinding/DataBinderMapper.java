// Stand-in for data binding v2's DataBinderMapper base (the served runtime 1.3.1 expects the app to
// generate this class): maps layouts to their generated bindings. ViewDataBinding 1.3.1 reads
// TARGET_MIN_SDK. Being abstract, it cannot be used through DataBindingUtil (which does
// "new DataBinderMapper()"): use an app mapper such as com.taldania.DataBinderMapperImpl.
package android.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

public abstract class DataBinderMapper {
    /** Read by ViewDataBinding's static setup: 14 or more stores bindings under the view tag id. */
    static final int TARGET_MIN_SDK = 16;

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId);

    public abstract int getLayoutId(String tag);

    public abstract String convertBrIdToString(int id);

    /** Mappers of the libraries this one's layouts build on; none by default. */
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
