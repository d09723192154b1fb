/*
 * Data holder for one portfolio account: fields are filled through setters and read back by the
 * adapters and the fragment, and only title, cash, currency, rowId and note have getters. Most
 * values are strings, including the amounts, so each caller parses them as needed.
 * PortfolioFragment depends on getCurrency returning a non-null value, since it calls split and
 * indexOf on the result without a null check.
 */
package app.quotes;

import java.io.Serializable;

/**
 * Serializable so that an entry can be put into an Intent extra under "portfolio". Amounts are
 * kept as strings; cash is parsed with AppUtils.parseAmount where it is summed. A currency may
 * take the form "X:Y", which buildRateMap splits.
 */
public class PortfolioEntry implements Serializable {

    private String title;
    private String account;
    private String rowId;
    private String cash;
    private String costBasis;
    private String shares;
    private String purchaseDate;
    /**
     * The only numeric field; every other field is a String.
     */
    private long timestamp;
    private String symbol, exchange;
    private String price, note;
    private String label;
    private String sortKey;
    private String currency;

    public String getTitle() {
        return title;
    }

    public void setTitle(String t) {
        this.title = t;
    }

    public String getCash() {
        return cash;
    }

    public void setCash(String v) {
        this.cash = v;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String curr) {
        this.currency = curr;
    }

    public void setRowId(String id) {
        this.rowId = id;
    }

    /**
     * Used by PortfolioAdapter as the "rowId" extra that identifies the row being edited.
     */
    public String getRowId() {
        return rowId;
    }

    public void setShares(String v) {
        this.shares = v;
    }

    public void setCostBasis(String v) {
        this.costBasis = v;
    }

    public void setSymbol(String sym) {
        this.symbol = sym;
    }

    public void setAccount(String acc) {
        this.account = acc;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setPurchaseDate(String pd) {
        this.purchaseDate = pd;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getNote() {
        return note;
    }

    public void setPrice(String p) {
        this.price = p;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }
    
    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }
}
