// Stand-in for the host platform's start: reads a request (JSON) from a file, runs the steps registered
// for its subsystem, transaction and version in src/main/resources/host.properties in one database
// transaction, commits and prints the resulting request (or the error response). A batch request runs
// its temporal commands, then the batch processor over its accounts with the account commands.
package com.torravio.host;

import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.torravio.batch.helper.AbstractBatchProcessorCommand;
import com.torravio.batch.helper.ProcessorAccountBatchCommand;
import com.torravio.batch.helper.TemporalBatchCommand;
import com.torravio.common.Helper;
import com.torravio.common.RequestData;
import com.torravio.common.conectivity.HbSession;
import com.torravio.common.exception.ExceptionHandler;
import com.torravio.dto.GeneralResponse;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Field;
import com.torravio.fin.common.FinancialTransaction;
import com.torravio.fin.helper.ThreadLocalManager;
import com.torravio.fixedAssets.common.FixedAssetsProperties;
import com.torravio.processor.maintenance.MaintenanceCommand;
import com.torravio.processor.maintenance.MaintenanceProcessor;
import com.torravio.processor.query.QueryCommand;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.TimeZone;

import org.hibernate.Session;
import org.hibernate.Transaction;

public final class Start {

	public static final ObjectMapper MAPPER = new ObjectMapper()
			.setVisibility(PropertyAccessor.ALL, Visibility.NONE)
			.setVisibility(PropertyAccessor.FIELD, Visibility.ANY)
			.setSerializationInclusion(Include.NON_NULL)
			.configure(DeserializationFeature.USE_BIG_DECIMAL_FOR_FLOATS, true)
			.configure(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS, false)
			.setTimeZone(TimeZone.getDefault());

	private static final Properties STEPS = new Properties();

	static {
		try (InputStream in = Start.class.getResourceAsStream("/host.properties")) {
			STEPS.load(in);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		new FixedAssetsProperties();
	}

	public static void main(String[] args) throws Exception {
		Object result = process(new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8));
		System.out.println(MAPPER.writerWithDefaultPrettyPrinter().writeValueAsString(result));
		System.exit(result instanceof GeneralResponse ? 1 : 0);
	}

	/**
	 * Runs one request in one transaction: the resulting request, or the error response when a step fails.
	 */
	public static Object process(String json) throws Exception {
		Detail detail = MAPPER.readValue(json, Detail.class);
		Session session = HbSession.getInstance().openSession();
		Helper.setSession(session);
		Transaction tx = session.beginTransaction();
		try {
			detail = run(detail, json);
			tx.commit();
			return detail;
		} catch (Exception e) {
			tx.rollback();
			return new ExceptionHandler(e, "es").manage();
		} finally {
			ThreadLocalManager.cleanThreadLocal();
			session.close();
			Helper.setSession(null);
		}
	}

	private static Detail run(Detail detail, String json) throws Exception {
		Field reversed = detail.findFieldByName("MENSAJE_RVS");
		boolean reverse = reversed != null && reversed.getValue() != null;
		RequestData.set(detail, reverse ? origin(reversed.getStringValue()) : null);
		ThreadLocalManager.fillThreadLocal();
		String steps = STEPS.getProperty(detail.getSubsystem() + "." + detail.getTransaction() + "." + detail.getVersion());
		if (steps == null)
			throw new IllegalArgumentException("NO STEPS REGISTERED FOR " + detail.getSubsystem() + "."
					+ detail.getTransaction() + "." + detail.getVersion());
		AbstractBatchProcessorCommand processor = null;
		List<ProcessorAccountBatchCommand> accountCommands = new ArrayList<ProcessorAccountBatchCommand>();
		for (String step : steps.split(",")) {
			String[] parts = step.trim().split(":");
			Object command = Class.forName(parts[0]).getDeclaredConstructor().newInstance();
			if (command instanceof TemporalBatchCommand)
				((TemporalBatchCommand) command).execute(detail.getBatchrequest());
			else if (command instanceof AbstractBatchProcessorCommand)
				processor = (AbstractBatchProcessorCommand) command;
			else if (command instanceof ProcessorAccountBatchCommand)
				accountCommands.add((ProcessorAccountBatchCommand) command);
			else if (command instanceof MaintenanceCommand) {
				MaintenanceCommand maintenance = (MaintenanceCommand) command;
				maintenance.setParameter(parts.length > 1 ? parts[1] : null);
				detail = reverse ? maintenance.executeReverse(detail) : maintenance.executeNormal(detail);
			} else if (command instanceof MaintenanceProcessor) {
				if (!reverse)
					detail = ((MaintenanceProcessor) command).execute(detail);
			} else
				detail = ((QueryCommand) command).execute(detail);
		}
		if (processor != null)
			processor.process(detail, accountCommands);
		if (reverse)
			new FinancialTransaction(detail.toFinancialRequest());
		if (detail.getMessageId() != null)
			Helper.createSQLQuery("INSERT INTO tmensajes (numeromensaje, peticion) VALUES (:message, :request)")
					.setParameter("message", detail.getMessageId()).setParameter("request", json).executeUpdate();
		return detail;
	}

	private static Detail origin(String messageId) throws Exception {
		Object request = Helper.createSQLQuery("SELECT peticion FROM tmensajes WHERE numeromensaje = :message")
				.setParameter("message", messageId).uniqueResult();
		return request == null ? null : MAPPER.readValue(request.toString(), Detail.class);
	}
}
