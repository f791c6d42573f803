/*
 * Binding for the splash_activity layout, returned by DataBinderMapperImpl; its behavior all comes
 * from PlainLayoutBinding.
 */
package com.selritra.moveapp.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class SplashActivityBinding extends PlainLayoutBinding {
  public SplashActivityBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
  }
}
