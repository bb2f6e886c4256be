/*
 * Moves fixed-asset accounts in table TCUENTA to a new branch, office or officer, or creates
 * missing account-officer rows when the parameter is not a financial process and the
 * createAccountOfficer property is set. On the financial path, each account is read and reset to
 * the branch and office held as old values in its record. Its balances are then posted as paired
 * items through a FinancialTransaction, the account is saved with its new data, and the
 * depreciation provision is recomputed. The targets come from the Detail's fields and are kept in
 * instance fields, together with the movement sequence that each posted transaction advances for
 * the next account.
 */
package com.torravio.fixedAssets.maintenance;

import com.torravio.balance.helper.BalanceData;
import com.torravio.balance.helper.BalanceHelper;
import com.torravio.balance.helper.BalanceList;
import com.torravio.balance.helper.TransactionBalance;
import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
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
import com.torravio.fixedAssets.acco.BalanceTypes;
import com.torravio.fixedAssets.acco.ProcessTypes;
import com.torravio.fixedAssets.common.FixedAssetsHelper;
import com.torravio.hb.persistence.acco.Taccount;
import com.torravio.hb.persistence.acco.TaccountKey;
import com.torravio.hb.persistence.acco.person.Taccountoficer;
import com.torravio.hb.persistence.acco.person.TaccountoficerKey;
import com.torravio.hb.persistence.fin.Tbalance;
import com.torravio.hb.persistence.fin.Tbalancegroupid;
import com.torravio.hb.persistence.trans.Titemdefinition;
import com.torravio.processor.maintenance.MaintenanceCommand;

import java.math.BigDecimal;

import org.apache.commons.lang.StringUtils;

public class ChangeAssetOffice extends MaintenanceCommand {

	/**
	 * Target branch, office and officer read from NUEVASUCURSAL, NUEVAOFICINA and NUEVOOFICIAL;
	 * null leaves that part unchanged.
	 */
	private Integer newbranch;
	private Integer newoffice;
	private String newofficer;
	/**
	 * Starts at 0 and is replaced by the sequence each posted transaction returns, so later
	 * accounts in the same run continue from it.
	 */
	private Integer sequenceMovement = 0;
	private Table accountsTable = null;

	@Override
	public Detail executeNormal(Detail pDetail) throws Exception {
		boolean createAccountOfficer = FixedAssetsHelper.getBooleanProperty("createAccountOfficer");
		accountsTable = pDetail.findTableByName("TCUENTA");

		// A missing or empty TCUENTA returns the Detail unchanged on both paths.
		if (accountsTable == null || accountsTable.getRecordCount() == 0) {
			return pDetail;
		}

		if (FixedAssetsHelper.isFinancialProcess(getParameter())) {
			processFinancialRequest(pDetail);
		} else if (createAccountOfficer) {
			createAccountOfficer();
		}

		return pDetail;
	}

