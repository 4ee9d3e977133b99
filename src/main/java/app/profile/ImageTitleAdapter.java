/*
 * List adapter that shows each title with its icon resource in an image_title_list_item row,
 * taking both from parallel arrays by position.
 */
package app.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ca.zennera.perijamini.R;

public class ImageTitleAdapter extends ArrayAdapter<String> {

    private final Context context;
    private final String[] items;
    private final Integer[] icons;

    public ImageTitleAdapter(Context context, String[] items, Integer[] icons) {
        // Passing items to the superclass sets the row count to items.length, so icons needs at
        // least as many entries.
        super(context, R.layout.image_title_list_item, items);
        this.context = context;
        this.items = items;
        this.icons = icons;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each call inflates a new row; with a null root the attach flag has no effect, and the
        // row itself is returned.
        View rowView = inflater.inflate(R.layout.image_title_list_item, null, true);

        TextView txtItem = rowView.findViewById(R.id.item);
        ImageView icon = rowView.findViewById(R.id.icon);

        txtItem.setText(items[position]);
        icon.setImageResource(icons[position]);
        return rowView;
    }
}
