/*
 * Two public constant arrays of attribute ids, five in the first and three in the second. The
 * array references are final, but callers can still change their elements.
 */
package app.finance;

// Attribute resource ids used as styleable arrays
abstract public class AttrIds {
    public static final int[] layoutAttrs = {
                2130968990
                ,2130969052
                ,2130969133
                ,2130969470
                ,2130969572
    };
    public static final int[] styleAttrs = {
                2130969392
                ,2130969404
                ,2130969675
        };
}
