package com.fenvaro.lib.photos.editor.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;

import java.util.ArrayList;

import app.editor2.EditorResultObserver;
import app.layout.LayoutViewModel;
import app.shape.CollageData;
import host.EditMode;
import settings.EditorSettings;

/**
 * The collage page of the layouts panel, shown in its content area; its arguments carry
 * imageSize and layoutSelectPosition. It lists the collage templates for imageSize images
 * (editor_layouts/layout&lt;imageSize&gt;.json) and lays the picked images out in the one tapped.
 */
public class MultipleCollageFragment extends Fragment {
    public final ArrayList<CollageData> templates = new ArrayList<>();
    public int selectedPosition;
    public RecyclerView templateList;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        templateList = new RecyclerView(inflater.getContext());
        templateList.setLayoutManager(new LinearLayoutManager(inflater.getContext(), RecyclerView.HORIZONTAL, false));
        templateList.setAdapter(new TemplateAdapter());
        return templateList;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        Bundle arguments = requireArguments();
        selectedPosition = arguments.getInt("layoutSelectPosition");
        new ViewModelProvider(this).get(LayoutViewModel.class).loadLayouts(arguments.getInt("imageSize"))
                .observe(getViewLifecycleOwner(), settings -> {
                    EditorSettings loaded = (EditorSettings) settings;
                    templates.clear();
                    for (int i = 0; i < loaded.size(); i++) templates.add((CollageData) loaded.valueAt(i));
                    templateList.getAdapter().notifyDataSetChanged();
                });
    }

    /** Lays the picked images out in the template at position. */
    public void applyTemplate(int position) {
        selectedPosition = position;
        PhotoEditorActivity activity = (PhotoEditorActivity) requireActivity();
        if (activity.editMode != EditMode.Collage) {
            // After a free, splicing or poster template, the collage comes back in place of the free layer and its frame
            // (or the splicing pictures and their cover, or the poster), made from the tapped template as the collage mode
            // makes it, with its strip, on the canvas's starting square, which the collage mode keeps (the splicing page
            // and the poster changed it).
            PhotoEditorActivity.removeLayoutLayers(activity);
            activity.editorView.setRadio(1f);
            activity.editMode = EditMode.Collage;
            activity.setStrip(EditMode.Collage);
            EditorSettings template = new EditorSettings(null);
            template.put(0, templates.get(position));
            new EditorResultObserver(activity, 3).onChanged(template);
        } else {
            activity.collageLayer.applyIfChanged(templates.get(position));
        }
        activity.editorView.invalidate();
        templateList.getAdapter().notifyDataSetChanged();
    }

    final class TemplateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView item = new TextView(parent.getContext());
            item.setPadding(24, 24, 24, 24);
            RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(item) { };
            item.setOnClickListener(v -> {
                int position = holder.getBindingAdapterPosition();
                if (position != RecyclerView.NO_POSITION) applyTemplate(position);
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(String.valueOf(position + 1));
            holder.itemView.setSelected(position == selectedPosition);
        }

        @Override
        public int getItemCount() {
            return templates.size();
        }
    }
}
