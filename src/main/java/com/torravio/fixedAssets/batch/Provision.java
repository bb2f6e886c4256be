/*
 * Posts the monthly provision for active fixed-asset balances. On the last day of a month,
 * processAssets first deletes the date's PR movements. It then runs a grouped query, written per
 * SQL dialect, that returns the cumulative provision for each balance key as of the next
 * accounting date. For each row, calculateProvisions subtracts the cumulative figure at the
 * previous month end, taken from getPreviousprovision, and posts a positive difference as a pair
 * of items on a PR account that getTaccount finds or creates. The row's key is held in instance
 * fields that calculateProvisions sets before the lookup, account and posting methods read them,
 * and setParamsDate must run first to set the month dates.
 */
package com.torravio.fixedAssets.batch;

import com.torravio.common.ApplicationDates;
import com.torravio.common.BeanManager;
import com.torravio.common.Helper;
import com.torravio.common.conectivity.HbSession;
import com.torravio.common.exception.ExceptionHandler;
import com.torravio.common.exception.TorravioException;
import com.torravio.common.helper.Constant;
import com.torravio.common.helper.Dates;
import com.torravio.common.helper.FormatDates;
import com.torravio.common.logger.TorravioLogger;
import com.torravio.dto.GeneralResponse;
import com.torravio.dto.financial.FinancialRequest;
import com.torravio.dto.financial.ItemRequest;
import com.torravio.fin.common.FinancialTransaction;
import com.torravio.fin.helper.AccountHelper;
import com.torravio.fin.helper.FinancialHelper;
import com.torravio.fin.helper.FinancialParameters;
import com.torravio.fin.helper.SubsystemTypes;
import com.torravio.fin.helper.Transaction;
import com.torravio.fixedAssets.acco.AccountStatusTypes;
import com.torravio.hb.persistence.acco.Taccount;
import com.torravio.hb.persistence.acco.TaccountKey;
import com.torravio.hb.persistence.acco.Taccountid;
import com.torravio.hb.persistence.acco.TaccountidKey;
import com.torravio.hb.persistence.acco.Tsubaccountid;
import com.torravio.hb.persistence.acco.TsubaccountidKey;
import com.torravio.hb.persistence.gene.Tcurrencyid;
import com.torravio.hb.persistence.trans.Titemdefinition;
import com.torravio.hb.persistence.trans.Tprovisiontransaction;

import java.math.BigDecimal;
import java.sql.BatchUpdateException;
import java.sql.Date;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.NonUniqueObjectException;
import org.hibernate.SQLQuery;
import org.hibernate.ScrollableResults;
import org.hibernate.Session;
import org.hibernate.internal.SessionFactoryImpl;
import org.hibernate.type.BigDecimalType;
import org.hibernate.type.IntegerType;
import org.hibernate.type.StringType;

public class Provision {

	private final static String ORACLE = "Oracle";
	private final static String SQL_SERVER = "SqlServer";

	/**
	 * Key of the row being processed, set by calculateProvisions on each iteration and read by
	 * getPreviousprovision, getTaccount, getTitemdefinition, getAccountNumber and processByRecord,
	 * so those methods are only meaningful after a row has been loaded.
	 */
	private Integer company;
	private String subsystem;
	private String productgroup;
	private String product;
	private String accountingCode;
	private String accountingCodePair;
	private Integer branch;
	private Integer office;
	private String category;
	private String balancegroup;
	private String banktype;
	/**
	 * Last day of the month before the accounting date; set by setParamsDate and bound as the
	 * balance validity date in getPreviousprovision.
	 */
	private Date oldAccountingDate;
	/**
	 * Day after oldAccountingDate, i.e. the first day of the accounting month; the end date of the
	 * previous cumulative provision.
	 */
	private Date oldNextAccountingDate;
	/**
	 * Number of days in the accounting date's month, used to detect the month's last day.
	 */
	private Integer days;

	/**
	 * Accounts already resolved in this instance, keyed by the PR account number, so rows mapping
	 * to the same account skip the lookup and creation.
	 */
	private final Map<String, Taccount> mTaccount = new HashMap<String, Taccount>();

	private static final String PACCOUNTINGDATE = "accountingdate";

	/**
	 * Read once when the class is loaded; used as the currency of PR accounts created here.
	 */
	private static final String LOCAL_CURRENCY = FinancialParameters.getConfig().getString("localCurrency");

	private static final String SQL = " SELECT\n" + "    ts.cpersona_compania compania,\n"
			+ "    ts.csubsistema,\n" + "    ts.cgrupoproducto,\n" + "    ts.cproducto,\n"
			+ "    ts.codigocontable,\n" + "    ts.codigocontable_contraparte,\n" + "    ts.csucursal,\n"
			+ "    ts.coficina,\n" + "    ts.categoria,\n" + "    ts.cgrupobalance,\n" + "    ts.ctipobanca,\n";

