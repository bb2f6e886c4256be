/*
 * Merges a set of fixed-asset accounts into one target account. executeNormal reads the target
 * from the first record of the aliased fixed-assets table and posts the detail's VALORTOTAL to it.
 * It then posts the original cost of each current account that matches the detail's filters and
 * whose asset type equals CTIPO, and cancels that account. Afterwards the target's original cost
 * is overwritten with VALORTOTAL, and a request from FixedAssetsHelper is run through the general
 * provision before the detail is sent on. The taccount field carries the target between
 * executeNormal and addItemRequest; reversal does nothing.
 */
package com.torravio.fixedAssets.financial;

import com.torravio.balance.helper.BalanceList;
import com.torravio.balance.helper.TransactionBalance;
import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.common.hb.UtilHB;
import com.torravio.dto.financial.FinancialRequest;
import com.torravio.dto.financial.ItemRequest;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Field;
import com.torravio.dto.management.Table;
import com.torravio.fin.common.FinancialTransaction;
import com.torravio.fin.common.provision.GeneralProvision;
import com.torravio.fin.helper.BalancegroupTypes;
import com.torravio.fin.helper.SubsystemTypes;
import com.torravio.fin.helper.TransactionData;
import com.torravio.fin.helper.TransactionHelper;
import com.torravio.fixedAssets.acco.AccountStatusTypes;
import com.torravio.fixedAssets.acco.BalanceTypes;
import com.torravio.fixedAssets.acco.ProcessTypes;
import com.torravio.fixedAssets.common.Constants;
import com.torravio.fixedAssets.common.FixedAssetsHelper;
import com.torravio.general.common.DetailSenderFinantial;
import com.torravio.hb.persistence.acco.Taccount;
import com.torravio.hb.persistence.acco.TaccountKey;
import com.torravio.hb.persistence.fin.Tbalance;
import com.torravio.hb.persistence.prod.Tactivefixedaccount;
import com.torravio.hb.persistence.prod.TactivefixedaccountKey;
import com.torravio.processor.maintenance.MaintenanceCommand;

import java.math.BigDecimal;
import java.util.List;

public class ActivateConstruction extends MaintenanceCommand {
	
	/**
	 * Matches only current rows, whose fhasta equals the default expiry timestamp, within one
	 * company, subsystem, group, product, branch, office and account status.
	 */
	private static final String HQL_CONSTRUCTION_ASSETS = "FROM com.torravio.hb.persistence.acco.Taccount t WHERE " +
			"t.pk.cpersona_compania=:compania AND " +
			"t.csubsistema=:subsistema AND " +
			"t.cgrupoproducto=:grupo AND " +
			"t.cproducto=:producto AND " +
			"t.csucursal=:sucursal AND " +
			"t.coficina=:oficina AND " +
			"t.cestatuscuenta=:estatus AND " +
			"t.pk.fhasta=:fhasta";
	
	/**
	 * Loaded at the start of executeNormal; addItemRequest reads it, so it must be set before any
	 * item is added.
	 */
	private Taccount taccount;
	
