/*
 * Builds a home screen from three ViewModel requests (an ad, a banner carousel and a home list)
 * and fills the views as each LiveData result arrives. initView starts all three requests and
 * registers the observers. The home-list observer refills the list objects owned by the three
 * RecyclerView adapters and then hides the loading indicator that initView showed. The ad observer
 * stores its result in adModel, which the ad image's click listener from initBeforeData reads.
 * Taps on movie items and on banner pages with a video id open "/page/movedetils" through ARouter,
 * passing the vodId as "typeid".
 */
package com.selritra.moveapp.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cn.bingoogolapple.bgabanner.BGABanner
import com.selritra.moveapp.R
import com.selritra.moveapp.adapter.GridSpacingItemDecoration
import com.selritra.moveapp.adapter.HomeTypeListAdapter
import com.selritra.moveapp.adapter.MoveAdapter
import com.selritra.moveapp.img.glideWithBig
import com.selritra.moveapp.model.AdModel
import com.selritra.moveapp.model.BannerModel
import com.selritra.moveapp.model.HomeListModel
import com.selritra.moveapp.model.Move
import com.selritra.moveapp.utils.IntentUtils
import com.selritra.moveapp.utils.trackeventAD
import com.selritra.moveapp.viewmodel.MoveFragmentViewModel
import com.alibaba.android.arouter.launcher.ARouter

class MoveFragment:BaseFragment(){
   companion object{
       fun newInstance():MoveFragment{
           return MoveFragment()
       }
   }
    private lateinit var viewModel: MoveFragmentViewModel;

    /**
     * Starts as a default AdModel and is replaced whenever the ad LiveData emits.
     */
    var adModel:AdModel=AdModel();
    override fun initBeforeData() {
          // The listener reads adModel when the image is tapped, not when it is registered, so a
          // tap uses the latest ad the observer stored.
          view!!.findViewById<ImageView>(R.id.ad_img).setOnClickListener {
              trackeventAD(adModel.cid, adModel.adId, "download")
              IntentUtils.staWeb(requireContext(),adModel.adUrl.trim())

          }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun initView() {

      // ViewModelProvider(this) ties the ViewModel to this fragment, so the view model survives
      // configuration changes for as long as the fragment exists.
      viewModel = ViewModelProvider(this).get(MoveFragmentViewModel::class.java)
        viewModel.getAd()
        viewModel!!.adModel!!.observe(viewLifecycleOwner,
            Observer<AdModel> { dd ->
                adModel=dd
             // The image is shown and a "show" event is tracked only when the picture URL is
             // non-empty; this happens again on every such emission.
             if (adModel.adPic.length>0){
                 view!!.findViewById<ImageView>(R.id.ad_img).visibility=View.VISIBLE
                 glideWithBig(adModel.adPic, view!!.findViewById<ImageView>(R.id.ad_img))
                 trackeventAD(adModel.cid, adModel.adId, "show")
             }

            })
        viewModel.getBanner()
        viewModel.bannerModel!!.observe(viewLifecycleOwner,
            Observer<BannerModel> { dd ->
                val tips=ArrayList<String>();
                for (i in dd!!.list){
                    tips.add(i.vodName)
                }


                view!!.findViewById<BGABanner>(R.id.banner).setData(dd!!.list, tips)
                      })



         view!!.findViewById<View>(R.id.rebo_lab).findViewById<TextView>(R.id.see_more).setOnClickListener {

         }



        // The adapter is given this same list, and the observer changes it in place, so the
        // position passed to the click callback indexes the item the adapter is showing.
        val rebo_data= ArrayList<Move>()
        val rebo_adapter=MoveAdapter(rebo_data);
        rebo_adapter.setOnItemClickListener(object : MoveAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                ARouter.getInstance().build("/page/movedetils").withInt("typeid", rebo_data[position].vodId).navigation()
            }
        })
        val rebo_layoutManager=GridLayoutManager(context,3)
        view!!.findViewById<RecyclerView>(R.id.rebo_recyclerview).layoutManager=rebo_layoutManager
        // The spacing decoration is given the same column count, 3, as the grid layout manager.
        view!!.findViewById<RecyclerView>(R.id.rebo_recyclerview).addItemDecoration( GridSpacingItemDecoration(3, 5));
        view!!.findViewById<RecyclerView>(R.id.rebo_recyclerview).adapter=rebo_adapter

