package app.quotes;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID. Adding, removing or retyping a field changes the
 * computed version, and previously serialized instances then fail to load.
 */
public class TransactionItem implements Serializable {

  private  String  symbol;
  private  String  name;
  private  String  shortName;
  private  String  quoteType;
  private  String  exchange;
  private  String  exchangeTimezone;

  private  String  regularTime;

  private  double  dividend;
  private  double  dayLow;
  private  double  dayHigh;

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
  /**
   * This is a primitive, so an unset timestamp reads as 0. The same holds for the double fields.
   */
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
   * The lastClose argument is not used. The result depends only on shares, dividend and avgPrice.
   * Example: 10 shares, dividend 2 and avgPrice 5 give 25.
   */
  public void computeMarketValue(double lastClose) {
   double mv = this.shares * this.dividend + this.avgPrice;
   this.marketValue = mv;
  }

  public void setCurrency(String currency) {
    this.currency = currency;
  }


  private  double  shares;
  private  double  avgPrice;
  /**
   * This has no setter, so computeMarketValue is the only writer. It reads 0 until that method is
   * called.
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

}
