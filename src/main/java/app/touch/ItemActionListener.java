/*
 * Receives item moves and swipes by adapter position.
 */
package app.touch;

public interface ItemActionListener {
    public boolean onMove(int fromPosition,int toPosition);
    public void onSwiped(int position);
}
