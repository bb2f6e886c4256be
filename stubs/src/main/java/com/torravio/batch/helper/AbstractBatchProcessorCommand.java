// Stand-in for the platform's AbstractBatchProcessorCommand, written from its callers in the fixed-assets module.
package com.torravio.batch.helper;

import com.torravio.balance.helper.BalanceData;
import com.torravio.balance.helper.TransactionBalance;
import com.torravio.common.BatchActionBean;
import com.torravio.common.BeanManager;
import com.torravio.common.Helper;
import com.torravio.common.logger.TorravioLogger;
import com.torravio.dto.GeneralRequest;
import com.torravio.dto.batch.BatchRequest;
import com.torravio.dto.management.Detail;
import com.torravio.fin.helper.TransactionData;
import com.torravio.fin.helper.TransactionHelper;

import java.math.BigDecimal;
import java.sql.Savepoint;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.hibernate.ScrollableResults;
import org.hibernate.Session;

/**
 * The batch processor: prepare loads the accounts to process into rSet, the account commands run for
 * each of them with the actions registered for it, then finish closes the run.
 */
public abstract class AbstractBatchProcessorCommand {

	protected static final Logger LOG = TorravioLogger.getLogger();

	private static final String SQL_ACTIONS = "SELECT cproceso FROM tcuentasbatchprocesar WHERE cpersona_compania = :company"
			+ " AND ccuenta = :account AND fproceso = :processdate AND csubsistema_transaccion = :subsystem"
			+ " AND ctransaccion = :transaction AND versiontransaccion = :version";

	private static final String SQL_DONE = "INSERT INTO tcuentafechacontable (cpersona_compania, ccuenta, fultimocierre,"
			+ " csubsistema_transaccion, ctransaccion, versiontransaccion, cresultado) VALUES (:company, :account,"
			+ " :processdate, :subsystem, :transaction, :version, :result) ON DUPLICATE KEY UPDATE"
			+ " fultimocierre = VALUES(fultimocierre), cresultado = VALUES(cresultado)";

	/** The accounts to process, loaded by prepare. */
	protected ScrollableResults rSet;

	public abstract void prepare(GeneralRequest pGeneralRequest) throws Exception;

	public abstract void finish() throws Exception;

	/**
	 * Records the number of accounts the run will process.
	 */
	protected void registerlog(BatchRequest pBatchRequest, BigDecimal pCount, GeneralRequest pGeneralRequest)
			throws Exception {
		LOG.info("Batch " + pGeneralRequest.getSubsystem() + "." + pGeneralRequest.getTransaction() + "."
				+ pGeneralRequest.getVersion() + " of " + pBatchRequest.getAccountingdate() + ": " + pCount + " accounts");
	}

	/**
	 * Runs the batch over the accounts prepare returns, each account's commands as a unit of their own:
	 * the account gets its closing row for the accounting date, result '0' when they went through, so
	 * another run on that date does not take it again, or '1' when they failed, their work undone.
	 */
	public void process(Detail pDetail, List<ProcessorAccountBatchCommand> pCommands) throws Exception {
		prepare(pDetail);
		BatchRequest br = pDetail.getBatchrequest();
		Session session = Helper.getSession();
		try {
			while (rSet.next()) {
				Object[] row = rSet.get();
				br.setAccount((Integer) BeanManager.convertObject(row[1], Integer.class), (String) row[0]);
				TransactionHelper.setTransactionData(new TransactionData());
				TransactionBalance.setBalanceData(new BalanceData());
				session.flush();
				Savepoint savepoint = session.doReturningWork(connection -> connection.setSavepoint());
				String result = "0";
				try {
					Map<String, BatchActionBean> actions = new HashMap<String, BatchActionBean>();
					for (Object process : bind(Helper.createSQLQuery(SQL_ACTIONS), pDetail).list())
						actions.put((String) process, new BatchActionBean());
					for (ProcessorAccountBatchCommand command : pCommands)
						command.execute(pDetail, actions);
					session.flush();
				} catch (Exception e) {
					LOG.error("Batch account " + br.getAccount() + " failed", e);
					session.clear();
					session.doWork(connection -> connection.rollback(savepoint));
					result = "1";
				}
				bind(Helper.createSQLQuery(SQL_DONE), pDetail).setParameter("result", result).executeUpdate();
			}
		} finally {
			rSet.close();
		}
		finish();
	}

	@SuppressWarnings("deprecation")
	private static org.hibernate.SQLQuery bind(org.hibernate.SQLQuery query, Detail pDetail) {
		BatchRequest br = pDetail.getBatchrequest();
		query.setParameter("company", br.getCompany()).setParameter("account", br.getAccount())
				.setParameter("processdate", br.getAccountingdate()).setParameter("subsystem", pDetail.getSubsystem())
				.setParameter("transaction", pDetail.getTransaction()).setParameter("version", pDetail.getVersion());
		return query;
	}
}
