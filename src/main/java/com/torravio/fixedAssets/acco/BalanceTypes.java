/*
 * Lists the fixed-asset balance categories, each with its category code and flags that tell which
 * totals it joins. AccountBalances walks values() and adds the balance of every category whose
 * flag is set, so a new constant joins those totals as soon as its flag is true. The overloaded
 * constructors set different flag combinations, and changeaccountstatus is true only through the
 * four-argument boolean form.
 */
package com.torravio.fixedAssets.acco;

public enum BalanceTypes {
    /**
     * All four constants use the (available, accountant, withhold, category) constructor, so each
     * one is available and accountant, not withhold, authorized or overdraw, and changes account
     * status.
     */
    ASSETS(true, true, false, "ASSET"), DEPRECIATION(true, true, false, "DEPACF"), 
    UNUSEDASSET(true, true, false, "BNUINS"), UNUSEDASSETDEPRECIATION(true, true, false, "DEPBNU");
    
    private String category;

    private boolean autorized;

    private boolean available;

    private boolean accountant;

    private boolean withhold;
    
    private boolean overdraw;
    
    /**
     * Determina si la categoria cambia el estado de la cuenta
     */
    private boolean changeaccountstatus;

    /**
     * Overdraw is always false here, and changeaccountstatus keeps its default of false unless a
     * caller sets it.
     */
    BalanceTypes(String pCategory,
            boolean pAuthorized, boolean pAvailable, boolean pAccountant,
            boolean pWithHold) {
        this.category = pCategory;
        this.autorized = pAuthorized;
        this.available = pAvailable;
        this.accountant = pAccountant;
        this.withhold = pWithHold;
        this.overdraw = false;
    }

    BalanceTypes(String pCategory) {
        this(pCategory, false, false, false, false);
    }
    
    BalanceTypes(boolean pOverdraw,
            String pCategory) {
        this.category = pCategory;
        this.autorized = false;
        this.available = false;
        this.accountant = false;
        this.withhold = false;
        this.overdraw = pOverdraw;
    }    
    
    /**
     * Delegates with authorized false, then marks the category as one that changes account status.
     */
    BalanceTypes(boolean pAvailable, boolean pAccountant, boolean pWithHold,   String pCategory){
        this(pCategory, false, pAvailable, pAccountant, pWithHold);
        this.changeaccountstatus = true;
    }
        
    BalanceTypes(String pCategory, boolean pAuthorized) {
        this(pCategory, pAuthorized, true, false, false);
    }

    public String getCategory() throws Exception {
        return category;
    }

    public boolean isAutorized() throws Exception {
        return autorized;
    }

    public boolean isAvailable() throws Exception {
        return available;
    }

    public boolean isAccountant() throws Exception {
        return accountant;
    }

    public boolean isWithhold() throws Exception {
        return withhold;
    }

    /**
     * Scans every constant without stopping, so the last match wins; returns null when no code
     * matches, and a null argument makes compareTo throw NullPointerException.
     */
    public static BalanceTypes getBalanceTypes(String pCategory)
            throws Exception {
        BalanceTypes btype = null;
        for (BalanceTypes obj : BalanceTypes.values()) {
            if (obj.category.compareTo(pCategory) == 0) {
                btype = obj;
            }
        }
        return btype;
    }

    public boolean isOverdraw() {
        return overdraw;
    }

    public boolean isChangeaccountstatus() {
        return changeaccountstatus;
    }

    /**
     * Enum constants are single shared instances, so this change is seen by every user of the
     * constant for the rest of the run.
     */
    public void setChangeaccountstatus(boolean changeaccountstatus) {
        this.changeaccountstatus = changeaccountstatus;
    }

}