	/**
	 * For each record, looks up an account-officer row keyed by officer, company, assets
	 * subsystem, product group, product, bank type and default expiry timestamp. A new row stamped
	 * with the database timestamp is saved only when none exists, so repeated runs add no
	 * duplicates.
	 */
	private void createAccountOfficer() throws Exception {
		for (Record record : accountsTable.getRecords()) {
			String accountOfficer = FixedAssetsHelper.getRecordValue(record, "CUSUARIO_OFICIALCUENTA");
			String accountProductGroup = FixedAssetsHelper.getRecordValue(record, "CGRUPOPRODUCTO");
			String accountProduct = FixedAssetsHelper.getRecordValue(record, "CPRODUCTO");
			String accountBankType = FixedAssetsHelper.getRecordValue(record, "CTIPOBANCA");
			// CPERSONA_COMPANIA must hold an integer, or Integer.valueOf throws
			// NumberFormatException.
			Integer accountCompany = Integer.valueOf(FixedAssetsHelper.getRecordValue(record, "CPERSONA_COMPANIA"));

			TaccountoficerKey taoKey = new TaccountoficerKey(accountOfficer, accountCompany,
					SubsystemTypes.ASSETS.getCode(), accountProductGroup, accountProduct, accountBankType,
					ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
			Taccountoficer tao = (Taccountoficer) Helper.getBean(Taccountoficer.class, taoKey);

			if (tao == null) {
				tao = new Taccountoficer(taoKey, ApplicationDates.getDBTimestamp());
				Helper.saveOrUpdate(tao);
			}
		}
	}

	private Detail processFinancialRequest(Detail pDetail) throws Exception {
		for (Record accountRecord : accountsTable.getRecords()) {
			String accountNumber = accountRecord.findFieldByNameCreate("CCUENTA").getStringValue();
			if (StringUtils.isBlank(accountNumber)) {
				continue;
			}

			TaccountKey taKey = new TaccountKey(accountNumber, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP,
					pDetail.getCompany());
			Taccount ta = (Taccount) Helper.getBean(Taccount.class, taKey);
			if (ta == null) {
				continue;
			}
			// The account is set back to the old branch and office held in the record, so the
			// change is measured against the values before the edit. CSUCURSAL and COFICINA must
			// be present and carry an old value, or this throws.
			Integer oldAccountBranch = Integer.valueOf(accountRecord.findFieldByName("CSUCURSAL").getOldValue()
					.toString());
			Integer oldAccountOffice = Integer.valueOf(accountRecord.findFieldByName("COFICINA").getOldValue()
					.toString());

			ta.setCsucursal(oldAccountBranch);
			ta.setCoficina(oldAccountOffice);

			// Each account starts with fresh transaction and balance data, so items from an
			// earlier account do not mix into its request.
			TransactionHelper.setTransactionData(new TransactionData());
			TransactionBalance.setBalanceData(new BalanceData());
			FinancialRequest fRequest = FixedAssetsHelper.prepareFinancialRequest(pDetail, ta, sequenceMovement,
					BigDecimal.ZERO, "CAMBIO_OFICINA_ACTIVOS_FIJOS", BalanceTypes.ASSETS.getCategory(),
					BalancegroupTypes.ASSETS.getCode());

			// The prepared items are dropped, and fillRequest then adds the balance items instead.
			fRequest.cleanItems();

			pDetail = changeBranchOffice(pDetail, ta, fRequest);
		}
		return pDetail;
	}

	private Detail changeBranchOffice(Detail pDetail, Taccount ta, FinancialRequest fRequest) throws Exception {
		// The targets are read again for every account, but they come from the same Detail each
		// time.
		getNewData(pDetail);

		if (isBranchOfficeChanged(ta)) {
			FinancialRequest freq = fillRequest(pDetail, fRequest, ta);
			// A request with no items posts no transaction and leaves sequenceMovement unchanged.
			if (freq != null && freq.getItems().size() > 0) {
				freq.setSequencemovement(sequenceMovement);
				FinancialTransaction ft = new FinancialTransaction(freq, TransactionHelper.getTransactionData(),
						new BalanceData());

				sequenceMovement = ft.getFinancialResponse().getSequencemovement();
			}
		}

		changeAccountData(pDetail, ta); // Refrescar la cuenta
		// The depreciation provision is recomputed after the account carries its new branch and
		// office, using the INCOME balance group and the sequence left by the transfer.
		fRequest = FixedAssetsHelper.prepareFinancialRequest(pDetail, ta, sequenceMovement, BigDecimal.ZERO,
				ProcessTypes.CALCULO_DEPRECIACION_AF.getProcess(), BalanceTypes.DEPRECIATION.getCategory(), BalancegroupTypes.INCOME.getCode());

		TransactionHelper.setTransactionData(new TransactionData());
		BalanceList<Tbalance> provisionBalances = TransactionBalance.getBalanceData().getProvisionBalances(
				SubsystemTypes.ASSETS.getCode());

		new GeneralProvision(provisionBalances, fRequest, true);

		return pDetail;
	}

	/**
	 * A control left out or empty gives null, and that part of the account stays as it is.
	 */
	private void getNewData(Detail pDetail) {
		String branch = getNewValue(pDetail, "NUEVASUCURSAL");
		String office = getNewValue(pDetail, "NUEVAOFICINA");
		// A non-numeric value makes Integer.valueOf throw NumberFormatException.
		newbranch = branch == null ? null : Integer.valueOf(branch);
		newoffice = office == null ? null : Integer.valueOf(office);
		newofficer = getNewValue(pDetail, "NUEVOOFICIAL");
	}

	private String getNewValue(Detail pDetail, String name) {
		Field field = pDetail.findFieldByName(name);
		// Blank or whitespace-only text becomes null through trimToNull.
		return field == null ? null : StringUtils.trimToNull(field.getStringValue());
	}

	private boolean isBranchOfficeChanged(Taccount pTaccount) throws Exception {
		// True when a given branch or a given office differs from the account, and a null target
		// never counts as a change. Example: account at branch 1 and office 5, new branch null and
		// new office 7 gives true.
		return ((newbranch != null) && pTaccount.getCsucursal().compareTo(newbranch) != 0)
				|| ((newoffice != null) && pTaccount.getCoficina().compareTo(newoffice) != 0);
	}

	private FinancialRequest fillRequest(Detail pDetail, FinancialRequest fRequest, Taccount ta) throws Exception {
		BalanceList<Tbalance> balances = getBalances(ta);
		// Without balances the request comes back with no items, so changeBranchOffice posts
		// nothing.
		if (balances == null) {
			return fRequest;
		}

		Transaction transaction = new Transaction(fRequest.getSubsystem(), fRequest.getTransaction(),
				fRequest.getVersion());

		fRequest.setMode("N");
		completeFinancialRequest(pDetail, fRequest);

		for (Tbalance tbalance : balances) {
			// Balances with no category type, categories INTERS and TRAACF, and balances whose
			// principal is "0" add no items.
			if ((tbalance.getCtiposaldocategoria() == null) || "INTERS".equals(tbalance.getPk().getCategoria())
					|| "TRAACF".equals(tbalance.getPk().getCategoria()) || "0".equals(tbalance.getPrincipal())) {
				continue;
			}

			Titemdefinition titemdef = transaction.getTitemdefinition(tbalance.getPk().getCategoria(), tbalance.getPk()
					.getCgrupobalance(), tbalance.getCestatuscuenta());

			BigDecimal amount;
			// ACC categories use the provision balance computed at the accounting date, and every
			// other category uses the stored account-currency balance.
			if ("ACC".equals(tbalance.getCtiposaldocategoria())) {
				amount = BalanceHelper.getProvisionBalance(tbalance, pDetail.getAccountingDate(), false);
			} else {
				amount = tbalance.getSaldomonedacuenta();
			}

			// The sign is taken before abs, so a negative balance swaps both sides. Example: a
			// debtor group with -100 posts 100, with the first item on D and its pair on C instead
			// of C and D.
			boolean isNegativeBalance = amount.signum() < 0;
			amount = amount.abs();

			// The first item uses the definition's rubro and has expirecategory set, while its
			// pair uses rubro_par and carries the new branch and office.
			ItemRequest itemreq = new ItemRequest(titemdef.getPk().getRubro(), ta.getPk().getCpersona_compania(),
					ta.getPk().getCcuenta(), 0, amount, tbalance.getPk().getCmoneda_cuenta());

			String debitcredit;
			if (isDebtor(tbalance.getPk().getCgrupobalance())) {
				itemreq.setDebitcredit(getDebitCreditBySignum("C", isNegativeBalance));
				debitcredit = getDebitCreditBySignum("D", isNegativeBalance);
			} else {
				itemreq.setDebitcredit(getDebitCreditBySignum("D", isNegativeBalance));
				debitcredit = getDebitCreditBySignum("C", isNegativeBalance);
			}
			itemreq.setCategory(tbalance.getPk().getCategoria());
			itemreq.setBalancegroup(tbalance.getPk().getCgrupobalance());
			itemreq.setRepeating(true);
			itemreq.setBeginningdate(tbalance.getFinicio());
			itemreq.setExpirationdate(tbalance.getFvencimiento());
			itemreq.setAccountstatus(tbalance.getCestatuscuenta());
			itemreq.setExpirecategory(true);
			fRequest.addItem(itemreq);

			ItemRequest itemrq = new ItemRequest(titemdef.getRubro_par(), ta.getPk().getCpersona_compania(), ta
					.getPk().getCcuenta(), 0, amount, tbalance.getPk().getCmoneda_cuenta());

			itemrq.setDebitcredit(debitcredit);
			itemrq.setCategory(tbalance.getPk().getCategoria());
			itemrq.setBalancegroup(tbalance.getPk().getCgrupobalance());
			itemrq.setRepeating(true);
			itemrq.setBeginningdate(tbalance.getFinicio());
			itemrq.setExpirationdate(tbalance.getFvencimiento());
			itemrq.setAccountstatus(tbalance.getCestatuscuenta());
			itemrq.setNewaccountbranch(newbranch);
			itemrq.setNewaccountoffice(newoffice);

			fRequest.addItem(itemrq);
		}

		return fRequest;
	}

	/**
	 * Swaps D and C when the balance is negative and returns the given side otherwise; on a swap,
	 * any value other than "C" becomes "C".
	 */
	private String getDebitCreditBySignum(String debitCredit, boolean isNegativeBalance) {
		if (isNegativeBalance) {
			return "C".equals(debitCredit) ? "D" : "C";
		} else {
			return debitCredit;
		}
	}

	private BalanceList<Tbalance> getBalances(Taccount ta) throws Exception {
		BalanceHelper bh = new BalanceHelper();

		return bh.getBalance(ta.getPk().getCpersona_compania(), ta.getPk().getCcuenta(),
				ApplicationDates.DEFAULT_EXPIRY_DATE);

	}

	/**
	 * Only non-null targets are copied onto the request, and pDetail is not read.
	 */
	public void completeFinancialRequest(Detail pDetail, FinancialRequest pFinancialRequest) {
		if (newbranch != null) {
			pFinancialRequest.setNewaccountbranch(newbranch);
		}

		if (newoffice != null) {
			pFinancialRequest.setNewaccountoffice(newoffice);
		}
	}

	private boolean isDebtor(String pBalancegroup) throws Exception {
		Tbalancegroupid tbalancegroup = FinancialHelper.getInstance().getBalancegroup(pBalancegroup);
		// A group whose suma is "D" counts as debtor, and any other value counts as creditor.
		return "D".equals(tbalancegroup.getSuma());
	}

	private void changeAccountData(Detail pDetail, Taccount pTaccount) throws Exception {
		boolean save = false;

		// Each part changes only when a target is given and differs from the account, and the
		// account is saved once, stamped with the modifying user, only if something changed.
		if ((newbranch != null) && (pTaccount.getCsucursal().compareTo(newbranch) != 0)) {
			pTaccount.setCsucursal(newbranch);
			save = true;
		}

		if ((newoffice != null) && (pTaccount.getCoficina().compareTo(newoffice) != 0)) {
			pTaccount.setCoficina(newoffice);
			save = true;
		}

		if ((newofficer != null) && (pTaccount.getCusuario_oficialcuenta().compareTo(newofficer) != 0)) {
			// The current officer is kept as the previous officer before the new one is set.
			pTaccount.setCusuario_oficialanterior(pTaccount.getCusuario_oficialcuenta());
			pTaccount.setCusuario_oficialcuenta(newofficer);
			save = true;
		}

		if (save) {
			pTaccount.setCusuario_modificacion(pDetail.getUser());
			Helper.saveOrUpdate(pTaccount);
		}

	}

	@Override
	public Detail executeReverse(Detail pDetail) throws Exception {
		// Reversal returns the Detail untouched and undoes nothing.
		return pDetail;
	}
}
