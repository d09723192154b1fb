/*
 * Two callbacks a row holder implements to react as a drag or swipe begins and ends.
 */
package app.touch;

/**
 * A row holder that SwipeCallback tells when a drag or swipe of it starts and ends.
 */
public interface ItemTouchViewHolder {
    void onItemSelected();

    void onItemClear();
}
