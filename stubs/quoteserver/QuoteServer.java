// Stand-in for the outside quote services (not reachable here): a local server on 127.0.0.1 whose answers are computed from stubs/quoteserver/quotes.csv.
package quoteserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static java.net.HttpURLConnection.HTTP_BAD_REQUEST;
import static java.net.HttpURLConnection.HTTP_NOT_FOUND;
import static java.net.HttpURLConnection.HTTP_OK;
import static java.net.HttpURLConnection.HTTP_UNAUTHORIZED;

/**
 * Stands in for the outside quote services that the app asks (Yahoo Finance cookie, crumb, quote,
 * chart, CSV download and symbol search; financialmodelingprep quote and profile; stooq; Alpha
 * Vantage exchange rates; the MarketWatch RSS feed), on 127.0.0.1, each
 * under the request's own path. Every answer is computed from the data file it starts with (main
 * takes DATA), in the columns of quotes.csv (symbol, name, price, previous close, yearly growth,
 * dividends): prices move along the growth rate back in time and from the previous close to the
 * price within today's session; a dividend is paid on the 15th of every 12/payments months;
 * currency pairs not in the file are crossed through USD.
 * Run from the project folder: java -cp target/classes quoteserver.QuoteServer [port]; the app
 * then takes -Dquote.server=http://127.0.0.1:PORT (app.finance.AppUtils.quoteServerUrl).
 */
public class QuoteServer {
    static final ZoneId NY = ZoneId.of("America/New_York");
    static final double YEAR = 365.25 * 86400;
    final Map<String, Sym> symbols = new LinkedHashMap<>();
    final HttpServer http;

    static class Sym {
        String symbol, name, exchange, type;
        double price, prev, growth, dividend, shares, eps;
        int payments;
        long volume;
    }

    /** Raw JSON inside obj()/arr(). */
    static class Raw {
        final String json;
        Raw(String json) { this.json = json; }
    }

    /** The sample data beside this file, as a path from the project folder. */
    public static final String DATA = "stubs/quoteserver/quotes.csv";

    public static QuoteServer start(int port, String dataFile) throws IOException {
        return new QuoteServer(port, dataFile);
    }

    QuoteServer(int port, String dataFile) throws IOException {
        try (BufferedReader in = Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            for (String line; (line = in.readLine()) != null; ) {
                String[] f = line.split(",");
                if (line.startsWith("#") || f.length < 12) continue;
                Sym s = new Sym();
                s.symbol = f[0]; s.name = f[1]; s.exchange = f[2]; s.type = f[3];
                s.price = Double.parseDouble(f[4]); s.prev = Double.parseDouble(f[5]); s.growth = Double.parseDouble(f[6]) / 100;
                s.dividend = Double.parseDouble(f[7]); s.payments = Integer.parseInt(f[8]); s.volume = Long.parseLong(f[9]);
                s.shares = Double.parseDouble(f[10]) * 1e6; s.eps = Double.parseDouble(f[11]);
                symbols.put(s.symbol, s);
            }
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        QuoteServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0, DATA);
        System.out.println("Quote server on " + server.url() + "; start the app with -Dquote.server=" + server.url());
    }

    /** A symbol of the file, or a currency pair (AAABBB or AAABBB=X) crossed through USD. */
    Sym lookup(String symbol) {
        Sym s = symbols.get(symbol.toUpperCase(Locale.US));
        String pair = symbol.toUpperCase(Locale.US).replace("=X", "");
        if (s != null || !pair.matches("[A-Z]{6}")) return s;
        double[] from = usd(pair.substring(0, 3)), to = usd(pair.substring(3));
        if (from == null || to == null) return null;
        s = new Sym();
        s.symbol = symbol; s.name = pair.substring(0, 3) + "/" + pair.substring(3); s.exchange = "CCY"; s.type = "CURRENCY";
        s.price = round(from[0] / to[0], 4); s.prev = round(from[1] / to[1], 4); s.growth = (1 + from[2]) / (1 + to[2]) - 1;
        return s;
    }

    /** Price, previous close and growth of one unit of a currency in USD. */
    double[] usd(String currency) {
        Sym s;
        if ("USD".equals(currency)) return new double[]{1, 1, 0};
        if ((s = symbols.get(currency + "USD=X")) != null) return new double[]{s.price, s.prev, s.growth};
        if ((s = symbols.get("USD" + currency + "=X")) != null) return new double[]{1 / s.price, 1 / s.prev, 1 / (1 + s.growth) - 1};
        return null;
    }

