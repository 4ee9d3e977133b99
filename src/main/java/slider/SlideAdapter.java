/*
 * Feeds a RecyclerView one slide per item. onCreateViewHolder builds a page's views in code and
 * keeps them in a holder, and onBindViewHolder fills them from the slide at the given position. A
 * reused page therefore shows whichever slide it was last bound to.
 */
package slider;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** The intro's pages: image, title and text, one page a slide. */
public class SlideAdapter extends RecyclerView.Adapter<SlideAdapter.PageHolder> {
    private final List<SlideItem> slides;

    public SlideAdapter(List<SlideItem> slides) {
        this.slides = slides;
    }

    /**
     * Holds the page's three views so that binding does not look them up again.
     */
    static final class PageHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;
        final TextView description;

        PageHolder(LinearLayout page, ImageView image, TextView title, TextView description) {
            super(page);
            this.image = image;
            this.title = title;
            this.description = description;
        }
    }

    @NonNull
    @Override
    public PageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER);
        // The page fills its parent in both directions, so each slide takes the whole view.
        page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The image side in pixels, from 160 dp: 480 px at density 3.0.
        int size = (int) (160 * context.getResources().getDisplayMetrics().density);
        ImageView image = new ImageView(context);
        page.addView(image, new LinearLayout.LayoutParams(size, size));
        TextView title = new TextView(context);
        // 22 sp, since sp is the default unit of setTextSize.
        title.setTextSize(22);
        title.setGravity(Gravity.CENTER);
        page.addView(title);
        TextView description = new TextView(context);
        description.setGravity(Gravity.CENTER);
        page.addView(description);
        return new PageHolder(page, image, title, description);
    }

    @Override
    public void onBindViewHolder(@NonNull PageHolder holder, int position) {
        SlideItem slide = slides.get(position);
        // image() is used as a drawable resource id.
        holder.image.setImageResource(slide.image());
        holder.title.setText(slide.title());
        holder.description.setText(slide.description());
    }

    @Override
    public int getItemCount() {
        // One page for each slide in the list given to the constructor.
        return slides.size();
    }
}
