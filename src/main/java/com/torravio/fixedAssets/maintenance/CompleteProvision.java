/*
 * Posts, for one fixed-asset account, the depreciation provision accrued between the last day of
 * the previous month and the accounting date. executeNormal resets the thread-held transaction and
 * balance data and passes the account's DEPACF group 1 balances to processFinancial.
 * processFinancial picks the principal ACC balance, measures the provision at both dates and books
 * their difference through the subsystem event for the depreciation process. The account, the
 * chosen balance and both measured amounts live in fields shared by these steps, so both balance
 * calculations must run before addItemRequest. Reversal does nothing.
 */
package com.torravio.fixedAssets.maintenance;

import com.torravio.balance.helper.BalanceData;
import com.torravio.balance.helper.BalanceHelper;
import com.torravio.balance.helper.BalanceList;
import com.torravio.balance.helper.TransactionBalance;
import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.common.exception.TorravioException;
import com.torravio.common.helper.Constant;
import com.torravio.common.helper.FormatDates;
import com.torravio.common.logger.TorravioLogger;
import com.torravio.dto.financial.FinancialRequest;
import com.torravio.dto.financial.ItemRequest;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Field;
import com.torravio.fin.common.FinancialTransaction;
import com.torravio.fin.helper.FinancialHelper;
import com.torravio.fin.helper.SubsystemTypes;
import com.torravio.fin.helper.Transaction;
import com.torravio.fin.helper.TransactionData;
import com.torravio.fin.helper.TransactionHelper;
import com.torravio.fixedAssets.acco.AccountBalances;
import com.torravio.fixedAssets.acco.AccountStatusTypes;
import com.torravio.fixedAssets.acco.ProcessTypes;
import com.torravio.hb.persistence.acco.Taccount;
import com.torravio.hb.persistence.acco.TaccountKey;
import com.torravio.hb.persistence.fin.Tbalance;
import com.torravio.hb.persistence.gene.Tcurrencyid;
import com.torravio.hb.persistence.trans.Titemdefinition;
import com.torravio.hb.persistence.trans.Tprovisiontransaction;
import com.torravio.hb.persistence.trans.Tsubsystemtransactionevent;
import com.torravio.processor.maintenance.MaintenanceCommand;

import java.math.BigDecimal;
import java.sql.Date;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 
 * Contabiliza la diferencia de la provision de depreciacion entre el cierre del mes anterior y la fecha contable
 *
 */
public class CompleteProvision extends MaintenanceCommand {
	
	/**
	 * Account at the default expiry timestamp, loaded once and reused.
	 */
	private Taccount taccount ;
	
	/**
	 * Absolute provision amounts at the end of the previous month and at the accounting date;
	 * their difference is the amount posted.
	 */
	private BigDecimal lastBalance=BigDecimal.ZERO;
	private BigDecimal currentBalance=BigDecimal.ZERO;
	
	/**
	 * Principal ACC balance chosen by setCurrentTbalance; its category, group and currency select
	 * the item definition and the number of decimals.
	 */
	private Tbalance currentTbalance=null;
	
