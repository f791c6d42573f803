// Stand-in for the BGABanner library (not served by any registry): written from the app's calls only. Shows one
// model at a time through the adapter with its tip below, turns to the next every 3 s, and hands clicks to the delegate.
package cn.bingoogolapple.bgabanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class BGABanner extends FrameLayout {
    public interface b_2<V, M> {
        void fillBannerItem(BGABanner banner, V itemView, M model, int position);
    }

    public interface d_2<V, M> {
        void onBannerItemClick(BGABanner banner, V itemView, M model, int position);
    }

    private final List<ImageView> views = new ArrayList<>();
    private final TextView tip;
    private List<?> models = new ArrayList<>();
    private List<String> tips = new ArrayList<>();
    private b_2 adapter;
    private d_2 delegate;
    private int current;
    private final Runnable turn = () -> show(current + 1);

    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        tip = new TextView(context);
        tip.setTextColor(0xffffffff);
        tip.setBackgroundColor(0x66000000);
        addView(tip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void u(List<?> models, List<String> tips) {
        this.models = models;
        this.tips = tips;
        for (ImageView view : views) {
            removeView(view);
        }
        views.clear();
        for (int i = 0; i < models.size(); i++) {
            ImageView view = new ImageView(getContext());
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            final int position = i;
            view.setOnClickListener(v -> {
                if (delegate != null) {
                    delegate.onBannerItemClick(this, v, this.models.get(position), position);
                }
            });
            views.add(view);
            addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        show(0);
    }

    public void setAdapter(b_2 adapter) {
        this.adapter = adapter;
    }

    public void setDelegate(d_2 delegate) {
        this.delegate = delegate;
    }

    @SuppressWarnings("unchecked")
    private void show(int position) {
        removeCallbacks(turn);
        if (views.isEmpty()) {
            return;
        }
        current = position % views.size();
        for (int i = 0; i < views.size(); i++) {
            views.get(i).setVisibility(i == current ? VISIBLE : GONE);
        }
        if (adapter != null) {
            adapter.fillBannerItem(this, views.get(current), models.get(current), current);
        }
        tip.setText(current < tips.size() ? tips.get(current) : "");
        postDelayed(turn, 3000);
    }
}
