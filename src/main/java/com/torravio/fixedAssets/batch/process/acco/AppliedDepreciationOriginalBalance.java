/*
 * Posts the depreciation of one fixed-asset account in a batch run when the process map has an
 * entry for the applied-depreciation process. execute tags the request's _BATCHACTION field, keeps
 * the BatchRequest in a field and passes the cloneMe result of the financial request to process.
 * process loads the account into a second field and runs CompleteProvision over the balances
 * picked by category. It then posts one transaction with an item per accepted balance, and a
 * second one that moves the residual value as a debit and credit pair. Each call overwrites both
 * fields, which the helper methods read, so process relies on execute having run first.
 */
package com.torravio.fixedAssets.batch.process.acco;

import com.torravio.balance.helper.BalanceHelper;
import com.torravio.balance.helper.BalanceList;
import com.torravio.batch.helper.ProcessorAccountBatchCommand;
import com.torravio.common.ApplicationDates;
import com.torravio.common.BatchActionBean;
import com.torravio.common.Helper;
import com.torravio.common.helper.Constant;
import com.torravio.common.helper.FormatDates;
import com.torravio.dto.GeneralRequest;
import com.torravio.dto.batch.BatchRequest;
import com.torravio.dto.financial.FinancialRequest;
import com.torravio.dto.financial.ItemRequest;
import com.torravio.dto.management.Detail;
import com.torravio.fin.common.FinancialTransaction;
import com.torravio.fin.helper.FinancialHelper;
import com.torravio.fin.helper.Transaction;
import com.torravio.fin.helper.TransactionHelper;
import com.torravio.fixedAssets.acco.AccountBalances;
import com.torravio.fixedAssets.acco.AccountStatusTypes;
import com.torravio.fixedAssets.acco.ProcessTypes;
import com.torravio.fixedAssets.maintenance.CompleteProvision;
import com.torravio.hb.persistence.acco.Taccount;
import com.torravio.hb.persistence.fin.Tbalance;
import com.torravio.hb.persistence.gene.Tcurrencyid;
import com.torravio.hb.persistence.prod.active.Tcurrencyactiveimmovable;
import com.torravio.hb.persistence.prod.active.TcurrencyactiveimmovableKey;
import com.torravio.hb.persistence.trans.Titemdefinition;
import com.torravio.hb.persistence.trans.Tsubsystemtransactionevent;

import java.math.BigDecimal;
import java.util.Map;

/**
 * Aplica las depreciaciones siempre sobre el Alta o Saldo Inicial
 * 
 */
public class AppliedDepreciationOriginalBalance implements ProcessorAccountBatchCommand {

	/**
	 * Set by execute on each call and read by process for the company and account numbers.
	 */
	private BatchRequest batchrequest;

	/**
	 * Loaded by process and read by both item builders for company, account, currency and product
	 * keys.
	 */
	private Taccount taccount;

	@Override
	public void execute(GeneralRequest pGeneralRequest, Map<String, BatchActionBean> mProcess) throws Exception {

		// Only the presence of the entry matters; the bean itself is not read further.
		BatchActionBean action = mProcess.get(ProcessTypes.APPLIED_DEPRECIATION.getProcess());
		if (action == null) {
			return;
		}
		((Detail) pGeneralRequest).findFieldByNameCreate("_BATCHACTION").setValue(ProcessTypes.APPLIED_DEPRECIATION.getProcess());
		batchrequest = ((Detail) pGeneralRequest).getBatchrequest();

		// process clears and rewrites this request's items, transaction keys and process date, so
		// it is given the cloneMe result rather than the Detail's own conversion.
		FinancialRequest financialRequest = ((Detail) pGeneralRequest).toFinancialRequest().cloneMe();
		this.process(financialRequest);
	}

