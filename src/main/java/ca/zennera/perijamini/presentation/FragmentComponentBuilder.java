package ca.zennera.perijamini.presentation;

import androidx.fragment.app.Fragment;

/** Hilt's builder, building this app's own component. */
public interface FragmentComponentBuilder extends dagger.hilt.android.internal.builders.FragmentComponentBuilder {
    @Override
    FragmentComponentBuilder fragment(Fragment fragment);

    @Override
    AppFragmentComponent build();
}
