/*
 * Cancels a fixed-asset account and, on reversal, puts back its depreciation balances.
 * executeNormal loads the account named by the CCUENTA field and marks its ASSET group 1 balances,
 * its ASTDBJ group 4 balances and the account itself as CANCELED, using the motive from
 * MOTIVOESTATUS. It then writes two change-history rows holding the old and new status and motive.
 * executeReverse copies onto the current DEPACF balances the figures of the DEPACF rows whose
 * validity ended the day before the accounting date. The account is cached in a field, and the
 * previous status and motive fields carry values from executeNormal into saveHistoryChanges.
 */
package com.torravio.fixedAssets.maintenance;

import com.torravio.balance.helper.BalanceList;
import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.common.RequestData;
import com.torravio.common.hb.UtilHB;
import com.torravio.common.helper.FormatDates;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Field;
import com.torravio.fin.helper.ThreadLocalManager;
import com.torravio.fixedAssets.acco.AccountBalances;
import com.torravio.fixedAssets.acco.AccountStatusTypes;
import com.torravio.hb.persistence.acco.Taccount;
import com.torravio.hb.persistence.acco.TaccountKey;
import com.torravio.hb.persistence.fin.Tbalance;
import com.torravio.hb.persistence.safe.Tchangeshistory;
import com.torravio.hb.persistence.safe.TchangeshistoryKey;
import com.torravio.processor.maintenance.MaintenanceCommand;

