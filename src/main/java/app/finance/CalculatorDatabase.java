/*
 * Wraps one SQLite database file holding five tables, for calculators, preferences, weight
 * entries, accounts and stock reports, and offers helpers to query, insert and update their rows.
 * A nested SQLiteOpenHelper builds the schema for a new file and adds the account and stock report
 * tables when a version 1 file is opened. open() must run before any query, insert, update,
 * execSql or close call, because those use the helper and database fields that only open() sets.
 * The build*Values methods turn plain arguments into ContentValues keyed by the column constants,
 * ready for insert or updateById.
 */
package app.finance;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CalculatorDatabase {
	/**
	 * Table names; the column constants below are grouped by table, and several groups reuse the
	 * same SQL names such as _id, note, modified and sync_id.
	 */
	private static final String CALCULATOR_TABLE = "calculator";
	private static final String PREFERENCE_TABLE = "preference";
	private static final String WEIGHT_TABLE = "weight";
	private static final String ACCOUNT_TABLE = "account";
	private static final String STOCK_REPORT_TABLE = "stock_report";

	/**
	 * Every table uses _id as its INTEGER PRIMARY KEY, so SQLite assigns the rowid when an insert
	 * leaves it out; updateById builds its where clause from this name.
	 */
	private static final String CALCULATOR_ID = "_id";
	private static final String CALCULATOR_NAME = "name";
	private static final String CALCULATOR_CATEGORY = "category";
	private static final String CALCULATOR_SYMBOL = "symbol";
	private static final String CALCULATOR_NOTE = "note";
	private static final String CALCULATOR_DATE = "date";
	/**
	 * The first extra property column is named "property" in the calculator and weight tables but
	 * "property1" in the account and stock report tables, so callers must not share one name
	 * across all four.
	 */
	private static final String CALCULATOR_PROPERTY1 = "property";
	private static final String CALCULATOR_PROPERTY2 = "property2";
	private static final String CALCULATOR_PROPERTY3 = "property3";
	private static final String CALCULATOR_PROPERTY4 = "property4";
	private static final String CALCULATOR_PROPERTY5 = "property5";
	private static final String CALCULATOR_MODIFIED = "modified";
	private static final String CALCULATOR_SYNC_ID = "sync_id";
	
	/**
	 * Preference rows are name and value text pairs with a modified time; queryPreferences reads
	 * them.
	 */
	private static final String PREFERENCE_ID = "_id";
	private static final String PREFERENCE_NAME = "name";
	private static final String PREFERENCE_VALUE = "value";
	private static final String PREFERENCE_MODIFIED = "modified";
	
	private static final String WEIGHT_ID = "_id";
	private static final String WEIGHT_NAME = "name";
	private static final String WEIGHT_GENDER = "gender";
	private static final String WEIGHT_AGE = "age";
	private static final String WEIGHT_UNIT = "unit";
	private static final String WEIGHT_HEIGHT = "height";
	private static final String WEIGHT_NOTE = "note";
	private static final String WEIGHT_WEIGHT = "weight";
	private static final String WEIGHT_WORKOUT_MINUTE = "workout_minute";
	private static final String WEIGHT_DATE = "date";
	private static final String WEIGHT_PROPERTY1 = "property";
	private static final String WEIGHT_PROPERTY2 = "property2";
	private static final String WEIGHT_PROPERTY3 = "property3";
	private static final String WEIGHT_PROPERTY4 = "property4";
	private static final String WEIGHT_PROPERTY5 = "property5";
	private static final String WEIGHT_MODIFIED = "modified";
	private static final String WEIGHT_SYNC_ID = "sync_id";

	private static final String ACCOUNT_ID = "_id";
	/**
	 * The account title is stored in a column named ACCOUNT; SQLite column names are
	 * case-insensitive, so this is the same as "account".
	 */
	private static final String ACCOUNT_TITLE = "ACCOUNT";
	private static final String ACCOUNT_OWNER = "account_owner";
	private static final String ACCOUNT_CURRENCY = "account_currency";
	private static final String ACCOUNT_TYPE = "account_type";
	private static final String ACCOUNT_CASH = "account_cash";	
	private static final String ACCOUNT_NUMBER = "account_number";
	private static final String ACCOUNT_NOTE = "note";
	private static final String ACCOUNT_STATUS = "status";
	/**
	 * Sort order is a TEXT column like the other fields, so ordering by it compares strings: "10"
	 * sorts before "9".
	 */
	private static final String ACCOUNT_SORT_ORDER = "sort_order";
	private static final String ACCOUNT_PROPERTY1 = "property1";
	private static final String ACCOUNT_PROPERTY2 = "property2";
	private static final String ACCOUNT_PROPERTY3 = "property3";
	private static final String ACCOUNT_PROPERTY4 = "property4";
	private static final String ACCOUNT_PROPERTY5 = "property5";
	private static final String ACCOUNT_MODIFIED = "modified";
	private static final String ACCOUNT_SYNC_ID = "sync_id";
	
	/**
	 * Stock report amounts (strike price, quantity, price, fee) and the expiration date are TEXT;
	 * only the transaction date and modified time are INTEGER.
	 */
	private static final String STOCK_REPORT_ID = "_id";
	private static final String STOCK_REPORT_ACCOUNT = "ACCOUNT";
	private static final String STOCK_REPORT_SYMBOL = "symbol";
	private static final String STOCK_REPORT_EXCHANGE = "exchange";
	private static final String STOCK_REPORT_CATEGORY = "category";
	private static final String STOCK_REPORT_STRIKE_PRICE = "strike_price";
	private static final String STOCK_REPORT_EXPIRATION_DATE = "expiration_date";
	private static final String STOCK_REPORT_NOTE = "note";
	private static final String STOCK_REPORT_BUY_SELL = "buy_sell";
	private static final String STOCK_REPORT_ALERT = "alert";
	private static final String STOCK_REPORT_QUANTITY = "quantity";
	private static final String STOCK_REPORT_PRICE = "price";
	private static final String STOCK_REPORT_FEE = "fee";
	private static final String STOCK_REPORT_PROPERTY1 = "property1";
	private static final String STOCK_REPORT_PROPERTY2 = "property2";
	private static final String STOCK_REPORT_PROPERTY3 = "property3";
	private static final String STOCK_REPORT_PROPERTY4 = "property4";
	private static final String STOCK_REPORT_PROPERTY5 = "property5";	
	private static final String STOCK_REPORT_TRANSACTION_DATE = "transaction_date";
	private static final String STOCK_REPORT_MODIFIED = "modified";
	private static final String STOCK_REPORT_SYNC_ID = "sync_id";	
	
	/**
	 * context is kept only to build the helper in open(); helper and database stay null until
	 * open() runs.
	 */
	private final Context context;
	private DatabaseOpenHelper helper;
	private SQLiteDatabase database;
	
	/**
	 * Opens the database file at schema version 2; SQLiteOpenHelper calls onCreate for a new file
	 * and onUpgrade when the stored version is lower.
	 */
	private static class DatabaseOpenHelper extends SQLiteOpenHelper {
		DatabaseOpenHelper(Context context) {
			super(context, "financial_calculator.db", null, 2);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Calculator rows keep date and modified as INTEGER and every other field as TEXT.
			String sql = "CREATE TABLE " + CALCULATOR_TABLE + " (" + CALCULATOR_ID
					+ " INTEGER PRIMARY KEY," + CALCULATOR_NAME + " TEXT," + CALCULATOR_CATEGORY + " TEXT,"
					+ CALCULATOR_SYMBOL + " TEXT,"+ CALCULATOR_NOTE + " TEXT," + CALCULATOR_PROPERTY1 + " TEXT," + CALCULATOR_PROPERTY2 + " TEXT," + CALCULATOR_PROPERTY3 + " TEXT,"
					+ CALCULATOR_PROPERTY4 + " TEXT," + CALCULATOR_PROPERTY5 + " TEXT,"
					+ CALCULATOR_DATE + " INTEGER,"
					+ CALCULATOR_MODIFIED + " INTEGER,"
					+ CALCULATOR_SYNC_ID	+ " TEXT"
					+ ");";
			db.execSQL(sql);
			
			sql = "CREATE TABLE " + PREFERENCE_TABLE + " (" + PREFERENCE_ID
					+ " INTEGER PRIMARY KEY,"
					+ PREFERENCE_NAME + " TEXT,"
					+ PREFERENCE_VALUE + " TEXT,"
					+ PREFERENCE_MODIFIED + " INTEGER"
					+ ");";
			db.execSQL(sql);
			
			// Age, height, weight and workout minutes are TEXT columns, so any arithmetic on them
			// happens in callers after parsing.
			sql = "CREATE TABLE " + WEIGHT_TABLE + " (" + WEIGHT_ID
					+ " INTEGER PRIMARY KEY," + WEIGHT_NAME + " TEXT," + WEIGHT_GENDER + " TEXT,"
					+ WEIGHT_AGE + " TEXT,"+ WEIGHT_UNIT + " TEXT," + WEIGHT_HEIGHT + " TEXT," 
					+ WEIGHT_WEIGHT + " TEXT,"
					+ WEIGHT_WORKOUT_MINUTE + " TEXT," 
					+ WEIGHT_NOTE + " TEXT," + WEIGHT_PROPERTY1 + " TEXT," 
					+ WEIGHT_PROPERTY2 + " TEXT," + WEIGHT_PROPERTY3 + " TEXT," 
					+ WEIGHT_PROPERTY4 + " TEXT," + WEIGHT_PROPERTY5 + " TEXT,"
					+ WEIGHT_DATE + " INTEGER,"
					+ WEIGHT_MODIFIED + " INTEGER,"
					+ WEIGHT_SYNC_ID	+ " TEXT"
					+ ");";
			db.execSQL(sql);
			
			// The account and stock report definitions here are repeated in onUpgrade; both copies
			// must match or new and upgraded files end up with different schemas.
			sql = "CREATE TABLE " + ACCOUNT_TABLE + " (" + ACCOUNT_ID
					+ " INTEGER PRIMARY KEY," + ACCOUNT_TITLE + " TEXT," 
					+ ACCOUNT_OWNER + " TEXT,"
					+ ACCOUNT_CURRENCY + " TEXT," 
					+ ACCOUNT_TYPE + " TEXT,"
					+ ACCOUNT_CASH + " TEXT," 
					+ ACCOUNT_NUMBER + " TEXT,"
					+ ACCOUNT_NOTE + " TEXT," 
					+ ACCOUNT_STATUS + " TEXT," 
					+ ACCOUNT_SORT_ORDER + " TEXT," 
					+ ACCOUNT_PROPERTY1 + " TEXT," 
					+ ACCOUNT_PROPERTY2 + " TEXT," 
					+ ACCOUNT_PROPERTY3 + " TEXT," 
					+ ACCOUNT_PROPERTY4 + " TEXT," 
					+ ACCOUNT_PROPERTY5 + " TEXT,"
					+ ACCOUNT_MODIFIED + " INTEGER,"
					+ ACCOUNT_SYNC_ID + " TEXT"
					+ ");";
			db.execSQL(sql);

			sql = "CREATE TABLE " + STOCK_REPORT_TABLE + " (" + STOCK_REPORT_ID
					+ " INTEGER PRIMARY KEY," 
					+ STOCK_REPORT_ACCOUNT	+ " TEXT," 
					+ STOCK_REPORT_SYMBOL	+ " TEXT," 
					+ STOCK_REPORT_EXCHANGE	+ " TEXT,"
					+ STOCK_REPORT_CATEGORY	+ " TEXT," 
					+ STOCK_REPORT_STRIKE_PRICE	+ " TEXT,"
					+ STOCK_REPORT_EXPIRATION_DATE	+ " TEXT,"
					+ STOCK_REPORT_NOTE	+ " TEXT," 
					+ STOCK_REPORT_BUY_SELL	+ " TEXT," 
					+ STOCK_REPORT_ALERT	+ " TEXT," 
					+ STOCK_REPORT_QUANTITY	+ " TEXT,"
					+ STOCK_REPORT_PRICE	+ " TEXT," 
					+ STOCK_REPORT_FEE	+ " TEXT,"
					+ STOCK_REPORT_PROPERTY1	+ " TEXT," 
					+ STOCK_REPORT_PROPERTY2	+ " TEXT," 
					+ STOCK_REPORT_PROPERTY3	+ " TEXT," 
					+ STOCK_REPORT_PROPERTY4	+ " TEXT," 
					+ STOCK_REPORT_PROPERTY5	+ " TEXT," 
					+ STOCK_REPORT_TRANSACTION_DATE + " INTEGER,"
					+ STOCK_REPORT_MODIFIED + " INTEGER,"
					+ STOCK_REPORT_SYNC_ID + " TEXT"
					+ ");";
			db.execSQL(sql);						
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// With version 2 given to the helper, the only path here is oldVersion 1 to newVersion
			// 2, which passes both tests. Any exception is printed and swallowed, so onUpgrade
			// returns normally and the helper still records version 2; if the first CREATE fails,
			// the second is skipped too.
			int version = oldVersion;
			
			if (version < newVersion && version <= 2) {
				try {
					String sql;
					
					// Upgraded files keep their calculator, preference and weight rows untouched;
					// only the two newer tables are added.
					sql = "CREATE TABLE " + ACCOUNT_TABLE + " (" + ACCOUNT_ID
							+ " INTEGER PRIMARY KEY," + ACCOUNT_TITLE + " TEXT," 
							+ ACCOUNT_OWNER + " TEXT,"
							+ ACCOUNT_CURRENCY + " TEXT," 
							+ ACCOUNT_TYPE + " TEXT,"
							+ ACCOUNT_CASH + " TEXT," 
							+ ACCOUNT_NUMBER + " TEXT,"
							+ ACCOUNT_NOTE + " TEXT," 
							+ ACCOUNT_STATUS + " TEXT," 
							+ ACCOUNT_SORT_ORDER + " TEXT," 
							+ ACCOUNT_PROPERTY1 + " TEXT," 
							+ ACCOUNT_PROPERTY2 + " TEXT," 
							+ ACCOUNT_PROPERTY3 + " TEXT," 
							+ ACCOUNT_PROPERTY4 + " TEXT," 
							+ ACCOUNT_PROPERTY5 + " TEXT,"
							+ ACCOUNT_MODIFIED + " INTEGER,"
							+ ACCOUNT_SYNC_ID + " TEXT"
							+ ");";
					db.execSQL(sql);

					sql = "CREATE TABLE " + STOCK_REPORT_TABLE + " (" + STOCK_REPORT_ID
							+ " INTEGER PRIMARY KEY," 
							+ STOCK_REPORT_ACCOUNT	+ " TEXT," 
							+ STOCK_REPORT_SYMBOL	+ " TEXT," 
							+ STOCK_REPORT_EXCHANGE	+ " TEXT,"
							+ STOCK_REPORT_CATEGORY	+ " TEXT," 
							+ STOCK_REPORT_STRIKE_PRICE	+ " TEXT,"
							+ STOCK_REPORT_EXPIRATION_DATE	+ " TEXT,"
							+ STOCK_REPORT_NOTE	+ " TEXT," 
							+ STOCK_REPORT_BUY_SELL	+ " TEXT," 
							+ STOCK_REPORT_ALERT	+ " TEXT," 
							+ STOCK_REPORT_QUANTITY	+ " TEXT,"
							+ STOCK_REPORT_PRICE	+ " TEXT," 
							+ STOCK_REPORT_FEE	+ " TEXT,"
							+ STOCK_REPORT_PROPERTY1	+ " TEXT," 
							+ STOCK_REPORT_PROPERTY2	+ " TEXT," 
							+ STOCK_REPORT_PROPERTY3	+ " TEXT," 
							+ STOCK_REPORT_PROPERTY4	+ " TEXT," 
							+ STOCK_REPORT_PROPERTY5	+ " TEXT," 
							+ STOCK_REPORT_TRANSACTION_DATE + " INTEGER,"
							+ STOCK_REPORT_MODIFIED + " INTEGER,"
							+ STOCK_REPORT_SYNC_ID + " TEXT"
							+ ");";
					db.execSQL(sql);					
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}
	
	public CalculatorDatabase(Context context) {
		this.context = context;
	}
	
	/**
	 * Closes through the helper, so it needs a prior open(); on a never-opened instance helper is
	 * null and this throws NullPointerException.
	 */
	public void close() {
		helper.close();
	}
	
	/**
	 * Returns false instead of throwing when the statement fails, with the stack trace printed;
	 * execSql below lets the same exception reach the caller.
	 */
	public boolean execSqlSafely(String sql) {
		try {
			database.execSQL(sql);
		} catch  (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	public void execSql(String sql) {
		database.execSQL(sql);
	}
	
	public Cursor queryAccounts(String selection, String orderBy) {
		// distinct is true, so duplicate rows are dropped. selection is raw SQL with no bound
		// arguments, and columns come back in table order, _id at index 0 through sync_id at index
		// 16.
		return database.query(true, ACCOUNT_TABLE, new String[] { ACCOUNT_ID,
				ACCOUNT_TITLE, ACCOUNT_OWNER, ACCOUNT_CURRENCY, ACCOUNT_TYPE, ACCOUNT_CASH, ACCOUNT_NUMBER, ACCOUNT_NOTE, ACCOUNT_STATUS, ACCOUNT_SORT_ORDER, ACCOUNT_PROPERTY1,ACCOUNT_PROPERTY2,ACCOUNT_PROPERTY3,ACCOUNT_PROPERTY4,ACCOUNT_PROPERTY5,
				ACCOUNT_MODIFIED, ACCOUNT_SYNC_ID}, selection, null, null, null, orderBy,
				null);
	}
	
	public Cursor queryCalculators(String selection, String orderBy) {
		// Columns come back in the same order as the CREATE TABLE, so a caller reading by index
		// finds _id at 0, date at 10 and sync_id at 12.
		return database.query(true, CALCULATOR_TABLE, new String[] { CALCULATOR_ID,
				CALCULATOR_NAME, CALCULATOR_CATEGORY, CALCULATOR_SYMBOL, CALCULATOR_NOTE, CALCULATOR_PROPERTY1,CALCULATOR_PROPERTY2,CALCULATOR_PROPERTY3,CALCULATOR_PROPERTY4,CALCULATOR_PROPERTY5,
				CALCULATOR_DATE,
				CALCULATOR_MODIFIED, CALCULATOR_SYNC_ID}, selection, null, null, null, orderBy,
				null);
	}
	
	/**
	 * Reads one column from any table; the table and column names are placed into the SQL exactly
	 * as given.
	 */
	public Cursor queryColumn(String tableName, String columnName, String selection, String orderBy) {
		return database.query(true, tableName, new String[] { columnName}, 
				selection, null, null, null, orderBy,
				null);
	}
	
	/**
	 * Takes a row limit instead of an ordering, e.g. "1" for one row; a null limit returns every
	 * matching row, in no set order.
	 */
	public Cursor queryPreferences(String selection, String limit) {
		return database.query(true, PREFERENCE_TABLE, new String[] { PREFERENCE_ID, PREFERENCE_NAME	,PREFERENCE_VALUE, PREFERENCE_MODIFIED }, selection, null, null, null, null,
				limit);
	}
	
	/**
	 * The only query that binds selectionArgs to ? placeholders in selection; with no arguments
	 * given the varargs array is empty. The 21 columns end with transaction date, modified and
	 * sync_id at indexes 18 to 20.
	 */
	public Cursor queryStockReports(String selection, String orderBy, String... selectionArgs) {
		return database.query(true, STOCK_REPORT_TABLE, new String[] { 
				STOCK_REPORT_ID, 
				STOCK_REPORT_ACCOUNT, 
				STOCK_REPORT_SYMBOL, 
				STOCK_REPORT_EXCHANGE, 
				STOCK_REPORT_CATEGORY, 
				STOCK_REPORT_STRIKE_PRICE, 
				STOCK_REPORT_EXPIRATION_DATE, 
				STOCK_REPORT_NOTE, 
				STOCK_REPORT_BUY_SELL, 
				STOCK_REPORT_ALERT, 
				STOCK_REPORT_QUANTITY, 
				STOCK_REPORT_PRICE, 
				STOCK_REPORT_FEE, 
				STOCK_REPORT_PROPERTY1,
				STOCK_REPORT_PROPERTY2,
				STOCK_REPORT_PROPERTY3,
				STOCK_REPORT_PROPERTY4,
				STOCK_REPORT_PROPERTY5,
				STOCK_REPORT_TRANSACTION_DATE,
				STOCK_REPORT_MODIFIED, 
				STOCK_REPORT_SYNC_ID
				}, selection, selectionArgs, null, null, orderBy,
				null);
	}
	
	/**
	 * SQLiteDatabase.insert reports failure by returning -1 rather than throwing, so callers must
	 * check the returned row id.
	 */
	public long insert(String table, ContentValues contentValues){
		return database.insert(table, null, contentValues);
	}
	
	/**
	 * Works before open(): a null database reports false instead of throwing.
	 */
	public boolean isOpen() {
		if (database == null) {
			return false;
		}
		return database.isOpen();
	}

	/**
	 * Builds a fresh helper on each call and opens the file for writing, creating or upgrading it
	 * first when needed; returning this lets a caller write new CalculatorDatabase(ctx).open().
	 */
	public CalculatorDatabase open() {
		helper = new DatabaseOpenHelper(context);
		database = helper.getWritableDatabase();
		return this;
	}
	
	/**
	 * Keys each argument by its account column and leaves _id out so insert assigns it; a null
	 * string is stored as SQL NULL.
	 */
	public ContentValues buildAccountValues(String title, String owner, String currency, String type, String cash, String number,
			String note, String status, String sort_order, String property1, String property2, String property3,
			String property4, String property5,
			long modified, String sync_id) {
		ContentValues values = new ContentValues();
		values.put(ACCOUNT_TITLE, title);
		values.put(ACCOUNT_OWNER, owner);
		values.put(ACCOUNT_CURRENCY, currency);
		values.put(ACCOUNT_TYPE, type);
		values.put(ACCOUNT_CASH, cash);
		values.put(ACCOUNT_NUMBER, number);
		values.put(ACCOUNT_NOTE, note);
		values.put(ACCOUNT_STATUS, status);
		values.put(ACCOUNT_SORT_ORDER, sort_order);
		values.put(ACCOUNT_PROPERTY1, property1);
		values.put(ACCOUNT_PROPERTY2, property2);
		values.put(ACCOUNT_PROPERTY3, property3);
		values.put(ACCOUNT_PROPERTY4, property4);
		values.put(ACCOUNT_PROPERTY5, property5);
		values.put(ACCOUNT_MODIFIED, modified);
		values.put(ACCOUNT_SYNC_ID, sync_id);

		return values;
	}
	
	/**
	 * date and modified are put as long values to match the INTEGER columns, while every other
	 * field goes in as text.
	 */
	public ContentValues buildCalculatorValues(String name, String category, String symbol, String note, String property1, String property2, String property3,
			String property4, String property5,
			long date, long modified, String sync_id) {
		ContentValues values = new ContentValues();
		values.put(CALCULATOR_NAME, name);
		values.put(CALCULATOR_CATEGORY, category);
		values.put(CALCULATOR_SYMBOL, symbol);
		values.put(CALCULATOR_NOTE, note);
		values.put(CALCULATOR_PROPERTY1, property1);
		values.put(CALCULATOR_PROPERTY2, property2);
		values.put(CALCULATOR_PROPERTY3, property3);
		values.put(CALCULATOR_PROPERTY4, property4);
		values.put(CALCULATOR_PROPERTY5, property5);
		values.put(CALCULATOR_DATE, date);
		values.put(CALCULATOR_MODIFIED, modified);
		values.put(CALCULATOR_SYNC_ID, sync_id);

		return values;
	}		
	
	/**
	 * Arguments map one to one onto the stock report columns; numeric-looking fields such as
	 * quantity and price stay strings because their columns are TEXT.
	 */
	public ContentValues buildStockReportValues(
			String account, 
			String symbol, 
			String exchange, 
			String category, 
			String strike_price, 
			String expiration_date, 
			String note, 
			String buy_sell, 
			String alert, 
			String quantity, 
			String price, 
			String fee, 
			String property1, 
			String property2, 
			String property3,
			String property4,
			String property5,
			long transaction_date,
			long modified, 
			String sync_id) {
		ContentValues values = new ContentValues();
		values.put(STOCK_REPORT_ACCOUNT,account);
		values.put(STOCK_REPORT_SYMBOL,symbol);
		values.put(STOCK_REPORT_EXCHANGE,exchange);
		values.put(STOCK_REPORT_CATEGORY,category);
		values.put(STOCK_REPORT_STRIKE_PRICE,strike_price);
		values.put(STOCK_REPORT_EXPIRATION_DATE,expiration_date);
		values.put(STOCK_REPORT_NOTE,note);
		values.put(STOCK_REPORT_BUY_SELL,buy_sell);
		values.put(STOCK_REPORT_ALERT,alert);
		values.put(STOCK_REPORT_QUANTITY,quantity);
		values.put(STOCK_REPORT_PRICE,price);
		values.put(STOCK_REPORT_FEE,fee);
		values.put(STOCK_REPORT_PROPERTY1,property1);
		values.put(STOCK_REPORT_PROPERTY2,property2);
		values.put(STOCK_REPORT_PROPERTY3,property3);
		values.put(STOCK_REPORT_PROPERTY4,property4);
		values.put(STOCK_REPORT_PROPERTY5,property5);
		values.put(STOCK_REPORT_TRANSACTION_DATE,transaction_date);
		values.put(STOCK_REPORT_MODIFIED,modified);
		values.put(STOCK_REPORT_SYNC_ID,sync_id);

		return values;
	}	
	
	/**
	 * The puts follow a different order from the CREATE TABLE, which is harmless because
	 * ContentValues is keyed by column name.
	 */
	public ContentValues buildWeightValues(String name, String gender, String age, String unit, String height, String weight,
			String workout_minute, String note,
			String property1, String property2, String property3,
			String property4, String property5,
			long date, long modified, String sync_id) {
		ContentValues values = new ContentValues();
		values.put(WEIGHT_NAME, name);
		values.put(WEIGHT_GENDER, gender);
		values.put(WEIGHT_AGE, age);
		values.put(WEIGHT_UNIT, unit);
		values.put(WEIGHT_HEIGHT, height);
		values.put(WEIGHT_NOTE, note);
		values.put(WEIGHT_WEIGHT, weight);
		values.put(WEIGHT_WORKOUT_MINUTE, workout_minute);
		values.put(WEIGHT_PROPERTY1, property1);
		values.put(WEIGHT_PROPERTY2, property2);
		values.put(WEIGHT_PROPERTY3, property3);
		values.put(WEIGHT_PROPERTY4, property4);
		values.put(WEIGHT_PROPERTY5, property5);
		values.put(WEIGHT_SYNC_ID, sync_id);
		values.put(WEIGHT_DATE, date);
		values.put(WEIGHT_MODIFIED, modified);

		return values;
	}		
	
	/**
	 * Matches the row by _id and returns true when at least one row changed, so an unknown id
	 * gives false.
	 */
	public boolean updateById(String table, long rowId, ContentValues values) {
		int count = database.update(table, values, "_id=" + rowId, null);
		return (count > 0);
	}
	
	/**
	 * Sets one field to a string on every row matching where; a null where updates all rows of the
	 * table, as SQLiteDatabase.update does.
	 */
	public boolean updateField(String table, String where, String field, String value) {
		ContentValues values = new ContentValues();
		values.put(field, value);
		int count = database.update(table, values, where, null);
		return (count > 0);
	}
}
