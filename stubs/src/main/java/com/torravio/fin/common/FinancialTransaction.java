// Stand-in for the platform's FinancialTransaction, written from its callers in the fixed-assets module.
package com.torravio.fin.common;

import com.torravio.balance.Movement;
import com.torravio.balance.helper.BalanceData;
import com.torravio.balance.helper.TransactionBalance;
import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.common.exception.TorravioException;
import com.torravio.common.hb.UtilHB;
import com.torravio.dto.financial.FinancialRequest;
import com.torravio.dto.financial.ItemRequest;
import com.torravio.fin.helper.CommandItem;
import com.torravio.fin.helper.EndTransactionCommand;
import com.torravio.fin.helper.FinancialHelper;
import com.torravio.fin.helper.ThreadLocalManager;
import com.torravio.fin.helper.Transaction;
import com.torravio.fin.helper.TransactionData;
import com.torravio.fin.helper.TransactionHelper;
import com.torravio.hb.persistence.acco.Taccount;
import com.torravio.hb.persistence.fin.Tbalance;
import com.torravio.hb.persistence.fin.TbalanceKey;
import com.torravio.hb.persistence.fin.Tmovement;
import com.torravio.hb.persistence.fin.TmovementKey;
import com.torravio.hb.persistence.gene.Tsubsystemcategorygroup;
import com.torravio.hb.persistence.trans.Titemdefinition;

import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Posts a financial request in its constructor. Each item becomes a tmovimientos row (next sequence
 * of the message) applied to the account's current tsaldos row of its category and balance group,
 * created when absent. An accrual ("ACC") category takes the amount as the amount to provision
 * (GeneralProvision provisions it); any other category adds the signed amount to saldomonedacuenta
 * (positive when the item's side is the balance group's sum side). A request with reverse "1"
 * posts the movements of message reversemessageid the other way instead of its items.
 * The commands run are registered in host.properties: item.(subsystem).(transaction).(version).(item)
 * a CommandItem, end.(subsystem).(transaction).(version) an EndTransactionCommand.
 */
public class FinancialTransaction {

	private static final Properties HOOKS = new Properties();

