/*
 * Creates accounts for new fixed-asset records, posts their financial entries, and undoes either
 * step. executeNormal picks one of two entry paths. The batch path reads the TCUENTA and
 * TCUENTAACTIVOSFIJOS tables by name. The interactive path finds four tables through alias fields
 * and copies the first record of each common table into every record of its detail table. Both
 * paths then either create account rows or run financial transactions, depending on whether the
 * command parameter marks a financial process. The tables and the running total are instance
 * fields that the entry path sets and the processing methods read, so those methods only work
 * after the tables are assigned.
 */
package com.torravio.fixedAssets.maintenance;

import com.torravio.balance.helper.BalanceData;
import com.torravio.balance.helper.BalanceList;
import com.torravio.balance.helper.TransactionBalance;
import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.common.exception.TorravioException;
import com.torravio.common.hb.UtilHB;
import com.torravio.common.helper.Constant;
import com.torravio.dto.financial.FinancialRequest;
import com.torravio.dto.financial.ItemRequest;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Field;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.fin.common.FinancialTransaction;
import com.torravio.fin.common.provision.GeneralProvision;
import com.torravio.fin.helper.BalancegroupTypes;
import com.torravio.fin.helper.FinancialHelper;
import com.torravio.fin.helper.SubsystemTypes;
import com.torravio.fin.helper.Transaction;
import com.torravio.fin.helper.TransactionData;
import com.torravio.fin.helper.TransactionHelper;
import com.torravio.fixedAssets.acco.AccountStatusTypes;
import com.torravio.fixedAssets.acco.BalanceTypes;
import com.torravio.fixedAssets.acco.ProcessTypes;
import com.torravio.fixedAssets.common.Constants;
import com.torravio.fixedAssets.common.FixedAssetsHelper;
import com.torravio.general.common.DetailSenderFinantial;
import com.torravio.general.helper.GeneralHelper;
import com.torravio.hb.persistence.acco.Taccount;
import com.torravio.hb.persistence.acco.TaccountKey;
import com.torravio.hb.persistence.acco.Taccountid;
import com.torravio.hb.persistence.acco.TaccountidKey;
import com.torravio.hb.persistence.acco.Tsubaccountid;
import com.torravio.hb.persistence.acco.TsubaccountidKey;
import com.torravio.hb.persistence.acco.person.Tpersonaccount;
import com.torravio.hb.persistence.acco.person.TpersonaccountKey;
import com.torravio.hb.persistence.fin.Tbalance;
import com.torravio.hb.persistence.prod.Tactivefixedaccount;
import com.torravio.hb.persistence.prod.TactivefixedaccountKey;
import com.torravio.hb.persistence.soli.Tproductrelationshipid;
import com.torravio.hb.persistence.trans.Titemdefinition;
import com.torravio.hb.persistence.trans.Tsubsystemtransactionevent;
import com.torravio.hb.persistence.uci.TTransactionsByDay;
import com.torravio.processor.maintenance.MaintenanceCommand;

