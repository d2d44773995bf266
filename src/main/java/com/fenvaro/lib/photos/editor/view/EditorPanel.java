package com.fenvaro.lib.photos.editor.view;

import androidx.fragment.app.Fragment;

import app.download.dao.DownloadDao;

/** An editor panel shown by PhotoEditorActivity.showFragment. */
public class EditorPanel extends Fragment {
    /** The sticker DAO that n0_2 (kind 6) inserts a downloaded free sticker into; may be null. */
    public DownloadDao mEditorView;
}
