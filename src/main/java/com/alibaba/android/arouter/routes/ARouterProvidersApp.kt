/*
 * Provider table of the app module; loadInto adds no entries, so no services are registered.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IProviderGroup

class `ARouter$$Providers$$app` : IProviderGroup {
  override fun loadInto(providers: MutableMap<String, RouteMeta>) {
  }
}
