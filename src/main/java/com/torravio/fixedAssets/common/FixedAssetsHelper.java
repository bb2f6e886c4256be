/*
 * Shared static helpers for the fixed-asset commands: reading required fields from records and
 * details, detecting batch runs, building a financial request for one account, and reading
 * configuration keys prefixed by the calling class. prepareFinancialRequest loads the transaction
 * event, the current fixed-asset definition and the currency settings. It copies the detail into a
 * request and computes an expiry date from the depreciation frequency and period count. It then
 * calls addItemRequest to add the event's item and, when defined, its paired item. The three
 * property getters all go through getCallerName, which relies on an exact call depth.
 */
package com.torravio.fixedAssets.common;

import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.common.exception.TorravioException;
import com.torravio.common.helper.Constant;
import com.torravio.common.helper.Frecuency;
import com.torravio.dto.financial.FinancialRequest;
import com.torravio.dto.financial.ItemRequest;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Field;
import com.torravio.dto.management.Record;
import com.torravio.fin.helper.FinancialHelper;
import com.torravio.fin.helper.Transaction;
import com.torravio.hb.persistence.acco.Taccount;
import com.torravio.hb.persistence.prod.Tactivefixedaccount;
import com.torravio.hb.persistence.prod.TactivefixedaccountKey;
import com.torravio.hb.persistence.prod.active.Tcurrencyactiveimmovable;
import com.torravio.hb.persistence.prod.active.TcurrencyactiveimmovableKey;
import com.torravio.hb.persistence.trans.Titemdefinition;
import com.torravio.hb.persistence.trans.Tsubsystemtransactionevent;

import java.math.BigDecimal;
import java.sql.Date;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.apache.commons.lang.StringUtils;

public class FixedAssetsHelper {

    /**
     * Valida si el parametro indica un proceso financiero
     * @param parameter
     * @return
     */
    public static boolean isFinancialProcess(String parameter) {
        // Exact, case-sensitive match; a null parameter yields false because the literal is the
        // receiver.
        return "FINANCIAL".equals(parameter);
    }
    
    /**
     * @param record
     * @param name
     * @return
     */
    public static String getRecordValue(Record record, String name) {
        // Goes through checkFieldValue, so callers never get back null or an empty string; they
        // get FXA-001 instead.
        Field field = record.findFieldByName(name);
        return checkFieldValue(field, name);
    }
    
    /**
     * 
     * @param pDetail
     * @param name
     * @return
     */
    public static String getControlValue(Detail pDetail, String name) {
        Field field = pDetail.findFieldByName(name);
        return checkFieldValue(field, name);
    }

    /**
     * Single validation for both record and detail lookups. A missing field, a null value, or a
     * string value that is empty or only whitespace all raise FXA-001 with the field name;
     * otherwise the string value is returned.
     */
    private static String checkFieldValue(Field field, String name) {
        if (field == null || field.getValue() == null
                || !StringUtils.isNotBlank(field.getStringValue())) {
            throw new TorravioException("FXA-001",
                    "CAMPO {0} NO ENCONTRADO",
                    new Object[] { name });
        }
        return field.getStringValue();
    }
    
    /**
     * Valida si el trx es de lote
     * @param pDetail
     * @return
     */
    public static boolean isLoteProcess(Detail pDetail) {
        // Only the exact string "1" marks a batch run; a missing field, a null value or any other
        // text returns false.
        Field fAutoLote = pDetail.findFieldByName("_AUTOLOTE");
        return fAutoLote != null && fAutoLote.getValue() != null && "1".equals(fAutoLote.getStringValue());
    }
    