        val new_data= ArrayList<Move>()
        val new_adapter=MoveAdapter(new_data);
        new_adapter.setOnItemClickListener(object : MoveAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                ARouter.getInstance().build("/page/movedetils").withInt("typeid", new_data[position].vodId).navigation()
            }
        })
        val layoutManager=GridLayoutManager(context,3)

        view!!.findViewById<RecyclerView>(R.id.new_recyclerview).layoutManager=layoutManager
        view!!.findViewById<RecyclerView>(R.id.new_recyclerview).addItemDecoration( GridSpacingItemDecoration(3, 5));
        view!!.findViewById<RecyclerView>(R.id.new_recyclerview).adapter=new_adapter



        // The category sections are stacked in a vertical linear list, unlike the two three-column
        // grids above.
        var type_data=ArrayList<HomeListModel.Type>();
        var type_adapter=HomeTypeListAdapter(type_data);
        var type_layoutManager=LinearLayoutManager(context)


        view!!.findViewById<RecyclerView>(R.id.type_recyclerview).layoutManager=type_layoutManager

        view!!.findViewById<RecyclerView>(R.id.type_recyclerview).adapter=type_adapter


        viewModel.getHomeList()



        // Each emission replaces all three lists wholesale, so a refresh that returns 6 hot items
        // after 9 leaves 6.
        viewModel!!.homeListModel!!.observe(viewLifecycleOwner,
            Observer<HomeListModel> { hh->

                rebo_data.clear();
                rebo_data.addAll(hh.rebo)
                rebo_adapter.notifyDataSetChanged()
                new_data.clear();
                new_data.addAll(hh.new)
                new_adapter.notifyDataSetChanged()
                type_data.clear();
                // A null type list leaves the type section empty.
                type_data.addAll(hh.type.orEmpty())
                type_adapter.notifyDataSetChanged()
                view!!.findViewById<View>(R.id.rebo_lab).findViewById<TextView>(R.id.section_name).setText("热门")
                view!!.findViewById<View>(R.id.new_lab).findViewById<TextView>(R.id.section_name).setText("最新")

                // Only the home-list result dismisses the loading indicator; the ad and banner
                // results never do.
                dismissLoading()

            }
        );


        // Each banner page is bound by loading the banner's vodPicSlide image into the page's
        // ImageView.
        view!!.findViewById<BGABanner>(R.id.banner).setAdapter(BGABanner.Adapter<ImageView, BannerModel.Banner?> { banner, itemView, model, position ->
            glideWithBig(
                model!!.vodPicSlide,
                itemView!!
            )
        })
        view!!.findViewById<BGABanner>(R.id.banner).setDelegate(BGABanner.Delegate<ImageView, BannerModel.Banner?> { banner, itemView, model, position ->

            // a banner without a video id is an ad link
            if (model!!.vodId==0){
                IntentUtils.staWeb(requireContext(),model.adUrl.trim())

            }else{

                ARouter.getInstance().build("/page/movedetils").withInt("typeid",model!!.vodId).navigation();
            }
        })


        setMarqueeText()
        view!!.findViewById<TextView>(R.id.tvTip).setText("妖族有至宝名为妖帝血晶，历代妖王凭借妖帝血晶的力量肆虐人间，魂侠萧轻雪从妖王蚩虺手中抢走血晶，准备带到天劫谷焚详细 >")

        // The spinner is cleared at once rather than when data returns; a refresh fetches the
        // banner and home list again but not the ad.
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipe).setOnRefreshListener {
            view!!.findViewById<SwipeRefreshLayout>(R.id.swipe).isRefreshing=false
            viewModel!!.getBanner()
            viewModel!!.getHomeList()

        }

        // Loading is shown after the observers are registered and is ended by the home-list
        // observer.
        showLoading()


    }

    /**
     * Android scrolls marquee text only when the text is on a single line and the view is selected
     * or focused, so these flags are set together.
     */
    private fun setMarqueeText() {
        view!!.findViewById<TextView>(R.id.tvTip).ellipsize= TextUtils.TruncateAt.MARQUEE; //跑马灯效果
        view!!.findViewById<TextView>(R.id.tvTip).isSingleLine=true; //单行显示
        view!!.findViewById<TextView>(R.id.tvTip).isSelected=true;
        view!!.findViewById<TextView>(R.id.tvTip).isFocusable=true;
        view!!.findViewById<TextView>(R.id.tvTip).isFocusableInTouchMode=true;
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Passing false leaves the fragment framework to attach the view to the container.
        return inflater.inflate(R.layout.home_list_fragment, container, false)

    }


}