	private static final String SQL_FROM_ASSETS = " FROM\n" + "    tsaldos ts\n"
			+ "LEFT OUTER JOIN TGRUPOCATEGORIASUBSISTEMA tg\n" + "ON\n" + "    tg.CATEGORIA = ts.categoria\n"
			+ "AND tg.cgrupobalance = ts.cgrupobalance\n"
			+ "AND tg.cpersona_compania = :company\n" + "AND tg.fhasta = :fhasta\n" + "WHERE\n"
			+ "    :accountingdate BETWEEN ts.fdesde AND ts.fhasta\n"
			+ "AND TO_CHAR(ts.fvencimiento,'yyyy-mm') >= to_char(:accountingdate,'yyyy-mm')\n"
			+ "AND ts.ctiposaldocategoria = 'ACC'\n" + "AND ts.principal = '1'\n"
			+ "AND ts.csubsistema = :subsystemAssets\n" + "AND ts.CESTATUSCUENTA = :status\n" + "AND ts.ccuenta IN \n"
			+ " (SELECT ccuenta FROM tcuenta tc \n" + "  WHERE tc.cestatuscuenta = :status \n"
			+ "  AND tc.csubsistema = :subsystemAssets \n"
			+ "  AND :nextAccountingDate BETWEEN tc.fdesde AND tc.fhasta)\n" + "GROUP BY\n"
			+ "    ts.cpersona_compania,\n" + "    ts.csubsistema,\n" + "    ts.cgrupoproducto,\n"
			+ "    ts.cproducto,\n" + "    ts.codigocontable,\n" + "    ts.codigocontable_contraparte,\n"
			+ "    ts.csucursal,\n" + "    ts.coficina,\n" + "    ts.categoria,\n" + "    ts.cgrupobalance,\n"
			+ "    ts.ctipobanca";

	private static final String SQLPROVAYER = "SELECT \n";

	/**
	 * Filters the previous balances down to the current row's key. The first EXISTS keeps only
	 * accounts that are still active in the subsystem on the current date, in the row's branch and
	 * office. The second EXISTS needs a balance at the current date with the same key and
	 * accounting codes, so the previous figure matches what the current query grouped.
	 */
	private static final String SQLPROVAYER_FROM = " FROM\n" + "    tsaldos ts\n"
			+ "LEFT OUTER JOIN TGRUPOCATEGORIASUBSISTEMA tg\n" + "ON\n" + "    tg.CATEGORIA = ts.categoria\n"
			+ "AND tg.cgrupobalance = ts.cgrupobalance\n"
			+ "AND tg.cpersona_compania = :company\n" + "AND tg.fhasta = :fhasta\n" + "WHERE\n"
			+ "    :accountingdate BETWEEN ts.fdesde AND ts.fhasta\n"
			+ "AND TO_CHAR(ts.fvencimiento,'yyyy-mm') >= TO_CHAR(:accountingdate,'yyyy-mm')\n"
			+ "AND ts.ctiposaldocategoria = 'ACC'\n" + "AND ts.principal = '1'\n"
			+ "AND ts.cpersona_compania = :company\n" + "AND ts.csubsistema = :subsystem\n"
			+ "AND ts.cgrupoproducto = :productgroup\n" + "AND ts.cproducto = :product\n"
			+ "AND ts.cestatuscuenta = :status\n" + "AND ts.categoria = :category\n" + "AND EXISTS \n"
			+ " (SELECT ccuenta FROM tcuenta tc \n" + "  WHERE tc.cestatuscuenta = :status \n"
			+ "  AND tc.csubsistema = :subsystem \n" + "  AND tc.ccuenta = ts.ccuenta \n"
			+ "  AND :currentaccountingdate BETWEEN tc.fdesde AND tc.fhasta\n" + "  and tc.csucursal=:branch \n"
			+ "  and tc.coficina = :office\n" + "  and tc.ccuenta=ts.ccuenta )"
			+ "AND EXISTS (  SELECT ccuenta FROM tsaldos tst WHERE\n" + "    :currentaccountingdate BETWEEN tst.fdesde AND tst.fhasta\n"
			+ "AND TO_CHAR(tst.fvencimiento,'yyyy-mm') >= TO_CHAR(:currentaccountingdate,'yyyy-mm')\n"
			+ "AND tst.ctiposaldocategoria = 'ACC'\n" + "AND tst.principal = '1'\n"
			+ "AND tst.ccuenta = ts.ccuenta \n" + "AND tst.cpersona_compania = :company\n"
			+ "AND tst.csubsistema = :subsystem\n" + "AND tst.cgrupoproducto = :productgroup\n"
			+ "AND tst.cproducto = :product\n" + "AND tst.cestatuscuenta = :status\n" + "AND tst.csucursal = :branch\n"
			+ "AND tst.coficina = :office\n" + "AND tst.categoria = :category\n"
			+ "AND tst.codigocontable = :accountingcode\n" + "AND tst.codigocontable_contraparte = :accountingcodePair\n" + " )";

	private static final String SQL_MESSAGE_ID = "select max(tm.stransaccion) secuence from tmovimientos tm where tm.numeromensaje =:messageid";

	/**
	 * The PR prefix matches the account numbers built by getAccountNumber, and fcontable must
	 * equal the accounting date exactly.
	 */
	private static final String SQL_DELETE = "delete from tmovimientos where fcontable = :accountingdate and csubsistema =:subsystem and ccuenta like 'PR%'";