	static {
		try (InputStream in = FinancialTransaction.class.getResourceAsStream("/host.properties")) {
			HOOKS.load(in);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static final String HQL_LAST = "SELECT MAX(t.pk.stransaccion) FROM com.torravio.hb.persistence.fin.Tmovement t "
			+ "WHERE t.pk.numeromensaje = :message";

	private static final String HQL_MOVEMENTS = "FROM com.torravio.hb.persistence.fin.Tmovement t "
			+ "WHERE t.pk.numeromensaje = :message ORDER BY t.pk.stransaccion";

	private final FinancialRequest financialRequest;

	private FinancialResponse financialResponse;

	protected final TransactionData transactionData;

	private final BalanceData balanceData;

	/** The accrual balances posted here, with the amount given them to provision. */
	protected final Map<Tbalance, BigDecimal> provisionAmounts = new LinkedHashMap<Tbalance, BigDecimal>();

	/** The balances items with expirecategory ended; endTransaction makes the empty ones history. */
	private final Set<Tbalance> ended = new LinkedHashSet<Tbalance>();

	private Transaction transaction;

	private int sequence;

	public FinancialTransaction(FinancialRequest pFinancialRequest) throws Exception {
		this(pFinancialRequest, null, null, true);
	}

	public FinancialTransaction(FinancialRequest pFinancialRequest, TransactionData pTransactionData,
			BalanceData pBalanceData) throws Exception {
		this(pFinancialRequest, pTransactionData, pBalanceData, true);
	}

	/**
	 * Posts the request with the given transaction and balance data (the thread's when null); the
	 * end-of-transaction command runs only when pEnd.
	 */
	protected FinancialTransaction(FinancialRequest pFinancialRequest, TransactionData pTransactionData,
			BalanceData pBalanceData, boolean pEnd) throws Exception {
		ThreadLocalManager.fillThreadLocal();
		this.financialRequest = pFinancialRequest;
		this.transactionData = pTransactionData != null ? pTransactionData : TransactionHelper.getTransactionData();
		this.balanceData = pBalanceData != null ? pBalanceData : TransactionBalance.getBalanceData();
		transactionData.setFinancialTransaction(this);
		UtilHB last = new UtilHB(HQL_LAST);
		last.setString("message", pFinancialRequest.getMessageId());
		Integer lastSequence = (Integer) last.getObject();
		sequence = Math.max(value(pFinancialRequest.getSequencemovement()), value(lastSequence));
		if ("1".equals(pFinancialRequest.getReverse())) {
			reverse();
		} else {
			for (ItemRequest item : pFinancialRequest.getItems()) {
				post(item);
			}
			if (pEnd) {
				endTransaction();
			}
		}
		financialResponse = new FinancialResponse(Integer.valueOf(sequence));
	}

	public FinancialRequest getFinancialRequest() {
		return financialRequest;
	}

	public FinancialResponse getFinancialResponse() {
		return financialResponse;
	}

	/** The transaction of the request and its item definitions. */
	protected Transaction getTransaction() throws Exception {
		if (transaction == null) {
			transaction = new Transaction(financialRequest.getSubsystem(), financialRequest.getTransaction(),
					financialRequest.getVersion());
		}
		return transaction;
	}

	/**
	 * Runs the end-of-transaction command registered for the request's transaction, then ends the
	 * balances an item ended that hold nothing (saldomonedacuenta 0): such a row is no longer in
	 * force after the accounting date, it becomes a history row keyed by that date.
	 */
	protected void endTransaction() throws Exception {
		EndTransactionCommand command = (EndTransactionCommand) hook("end." + financialRequest.getSubsystem() + "."
				+ financialRequest.getTransaction() + "." + financialRequest.getVersion());
		if (command != null) {
			command.executeNormal(new Voucher());
		}
		Date date = financialRequest.getAccountingDate();
		for (Tbalance balance : ended) {
			if (balance.getSaldomonedacuenta().signum() != 0) {
				continue;
			}
			TbalanceKey pk = balance.getPk();
			Tbalance history = (Tbalance) balance.cloneMe();
			history.setPk(new TbalanceKey(pk.getCcuenta(), date, new SimpleDateFormat("yyyyMM").format(date),
					pk.getCategoria(), pk.getSubcuenta(), pk.getSsubcuenta(), pk.getCgrupobalance(), pk.getCsucursal(),
					pk.getCoficina(), pk.getCmoneda_cuenta(), pk.getCpersona_compania()));
			Helper.getSession().delete(balance);
			Helper.getSession().flush();
			Helper.getSession().save(history);
			balanceData.removeBalance(balance);
		}
	}

	/** A new instance of the class registered under the key, or null. */
	protected static Object hook(String pKey) throws Exception {
		String name = HOOKS.getProperty(pKey);
		return name == null ? null : Class.forName(name.trim()).getDeclaredConstructor().newInstance();
	}

	private void post(ItemRequest pItem) throws Exception {
		FinancialRequest request = financialRequest;
		Titemdefinition def = getTransaction().getTitemdefinition(pItem.getRubro());
		if (def == null) {
			throw new TorravioException("FIN031", "RUBRO {0} NO DEFINIDO EN LA TRANSACCION {1} {2} {3}", new Object[] {
					pItem.getRubro(), request.getSubsystem(), request.getTransaction(), request.getVersion() });
		}
		Taccount account = transactionData.getAccount(pItem.getCompany(), pItem.getAccount());
		if (account == null) {
			throw new TorravioException("FIN030", "CUENTA {0} NO ENCONTRADA", new Object[] { pItem.getAccount() });
		}
		Tmovement movement = movement(pItem.getAccount(), pItem.getCompany(), pItem.getSubaccount(), pItem.getRubro(),
				or(pItem.getCategory(), def.getCategoria()), or(pItem.getBalancegroup(), def.getCgrupobalance()),
				or(pItem.getDebitcredit(), def.getDebitocredito()), pItem.getAmount(), pItem.getCurrency(),
				or(pItem.getNewaccountbranch(), account.getCsucursal()),
				or(pItem.getNewaccountoffice(), account.getCoficina()), or(pItem.getAccountingcode(),
						def.getCodigocontable()), "0");
		movement.setCsubsistema(request.getSubsystem());
		movement.setCtransaccion(request.getTransaction());
		movement.setVersiontransaccion(request.getVersion());
		Helper.saveOrUpdate(movement);
		CommandItem command = (CommandItem) hook("item." + request.getSubsystem() + "." + request.getTransaction() + "."
				+ request.getVersion() + "." + pItem.getRubro());
		if (command != null) {
			command.executeNormal(new Movement(pItem.getAccount(), pItem.getCompany(), pItem, pItem.getAmount(), null,
					null));
		}
		apply(movement, pItem, def, account, false);
	}

	/**
	 * Posts each movement of the reversed message the other way, runs the item commands'
	 * executeReverse, then the end-of-transaction commands' executeReverse of its transactions.
	 */
	@SuppressWarnings("unchecked")
	private void reverse() throws Exception {
		UtilHB util = new UtilHB(HQL_MOVEMENTS);
		util.setString("message", financialRequest.getReversemessageid());
		Set<String> transactions = new LinkedHashSet<String>();
		for (Tmovement original : (List<Tmovement>) util.getList()) {
			Tmovement movement = movement(original.getCcuenta(), original.getCpersona_compania(),
					original.getSubcuenta(), original.getRubro(), original.getCategoria(), original.getCgrupobalance(),
					"D".equals(original.getDebitocredito()) ? "C" : "D", original.getValormonedacuenta(),
					original.getCmoneda(), original.getCsucursal(), original.getCoficina(), original.getCodigocontable(),
					"1");
			String key = original.getCsubsistema() + "." + original.getCtransaccion() + "."
					+ original.getVersiontransaccion();
			movement.setCsubsistema(original.getCsubsistema());
			movement.setCtransaccion(original.getCtransaccion());
			movement.setVersiontransaccion(original.getVersiontransaccion());
			Helper.saveOrUpdate(movement);
			CommandItem command = (CommandItem) hook("item." + key + "." + original.getRubro());
			if (command != null) {
				ItemRequest item = new ItemRequest(original.getRubro(), original.getCpersona_compania(),
						original.getCcuenta(), original.getSubcuenta(), original.getValormonedacuenta(),
						original.getCmoneda());
				command.executeReverse(new Movement(original.getCcuenta(), original.getCpersona_compania(), item,
						original.getValormonedacuenta(), null, null));
			}
			apply(movement, null, null, transactionData.getAccount(original.getCpersona_compania(),
					original.getCcuenta()), true);
			transactions.add(key);
		}
		for (String key : transactions) {
			EndTransactionCommand command = (EndTransactionCommand) hook("end." + key);
			if (command != null) {
				command.executeReverse(new Voucher());
			}
		}
	}

	private Tmovement movement(String pAccount, Integer pCompany, Integer pSubaccount, Integer pRubro,
			String pCategory, String pBalanceGroup, String pDebitCredit, BigDecimal pAmount, String pCurrency,
			Integer pBranch, Integer pOffice, String pAccountingCode, String pReverse) {
		Tmovement movement = new Tmovement();
		movement.setPk(new TmovementKey(financialRequest.getMessageId(), Integer.valueOf(++sequence)));
		movement.setCcuenta(pAccount);
		movement.setCpersona_compania(pCompany);
		movement.setSubcuenta(pSubaccount);
		movement.setSsubcuenta(Integer.valueOf(0));
		movement.setRubro(pRubro);
		movement.setCategoria(pCategory);
		movement.setCgrupobalance(pBalanceGroup);
		movement.setDebitocredito(pDebitCredit);
		movement.setValormonedacuenta(pAmount);
		movement.setCmoneda(pCurrency);
		movement.setFcontable(financialRequest.getAccountingDate());
		movement.setFvalor(financialRequest.getValuedate());
		movement.setCsucursal(pBranch);
		movement.setCoficina(pOffice);
		movement.setCodigocontable(pAccountingCode);
		movement.setReverso(pReverse);
		return movement;
	}

	/**
	 * Applies a movement to the current balance row it names. For an item (pItem not null) it also
	 * applies the item's flags: updateDailyProvisionToZero sets provisiondia to 0, expirecategory
	 * ends the balance (fvencimiento) at the accounting date or at the item's expiration date when
	 * earlier (endTransaction makes it history when empty), roundbalance rounds saldomonedacuenta to
	 * the currency's decimals. A reversed accrual movement leaves its balance nothing to provision
	 * (provisiondia 0); when no such balance is in force any more, it changes nothing.
	 */
	private void apply(Tmovement pMovement, ItemRequest pItem, Titemdefinition pDef, Taccount pAccount,
			boolean pReverse) throws Exception {
		TbalanceKey key = new TbalanceKey(pMovement.getCcuenta(), ApplicationDates.DEFAULT_EXPIRY_DATE, "299912",
				pMovement.getCategoria(), pMovement.getSubcuenta(), pMovement.getSsubcuenta(),
				pMovement.getCgrupobalance(), pMovement.getCsucursal(), pMovement.getCoficina(), pMovement.getCmoneda(),
				pMovement.getCpersona_compania());
		Tbalance balance = (Tbalance) Helper.getBean(Tbalance.class, key);
		if (balance == null && pReverse) {
			Tsubsystemcategorygroup group = FinancialHelper.getInstance().getTsubsystemcategorygroup(
					key.getCategoria(), key.getCgrupobalance(), pMovement.getCsubsistema(), key.getCpersona_compania());
			if (group != null && "ACC".equals(group.getCtiposaldocategoria())) {
				// the accrual balance is no longer in force: there is no provision left to clear
				return;
			}
		}
		if (balance == null) {
			balance = create(key, pMovement, pItem, pDef, pAccount);
		}
		BigDecimal amount = pMovement.getValormonedacuenta();
		if (!"ACC".equals(balance.getCtiposaldocategoria())) {
			String sum = FinancialHelper.getInstance().getBalancegroup(key.getCgrupobalance()).getSuma();
			balance.setSaldomonedacuenta(balance.getSaldomonedacuenta().add(
					sum.equals(pMovement.getDebitocredito()) ? amount : amount.negate()));
		} else if (pReverse) {
			balance.setProvisiondia(BigDecimal.ZERO);
		} else if (!financialRequest.isAccountingProvision()) {
			BigDecimal posted = provisionAmounts.get(balance);
			provisionAmounts.put(balance, posted == null ? amount : posted.add(amount));
		}
		if (pItem != null) {
			if (pItem.isUpdateDailyProvisionToZero()) {
				balance.setProvisiondia(BigDecimal.ZERO);
			}
			if (pItem.isExpirecategory()) {
				Date end = financialRequest.getAccountingDate();
				balance.setFvencimiento(pItem.getExpirationdate() != null && pItem.getExpirationdate().before(end)
						? pItem.getExpirationdate() : end);
				ended.add(balance);
			}
			if (pItem.isRoundbalance()) {
				balance.setSaldomonedacuenta(balance.getSaldomonedacuenta().setScale(FinancialHelper.getInstance()
						.getTcurrencyid(key.getCmoneda_cuenta()).getNumerodecimales().intValue(), RoundingMode.HALF_UP));
			}
		}
		Helper.saveOrUpdate(balance);
		balanceData.addBalance(balance);
	}

	/**
	 * A new current balance row: it starts (fdesde, finicio) at the item's beginning date or else
	 * the accounting date and ends at the item's expiration date; the balance type comes from the
	 * category group; product and status from the account (the item's status when given); the ledger
	 * codes from the movement and the item's pair; every amount is 0.
	 */
	private Tbalance create(TbalanceKey pKey, Tmovement pMovement, ItemRequest pItem, Titemdefinition pDef,
			Taccount pAccount) throws Exception {
		Tbalance balance = new Tbalance();
		balance.setPk(pKey);
		balance.setCodigocontable(pMovement.getCodigocontable());
		if (pDef != null && pDef.getRubro_par() != null)
			balance.setCodigocontable_contraparte(getTransaction().getTitemdefinition(pDef.getRubro_par())
					.getCodigocontable());
		Date date = pItem != null && pItem.getBeginningdate() != null ? pItem.getBeginningdate()
				: financialRequest.getAccountingDate();
		balance.setFdesde(date);
		balance.setFinicio(date);
		balance.setFvencimiento(pItem != null ? pItem.getExpirationdate() : null);
		Tsubsystemcategorygroup group = FinancialHelper.getInstance().getTsubsystemcategorygroup(pKey.getCategoria(),
				pKey.getCgrupobalance(), pAccount.getCsubsistema(), pKey.getCpersona_compania());
		balance.setCtiposaldocategoria(group == null ? null : group.getCtiposaldocategoria());
		balance.setCsubsistema(pAccount.getCsubsistema());
		balance.setCgrupoproducto(pAccount.getCgrupoproducto());
		balance.setCproducto(pAccount.getCproducto());
		balance.setCtipobanca(pAccount.getCtipobanca());
		balance.setCestatuscuenta(pItem != null && pItem.getAccountstatus() != null ? pItem.getAccountstatus()
				: pAccount.getCestatuscuenta());
		balance.setPrincipal("1");
		BigDecimal zero = BigDecimal.ZERO;
		balance.setSaldomonedacuenta(zero);
		balance.setSaldomonedaoficial(zero);
		balance.setProvisiondia(zero);
		balance.setProvisiondiaoficial(zero);
		balance.setAjusteinteres(zero);
		balance.setAjusteinteresoficial(zero);
		balance.setMontodescargaprovision(zero);
		balance.setMontodescargaprovisionoficial(zero);
		balance.setSaldoplanilla(zero);
		return balance;
	}

	private static <T> T or(T pValue, T pDefault) {
		return pValue != null ? pValue : pDefault;
	}

	private static int value(Integer pValue) {
		return pValue == null ? 0 : pValue.intValue();
	}
}