    /**
     * Prepara los datos para realizar una llamada al transaccional
     * @param pDetail
     * @param ta
     * @param sequenceMovement
     * @param originalAmount
     * @param event
     * @param balanceType
     * @param balanceGroup
     * @return
     * @throws Exception
     */
    public static FinancialRequest prepareFinancialRequest(Detail pDetail, Taccount ta, Integer sequenceMovement, BigDecimal originalAmount, String event, String balanceType, String balanceGroup) 
    		throws Exception {
    	// Resolves the transaction to post to from the account's subsystem, the requested event
    	// and the company; its item code and transaction identifiers are used below.
    	Tsubsystemtransactionevent tste = FinancialHelper.getInstance().getTsubsystemtransactionevent(ta.getCsubsistema(), event, ta.getPk().getCpersona_compania());
    	
    	// Only the current definition row, keyed with the default expiry timestamp, is read; its
    	// depreciation start date becomes both the value date and the accounting date.
    	TactivefixedaccountKey tafakey = new TactivefixedaccountKey(ta.getPk().getCpersona_compania(), ta.getPk().getCcuenta(), ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
    	Tactivefixedaccount tafa = (Tactivefixedaccount) Helper.getBean(Tactivefixedaccount.class, tafakey);
    	if (tafa == null)
    		throw new TorravioException("FXA-002", "DEFINICION FALTANTE DEL ACTIVO FIJO EN {0}", new Object[] {"TCUENTAACTIVOSFIJOS"});
    		
    	// Starts from the detail's own data, then drops any items it carried so only the items
    	// added at the end are posted.
    	FinancialRequest fRequest=pDetail.toFinancialRequest();
		fRequest.cleanItems();
		fRequest.setSubsystem(tste.getCsubsistema_transaccion());
		fRequest.setTransaction(tste.getCtransaccion());
		fRequest.setVersion(tste.getVersiontransaccion());
		fRequest.setSequencemovement(sequenceMovement);
		fRequest.setValuedate(tafa.getFiniciodepreciacion());
		fRequest.setOrigintransactionsubsystem(pDetail.getSubsystem());
		fRequest.setOrigintransactioncode(pDetail.getTransaction());
		fRequest.setOrigintransactionversion(pDetail.getVersion());
		
		Transaction transaction = new Transaction(fRequest.getSubsystem(),fRequest.getTransaction(),fRequest.getVersion());
		// The item definition depends on the balance type, the balance group and the account's
		// current status; its paired item code decides whether one or two items are added.
		Titemdefinition titemdef = transaction.getTitemdefinition(balanceType, balanceGroup, ta.getCestatuscuenta());
		
		// Currency settings are keyed by company, subsystem, product group, product, banking type
		// and currency, again reading only the current row.
		TcurrencyactiveimmovableKey tcaiKey = new TcurrencyactiveimmovableKey(ta.getPk().getCpersona_compania(), ta.getCsubsistema(), ta.getCgrupoproducto(),
				ta.getCproducto(), ta.getCtipobanca(), ta.getCmoneda(), ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
    	Tcurrencyactiveimmovable tcai = (Tcurrencyactiveimmovable) Helper.getBean(Tcurrencyactiveimmovable.class, tcaiKey);
    	if (tcai == null)
    		throw new TorravioException("FXA-002", "DEFINICION FALTANTE DEL ACTIVO FIJO EN {0}", new Object[] {"TMONEDAACTIVOSFIJOS"});
    	
    	Frecuency frequency = Frecuency.getFrecuency(tcai.getCfrecuencia_depreciacion());
    	
    	// Expiry starts at the depreciation start date and advances by the period count in years
    	// or months. Any other frequency throws FXA-003, even when the period count is zero,
    	// because this check comes first.
    	Calendar expireCalendar = new GregorianCalendar();
    	expireCalendar.setTime(tafa.getFiniciodepreciacion());
    	if (Frecuency.ANNUAL.getCode().equals(frequency.getCode()))
    		expireCalendar.add(Calendar.YEAR, tcai.getNumeroperiodos());
    	else if (Frecuency.MONTHLY.getCode().equals(frequency.getCode()))
    		expireCalendar.add(Calendar.MONTH, tcai.getNumeroperiodos());
    	else
    		throw new TorravioException("FXA-003", "FRECUENCIA DE DEPRECIACION NO SOPORTADA", new Object[0]);

    	// With periods, the end is the day before the period boundary: a start on the 15th with 12
    	// monthly periods gives the 14th twelve months later. With zero periods the computed date
    	// is discarded for the default expiry date.
    	if (tcai.getNumeroperiodos() != 0)
    		expireCalendar.add(Calendar.DATE, -1);
    	else
    		expireCalendar.setTime(ApplicationDates.DEFAULT_EXPIRY_DATE);
    	
    	Date expireDate = new Date(expireCalendar.getTimeInMillis());
    	
    	// Must be set before addItemRequest, which copies the accounting date into each item's
    	// beginning date.
    	fRequest.setAccountingDate(tafa.getFiniciodepreciacion());
		addItemRequest(fRequest, originalAmount, tste.getRubro(), titemdef, ta, expireDate);
		
    	return fRequest;
    }
    
	/**
	 * Agrega el rubro indicado y, si esta definido, su rubro par
	 * @param fr
	 * @param amount
	 * @param item
	 * @param titemdef
	 * @param pTaccount
	 * @param expireDate
	 */
	private static void addItemRequest(FinancialRequest fr, BigDecimal amount, Integer item, Titemdefinition titemdef,
			Taccount pTaccount, Date expireDate) throws Exception {    	
		// Both items share the account, company, subaccount Constant.BD_SUBACCOUNT, amount,
		// currency, status, dates, branch and office; only the item code differs.
		ItemRequest itemdeb=new ItemRequest(item,pTaccount.getPk().getCpersona_compania(),pTaccount.getPk().getCcuenta(),Constant.BD_SUBACCOUNT,
					amount,pTaccount.getCmoneda());
			
        itemdeb.setAccountstatus(pTaccount.getCestatuscuenta());
        itemdeb.setBeginningdate(fr.getAccountingDate());
        itemdeb.setExpirationdate(expireDate);
        itemdeb.setNewaccountbranch(fr.getNewaccountbranch());
        itemdeb.setNewaccountoffice(fr.getNewaccountoffice());
			
        fr.addItem(itemdeb);
        
        // A second item is added only when the definition names a paired item; otherwise the
        // request carries a single item.
        if (titemdef.getRubro_par()!=null) {
        	ItemRequest itemcre=new ItemRequest(titemdef.getRubro_par(), pTaccount.getPk().getCpersona_compania(),pTaccount.getPk().getCcuenta(),Constant.BD_SUBACCOUNT,
        			amount,pTaccount.getCmoneda());
				
            itemcre.setAccountstatus(pTaccount.getCestatuscuenta());
            itemcre.setBeginningdate(fr.getAccountingDate());
            itemcre.setExpirationdate(expireDate);
            itemcre.setNewaccountbranch(fr.getNewaccountbranch());
            itemcre.setNewaccountoffice(fr.getNewaccountoffice());
				
            fr.addItem(itemcre);
        }
	}
	
	/**
	 * Lee una propiedad booleana con el nombre de la clase que llama como prefijo
	 * @param property
	 * @return
	 */
	public static boolean getBooleanProperty(String property) {
		// The key is the calling class's fully qualified name, a dot and the property; for
		// example, property "active" read from class a.B becomes "a.B.active".
		return FixedAssetsProperties.getConfig().getBoolean(getCallerName()+"."+property);
	}
	
	/**
	 * Lee una propiedad de texto con el nombre de la clase que llama como prefijo
	 * @param property
	 * @return
	 */
	public static String getStringProperty(String property) {
		// Same key rule as getBooleanProperty: the caller's class name, a dot, then the property.
		return FixedAssetsProperties.getConfig().getString(getCallerName()+"."+property);
	}
	
	/**
	 * Lee una propiedad entera con el nombre de la clase que llama como prefijo
	 * @param property
	 * @return
	 */
	public static Integer getIntegerProperty(String property) {
		// Commons Configuration's getInt returns a primitive, boxed here, and throws rather than
		// returning null when the key is absent.
		return FixedAssetsProperties.getConfig().getInt(getCallerName()+"."+property);
	}
	
	/**
	 * Devuelve el nombre del caller
	 * @return
	 */
	public static String getCallerName(){
	    // Stack index 0 is this method, 1 is the property getter that called it, and 2 is that
	    // getter's caller. The result is the intended class only when called through exactly one
	    // intermediate method; a direct call returns the caller's caller.
	    Exception e = new Exception();
	    StackTraceElement el = e.getStackTrace()[2];
	    
	    return el.getClassName(); 
	}
}
