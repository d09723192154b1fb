package app.touch;

/**
 * Receives drag moves (source, then target) and swipe dismissals from SwipeCallback.
 */
public interface ItemActionListener {
    public boolean onMove(int i1,int i2);
    public void onSwiped(int i);
}
