/*
 * Reads and writes TAttachments records keyed by the composite TAttachmentsPK. It can fetch one by
 * id with a lock flag, list all, find by example, make a record persistent or make it transient.
 * Each operation reports failures as InfrastructureException.
 */
package gov.brivonia.server.dao.application;

import gov.brivonia.server.InfrastructureException;
import gov.brivonia.server.valueObject.submission.TAttachments;
import gov.brivonia.server.valueObject.submission.TAttachmentsPK;

import java.util.List;

public interface TAttachmentsDAO {
  TAttachments getTAttachmentsById(TAttachmentsPK id, boolean lock) throws InfrastructureException;
  List findAll() throws InfrastructureException;
  List findByExample(TAttachments valueObject) throws InfrastructureException;
  void makePersistent(TAttachments valueObject) throws InfrastructureException;
  void makeTransient(TAttachments valueObject) throws InfrastructureException;
}
