package com.torravio.fixedAssets.acco;

import com.torravio.balance.helper.BalanceHelper;
import com.torravio.balance.helper.BalanceList;
import com.torravio.balance.helper.BalanceListValueDate;
import com.torravio.balance.helper.TransactionBalance;
import com.torravio.balance.helper.provision.ProvisionItem;
import com.torravio.common.helper.Constant;
import com.torravio.fin.helper.FinancialHelper;
import com.torravio.fin.helper.TransactionHelper;
import com.torravio.hb.persistence.acco.Taccount;
import com.torravio.hb.persistence.fin.Tbalance;
import com.torravio.hb.persistence.fin.Tvaluedatebalance;
import com.torravio.hb.persistence.gene.Tsubsystemcategorygroup;

import java.math.BigDecimal;
import java.sql.Date;

/**
 * Wraps one account's balance rows as of a balance date, plus its value-date rows as of the
 * transaction's value date. Amount lookups use the account's branch, office and currency.
 */
public class AccountBalances implements Cloneable {

    private final Taccount taccount;

    // Toda la informacion de los resumen de saldos de la cuenta
    private BalanceList<Tbalance> tbalances;

    // Toda la informacion de la valoracion de saldos de la cuenta
    private BalanceListValueDate<Tvaluedatebalance> tbalancesValueDate;

    public void setTbalances(BalanceList<Tbalance> tbalances) {
        this.tbalances = tbalances;
    }

    /**
     * Compared with the category group's calculation-amount origin in getSubAccountBalance; any
     * other origin gives zero.
     */
    private static final String QUOTABALANCE = "CUO";

    private static final String ACCOUNTBALANCE = "PRE";

    private final Date balancedate;

    /**
     * Constructor
     * @param pTaccount
     *            Cuenta
     * @param pDate
     *            Fecha del balance
     * @throws Exception
     */
    public AccountBalances(Taccount pTaccount, Date pDate) throws Exception {
        this.taccount = pTaccount;
        // Almaceno la fecha del balance
        this.balancedate = pDate;

        // Obtiene todas las categorias sin importar cuotas
        this.setTbalances(TransactionBalance
                .getBalanceData().getAccountBalance(
                        this.taccount.getPk().getCpersona_compania(),
                        this.taccount.getPk().getCcuenta(), pDate));

        // The value date is the financial request's value date. It falls back to pDate when that
        // is null or when reading the transaction data throws.
        Date valuedate;
        // Obtiene la fecha de valoracion
        try {
            valuedate = TransactionHelper
                    .getTransactionData().getFinancialTransaction()
                    .getFinancialRequest().getValuedate();
            if (valuedate == null) {
                valuedate = pDate;
            }
        } catch (Exception e) {
            valuedate = pDate;
        }

        // Obtiene el balance de la fecha de valoracion
        this.tbalancesValueDate = TransactionBalance
                .getBalanceData().getValueDateBalance(
                        this.taccount.getPk().getCpersona_compania(),
                        this.taccount.getPk().getCcuenta(), valuedate);

    }

    /**
     * Clona todo el objeto para su respectiva persistencia
     * @return Clon del Objeto
     * @throws CloneNotSupportedException
     */
    public AccountBalances cloneMe() throws CloneNotSupportedException {
        // The super.clone() copy shares taccount and balancedate with this object. Only the
        // balance rows are copied one by one.
        AccountBalances ab = (AccountBalances) super.clone();
        ab.setTbalances(new BalanceList<Tbalance>());
        if (this.getTbalances() != null) {
            for (Tbalance obj : this.getTbalances()) {
                Tbalance tbalance;
                try {
                    // A row whose cloneMe throws is added as a null entry, not skipped.
                    tbalance = (Tbalance) obj.cloneMe();
                } catch (Exception e) {
                    tbalance = null;
                }
                ab.getTbalances().add(tbalance);
            }
        }

        // Value-date rows are not copied; the clone starts with an empty list.
        ab.tbalancesValueDate = new BalanceListValueDate<Tvaluedatebalance>();
        return ab;
    }

    /**
     * Obtiene el saldo del activo
     * @return El saldo del activo
     * @throws Exception
     */
    public BigDecimal getEffective() throws Exception {
        return getSpecificbalance(BalanceTypes.ASSETS);
    }

    /**
     * Devuelve el monto de una categoria especifica
     * @param pCategory
     *            Categoria a buscar
     * @return Valor de la categoria
     * @throws Exception
     */
    private BigDecimal getSpecificbalance(BalanceTypes pCategory)
            throws Exception {
        return getSpecificbalance(pCategory.getCategory());
    }