	public Detail executeNormal(Detail detail)throws Exception{
		Field cuenta =detail.findFieldByName("CCUENTA");
        if (cuenta != null && cuenta.getValue() != null && !StringUtils.isBlank(cuenta.getStringValue())) {
            this.setTaccount(cuenta.getStringValue(), detail.getCompany());
        	if (this.taccount==null){
        		return detail;
        	}
            // Fresh thread-held data, so nothing cached by an earlier transaction on this thread
            // is used.
            TransactionHelper.setTransactionData(new TransactionData());
            TransactionBalance.setBalanceData(new BalanceData());
            AccountBalances accountbalances = new AccountBalances(this.taccount, FormatDates.getDefaultExpiryDate());
            BalanceList<Tbalance> lTbalance= accountbalances.getTbalances().getBalanceByCategory("DEPACF", "1");
	       // Today's provision is left out of the current amount on this path.
	       this.processFinancial(detail.toFinancialRequest(),this.taccount.getPk().getCcuenta(),this.taccount.getPk().getCpersona_compania(),lTbalance,false);
        }
		
		return detail;
		
	}

	
	   public void processFinancial(FinancialRequest pFinancialRequest, String cuenta,Integer pCompany,BalanceList<Tbalance> lTbalance,boolean pIncludeToday) throws Exception {

		   // When an account is already cached, the cuenta argument does not replace it.
		   this.setTaccount(cuenta, pCompany);
	        if (this.taccount == null) {
	            return;
	        }
		   // Without a principal ACC balance an error is logged and no posting is made.
		   this.setCurrentTbalance(lTbalance);
		   if (this.currentTbalance==null){
			   TorravioLogger.getLogger().error("NO SE ENCONTRO UN SALDO ACC PRINCIPAL PARA LA CUENTA "+cuenta);
			   return;
		   }
		   //obtener balance a la fecha
		    this.calculatePreviousBalance(pFinancialRequest.getAccountingDate());	
	        this.calculateCurrentBalance(pFinancialRequest.getAccountingDate(), pIncludeToday );

			Tsubsystemtransactionevent event= FinancialHelper.getInstance().getTsubsystemtransactionevent(this.taccount.getCsubsistema(), ProcessTypes.CALCULO_DEPRECIACION_AF.getProcess(), this.taccount.getPk().getCpersona_compania());
			// Existing items are removed and the request is redirected to the transaction of the
			// depreciation event. Automatic provision calculation and associated items are turned
			// off, and accounting-provision mode is turned on.
			pFinancialRequest.cleanItems();
			pFinancialRequest.setSubsystem(event.getCsubsistema_transaccion());
			pFinancialRequest.setTransaction(event.getCtransaccion());
			pFinancialRequest.setVersion(event.getVersiontransaccion());
			pFinancialRequest.setCalculateprovision(false);
			pFinancialRequest.setAddAssociatedItem(false);
			pFinancialRequest.setAccountingProvision(true);
		    this.addItemRequest(pFinancialRequest);
		    // The transaction is built only when at least one item was added.
		    if (!pFinancialRequest.getItems().isEmpty()){
		    	new FinancialTransaction(pFinancialRequest);
		    }
	}

	/**
	 * Keeps the first balance with type ACC and principal "1"; when none matches, the field keeps
	 * its previous value.
	 */
	private void setCurrentTbalance(BalanceList<Tbalance> lTbalance) {
		for (Tbalance tbalance:lTbalance){
			if (tbalance.getCtiposaldocategoria().compareTo("ACC")==0 && tbalance.getPrincipal().compareTo("1")==0){
				this.currentTbalance=tbalance;
				break;
			}
		}
		
	}
	