    @Override
    public Detail executeNormal(Detail detail) throws Exception {
    	
    	// The FIXED_ASSETS_TABLE field holds the alias of the table, which is then resolved to the
    	// table itself.
    	Field fAliasTable = detail.findFieldByName(Constants.FIXED_ASSETS_TABLE);
    	Table fixedAssetsTable = detail.findTableByAlias(fAliasTable.getStringValue());
    	
    	// Only the first record is read; its CCUENTA is the target account.
    	String ccuenta = fixedAssetsTable.findRecordByNumber(0).findFieldByName("CCUENTA").getStringValue();
    	TaccountKey taccountkey=new TaccountKey(ccuenta, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP,
				detail.getCompany());
    	taccount=(Taccount) Helper.getBean(Taccount.class,taccountkey);
    	
    	List<Taccount> fixedAssets = getAssets(detail);
    	
    	FinancialRequest fRequest=detail.toFinancialRequest().cloneMe();
    	// Item code 1 carries the total value on the target account.
    	addItemRequest(fRequest, detail.findFieldByName("VALORTOTAL").getBigDecimalValue(), 1, taccount.getPk().getCcuenta());
    	fRequest.setCalculateprovision(true);
    	fRequest.setDescription("Activación de Obras Permanentes y Mejoras");
    	FinancialTransaction ft = new FinancialTransaction(fRequest, TransactionHelper.getTransactionData(),
                TransactionBalance.getBalanceData());
    	
    	// ft is reassigned for each matching asset, so after the loop it holds the last
    	// transaction built, or the first one if no asset matched; its sequence number is used
    	// below.
    	for (Taccount obj: fixedAssets) {
    		TactivefixedaccountKey tafakey = new TactivefixedaccountKey(obj.getPk().getCpersona_compania(), obj.getPk().getCcuenta(), ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
        	Tactivefixedaccount tafa = (Tactivefixedaccount) Helper.getBean(Tactivefixedaccount.class, tafakey);
        	
        	// A compareTo result of zero means the two type codes are equal strings; non-matching
        	// accounts are neither posted nor cancelled.
        	if (tafa.getCactivofijo().compareTo(detail.findFieldByName("CTIPO").getStringValue()) == 0) {
		    	fRequest=detail.toFinancialRequest().cloneMe();
		    	fRequest.setDescription("Activación de Obras Permanentes y Mejoras");
		    	// Item code 2 carries the asset's own original cost, posted against that asset's
		    	// account.
		    	addItemRequest(fRequest, tafa.getCostooriginal(), 2, obj.getPk().getCcuenta());
		    	
		    	ft = new FinancialTransaction(fRequest, TransactionHelper.getTransactionData(),
		                TransactionBalance.getBalanceData());
		    	
		    	// Each matched asset is cancelled with status reason 6 and saved right after its
		    	// posting.
		    	obj.setCestatuscuenta(AccountStatusTypes.CANCELED.getStatus());
		    	obj.setCmotivoestatuscuenta(6);
		    	Helper.saveOrUpdate(obj);
        	}
    	}
    	
    	// Done after the loop, so the target's original cost equals VALORTOTAL by the time the
    	// next request is built.
    	TactivefixedaccountKey tafakey = new TactivefixedaccountKey(taccount.getPk().getCpersona_compania(), ccuenta, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
    	Tactivefixedaccount tafa = (Tactivefixedaccount) Helper.getBean(Tactivefixedaccount.class, tafakey);
    	tafa.setCostooriginal(detail.findFieldByName("VALORTOTAL").getBigDecimalValue());    	
    	Helper.saveOrUpdate(tafa);
    	
    	Integer sequenceMovement = ft.getFinancialResponse().getSequencemovement();
    	// This request takes the sequence number after the last posting, the total value, the
    	// depreciation event, the depreciation balance category and the income balance group.
    	fRequest = FixedAssetsHelper.prepareFinancialRequest(detail, taccount, sequenceMovement + 1, detail.findFieldByName("VALORTOTAL").getBigDecimalValue(), ProcessTypes.CALCULO_DEPRECIACION_AF.getProcess(), 
    			BalanceTypes.DEPRECIATION.getCategory(), BalancegroupTypes.INCOME.getCode());
		
		// Transaction data is replaced by a new instance before the provision, while the balance
		// data from the postings above is still read on the next line.
		TransactionHelper.setTransactionData(new TransactionData());
    	BalanceList<Tbalance> provisionBalances = TransactionBalance.getBalanceData().getProvisionBalances(SubsystemTypes.ASSETS.getCode());
        	
    	// Computes provision on the assets-subsystem provision balances with this request; the
    	// instance is not kept.
    	new GeneralProvision(provisionBalances,fRequest,true);     
    	
    	DetailSenderFinantial dsf = new DetailSenderFinantial();
		dsf.process(detail,fRequest,taccount.getPk().getCcuenta());
    	return detail;
    }
    
    
    
    /**
     * Obtiene las cuentas de activos fijos que cumplen los filtros del detalle
     * @param detail
     * @return
     */
    public List<Taccount> getAssets(Detail detail) {
    	// Branch and office are bound as integers, the other detail filters as strings.
    	UtilHB util = new UtilHB(HQL_CONSTRUCTION_ASSETS);
		util.setInteger("compania", detail.getCompany());
		util.setTimestamp("fhasta", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		util.setString("subsistema", detail.findFieldByName("CSUBSISTEMA").getStringValue());
		util.setString("grupo", detail.findFieldByName("CGRUPO").getStringValue());
		util.setString("producto", detail.findFieldByName("CPRODUCTO").getStringValue());
		util.setInteger("sucursal", detail.findFieldByName("CSUCURSAL").getIntegerValue());
		util.setInteger("oficina", detail.findFieldByName("COFICINA").getIntegerValue());
		util.setString("estatus", detail.findFieldByName("CESTATUS").getStringValue());
		
		return util.getList();
    }
    
    /**
	 * Agrega un rubro sobre la cuenta indicada
	 * @param pFinancialRequest
	 * @param pAmount
	 * @param code
	 * @param account
	 */
	private void addItemRequest(FinancialRequest pFinancialRequest, BigDecimal pAmount, Integer code, String account)
			throws Exception {
		
		// Company, currency and the initial account come from the target taccount, with subaccount
		// 0; setAccount then replaces the account, so the item lands on the given one.
		ItemRequest item = new ItemRequest(code, taccount.getPk().getCpersona_compania(), taccount.getPk().getCcuenta(), 0, pAmount, taccount.getCmoneda());
		item.setAccount(account);
		pFinancialRequest.addItem(item);
	}

	/**
	 * Reversal returns the detail unchanged and posts nothing.
	 */
	@Override
    public Detail executeReverse(Detail pDetail) throws Exception {
        return pDetail;
    }

}
