/*
 * Fills in the fixed-asset depreciation amount for each account row of a query result. execute
 * walks the TCUENTA records and loads each account's entity for the request company.
 * setDepreciation then reads that account's balances as of the accounting date. It takes the first
 * principal depreciation balance, negates its provision balance, and writes the result into the
 * joined fixed-asset field and the detail-level DEPAC field.
 */
package com.torravio.fixedAssets.query;

import com.torravio.balance.helper.BalanceData;
import com.torravio.balance.helper.BalanceHelper;
import com.torravio.balance.helper.TransactionBalance;
import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Field;
import com.torravio.dto.management.Join;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.fin.helper.TransactionData;
import com.torravio.fin.helper.TransactionHelper;
import com.torravio.fixedAssets.acco.AccountBalances;
import com.torravio.fixedAssets.acco.BalanceTypes;
import com.torravio.hb.persistence.acco.Taccount;
import com.torravio.hb.persistence.acco.TaccountKey;
import com.torravio.hb.persistence.fin.Tbalance;
import com.torravio.processor.query.QueryCommand;

import java.math.BigDecimal;
import java.sql.Date;

import org.apache.commons.lang.StringUtils;

public class DepreciationAmmounts extends QueryCommand {

	private static final long serialVersionUID = 1L;

	public Detail execute(Detail pDetail) throws Exception {

		Table accountsTable = pDetail.findTableByName( "TCUENTA" );

		// Without account rows there is nothing to fill in, so the detail is returned as received.
		if( accountsTable == null || accountsTable.getRecordCount() == 0 ) {
			return pDetail;
		}

		String fixedAssetsTableAlias = null;
		// The fixed-asset columns are reached through the alias of the TCUENTAACTIVOSFIJOS join.
		// Without that join there is no field to write, so the detail is returned unchanged.
		for( Join join : accountsTable.getJoins() ) {
			if( "TCUENTAACTIVOSFIJOS".equals( join.getName() ) ) {
				fixedAssetsTableAlias = join.getAlias();
				break;
			}
		}

		if( StringUtils.isBlank( fixedAssetsTableAlias ) ) {
			return pDetail;
		}

		for( Record accountRecord : accountsTable.getRecords() ) {
			String accountNumber = accountRecord.findFieldByNameCreate( "CCUENTA" ).getStringValue();

			if( StringUtils.isBlank( accountNumber ) ) {
				continue;
			}

			// Looks up the account version that carries the default expiry timestamp for the
			// request company; a row whose account is not found is skipped.
			TaccountKey taKey = new TaccountKey( accountNumber, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP,
					pDetail.getCompany() );
			Taccount ta = (Taccount) Helper.getBean( Taccount.class, taKey );

			if( ta == null ) {
				continue;
			}

			this.setDepreciation( ta, pDetail, accountRecord, fixedAssetsTableAlias );
		}

		return pDetail;
	}

	private void setDepreciation( final Taccount taccount, final Detail pDetail, final Record accountRecord,
			final String fixedAssetsTableAlias ) throws Exception {
		// Fresh transaction and balance data holders are installed before AccountBalances is
		// built, so each account starts from empty helper state.
		TransactionHelper.setTransactionData( new TransactionData() );
		TransactionBalance.setBalanceData( new BalanceData() );
		AccountBalances ab = new AccountBalances( taccount, pDetail.getAccountingDate() );
		for( Tbalance tbalance : ab.getTbalances() ) {
			if( !BalanceTypes.DEPRECIATION.getCategory().equals( tbalance.getPk().getCategoria() )
					|| !"1".equals( tbalance.getPrincipal() ) ) {
				continue;
			}

			Date date = pDetail.getAccountingDate();
			// A balance that expired on or before the accounting date is valued at its expiry
			// date. For example, a balance that expired a month earlier is read as of its expiry
			// day, while one expiring later is read at the accounting date.
			if( tbalance.getFvencimiento() != null && tbalance.getFvencimiento().compareTo( date ) <= 0 ) {
				date = tbalance.getFvencimiento();
			}

			// The provision balance is negated, so a balance of -1500 is written as 1500.
			BigDecimal amount = BalanceHelper.getProvisionBalance( tbalance, date, false ).negate();

			Field fDepAmount = accountRecord.findFieldByAlias( fixedAssetsTableAlias, "VALORRESIDUAL" );
			if( fDepAmount != null ) {
				fDepAmount.setDoubleValue( amount.doubleValue() );
				// DEPAC is a single detail-level field, so with several accounts it keeps the
				// value of the last one processed.
				pDetail.findFieldByNameCreate( "DEPAC" ).setDoubleValue( amount.doubleValue() );
			}
			// Only the first matching balance is used, even when the record has no VALORRESIDUAL
			// field to write.
			break;
		}
	}

}
