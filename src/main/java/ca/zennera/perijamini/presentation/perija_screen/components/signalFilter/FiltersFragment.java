/*
 * A fragment showing a horizontal list of the four fixed frequency band labels. The list position
 * is the band index, so a tap sends that index to MainActivity.onFilterSelected. Both the
 * adapter's item count and its bound text come from labels(), so the rows always match the labels.
 */
package ca.zennera.perijamini.presentation.perija_screen.components.signalFilter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.FiltersFragmentBinding;
import ca.zennera.perijamini.presentation.perija_screen.MainActivity;

/** The four filter bands, in the order of their index; a tap picks one on the main screen. */
public class FiltersFragment extends Fragment {
    /**
     * A new array is returned on each call. Index i is band i, so reordering these labels would
     * change the index sent for each band.
     */
    public static String[] labels() {
        return new String[]{"200 - 2400 Hz", "400 - 2400 Hz", "600 - 2400 Hz", "800 - 2400 Hz"};
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FiltersFragmentBinding binding = FiltersFragmentBinding.inflate(inflater, container, false);
        binding.filtersRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
        binding.filtersRecyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                TextView label = (TextView) LayoutInflater.from(parent.getContext())
                        .inflate(android.R.layout.simple_list_item_1, parent, false);
                // In a horizontal list, the default MATCH_PARENT width from simple_list_item_1
                // would make each label fill the screen. WRAP_CONTENT keeps every item as wide as
                // its own text.
                label.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                // ViewHolder is abstract, so an empty anonymous subclass is needed.
                return new RecyclerView.ViewHolder(label) { };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(labels()[position]);
                // The position is read at click time rather than captured at bind time, so a
                // recycled holder reports the row it shows now.
                holder.itemView.setOnClickListener(v ->
                        ((MainActivity) requireActivity()).onFilterSelected(holder.getAdapterPosition()));
            }

            @Override
            public int getItemCount() {
                // Taking the count from labels() keeps the bind lookup inside the array's bounds.
                return labels().length;
            }
        });
        return binding.getRoot();
    }
}
