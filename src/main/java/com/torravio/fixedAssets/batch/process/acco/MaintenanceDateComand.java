package com.torravio.fixedAssets.batch.process.acco;

import com.torravio.batch.helper.ProcessorAccountBatchCommand;
import com.torravio.common.ApplicationDates;
import com.torravio.common.BatchActionBean;
import com.torravio.common.Helper;
import com.torravio.common.hb.UtilHB;
import com.torravio.dto.GeneralRequest;
import com.torravio.dto.batch.BatchRequest;
import com.torravio.dto.management.Detail;
import com.torravio.fin.helper.TransactionHelper;
import com.torravio.hb.persistence.acco.Taccount;
import com.torravio.hb.persistence.gene.Tfrecuencyid;
import com.torravio.hb.persistence.loc.Tworkabledate;
import com.torravio.hb.persistence.prod.Tactivefixedaccount;
import com.torravio.hb.persistence.prod.TactivefixedaccountKey;

import java.sql.Date;
import java.util.Calendar;
import java.util.Map;

/**
 * Moves the next maintenance date forward by the maintenance frequency, skipping weekends and
 * registered non-working days.
 */
public class MaintenanceDateComand implements ProcessorAccountBatchCommand {

	private static final String HQL_DATE = "FROM com.torravio.hb.persistence.loc.Tworkabledate t WHERE "
			+ "t.pk.cpersona_compania=:compania AND t.pk.csucursal=:sucursal AND t.pk.coficina=:oficina AND"
			+ " t.pk.fnolaborable=:fecha AND t.pk.fhasta=:fhasta";

	/**
	 * Runs for every account; unlike the other commands, it does not check the action map.
	 */
	public void execute(GeneralRequest gr, Map<String, BatchActionBean> map) throws Exception {

		BatchRequest batchrequest = ((Detail) gr).getBatchrequest();
		process(batchrequest);

	}

	private void process(BatchRequest batchrequest) throws Exception {

		Taccount taccount = TransactionHelper.getTransactionData().getAccount(batchrequest.getCompany(),
				batchrequest.getAccount());
		// Una vez tengo el objeto tactivefixedaccount obtengo la frecuencia de
		// el mantenimiento y la utilizo para obtener el objeto tfrecuencyid en
		// donde se encuentran los dias que se deben sumar

		TactivefixedaccountKey tafaKey = new TactivefixedaccountKey(batchrequest.getCompany(),
				batchrequest.getAccount(), ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);

		// Expects a current fixed-asset record for the account; the frequency and next maintenance
		// date are read from it.
		Tactivefixedaccount tafa = (Tactivefixedaccount) Helper.getBean(Tactivefixedaccount.class, tafaKey);

		Integer frequency = tafa.getCfrecuencia_mantenimiento();

		// Se crea una clase con el calendario
		Calendar nextDate = Calendar.getInstance();
		// Le seteo la fecha del objeto tafa
		nextDate.setTime(tafa.getFproximomantenimiento());

		// The frequency code selects the number of days to add, once.
		Tfrecuencyid tfid = (Tfrecuencyid) Helper.getBean(Tfrecuencyid.class, frequency);

		// Se le suman la cantidad de dias que indica el tfid mas la fecha que
		// esta corriento en el calendario
		nextDate.add(Calendar.DAY_OF_YEAR, tfid.getNumerodias());
		checkWeekend(nextDate, tfid);

		Tworkabledate tw;
		// Repeats while the candidate date is registered as non-working for the account's company,
		// branch and office: such a date moves one day and is pushed off a weekend. It ends at the
		// first date with no such row.
		do {
			UtilHB utilHB = new UtilHB(HQL_DATE);
			utilHB.setInteger("compania", batchrequest.getCompany());
			utilHB.setInteger("sucursal", taccount.getCsucursal());
			utilHB.setInteger("oficina", taccount.getCoficina());
			utilHB.setDate("fecha", new Date(nextDate.getTimeInMillis()));
			// Only the currently valid non-working-day records are matched.
			utilHB.setTimestamp("fhasta", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);

			tw = (Tworkabledate) utilHB.getObject();
			if (tw != null)
				nextDate.add(Calendar.DAY_OF_YEAR, 1);

			checkWeekend(nextDate, tfid);

		} while (tw != null);

		tafa.setFproximomantenimiento(new Date(nextDate.getTimeInMillis()));
		Helper.saveOrUpdate(tafa);

	}

	/**
	 * Pushes a Sunday to Monday and a Saturday to Monday; any other day stays.
	 */
	private void checkWeekend(Calendar nextDate, Tfrecuencyid tfid) {
		// Sunday is checked first. The day after Sunday is Monday, so the Saturday check that
		// follows does not fire again.
		if (nextDate.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
			nextDate.add(Calendar.DAY_OF_YEAR, 1);

		if (nextDate.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY)
			nextDate.add(Calendar.DAY_OF_YEAR, 2);

	}

}