import java.math.BigDecimal;
import java.sql.Date;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class CreateAccounts extends MaintenanceCommand {

	/**
	 * Table named by the COMMON_FIXED_ASSETS_TABLE field. Only its first record is read, as the
	 * source of values copied into every fixed-asset record. In batch mode it is an empty
	 * placeholder table.
	 */
	private Table commonsFixedAssetsTable = null;

	/**
	 * Fixed-asset records, one per asset. Both processing passes iterate over it and read CCUENTA,
	 * COSTOORIGINAL and NUMEROPERIODOS from each record.
	 */
	private Table fixedAssetsTable = null;

	/**
	 * Table named by the COMMON_ACCOUNTS_TABLE field. Its first record supplies the account
	 * attributes used when new accounts are created.
	 */
	private Table commonsAccountTable = null;

	/**
	 * Detail account records that receive the common account fields in the interactive path. In
	 * batch mode it is TCUENTA, whose first record plays the common-record role.
	 */
	private Table accountsTable = null;
	
	/**
	 * Cumulative cost of the assets posted through this instance. Nothing in this class resets it,
	 * so each processFinancialRequest call keeps adding to the previous sum.
	 */
	private BigDecimal totalValue = BigDecimal.ZERO;

	/**
	 * Returns each account number moved by a given message once. The reversal uses it to find the
	 * accounts the original message touched.
	 */
	private static final String HQL_MOVEMENTS = "SELECT DISTINCT(t.ccuenta) "
			+ "FROM com.torravio.hb.persistence.fin.Tmovement t "
			+ "WHERE t.pk.numeromensaje=:mensaje";

	/**
	 * Each lookup below returns the detail unchanged when an alias field, its value, or the
	 * referenced table is missing or empty, so an incomplete detail skips all later work without
	 * an error.
	 */
	public Detail process(Detail pDetail) throws Exception {
		Field fAliasCommonTable = pDetail
				.findFieldByName(Constants.COMMON_FIXED_ASSETS_TABLE);
		if (fAliasCommonTable == null)
			return pDetail;
		if (fAliasCommonTable.getValue() == null)
			return pDetail;
		// Obtenemos todos los campos comunes de CFIX
		this.commonsFixedAssetsTable = pDetail.findTableByAlias(fAliasCommonTable
				.getStringValue());
		if (this.commonsFixedAssetsTable == null 
				|| this.commonsFixedAssetsTable.getRecordCount() == 0)
			return pDetail;
		// Obtenemos el registro comun
		Record commonsFixedAssetsRecord = commonsFixedAssetsTable.findRecordByNumber(0);
		// Obtemos la tabla de registro (nuevo activo) por el alias
		Field fAliasTable = pDetail
				.findFieldByName(Constants.FIXED_ASSETS_TABLE);
		// validaciones varias
		if (fAliasTable == null)
			return pDetail;

		if (fAliasTable.getValue() == null)
			return pDetail;

		this.fixedAssetsTable = pDetail.findTableByAlias(fAliasTable.getStringValue());
		// validaciones varias
		if (this.fixedAssetsTable == null || this.fixedAssetsTable.getRecordCount() == 0)
			return pDetail;
		// Common values win. A non-overridable field missing from the record is cloned in, and an
		// existing one is overwritten. Example: common CSUCURSAL=1 and record CSUCURSAL=2 leaves
		// the record with 1.
		for (Record fixedAssetsRecord : this.fixedAssetsTable.getRecords()) {
			for (Field commonsField : commonsFixedAssetsRecord.getFields()) {
				// Fields whose names match the OVERRIDABLE_FIELDS pattern keep the record's own
				// value, and they are not added when the record lacks them.
				if (isOverridableField(commonsField.getName()))
					continue;
				if (fixedAssetsRecord.findFieldByName(commonsField.getName()) == null) {
					Field copyField = commonsField.cloneMe();
					// The clone is re-aliased so it belongs to the detail table rather than to the
					// common table it came from.
					copyField.setAlias(this.fixedAssetsTable.getAlias());
					fixedAssetsRecord.addField(copyField);
				}
				else
					fixedAssetsRecord.findFieldByName(commonsField.getName())
							.setValue(commonsField.getValue());
			}
		}
		// aqui ponemos en el registro la informacion del padre
		Field fAliasCommonsAccountTable = pDetail
				.findFieldByName(Constants.COMMON_ACCOUNTS_TABLE);
		// validaciones varias
		if (fAliasCommonsAccountTable == null)
			return pDetail;
		if (fAliasCommonsAccountTable.getValue() == null)
			return pDetail;
		this.commonsAccountTable = pDetail.findTableByAlias(fAliasCommonsAccountTable.getStringValue());
		// validaciones varias
		if (this.commonsAccountTable == null || this.commonsAccountTable.getRecordCount() == 0)
			return pDetail;
		// Only record 0 is used, and any further common records are ignored. This record is also
		// passed on as the source of the new account's attributes.
		Record commonsAccountRecord = commonsAccountTable.findRecordByNumber(0);
		Field fAliasAccountsTable = pDetail
				.findFieldByName(Constants.ACCOUNTS_TABLE);
		// validaciones varias
		if (fAliasAccountsTable == null)
			return pDetail;

		if (fAliasAccountsTable.getValue() == null)
			return pDetail;
		this.accountsTable = pDetail.findTableByAlias(fAliasAccountsTable.getStringValue());
		// validaciones varias
		if (this.accountsTable == null || this.accountsTable.getRecordCount() == 0)
			return pDetail;
		// aqui se copia al tag de tabla de cuenta los datos comunes
		for (Record accountsRecord : this.accountsTable.getRecords()) {
			// Same merge rule as for fixed assets: non-overridable common fields are added to, or
			// overwrite, each account record.
			for (Field commonsField : commonsAccountRecord.getFields()) {
				if (isOverridableField(commonsField.getName())) {
					continue;
				}
				if (accountsRecord.findFieldByName(commonsField.getName()) == null) {
					Field copyField = commonsField.cloneMe();
					copyField.setAlias(this.accountsTable.getAlias());
					accountsRecord.addField(copyField);
				}
				else
					accountsRecord.findFieldByName(commonsField.getName())
							.setValue(commonsField.getValue());
			}
		}

		// The two passes are exclusive. One posts against accounts that already exist, and the
		// other creates accounts for records without one.
		if (FixedAssetsHelper.isFinancialProcess(getParameter())) {
			pDetail = processFinancialRequest(pDetail);
		}
		else {
			pDetail = processAccountsRequest(pDetail, commonsAccountRecord);
		}
		return pDetail;
	}

	/**
	 * The batch path does no field merging. The first TCUENTA record serves as the common account
	 * record, and either missing table makes it return the detail untouched.
	 */
	private Detail loteProcess(Detail pDetail) throws Exception {
		// obtenemos los datos de salida del proceso por lotes
		this.accountsTable = pDetail.findTableByName("TCUENTA");
		if (this.accountsTable == null)
			return pDetail;
		this.fixedAssetsTable = pDetail.findTableByName("TCUENTAACTIVOSFIJOS");
		if (this.fixedAssetsTable == null)
			return pDetail;
		Record accountsRecord = this.accountsTable.findRecordByNumber(0);
		// Placeholder tables, so the later setSpecial calls on the common tables have an object to
		// act on.
		this.commonsAccountTable = new Table("IGNORE_TABLE_1", "IGNORE_TABLE_1");
		this.commonsFixedAssetsTable = new Table("IGNORE_TABLE_2", "IGNORE_TABLE_2");
		if (FixedAssetsHelper.isFinancialProcess(getParameter())) {
			pDetail = processFinancialRequest(pDetail);
		}
		else {
			pDetail = processAccountsRequest(pDetail, accountsRecord);
		}
		return pDetail;
	}

	/**
	 * Reads the account attributes once from the common record. For each fixed-asset record with a
	 * blank CCUENTA, it generates a number and creates four rows: the account id, the account with
	 * the default expiry, subaccount 0, and the person link. Every row is saved only when its key
	 * finds nothing, so a rerun does not duplicate rows. Records that already have a number are
	 * left as they are.
	 */
	private Detail processAccountsRequest(Detail pDetail, Record commonsAccountRecord)
			throws Exception {
		String cSubsystem = FixedAssetsHelper.getRecordValue(commonsAccountRecord,
				"CSUBSISTEMA");
		String cProductGroup = FixedAssetsHelper.getRecordValue(commonsAccountRecord,
				"CGRUPOPRODUCTO");
		String cProduct = FixedAssetsHelper.getRecordValue(commonsAccountRecord,
				"CPRODUCTO");
		String cOriginBranch = FixedAssetsHelper.getRecordValue(commonsAccountRecord,
				"CSUCURSAL");
		String cOriginOffice = FixedAssetsHelper.getRecordValue(commonsAccountRecord,
				"COFICINA");
		String cAccountUserOffice = FixedAssetsHelper.getRecordValue(commonsAccountRecord,
				"CUSUARIO_OFICIALCUENTA");
		String cTipoBanca = FixedAssetsHelper.getRecordValue(commonsAccountRecord,
				"CTIPOBANCA");
		String cTipoSegmento = FixedAssetsHelper.getRecordValue(commonsAccountRecord,
				"CTIPOSEGMENTO");
		String cAccountName = FixedAssetsHelper.getRecordValue(commonsAccountRecord,
				"NOMBRECUENTA");
		String cCurrency = FixedAssetsHelper.getRecordValue(commonsAccountRecord,
				"CMONEDA");
		String cAccountType = FixedAssetsHelper.getRecordValue(commonsAccountRecord,
				"CTIPOCUENTA");
		String cOperativeCondition = FixedAssetsHelper.getRecordValue(commonsAccountRecord,
				"CCONDICIONOPERATIVA");
		// Se procesa el tag de tabla con las activos fijos
		for (Record fixedAssetRecord : this.fixedAssetsTable.getRecords()) {
			String accountNumber = fixedAssetRecord.findFieldByNameCreate(
					"CCUENTA").getStringValue();
			// aqui se crea si el campo es nulo o no existe
			if (StringUtils.isBlank(accountNumber)) {
				// CSUCURSAL and COFICINA are parsed with Integer.valueOf, so a non-numeric value
				// throws NumberFormatException before any row is written for this record.
				accountNumber = GeneralHelper.getInstance().getAccountNumber(
						pDetail.getCompany(), cSubsystem, cProductGroup, cProduct,
						cTipoBanca, cTipoSegmento, Integer.valueOf(cOriginBranch),
						Integer.valueOf(cOriginOffice), cCurrency);
				// aqui se crea la relacion de cuentas
				TaccountidKey taiKey = new TaccountidKey(accountNumber,
						pDetail.getCompany());
				Taccountid tai = (Taccountid) Helper.getBean(Taccountid.class, taiKey);
				if (tai == null) {
					tai = new Taccountid();
					tai.setPk(taiKey);
					tai.setCtipocuenta(cAccountType);
					Helper.saveOrUpdate(tai);
				}
				TaccountKey taKey = new TaccountKey(accountNumber,
						ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP, pDetail.getCompany());
				Taccount ta = (Taccount) Helper.getBean(Taccount.class, taKey);
				if (ta == null) {
					ta = new Taccount();
					ta.setPk(taKey);
					ta.setCsubsistema(cSubsystem);
					ta.setCgrupoproducto(cProductGroup);
					ta.setCproducto(cProduct);
					// The opening branch and office come from the request detail, while the
					// current branch and office come from the common record.
					ta.setCsucursal_apertura(pDetail.getOriginBranch());
					ta.setCoficina_apertura(pDetail.getOriginOffice());
					ta.setCsucursal(Integer.valueOf(cOriginBranch));
					ta.setCoficina(Integer.valueOf(cOriginOffice));
					ta.setCusuario_oficialcuenta(cAccountUserOffice);
					ta.setCtipobanca(cTipoBanca);
					ta.setCtiposegmento(cTipoSegmento);
					ta.setCmoneda(cCurrency);
					ta.setNombrecuenta(cAccountName);
					ta.setCuentaanterior(accountNumber);
					ta.setCuentainterbancaria(accountNumber);
					ta.setCestatuscuenta(AccountStatusTypes.ACTIVE.getStatus());
					// The client person is set to the company itself, matching the person key used
					// for the person-account link below.
					ta.setCpersona_cliente(pDetail.getCompany());
					ta.setFapertura(pDetail.getAccountingDate());
					ta.setCusuario_ingreso(pDetail.getUser());
					ta.setCcondicionoperativa(cOperativeCondition);
					Helper.saveOrUpdate(ta);
				}
				TsubaccountidKey tsaiKey = new TsubaccountidKey(accountNumber,
						pDetail.getCompany(), 0);
				Tsubaccountid tsai = (Tsubaccountid) Helper.getBean(Tsubaccountid.class,
						tsaiKey);
				if (tsai == null) {
					tsai = new Tsubaccountid(tsaiKey);
					Helper.saveOrUpdate(tsai);
				}
				// The company code fills both the person and the company parts of the key.
				TpersonaccountKey tpaKey = new TpersonaccountKey(pDetail.getCompany(),
						accountNumber, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP, pDetail
								.getCompany());
				Tpersonaccount tpa = (Tpersonaccount) Helper.getBean(Tpersonaccount.class,
						tpaKey);
				if (tpa == null) {
					tpa = new Tpersonaccount(tpaKey, ApplicationDates.getDBTimestamp());
					// Uses the first principal product relationship returned for the subsystem, or
					// "APR" when none exists.
					UtilHB uHb = new UtilHB(
							"from com.torravio.hb.persistence.soli.Tproductrelationshipid tpri where tpri.csubsistema=:cSubsystem and tpri.esprincipal=:isPrincipal");
					uHb.setString("cSubsystem", cSubsystem);
					uHb.setString("isPrincipal", "1");
					List<Tproductrelationshipid> res = uHb.getList(false);
					tpa.setCrelacionproducto(res.isEmpty() ? "APR" : res.get(0).getPk());
					tpa.setTitularidad("Y");
					Helper.saveOrUpdate(tpa);
				}
				// Writes the generated number back into the record, so the caller and any later
				// financial pass can see the new account.
				fixedAssetRecord.findFieldByNameCreate("CCUENTA")
						.setValue(accountNumber);
			}
		}
		this.commonsFixedAssetsTable.setSpecial(true);
		this.commonsAccountTable.setSpecial(true);
		this.accountsTable.setSpecial(true);
		return pDetail;
	}

	/**
	 * Posts an asset-income transaction for each record with a number, a current account row, and
	 * a non-blank COSTOORIGINAL, and skips the rest without error. sequenceMovement starts at 0,
	 * and each response's sequence is fed into the next request, so all movements of one message
	 * are numbered in a single run.
	 */
	private Detail processFinancialRequest(Detail pDetail) throws Exception {
		Integer sequenceMovement = 0;
		for (Record fixedAssetRecord : this.fixedAssetsTable.getRecords()) {
			String accountNumber = fixedAssetRecord.findFieldByNameCreate(
					"CCUENTA").getStringValue();
			if (StringUtils.isBlank(accountNumber))
				continue;
			TaccountKey taKey = new TaccountKey(accountNumber,
					ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP, pDetail.getCompany());
			Taccount ta = (Taccount) Helper.getBean(Taccount.class, taKey);
			if (ta == null)
				continue;
			Field fAccountAmount = fixedAssetRecord
					.findFieldByNameCreate("COSTOORIGINAL");
			if (fAccountAmount == null)
				continue;
			if (fAccountAmount.getValue() == null)
				continue;
			if (StringUtils.isBlank(fAccountAmount.getStringValue()))
				continue;
			BigDecimal originalAmount = fAccountAmount.getBigDecimalValue();
			FinancialRequest fRequest = FixedAssetsHelper.prepareFinancialRequest(pDetail,
					ta, sequenceMovement, originalAmount, ProcessTypes.INGRESO_ACTIVOS_FIJOS.getProcess(),
					BalanceTypes.ASSETS.getCategory(), BalancegroupTypes.ASSETS.getCode());
			// Both contexts are replaced with new instances before each asset, so the previous
			// record's transaction data is not carried into this one.
			TransactionHelper.setTransactionData(new TransactionData());
			TransactionBalance.setBalanceData(new BalanceData());
			FinancialTransaction ft = new FinancialTransaction(fRequest);
			sequenceMovement = ft.getFinancialResponse().getSequencemovement();
			// No depreciation when NUMEROPERIODOS is "0" or the cost is zero. Only group 03,
			// product 001 accounts then have the detail sent. Example: cost 1200 with 12 periods
			// takes the depreciation branch, while cost 1200 with 0 periods posts the income only.
			if (fixedAssetRecord.findFieldByNameCreate("NUMEROPERIODOS")
					.getStringValue().equals("0")
					|| originalAmount.compareTo(BigDecimal.ZERO) == 0) {
				if (ta.getCgrupoproducto().compareTo("03") == 0
						&& ta.getCproducto().compareTo("001") == 0) {
					DetailSenderFinantial dsf = new DetailSenderFinantial();
					dsf.process(pDetail, fRequest, accountNumber);
				}
			}
			else {
				fRequest = FixedAssetsHelper.prepareFinancialRequest(pDetail, ta,
						sequenceMovement, originalAmount,
						ProcessTypes.CALCULO_DEPRECIACION_AF.getProcess(),
						BalanceTypes.DEPRECIATION.getCategory(),
						BalancegroupTypes.INCOME.getCode());
				// Only the transaction data is reset here. The balance data is kept, so the
				// provision balances are read from the context left by the income transaction
				// above.
				TransactionHelper.setTransactionData(new TransactionData());
				BalanceList<Tbalance> provisionBalances = TransactionBalance
						.getBalanceData().getProvisionBalances(
								SubsystemTypes.ASSETS.getCode());
				new GeneralProvision(provisionBalances, fRequest, true);
				DetailSenderFinantial dsf = new DetailSenderFinantial();
				dsf.process(pDetail, fRequest, accountNumber);
			}
			// The daily transaction row keyed by the message id receives the running total, not
			// this asset's cost. Example: costs 1000 and then 500 leave valor at 1500.
			TTransactionsByDay ttbd = (TTransactionsByDay) Helper.getBean(
					TTransactionsByDay.class, pDetail.getMessageId());
			if (ttbd != null) {
				totalValue = totalValue.add(originalAmount);
				ttbd.setValor(totalValue);
				Helper.saveOrUpdate(ttbd);
			}
		}
		return pDetail;
	}

	private boolean isOverridableField(String fieldName) {
		// String.matches needs the whole name to fit the pattern; a partial match does not count.
		return fieldName.matches(Constants.OVERRIDABLE_FIELDS);
	}

	public Detail executeNormal(Detail pDetail) throws Exception {
		if (FixedAssetsHelper.isLoteProcess(pDetail))
			return loteProcess(pDetail);
		else
			return process(pDetail);
	}

	/**
	 * When the parameter is not financial, each account moved by the original message gets a new
	 * request built from the detail, with its items cleared. The request is routed to the
	 * transaction configured for the account's subsystem and the depreciation process. When the
	 * parameter is financial, the current fixed-asset, person-account and account rows are expired
	 * instead.
	 */
	public Detail executeReverse(Detail pDetail) throws Exception {
		if (! FixedAssetsHelper.isFinancialProcess(getParameter())) {
			String message = pDetail.findFieldByName("MENSAJE_RVS").getStringValue();
			List<String> accounts = getAccounts(message);
			for (String account : accounts) {
				TaccountKey tak = new TaccountKey(account,
						ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP, pDetail.getCompany());
				Taccount ta = (Taccount) Helper.getBean(Taccount.class, tak);
				FinancialRequest frequest = pDetail.toFinancialRequest();
				frequest.cleanItems();
				Tsubsystemtransactionevent tste = FinancialHelper.getInstance().getTsubsystemtransactionevent(
						ta.getCsubsistema(), ProcessTypes.CALCULO_DEPRECIACION_AF.getProcess(),
						ta.getPk().getCpersona_compania());
				// Subsystem, transaction and version must all come from the same event so that the
				// Transaction below resolves the item definition of that configuration.
				frequest.setSubsystem(tste.getCsubsistema_transaccion());
				frequest.setTransaction(tste.getCtransaccion());
				frequest.setVersion(tste.getVersiontransaccion());
				Transaction transaction = new Transaction(frequest.getSubsystem(), frequest
						.getTransaction(), frequest.getVersion());
				Titemdefinition titemdef = transaction.getTitemdefinition(tste.getRubro());
				// The event's item with amount zero. A paired item is added when the definition has one.
				addItemRequest(frequest, BigDecimal.ZERO, tste.getRubro(), titemdef,
						ta, pDetail.getAccountingDate());
				frequest.setReverse("0");
				new FinancialTransaction(frequest);
			}
		}
		else {
			String message = pDetail.findFieldByName("MENSAJE_RVS").getStringValue();
			// A null or empty message throws, since looking up the accounts without a message
			// number has no meaning.
			if (StringUtils.isEmpty(message))
				throw new TorravioException("FITX", "DETAIL ENVIADO SIN MENSAJE A REVERSAR", new Object[0]);
			List<String> accounts = getAccounts(message);
			for (String account : accounts) {
				TactivefixedaccountKey tafak = new TactivefixedaccountKey(
						pDetail.getCompany(), account,
						ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
				Tactivefixedaccount tafa = (Tactivefixedaccount) Helper.getBean(
						Tactivefixedaccount.class, tafak);
				TpersonaccountKey tpak = new TpersonaccountKey(pDetail.getCompany(),
						account, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP, pDetail
								.getCompany());
				Tpersonaccount tpa = (Tpersonaccount) Helper.getBean(Tpersonaccount.class,
						tpak);
				TaccountKey tak = new TaccountKey(account,
						ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP, pDetail.getCompany());
				Taccount ta = (Taccount) Helper.getBean(Taccount.class, tak);
				// Each row is expired only if found, so an account with only some of its rows is
				// still handled.
				if (tafa != null)
					Helper.expire(tafa);
				if (tpa != null)
					Helper.expire(tpa);
				if (ta != null)
					Helper.expire(ta);
			}
		}
		return pDetail;
	}

	private List<String> getAccounts(String message) {
		UtilHB util = new UtilHB(HQL_MOVEMENTS);
		util.setString("mensaje", message);
		// An empty list means the message moved no accounts, and the reversal loop does nothing.
		return util.getList();
	}

	/**
	 * Agrega el rubro (y su rubro par, si existe) con fecha de vencimiento un dia
	 * antes de la fecha dada.
	 */
	private static void addItemRequest(FinancialRequest fr, BigDecimal amount,
			Integer item, Titemdefinition titemdef, Taccount pTaccount, Date expireDate)
			throws Exception {
		ItemRequest itemdeb = new ItemRequest(item, pTaccount.getPk()
				.getCpersona_compania(), pTaccount.getPk().getCcuenta(),
				Constant.BD_SUBACCOUNT, amount, pTaccount.getCmoneda());
		// Calendar.add rolls across month and year boundaries, so an accounting date on the first
		// of a month gives the last day of the previous month.
		Calendar cal = Calendar.getInstance();
		cal.setTime(expireDate);
		cal.add(Calendar.DATE, -1);
		expireDate = new Date(cal.getTimeInMillis());
		itemdeb.setExpirationdate(expireDate);
		// The same flags are set on both items so that both sides are treated alike.
		itemdeb.setUpdateDailyProvisionToZero(true);
		itemdeb.setRoundbalance(true);
		itemdeb.setExpirecategory(true);
		fr.addItem(itemdeb);
		// The paired item uses the same amount, account, subaccount and currency, so the two items
		// mirror each other in the request.
		if (titemdef.getRubro_par() != null) {
			ItemRequest itemcre = new ItemRequest(titemdef.getRubro_par(), pTaccount
					.getPk().getCpersona_compania(), pTaccount.getPk().getCcuenta(),
					Constant.BD_SUBACCOUNT, amount, pTaccount.getCmoneda());
			itemcre.setExpirationdate(expireDate);
			itemcre.setUpdateDailyProvisionToZero(true);
			itemcre.setRoundbalance(true);
			itemcre.setExpirecategory(true);
			fr.addItem(itemcre);
		}
	}
}
