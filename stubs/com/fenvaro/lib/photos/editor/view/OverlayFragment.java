// Stand-in for an editor panel that EditorHandler (kind 8) shows for a pending panel value the
// editor activity never requests, so no running code reaches it. Called members only.
package com.fenvaro.lib.photos.editor.view;

import androidx.fragment.app.Fragment;

public class OverlayFragment extends Fragment {
}
