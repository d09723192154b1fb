package app.touch;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Callback for views that ask to begin dragging their item holder.
 */
public interface DragStartListener {

    /**
     * Called when a view is requesting a start of a drag.
     *
     * @param viewHolder The holder of the view to drag.
     */
    void onStartDrag(RecyclerView.ViewHolder viewHolder);

}
