/*
 * Serializable form that loads itself from a request and returns paging table state by name.
 */
package platform;

import base.MdsRequest;

import java.io.Serializable;

public interface IFormBean extends Serializable {

	public void setParameter(MdsRequest rq) throws Exception;

	public TableInfo getTableInfo(String tableName) throws Exception;
}
