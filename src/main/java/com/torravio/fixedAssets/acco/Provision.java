/*
 * Computes a daily straight-line depreciation for one fixed-asset balance row and records it on
 * the transaction's provision items. calculate picks the items for the row's account status,
 * resolves the residual value once, then calls provision for each item. provision reloads the
 * account balances, takes the depreciable amount, spreads it over the row's day span, and attaches
 * a new value-date balance row together with the interest, the adjustment and the inherited
 * dailyRate to the item. The caller gets the results back through the returned list.
 */
package com.torravio.fixedAssets.acco;

import com.torravio.balance.helper.BalanceHelper;
import com.torravio.balance.helper.provision.ProvisionItem;
import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.common.helper.Constant;
import com.torravio.common.logger.TorravioLogger;
import com.torravio.fin.helper.CommandProvision;
import com.torravio.fin.helper.FinancialHelper;
import com.torravio.fin.helper.FinancialParameters;
import com.torravio.fin.helper.Transaction;
import com.torravio.hb.persistence.acco.Taccount;
import com.torravio.hb.persistence.fin.Tbalance;
import com.torravio.hb.persistence.fin.Tvaluedatebalance;
import com.torravio.hb.persistence.fin.TvaluedatebalanceKey;
import com.torravio.hb.persistence.prod.Tactivefixedaccount;
import com.torravio.hb.persistence.prod.TactivefixedaccountKey;
import com.torravio.hb.persistence.prod.active.Tcurrencyactiveimmovable;
import com.torravio.hb.persistence.prod.active.TcurrencyactiveimmovableKey;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Date;
import java.util.List;

import org.apache.log4j.Logger;

public class Provision extends CommandProvision {

    public static final Logger LOGGER = TorravioLogger.getLogger();