    /**
     * Reads the category at sub-account 0 and sub-sub-account 0. Returns null, not zero, when no
     * balance list is loaded.
     */
    public BigDecimal getSpecificbalance(String pCategory)
            throws Exception {
        if (this.getTbalances() != null) {
            return this.getTbalances().getAccountValue(pCategory, 0, 0,
                    this.taccount.getCsucursal(), this.taccount.getCoficina(),
                    this.taccount.getCmoneda());
        }
        return null;
    }

    /**
     * Same lookup as getSpecificbalance(String), but for the given sub-account and
     * sub-sub-account.
     */
    public BigDecimal getSpecificBalance(Integer pSubAccount,
            Integer pSsubAccount, String pCategory) throws Exception {
        if (this.tbalances != null) {
            return this.tbalances.getAccountValue(pCategory, pSubAccount,
                    pSsubAccount, this.taccount.getCsucursal(),
                    this.taccount.getCoficina(), this.taccount.getCmoneda());
        }
        return null;
    }

    /**
     * Finds the category row for the sub-account, then sums every outstanding row of that category
     * from that row's start date. Gives zero when the sub-account has no row of the category.
     */
    private BigDecimal getSpecificAccountBalance(Integer pSubAccount,
            Integer pSsubAccount, String pCategory) throws Exception {
        if (this.tbalances != null) {
            Tbalance quotaBalance = this.tbalances.getBalanceByCategory(
                    pCategory, pSubAccount, pSsubAccount,
                    this.taccount.getCsucursal(), this.taccount.getCoficina(),
                    this.taccount.getCmoneda());
            if (quotaBalance == null) {
                return Constant.BD_ZERO;
            }
            return getOvercomeCategoryBalance(
                    pCategory, quotaBalance.getFinicio());
        }

        return null;
    }

    /**
     * Adds saldomonedacuenta of the outstanding rows at pDate whose category equals pCategory.
     * Gives zero when none match and null when no balance list is loaded.
     */
    private BigDecimal getOvercomeCategoryBalance(
            String pCategory, Date pDate) throws Exception {
        if (this.tbalances != null) {
            BigDecimal categoryAmount = Constant.BD_ZERO;
            BalanceList<Tbalance> processingBalanceRows = this.tbalances.getOutstandingBalance(pDate);
            for (Tbalance processingBalance : processingBalanceRows) {
                if (pCategory.compareTo(
                        processingBalance.getPk().getCategoria()) == 0) {
                    categoryAmount = categoryAmount.add(
                            processingBalance.getSaldomonedacuenta());
                }
            }
            return categoryAmount;
        }
        return null;
    }

    public BigDecimal getSpecificProvisionValue(String pCategory,
            String pBalanceGroup, Date pDate, boolean pAddDayProvision)
            throws Exception {
        // The row is looked up at sub-account 0 and sub-sub-account 0 within the given balance
        // group. Returns null when there is no such row.
        Tbalance balance = this.getTbalances().getBalanceByCategory(pCategory,
                        pBalanceGroup, Integer.valueOf(0), Integer.valueOf(0),
                        this.taccount.getCsucursal(),
                        this.taccount.getCoficina(), this.taccount.getCmoneda());
        if (balance == null) {
            return null;
        }

        return BalanceHelper.getProvisionBalance(balance, pDate,
                pAddDayProvision);
    }

    /**
     * Uses the balance date given to the constructor as the value date.
     */
    public BigDecimal getSpecificValueDateBalance(String pCategory)
            throws Exception {
        return getSpecificValueDateBalance(this.balancedate, pCategory);
    }

    /**
     * Metodo para obtener el balance del valor
     * @param pDate
     *            Fecha de valoracion
     * @param pCategory
     *            Categoria a buscar
     * @return El Balance de la categoria
     * @throws Exception
     */
    public BigDecimal getSpecificValueDateBalance(Date pDate,
            String pCategory) throws Exception {
        Tvaluedatebalance bt;
        // Unlike the other lookups, a missing row or a null amount gives zero, never null.
        bt = this.tbalancesValueDate.getBalanceByCategory(pCategory, 0, pDate);
        if (bt != null) {
            if (bt.getSaldomonedacuenta() != null) {
                return bt.getSaldomonedacuenta();
            }
        }
        return Constant.BD_ZERO;
    }

    /**
     * Obtiene la lista de los saldos
     * @return Lista de saldos de la cuenta
     */
    public BalanceList<Tbalance> getTbalances() {
        return tbalances;
    }

    /**
     * Obtiene los balances por fechas de valor
     * @return Lista de balances por fecha de valor
     */
    public BalanceListValueDate<Tvaluedatebalance> getTbalancesValueDate() {
        return tbalancesValueDate;
    }