	private void process(FinancialRequest pFinancialRequest) throws Exception {

		this.taccount = TransactionHelper.getTransactionData().getAccount(batchrequest.getCompany(),
				batchrequest.getAccount());

		// Obtiene los saldos vigentes de la cuenta
		AccountBalances accountbalances = new AccountBalances(this.taccount, FormatDates.getDefaultExpiryDate());

		//Filtramos los que solo tiene el maximo valor para depreciar
		BalanceList<Tbalance> lTbalance = accountbalances.getTbalances().getBalanceByCategory("DEPACF", "1");

		// CompleteProvision runs on the same filtered balances and request before the request is
		// cleaned for the depreciation transaction below.
		CompleteProvision cp = new CompleteProvision();
		cp.processFinancial(pFinancialRequest, this.taccount.getPk().getCcuenta(), this.taccount.getPk()
				.getCpersona_compania(), lTbalance, true);

		// Se obtiene la transaccion configurada
		Tsubsystemtransactionevent event = FinancialHelper.getInstance().getTsubsystemtransactionevent(
				this.taccount.getCsubsistema(), ProcessTypes.APPLIED_DEPRECIATION.getProcess(),
				this.taccount.getPk().getCpersona_compania());

		// Used by addItemRequest to look up each balance's item definition by category and balance
		// group.
		Transaction transaction = new Transaction(event.getCsubsistema_transaccion(), event.getCtransaccion(),
				event.getVersiontransaccion());

		// Limpia el request para generar la transaccion
		pFinancialRequest.cleanItems();
		// The request is pointed at the transaction configured for the event, so the items post
		// under it and not under the batch's own transaction.
		pFinancialRequest.setSubsystem(event.getCsubsistema_transaccion());
		pFinancialRequest.setTransaction(event.getCtransaccion());
		pFinancialRequest.setVersion(event.getVersiontransaccion());
		pFinancialRequest.setCalculateprovision(false);// No hacer provision
		// Genera los rubros para la transacción
		for (Tbalance tbalance : lTbalance) {
			addItemRequest(pFinancialRequest, tbalance, transaction);
		}
		// Solo ejecuta la transacción, si hubo items para la provisión
		if (!pFinancialRequest.getItems().isEmpty()) {
			// The object is not kept; building it with the request is the whole posting step.
			new FinancialTransaction(pFinancialRequest);
		}
		// Actualizar el valor residual
		event = FinancialHelper.getInstance().getTsubsystemtransactionevent(this.taccount.getCsubsistema(),
				ProcessTypes.INACTIVE_DEPRECIATION.getProcess(), this.taccount.getPk().getCpersona_compania());

		// event and transaction are reused for the inactive-depreciation configuration, whose item
		// definition gives both rubro codes for the residual pair.
		transaction = new Transaction(event.getCsubsistema_transaccion(), event.getCtransaccion(),
				event.getVersiontransaccion());
		Titemdefinition tid = transaction.getTitemdefinition(event.getRubro());

		// Limpia el request para generar la transaccion
		pFinancialRequest.cleanItems();
		pFinancialRequest.setSubsystem(event.getCsubsistema_transaccion());
		pFinancialRequest.setTransaction(event.getCtransaccion());
		pFinancialRequest.setVersion(event.getVersiontransaccion());
		pFinancialRequest.setCalculateprovision(false);// No hacer provision

		// Keyed by the account's product setup and currency at the default expiry timestamp.
		TcurrencyactiveimmovableKey tcaiKey = new TcurrencyactiveimmovableKey(this.taccount.getPk()
				.getCpersona_compania(), this.taccount.getCsubsistema(), this.taccount.getCgrupoproducto(),
				this.taccount.getCproducto(), this.taccount.getCtipobanca(), this.taccount.getCmoneda(),
				ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);

		Tcurrencyactiveimmovable tcai = (Tcurrencyactiveimmovable) Helper.getBean(Tcurrencyactiveimmovable.class,
				tcaiKey);

		// With no matching row the residual amount defaults to 1, which with 2 currency decimals
		// posts 1.00.
		BigDecimal balance = BigDecimal.ONE;
		if (tcai != null) {
			balance = tcai.getValorresidual();
		}

		// Valor residual, depreciacion de 1 a 1 el valor residual
		addItemRequestForInactivation(pFinancialRequest, tid.getPk().getRubro(), tid.getRubro_par(), balance);
		// addItemRequestForInactivation always adds two items, so this check passes each time it
		// is reached.
		if (!pFinancialRequest.getItems().isEmpty()) {
			new FinancialTransaction(pFinancialRequest);
		}

	}