	private void calculatePreviousBalance(Date accountingDate) throws Exception {
		   	// Balance data is cleared and replaced both before and after the read, so amounts read
		   	// at one date are not reused for the other.
		   	TransactionBalance.getBalanceData().clean();
		   	TransactionBalance.setBalanceData(new BalanceData());
		   	Calendar calendar=  new GregorianCalendar();
		    calendar.setTime(accountingDate);
		    // Moves back one month and then to that month's last day; an accounting day of the
		    // 15th of March becomes the 15th of February and then its last day, the 28th or 29th
		    // depending on the year.
		    calendar.add(Calendar.MONTH, -1);
    	    Integer maxDay =calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    	    calendar.set(Calendar.DAY_OF_MONTH, maxDay);
    	    
		    AccountBalances ab = new AccountBalances(this.taccount, new Date(calendar.getTimeInMillis()));
			BalanceList<Tbalance> lTbalance = ab.getTbalances().getBalanceByCategory("DEPACF", "1");
			lastBalance=BigDecimal.ZERO;
			for (Tbalance tbalance: lTbalance) {
	            if ("ACC".equals(tbalance.getCtiposaldocategoria()) && "1".equals(tbalance.getPrincipal())) {	// forzado a que agarre el 1
	                // Read with that day included and taken as an absolute value, so the sign of
	                // the stored provision does not matter.
	                lastBalance = BalanceHelper.getProvisionBalance(tbalance, new Date(calendar.getTimeInMillis()), true).abs();
	                break;
	            }
	        }
	        TransactionBalance.getBalanceData().clean();
		   	TransactionBalance.setBalanceData(new BalanceData());
	}
	
	
	/**
	 * Same selection as calculatePreviousBalance, but made at the accounting date, and that day is
	 * included only when pIncludeToday is true.
	 */
	private void calculateCurrentBalance(Date accountingDate,boolean pIncludeToday) throws Exception {
        	TransactionBalance.getBalanceData().clean();
		   	TransactionBalance.setBalanceData(new BalanceData());
		 
		    AccountBalances ab = new AccountBalances(this.taccount, accountingDate);
			BalanceList<Tbalance> lTbalance = ab.getTbalances().getBalanceByCategory("DEPACF", "1");
			currentBalance=BigDecimal.ZERO;
			for (Tbalance tbalance: lTbalance) {
	            if ("ACC".equals(tbalance.getCtiposaldocategoria()) && "1".equals(tbalance.getPrincipal())) {	// forzado a que agarre el 1
	                currentBalance = BalanceHelper.getProvisionBalance(tbalance, accountingDate, pIncludeToday ).abs();
	                break;
	                
	            }
	        }
	        TransactionBalance.getBalanceData().clean();
		   	TransactionBalance.setBalanceData(new BalanceData());
	}
	
	
	/*
	 * Se genera la solicitud con el monto de diferencia
	 */
	private void addItemRequest(FinancialRequest pFinancialRequest) throws Exception {

		// A previous-month provision of 1000.00 and a current one of 1250.00 give 250.00; when the
		// current amount is smaller, the item carries a negative amount.
		BigDecimal realBalance =  currentBalance.subtract(lastBalance);
			
		Titemdefinition titemdefinition=this.getTitemdefinition(currentTbalance.getPk().getCategoria(),currentTbalance.getPk().getCgrupobalance(),pFinancialRequest.getCompany());
	    Tcurrencyid tcurrencyid = FinancialHelper.getInstance().getTcurrencyid(currentTbalance.getPk().getCmoneda_cuenta());
	    // The division fixes the scale to the currency's number of decimals, rounding half up.
	    realBalance = realBalance.divide(Constant.BD_ONE, tcurrencyid.getNumerodecimales().intValue(), BigDecimal.ROUND_HALF_UP);
	    // One item on the account in the account's currency, using the rubro of the definition
	    // found for the balance's category and group, and stamped with the account's current
	    // status.
	    ItemRequest itemdeb = new ItemRequest(titemdefinition.getPk().getRubro(), this.taccount.getPk().getCpersona_compania(), this.taccount.getPk().getCcuenta(), 0, realBalance, this.taccount.getCmoneda());
	    itemdeb.setAccountstatus(this.taccount.getCestatuscuenta());
	    pFinancialRequest.addItem(itemdeb);

	    
	    
	}
	
	
	/**
	 * The ASSETS provision transactions are tried in order for an item with the ACTIVE status, and
	 * the first one found is used. A transaction that throws a TorravioException, FIN032 or any
	 * other code, is skipped.
	 */
	private Titemdefinition getTitemdefinition(String category,String balanceGroup,Integer cia)throws Exception{
		Titemdefinition titemdefinition =null;
		List<Tprovisiontransaction> lTprovisiontransaction=FinancialHelper.getInstance().getTprovisiontransactionSubsystem(SubsystemTypes.ASSETS.getCode(),cia);
		for (Tprovisiontransaction obj:lTprovisiontransaction){
			  Transaction transaction= new Transaction(obj.getCsubsistema() , obj.getCtransaccion() , obj.getVersiontransaccion());
			    	try{
			    		titemdefinition=transaction.getTitemdefinition(category, balanceGroup, AccountStatusTypes.ACTIVE.getStatus());
			    		if (titemdefinition==null){
				            	continue;
			    		}
			    		else{
			    			break;
			    		}
			    	}
			    	catch(TorravioException e){
		    			continue;
			    	}
		}
	    // When there are no provision transactions, or none yields a definition, FIN032 is raised
	    // with the category, the group and the ACTIVE status as parameters.
	    if (titemdefinition==null){
            throw new TorravioException("FIN032", "RUBROS NO DEFINIDOS PARA CONTABILIZAR PROVISION DIARIA ", new Object[] {category,
                    balanceGroup, AccountStatusTypes.ACTIVE.getStatus() });
	    }
	    return titemdefinition;
	}
	
	
	/**
	 * Looks up the account only while none is cached.
	 */
	private void setTaccount(String ccuenta,Integer cia){
		if (this.taccount==null){
			TaccountKey taKey = new TaccountKey(ccuenta,ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP,cia);
			this.taccount = (Taccount) Helper.getBean(Taccount.class, taKey);
		}
		
	}

	/**
	 * Nothing is undone on reversal; the detail passes through unchanged.
	 */
	public Detail executeReverse(Detail detail)throws Exception{
		return detail;
	}
	
}