    /**
     * Metodo para obtener el balance contable
     * @return Balance Contable
     * @throws Exception
     */
    public BigDecimal getAccountant() throws Exception {
        // Categories flagged as accountant are added, with missing categories counted as zero, and
        // then the overdraft is subtracted. With the current BalanceTypes this is the sum of all
        // four categories.
        BigDecimal balance = Constant.BD_ZERO; // Inicializacion de variables

        // Se supone que el resumen de categorias esta ok
        for (BalanceTypes obj : BalanceTypes.values()) {
            if (obj.isAccountant()) {
                BigDecimal bal = this.getSpecificbalance(obj);
                if (bal != null) {
                    balance = balance.add(bal);
                }
            }
        }

        // Se saca el sobregiro
        balance = balance
                .subtract(this.getOverdraw() == null
                        ? Constant.BD_ZERO
                        : this.getOverdraw());

        return balance;
    }

    /**
     * Metodo para obtener el sobregiro
     * @return Balance de sobregiro
     * @throws Exception
     */
    public BigDecimal getOverdraw() throws Exception {
        // With the current BalanceTypes no constant has the overdraft flag, so this returns zero.
        BigDecimal balance = Constant.BD_ZERO; // Inicializacion de variables

        // Se supone que el resumen de categorias esta ok
        for (BalanceTypes obj : BalanceTypes.values()) {
            if (obj.isOverdraw()) {
                BigDecimal bal = this.getSpecificbalance(obj);
                if (bal != null) {
                    balance = balance.add(bal);
                }
            }
        }

        return balance;
    }

    /**
     * Metodo para obtener la reserva
     * @return Balance de Reservas
     * @throws Exception
     */
    public BigDecimal getWithhold() throws Exception {
        // With the current BalanceTypes no constant has the withhold flag, so this returns zero.
        BigDecimal balance = Constant.BD_ZERO; // Inicializacion de variables

        // Se supone que el resumen de categorias esta ok
        for (BalanceTypes obj : BalanceTypes.values()) {
            if (obj.isWithhold()) {
                BigDecimal bal = this.getSpecificbalance(obj);
                if (bal != null) {
                    balance = balance.add(bal);
                }
            }
        }

        return balance;
    }

    /**
     * Metodo para obtener el valor de nomina
     * @return Valor de nomina
     * @throws Exception
     */
    public BigDecimal getPayroll() throws Exception {
        BigDecimal balance = Constant.BD_ZERO;

        if (this.getTbalances() != null) {
            // Payroll is read from the ASSETS row at Constant.BD_SUBACCOUNT. A missing list, a
            // missing row or a null saldoplanilla gives zero.
            Tbalance cashbalance = this.getTbalances().getBalanceByCategory(
                    BalanceTypes.ASSETS.getCategory(),
                    Constant.BD_SUBACCOUNT,
                    Constant.BD_SUBACCOUNT, this.taccount.getCsucursal(),
                    this.taccount.getCoficina(), this.taccount.getCmoneda());
            if (cashbalance != null) {
                balance = cashbalance.getSaldoplanilla() == null
                        ? Constant.BD_ZERO
                        : cashbalance.getSaldoplanilla();
            }
        }
        return balance;
    }

    public BigDecimal getBalanceProvisionSubAccount(Integer pSubAccount,
            Integer pSsubAccount, ProvisionItem pProvisionItem,
            String pBalanceGroup, String pCategory) throws Exception {

        BigDecimal balance = Constant.BD_ZERO;

        // Obteniendo solo el balance de la categoria en la sub cuenta especifica
        balance = balance.add(getSubAccountBalance(pSubAccount, pSsubAccount,
                pProvisionItem, pBalanceGroup, pCategory));

        return balance;
    }

    /**
     * The provision item's category group decides the source. "CUO" uses the category value for
     * this sub-account. "PRE" sums outstanding rows from the row's start date. Any other origin
     * leaves zero.
     */
    public BigDecimal getSubAccountBalance(Integer pSubAccount,
            Integer pSsubAccount, ProvisionItem pProvisionItem,
            String pBalanceGroup, String pCategory) throws Exception {
        BigDecimal subAccountBalance = Constant.BD_ZERO;
        Tsubsystemcategorygroup subsystemCategoryGroup = FinancialHelper
                .getInstance()
                .getTsubsystemcategorygroup(pProvisionItem.getTitemdefinition()
                        .getCategoria(),
                        pProvisionItem.getTitemdefinition().getCgrupobalance(),
                        this.taccount.getCsubsistema(),
                        this.taccount.getPk().getCpersona_compania());

        if (subsystemCategoryGroup.getOrigenmontocalculo()
                .compareTo(QUOTABALANCE) == 0) {
            subAccountBalance = getSpecificBalance(pSubAccount, pSsubAccount,
                    pCategory);
        } else if (subsystemCategoryGroup.getOrigenmontocalculo()
                .compareTo(ACCOUNTBALANCE) == 0) {
            subAccountBalance = getSpecificAccountBalance(pSubAccount,
                    pSsubAccount, pCategory);
        }

        return subAccountBalance;
    }

}