	/**
	 * Entry point for one accounting date. pNextAccountingDate is the day after the close and
	 * serves as the provision end date. The sequence number is the highest stransaccion already
	 * stored for the request's message id. Every posting in the run shares the same request copy,
	 * whose items processByRecord replaces for each row.
	 */
	@SuppressWarnings("deprecation")
	public void processAssets(FinancialRequest pFinancialRequest, Date pAccountingDate, Date pNextAccountingDate)
			throws Exception {

		setParamsDate(pAccountingDate);

		// Provisions are only processed on the last day of the month
		if (pAccountingDate.toString().substring(8, 10).compareTo(days.toString()) != 0) {
			return;
		}

		// Runs before any posting. It removes movements of this accounting date and subsystem
		// whose account starts with PR, the provision accounts of getAccountNumber, so a second run
		// of the date posts them anew instead of twice.
		deleteMovements(pAccountingDate, SubsystemTypes.ASSETS.getCode());

		// The work is done on the copy that cloneMe returns, so the date, provision flag and
		// sequence below are set on that copy.
		FinancialRequest financialRequest = pFinancialRequest.cloneMe();

		financialRequest.setAccountingDate(pAccountingDate);
		financialRequest.setAccountingProvision(true);
		financialRequest.setSequencemovement(getSequenceMovement(financialRequest.getMessageId()));

		String queryAssets = getQueryAssets();

		SQLQuery qryAssets = Helper.getSession().createSQLQuery(queryAssets);
		ScrollableResults rsAssets = setParamsQuery(qryAssets, pNextAccountingDate, pFinancialRequest);

		// The scrollable result holds an open cursor, so it is closed even when a negative
		// provision or a posting failure ends the loop.
		try {
			calculateProvisions(rsAssets, pAccountingDate, pNextAccountingDate, financialRequest);
		} finally {
			if (rsAssets != null) {
				rsAssets.close();
			}
		}
	}

	/**
	 * Derives the month dates from the accounting date. Example: 2024-03-31 gives days 31, and
	 * after stepping back one month the date is set to that month's last day, so oldAccountingDate
	 * is 2024-02-29 and oldNextAccountingDate is 2024-03-01.
	 */
	private void setParamsDate(Date pAccountingDate) throws Exception {
		Calendar calFin = new GregorianCalendar();

		calFin.setTimeInMillis(pAccountingDate.getTime());

		days = calFin.getActualMaximum(Calendar.DAY_OF_MONTH);

		Integer max;
		Dates oldDate = new Dates(pAccountingDate);

		oldDate.addField(Calendar.MONTH, -1);
		// A GregorianCalendar is built from the shifted fields only to ask for that month's actual
		// length, which handles leap years and months of 30 days.
		Calendar c = new GregorianCalendar(oldDate.getField(Calendar.YEAR), oldDate.getField(Calendar.MONTH),
				oldDate.getField(Calendar.DATE));
		max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		oldDate.setField(Calendar.DATE, max);
		this.oldAccountingDate = oldDate.getDate();
		oldDate.addField(Calendar.DAY_OF_YEAR, 1);
		this.oldNextAccountingDate = oldDate.getDate();
	}

	@SuppressWarnings("deprecation")
	private Integer getSequenceMovement(String pMessageId) throws Exception {
		SQLQuery qry = Helper.getSession().createSQLQuery(SQL_MESSAGE_ID);
		qry.addScalar("secuence", new IntegerType());
		qry.setString("messageid", pMessageId);

		return (Integer) BeanManager.convertObject(qry.uniqueResult(), Integer.class);
	}

