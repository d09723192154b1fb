/*
 * Returns a new ShortcutInfo.Builder for the given context and shortcut id, with nothing else set
 * on it.
 */
package app.finance;

import android.content.Context;
import android.content.pm.ShortcutInfo;

abstract public class ShortcutBuilders {
    public static ShortcutInfo.Builder createShortcutBuilder(Context context, String id) {
        return new ShortcutInfo.Builder(context, id);
    }
}
