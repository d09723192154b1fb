/*
 * Holds one instrument's quote as a serializable set of prices, sizes, dates and descriptive
 * strings, filled through setters and read through getters without checks or conversions, except
 * setPriceText, which trims ".00" endings from the text it stores. Fields left unset keep Java
 * defaults, 0.0 for doubles and null for strings, so readers such as QuoteAdapter see a zero
 * change or a null name until a setter runs. toString writes a fixed subset of the fields, one
 * "Label: value" line each.
 */
package app.quotes;

import java.io.Serializable;

/**
 * Implementing Serializable lets instances pass through Java serialization; every field is a
 * double or a String, and both of those are serializable.
 */
public class QuoteData implements Serializable {

    private String symbol;
    private String name;
    private double quantity;
    private String exchange;
    private double lastPrice;
    private String lastTime;
    /**
     * change and changePercentage are independent values; neither setter derives one from the
     * other, so callers must set both to keep them consistent.
     */
    private double change;
    private double changePercentage;
    private double extendedPrice;
    private double extendedChange;
    private double extendedChangePercentage;
    private double strikePrice;
    private String expirationDate;
    private String instrumentType;
    private double dayLow;
    private double dayHigh;
    /**
     * volume and updateDate are kept as text, so they are stored and shown exactly as given rather
     * than parsed as numbers or dates.
     */
    private String volume;
    private String updateDate;
    private double bid;

    public double getBid() {
        return bid;
    }

    public double getDelta() {
        return delta;
    }

    public double getTurnover() {
        return turnover;
    }

    public double getQuantity() {
        return quantity;
    }

    public double getStrikePrice() {
        return strikePrice;
    }

    public String getSymbol() {
        return symbol;
    }

    /**
     * Returns null until setPriceText has been called, and afterwards the trimmed text rather than
     * the argument as passed.
     */
    public String getPriceText() {
        return priceText;
    }

    public double getHighPrice() {
        return highPrice;
    }

    /**
     * instrumentType is free text; no setter here checks it against a fixed set of values.
     */
    public void setInstrumentType(String instrumentType) {
        this.instrumentType = instrumentType;
    }

    public void setWeek52High(double week52High) {
        this.week52High = week52High;
    }