    static double round(double v, int digits) {
        double f = Math.pow(10, digits);
        return Math.round(v * f) / f;
    }

    /** Close at time t (epoch seconds), the price now and before it back along the growth rate. */
    static double close(Sym s, long t, long now) {
        return round(s.price * Math.pow(1 + s.growth, (t - now) / YEAR), 4);
    }

    /** Dividend dates (epoch seconds) after from and up to now, newest first. */
    static List<Long> dividendDates(Sym s, long from, long now) {
        List<Long> dates = new ArrayList<>();
        if (s.payments <= 0 || s.dividend <= 0) return dates;
        ZonedDateTime d = ZonedDateTime.ofInstant(Instant.ofEpochSecond(now), NY).withDayOfMonth(15).withHour(9).withMinute(30).withSecond(0).withNano(0);
        if (d.toEpochSecond() > now) d = d.minusMonths(1);
        for (; d.toEpochSecond() > from; d = d.minusMonths(12 / s.payments)) dates.add(d.toEpochSecond());
        return dates;
    }

    static boolean weekend(ZonedDateTime d) {
        return d.getDayOfWeek() == DayOfWeek.SATURDAY || d.getDayOfWeek() == DayOfWeek.SUNDAY;
    }

    static ZonedDateTime lastWeekday(ZonedDateTime d) {
        while (weekend(d)) d = d.minusDays(1);
        return d;
    }

    /** Start of a range such as 1d, 5d, 3mo, 1y, ytd or max, back from now. */
    static long rangeStart(String range, ZonedDateTime now) {
        if ("ytd".equals(range)) return now.withDayOfYear(1).toEpochSecond();
        if ("max".equals(range)) return now.minusYears(10).toEpochSecond();
        int n = Integer.parseInt(range.replaceAll("\\D", "").isEmpty() ? "1" : range.replaceAll("\\D", ""));
        if (range.endsWith("mo")) return now.minusMonths(n).toEpochSecond();
        if (range.endsWith("wk")) return now.minusWeeks(n).toEpochSecond();
        if (range.endsWith("y")) return now.minusYears(n).toEpochSecond();
        return now.minusDays(n).toEpochSecond();
    }