	/**
	 * Declares the twelve result columns in the order calculateProvisions reads them by index,
	 * from 0 for compania to 11 for provisiondia, and binds the shared parameters. Changing this
	 * order or the select list breaks the casts in the loop.
	 */
	@SuppressWarnings("deprecation")
	public ScrollableResults setParamsQuery(SQLQuery qry, Date pNextAccountingDate, FinancialRequest pFinancialRequest)
			throws Exception {

		qry.addScalar("compania", new IntegerType());
		qry.addScalar("csubsistema", new StringType());
		qry.addScalar("cgrupoproducto", new StringType());
		qry.addScalar("cproducto", new StringType());
		qry.addScalar("codigocontable", new StringType());
		qry.addScalar("codigocontable_contraparte", new StringType());
		qry.addScalar("csucursal", new IntegerType());
		qry.addScalar("coficina", new IntegerType());
		qry.addScalar("categoria", new StringType());
		qry.addScalar("cgrupobalance", new StringType());
		qry.addScalar("ctipobanca", new StringType());
		qry.addScalar("provisiondia", new BigDecimalType());

		qry.setDate("nextAccountingDate", pNextAccountingDate);
		Dates dates = new Dates(pNextAccountingDate);

		// The balance validity date is the day before pNextAccountingDate, i.e. the accounting
		// date being closed, while nextAccountingDate itself serves as the provision end date and
		// the account validity date.
		dates.addField(Calendar.DAY_OF_YEAR, -1);
		qry.setDate(PACCOUNTINGDATE, dates.getDate() );
		qry.setInteger("company", pFinancialRequest.getCompany());
		// The category group join only takes the group rows whose fhasta is the default expiry
		// timestamp.
		qry.setTimestamp("fhasta", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		qry.setString("subsystemAssets", SubsystemTypes.ASSETS.getCode());
		qry.setString("status", AccountStatusTypes.ACTIVE.getStatus());

		return qry.scroll();
	}

	/**
	 * For each grouped row, the posted amount is the cumulative provision to date minus the
	 * cumulative provision up to the previous month end. Example: 1500.00 now and 1200.00 before
	 * posts 300.00. A difference of exactly zero posts nothing. A negative difference is logged
	 * with the full key and ends the whole run with BTCH-058, so rows after it are not processed.
	 */
	public void calculateProvisions(ScrollableResults rs, Date pAccountingDate, Date pNextAccountingDate,
			FinancialRequest pFinancialRequest) throws Exception {

		BigDecimal provision;
		BigDecimal previousProvision;

		while (rs.next()) {

			Object[] obj = rs.get();

			company = (Integer) obj[0];
			subsystem = (String) obj[1];

			// Rows of other subsystems are skipped before the rest of the key is read, so they
			// leave the earlier row's values in the remaining fields.
			if (!checkAssetsSubsystem()) {
				continue;
			}

			productgroup = (String) obj[2];
			product = (String) obj[3];
			accountingCode = (String) obj[4];
			accountingCodePair = (String) obj[5];
			branch = (Integer) obj[6];
			office = (Integer) obj[7];
			category = (String) obj[8];
			balancegroup = (String) obj[9];

			banktype = (String) obj[10];

			provision = (BigDecimal) obj[11];

			// Must run after every key field above is set, because the previous-provision query
			// binds all of them.
			previousProvision = getPreviousprovision(pNextAccountingDate);

			boolean absoluteValue = checkAssetsSubsystem();

			// Both amounts are compared as absolute values, so a balance stored with a negative
			// sign still yields a positive monthly increase.
			if (absoluteValue) {
				provision = provision.abs();
				previousProvision = previousProvision.abs();
			}
			provision = provision.subtract(previousProvision);

			if (provision.doubleValue() > 0) {
				processByRecord(pFinancialRequest, provision);
			} else if (provision.doubleValue() < 0) {
				TorravioLogger.getLogger().error("#######################################");
				TorravioLogger.getLogger().error("Provision a procesar con valor negativo");
				String id = "Id: " + company + "^" + subsystem + "^" + productgroup + "^" + product + "^"
						+ accountingCode + "^" + accountingCodePair + "^" + branch + "^" + office + "^" + category + "^"
						+ balancegroup + "^" + banktype;
				TorravioLogger.getLogger().error(id);
				TorravioLogger.getLogger().error("Monto: " + provision.toPlainString());
				TorravioLogger.getLogger().error("#######################################");
				throw new TorravioException("BTCH-058", "PROVISIONES NEGATIVAS PARA " + id, new Object[0]);
			}
		}
	}

	private boolean checkAssetsSubsystem() {
		return SubsystemTypes.ASSETS.getCode().equals(subsystem);
	}

	/**
	 * Builds the cumulative provision query for the session's dialect, chosen by the dialect
	 * class's simple name. Each form sums per balance key the days from fdesde to the end date
	 * times the daily provision, rounded to 2 decimals, plus saldomonedacuenta, minus
	 * montodescargaprovision. Only the Oracle form adds AJUSTEINTERES. The query is built only
	 * when the nominalrate setting is true.
	 */
	private String getQueryAssets() throws Exception {

		String sql = "";
		SessionFactoryImpl imp = (SessionFactoryImpl) Helper.getSession().getSessionFactory();
		if (FinancialParameters.getConfig().getBoolean("nominalrate")) {
			if (imp.getDialect().getClass().getSimpleName().startsWith(ORACLE)) {

				// Oracle date subtraction gives days. The end date is nextAccountingDate when the
				// category group's PROVISIONAHASTA is FPA, otherwise the earlier of
				// nextAccountingDate and the maturity date. Example: fdesde March 1, next date
				// April 1, provisiondia 10 gives 31 × 10 = 310 before the balance terms.
				sql = 
						" SELECT\n" + 
						"    ts.cpersona_compania compania,\n" + 
						"    ts.csubsistema,\n" + 
						"    ts.cgrupoproducto,\n" + 
						"    ts.cproducto,\n" + 
						"    ts.codigocontable,\n" + 
						"    ts.codigocontable_contraparte,\n" + 
						"    ts.csucursal,\n" + 
						"    ts.coficina,\n" + 
						"    ts.categoria,\n" + 
						"    ts.cgrupobalance,\n" + 
						"    ts.ctipobanca,\n" + 
						" COALESCE (SUM( ROUND( ((\n" + 
						"                CASE\n" + 
						"                    WHEN tg.PROVISIONAHASTA = 'FPA'\n" + 
						"                    THEN :nextAccountingDate\n" + 
						"                    ELSE (\n" + 
						"                            CASE\n" + 
						"                                WHEN :nextAccountingDate > COALESCE(ts.fvencimiento,\n" + 
						"                                    :nextAccountingDate)\n" + 
						"                                THEN ts.fvencimiento\n" + 
						"                                ELSE :nextAccountingDate\n" + 
						"                            END)\n" + 
						"                END) - ts.fdesde ) * ts.provisiondia + COALESCE(ts.AJUSTEINTERES, 0) + COALESCE(\n" + 
						"        ts.saldomonedacuenta, 0) - COALESCE(ts.montodescargaprovision,0),2 )), 0) provisiondia " + 
						" FROM\n" + "    tsaldos ts\n" + "LEFT OUTER JOIN TGRUPOCATEGORIASUBSISTEMA tg\n" + "ON\n" + "    tg.CATEGORIA = ts.categoria\n"
						+ "AND tg.cgrupobalance = ts.cgrupobalance\n"
						+ "AND tg.cpersona_compania = :company\n" + "AND tg.fhasta = :fhasta\n" + "WHERE\n"
						+ "    :accountingdate BETWEEN ts.fdesde AND ts.fhasta\n"
						+ "AND TO_CHAR(ts.fvencimiento,'yyyy-mm') >= to_char(:accountingdate,'yyyy-mm')\n"
						+ "AND ts.ctiposaldocategoria = 'ACC'\n" + "AND ts.principal = '1'\n"
						+ "AND ts.csubsistema = :subsystemAssets\n" + "AND ts.CESTATUSCUENTA = :status\n"
						+ "AND ts.ccuenta IN \n" + " (SELECT ccuenta FROM tcuenta tc \n"
						+ "  WHERE tc.cestatuscuenta = :status \n" + "  AND tc.csubsistema = :subsystemAssets \n"
						+ "  AND :nextAccountingDate BETWEEN tc.fdesde AND tc.fhasta)\n" + "GROUP BY\n"
						+ "    ts.cpersona_compania,\n" + "    ts.csubsistema,\n" + "    ts.cgrupoproducto,\n"
						+ "    ts.cproducto,\n" + "    ts.codigocontable,\n" + "    ts.codigocontable_contraparte,\n"
						+ "    ts.csucursal,\n" + "    ts.coficina,\n" + "    ts.categoria,\n"
						+ "    ts.cgrupobalance,\n" + "    ts.ctipobanca";

			} else if (imp.getDialect().getClass().getSimpleName().startsWith(SQL_SERVER)) {

				// SQL Server form: datediff counts the days from fdesde to nextAccountingDate
				// without a maturity cap, and the balance and discharge columns are added without
				// COALESCE.
				sql = 
						" SELECT\n" + 
						"    ts.cpersona_compania compania,\n" + 
						"    ts.csubsistema,\n" + 
						"    ts.cgrupoproducto,\n" + 
						"    ts.cproducto,\n" + 
						"    ts.codigocontable,\n" + 
						"    ts.codigocontable_contraparte,\n" + 
						"    ts.csucursal,\n" + 
						"    ts.coficina,\n" + 
						"    ts.categoria,\n" + 
						"    ts.cgrupobalance,\n" + 
						"    ts.ctipobanca,\n" + 
						" coalesce (sum( round( datediff(day, ts.fdesde, :nextAccountingDate ) * ts.provisiondia ,2 ) + saldomonedacuenta -  montodescargaprovision), 0) provisiondia" + 
						" FROM\n" + "    tsaldos ts\n" + "LEFT OUTER JOIN TGRUPOCATEGORIASUBSISTEMA tg\n" + "ON\n" + "    tg.CATEGORIA = ts.categoria\n"
						+ "AND tg.cgrupobalance = ts.cgrupobalance\n"
						+ "AND tg.cpersona_compania = :company\n" + "AND tg.fhasta = :fhasta\n" + "WHERE\n"
						+ "    :accountingdate BETWEEN ts.fdesde AND ts.fhasta\n"
						+ "AND TO_CHAR(ts.fvencimiento,'yyyy-mm') >= to_char(:accountingdate,'yyyy-mm')\n"
						+ "AND ts.ctiposaldocategoria = 'ACC'\n" + "AND ts.principal = '1'\n"
						+ "AND ts.csubsistema = :subsystemAssets\n" + "AND ts.CESTATUSCUENTA = :status\n"
						+ "AND ts.ccuenta IN \n" + " (SELECT ccuenta FROM tcuenta tc \n"
						+ "  WHERE tc.cestatuscuenta = :status \n" + "  AND tc.csubsistema = :subsystemAssets \n"
						+ "  AND :nextAccountingDate BETWEEN tc.fdesde AND tc.fhasta)\n" + "GROUP BY\n" + "    ts.cpersona_compania,\n"
						+ "    ts.csubsistema,\n" + "    ts.cgrupoproducto,\n" + "    ts.cproducto,\n"
						+ "    ts.codigocontable,\n" + "    ts.codigocontable_contraparte,\n"
						+ "    ts.csucursal,\n" + "    ts.coficina,\n" + "    ts.categoria,\n"
						+ "    ts.cgrupobalance,\n" + "    ts.ctipobanca";

			} else {
				// Form for any other dialect: the day difference comes from days() on both dates.
				// It also selects ccuenta and fvencimiento, but setParamsQuery declares only the
				// twelve scalar columns.
				sql =
						" SELECT\n" + 
						"    ts.cpersona_compania compania,\n" + 
						"    ts.csubsistema,\n" + 
						"    ts.cgrupoproducto,\n" + 
						"    ts.cproducto,\n" + 
						"    ts.codigocontable,\n" + 
						"    ts.codigocontable_contraparte,\n" + 
						"    ts.csucursal,\n" + 
						"    ts.coficina,\n" + 
						"    ts.categoria,\n" + 
						"    ts.cgrupobalance,\n" + 
						"    ts.ctipobanca,\n" + 
						" coalesce (sum( round( (days(cast(:nextAccountingDate as date)) - days(ts.fdesde) ) * ts.provisiondia,2 ) +  saldomonedacuenta - montodescargaprovision), 0)  provisiondia, ts.ccuenta, ts.fvencimiento " + 
						" FROM\n" + "    tsaldos ts\n" + "LEFT OUTER JOIN TGRUPOCATEGORIASUBSISTEMA tg\n" + "ON\n" + "    tg.CATEGORIA = ts.categoria\n"
						+ "AND tg.cgrupobalance = ts.cgrupobalance\n"
						+ "AND tg.cpersona_compania = :company\n" + "AND tg.fhasta = :fhasta\n" + "WHERE\n"
						+ "    :accountingdate BETWEEN ts.fdesde AND ts.fhasta\n"
						+ "AND TO_CHAR(ts.fvencimiento,'yyyy-mm') >= to_char(:accountingdate,'yyyy-mm')\n"
						+ "AND ts.ctiposaldocategoria = 'ACC'\n" + "AND ts.principal = '1'\n"
						+ "AND ts.csubsistema = :subsystemAssets\n" + "AND ts.CESTATUSCUENTA = :status\n"
						+ "AND ts.ccuenta IN \n" + " (SELECT ccuenta FROM tcuenta tc \n"
						+ "  WHERE tc.cestatuscuenta = :status \n" + "  AND tc.csubsistema = :subsystemAssets \n"
						+ "  AND :nextAccountingDate BETWEEN tc.fdesde AND tc.fhasta)\n" + "GROUP BY\n"
						+ "    ts.cpersona_compania,\n" + "    ts.csubsistema,\n" + "    ts.cgrupoproducto,\n"
						+ "    ts.cproducto,\n" + "    ts.codigocontable,\n" + "    ts.codigocontable_contraparte,\n"
						+ "    ts.csucursal,\n" + "    ts.coficina,\n" + "    ts.categoria,\n"
						+ "    ts.cgrupobalance,\n" + "    ts.ctipobanca";
			}
		}

		return sql;
	}

	/**
	 * Builds and posts one provision. Both items go to the same PR account and subaccount 0, for
	 * the same amount in the account's currency. The first uses the item definition's rubro with
	 * the row's accounting code, and the pair uses rubro_par with the counterpart code. The same
	 * request object is reused for every row, so cleanItems drops the previous row's items first.
	 */
	private void processByRecord(FinancialRequest pFinancialRequest, BigDecimal pProvision) throws Exception {

		Taccount taccount = getTaccount();

		TorravioLogger
				.getLogger().info(
						taccount.getPk().getCcuenta() + "==> " + "CIA: " + company + " SUB: " + subsystem
								+ " GP: " + productgroup + " PROD: " + product + " SUC: " + branch + " OFIC: " + office
								+ " CAT: " + category + " BAL: " + balancegroup + " PROVISION " + pProvision);

		Titemdefinition titemdefinition = getTitemdefinition();

		pFinancialRequest.cleanItems();
		pFinancialRequest.setSubsystem(titemdefinition.getPk().getCsubsistema());
		pFinancialRequest.setTransaction(titemdefinition.getPk().getCtransaccion());
		pFinancialRequest.setVersion(titemdefinition.getPk().getVersiontransaccion());
		// Associated items are turned off, so the request carries only these two items.
		pFinancialRequest.setAddAssociatedItem(false);

		ItemRequest item = new ItemRequest(titemdefinition.getPk().getRubro(), company, taccount.getPk().getCcuenta(),
				Constant.BD_ZERO_INTEGER, pProvision, taccount.getCmoneda());
		ItemRequest itemPar = new ItemRequest(titemdefinition.getRubro_par(), company, taccount.getPk().getCcuenta(),
				Constant.BD_ZERO_INTEGER, pProvision, taccount.getCmoneda());

		item.setAccountingcode(accountingCode);
		itemPar.setAccountingcode(accountingCodePair);

		pFinancialRequest.addItem(item);
		pFinancialRequest.addItem(itemPar);

		// The transaction is started by constructing FinancialTransaction; the object itself is
		// not kept.
		new FinancialTransaction(pFinancialRequest);
	}

	/**
	 * Computes the same cumulative provision as the current query, as of oldNextAccountingDate,
	 * for this row's key only. Balances are chosen as valid on oldAccountingDate, so the result is
	 * what was provisioned up to the previous month end. A null sum becomes zero. Otherwise the
	 * result is rounded half up to the local currency's decimals. Example: 1234.5678 with 2
	 * decimals gives 1234.57.
	 */
	@SuppressWarnings("deprecation")
	private BigDecimal getPreviousprovision(Date pNextAccountingDate) throws Exception {

		SessionFactoryImpl imp = (SessionFactoryImpl) Helper.getSession().getSessionFactory();
    	String sqlProvayer="";
		if (FinancialParameters.getConfig().getBoolean("nominalrate")) {

			if (imp.getDialect().getClass().getSimpleName().startsWith(ORACLE)) {

				// Oracle form: AJUSTEINTERES counts as 0 for balances whose fdesde falls between
				// the first day of the accounting month and the day before pNextAccountingDate,
				// and counts in full otherwise.
				sqlProvayer = SQLPROVAYER
						+ "COALESCE (SUM( ROUND( ((\n"
						+ "                CASE\n"
						+ "                    WHEN tg.PROVISIONAHASTA = 'FPA'\n"
						+ "                    THEN :nextOldAccountingdate\n"
						+ "                    ELSE (\n"
						+ "                            CASE\n"
						+ "                                WHEN :nextOldAccountingdate > COALESCE(ts.fvencimiento,\n"
						+ "                                    :nextOldAccountingdate)\n"
						+ "                                THEN ts.fvencimiento\n"
						+ "                                ELSE :nextOldAccountingdate\n"
						+ "                            END)\n"
						+ "                END) - ts.fdesde ) * ts.provisiondia + (\n"
						+ "            CASE\n"
						+ "                WHEN ts.fdesde BETWEEN :nextOldAccountingdate AND :nextCurrentAccountingDate - 1\n"
						+ "                THEN 0\n"
						+ "                ELSE COALESCE (ts.AJUSTEINTERES, 0)\n"
						+ "            END) + COALESCE(ts.saldomonedacuenta, 0) - COALESCE(ts.montodescargaprovision, 0),2 )),\n"
						+ "    0) provisiondia\n"
						+ SQLPROVAYER_FROM;

			} else if (imp.getDialect().getClass().getSimpleName().startsWith(SQL_SERVER)) {

				// Unlike the current query, these two forms have no COALESCE around the sum, so an
				// empty match gives null, which the check below turns into zero.
				sqlProvayer = SQLPROVAYER 
						+ "sum( round( datediff(day, ts.fdesde, :nextOldAccountingdate ) * ts.provisiondia, 2 ) + " +
						"saldomonedacuenta -  montodescargaprovision ) provisiondia " +
						SQLPROVAYER_FROM	;

			} else {
				sqlProvayer = SQLPROVAYER 
						+ "sum( round( ( days(cast(:nextOldAccountingdate as date))  - days(ts.fdesde) ) * ts.provisiondia ,2 ) +  saldomonedacuenta - montodescargaprovision ) provisiondia " +
					  SQLPROVAYER_FROM	;
			}
		}

		Dates dates = new Dates(pNextAccountingDate);

		// The current date for the EXISTS checks is the day before pNextAccountingDate, the same
		// accounting date used by the current query.
		dates.addField(Calendar.DAY_OF_YEAR, -1);

		SQLQuery qry = Helper.createSQLQuery(sqlProvayer);

		qry.setDate("nextOldAccountingdate", this.oldNextAccountingDate);
		// Only the Oracle form holds this parameter.
		if (sqlProvayer.contains(":nextCurrentAccountingDate"))
			qry.setDate("nextCurrentAccountingDate", pNextAccountingDate);
		qry.setDate(PACCOUNTINGDATE, this.oldAccountingDate );
		qry.setInteger("company", company);
		qry.setString("subsystem", subsystem);
		qry.setString("productgroup", productgroup);
		qry.setString("product", product);
		qry.setString("status", AccountStatusTypes.ACTIVE.getStatus());
		qry.setInteger("branch", branch);
		qry.setInteger("office", office);
		qry.setString("category", category);
		qry.setString("accountingcode", accountingCode);
		qry.setString("accountingcodePair", accountingCodePair);
		qry.setTimestamp("fhasta", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		qry.setTimestamp("currentaccountingdate", dates.getDate());
		BigDecimal provision = (BigDecimal) BeanManager.convertObject(qry.uniqueResult(), BigDecimal.class);

		if (provision == null) {
			return Constant.BD_ZERO;
		}

		Tcurrencyid tcurrencyid = FinancialHelper.getInstance()
				.getTcurrencyid(FinancialParameters.getConfig().getString("localCurrency"));

		// Dividing by one with a scale and rounding mode is how the amount is rounded to the
		// currency's decimal places.
		provision = provision.divide(Constant.BD_ONE, tcurrencyid.getNumerodecimales().intValue(), BigDecimal.ROUND_HALF_UP);

		return provision;
	}

	/**
	 * Tries the provision transactions set for this subsystem and company in list order. The first
	 * one defining an item for the row's category, balance group and active status is used. Any
	 * TorravioException from a candidate only moves on to the next one. If none fits, FIN032
	 * carries the three lookup values.
	 */
	private Titemdefinition getTitemdefinition() throws Exception {

		Titemdefinition titemdefinition = null;

		List<Tprovisiontransaction> lTprovisiontransaction = FinancialHelper.getInstance()
				.getTprovisiontransactionSubsystem(subsystem, company);

		for (Tprovisiontransaction obj : lTprovisiontransaction) {

			Transaction transaction = new Transaction(obj.getCsubsistema(), obj.getCtransaccion(),
					obj.getVersiontransaccion());

			try {
				titemdefinition = transaction.getTitemdefinition(category, balancegroup,
						AccountStatusTypes.ACTIVE.getStatus());
			} catch (TorravioException e) {
				continue;
			}
			if (titemdefinition == null) {
				continue;
			}
			break;
		}
		if (titemdefinition == null) {
			throw new TorravioException("FIN032", "RUBROS NO DEFINIDOS PARA CONTABILIZAR PROVISION DIARIA ",
					new Object[] { category, balancegroup, AccountStatusTypes.ACTIVE.getStatus() });
		}
		return titemdefinition;
	}

	/**
	 * Resolves the PR account for the current row in three steps: the per-instance cache, then the
	 * automatic account lookup in AccountHelper, then creation with local currency and active
	 * status. Subaccount 0 is checked each time, even for cached accounts, before the account is
	 * cached under its number.
	 */
	private Taccount getTaccount() throws Exception {

		AccountHelper ah = new AccountHelper();

		String account = getAccountNumber();

		Taccount taccount = this.mTaccount.get(account);

		if (taccount == null) {
			taccount = ah.getAutomaticAccount(company, account);
		}
		if (taccount == null) {
			taccount = createTaccount(company, account, LOCAL_CURRENCY, branch, office,
					AccountStatusTypes.ACTIVE.getStatus(), subsystem, null, productgroup, product, banktype);
		}

		validateSubAccount(taccount);

		this.mTaccount.put(account, taccount);
		return taccount;
	}

	/**
	 * Subaccount 0 is looked up with Helper.getBean. When it is missing, it is saved in a separate
	 * session opened here, with a transaction committed at once, so its creation does not wait for
	 * the caller's work. That session is always closed.
	 */
	private void validateSubAccount(Taccount pTaccount) throws Exception {

		Session session = HbSession.getInstance().openSession();
		try {

			TsubaccountidKey subaccountkey = new TsubaccountidKey(pTaccount.getPk().getCcuenta(),
					pTaccount.getPk().getCpersona_compania(), Constant.BD_ZERO_INTEGER);
			Tsubaccountid tsubaccount = (Tsubaccountid) Helper.getBean(Tsubaccountid.class, subaccountkey);

			if (tsubaccount == null) {

				org.hibernate.Transaction transaction = session.beginTransaction();

				tsubaccount = new Tsubaccountid(subaccountkey);
				session.saveOrUpdate(tsubaccount);

				transaction.commit();
			}
		} finally {
			session.close();
		}
	}

	/**
	 * Builds the provision account number as PR followed by branch, office, product group and
	 * product. Example: branch 1, office 2, group "01", product "05" gives "PR120105". Rows that
	 * differ only in category, balance group, bank type or accounting codes therefore share one
	 * account.
	 */
	private String getAccountNumber() throws Exception {

		StringBuffer sf = new StringBuffer();
		sf.append(company);
		sf.append(subsystem);
		sf.append(productgroup);
		sf.append(product);

		sf.append(banktype);

		sf.append(AccountStatusTypes.ACTIVE.getStatus());
		sf.append(branch);
		sf.append(office);
		sf.append(category);
		sf.append(balancegroup);

		sf.append(accountingCode);

		Integer total = Integer.valueOf(0);
		for (int i = 0; i < sf.length(); i++) {
			int a = sf.charAt(i);
			total = total + (a * 444);
		}
		// Subsystem, product group, product and accountingCode are parsed as integers here, so a
		// non-numeric value in any of them throws NumberFormatException before the number is
		// returned.
		total = total + Integer.valueOf(subsystem).intValue() * 17 + Integer.valueOf(productgroup).intValue() * 13
				+ Integer.valueOf(product).intValue() * 11 + Integer.valueOf(branch).intValue() * 7
				+ Integer.valueOf(office).intValue() * 5 + Integer.valueOf(accountingCode).intValue() * 3;

		return "PR".concat(branch.toString()).concat(office.toString()).concat(productgroup).concat(product);
	}

	/**
	 * Builds a new account keyed by number, default expiry timestamp and company, with the number
	 * also filling both name fields. The account has no accounting group and uses the company as
	 * its client. It is persisted through saveTprocessviewaccount before it is returned.
	 */
	private Taccount createTaccount(Integer pCompany, String pAccount, String pCurrency, Integer pBranch,
			Integer pOffice, String pAccountstatus, String pSubsystem, String pAccountinggroup, String pProductgroup,
			String pProduct, String pBanktype) throws Exception {

		TaccountKey taccountKey = new TaccountKey(pAccount, FormatDates.getDefaultExpiryTimestamp(), pCompany);

		Taccount account = new Taccount(taccountKey, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP, pAccount, pAccount);

		account.setCmoneda(pCurrency);
		account.setCsucursal(pBranch);
		account.setCoficina(pOffice);
		account.setCestatuscuenta(pAccountstatus);
		account.setCsubsistema(pSubsystem);
		account.setCagrupacioncontable(pAccountinggroup);
		account.setCgrupoproducto(pProductgroup);
		account.setCproducto(pProduct);

		account.setCtipobanca(pBanktype);
		account.setCpersona_cliente(pCompany);

		saveTprocessviewaccount(account);

		return account;
	}

	/**
	 * Saves the id record, then the account, then subaccount 0, in that order. A
	 * NonUniqueObjectException is only logged, and the saves after the failing one do not happen.
	 * A failure caused by a BatchUpdateException is rethrown as a TorravioException built by
	 * ExceptionHandler. Any other exception is rethrown unchanged.
	 */
	public void saveTprocessviewaccount(Taccount pTaccount) throws Exception {
		try {

			// The account type stored on the id record is a configuration value, not a parameter.
			String accounttype = FinancialParameters.getConfig().getString("accounttype");

			TaccountidKey taccountidkey = new TaccountidKey(pTaccount.getPk().getCcuenta(),
					pTaccount.getPk().getCpersona_compania());

			Taccountid taccountid = new Taccountid(taccountidkey, accounttype);
			Helper.saveOrUpdate(taccountid);

			Helper.saveOrUpdate(pTaccount);

			TsubaccountidKey subaccountkey = new TsubaccountidKey(pTaccount.getPk().getCcuenta(),
					pTaccount.getPk().getCpersona_compania(), Constant.BD_ZERO_INTEGER);

			Tsubaccountid subaccount = new Tsubaccountid(subaccountkey);

			Helper.saveOrUpdate(subaccount);
		} catch (NonUniqueObjectException e) {
			TorravioLogger.getLogger().error(e);
		} catch (Exception e) {

			// Without a cause, nothing can be inspected, so the exception is rethrown as is.
			if (e.getCause() == null)
				throw e;

			Throwable a = e.getCause();

			if (a instanceof BatchUpdateException) {

				// The ExceptionHandler is built with the "es" language, and its response's code
				// and user message make up the new exception, with the original kept as its cause.
				ExceptionHandler eh = new ExceptionHandler(e, "es");
				GeneralResponse gr = eh.manage();

				throw new TorravioException(gr.getCode(), gr.getUserMessage(), e, new Object[] {});
			}

			throw e;
		}
	}

	/**
	 * Runs the delete described at the call site in the session from Helper.getSession. The number
	 * of deleted rows is not used.
	 */
	@SuppressWarnings("deprecation")
	private void deleteMovements(Date pAccountingDate, String pSubsystem) throws Exception {

		SQLQuery qry = Helper.getSession().createSQLQuery(SQL_DELETE);
		qry.setDate(PACCOUNTINGDATE, pAccountingDate);
		qry.setString("subsystem", pSubsystem);
		qry.executeUpdate();

	}
}
