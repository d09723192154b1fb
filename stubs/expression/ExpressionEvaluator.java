// Stand-in for the outside expression evaluator the calculator pad calls (not available here): evaluates the pad's arithmetic.
package expression;

/**
 * Evaluates an arithmetic expression of decimals with + - * / ( ) and a postfix % (per cent).
 * Throws IllegalArgumentException on anything it cannot read.
 */
public class ExpressionEvaluator {
    private String text;
    private int pos;

    public double evaluate(String expression) {
        text = expression.replace(" ", "");
        pos = 0;
        double value = sum();
        if (pos != text.length()) {
            throw new IllegalArgumentException("Unexpected '" + text.charAt(pos) + "' in " + expression);
        }
        return value;
    }

    private double sum() {
        double value = product();
        while (pos < text.length() && (text.charAt(pos) == '+' || text.charAt(pos) == '-')) {
            value = text.charAt(pos++) == '+' ? value + product() : value - product();
        }
        return value;
    }

    private double product() {
        double value = factor();
        while (pos < text.length() && (text.charAt(pos) == '*' || text.charAt(pos) == '/')) {
            value = text.charAt(pos++) == '*' ? value * factor() : value / factor();
        }
        return value;
    }

    private double factor() {
        double value;
        if (pos < text.length() && (text.charAt(pos) == '-' || text.charAt(pos) == '+')) {
            return text.charAt(pos++) == '-' ? -factor() : factor();
        }
        if (pos < text.length() && text.charAt(pos) == '(') {
            pos++;
            value = sum();
            if (pos >= text.length() || text.charAt(pos++) != ')') {
                throw new IllegalArgumentException("Missing ')' in " + text);
            }
        } else {
            int start = pos;
            while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.')) {
                pos++;
            }
            if (start == pos) {
                throw new IllegalArgumentException("Number expected at " + pos + " in " + text);
            }
            value = Double.parseDouble(text.substring(start, pos));
        }
        while (pos < text.length() && text.charAt(pos) == '%') {
            pos++;
            value /= 100.0d;
        }
        return value;
    }
}
