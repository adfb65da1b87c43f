package app.face;

import androidx.fragment.app.Fragment;

/**
 * Fragment slot of the capture screen that carries no view of its own.
 */
public final class LivenessFragment extends Fragment {
}