    @Override
    public List<ProvisionItem> calculate(Transaction pTransaction,
            Taccount pTaccount, Tbalance pTbalance, Date pValueDate,
            boolean pNormalProvision) throws Exception {
        // Items are chosen by the account status stored on the balance row, so rows in different
        // statuses can get different item sets.
        List<ProvisionItem> lProvisionitems = pTransaction
                .getProvisionItemsdefinition(pTbalance.getCestatuscuenta());

        TactivefixedaccountKey tafaKey = new TactivefixedaccountKey(
                pTaccount.getPk().getCpersona_compania(),
                pTaccount.getPk().getCcuenta(),
                ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
        Tactivefixedaccount tafa = (Tactivefixedaccount) Helper
                .getBean(Tactivefixedaccount.class, tafaKey);

        // The residual value comes from the account's own fixed-asset record, then from the
        // product and currency setup, and is zero when neither holds a value.
        BigDecimal residualValue = BigDecimal.ZERO;
        if (tafa != null && tafa.getValorresidual() != null) {
            residualValue = tafa.getValorresidual();
        } else {
            TcurrencyactiveimmovableKey tcaiKey = new TcurrencyactiveimmovableKey(
                    pTaccount.getPk().getCpersona_compania(),
                    pTaccount.getCsubsistema(), pTaccount.getCgrupoproducto(),
                    pTaccount.getCproducto(), pTaccount.getCtipobanca(),
                    pTaccount.getCmoneda(),
                    ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);

            Tcurrencyactiveimmovable tcai = (Tcurrencyactiveimmovable) Helper
                    .getBean(Tcurrencyactiveimmovable.class, tcaiKey);

            if (tcai != null && tcai.getValorresidual() != null) {
                residualValue = tcai.getValorresidual();
            }
        }

        // Each item is changed in place, so the returned list is the same list with its provision
        // data filled in.
        for (ProvisionItem item : lProvisionitems) {
            provision(item, pTbalance, pTaccount, residualValue);
        }
        return lProvisionitems;
    }

    private void provision(ProvisionItem pProvisionItem, Tbalance pTbalance,
            Taccount pTaccount, BigDecimal residualValue) throws Exception {

        // A fresh AccountBalances is built for every item. The amount depends on the subsystem
        // category group: CUO takes the sub-account category balance, PRE sums the outstanding
        // rows from the row's start date, and any other origin gives zero.
        AccountBalances accountbalances = new AccountBalances(pTaccount,
                ApplicationDates.DEFAULT_EXPIRY_DATE);

        // Valor del ACTIVO PREVIO - VALOR DE DEPRECIACION
        BigDecimal amount = (accountbalances.getBalanceProvisionSubAccount(
                pTbalance.getPk().getSubcuenta(),
                pTbalance.getPk().getSsubcuenta(), pProvisionItem,
                pTbalance.getPk().getCgrupobalance(),
                pTbalance.getPk().getCategoria()));

        // Dias entre la fecha de inicio y la de vencimiento
        BigDecimal depreciationTime = BigDecimal.valueOf(
                (pTbalance.getFvencimiento().getTime()
                        - pTbalance.getFinicio().getTime()) / 86400000 * 1D);

        // The item's debit or credit side is compared with the balance group's sum sign to choose
        // the sign of the daily figure.
        String itemBalanceGroup = pProvisionItem.getTitemdefinition()
                .getDebitocredito();
        String categoryBalanceGroup = FinancialHelper.getInstance()
                .getBalancegroup(
                        pProvisionItem.getTitemdefinition().getCgrupobalance())
                .getSuma();

        BigDecimal interest = BigDecimal.ZERO;
        BigDecimal adjustment = Constant.BD_ZERO;

        // The day span is whole days, because integer division truncates before the double
        // conversion. For example, amount 10000, residual 1000 and 3650 days give 9000 / 3650 =
        // 2.465753 after rounding to 6 decimals with HALF_UP. A zero span leaves the interest at
        // zero.
        if (depreciationTime.compareTo(BigDecimal.ZERO) != 0) {
            interest = (amount.subtract(residualValue)).divide(
                    depreciationTime, 6, RoundingMode.HALF_UP);
        }
        if (!categoryBalanceGroup.equals(itemBalanceGroup)) { // interes negativo
            interest = interest.negate();
        }

        // When the nominalrate setting is false, the adjustment is capitalized through
        // BalanceHelper with a zero day count. Otherwise it is the interest multiplied by zero,
        // which gives zero.
        if (!FinancialParameters.getConfig().getBoolean("nominalrate")) {
            adjustment = BalanceHelper.capitalizedInterest(super.dailyRate,
                    Constant.BD_ZERO_INTEGER, interest);
        } else {
            adjustment = adjustment.add((interest.multiply(
                    new BigDecimal(Constant.BD_ZERO_INTEGER.intValue()))));
        }

        // The new row is keyed to the item's category and balance group, the account, and the
        // row's sub-accounts, and is valid until the default expiry date.
        TvaluedatebalanceKey valuedatebalanceKey = new TvaluedatebalanceKey();

        valuedatebalanceKey.setCategoria(
                pProvisionItem.getTitemdefinition().getCategoria());
        valuedatebalanceKey.setCcuenta(pTaccount.getPk().getCcuenta());
        valuedatebalanceKey
                .setCgrupobalance(pProvisionItem.getTitemdefinition().getCgrupobalance());
        valuedatebalanceKey.setCpersona_companiacuenta(
                pTaccount.getPk().getCpersona_compania());

        valuedatebalanceKey.setSubcuenta(pTbalance.getPk().getSubcuenta());
        valuedatebalanceKey.setSsubcuenta(pTbalance.getPk().getSsubcuenta());
        valuedatebalanceKey.setFvalorhasta(ApplicationDates.DEFAULT_EXPIRY_DATE);

        Tvaluedatebalance tvaluedatebalprov = new Tvaluedatebalance(
                valuedatebalanceKey, pTaccount.getCmoneda());

        tvaluedatebalprov.setFvalordesde(pTbalance.getFinicio());
        tvaluedatebalprov.setFvencimiento(pTbalance.getFvencimiento());
        // Today's and yesterday's provision get the same daily figure. The account-currency
        // balance starts at zero, and the depreciable amount is kept as the provision base.
        tvaluedatebalprov.setProvisiondia(interest);
        tvaluedatebalprov.setProvisionayer(interest);
        tvaluedatebalprov.setTasadia(super.dailyRate);
        tvaluedatebalprov.setMontoparaprovision(amount);
        tvaluedatebalprov.setSaldomonedacuenta(Constant.BD_ZERO);

        tvaluedatebalprov.setPrincipal("1"); // No tiene padre

        // Attaching the row and figures to the item is the only way the result leaves this method.
        pProvisionItem.addTvaluedatebalance(tvaluedatebalprov);
        pProvisionItem.setInterest(interest);
        pProvisionItem.setAdjustment(adjustment);
        pProvisionItem.setDailyRate(super.dailyRate);
        LOGGER.debug("Depreciacion Diaria: " + interest + " para la Cuota: "
                + pTbalance.getPk().getSubcuenta() + " de la cuenta: "
                + pTbalance.getPk().getCcuenta());

    }

}
