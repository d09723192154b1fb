/*
 * Holds one stock row: quote display fields kept mostly as ready text, a position made of shares,
 * average price and market value, and the fields of a transaction record. Values move through
 * plain getters and setters, except that computeMarketValue derives market value from shares, so
 * shares must be set before calling it. It implements Serializable, and since no field is
 * transient, default serialization writes every field.
 */
package app.quotes;

import java.io.Serializable;

public class TransactionItem implements Serializable {

  private  String  symbol;
  private  String  name;
  private  String  shortName;
  private  String  quoteType;
  private  String  exchange;
  private  String  exchangeTimezone;

  /**
   * Kept as text, while timestamp below holds a numeric time; nothing here keeps the two in step.
   */
  private  String  regularTime;

  private  double  dividend;
  private  double  dayLow;
  private  double  dayHigh;

  /**
   * These display values are strings, so this class does no rounding or number formatting of its
   * own.
   */
  private  String  changeText;
  private  String  rangeText;
  private  String  averageVolume;
  private  String  sessionText;
  private  String  prevCloseText;

  private  String  openText;
  private  String  volumeText;
  private  String  priceText;
  private  String  currency;
  private  String  epsText;
  private  String  yieldText;
  private  String  trailingPe;
  private long timestamp;

  public void setEpsText(String epsText) {
    this.epsText = epsText;
  }

  public void setYieldText(String yieldText) {
    this.yieldText = yieldText;
  }

  public void setSessionText(String sessionText) {
    this.sessionText = sessionText;
  }

  public void setOpenText(String openText) {
    this.openText = openText;
  }

  public void setPrevCloseText(String prevCloseText) {
    this.prevCloseText = prevCloseText;
  }

  public void setDayLow(double dayLow) {
    this.dayLow = dayLow;
  }

  public void setDividend(double dividend) {
    this.dividend = dividend;
  }

  public void setExchangeTimezone(String exchangeTimezone) {
    this.exchangeTimezone = exchangeTimezone;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setTrailingPe(String trailingPe) {
    this.trailingPe = trailingPe;
  }

  public void setShortName(String shortName) {
    this.shortName = shortName;
  }

  public void setExchange(String exchange) {
    this.exchange = exchange;
  }

  public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }

  public String getRangeText() {
    return rangeText;
  }

  /**
   * Returns 0 until computeMarketValue has run, since no setter writes this field.
   */
  public double getMarketValue() {
    return marketValue;
  }

  public double getAvgPrice() {
    return avgPrice;
  }

  public String getPriceText() {
    return priceText;
  }

  public String getChangeText() {
    return changeText;
  }

  public double getShares() {
    return shares;
  }

  public String getRegularTime() {
    return regularTime;
  }

  public double getDayLow() {
    return dayLow;
  }

  public double getDividend() {
    return dividend;
  }

  public String getExchangeTimezone() {
    return exchangeTimezone;
  }

  public String getName() {
    return name;
  }

  public String getShortName() {
    return shortName;
  }

  public long getTimestamp() {
    return timestamp;
  }

  public void setQuoteType(String quoteType) {
    this.quoteType = quoteType;
  }

  public void setAverageVolume(String averageVolume) {
    this.averageVolume = averageVolume;
  }

  public void setRangeText(String rangeText) {
    this.rangeText = rangeText;
  }

  public void setVolumeText(String volumeText) {
    this.volumeText = volumeText;
  }

  /**
   * Market value is shares times the last closing price. Example: 10 shares at 5 give 50.
   */
  public void computeMarketValue(double lastClose) {
   this.marketValue = this.shares * lastClose;
  }

  public void setCurrency(String currency) {
    this.currency = currency;
  }


  /**
   * Declared after the methods that use them; field order makes no difference to Java.
   */
  private  double  shares;
  private  double  avgPrice;
  /**
   * Only computeMarketValue assigns it, so changing shares afterwards leaves it stale until that
   * method is called again.
   */
  private  double  marketValue;

  public void setSymbol(String symbol) {
    this.symbol = symbol;
  }

  public void setAvgPrice(double avgPrice) {
    this.avgPrice = avgPrice;
  }

  public void setPriceText(String priceText) {
    this.priceText = priceText;
  }

  public void setDayHigh(double dayHigh) {
    this.dayHigh = dayHigh;
  }

  public void setChangeText(String changeText) {
    this.changeText = changeText;
  }

  public void setShares(double shares) {
    this.shares = shares;
  }

  public void setRegularTime(String regularTime) {
    this.regularTime = regularTime;
  }

  // The transaction row read from stock_report.
  private String rowId;
  private String account;
  /**
   * The price exists twice, as text here and as a number in priceValue; each has its own setter
   * and neither updates the other.
   */
  private String price;
  private double priceValue;
  /**
   * Quantity has the same pairing: quantityText and quantity are set separately and never synced.
   */
  private String quantityText;
  private double quantity;
  /**
   * remaining is independent of quantity; no method here derives one from the other.
   */
  private double remaining;
  /**
   * Fee text and fee value are likewise held apart and set independently.
   */
  private String feeText;
  private double fee;
  private String note;
  private String buySell;
  private String category;
  private String alert;
  private String strikePrice;
  /**
   * The transaction date also has a numeric long form and a separate dateText form.
   */
  private long transactionDate;
  private String dateText;
  private String expirationDate;
  /**
   * property1 to property5 are only written through setters; no getter reads them in this class.
   */
  private String property1;
  private String property2;
  private String property3;
  private String property4;
  private String property5;

  public void setRowId(String rowId) {
    this.rowId = rowId;
  }

  public void setAccount(String account) {
    this.account = account;
  }

  public void setPrice(String price) {
    this.price = price;
  }

  /**
   * Returns the numeric price as last set, which may differ from the price text if only one was
   * updated.
   */
  public double getPriceValue() {
    return priceValue;
  }

  public void setPriceValue(double priceValue) {
    this.priceValue = priceValue;
  }

  public void setQuantityText(String quantityText) {
    this.quantityText = quantityText;
  }

  public double getQuantity() {
    return quantity;
  }

  public void setQuantity(double quantity) {
    this.quantity = quantity;
  }

  public double getRemaining() {
    return remaining;
  }

  public void setRemaining(double remaining) {
    this.remaining = remaining;
  }

  public void setFeeText(String feeText) {
    this.feeText = feeText;
  }

  public double getFee() {
    return fee;
  }

  public void setFee(double fee) {
    this.fee = fee;
  }

  public void setNote(String note) {
    this.note = note;
  }

  public String getBuySell() {
    return buySell;
  }

  public void setBuySell(String buySell) {
    this.buySell = buySell;
  }

  public void setCategory(String category) {
    this.category = category;
  }

  public void setAlert(String alert) {
    this.alert = alert;
  }

  public void setStrikePrice(String strikePrice) {
    this.strikePrice = strikePrice;
  }

  public void setTransactionDate(long transactionDate) {
    this.transactionDate = transactionDate;
  }

  public void setDateText(String dateText) {
    this.dateText = dateText;
  }

  public void setExpirationDate(String expirationDate) {
    this.expirationDate = expirationDate;
  }

  public void setProperty1(String property1) {
    this.property1 = property1;
  }

  public void setProperty2(String property2) {
    this.property2 = property2;
  }

  public void setProperty3(String property3) {
    this.property3 = property3;
  }

  public void setProperty4(String property4) {
    this.property4 = property4;
  }

  public void setProperty5(String property5) {
    this.property5 = property5;
  }
}