	/**
	 * Adds one debit item for a balance only when its category type is ACC and it is the
	 * principal; any other balance leaves the request unchanged.
	 */
	private void addItemRequest(FinancialRequest pFinancialRequest, Tbalance pTbalance, Transaction pTransaction)
			throws Exception {
		if (pTbalance.getCtiposaldocategoria().compareTo("ACC") != 0) {
			return;
		}

		// Se procesan solo los saldos del principal
		if (pTbalance.getPrincipal().compareTo("1") != 0) {
			return;
		}

		// Each accepted balance overwrites the request's process date with its expiry date, so the
		// last one in the loop sets it.
		pFinancialRequest.setProcessdate(pTbalance.getFvencimiento());
		// abs makes the amount positive whatever the sign of the provision balance; for example
		// -250.50 becomes 250.50.
		BigDecimal realBalance = BalanceHelper.getProvisionBalance(pTbalance,
				pFinancialRequest.getAccountingDate(),true).abs();

		// Verificamos la definición del rubro
		Titemdefinition titemdefinition = pTransaction.getTitemdefinitionwithoutstatus(pTbalance.getPk().getCategoria(),
				pTbalance.getPk().getCgrupobalance());
		// Rounding uses the decimals of the balance's account currency, while the item is created
		// in the account's currency.
		Tcurrencyid tcurrencyid = FinancialHelper.getInstance().getTcurrencyid(pTbalance.getPk().getCmoneda_cuenta());

		// Dividing by one only rescales, using the currency's decimals with HALF_UP rounding. For
		// example, 12.345 with 2 decimals gives 12.35.
		realBalance = realBalance.divide(Constant.BD_ONE, tcurrencyid.getNumerodecimales(), BigDecimal.ROUND_HALF_UP);
		// Se obtiene el item debe (Depreciacion Acumulada), con este rubro es
		// con el que se realiza el provisión masiva
		ItemRequest itemdeb = new ItemRequest(titemdefinition.getPk().getRubro(), this.taccount.getPk()
				.getCpersona_compania(), this.taccount.getPk().getCcuenta(), 0, realBalance,
				this.taccount.getCmoneda());

		// ***********************
		// PARAMETROS ADICIONALES
		// ***********************
		itemdeb.setAccountstatus(pTbalance.getCestatuscuenta());
		itemdeb.setExpirationdate(pTbalance.getFvencimiento());
		itemdeb.setRoundbalance(true);
		itemdeb.setUpdateDailyProvisionToZero(true);
		itemdeb.setExpirecategory(true);

		// Agregar el item en el request de la transaccion
		pFinancialRequest.addItem(itemdeb);

	}

	/**
	 * Builds a debit on rubro and a credit on rubro_par for the same rounded amount, so the pair
	 * nets to zero.
	 */
	private void addItemRequestForInactivation(FinancialRequest pFinancialRequest, Integer rubro, Integer rubro_par,
			BigDecimal realBalance) throws Exception {

		Tcurrencyid tcurrencyid = FinancialHelper.getInstance().getTcurrencyid(this.taccount.getCmoneda());

		// For example, a residual of 150.004 with 2 decimals rounds to 150.00.
		realBalance = realBalance.divide(Constant.BD_ONE, tcurrencyid.getNumerodecimales(), BigDecimal.ROUND_HALF_UP);
		// Se obtiene el item debe
		ItemRequest itemdeb = new ItemRequest(rubro, this.taccount.getPk().getCpersona_compania(), this.taccount
				.getPk().getCcuenta(), 0, realBalance, this.taccount.getCmoneda());

		pFinancialRequest.addItem(itemdeb);
		// Se obtiene el item haber

		ItemRequest itemcred = new ItemRequest(rubro_par, this.taccount.getPk().getCpersona_compania(), this.taccount
				.getPk().getCcuenta(), 0, realBalance, this.taccount.getCmoneda());
		// Only the credit item gets these settings; the debit keeps the values ItemRequest starts
		// with.
		itemcred.setRoundbalance(true);
		itemcred.setUpdateDailyProvisionToZero(false);
		// Only the credit item carries the inactive status.
		itemcred.setAccountstatus(AccountStatusTypes.INACTIVE.getStatus());
		pFinancialRequest.addItem(itemcred);
	}

}
