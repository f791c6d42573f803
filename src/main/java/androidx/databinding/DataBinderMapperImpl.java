/*
 * Tells the data binding runtime which binding class wraps each of four layouts, comparing the
 * layout id with the app's R values. An unknown id gives null, and the overloads for several root
 * views, tag lookup and BR names answer null or 0, so only single-root lookup by layout id is
 * served.
 */
package androidx.databinding;

import android.view.View;
import com.selritra.moveapp.R;
import com.selritra.moveapp.databinding.ActivityWebviewBinding;
import com.selritra.moveapp.databinding.MainActivityBinding;
import com.selritra.moveapp.databinding.SearchActivityBinding;
import com.selritra.moveapp.databinding.SplashActivityBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    if (layoutId == R.layout.main_activity) {
      return new MainActivityBinding(component, view);
    }
    if (layoutId == R.layout.search_activity) {
      return new SearchActivityBinding(component, view);
    }
    if (layoutId == R.layout.splash_activity) {
      return new SplashActivityBinding(component, view);
    }
    if (layoutId == R.layout.activity_webview) {
      return new ActivityWebviewBinding(component, view);
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }
}
