/*
 * Generic RecyclerView adapter that keeps a list and moves it in place toward a new list. It
 * removes, inserts and moves items one at a time, notifying RecyclerView of each step so it can
 * animate the change. SwapData is the only public way in, and it mutates the list given to the
 * constructor.
 */
package br.com.calleria.diretor.adapters;

import android.support.v7.widget.RecyclerView;

import java.util.List;

abstract public class BaseAdapter<Model, ModelViewHolder extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<ModelViewHolder> {

    private List<Model> models;

    protected BaseAdapter(List<Model> models) {
        this.models = models;
    }

    public List<Model> GetModels() {
        return models;
    }

    private void AddItem(int position, Model model) {
        models.add(position, model);
        notifyItemInserted(position);
    }

    private void RemoveItem(int position) {
        models.remove(position);
        notifyItemRemoved(position);
    }

    private void MoveItem(int from_position, int to_position) {
        Model model = models.remove(from_position);
        models.add(to_position, model);
        notifyItemMoved(from_position, to_position);
    }

    /**
     * The order matters. Removals leave only surviving items, additions then insert at their
     * target indexes, and moves fix whatever order is still wrong. Matching uses equals through
     * contains and indexOf.
     */
    private void Animate(List<Model> new_models) {
        ApplyAndAnimateRemovals(new_models);
        ApplyAndAnimateAdditions(new_models);
        ApplyAndAnimateMovedItems(new_models);
    }

    private void ApplyAndAnimateRemovals(List<Model> new_models) {
        // Iterating backwards keeps the indexes not yet visited valid after each removal.
        for (int i = models.size() - 1; i >= 0; --i) {
            Model model = models.get(i);
            if (!new_models.contains(model))
                RemoveItem(i);
        }
    }

    private void ApplyAndAnimateAdditions(List<Model> new_models) {
        int count = new_models.size();
        for (int i = 0; i < count; ++i) {
            Model model = new_models.get(i);
            // Example: old [A,C] and new [A,B,C] give no removals; B is inserted at index 1,
            // giving [A,B,C].
            if (!models.contains(model))
                AddItem(i, model);
        }
    }

    private void ApplyAndAnimateMovedItems(List<Model> new_models) {
        // Example: models [B,A] and new [A,B]. At to=1, B is found at index 0 and moved to 1,
        // giving [A,B]; at to=0, A is already in place.
        for (int to_position = new_models.size() - 1; to_position >= 0; --to_position) {
            Model model = new_models.get(to_position);
            int from_position = models.indexOf(model);
            if (from_position >= 0 && from_position != to_position)
                MoveItem(from_position, to_position);
        }
    }

    /**
     * The parameter hides the field. The stored list is edited until it matches, but it stays the
     * same list object.
     */
    public void SwapData(List<Model> models) {
        Animate(models);
    }
}
