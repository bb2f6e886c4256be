/*
 * Creates the company-product and product-currency rows for each new record in the request's
 * TMONEDAACTIVOSFIJOS table. executeNormal builds both keys from the same column values. It saves
 * a row only when the lookup finds none, so existing rows stay as they are. The company row is
 * handled before the currency row of the same record. executeReverse returns the detail unchanged.
 */
package com.torravio.fixedAssets.maintenance;

import com.torravio.common.Helper;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Field;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.fixedAssets.common.FixedAssetsHelper;
import com.torravio.hb.persistence.prod.Tproductcompany;
import com.torravio.hb.persistence.prod.TproductcompanyKey;
import com.torravio.hb.persistence.prod.Tproductcurrency;
import com.torravio.hb.persistence.prod.TproductcurrencyKey;
import com.torravio.processor.maintenance.MaintenanceCommand;

/**
 * @torravio Productos por compañia
 */
public class FixedAssetsProductDefinition extends MaintenanceCommand{
    public Detail executeNormal(Detail pDetail) throws Exception {
       Table table=pDetail.findTableByName("TMONEDAACTIVOSFIJOS");
       // A missing table or one with no records leaves the detail as it came in.
       if(table!=null && table.getRecordCount()!=0){
           for(Record record:table.getRecords()){
               Field f=record.findFieldByName("VERSIONCONTROL");
               // Only records with no VERSIONCONTROL field, or a null value in it, are handled;
               // records that already carry a version are skipped.
               if(f==null || f.getValue()==null){
                   String csubsistema=FixedAssetsHelper.getRecordValue(record, "CSUBSISTEMA");
                   String cgrupoProducto=FixedAssetsHelper.getRecordValue(record, "CGRUPOPRODUCTO");
                   String cproducto=FixedAssetsHelper.getRecordValue(record, "CPRODUCTO");
                   String ctipoBanca=FixedAssetsHelper.getRecordValue(record, "CTIPOBANCA");
                   String cpersonaCia=FixedAssetsHelper.getRecordValue(record, "CPERSONA_COMPANIA");
                   String cmoneda=FixedAssetsHelper.getRecordValue(record, "CMONEDA");
                   // Integer.valueOf throws NumberFormatException if CPERSONA_COMPANIA is null or
                   // not numeric, and that fails the whole request.
                   TproductcompanyKey tpcKey=new TproductcompanyKey(Integer.valueOf(cpersonaCia),csubsistema,cgrupoProducto,cproducto,ctipoBanca);
                   Tproductcompany tpc=(Tproductcompany) Helper.getBean(Tproductcompany.class, tpcKey);
                   if(tpc==null){
                       tpc=new Tproductcompany(tpcKey);
                       Helper.saveOrUpdate(tpc);
                   }
                    // The currency key repeats the five company-product values and adds CMONEDA,
                    // so one product can hold several currency rows.
                    TproductcurrencyKey tpcurKey=new TproductcurrencyKey(Integer.valueOf(cpersonaCia),csubsistema,cgrupoProducto,cproducto,ctipoBanca,cmoneda);
                    Tproductcurrency tpcur=(Tproductcurrency)Helper.getBean(Tproductcurrency.class,tpcurKey);
                    if(tpcur==null){
                        tpcur=new Tproductcurrency(tpcurKey);
                        Helper.saveOrUpdate(tpcur);
                    }
               }
           }
       }
        return pDetail;
    }

    public Detail executeReverse(Detail pDetail) throws Exception {
        return pDetail;
    }

}
