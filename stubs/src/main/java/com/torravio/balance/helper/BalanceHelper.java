// Stand-in for the platform's BalanceHelper, written from its callers in the fixed-assets module.
package com.torravio.balance.helper;

import com.torravio.hb.persistence.fin.Tbalance;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Date;
import java.time.temporal.ChronoUnit;

/**
 * Balance reads and provision arithmetic.
 */
public class BalanceHelper {

	public BalanceHelper() {
	}

	/**
	 * The account's balance rows in force at the given date (see BalanceData.getAccountBalance).
	 */
	public BalanceList<Tbalance> getBalance(Integer pCompany, String pAccount, Date pDate) throws Exception {
		return new BalanceData().getAccountBalance(pCompany, pAccount, pDate);
	}

	/**
	 * Interest with the daily rate added for each day: interest + dailyRate x days (nulls count as
	 * zero).
	 */
	public static BigDecimal capitalizedInterest(BigDecimal pDailyRate, Integer pDays, BigDecimal pInterest)
			throws Exception {
		BigDecimal rate = pDailyRate == null ? BigDecimal.ZERO : pDailyRate;
		BigDecimal days = pDays == null ? BigDecimal.ZERO : BigDecimal.valueOf(pDays.longValue());
		BigDecimal interest = pInterest == null ? BigDecimal.ZERO : pInterest;
		return interest.add(rate.multiply(days));
	}

	/**
	 * The provision accrued on the balance at the date, by the rule of the batch provision query:
	 * saldomonedacuenta + provisiondia x days from fdesde to the date (to the maturity at most; one
	 * day more when pIncludeDay) + ajusteinteres - montodescargaprovision, rounded to 2 decimals.
	 * Missing amounts count as zero.
	 */
	public static BigDecimal getProvisionBalance(Tbalance pBalance, Date pDate, boolean pIncludeDay)
			throws Exception {
		java.time.LocalDate end = pDate.toLocalDate();
		if (pIncludeDay) {
			end = end.plusDays(1);
		}
		if (pBalance.getFvencimiento() != null && end.isAfter(pBalance.getFvencimiento().toLocalDate())) {
			end = pBalance.getFvencimiento().toLocalDate();
		}
		long days = 0;
		if (pBalance.getFdesde() != null) {
			days = ChronoUnit.DAYS.between(pBalance.getFdesde().toLocalDate(), end);
		}
		BigDecimal provision = zero(pBalance.getSaldomonedacuenta())
				.add(zero(pBalance.getProvisiondia()).multiply(BigDecimal.valueOf(days)))
				.add(zero(pBalance.getAjusteinteres()))
				.subtract(zero(pBalance.getMontodescargaprovision()));
		return provision.setScale(2, RoundingMode.HALF_UP);
	}

	private static BigDecimal zero(BigDecimal pValue) {
		return pValue == null ? BigDecimal.ZERO : pValue;
	}
}
