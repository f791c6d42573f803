/*
 * Route table for group "page": loadInto puts one RouteMeta per path into the given map, each
 * tying a path to its activity class. The extra map declares the keys a screen reads and their
 * kind, so "typeid" is an int for the details screen and "url" a string for the web screen.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.enums.TypeKind
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.selritra.moveapp.activity.MainActivity
import com.selritra.moveapp.activity.MoveDetilsActivity
import com.selritra.moveapp.activity.SearchActivity
import com.selritra.moveapp.activity.SplashActivity
import com.selritra.moveapp.activity.WebViewActivity

class `ARouter$$Group$$page` : IRouteGroup {
  override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
    atlas["/page/main"] = RouteMeta.build(RouteType.ACTIVITY, MainActivity::class.java, "/page/main", "page", null, -1, Int.MIN_VALUE)
    // The key "typeid" matches the withInt calls that open this route and the getIntExtra in
    // MoveDetilsActivity.
    atlas["/page/movedetils"] = RouteMeta.build(RouteType.ACTIVITY, MoveDetilsActivity::class.java, "/page/movedetils", "page", hashMapOf("typeid" to TypeKind.INT.ordinal), -1, Int.MIN_VALUE)
    atlas["/page/search"] = RouteMeta.build(RouteType.ACTIVITY, SearchActivity::class.java, "/page/search", "page", null, -1, Int.MIN_VALUE)
    atlas["/page/splash"] = RouteMeta.build(RouteType.ACTIVITY, SplashActivity::class.java, "/page/splash", "page", null, -1, Int.MIN_VALUE)
    atlas["/page/web"] = RouteMeta.build(RouteType.ACTIVITY, WebViewActivity::class.java, "/page/web", "page", hashMapOf("url" to TypeKind.STRING.ordinal), -1, Int.MIN_VALUE)
  }
}