import java.sql.Date;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class ChangeAssetStatus extends MaintenanceCommand {
	
	/**
	 * Account at the default expiry timestamp, loaded once by setTaccount and reused by every
	 * later step on this instance.
	 */
	private Taccount taccount ;
	
	/**
	 * Change-history rows already written under one message id; the first supplies the partition
	 * for new rows.
	 */
	private static final String HQL_CHANGES= "FROM com.torravio.hb.persistence.safe.Tchangeshistory t WHERE t.pk.numeromensaje=:numeromensaje";
	private static final String HQL_CHANGES_COUNT= "SELECT COUNT(*) FROM com.torravio.hb.persistence.safe.Tchangeshistory t WHERE t.pk.numeromensaje=:numeromensaje";
	/**
	 * Depreciation balances of one account whose validity ends on a given date, used to find the
	 * figures in force before the reversed accounting date.
	 */
	private static final String HQL_PREVIOUS_BALANCE_REV ="FROM com.torravio.hb.persistence.fin.Tbalance t WHERE t.pk.ccuenta=:ccuenta AND t.pk.categoria='DEPACF' AND t.pk.fhasta=:fhasta";
	
	/**
	 * Status and motive before cancellation, kept so saveHistoryChanges can record them as the old
	 * values.
	 */
	private String previousStatus;
	private Integer previousMotive;
	
	public Detail executeNormal(Detail detail)throws Exception{
		Field cuenta =detail.findFieldByName("CCUENTA");
		Field motivo =detail.findFieldByName("MOTIVOESTATUS");
        // With no account number the detail is returned untouched and nothing is saved.
        if (cuenta != null && cuenta.getValue() != null && !StringUtils.isBlank(cuenta.getStringValue())) {
        	this.setTaccount(cuenta.getStringValue(),detail.getCompany());
        	// An account not found under the company also leaves the detail unchanged.
        	if (this.taccount==null){
        		return detail;
        	}
        	
            // Balances are read at the default expiry date, which selects the rows currently in
            // force.
            AccountBalances accountbalances = new AccountBalances(this.taccount, FormatDates.getDefaultExpiryDate());
            // Every ASSET group 1 balance and every ASTDBJ group 4 balance is saved with the
            // canceled status before the account itself is changed.
            BalanceList<Tbalance> lTbalance= accountbalances.getTbalances().getBalanceByCategory("ASSET", "1");
            
            for (Tbalance balance:lTbalance){
            	balance.setCestatuscuenta(AccountStatusTypes.CANCELED.getStatus());
            	Helper.saveOrUpdate(balance);
            }
            
            lTbalance= accountbalances.getTbalances().getBalanceByCategory("ASTDBJ", "4");
            
            for (Tbalance balance:lTbalance){
            	balance.setCestatuscuenta(AccountStatusTypes.CANCELED.getStatus());
            	Helper.saveOrUpdate(balance);
            }
	        
            // Each old value is captured before its setter runs; otherwise the history would
            // record the new value as the old one.
            previousStatus = this.taccount.getCestatuscuenta();
            this.taccount.setCestatuscuenta(AccountStatusTypes.CANCELED.getStatus());
            previousMotive = this.taccount.getCmotivoestatuscuenta();
            this.taccount.setCmotivoestatuscuenta(motivo.getIntegerValue());
            Helper.saveOrUpdate(this.taccount);
            // History is written after the account is saved, using the values captured above.
            this.saveHistoryChanges(detail);
        }		
		return detail;
	}
	
	public Detail executeReverse(Detail detail)throws Exception{
		// The account number comes from the original request rather than from the reversal detail.
		String ccuenta = RequestData.getOrigin().findFieldByName("CCUENTA").getStringValue();
    	this.setTaccount(ccuenta, detail.getCompany());
    	// The thread-local state filled here is cleared in the finally block even when a step
    	// throws.
    	ThreadLocalManager.fillThreadLocal();
    	try {
    	
	    	AccountBalances accountbalances = new AccountBalances(this.taccount, FormatDates.getDefaultExpiryDate());
    	
	    	// The group 1 balance is the first of its list, while a group 4 balance is taken only
	    	// when that list exists and is not empty.
	    	Tbalance actualBalance1=accountbalances.getTbalances().getBalanceByCategory("DEPACF", "1").get(0);
	    	Tbalance actualBalance4 =null; 
			if (accountbalances.getTbalances().getBalanceByCategory("DEPACF", "4")!=null
					&& !accountbalances.getTbalances().getBalanceByCategory("DEPACF", "4").isEmpty()){
				actualBalance4=accountbalances.getTbalances().getBalanceByCategory("DEPACF", "4").get(0);
			
			}
   		
	   		UtilHB util= new UtilHB(HQL_PREVIOUS_BALANCE_REV);
	   		util.setString("ccuenta", ccuenta);
   		
		    // Subtracting one day selects rows that expired just before the accounting date; for
		    // an accounting day of the 10th the query looks for rows ending on the 9th.
		    Calendar cal = Calendar.getInstance();
		    cal.setTime(detail.getAccountingDate());
			cal.add(Calendar.DATE, -1);
   		
	   		util.setDate("fhasta", new Date(cal.getTimeInMillis()));
	   		List<Tbalance> lpreviousProvBalance =util.getList(false);
	   		if (lpreviousProvBalance!=null){
	   			for(Tbalance bal:lpreviousProvBalance){
	   				// A group 1 row overwrites the current group 1 balance's dates, balances,
	   				// interest adjustments, daily provision, counterpart code and provision
	   				// discharge amounts; a group 4 row does the same for the group 4 balance only
	   				// when one was found.
	   				if (bal.getPk().getCgrupobalance().compareTo("1")==0){
	   					actualBalance1.setFdesde(bal.getFdesde());
				  	  	actualBalance1.setFcontabledesde(bal.getFcontabledesde());
				  	  	actualBalance1.setSaldomonedacuenta(bal.getSaldomonedacuenta());
				  	  	actualBalance1.setSaldomonedaoficial(bal.getSaldomonedaoficial());
				  	  	actualBalance1.setAjusteinteres(bal.getAjusteinteres());
				  	  	actualBalance1.setAjusteinteresoficial(bal.getAjusteinteresoficial());
				  	  	actualBalance1.setProvisiondia(bal.getProvisiondia());
				  	  	actualBalance1.setProvisiondiaoficial(bal.getProvisiondiaoficial());
			  	 
				  	  	actualBalance1.setFinicio(bal.getFinicio());
				  	  	actualBalance1.setFvencimiento(bal.getFvencimiento());
			  	  			
				  	  	actualBalance1.setCodigocontable_contraparte(bal.getCodigocontable_contraparte());
				  	  	actualBalance1.setMontodescargaprovision(bal.getMontodescargaprovision());
				  	  	actualBalance1.setMontodescargaprovisionoficial(bal.getMontodescargaprovisionoficial());
			  	  	
	   				}
	   				else if (actualBalance4 !=null && bal.getPk().getCgrupobalance().compareTo("4")==0){
	   					actualBalance4.setFdesde(bal.getFdesde());
	   					actualBalance4.setFcontabledesde(bal.getFcontabledesde());
	   					actualBalance4.setSaldomonedacuenta(bal.getSaldomonedacuenta());
	   					actualBalance4.setSaldomonedaoficial(bal.getSaldomonedaoficial());
	   					actualBalance4.setAjusteinteres(bal.getAjusteinteres());
	   					actualBalance4.setAjusteinteresoficial(bal.getAjusteinteresoficial());
	   					actualBalance4.setProvisiondia(bal.getProvisiondia());
	   					actualBalance4.setProvisiondiaoficial(bal.getProvisiondiaoficial());
			  	 
	   					actualBalance4.setFinicio(bal.getFinicio());
	   					actualBalance4.setFvencimiento(bal.getFvencimiento());
			  	  			
	   					actualBalance4.setCodigocontable_contraparte(bal.getCodigocontable_contraparte());
	   					actualBalance4.setMontodescargaprovision(bal.getMontodescargaprovision());
	   					actualBalance4.setMontodescargaprovisionoficial(bal.getMontodescargaprovisionoficial());
			  	  	
	   				}
   					
	   			}
	   			// Saving happens only when the query returned a list; rows of other groups are
	   			// ignored.
	   			if (actualBalance1!=null){
	   				Helper.saveOrUpdate(actualBalance1);
	   			}
	   			if (actualBalance4 != null){
	   				Helper.saveOrUpdate(actualBalance4);
	   			}
	   		}
	    } finally {
			ThreadLocalManager.cleanThreadLocal();
	    }
		return detail;
	}
	
	
	/**
	 * A lookup happens only while no account is cached, so a later call with another number keeps
	 * the first account.
	 */
	private void setTaccount(String ccuenta,Integer cia){
		if (this.taccount==null){
			TaccountKey taKey = new TaccountKey(ccuenta,ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP,cia);
			this.taccount = (Taccount) Helper.getBean(Taccount.class, taKey);
		}
		
	}
	
	/**
	 * Writes the status change at the next sequence and the motive change right after it, under
	 * the same message and partition. With three rows already logged for the message, the status
	 * goes in at 4 and the motive at 5. At least one row must already exist for the message, since
	 * the partition is taken from the first.
	 */
	private void saveHistoryChanges(Detail pDetail)throws Exception{
		Integer sequence= this.getSequence(pDetail.getMessageId()).intValue();
		String partition =this.getChanges(pDetail.getMessageId()).get(0).getPk().getFparticion();
		
		TchangeshistoryKey tchkeySt= new TchangeshistoryKey(pDetail.getMessageId(),"TCUENTA","CESTATUSCUENTA",partition,sequence);
		Tchangeshistory tch = new Tchangeshistory(tchkeySt, pDetail.getUser(), pDetail.getTerminal(), pDetail.getSubsystem(),
				pDetail.getTransaction(), pDetail.getVersion(), pDetail.getCompany(), pDetail.getOriginOffice(), pDetail.getOriginBranch(),
				ApplicationDates.getDBDate());
		tch.setNuevovalor(AccountStatusTypes.CANCELED.getStatus());
		tch.setValoranterior(previousStatus);
		Helper.saveOrUpdate(tch);
		
		TchangeshistoryKey tchkeyMt= new TchangeshistoryKey(pDetail.getMessageId(),"TCUENTA","CMOTIVOESTATUSCUENTA",partition,sequence + 1);
		tch = new Tchangeshistory(tchkeyMt, pDetail.getUser(), pDetail.getTerminal(), pDetail.getSubsystem(),
				pDetail.getTransaction(), pDetail.getVersion(), pDetail.getCompany(), pDetail.getOriginOffice(), pDetail.getOriginBranch(),
				ApplicationDates.getDBDate());
		tch.setNuevovalor(pDetail.findFieldByName("MOTIVOESTATUS").getStringValue());
		// With no previous motive the old-value column is left unset.
		if (previousMotive!=null){
			tch.setValoranterior(previousMotive.toString());
		}
		
		Helper.saveOrUpdate(tch);

		
	}
	
	private List<Tchangeshistory> getChanges(String messageId){
		UtilHB utilHB= new UtilHB(HQL_CHANGES);
		utilHB.setString("numeromensaje", messageId);
		return utilHB.getList();
	}
	
	/**
	 * Next free sequence for the message: the row count plus one, or 1 when the count comes back
	 * null.
	 */
	private Long getSequence (String messageId){
		UtilHB utilHB= new UtilHB(HQL_CHANGES_COUNT);
		utilHB.setString("numeromensaje", messageId);
		Long sequence =(Long)utilHB.getObject();
		if (sequence!=null){
			sequence = sequence + 1;
		}
		else{
			sequence=1L;
		}
		return sequence;
	}
	
	
}
