package com.ibm.ccd.common.util.oracle;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.IQuery;
import com.ibm.ccd.common.db.IRsProcessor;
import com.ibm.ccd.common.db.Query;
import com.ibm.ccd.common.db.QueryXML;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.DBUtils;
import com.ibm.ccd.common.util.Utils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.zip.GZIPOutputStream;

/**
 * This class is for oracle specific utilities imlementation.
 */
public class OracleUtils extends DBUtils {
	//logger
	private static Logger logger =
		Logger.getLogger(OracleUtils.class.getName());
	
	/**
	 * Update a DOCUMENT's blob.
	 * Exactly one row is expected to be modifided.
	 * @param ctx
	 * @param docId
	 * @param is
	 * @param bytes
	 */
	public void updateDoc(AustinContext ctx, int docId, InputStream is, byte[] bytes) {
		// These three methods differ only in the query, which must select exactly one blob row for
		// update.
		IQuery q = ctx.getDBContext().newQuery(QueryXML.DBL_SELECT_FOR_UPDATE_BLOB, new int[]{docId}, null);
		blobUpdate(ctx, q, QueryXML.DBL_UPDATE_BLOB, docId, is, bytes);
	}

	/**
	 * Update an ITD's blob.
	 * Exactly one row is expected to be modifided.
	 * @param ctx
	 * @param itdId
	 * @param is
	 * @param bytes
	 */
	public void updateItd(AustinContext ctx, int itdId, InputStream is, byte[] bytes) {
		IQuery q = ctx.getDBContext().newQuery(QueryXML.ITD_SELECT_FOR_UPDATE_BLOB, new int[]{itdId}, null);
		blobUpdate(ctx, q, QueryXML.ITD_UPDATE_BLOB, itdId, is, bytes);
	}
	
	/**
	 * Update a CAD's blob.
	 * Exactly one row is expected to be modifided.
	 * @param ctx
	 * @param cadId
	 * @param is
	 * @param bytes
	 */
	public void updateCad(AustinContext ctx, int cadId, InputStream is, byte[] bytes) {
		IQuery q = ctx.getDBContext().newQuery(QueryXML.CAD_SELECT_FOR_UPDATE_BLOB, new int[]{cadId}, null);
		blobUpdate(ctx, q, QueryXML.CAD_UPDATE_BLOB, cadId, is, bytes);
	}
	
	/**
	 * Update data currently selected by a "select for update" query,
	 * writing the GZIP-compressed content of either the stream or the bytes.
	 * If no transaction is active, one is started and committed (or rolled
	 * back on failure) by this method.
	 * The data is bound to the UPDATE statement updateStatement (blob, company id, id), as JDBC
	 * writes a blob on Oracle and H2 alike: H2's blob locators can't be written through.
	 * @param ctx
	 * @param q
	 * @param updateStatement
	 * @param id
	 * @param is
	 * @param bytes
	 */
	protected void blobUpdate(AustinContext ctx, IQuery q, final int updateStatement, final int id,
			final InputStream is, final byte[] bytes) {
		//is - and - bytes
		if(bytes != null && is != null) {
			// Exactly one of the two sources must be given.
			throw new IllegalArgumentException("can't specify both inputstream and byte[]!");
		}
		//is - or - bytes
		if(bytes == null && is == null) {
			throw new IllegalArgumentException("can't specify both inputstream and byte[] as null!");
		}
		//in
		final InputStream in;
		if(bytes != null) {
			in = new ByteArrayInputStream(bytes);
		} else {
			in = new BufferedInputStream(is);
		}
		// Commit and rollback are done only if this method started the transaction, never for one
		// the caller owns.
		boolean wasInTransaction = ctx.getDBContext().inTransaction();
		try {
			if (!wasInTransaction) {
				ctx.getDBContext().useTransaction();
				logger.warn("Tried to save blob data outside of transaction!, will use transaction");
			}
			//process a one row query
			q.execute(new IRsProcessor() {
				public Object process(AustinContext ctx, ResultSet rs)
					throws AustinException, SQLException {
					// Zero rows is an error before anything is written.
					if (!rs.next()) {
						throw new AustinException("no blob to update!");
					}
					try {
						//update blob
						ByteArrayOutputStream zipped = new ByteArrayOutputStream();
						//compress the data to an outputstream
						Utils.readFromWriteTo(in, new GZIPOutputStream(zipped));
						if (1 != Query.executeUpdate(ctx, QueryXML.statements[updateStatement], zipped.toByteArray(),
								ctx.getCompanyId(), id, rs.getStatement().getConnection())) {
							throw new AustinException("no blob updated for id " + id);
						}
						//print some stats
						 if (logger.isDebugEnabled() && bytes != null && bytes.length > 0) {
							 int originalLength = bytes.length;
							 long compressedLength = zipped.size();
							logger.debug(
								"Size of serialized form BEFORE GZIP compression = "
									+ originalLength
									+ " bytes");
							logger.debug(
								"Size of serialized form AFTER GZIP compression = "
									+ compressedLength
									+ " bytes");
							logger.debug(
								"GZIP Percentage compression = "
									+ (
										((originalLength - compressedLength) * 100)
											/ originalLength)
									+ "%");
						}
					} catch (IOException e) {
						throw new AustinException("failed to update blob", e);
					}
					// A second row is detected only after the first blob was written, so the
					// rollback below undoes that write when this method owns the transaction.
					if (rs.next()) {
						throw new AustinException("found more than one blob to update!");
					}
					// done
					return null;
				}
			});
			if (!wasInTransaction) {
				ctx.getDBContext().commit();
			}
		} catch (Throwable e) {
			if (!wasInTransaction) {
				ctx.getDBContext().rollback();
			}
			throw new AustinException("failed to update blob", e);
		}
	}
}
