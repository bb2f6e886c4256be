package com.torravio.fixedAssets.financial;

import com.torravio.balance.Movement;
import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.common.RequestData;
import com.torravio.common.hb.UtilHB;
import com.torravio.fin.helper.CommandItem;
import com.torravio.hb.persistence.acco.Taccount;
import com.torravio.hb.persistence.acco.TaccountKey;
import com.torravio.hb.persistence.prod.Tactivefixedaccount;
import com.torravio.hb.persistence.prod.TactivefixedaccountKey;
import com.torravio.hb.persistence.safe.Tchangeshistory;

import java.util.List;

/**
 * Command item applied to a movement. executeNormal only sets flags on the movement's item
 * request. executeReverse restores the account row and the fixed-asset row from the change history
 * of the reversed message, but only when the asset has a retirement date set.
 */
public class DepreciationClosure implements CommandItem {
	private static final String HQL_CHANGES = "FROM com.torravio.hb.persistence.safe.Tchangeshistory t " +
			"WHERE t.pk.numeromensaje=:numeromensaje";
	
	@Override
	public void executeNormal(Movement pMovement) throws Exception {
		// Marks the item so its daily provision is set to zero, its balance rounded and its
		// category expired.
		pMovement.getItemRequest().setUpdateDailyProvisionToZero(true);
		pMovement.getItemRequest().setRoundbalance(true);
		pMovement.getItemRequest().setExpirecategory(true);
	}

	@Override
	public void executeReverse(Movement pMovement) throws Exception {
		TaccountKey tak = new TaccountKey(pMovement.getCcuenta(), ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP, pMovement.getCpersona_compania());
		Taccount ta = (Taccount) Helper.getBean(Taccount.class, tak);

		TactivefixedaccountKey tafak = new TactivefixedaccountKey(pMovement.getCpersona_compania(), pMovement.getCcuenta(), ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		Tactivefixedaccount tafa = (Tactivefixedaccount) Helper.getBean(Tactivefixedaccount.class, tafak);
		
		// Without an FBAJA date nothing is restored or saved.
		if (tafa.getFbaja() != null) {
			// The reversed message's id comes from the MENSAJE_RVS field of the current request
			// detail.
			List<Tchangeshistory> changes = getChanges(RequestData.getDetail().findFieldByName("MENSAJE_RVS").getStringValue());
			for (Tchangeshistory tch : changes) {
				if (tch.getPk().getTabla().equals("TCUENTA")) {
					// The status is restored from the recorded previous value. A null previous
					// reason stays null; any other value must parse as an integer.
					if (tch.getPk().getCampo().equals("CESTATUSCUENTA"))
						ta.setCestatuscuenta(tch.getValoranterior());
					else if (tch.getPk().getCampo().equals("CMOTIVOESTATUSCUENTA"))
						if (tch.getValoranterior() == null)
							ta.setCmotivoestatuscuenta(null);
						else
							ta.setCmotivoestatuscuenta(Integer.valueOf(tch.getValoranterior()));
				} else if (tch.getPk().getTabla().equals("TCUENTAACTIVOSFIJOS")) {
					// FBAJA is cleared rather than restored to a recorded value; fields and tables
					// not named here are ignored.
					if (tch.getPk().getCampo().equals("FBAJA"))
						tafa.setFbaja(null);
					else if (tch.getPk().getCampo().equals("OBSERVACIONES"))
						tafa.setObservaciones(tch.getValoranterior());
				}
					
			}
			
			// Both rows are saved once, after every history entry has been applied.
			Helper.saveOrUpdate(tafa);
			Helper.saveOrUpdate(ta);
		}
	}

	/**
	 * Obtiene el historial de cambios registrado para un mensaje
	 * @param messageId
	 * @return
	 */
	private List<Tchangeshistory> getChanges(String messageId) {
		UtilHB utilHB = new UtilHB(HQL_CHANGES);
		utilHB.setString("numeromensaje", messageId);
		
		return utilHB.getList();
	}
}