    void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> params = query(ex.getRequestURI().getRawQuery());
            long now = Instant.now().getEpochSecond();
            if (path.equals("/")) {
                ex.getResponseHeaders().add("Set-Cookie", "A3=d=" + Long.toHexString(now * 31 + ex.getRemoteAddress().getPort()) + "; Path=/");
                send(ex, HTTP_OK, "text/plain", "");
            } else if (path.equals("/v1/test/getcrumb")) {
                String cookie = ex.getRequestHeaders().getFirst("Cookie");
                // Any Cookie header at all gets a 200 and a crumb derived from its hash, so the
                // crumb does not depend on the cookie that "/" set.
                send(ex, cookie == null ? HTTP_UNAUTHORIZED : HTTP_OK, "text/plain", cookie == null ? "" : Integer.toHexString(cookie.hashCode()));
            } else if (path.equals("/v7/finance/quote")) {
                List<String> result = new ArrayList<>();
                for (String symbol : params.getOrDefault("symbols", "").split(",")) {
                    Sym s = symbol.isEmpty() ? null : lookup(symbol);
                    if (s != null) result.add(yahooQuote(s, now));
                }
                // No cookie or crumb is checked before answering, unlike Yahoo's v7 quote
                // endpoint, which refuses requests without a valid crumb.
                send(ex, HTTP_OK, "application/json", obj("quoteResponse", new Raw(obj("result", new Raw(arr(result)), "error", null))));
            } else if (path.startsWith("/v8/finance/chart/") || path.startsWith("/v7/finance/chart/")) {
                Sym s = lookup(path.substring(path.lastIndexOf('/') + 1));
                if (s == null) send(ex, HTTP_NOT_FOUND, "application/json", obj("chart", new Raw(obj("result", null, "error",
                        new Raw(obj("code", "Not Found", "description", "No data found, symbol may be delisted"))))));
                else send(ex, HTTP_OK, "application/json", chart(s, params.getOrDefault("range", "1mo"), params.getOrDefault("interval", "1d"),
                        params.getOrDefault("events", "").contains("div"), now));
            } else if (path.startsWith("/v7/finance/download/")) {
                Sym s = lookup(path.substring(path.lastIndexOf('/') + 1));
                if (s == null) send(ex, HTTP_NOT_FOUND, "text/plain", "404 Not Found: No data found, symbol may be delisted");
                else send(ex, HTTP_OK, "text/csv", download(s, Long.parseLong(params.get("period1")), Long.parseLong(params.get("period2")), now));
            } else if (path.equals("/v1/finance/search")) {
                // Query parameters other than q, such as quotesCount and newsCount, are ignored
                // here: at most ten quotes and never any news come back, whereas Yahoo honors
                // quotesCount and can return news items.
                send(ex, HTTP_OK, "application/json", search(params.getOrDefault("q", "")));
            } else if (path.startsWith("/api/v3/quote/")) {
                List<String> result = new ArrayList<>();
                for (String symbol : path.substring(path.lastIndexOf('/') + 1).split(",")) {
                    Sym s = symbol.isEmpty() ? null : lookup(symbol);
                    if (s != null) result.add(fmpQuote(s, symbol, now));
                }
                send(ex, HTTP_OK, "application/json", arr(result));
            } else if (path.equals("/stable/profile")) {
                Sym s = lookup(params.getOrDefault("symbol", ""));
                List<String> result = new ArrayList<>();
                if (s != null) result.add(obj("symbol", s.symbol, "companyName", s.name, "price", s.price, "lastDividend", round(s.dividend * s.payments, 4),
                        "marketCap", Math.round(s.price * s.shares), "currency", "USD", "exchange", display(s.exchange), "isEtf", "ETF".equals(s.type)));
                send(ex, HTTP_OK, "application/json", arr(result));
            } else if (path.equals("/q/l/")) {
                send(ex, HTTP_OK, "text/csv", stooq(params.getOrDefault("s", ""), params.getOrDefault("f", "sd2t2ohlcv"), now));
            } else if (path.equals("/query")) {
                String from = params.getOrDefault("from_currency", "").toUpperCase(Locale.US), to = params.getOrDefault("to_currency", "").toUpperCase(Locale.US);
                Sym s = "CURRENCY_EXCHANGE_RATE".equals(params.get("function")) && from.length() == 3 && to.length() == 3 ? lookup(from + to) : null;
                send(ex, HTTP_OK, "application/json", s == null ? obj("Error Message", "Invalid API call.")
                        : obj("Realtime Currency Exchange Rate", new Raw(obj("1. From_Currency Code", from, "3. To_Currency Code", to,
                        "5. Exchange Rate", String.format(Locale.US, "%.8f", s.price), "6. Last Refreshed", format(now, "yyyy-MM-dd HH:mm:ss", ZoneId.of("UTC")),
                        "7. Time Zone", "UTC", "8. Bid Price", String.format(Locale.US, "%.8f", s.price), "9. Ask Price", String.format(Locale.US, "%.8f", s.price)))));
            } else if (path.startsWith("/marketwatch/marketpulse")) {
                send(ex, HTTP_OK, "text/xml; charset=utf-8", rss("http://" + ex.getRequestHeaders().getFirst("Host"), now));
            } else {
                send(ex, HTTP_NOT_FOUND, "text/plain", "Not Found");
            }
        } catch (RuntimeException e) {
            send(ex, HTTP_BAD_REQUEST, "text/plain", "Bad Request: " + e);
        }
    }

    String yahooQuote(Sym s, long now) {
        long nextDividend = dividendDates(s, now - 86400 * 400, now).stream().findFirst().map(d -> ZonedDateTime.ofInstant(Instant.ofEpochSecond(d), NY)
                .plusMonths(12 / Math.max(1, s.payments)).toEpochSecond()).orElse(0L);
        double yearAgo = close(s, now - (long) YEAR, now);
        // The currency is always "USD" here, even for a crossed pair such as USDJPY=X, whereas
        // Yahoo reports the instrument's own currency (JPY for that pair).
        return obj("symbol", s.symbol, "shortName", s.name, "longName", s.name, "exchange", s.exchange, "quoteType", s.type, "currency", "USD",
                "regularMarketPrice", s.price, "regularMarketChange", round(s.price - s.prev, 4), "regularMarketChangePercent", round((s.price - s.prev) / s.prev * 100, 4),
                "regularMarketPreviousClose", s.prev, "regularMarketOpen", s.prev, "regularMarketDayLow", Math.min(s.prev, s.price), "regularMarketDayHigh", Math.max(s.prev, s.price),
                "regularMarketVolume", s.volume, "regularMarketTime", now, "averageDailyVolume3Month", s.volume,
                "ask", round(s.price * 1.0005, 4), "bid", round(s.price * 0.9995, 4), "askSize", Math.max(1, s.volume / 100000), "bidSize", Math.max(1, s.volume / 120000),
                "fiftyTwoWeekHigh", Math.max(Math.max(s.price, s.prev), yearAgo), "fiftyTwoWeekLow", Math.min(Math.min(s.price, s.prev), yearAgo),
                "dividendDate", nextDividend > 0 ? nextDividend : null, "trailingPE", s.eps > 0 ? round(s.price / s.eps, 2) : null,
                "epsTrailingTwelveMonths", s.eps > 0 ? s.eps : null, "trailingAnnualDividendRate", round(s.dividend * s.payments, 4),
                "trailingAnnualDividendYield", round(s.dividend * s.payments / s.price, 6), "marketCap", s.shares > 0 ? Math.round(s.price * s.shares) : null,
                "exchangeTimezoneName", NY.getId(), "exchangeTimezoneShortName", format(now, "z", NY));
    }

    String fmpQuote(Sym s, String symbol, long now) {
        double avg50 = 0, avg200 = 0;
        for (int i = 0; i < 200; i++) {
            double c = close(s, now - i * 86400L, now);
            avg200 += c / 200;
            if (i < 50) avg50 += c / 50;
        }
        double yearAgo = close(s, now - (long) YEAR, now);
        return obj("symbol", symbol, "name", s.name, "price", s.price, "changesPercentage", round((s.price - s.prev) / s.prev * 100, 4),
                "change", round(s.price - s.prev, 4), "dayLow", Math.min(s.prev, s.price), "dayHigh", Math.max(s.prev, s.price),
                "yearHigh", Math.max(s.price, yearAgo), "yearLow", Math.min(s.price, yearAgo), "marketCap", Math.round(s.price * s.shares),
                "priceAvg50", round(avg50, 4), "priceAvg200", round(avg200, 4), "exchange", display(s.exchange), "volume", s.volume, "avgVolume", s.volume,
                "open", s.prev, "previousClose", s.prev, "eps", s.eps > 0 ? s.eps : null, "pe", s.eps > 0 ? round(s.price / s.eps, 2) : null,
                "earningsAnnouncement", null, "sharesOutstanding", Math.round(s.shares), "timestamp", now);
    }

    String chart(Sym s, String range, String interval, boolean dividends, long now) {
        ZonedDateTime zonedNow = ZonedDateTime.ofInstant(Instant.ofEpochSecond(now), NY);
        List<Long> times = new ArrayList<>();
        List<Double> closes = new ArrayList<>();
        boolean intraday = interval.endsWith("m") && !interval.endsWith("mo") || interval.endsWith("h");
        if (intraday) {
            // Today's session (or the last weekday's), from the previous close to the price.
            int step = Integer.parseInt(interval.replaceAll("\\D", "")) * (interval.endsWith("h") ? 3600 : 60);
            ZonedDateTime open = zonedNow.withHour(9).withMinute(30).withSecond(0).withNano(0);
            if (zonedNow.isBefore(open) || weekend(open)) open = lastWeekday(open.minusDays(1));
            long end = Math.min(open.withHour(16).withMinute(0).toEpochSecond(), now);
            int bars = (int) Math.max(1, (end - open.toEpochSecond() + step - 1) / step);
            for (int i = 0; i < bars; i++) {
                times.add(open.toEpochSecond() + (long) i * step);
                closes.add(round(s.prev + (s.price - s.prev) * (i + 1) / bars, 4));
            }
        } else {
            long start = rangeStart(range, zonedNow);
            ZonedDateTime d = lastWeekday(zonedNow.withHour(9).withMinute(30).withSecond(0).withNano(0));
            if (d.toEpochSecond() > now) d = lastWeekday(d.minusDays(1));
            if (interval.endsWith("mo")) d = d.withDayOfMonth(1);
            for (; d.toEpochSecond() >= start; d = interval.endsWith("mo") ? d.minusMonths(1) : interval.endsWith("wk") ? d.minusWeeks(1) : lastWeekday(d.minusDays(1))) {
                times.add(0, d.toEpochSecond());
                closes.add(0, times.size() == 1 ? s.price : close(s, d.toEpochSecond(), now));
            }
        }
        List<String> open = new ArrayList<>(), high = new ArrayList<>(), low = new ArrayList<>(), close = new ArrayList<>(), volume = new ArrayList<>();
        for (int i = 0; i < closes.size(); i++) {
            double c = closes.get(i), o = i > 0 ? closes.get(i - 1) : intraday ? s.prev : close(s, times.get(0) - 86400, now);
            open.add("" + o); close.add("" + c); high.add("" + round(Math.max(o, c) * 1.002, 4)); low.add("" + round(Math.min(o, c) * 0.998, 4));
            volume.add("" + s.volume * (90 + (times.get(i) / 86400 * 37) % 21) / 100);
        }
        String events = null;
        if (dividends) {
            List<String> paid = new ArrayList<>();
            for (long t : dividendDates(s, times.isEmpty() ? now : Math.min(times.get(0), rangeStart(range, zonedNow)), now))
                paid.add(0, "\"" + t + "\":" + obj("amount", s.dividend, "date", t));
            events = paid.isEmpty() ? null : obj("dividends", new Raw("{" + String.join(",", paid) + "}"));
        }
        String meta = obj("currency", "USD", "symbol", s.symbol, "exchangeName", s.exchange, "instrumentType", s.type, "regularMarketPrice", s.price,
                "previousClose", s.prev, "chartPreviousClose", closes.isEmpty() ? s.prev : closes.get(0), "regularMarketTime", now,
                "exchangeTimezoneName", NY.getId(), "timezone", format(now, "z", NY), "range", range, "dataGranularity", interval);
        String result = obj("meta", new Raw(meta), "timestamp", new Raw(arr(times)), "events", events == null ? null : new Raw(events),
                "indicators", new Raw(obj("quote", new Raw(arr(List.of(obj("open", new Raw(arr(open)), "high", new Raw(arr(high)), "low", new Raw(arr(low)),
                        "close", new Raw(arr(close)), "volume", new Raw(arr(volume)))))), "adjclose", new Raw(arr(List.of(obj("adjclose", new Raw(arr(close)))))))));
        return obj("chart", new Raw(obj("result", new Raw(arr(List.of(result))), "error", null)));
    }

    /** Daily rows of the weekdays whose session opens within [from, to]. */
    String download(Sym s, long from, long to, long now) {
        StringBuilder csv = new StringBuilder("Date,Open,High,Low,Close,Adj Close,Volume\n");
        ZonedDateTime d = ZonedDateTime.ofInstant(Instant.ofEpochSecond(from), NY).withHour(9).withMinute(30).withSecond(0).withNano(0);
        for (; d.toEpochSecond() <= Math.min(to, now); d = d.plusDays(1)) {
            if (d.toEpochSecond() < from || weekend(d)) continue;
            double c = close(s, d.toEpochSecond(), now), o = close(s, d.toEpochSecond() - 86400, now);
            // Adj Close always equals Close and Volume is the file's single volume on every row,
            // unlike Yahoo's download, which adjusts past closes for dividends and gives each
            // day's own volume.
            csv.append(d.toLocalDate()).append(',').append(o).append(',').append(round(Math.max(o, c) * 1.002, 4)).append(',')
                    .append(round(Math.min(o, c) * 0.998, 4)).append(',').append(c).append(',').append(c).append(',').append(s.volume).append('\n');
        }
        return csv.toString();
    }

    /** Symbols starting with the query, then names containing it; series are not listed. */
    String search(String query) {
        List<String> quotes = new ArrayList<>();
        String upperQuery = query.trim().toUpperCase(Locale.US);
        for (int pass = 0; pass < 2 && !upperQuery.isEmpty(); pass++) {
            for (Sym s : symbols.values()) {
                boolean match = pass == 0 ? s.symbol.startsWith(upperQuery) : !s.symbol.startsWith(upperQuery) && s.name.toUpperCase(Locale.US).contains(upperQuery);
                if (match && quotes.size() < 10)
                    quotes.add(obj("exchange", s.exchange, "shortname", s.name, "quoteType", s.type, "symbol", s.symbol, "index", "quotes",
                            "longname", s.name, "exchDisp", display(s.exchange), "typeDisp", s.type.charAt(0) + s.type.substring(1).toLowerCase(Locale.US)));
            }
        }
        return obj("explains", new Raw("[]"), "count", quotes.size(), "quotes", new Raw(arr(quotes)), "news", new Raw("[]"));
    }

    /** One CSV line per symbol (aapl.us, eurusd), with the fields that f names; N/D when unknown. */
    String stooq(String list, String fields, long now) {
        StringBuilder csv = new StringBuilder();
        for (String symbol : list.split("[ ,]")) {
            Sym s = symbol.isEmpty() ? null : lookup(symbol.replaceAll("\\.[a-zA-Z]+$", ""));
            List<String> line = new ArrayList<>();
            for (char f : fields.replaceAll("\\d", "").toCharArray()) {
                line.add(f == 's' ? symbol.toUpperCase(Locale.US) : s == null ? "N/D" : f == 'd' ? format(now, "yyyy-MM-dd", NY)
                        : f == 't' ? format(now, "HH:mm:ss", NY) : f == 'o' ? "" + s.prev : f == 'h' ? "" + Math.max(s.prev, s.price)
                        : f == 'l' ? "" + Math.min(s.prev, s.price) : f == 'c' ? "" + s.price : f == 'v' ? "" + s.volume : f == 'n' ? s.name : "");
            }
            csv.append(String.join(",", line)).append("\r\n");
        }
        return csv.toString();
    }

    /** An RSS 2.0 item for each stock and fund, biggest move first. */
    String rss(String host, long now) {
        List<Sym> movers = new ArrayList<>();
        for (Sym s : symbols.values()) if ("EQUITY".equals(s.type) || "ETF".equals(s.type)) movers.add(s);
        movers.sort((a, b) -> Double.compare(Math.abs(b.price / b.prev - 1), Math.abs(a.price / a.prev - 1)));
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\"><channel><title>Market Pulse</title><link>")
                .append(host).append("/marketwatch/marketpulse/</link><description>Moves of the local quote server's symbols</description>\n");
        for (int i = 0; i < movers.size(); i++) {
            Sym s = movers.get(i);
            double pct = round((s.price - s.prev) / s.prev * 100, 2);
            String title = s.name + " (" + s.symbol + ") " + (pct >= 0 ? "rises " : "falls ") + Math.abs(pct) + "% to " + s.price;
            String text = s.symbol + " trades at " + s.price + ", " + (pct >= 0 ? "up " : "down ") + round(Math.abs(s.price - s.prev), 4)
                    + " from the previous close of " + s.prev + ", on volume of " + s.volume + ".";
            xml.append("<item><title>").append(escape(title)).append("</title><link>").append(host).append("/v7/finance/quote?symbols=").append(s.symbol)
                    .append("</link><description>").append(escape(text)).append("</description><pubDate>")
                    .append(format(now - i * 900L, "EEE, dd MMM yyyy HH:mm:ss 'GMT'", ZoneId.of("GMT"))).append("</pubDate></item>\n");
        }
        return xml.append("</channel></rss>\n").toString();
    }

    static String display(String exchange) {
        return Map.of("NMS", "NASDAQ", "NYQ", "NYSE", "PCX", "NYSEArca").getOrDefault(exchange, exchange);
    }

    static String format(long seconds, String pattern, ZoneId zone) {
        return DateTimeFormatter.ofPattern(pattern, Locale.US).format(ZonedDateTime.ofInstant(Instant.ofEpochSecond(seconds), zone));
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static String obj(Object... keyValues) {
        List<String> members = new ArrayList<>();
        for (int i = 0; i < keyValues.length; i += 2) members.add(value(keyValues[i]) + ":" + value(keyValues[i + 1]));
        return "{" + String.join(",", members) + "}";
    }

    /** Strings in items are JSON already (objects, numbers). */
    static String arr(List<?> items) {
        List<String> values = new ArrayList<>();
        for (Object item : items) values.add(item instanceof String ? (String) item : value(item));
        return "[" + String.join(",", values) + "]";
    }

    static String value(Object v) {
        if (v == null) return "null";
        if (v instanceof Raw) return ((Raw) v).json;
        if (v instanceof String) return "\"" + ((String) v).replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
        return String.valueOf(v);
    }

    static Map<String, String> query(String raw) {
        Map<String, String> params = new HashMap<>();
        for (String part : raw == null ? new String[0] : raw.split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) params.put(part.substring(0, eq), URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return params;
    }

    static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