    public void setDividend(double dividend) {
        this.dividend = dividend;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setWeek52Low(double week52Low) {
        this.week52Low = week52Low;
    }

    /**
     * The value is stored in the field yieldValue, whose name differs from the method name.
     */
    public void setYield(double yieldValue) {
        this.yieldValue = yieldValue;
    }

    public void setDayLow(double dayLow) {
        this.dayLow = dayLow;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setChange(double change) {
        this.change = change;
    }

    public void setChangePercentage(double changePercentage) {
        this.changePercentage = changePercentage;
    }

    public void setBidSize(double bidSize) {
        this.bidSize = bidSize;
    }

    public void setPrevClose(double prevClose) {
        this.prevClose = prevClose;
    }

    public void setAskPrice(double askPrice) {
        this.askPrice = askPrice;
    }

    public void setLowPrice(double lowPrice) {
        this.lowPrice = lowPrice;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setOpenPrice(double openPrice) {
        this.openPrice = openPrice;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public String getInstrumentType() {
        return instrumentType;
    }

    public void setEarnings(double earnings) {
        this.earnings = earnings;
    }

    public String getCurrency() {
        return currency;
    }

    public void setAskSize(double askSize) {
        this.askSize = askSize;
    }

    public double getDayLow() {
        return dayLow;
    }

    public void setDayHigh(double dayHigh) {
        this.dayHigh = dayHigh;
    }

    public double getChange() {
        return change;
    }

    public void setSharesOutstanding(double sharesOutstanding) {
        this.sharesOutstanding = sharesOutstanding;
    }

    public double getChangePercentage() {
        return changePercentage;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public double getBidSize() {
        return bidSize;
    }

    /**
     * The price is stored unrounded; QuoteAdapter formats it to two decimals only when showing it,
     * so 12.3456 stays 12.3456 here.
     */
    public void setLastPrice(double lastPrice) {
        this.lastPrice = lastPrice;
    }

    public double getPrevClose() {
        return prevClose;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public double getAskPrice() {
        return askPrice;
    }

    public void setOpenInterest(double openInterest) {
        this.openInterest = openInterest;
    }

    public double getLowPrice() {
        return lowPrice;
    }

    public void setSettlement(double settlement) {
        this.settlement = settlement;
    }

    public double getOpenPrice() {
        return openPrice;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getExchange() {
        return exchange;
    }

    /**
     * ask is a separate field from askPrice, which setAskPrice writes; updating one leaves the
     * other unchanged.
     */
    public void setAsk(double ask) {
        this.ask = ask;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getExtendedChange() {
        return extendedChange;
    }

    public void setComment(String comment) {this.comment = comment;
    }

    public double getExtendedChangePercentage() {
        return extendedChangePercentage;
    }

    public void setMarketCap(double marketCap) {
        this.marketCap = marketCap;
    }

    public double getExtendedPrice() {
        return extendedPrice;
    }

    public void setBid(double bid) {
        this.bid = bid;
    }

    public double getAskSize() {
        return askSize;
    }

    public void setDelta(double delta) {
        this.delta = delta;
    }

    public double getDayHigh() {
        return dayHigh;
    }

    public void setTurnover(double turnover) {this.turnover = turnover;
    }

    public double getSharesOutstanding() {
        return sharesOutstanding;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setStrikePrice(double strikePrice) {
        this.strikePrice = strikePrice;
    }

    public double getLastPrice() {
        return lastPrice;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getLastTime() {
        return lastTime;
    }

    public void setSource(String source) {this.source = source;
    }

    public double getOpenInterest() {
        return openInterest;
    }

    public void setBeta(double beta) {
        this.beta = beta;
    }

    public String getVolume() {
        return volume;
    }

    // Removes every ".00" that no further digit follows from the given text
    public void setPriceText(String priceText) {
        // A null argument throws NullPointerException here. For example, "12.00" becomes "12" and
        // "1.00 USD" becomes "1 USD", while "12.50" and "12.005" are kept as they are.
        this.priceText = priceText.replaceAll("\\.00(?!\\d)", "");
    }

    public double getAsk() {
        return ask;
    }

    public void setPreviousOpen(double previousOpen) {
        this.previousOpen = previousOpen;
    }

    public String getName() {
        return name;
    }

    /**
     * dividendDate is stored as a double, unlike expirationDate and updateDate, which are Strings,
     * so it must be given in numeric form.
     */
    public void setDividendDate(double dividendDate) {
        this.dividendDate = dividendDate;
    }

    public double getMarketCap() {
        return marketCap;
    }

    /**
     * highPrice is a separate field from dayHigh, as lowPrice is from dayLow; each of these fields
     * has to be set on its own.
     */
    public void setHighPrice(double highPrice) {
        this.highPrice = highPrice;
    }

    /**
     * These fields are declared after the methods that use them; Java allows this, because field
     * references inside methods do not depend on declaration order.
     */
    private double highPrice;
    private String priceText;
    private String currency;
    private double bidSize;
    private double askSize;
    private String label;
    private double prevClose;
    private double delta;
    private double marketCap;
    private double week52High;
    private double week52Low;
    private double askPrice;
    private double lowPrice;
    private double dividend;
    private double dividendDate;
    private double yieldValue;
    private double openPrice;
    private double previousOpen;
    private double beta;
    private double earnings;
    private double sharesOutstanding;
    private String note;
    private double settlement;
    private double ask;
    private double turnover;
    private double openInterest;
    private String source;
    private String comment;

    /**
     * Each line is built as a label, the value and "\n", so the result ends with a newline.
     * Doubles print in Java's default form, so a lastPrice of 12.5 shows "Last Price: 12.5" and an
     * unset one "0.0"; an unset string field shows "null". Only thirteen fields appear, and others
     * such as bid or currency are left out.
     */
    @Override
    public String toString() {
        return "Symbol: " + getSymbol() + "\n" +
                "Name: " + getName() + "\n" +
                "Quantity: " + getQuantity() + "\n" +
                "Exchange: " + getExchange() + "\n" +
                "Last Price: " + getLastPrice() + "\n" +
                "Change: " + getChange() + "\n" +
                "Change Percentage: " + getChangePercentage() + "\n" +
                "Last Time: " + getLastTime() + "\n" +
                "Extended Price: " + getExtendedPrice() + "\n" +
                "Extended Change: " + getExtendedChange() + "\n" +
                "Extended Change Percentage: " + getExtendedChangePercentage() + "\n" +
                "Strike Price: " + getStrikePrice() + "\n" +
                "Expiration Date: " + getExpirationDate() + "\n";
    }
}
